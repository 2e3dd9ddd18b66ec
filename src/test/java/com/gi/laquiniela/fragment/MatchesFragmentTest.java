/*
 * Checks the Resultados screen, menu row 3, under Robolectric in the es locale. The first test
 * reads the MatchesFragment adapter's fifteen items for kick-off order, two day headers and shared
 * header ids, then the round title, the jackpot banner, the shield images and the link that a tap
 * opens on one row only. The second serves a config with a two-second refresh, changes the
 * jackpot, and checks that the tapped row keeps its link through the reload and loses it on a
 * second tap. The row and linksShown helpers unwrap match rows from the sticky-header list's
 * WrapperView children.
 */
package com.gi.laquiniela.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.laquiniela.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;
import standin.AppHost;

/**
 * Resultados: the current round's matches by kick-off under their day headers. The refresh test
 * runs first: the config it serves is kept for the whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchesFragmentTest {

    private AppHost host;

    @Test
    public void listsTheMatchesByKickOffUnderTheirDays() throws Exception {
        host = AppHost.start();
        try {
            host.launchToMain();
            // The action-bar container opens the side menu; the half second of run lets its list
            // lay out before child 3 is clicked.
            host.current().findViewById(R.id.actionBarPrimaryContainer).performClick();
            host.run(500);
            ListView menu = (ListView) host.current().findViewById(android.R.id.list);
            menu.performItemClick(menu.getChildAt(3), 3, 3);
            // Waits for all 15 matches; the adapter is null until the round has loaded, hence the
            // null checks before getCount.
            assertTrue(host.runUntil(() -> fragment() != null && fragment().adapter != null && fragment().adapter.getCount() == 15, 60000));
            MatchesFragment.StickyMatchAdapter adapter = (MatchesFragment.StickyMatchAdapter) fragment().adapter;
            List<Integer> positions = new ArrayList<Integer>();
            List<String> headers = new ArrayList<String>();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Positions are collected in adapter order, and each header text is added only the
                // first time it is seen, so headers lists the days in the order the matches run.
                positions.add(adapter.getItem(i).getPosition());
                String header = ((TextView) adapter.getHeaderView(i, null, null).findViewById(R.id.row_match_date)).getText().toString();
                if (!headers.contains(header)) headers.add(header);
            }
            // kick-offs: 5 at 14:00, 1 and 8 at 16:15, ... on Saturday; 4 and 15 at 14:00, ... on Sunday
            assertEquals(Arrays.asList(5, 1, 8, 2, 11, 3, 13, 4, 15, 6, 10, 7, 12, 9, 14), positions);
            assertEquals(Arrays.asList("Sábado 19-12-2026", "Domingo 20-12-2026"), headers);
            // Items 0 to 6 share one header id and item 7 gets another: with the positions above,
            // 5, 1, 8, 2, 11, 3 and 13 fall under Saturday and 4 starts Sunday.
            assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(6));
            assertTrue(adapter.getHeaderId(6) != adapter.getHeaderId(7));
            View root = fragment().getView();
            assertEquals("JORNADA 21ª - 19-12-2026", ((TextView) root.findViewById(R.id.text_jornada_matches)).getText().toString());
            assertEquals("¡Bote de 2.300.000 € para el Pleno al 15!", ((TextView) root.findViewById(R.id.textViewMatches)).getText().toString());

            // a row: its shields come through Picasso; a tap shows its league-app link
            ListView list = ((StickyListHeadersListView) root.findViewById(R.id.matches_fragment_list)).getWrappedList();
            // row() subtracts the first visible position, so this check that nothing is scrolled
            // makes child index and adapter position the same.
            assertEquals(0, list.getFirstVisiblePosition());
            ImageView shield = (ImageView) row(list, 1).findViewById(R.id.row_match_team_local_logo);
            // The image counts as loaded only once Picasso has set its own drawable; the class is
            // compared by simple name.
            assertTrue(host.runUntil(() -> shield.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"), 30000));
            row(list, 1).performClick();
            host.run(500);
            assertTrue(row(list, 1).findViewById(R.id.row_match_enlace_lfp).isShown());
            // Row 2 is checked as well, to show that the tap opens only the tapped row's link.
            assertTrue(!row(list, 2).findViewById(R.id.row_match_enlace_lfp).isShown());
        } finally {
            host.stop();
        }
    }

    @Test
    public void aTappedRowKeepsItsLinkThroughTheTimedRefresh() throws Exception {
        // The refresh period is set to 2 seconds instead of 60 by a plain text replace, which only
        // takes effect if the config holds exactly "RefreshModelTime": 60 with that spacing.
        Path data = AppHost.contentCopy().toPath().resolve("content.example/data/quiniela");
        Path config = data.resolve("quiniela_android_config_v2.json");
        Files.writeString(config, Files.readString(config).replace("\"RefreshModelTime\": 60", "\"RefreshModelTime\": 2"));
        // The three getParent calls climb from data/quiniela past data and content.example back to
        // the copy's root, which is the directory start serves.
        host = AppHost.start(data.getParent().getParent().getParent().toFile());
        try {
            host.launchToMain();
            TicketScreen.openMenuRow(host, 3);
            assertTrue(host.runUntil(() -> fragment() != null && fragment().adapter != null && fragment().adapter.getCount() == 15, 60000));
            // One more second lets the rows settle before child views are read.
            host.run(1000);
            ListView list = ((StickyListHeadersListView) fragment().getView().findViewById(R.id.matches_fragment_list)).getWrappedList();
            row(list, 1).performClick();
            host.run(500);
            assertEquals(Arrays.asList(false, true, false), linksShown(list));

            // the next refresh brings another jackpot; the tapped row still shows its link
            Path round = data.resolve("actual_round.json");
            // Only the jackpot changes, so the wait below on textViewMatches shows that a timed
            // refresh has run and redrawn the screen.
            Files.writeString(round, Files.readString(round).replace("\"premio_bote\": \"2.300.000\"", "\"premio_bote\": \"2.400.000\""));
            assertTrue(host.runUntil(() -> ((TextView) fragment().getView().findViewById(R.id.textViewMatches)).getText().toString().contains("2.400.000"), 30000));
            // The same list object is read after the refresh, so this checks that the reloaded
            // rows still show row 1's link and no other.
            assertEquals(Arrays.asList(false, true, false), linksShown(list));

            // a second tap hides it
            row(list, 1).performClick();
            host.run(500);
            assertEquals(Arrays.asList(false, false, false), linksShown(list));
        } finally {
            host.stop();
        }
    }

    /** Whether the first three rows show their league-app link. */
    private static List<Boolean> linksShown(ListView list) {
        // Reads rows 0 to 2 through row(), so it assumes all three are laid out on screen.
        List<Boolean> shown = new ArrayList<Boolean>();
        for (int i = 0; i < 3; i++) {
            shown.add(row(list, i).findViewById(R.id.row_match_enlace_lfp).isShown());
        }
        return shown;
    }

    private static View row(ListView list, int position) {
        // Each child of the wrapped list is a WrapperView around the sticky header and the match
        // row, and getItem() gives the match row itself.
        return ((WrapperView) list.getChildAt(position - list.getFirstVisiblePosition())).getItem();
    }

    private MatchesFragment fragment() {
        // Returns null while nothing is attached; the cast throws if a different fragment fills
        // content_frame.
        return (MatchesFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
