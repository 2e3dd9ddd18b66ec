/*
 * Hosts the sliding-menu screen, with a QuinielaRoundFragment as the first content and
 * MainMenuFragment as the menu. onCreate sets up the action bar and analytics, then attaches a
 * menu callback that, while QuinielaRoundFragment.refreshPending is set, shows a non-cancelable
 * dialog built from the config's exit_edit_coupon popup. Back on any of six top-level fragments
 * closes the activity, and onDestroy empties the cache directory before ending the process.
 */
package com.gi.laquiniela;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gi.androidutilities.async.TimeManager;
import com.gi.laquiniela.app.ActionBarHelper;
import com.gi.laquiniela.app.AnalyticsManager;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.data.GenericPopUP;
import com.gi.laquiniela.fragment.HistoryFragment;
import com.gi.laquiniela.fragment.MainMenuFragment;
import com.gi.laquiniela.fragment.MatchesFragment;
import com.gi.laquiniela.fragment.MyTicketsFragment;
import com.gi.laquiniela.fragment.NotificationsFragment;
import com.gi.laquiniela.fragment.PrizeInfoFragment;
import com.gi.laquiniela.fragment.QuinielaRoundFragment;
import com.gi.laquiniela.ui.TextViewTypeface;
import com.gi.skeletorlibrary.slidedmenu.SlidingMenuActivity;
import com.gi.skeletorlibrary.slidedmenu.SlidingMenuHost;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;

public class MainActivity extends SlidingMenuActivity implements ActivityHost, SlidingMenuHost {

    private static final String TAG = MainActivity.class.getSimpleName();

    private SlidingMenu slidingMenu;
    /**
     * Kept as a field because both button listeners dismiss it after onCreate has returned.
     */
    private Dialog exitDialog;

    public static boolean active = false;

    private Boolean confirmExit = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActionBarHelper.INSTANCE.setupActionBar(this);

        AnalyticsManager.INSTANCE.initComscore(this);

        slidingMenu = super.getSlidingMenu();
        slidingMenu.h(0);


        slidingMenu.a(new SlidingMenu.d() {
            @Override
            public void a() {
                // refreshPending and ticketLoaded are static on QuinielaRoundFragment, so this
                // state is shared with every instance of that fragment.
                if (QuinielaRoundFragment.refreshPending) {
                    GenericPopUP exitEditPopup = DataRepository.INSTANCE.getConfig().getPopups().getExit_edit_coupon();

                    // The dialog uses the sliding menu's context and the dialog_custom layout; its
                    // title, text and accept label are filled from the popup config.
                    exitDialog = new Dialog(slidingMenu.getContext(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    exitDialog.setContentView(R.layout.dialog_custom);

                    ((TextViewTypeface) exitDialog.findViewById(R.id.dialogTitle)).setText(exitEditPopup.getTittle());
                    ((TextViewTypeface) exitDialog.findViewById(R.id.dialogText)).setText(exitEditPopup.getDescription());
                    ((TextViewTypeface) exitDialog.findViewById(R.id.button_aceptar)).setText(exitEditPopup.getButton());

                    exitDialog.findViewById(R.id.button_aceptar).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // refreshPending is static, so writing it through this new instance
                            // clears the same flag checked above; the dialog is then skipped until
                            // the flag is set again.
                            QuinielaRoundFragment.ticketLoaded = true;
                            QuinielaRoundFragment userPlay = new QuinielaRoundFragment();
                            userPlay.refreshPending = false;
                            exitDialog.dismiss();
                        }
                    });

                    exitDialog.findViewById(R.id.dialog_buy_exit).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            slidingMenu.e();
                            exitDialog.dismiss();

                        }
                    });

                    // Not cancelable, so in the shown code the dialog closes only through its two
                    // buttons.
                    exitDialog.setCancelable(false);
                    exitDialog.show();
                }
            }
        });

    }

    @Override
    protected Fragment createContentFragment() {
        QuinielaRoundFragment quinielaRoundFragment = new QuinielaRoundFragment();
        Bundle bundle = new Bundle();
        // Both argument keys are false for the start fragment.
        bundle.putBoolean("from_quinielas", false);
        bundle.putBoolean("from_historico", false);
        quinielaRoundFragment.setArguments(bundle);
        return quinielaRoundFragment;
    }

    @Override
    protected Fragment createMenuFragment() {
        return new MainMenuFragment();
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return super.getSlidingMenu();
    }

    @Override
    public void onBackPressed() {

        // Class names are compared exactly, so a subclass of these fragments goes to
        // super.onBackPressed; a null content fragment would throw here.
        if (getContentFragment().getClass().getName().equals(QuinielaRoundFragment.class.getName()) ||
                getContentFragment().getClass().getName().equals(MyTicketsFragment.class.getName()) ||
                getContentFragment().getClass().getName().equals(MatchesFragment.class.getName()) ||
                getContentFragment().getClass().getName().equals(PrizeInfoFragment.class.getName()) ||
                getContentFragment().getClass().getName().equals(HistoryFragment.class.getName()) ||
                getContentFragment().getClass().getName().equals(NotificationsFragment.class.getName()))
            finish();
        else
            super.onBackPressed();
    }

    @Override
    public void onUserInteraction() {

        super.onUserInteraction();
        TimeManager.INSTANCE.suppressEvent(20140712, QuinielaRoundFragment.lastRefreshTime);
    }

    @Override
    protected void onStart() {
        // The calls pair up as resumeAds/pauseAds in onStart/onStop and
        // onActivityStart/onActivityStop in onResume/onPause, each made before the superclass
        // method.
        AnalyticsManager.INSTANCE.resumeAds(this);
        super.onStart();
    }

    @Override
    protected void onPause() {
        AnalyticsManager.INSTANCE.onActivityStop(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        AnalyticsManager.INSTANCE.onActivityStart(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        AnalyticsManager.INSTANCE.pauseAds(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the FocusTracker.onFocusChanged call made on each window focus change.
        FocusTracker.release(this);

        // System.exit(0) ends the whole process, not just this activity, once the cache is
        // cleared; clearCache catches its own exceptions, so a failed delete does not skip the
        // exit.
        try {
            clearCache();
            System.exit(0);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void clearCache() {

        try {

            File dir = getCacheDir();
            // deleteDir removes the cache directory itself as well as its contents; its boolean
            // result is ignored, so a file that fails to delete stays in place without notice.
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A directory is deleted only once it is empty, so its contents go first.
    private static boolean deleteDir(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, so recursion stops
        // there and delete is tried directly.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        FocusTracker.onFocusChanged(hasFocus, this);

    }

}
