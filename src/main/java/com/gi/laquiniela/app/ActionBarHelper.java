/*
 * Configures the app's action bar through the shared ActionBarController singleton and fills a
 * button zone inside the bar's custom view with image buttons. The enum constructor sets the icon,
 * logo, back icon, background colour and hidden title once, when INSTANCE is first touched. The
 * public methods then install, reset or clear the bar and append buttons through
 * addActionBarButton, which looks up the zone with getButtonZone and caches it in a weak
 * reference. The share, save and buy handlers read and write static flags on QuinielaRoundFragment
 * (refreshPending, ticketLoaded, roundOpen, purchaseActive). They also share the single dialog
 * field, which each handler overwrites with the dialog it builds.
 */
package com.gi.laquiniela.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.androidutilities.gui.SimpleClickListener;
import com.gi.laquiniela.ActivityHost;
import com.gi.laquiniela.MainActivity;
import com.gi.laquiniela.R;
import com.gi.laquiniela.data.GenericPopUP;
import com.gi.laquiniela.fragment.QuinielaRoundFragment;
import com.gi.laquiniela.listeners.CouponClickListener;
import com.gi.laquiniela.ui.TextViewTypeface;
import com.gi.skeletorlibrary.actionbar.ActionBarController;

import java.lang.ref.WeakReference;

public enum ActionBarHelper {
    /**
     * Being an enum constant, this is the only instance; creating it runs the constructor's
     * controller setup before any method here can be called.
     */
    INSTANCE; // Singleton
    /**
     * Weak, so the cached zone does not keep an old host's view hierarchy alive; getButtonZone
     * looks the zone up again once it is cleared or stale.
     */
    private WeakReference<LinearLayout> buttonZoneRef;
    /**
     * Holds the dialog most recently built by a button handler; that dialog's own button listeners
     * dismiss it through this field, so each new dialog replaces the previous reference.
     */
    private Dialog dialog;
    private final static String TAG = ActionBarHelper.class.getSimpleName();

    /**
     * Class initialisation of the enum runs this before any call such as setupActionBar, so the
     * controller already has its icons, logo, background colour and hidden title when a host
     * installs the bar.
     */
    ActionBarHelper() {
        final ActionBarController actionBarController = ActionBarController.INSTANCE;
        actionBarController.setIconResId(R.drawable.menu_icon);
        actionBarController.setLogoResId(R.drawable.logo);
        actionBarController.setSecondaryIconRes(R.drawable.btn_atras);
        actionBarController.setBackgroundColorRes(R.color.quiniela_grey_light);
        actionBarController.setTextVisible(false);
    }

    /**
     * Delegates installing the configured bar on the host to the controller; the button methods
     * below rely on the host's support action bar having a custom view with actionBarButtonZone.
     */
    public void setupActionBar(ActivityHost fragmentsHost) {
        ActionBarController.INSTANCE.install(fragmentsHost);

    }

    /**
     * Only delegates to the controller's bindIcons for the host; no back-button logic lives in
     * this class.
     */
    public void setBackButton(ActivityHost fragmentsHost) {
        ActionBarController.INSTANCE.bindIcons(fragmentsHost);
    }

    /**
     * Only delegates to the controller's reset for the host; addSaveAndShareButtons and
     * addBuyCouponButton make the same reset call before adding their buttons.
     */
    public void setToolbarColor(ActivityHost fragmentsHost) {
        ActionBarController.INSTANCE.reset(fragmentsHost);
    }

    /**
     * Empties the bar through clearContent instead of reset, then adds a single share button. Its
     * handler either opens the current-round QuinielaRoundFragment directly or, when
     * refreshPending is set, asks for confirmation first.
     */
    public void addShareButton(final ActivityHost fragmentHosts) {
        ActionBarController.INSTANCE.clearContent(fragmentHosts);
        INSTANCE.addActionBarButton(fragmentHosts,
                R.drawable.share_navigation_icon, new SimpleClickListener() {

                    @Override
                    public void onClicked() {
                        if (MainActivity.active) {
                        } else {
                            if (QuinielaRoundFragment.refreshPending) {
                                // With refreshPending set, the round is not reopened straight
                                // away. A dialog filled from the repository config's
                                // exit-edit-coupon popup asks first.
                                GenericPopUP popup = DataRepository.INSTANCE
                                        .getConfig().getPopups()
                                        .getExit_edit_coupon();
                                // Confirm
                                dialog = new Dialog(
                                        (Activity) fragmentHosts,
                                        android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                                // dialog_custom must provide dialogTitle, dialogText and
                                // button_aceptar as TextViewTypeface views plus a dialog_buy_exit
                                // view; if any is missing, the cast or the following call fails.
                                dialog.setContentView(R.layout.dialog_custom);
                                ((TextViewTypeface) dialog
                                        .findViewById(R.id.dialogTitle))
                                        .setText(popup.getTittle());
                                ((TextViewTypeface) dialog
                                        .findViewById(R.id.dialogText))
                                        .setText(popup.getDescription());
                                ((TextViewTypeface) dialog
                                        .findViewById(R.id.button_aceptar))
                                        .setText(popup.getButton());
                                // Accepting reopens the current round and clears refreshPending.
                                // The next tap on this share button therefore navigates without
                                // asking, and that navigation sets the flag again.
                                dialog.findViewById(R.id.button_aceptar)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        QuinielaRoundFragment.ticketLoaded = true;
                                                        QuinielaRoundFragment fragment = new QuinielaRoundFragment();
                                                        // Arguments are fromactualround true and
                                                        // from_quinielas and from_historico false, the same
                                                        // triple that every navigation in this class passes.
                                                        Bundle args = new Bundle();
                                                        args.putBoolean(
                                                                "fromactualround",
                                                                true);
                                                        args.putBoolean(
                                                                "from_quinielas",
                                                                false);
                                                        args.putBoolean(
                                                                "from_historico",
                                                                false);
                                                        fragment.setArguments(args);
                                                        // Each navigation asks the host's support fragment
                                                        // manager for a fresh transaction and hands it with
                                                        // the new fragment to replaceWithTransition.
                                                        QuinielaRoundFragment.replaceWithTransition(
                                                                fragmentHosts
                                                                        .getSupportFragmentManager()
                                                                        .beginTransaction(),
                                                                fragment);
                                                        QuinielaRoundFragment.refreshPending = false;
                                                        dialog.dismiss();
                                                    }
                                                });
                                // Cancelling here also clears refreshPending without navigating,
                                // so the next tap goes straight to the round. The cancel buttons
                                // of the other two share handlers only dismiss.
                                dialog.findViewById(R.id.dialog_buy_exit)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        QuinielaRoundFragment.refreshPending = false;
                                                        dialog.dismiss();
                                                    }
                                                });
                                dialog.show();
                            } else {
                                // Without a pending refresh the round opens at once and
                                // refreshPending is then set. A further tap therefore takes the
                                // confirmation branch above, e.g. tap one navigates, tap two shows
                                // the dialog.
                                QuinielaRoundFragment fragment = new QuinielaRoundFragment();
                                Bundle args = new Bundle();
                                QuinielaRoundFragment.ticketLoaded = true;
                                args.putBoolean("fromactualround", true);
                                args.putBoolean("from_quinielas", false);
                                args.putBoolean("from_historico", false);
                                fragment.setArguments(args);
                                QuinielaRoundFragment.replaceWithTransition(fragmentHosts
                                        .getSupportFragmentManager()
                                        .beginTransaction(), fragment);
                                QuinielaRoundFragment.refreshPending = true;

                            }
                        }
                    }
                }

        );

    }

    /**
     * Resets the bar, then adds a save button and after it a share button; buttons appear in the
     * zone in the order they are added.
     */
    public void addSaveAndShareButtons(final ActivityHost fragmentHosts) {
        ActionBarController.INSTANCE.reset(fragmentHosts);
        INSTANCE.addActionBarButton(fragmentHosts, R.drawable.save_icon,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Shows the dialog held in QuinielaRoundFragment's static saveDialog, so
                        // that fragment must have created it before this button is tapped.
                        QuinielaRoundFragment.saveDialog.show();

                    }
                });

        INSTANCE.addActionBarButton(fragmentHosts,
                R.drawable.share_navigation_icon, new SimpleClickListener() {

                    @Override
                    public void onClicked() {
                        if (MainActivity.active) {
                        } else {
                            // Same confirmation flow as the share handler in addShareButton,
                            // except that the cancel button below only dismisses and leaves
                            // refreshPending set, so later taps keep asking.
                            if (QuinielaRoundFragment.refreshPending) {
                                GenericPopUP popup = DataRepository.INSTANCE
                                        .getConfig().getPopups()
                                        .getExit_edit_coupon();
                                // Confirm
                                dialog = new Dialog(
                                        (Activity) fragmentHosts,
                                        android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                                dialog.setContentView(R.layout.dialog_custom);
                                ((TextViewTypeface) dialog
                                        .findViewById(R.id.dialogTitle))
                                        .setText(popup.getTittle());
                                ((TextViewTypeface) dialog
                                        .findViewById(R.id.dialogText))
                                        .setText(popup.getDescription());
                                ((TextViewTypeface) dialog
                                        .findViewById(R.id.button_aceptar))
                                        .setText(popup.getButton());
                                dialog.findViewById(R.id.button_aceptar)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        QuinielaRoundFragment.ticketLoaded = true;
                                                        QuinielaRoundFragment fragment = new QuinielaRoundFragment();
                                                        Bundle args = new Bundle();
                                                        args.putBoolean(
                                                                "fromactualround",
                                                                true);
                                                        args.putBoolean(
                                                                "from_quinielas",
                                                                false);
                                                        args.putBoolean(
                                                                "from_historico",
                                                                false);
                                                        fragment.setArguments(args);
                                                        QuinielaRoundFragment.ticketLoaded = true;
                                                        QuinielaRoundFragment.replaceWithTransition(
                                                                fragmentHosts
                                                                        .getSupportFragmentManager()
                                                                        .beginTransaction(),
                                                                fragment);
                                                        QuinielaRoundFragment.refreshPending = false;
                                                        dialog.dismiss();
                                                    }
                                                });
                                dialog.findViewById(R.id.dialog_buy_exit)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                dialog.show();
                            } else {
                                // Direct navigation with the usual arguments; when it finishes
                                // refreshPending is true, as in the other share handlers.
                                QuinielaRoundFragment fragment = new QuinielaRoundFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("fromactualround", true);
                                args.putBoolean("from_quinielas", false);
                                args.putBoolean("from_historico", false);
                                fragment.setArguments(args);
                                QuinielaRoundFragment.ticketLoaded = true;
                                QuinielaRoundFragment.replaceWithTransition(fragmentHosts
                                        .getSupportFragmentManager()
                                        .beginTransaction(), fragment);
                                QuinielaRoundFragment.refreshPending = false;
                                QuinielaRoundFragment.refreshPending = true;
                            }
                        }
                    }
                }

        );

    }

    /**
     * Resets the bar, adds a buy button only when the round is open and purchase is active, then
     * always adds a share button after it. result and type are only passed on to
     * CouponClickListener.
     */
    public void addBuyCouponButton(final ActivityHost activityHost, final String result,
            final int type) {
        ActionBarController.INSTANCE.reset(activityHost);

        // Both static flags are read once, when the buttons are created, not at click time; they
        // must be current before this call for the buy button to appear or be left out correctly.
        if (QuinielaRoundFragment.roundOpen
                && QuinielaRoundFragment.purchaseActive) {
            INSTANCE.addActionBarButton(activityHost, R.drawable.comprar_cabecera_icon,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Builds the purchase dialog from the config's buy_coupon popup.
                            // Unlike the confirmation dialogs it uses a Holo theme and renders the
                            // description as HTML.
                            GenericPopUP popup = DataRepository.INSTANCE
                                    .getConfig().getPopups().getBuy_coupon();
                            // Buy?
                            dialog = new Dialog((Activity) activityHost,
                                    android.R.style.Theme_Holo_Dialog_NoActionBar);
                            dialog.setContentView(R.layout.dialog_custom);
                            ((TextViewTypeface) dialog
                                    .findViewById(R.id.dialogTitle))
                                    .setText(popup.getTittle());
                            TextViewTypeface text = (TextViewTypeface) dialog
                                    .findViewById(R.id.dialogText);
                            // LinkMovementMethod lets taps on links in the HTML description be
                            // handled; without it the link spans are drawn but do not respond.
                            text.setMovementMethod(LinkMovementMethod
                                    .getInstance());
                            text.setText(Html.fromHtml(popup.getDescription()));
                            ((TextViewTypeface) dialog
                                    .findViewById(R.id.button_aceptar))
                                    .setText(popup.getButton());
                            // The accept button's listener runs CouponClickListener's own onClick
                            // first through super, then clears refreshPending and dismisses the
                            // dialog.
                            dialog.findViewById(R.id.button_aceptar)
                                    .setOnClickListener(
                                            new CouponClickListener(
                                                    result, type) {
                                                @Override
                                                public void onClick(View v) {
                                                    super.onClick(v);
                                                    QuinielaRoundFragment.refreshPending = false;
                                                    dialog.dismiss();
                                                }
                                            });
                            dialog.findViewById(R.id.dialog_buy_exit)
                                    .setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                            dialog.show();
                        }
                    });
        }

        // Share button with the same flow as the one in addSaveAndShareButtons: confirmation while
        // refreshPending is set, and the cancel button only dismisses.
        INSTANCE.addActionBarButton(activityHost,
                R.drawable.share_navigation_icon, new SimpleClickListener() {

                    @Override
                    public void onClicked() {
                        if (MainActivity.active) {
                        } else {
                            if (QuinielaRoundFragment.refreshPending) {
                                GenericPopUP popup = DataRepository.INSTANCE
                                        .getConfig().getPopups()
                                        .getExit_edit_coupon();
                                // Confirm
                                dialog = new Dialog(
                                        (Activity) activityHost,
                                        android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                                dialog.setContentView(R.layout.dialog_custom);
                                ((TextViewTypeface) dialog
                                        .findViewById(R.id.dialogTitle))
                                        .setText(popup.getTittle());
                                ((TextViewTypeface) dialog
                                        .findViewById(R.id.dialogText))
                                        .setText(popup.getDescription());
                                ((TextViewTypeface) dialog
                                        .findViewById(R.id.button_aceptar))
                                        .setText(popup.getButton());
                                dialog.findViewById(R.id.button_aceptar)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        QuinielaRoundFragment.ticketLoaded = true;
                                                        QuinielaRoundFragment fragment = new QuinielaRoundFragment();
                                                        Bundle args = new Bundle();
                                                        args.putBoolean(
                                                                "fromactualround",
                                                                true);
                                                        args.putBoolean(
                                                                "from_quinielas",
                                                                false);
                                                        args.putBoolean(
                                                                "from_historico",
                                                                false);
                                                        fragment.setArguments(args);
                                                        QuinielaRoundFragment.ticketLoaded = true;
                                                        QuinielaRoundFragment.replaceWithTransition(
                                                                activityHost
                                                                        .getSupportFragmentManager()
                                                                        .beginTransaction(),
                                                                fragment);
                                                        QuinielaRoundFragment.refreshPending = false;
                                                        dialog.dismiss();
                                                    }
                                                });
                                dialog.findViewById(R.id.dialog_buy_exit)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                dialog.show();
                            } else {
                                QuinielaRoundFragment fragment = new QuinielaRoundFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("fromactualround", true);
                                args.putBoolean("from_quinielas", false);
                                args.putBoolean("from_historico", false);
                                fragment.setArguments(args);
                                QuinielaRoundFragment.ticketLoaded = true;
                                QuinielaRoundFragment.replaceWithTransition(activityHost
                                        .getSupportFragmentManager()
                                        .beginTransaction(), fragment);
                                QuinielaRoundFragment.refreshPending = true;
                            }
                        }
                    }
                }

        );

    }

    /**
     * Only delegates to the controller's showBackButton for the host; nothing here touches the
     * logo directly.
     */
    public void hideLogo(ActivityHost fragmentsHost) {
        ActionBarController.INSTANCE.showBackButton(fragmentsHost);
    }

    /**
     * Inflates abs_layout_button without a parent and gives its inner actionBarButton ImageView
     * the icon, stretched with FIT_XY. A null listener leaves the image without a click handler.
     * SimpleClickListener instances are passed in here too, so that type is assignable to
     * View.OnClickListener.
     */
    public void addActionBarButton(ActivityHost host, int drawableId,
            View.OnClickListener onClickListener) {
        LinearLayout buttonLayout = (LinearLayout) host.getLayoutInflater()
                .inflate(R.layout.abs_layout_button, null);
        ImageView img = (ImageView) buttonLayout
                .findViewById(R.id.actionBarButton);
        img.setImageResource(drawableId);
        if (onClickListener != null) {
            img.setOnClickListener(onClickListener);
        }
        img.setAdjustViewBounds(true);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Appended after any buttons already in the zone; nothing in this method removes earlier
        // ones.
        getButtonZone(host).addView(buttonLayout);
    }

    /**
     * The lookup runs only when nothing is cached, the cached view has been collected or it belongs
     * to another host's action bar. It needs the host's support action bar to have a custom view
     * containing actionBarButtonZone; if either is missing, the lookup or the later addView throws.
     */
    private LinearLayout getButtonZone(ActivityHost host) {

        View customView = host.getSupportActionBar().getCustomView();
        // Comparing root views catches a zone cached from another host: after a switch to a new
        // activity, the old zone's root differs from the new custom view's root, which forces a
        // fresh lookup.
        if (buttonZoneRef == null || buttonZoneRef.get() == null
                || buttonZoneRef.get().getRootView() != customView.getRootView()) {
            buttonZoneRef = new WeakReference<LinearLayout>(
                    (LinearLayout) customView
                            .findViewById(R.id.actionBarButtonZone));
        }
        return buttonZoneRef.get();
    }

}
