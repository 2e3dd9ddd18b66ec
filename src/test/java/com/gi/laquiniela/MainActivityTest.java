/*
 * Robolectric tests that drive the whole app from its main screen through AppHost, which launches
 * the app, steps the main looper and polls conditions until a timeout. They cover the sliding
 * menu's rows and navigation, the action bar's menu and back buttons, a second main screen opened
 * from a push notification, and the popup shown when the menu is opened while a round has unsaved
 * edits. Methods run in name order; each starts from a fresh launch and stops the host afterwards.
 */
package com.gi.laquiniela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.laquiniela.fragment.HistoryFragment;
import com.gi.laquiniela.fragment.MyTicketsFragment;
import com.gi.laquiniela.fragment.QuinielaRoundFragment;
import com.gi.laquiniela.fragment.WebFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;

/**
 * Jobs 4 and 5: the main shell's action bar and sliding menu, and leaving an unsaved ticket.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainActivityTest {

    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        main = (MainActivity) host.launchToMain();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Finds the menu's list by android.R.id.list, the id a ListFragment gives its ListView.
     */
    private ListView menu() {
        return (ListView) main.findViewById(android.R.id.list);
    }

    /**
     * Clicks, then steps the host so work posted by the click runs before the next check.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        host.step();
    }

    private boolean menuShowing() {
        return main.getSlidingMenu().isMenuShowing();
    }

    @Test
    public void menuShowsEntriesAndLinksAndNavigates() throws Exception {
        // header, the five entries (no Test: DEBUG is false), the two active config links, more apps
        assertTrue(host.runUntil(() -> menu().getAdapter() != null && menu().getCount() == 9, 30000));
        List<String> rows = new ArrayList<>();
        // Reads the titles of the first 8 of the 9 rows; the ninth is reached by scrolling in
        // lastMenuRow and checked by assertMoreApps instead.
        for (int i = 0; i < 8; i++) {
            rows.add(((TextView) menu().getChildAt(i).findViewById(R.id.sliding_menu_row_title)).getText().toString());
        }
        assertEquals(Arrays.asList(main.getString(R.string.menu_name), main.getString(R.string.menu_entry_jornada1x2),
                main.getString(R.string.menu_entry_misquinielas), main.getString(R.string.menu_entry_resultados),
                main.getString(R.string.menu_entry_historico), main.getString(R.string.menu_entry_notificaciones),
                "Reglamento", "Más aplicaciones"), rows);
        assertMoreApps(lastMenuRow());
        // Scrolls back to the top so the getChildAt indexes below point at the first rows again.
        menu().setSelection(0);
        host.step();

        // the menu icon toggles the menu
        assertFalse(menuShowing());
        tap(R.id.actionBarPrimaryContainer);
        assertTrue(menuShowing());
        tap(R.id.actionBarPrimaryContainer);
        assertFalse(menuShowing());

        // a link opens over the round, and Back brings the round's lines back
        tap(R.id.actionBarPrimaryContainer);
        // Child 6 is the row titled Reglamento in the list checked above.
        menu().performItemClick(menu().getChildAt(6), 6, 6);
        assertTrue(host.runUntil(() -> main.getContentFragment() instanceof WebFragment, 30000));
        host.back();
        assertTrue(host.runUntil(() -> main.getContentFragment() instanceof QuinielaRoundFragment
                && main.findViewById(R.id.row_quiniela_bet_1) != null, 30000));

        // an entry replaces the content and closes the menu
        tap(R.id.actionBarPrimaryContainer);
        // Child 2 is the my-tickets entry, and child 4 further down is the history entry.
        menu().performItemClick(menu().getChildAt(2), 2, 2);
        assertTrue(host.runUntil(() -> main.getContentFragment() instanceof MyTicketsFragment, 30000));
        assertFalse(menuShowing());
        tap(R.id.actionBarPrimaryContainer);
        menu().performItemClick(menu().getChildAt(4), 4, 4);
        assertTrue(host.runUntil(() -> main.getContentFragment() instanceof HistoryFragment, 30000));
        assertFalse(menuShowing());

        // a past round opens with the back arrow, which pops to the list
        assertTrue(host.runUntil(() -> ((ListView) main.findViewById(R.id.list_historicos)).getChildCount() > 0, 30000));
        ListView rounds = (ListView) main.findViewById(R.id.list_historicos);
        rounds.performItemClick(rounds.getChildAt(0), 0, 0);
        assertTrue(host.runUntil(() -> main.getContentFragment() instanceof QuinielaRoundFragment
                && main.findViewById(R.id.actionBarSecondaryContainer).getVisibility() == View.VISIBLE, 30000));
        tap(R.id.actionBarSecondaryContainer);
        assertTrue(host.runUntil(() -> main.getContentFragment() instanceof HistoryFragment, 30000));

        // Back on a top screen closes
        host.back();
        // History was opened from the menu rather than pushed over a round, so Back finishes the
        // activity.
        assertTrue(main.isFinishing());
    }

    /** The menu's last row, once the menu is scrolled to its end. */
    private View lastMenuRow() {
        // setSelection scrolls the list, and the step lets layout run so the last visible child is
        // the list's last row.
        menu().setSelection(menu().getCount() - 1);
        host.step();
        return menu().getChildAt(menu().getChildCount() - 1);
    }

    /** The more-apps row: its title and the two apps' icons. */
    private static void assertMoreApps(View moreApps) {
        assertEquals("Más aplicaciones", ((TextView) moreApps.findViewById(R.id.row_moreapp_title)).getText().toString());
        assertTrue(moreApps.findViewById(R.id.row_moreapp_title_background).getVisibility() == View.VISIBLE);
        // The row's container must hold exactly two children, one for each app shown.
        assertEquals(2, ((ViewGroup) moreApps.findViewById(R.id.row_linear_moreapps)).getChildCount());
    }

    @Test
    public void menuOfTheScreenOpenedFromANotificationShowsTheOtherApps() throws Exception {
        assertTrue(host.runUntil(() -> menu().getAdapter() != null && menu().getCount() == 9, 30000));
        assertMoreApps(lastMenuRow());

        // a push notification opens the app again: a new main screen with its own menu
        host.c2dm.deliver("Nuevo boleto disponible");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 30000));
        // Sending the content intent does what tapping the notification does; the test then
        // expects a MainActivity other than the first.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        MainActivity first = main;
        // first is a final local so the lambda can compare against the old screen after main is
        // reassigned.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity && host.current() != first, 30000));
        main = (MainActivity) host.current();
        assertTrue(host.runUntil(() -> menu().getAdapter() != null && menu().getCount() == 9, 30000));
        // The new screen's menu must also fill to 9 rows and end with the more-apps row and both
        // icons.
        assertMoreApps(lastMenuRow());
    }

    @Test
    public void openingMenuWhileEditingAsksBeforeLeaving() throws Exception {
        // Waits up to 60 s for the round's bet rows and for the hits text to contain " de ", a
        // sign that the round's data is shown.
        assertTrue(host.runUntil(() -> main.findViewById(R.id.row_quiniela_bet_1) != null
                && ((TextView) main.findViewById(R.id.textViewAciertos)).getText().toString().contains(" de "), 60000));
        tap(R.id.row_quiniela_bet_1);
        // Tapping a bet marks the round as edited; the test reads the static refreshPending flag
        // as that marker.
        assertTrue(QuinielaRoundFragment.refreshPending);

        tap(R.id.actionBarPrimaryContainer);
        // With an edit pending, the menu tap shows a popup titled Salir sin guardar.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Salir sin guardar", ((TextView) popup.findViewById(R.id.dialogTitle)).getText().toString());
        // the X closes the popup and the menu again; the edit stays
        popup.findViewById(R.id.dialog_buy_exit).performClick();
        host.step();
        assertFalse(popup.isShowing());
        assertFalse(menuShowing());
        assertTrue(QuinielaRoundFragment.refreshPending);

        // accept drops the edit: the menu stays open, and the next opening no longer asks
        tap(R.id.actionBarPrimaryContainer);
        popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.button_aceptar).performClick();
        host.step();
        assertFalse(popup.isShowing());
        assertTrue(menuShowing());
        assertFalse(QuinielaRoundFragment.refreshPending);
        tap(R.id.actionBarPrimaryContainer);
        tap(R.id.actionBarPrimaryContainer);
        assertTrue(menuShowing());
        // The two taps created no new dialog, so the latest dialog is still the accepted one: with
        // no edit pending, opening the menu no longer asks.
        assertTrue(ShadowDialog.getLatestDialog() == popup);
    }
}
