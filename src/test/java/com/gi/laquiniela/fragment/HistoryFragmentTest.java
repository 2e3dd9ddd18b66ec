/*
 * Drives the app under Robolectric through the Histórico screen, reached as menu row 4. The screen
 * must list past rounds 20 down to 17, open the newest read-only in QuinielaRoundFragment, and
 * lead from its prize link to PrizeInfoFragment with six categories. The test then deletes
 * rounds.json from the served content directory and reopens the screen, which must show the same
 * four rounds. The helpers use the shared host field and read whatever is in content_frame, so
 * they only work between start and stop.
 */
package com.gi.laquiniela.fragment;

import static com.gi.laquiniela.fragment.TicketScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.gi.laquiniela.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Historico: past rounds newest first, a round opened read-only, its prize info. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private AppHost host;

    @Test
    public void listsThePastRoundsNewestFirstAndOpensOneWithItsPrizes() throws Exception {
        // The content directory is kept in a local so the test can later delete a file from the
        // tree the host serves.
        File content = AppHost.contentCopy();
        host = AppHost.start(content);
        try {
            host.launchToMain();
            TicketScreen.openMenuRow(host, 4);
            assertEquals(Arrays.asList("20", "19", "18", "17"), rounds());
            assertEquals("Fecha: 12-12-2026", text(rowView(0), R.id.row_historico_fecha));

            // the newest round opens read-only, with the link to its prizes
            ListView list = (ListView) host.current().findViewById(R.id.list_historicos);
            // Child 0 at position 0 is the top row, which rounds() has just shown to be round 20.
            list.performItemClick(list.getChildAt(0), 0, 0);
            // The wait needs isResumed as well as the type, so the view is not read
            // mid-transaction; the extra second of run lets queued work finish before the texts
            // are read.
            assertTrue(host.runUntil(() -> content() instanceof QuinielaRoundFragment && content().isResumed(), 30000));
            host.run(1000);
            View round = content().getView();
            assertEquals("JORNADA 20ª - 12-12-2026", text(round, R.id.text_jornada));
            assertTrue(round.findViewById(R.id.textViewInfoPremios).isShown());

            round.findViewById(R.id.textViewInfoPremios).performClick();
            // The wait needs the category list to hold six rows, because the assertions below
            // index into it at 0, 1 and 5.
            assertTrue(host.runUntil(() -> content() instanceof PrizeInfoFragment
                    && ((ListView) content().getView().findViewById(R.id.listViewInfoQuiniela)).getCount() == 6, 30000));
            host.run(500);
            View prizes = content().getView();
            assertEquals("JORNADA 20ª - 12-12-2026", text(prizes, R.id.textViewPremiosCabecera));
            ListView categories = (ListView) prizes.findViewById(R.id.listViewInfoQuiniela);
            assertEquals(Arrays.asList("ESPECIAL (PLENO AL 15)", "[ 15 Aciertos ]", "0", "0,00€"), category(categories, 0));
            assertEquals(Arrays.asList("1ª CATEGORÍA ", "[ 14 Aciertos ]", "5", "47.760,40€"), category(categories, 1));
            assertEquals(Arrays.asList("5ª CATEGORÍA ", "[ 10 Aciertos ]", "92916", "2,69€"), category(categories, 5));

            // the header goes back to the round
            prizes.findViewById(R.id.textViewLaQuiniela).performClick();
            assertTrue(host.runUntil(() -> content() instanceof QuinielaRoundFragment, 30000));

            // the rounds list can't be had now: the list shows the last one, still newest first
            Files.delete(content.toPath().resolve("content.example/data/quiniela/rounds.json"));
            // Reopening through the menu forces a new load, so the assertion below checks what the
            // screen shows without the file, not a list left on screen.
            TicketScreen.openMenuRow(host, 4);
            assertEquals(Arrays.asList("20", "19", "18", "17"), rounds());
        } finally {
            host.stop();
        }
    }

    /**
     * Waits up to 30 seconds for a resumed HistoryFragment with exactly four rows, then reads each
     * row's number in list order; a different row count fails the wait itself.
     */
    private List<String> rounds() throws InterruptedException {
        assertTrue(host.runUntil(() -> content() instanceof HistoryFragment && content().isResumed()
                && ((ListView) host.current().findViewById(R.id.list_historicos)).getCount() == 4, 30000));
        host.run(1000);
        List<String> rounds = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            rounds.add(text(rowView(i), R.id.row_historico_txt_number));
        }
        return rounds;
    }

    private View rowView(int position) {
        ListView list = (ListView) host.current().findViewById(R.id.list_historicos);
        // Children are indexed from the first visible row, so the position is shifted by
        // getFirstVisiblePosition(); a row scrolled off screen yields null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private List<String> category(ListView list, int position) {
        // A fresh row is built from the adapter instead of read from a child view, so index 5 can
        // be read even if it is not laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        return Arrays.asList(text(row, R.id.textViewTypeInfo1), text(row, R.id.textViewTypeInfo2),
                text(row, R.id.textViewInfoAcertantesValue), text(row, R.id.textViewInfoPremioValue));
    }


    private Fragment content() {
        // The screen fragment is whatever sits in content_frame of the current activity, or null
        // before one is attached.
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
