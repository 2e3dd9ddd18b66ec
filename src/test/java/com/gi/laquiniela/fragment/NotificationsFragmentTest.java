/*
 * Checks Notificaciones, menu row 5, under Robolectric against the host's push server, whose first
 * registered device reports its subscribed topics. The assertions tie row 0, Nuevo boleto, to
 * topic 13, row 3, Premios, to 16 and row 4, Botes, to 17. The tests click toggles, wait for the
 * choice to be stored in PushRegistration and for the device's topics to change, then reopen the
 * screen to check what each row shows. In a short window the list is scrolled to check that each
 * row shows only its own stored choice. The helpers index list children directly, so they rely on
 * the rows being on screen.
 */
package com.gi.laquiniela.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gi.laquiniela.R;
import com.gi.laquiniela.app.PushRegistration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppHost;

/** Notificaciones: the five toggles, a choice stored and sent to the push server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    private AppHost host;

    @Test
    public void aToggleStoresItsChoiceAndSendsTheTopicsAgain() throws Exception {
        host = AppHost.start();
        try {
            host.launchToMain();
            // Waiting for five topics ensures the device has registered before the screen opens;
            // even so, the Botes toggle starts off.
            assertTrue(host.runUntil(() -> topics().size() == 5, 30000));
            openNotifications();
            assertEquals(Arrays.asList("Nuevo boleto", "Signos definitivos", "Jornada finalizada", "Premios", "Botes"), labels());
            ToggleButton jackpots = toggle(4);
            assertFalse(jackpots.isChecked());

            jackpots.performClick();
            // The wait ends once PushRegistration reports topic 17 stored as on.
            assertTrue(host.runUntil(() -> PushRegistration.INSTANCE.getPreference(host.current(), "17", "17"), 30000));
            // Reopening rebuilds the rows, so the checked states below come from what was stored,
            // not from the clicked button.
            openNotifications();
            assertTrue(toggle(4).isChecked());
            assertFalse(toggle(3).isChecked());

            // turned off: stored, and the push server keeps the other four topics
            toggle(4).performClick();
            // Turning Botes off removes 17 from the device's topics and leaves 13 to 16.
            assertTrue(host.runUntil(() -> topics().equals(Arrays.asList("13", "14", "15", "16")), 30000));
            assertFalse(PushRegistration.INSTANCE.getPreference(host.current(), "17", "17"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void topicsTurnedOffStayOffWhenNotificacionesOpensAgain() throws Exception {
        host = AppHost.start();
        try {
            host.launchToMain();
            assertTrue(host.runUntil(() -> topics().size() == 5, 30000));
            // Resultados and its league-app link, Histórico, a past round and its prizes
            TicketScreen.openMenuRow(host, 3);
            assertTrue(host.runUntil(() -> host.current().findViewById(R.id.row_match_layout_main) != null, 30000));
            ((View) host.current().findViewById(R.id.row_match_layout_main).getParent()).performClick();
            host.run(500);
            host.current().findViewById(R.id.row_match_enlace_lfp).performClick();
            TicketScreen.openMenuRow(host, 4);
            assertTrue(host.runUntil(() -> host.current().findViewById(R.id.list_historicos) != null
                    && ((ListView) host.current().findViewById(R.id.list_historicos)).getChildCount() > 0, 30000));
            ListView rounds = (ListView) host.current().findViewById(R.id.list_historicos);
            rounds.performItemClick(rounds.getChildAt(0), 0, 0);
            assertTrue(host.runUntil(() -> host.current().findViewById(R.id.textViewInfoPremios) != null
                    && host.current().findViewById(R.id.textViewInfoPremios).isShown(), 30000));
            host.current().findViewById(R.id.textViewInfoPremios).performClick();
            host.run(1000);

            // Nuevo boleto on and off, Premios on and off
            openNotifications();
            // Rows 0 and 3 are each clicked twice, with two seconds of run after every click so
            // each change is sent before the next.
            for (int row : new int[] {0, 0, 3, 3}) {
                toggle(row).performClick();
                host.run(2000);
            }
            // After their on-and-off pairs, 13 and 16 are gone while 14, 15 and 17 remain.
            assertTrue(host.runUntil(() -> topics().equals(Arrays.asList("14", "15", "17")), 30000));

            // Opened again, the screen shows every toggle off and the server keeps the same topics.
            TicketScreen.openMenuRow(host, 3);
            openNotifications();
            assertEquals(Arrays.asList(false, false, false, false, false), checked());
            // Reopening sends the registration again, and it must leave the topic list as it was.
            assertEquals(Arrays.asList("14", "15", "17"), topics());
        } finally {
            host.stop();
        }
    }

    /**
     * The w480dp-h250dp qualifier makes the five rows overflow, so scrolling recycles row views
     * and the test can check that a reused row shows its own choice.
     */
    @Test
    @Config(qualifiers = "w480dp-h250dp")
    public void aScrolledListShowsEachRowsStoredChoiceAndStoresNoOther() throws Exception {
        host = AppHost.start();
        try {
            host.launchToMain();
            assertTrue(host.runUntil(() -> topics().size() == 5, 30000));
            host.current().findViewById(R.id.actionBarPrimaryContainer).performClick();
            host.run(500);
            ListView menu = (ListView) host.current().findViewById(android.R.id.list);
            // The screen is opened by hand, not through openNotifications, since that waits for
            // all five rows on screen, which this short window never lays out.
            menu.performItemClick(menu.getChildAt(5), 5, 5);
            assertTrue(host.runUntil(() -> list() != null && list().getChildCount() > 0, 30000));
            host.run(3000);
            // in a short window (split screen) the list scrolls: Botes is below the rows shown
            assertTrue(list().getLastVisiblePosition() < 4);

            // Nuevo boleto on, then the list scrolled to its end and back
            toggle(0).performClick();
            assertTrue(host.runUntil(() -> PushRegistration.INSTANCE.getPreference(host.current(), "13", "13"), 30000));
            // Scrolling by 1000 pixels overshoots to the end of the list, so the last visible
            // position becomes 4, Botes.
            list().scrollListBy(1000);
            host.run(2000);
            assertEquals(4, list().getLastVisiblePosition());
            // Rows from the first visible one onward must all show off, so a recycled view still
            // showing Nuevo boleto on would fail here.
            assertEquals(Arrays.asList(false, false, false, false, false).subList(list().getFirstVisiblePosition(), 5), checked());
            list().scrollListBy(-1000);
            host.run(2000);
            assertEquals(0, list().getFirstVisiblePosition());
            // Back at the top only row 0 shows on; subList trims the expected values to the rows
            // now laid out.
            assertEquals(Arrays.asList(true, false, false, false, false).subList(0, list().getChildCount()), checked());

            // the stored choices are those the user made
            assertTrue(PushRegistration.INSTANCE.getPreference(host.current(), "13", "13"));
            assertFalse(PushRegistration.INSTANCE.getPreference(host.current(), "17", "17"));
        } finally {
            host.stop();
        }
    }

    private List<Boolean> checked() {
        // Reads the toggle of each laid-out child in screen order, starting at the first visible
        // row, not at adapter position 0.
        List<Boolean> checked = new ArrayList<Boolean>();
        for (int i = 0; i < list().getChildCount(); i++) {
            checked.add(toggle(i).isChecked());
        }
        return checked;
    }

    private List<String> topics() {
        // Empty until a device has registered; otherwise the topics of the first device the server
        // holds.
        return host.pushServer.devices().isEmpty() ? new ArrayList<String>()
                : host.pushServer.devices().iterator().next().topics();
    }

    private ListView list() {
        return (ListView) host.current().findViewById(R.id.list);
    }

    private ToggleButton toggle(int row) {
        // row is a child index, not an adapter position, so the two only match while the list is
        // at its top.
        return (ToggleButton) list().getChildAt(row).findViewById(R.id.notification_fragment_toggle);
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list().getChildCount(); i++) {
            // Collects each laid-out row's label, so the order compared is the on-screen order.
            labels.add(((TextView) list().getChildAt(i).findViewById(R.id.notifications_list_item_text)).getText().toString());
        }
        return labels;
    }

    /** Opens Notificaciones from the menu and waits until its registration was sent again. */
    private void openNotifications() throws InterruptedException {
        host.current().findViewById(R.id.actionBarPrimaryContainer).performClick();
        host.run(500);
        ListView menu = (ListView) host.current().findViewById(android.R.id.list);
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        // Requires exactly five children, so it only suits windows tall enough to show every row;
        // the three-second run after it lets the registration reach the push server before topics
        // are read.
        assertTrue(host.runUntil(() -> ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof NotificationsFragment && list() != null && list().getChildCount() == 5, 30000));
        host.run(3000);
    }
}
