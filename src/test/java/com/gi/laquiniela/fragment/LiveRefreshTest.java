package com.gi.laquiniela.fragment;

import static com.gi.laquiniela.fragment.TicketScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.laquiniela.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;
import standin.AppHost;
import standin.StandInServer;

/** Live refresh: the round and results screens reload the served round every RefreshModelTime seconds. */
@RunWith(RobolectricTestRunner.class)
public class LiveRefreshTest {

    private static final long PERIOD = 3000;

    private AppHost host;
    private Path round;
    private String served;

    /** A copy of stubs/content whose config asks for a refresh every PERIOD. */
    private static Path content() throws IOException {
        Path to = AppHost.contentCopy().toPath();
        Path config = to.resolve("content.example/data/quiniela/quiniela_android_config_v2.json");
        Files.writeString(config, Files.readString(config).replace("\"RefreshModelTime\": 60", "\"RefreshModelTime\": " + PERIOD / 1000));
        return to;
    }

    /** Serves the round with another jackpot amount. */
    private void serveJackpot(String amount) throws IOException {
        Files.writeString(round, served.replace("\"premio_bote\": \"2.300.000\"", "\"premio_bote\": \"" + amount + "\""), StandardCharsets.UTF_8);
    }

    private boolean shows(int id, String amount) {
        TextView view = (TextView) host.current().findViewById(id);
        return view != null && view.getText().toString().contains(amount);
    }

    /** The state shown on line 1 of the ticket column on screen. */
    private static String status(TicketScreen screen) {
        try {
            return ((TextView) screen.row(0).findViewById(R.id.row_quiniela_match_status)).getText().toString();
        } catch (InterruptedException | AssertionError e) {
            return ""; // the column is being rebuilt
        }
    }

    /** The state and score that the results row at index shows, e.g. "FIN 2-1". */
    private String result(int index) {
        ListView list = ((StickyListHeadersListView) host.current().findViewById(R.id.matches_fragment_list)).getWrappedList();
        View row = ((WrapperView) list.getChildAt(index - list.getFirstVisiblePosition())).getItem();
        return text(row, R.id.row_match_status) + " " + text(row, R.id.row_match_team_local_points) + "-" + text(row, R.id.row_match_team_away_points);
    }


    @Test
    public void theScreensReloadEachPeriodButNotWhileEditingNorRightAfterATouch() throws Exception {
        Path content = content();
        round = content.resolve("content.example/data/quiniela/actual_round.json");
        Path live = content.resolve("content.example/data/quiniela/live_actual_round.json");
        served = Files.readString(round);
        host = AppHost.start(content.toFile());
        // The times the round is fetched.
        List<Long> fetches = new CopyOnWriteArrayList<>();
        host.server.handle("content.example", "/data/quiniela/actual_round.json", exchange -> {
            fetches.add(System.currentTimeMillis());
            StandInServer.send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(round));
        });
        try {
            Activity main = host.launchToMain();
            assertTrue(host.runUntil(() -> shows(R.id.textViewJakpot, "2.300.000"), 30000));

            // The round goes live: the reload reaches the ticket's lines (line 1 has finished).
            String pending = served;
            served = Files.readString(live);
            serveJackpot("2.400.000");
            assertTrue(host.runUntil(() -> shows(R.id.textViewJakpot, "2.400.000"), 30000));
            TicketScreen screen = new TicketScreen(host);
            assertTrue(host.runUntil(() -> status(screen).equals("FIN"), 30000));
            served = pending;
            int reload = fetches.size() - 1;

            // A touch right after a reload skips the next one: the new amount waits two periods.
            long now = SystemClock.uptimeMillis();
            main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
            serveJackpot("2.500.000");
            assertTrue(host.runUntil(() -> shows(R.id.textViewJakpot, "2.500.000"), 30000));
            assertTrue(fetches.get(reload + 1) - fetches.get(reload) > PERIOD * 3 / 2);

            // While a ticket is being edited nothing reloads.
            host.current().findViewById(R.id.row_quiniela_bet_1).performClick();
            serveJackpot("2.600.000");
            int fetched = fetches.size();
            host.run(PERIOD * 5 / 2);
            assertEquals(fetched, fetches.size());
            assertTrue(shows(R.id.textViewJakpot, "2.500.000"));

            // Leaving the edit through the menu, the results screen reloads its matches too.
            host.current().findViewById(R.id.actionBarPrimaryContainer).performClick();
            host.step();
            Dialog exitEdit = ShadowDialog.getLatestDialog();
            exitEdit.findViewById(R.id.button_aceptar).performClick();
            ListView menu = (ListView) host.current().findViewById(android.R.id.list);
            menu.performItemClick(null, 3, menu.getItemIdAtPosition(3));
            assertTrue(host.runUntil(() -> shows(R.id.textViewMatches, "2.600.000"), 30000));
            serveJackpot("2.700.000");
            assertTrue(host.runUntil(() -> shows(R.id.textViewMatches, "2.700.000"), 30000));

            // The round goes live with the same jackpot: the rows show the served states and scores.
            assertEquals(Arrays.asList("PEND 0-0", "PEND 0-0"), Arrays.asList(result(0), result(1)));
            served = Files.readString(live);
            serveJackpot("2.700.000");
            host.runUntil(() -> result(0).startsWith("FIN"), 30000);
            assertEquals(Arrays.asList("FIN 2-1", "FIN 2-4"), Arrays.asList(result(0), result(1)));
        } finally {
            host.stop();
        }
    }
}
