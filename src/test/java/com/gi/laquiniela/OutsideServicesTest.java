/*
 * Drives the app end to end under Robolectric through AppHost and checks what it sends outward:
 * the device registration held by host.pushServer, notifications delivered through host.c2dm, the
 * records kept in the tracker lists, and the intents to other apps collected in host.external.
 * Each test starts its own host and launches to the main screen, and tearDown stops that host.
 * Screens are reached through openMenuEntry, and every click is followed by host.step() before the
 * next view lookup, so the UI has caught up when the test reads it. runUntil polls a condition up
 * to a limit in milliseconds and returns whether it held, which the tests assert so that a timeout
 * fails the test.
 */
package com.gi.laquiniela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.comscore.a.h;
import com.flurry.android.FlurryAgent;
import com.gi.pushlibrary.PushManager;
import com.google.analytics.tracking.android.ai;
import com.google.analytics.tracking.android.l;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.AppHost;
import standin.PushServer;

/** Push from the start, analytics, and the links to other apps, from Splash on. */
@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {

    /**
     * Assigned at the start of each test and stopped by tearDown after it.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opens the menu from the action bar's primary container, then clicks the list row at the
     * given position; the tests use rows 2, 3 and 4 for different screens.
     */
    private void openMenuEntry(int row) {
        host.current().findViewById(R.id.actionBarPrimaryContainer).performClick();
        host.step();
        ListView menu = (ListView) host.current().findViewById(android.R.id.list);
        // No row view is passed; the click carries only the position and the adapter's id for that
        // position.
        menu.performItemClick(null, row, menu.getItemIdAtPosition(row));
        host.step();
    }

    /**
     * True when any recorded map in ai.hits holds exactly value under key; a map without the key
     * never matches, because value.equals(null) is false.
     */
    private static boolean hit(String key, String value) {
        // The scan holds the list's monitor, so any writer that synchronizes on the same list
        // waits until the scan ends.
        synchronized (ai.hits) {
            return ai.hits.stream().anyMatch(hit -> value.equals(hit.get(key)));
        }
    }

    @Test
    public void splashRegistersTheDeviceWithTheFiveTopicsAndTheServerAnswersStatusAndUnregister() throws Exception {
        host = AppHost.start();
        // The returned activity is kept so that a later MainActivity can be told apart from it by
        // identity.
        Activity main = host.launchToMain();
        // Exactly one device must be registered, so a second registration of the same device fails
        // here.
        assertEquals(1, host.pushServer.devices().size());
        PushServer.Device device = host.pushServer.devices().iterator().next();
        // The list comparison is ordered: the topics must be 13 to 17 in sequence.
        assertEquals(Arrays.asList("13", "14", "15", "16", "17"), device.topics());
        assertTrue(device.data().get("registration_id").startsWith("c2dm-"));

        // Matched as raw JSON text, so the subscribed array must appear with exactly this spacing
        // and order.
        assertTrue(PushManager.getInstance().fetchRegistrationStatus(main).contains("\"subscribed\":[\"13\",\"14\",\"15\",\"16\",\"17\"]"));
        PushManager.getInstance().unregisterFromServer(main);
        // After unregistering, the server holds no device and the status comes back as an empty
        // JSON object.
        assertTrue(host.pushServer.devices().isEmpty());
        assertEquals("{}", PushManager.getInstance().fetchRegistrationStatus(main));

        // After a past round from Histórico and another entry, a push notification opens the app
        // again on the current round's ticket.
        openMenuEntry(4);
        assertTrue(host.runUntil(() -> ((ListView) main.findViewById(R.id.list_historicos)).getChildCount() > 0, 30000));
        ListView rounds = (ListView) main.findViewById(R.id.list_historicos);
        // Clicks the first loaded round; the prize info view being shown is the sign that its
        // detail has loaded.
        rounds.performItemClick(rounds.getChildAt(0), 0, 0);
        assertTrue(host.runUntil(() -> main.findViewById(R.id.textViewInfoPremios) != null
                && main.findViewById(R.id.textViewInfoPremios).isShown(), 30000));
        openMenuEntry(3);
        host.c2dm.deliver("Nuevo boleto disponible");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 30000));
        // Sends the notification's PendingIntent, as a tap on the notification would.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        // A new MainActivity, not main, must be on top and must already have a ticket line laid
        // out.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity && host.current() != main
                && host.current().findViewById(R.id.row_quiniela_local_name) != null, 30000));
        TextView title = (TextView) host.current().findViewById(R.id.text_jornada);
        assertEquals("JORNADA 21ª - 19-12-2026", title.getText().toString());
        TextView line = (TextView) host.current().findViewById(R.id.row_quiniela_local_name);
        assertEquals("DEPORTIVO ALMENARA - REAL VALDEORO", line.getText().toString());
        // its own action bar shows the current-round button
        View button = host.current().findViewById(R.id.actionBarButton);
        // findViewById can return null, so the null check runs before isShown.
        assertTrue(button != null && button.isShown());
    }

    @Test
    public void sessionsScreenViewsAndTheShareEventReachTheTrackers() throws Exception {
        host = AppHost.start();
        Activity main = host.launchToMain();
        // The tracker records are plain lists on the tracker classes, and the checks read their
        // latest entries, so only the most recent call of each kind counts.
        assertTrue(l.activities.contains("start MainActivity"));
        assertTrue(FlurryAgent.sessions.get(FlurryAgent.sessions.size() - 1).startsWith("start "));
        assertEquals("foreground", h.calls.get(h.calls.size() - 1));

        // Sharing logs an event with action Compartir_Boleto and sends out a chooser intent, which
        // is the last entry in host.external.
        main.findViewById(R.id.button_share).performClick();
        host.step();
        assertTrue(hit("&ea", "Compartir_Boleto"));
        assertEquals(Intent.ACTION_CHOOSER, host.external.get(host.external.size() - 1).getAction());

        openMenuEntry(2);
        // Opening entry 2 records the screen name Mis quinielas in two places: in ai.hits under
        // &cd and as a measuring_screen event.
        assertTrue(hit("&cd", "Mis quinielas"));
        // eventNames and eventParameters are parallel lists, so the last index of the event name
        // selects its parameter map.
        int last = FlurryAgent.eventNames.lastIndexOf("measuring_screen");
        assertEquals("Mis quinielas", FlurryAgent.eventParameters.get(last).get("screenName"));

        // Tapping a push notification opens Splash over the main screen, which stops.
        host.c2dm.deliver("Nuevo boleto disponible");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 30000));
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        // With Splash on top, MainActivity has stopped, so the session list ends with end and the
        // last h.calls entry is background.
        assertTrue(host.runUntil(() -> host.current() instanceof Splash, 30000));
        assertTrue(l.activities.contains("stop MainActivity"));
        assertEquals("end", FlurryAgent.sessions.get(FlurryAgent.sessions.size() - 1));
        assertEquals("background", h.calls.get(h.calls.size() - 1));
    }

    /** Taps match row index of the results list, then the league-app link it shows. */
    private void tapLeagueAppLink(int index) {
        // getWrappedList gives the inner ListView; getChildAt counts the row views now laid out,
        // not adapter positions.
        ListView list = ((StickyListHeadersListView) host.current().findViewById(R.id.matches_fragment_list)).getWrappedList();
        ((View) list.getChildAt(index).findViewById(R.id.row_match_layout_main).getParent()).performClick();
        host.step();
        // Takes the first laid-out row whose league link is visible, which need not be the tapped
        // row; if no row shows one, the test fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View link = list.getChildAt(i).findViewById(R.id.row_match_enlace_lfp);
            if (link.getVisibility() == View.VISIBLE) {
                link.performClick();
                host.step();
                return;
            }
        }
        throw new AssertionError("no league-app link shown");
    }

    @Test
    public void theMoreAppsIconsAndTheLeagueAppLinkLaunchTheAppWhenInstalledElseOpenItsStorePage() throws Exception {
        host = AppHost.start();
        Activity main = host.launchToMain();
        // Registers a launcher activity for one package, so that app counts as installed while the
        // other more-apps entry does not.
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        ComponentName futbol = new ComponentName("com.example.futbolaldia", "com.example.futbolaldia.Main");
        packages.addActivityIfNotPresent(futbol);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(futbol, launcher);

        // Launching another app ends this one: keep the JVM and record the exit instead.
        List<Integer> exits = new ArrayList<>();
        // Launching an installed app ends the process with System.exit; checkExit records the
        // status and throws, so the JVM keeps running and the test goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }

            // Both checkPermission overrides allow everything else, including setting the manager
            // back to null in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        // The finally block removes the manager even when an assertion fails, so System.exit
        // behaves normally again after this test.
        try {
            host.current().findViewById(R.id.actionBarPrimaryContainer).performClick();
            host.step();
            // the more-apps row ends the menu
            ListView menu = (ListView) host.current().findViewById(android.R.id.list);
            // Scrolls to the last row so that the more-apps icons are laid out and can be found.
            menu.setSelection(menu.getCount() - 1);
            host.step();
            ViewGroup icons = (ViewGroup) host.current().findViewById(R.id.row_linear_moreapps);
            // The first icon's app is not installed, so its store page opens; the second icon's
            // app is registered above, so it launches and exit status 1 follows.
            icons.getChildAt(0).performClick();
            host.step();
            icons.getChildAt(1).performClick();
            host.step();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.resultadosliga", host.external.get(0).getDataString());
            assertEquals(futbol, host.external.get(1).getComponent());
            assertEquals(Arrays.asList(1), exits);

            openMenuEntry(3);
            // Waits for more than two row views, because the taps below use child indexes 1 and 2.
            assertTrue(host.runUntil(() -> ((StickyListHeadersListView) host.current().findViewById(R.id.matches_fragment_list)).getWrappedList().getChildCount() > 2, 30000));
            tapLeagueAppLink(1);
            // The league app is not installed yet, so the link opens its store page with hl=es.
            assertEquals("https://play.google.com/store/apps/details?id=es.lfp.gi.main&hl=es", host.external.get(2).getDataString());
            PackageInfo league = new PackageInfo();
            league.packageName = "es.lfp.gi.main";
            // Once the package is installed, the next tap launches its splash activity directly
            // and the process exits a second time.
            packages.installPackage(league);
            tapLeagueAppLink(2);
            assertEquals(new ComponentName("es.lfp.gi.main", "com.gi.lfp.ci.SplashGoogle"), host.external.get(3).getComponent());
            assertEquals(Arrays.asList(1, 1), exits);
            assertTrue(hit("&ea", "Ir_App_LFP"));
        } finally {
            System.setSecurityManager(null);
        }
    }
}
