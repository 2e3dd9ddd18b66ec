/*
 * Exercises Mis quinielas, menu row 2, with tickets that save() writes straight into TicketStorage
 * after filling the current round's matches and building columns through
 * QuinielaRoundFragment.fillColumns. The first test checks the empty message, the round group and
 * jackpot banner, each ticket's combinations and price, removal by swipe and a confirmation
 * dialog, opening a ticket by tap, and the banner hidden when the round has no jackpot. The second
 * stores a copy under an old round, serves an error page for the current round, and checks both
 * groups still list with no buy button. The touch helpers send MotionEvents at a view's centre,
 * and row finds a ticket's row by its visible name.
 */
package com.gi.laquiniela.fragment;

import static com.gi.laquiniela.fragment.TicketScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gi.laquiniela.R;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.app.TicketStorage;
import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.Bet;
import com.gi.laquiniela.data.BetPleno;
import com.gi.laquiniela.data.Match;
import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.data.TicketColumn;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;

/**
 * Mis quinielas: the saved tickets of a round, removing one, the empty message, the jackpot. The
 * first test expects no ticket saved yet: the ticket store keeps its first context for the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyTicketsFragmentTest {

    private AppHost host;

    @Test
    public void listsTheSavedTicketsRemovesOneAfterAskingAndOpensTheOther() throws Exception {
        // The content directory is kept so the test can later rewrite the actual_round.json that
        // the host serves.
        File content = AppHost.contentCopy();
        host = AppHost.start(content);
        try {
            host.launchToMain();
            TicketScreen.openMenuRow(host, 2);
            TextView empty = (TextView) host.current().findViewById(android.R.id.text1);
            // The test waits for the empty text to become visible rather than for the fragment to
            // appear, since only the shown message proves the loaded list was empty.
            assertTrue(host.runUntil(() -> empty.isShown(), 60000));
            assertEquals("No tienes quinielas guardadas", empty.getText().toString());

            // Both tickets are saved after the first open, so the next open has to read them back
            // from storage: Dobles makes indexes 0 and 1 doubles and index 2 a triple, and
            // Sencilla has no multiple lines.
            save("Dobles", 2, 1);
            save("Sencilla", 0, 0);
            TicketScreen.openMenuRow(host, 2);
            ExpandableListView list = expandFirstRound();
            assertEquals("Jornada 21ª", text(list, R.id.row_historico_jornada));
            assertEquals("¡Bote de 2.300.000 € para el Pleno al 15!", text(host.current().findViewById(R.id.content_frame), R.id.textViewMyTickets));
            View doubles = row(list, "Dobles");
            assertEquals("2D. 1T.", text(doubles, R.id.row_boleto_combinations));
            // The prices agree with 0.5 per combination: 2 × 2 × 3 = 12 combinations give 6.0 for
            // Dobles, and one combination gives 0.5 for Sencilla.
            assertEquals("6.0 €", text(doubles, R.id.row_boleto_price));
            assertTrue(doubles.findViewById(R.id.buy_my_ticket).isShown());
            View single = row(list, "Sencilla");
            assertEquals("0D. 0T.", text(single, R.id.row_boleto_combinations));
            assertEquals("0.5 €", text(single, R.id.row_boleto_price));

            // a swipe left slides the ticket aside over its remove button, which asks first
            View front = doubles.findViewById(R.id.row_ticket_front);
            // swipeLeft moves the finger one twentieth of the width per step over ten steps, half
            // the width in all; a negative translationX means the front has slid aside.
            swipeLeft(front);
            assertTrue(front.getTranslationX() < 0);
            doubles.findViewById(R.id.row_ticket_btn_remove).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("¿Está seguro de que deseas eliminar la quiniela?", text(dialog.getWindow().getDecorView(), R.id.dialogText));
            // Confirming must remove the ticket from storage: loading round 21 again leaves only
            // Sencilla, and row() no longer finds a visible Dobles.
            dialog.findViewById(R.id.button_aceptar).performClick();
            host.run(500);
            List<Ticket> left = TicketStorage.getInstance(host.current()).loadTickets(21);
            assertEquals(1, left.size());
            assertEquals("Sencilla", left.get(0).getName());
            assertEquals(null, row(list, "Dobles"));

            // a tap on a ticket opens it
            tap(row(list, "Sencilla").findViewById(R.id.row_ticket_front));
            assertTrue(host.runUntil(() -> content() instanceof QuinielaRoundFragment, 30000));
            // The opened round fragment receives the ticket's name in its arguments under
            // name_from_quinielas.
            assertEquals("Sencilla", content().getArguments().getString("name_from_quinielas"));

            // a round with no jackpot: the tickets show, the banner does not
            Path roundFile = content.toPath().resolve("content.example/data/quiniela/actual_round.json");
            // The regex drops the premio_bote key, its value and the comma after it whatever the
            // spacing, so the JSON stays well formed as long as another key follows.
            Files.writeString(roundFile, Files.readString(roundFile).replaceAll("\"premio_bote\"\\s*:\\s*\"[^\"]*\",", ""));
            TicketScreen.openMenuRow(host, 2);
            // The screen is reopened so it loads the edited round, and the list is looked up again
            // since the old view may have been replaced.
            list = expandFirstRound();
            assertTrue(row(list, "Sencilla") != null);
            assertTrue(!host.current().findViewById(R.id.textViewMyTickets).isShown());
        } finally {
            host.stop();
        }
    }

    @Test
    public void theSavedTicketsShowWhenTheRoundDocumentsFail() throws Exception {
        File content = AppHost.contentCopy();
        host = AppHost.start(content);
        try {
            host.launchToMain();
            save("Dobles", 2, 1);
            // a ticket of an old round, whose detail the server no longer has
            Ticket old = TicketStorage.getInstance(host.current()).loadTickets(21).get(0);
            old.setRoundId(15);
            TicketStorage.getInstance(host.current()).saveObject("Antigua", 15, Ticket.class, old);
            // the server now answers the current round with an error page
            Files.writeString(content.toPath().resolve("content.example/data/quiniela/actual_round.json"), "<html>Error</html>");

            TicketScreen.openMenuRow(host, 2);
            ExpandableListView list = (ExpandableListView) host.current().findViewById(R.id.listExpandable);
            // Two group rows are expected, one per stored round, listed as round 15 and then round
            // 21 as asserted below.
            assertTrue(host.runUntil(() -> list.getExpandableListAdapter() != null && list.getCount() == 2, 60000));
            assertEquals("Jornada 15ª", text(list.getChildAt(0), R.id.row_historico_jornada));
            assertEquals("Jornada 21ª", text(list.getChildAt(1), R.id.row_historico_jornada));
            // Clicking group row 1 expands round 21, and the half second of run lets its children
            // lay out.
            list.performItemClick(list.getChildAt(1), 1, 1);
            host.run(500);
            View doubles = row(list, "Dobles");
            assertEquals("2D. 1T.", text(doubles, R.id.row_boleto_combinations));
            assertEquals("6.0 €", text(doubles, R.id.row_boleto_price));
            // with no round known, nothing is offered for sale
            assertTrue(!doubles.findViewById(R.id.buy_my_ticket).isShown());
        } finally {
            host.stop();
        }
    }

    /**
     * Waits for the adapter and at least one group, then clicks group 0 only if it is closed,
     * because a click on an open group would collapse it.
     */
    private ExpandableListView expandFirstRound() throws InterruptedException {
        ExpandableListView list = (ExpandableListView) host.current().findViewById(R.id.listExpandable);
        assertTrue(host.runUntil(() -> list.getExpandableListAdapter() != null && list.getCount() > 0, 60000));
        if (!list.isGroupExpanded(0)) {
            list.performItemClick(list.getChildAt(0), 0, 0);
        }
        host.run(500);
        return list;
    }

    private android.support.v4.app.Fragment content() {
        return ((android.support.v4.app.FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The row of the ticket of that name, or null. */
    private static View row(ViewGroup list, String name) {
        List<View> rows = new ArrayList<View>();
        // findViewsWithText also matches text that merely contains the name, ignoring case, so the
        // loop keeps only a visible row_boleto_name whose text equals it exactly.
        list.findViewsWithText((ArrayList<View>) rows, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : rows) {
            if (view.getId() == R.id.row_boleto_name && view.isShown() && ((TextView) view).getText().toString().equals(name)) {
                // The name view's grandparent is taken as the ticket row, the view in which
                // row_ticket_front, row_ticket_btn_remove and buy_my_ticket are found.
                return (View) view.getParent().getParent();
            }
        }
        return null;
    }


    private void tap(View view) throws InterruptedException {
        touch(view, 0, 0);
    }

    private void swipeLeft(View view) throws InterruptedException {
        // The step is negative, moving the finger left one twentieth of the width each time over
        // ten moves.
        touch(view, -view.getWidth() / 20f, 10);
    }

    /** A finger put down on the middle of the view, moved by dx each step, lifted. */
    private void touch(View view, float dx, int steps) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The position is the view's centre in window coordinates, from getLocationInWindow, since
        // the events are dispatched to the activity's window.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        Activity activity = host.current();
        long t = SystemClock.uptimeMillis();
        // All events share down time t; moves are 20 ms apart and the up follows 20 ms after the
        // last, so a tap lasts 20 ms and a swipe 220 ms.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + i * dx, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * steps + 20, MotionEvent.ACTION_UP, x + steps * dx, y, 0));
        // Half a second of run after the up lets the slide or the fragment change that the gesture
        // started take effect.
        host.run(500);
    }

    /** Saves a ticket of the current round as the ticket screen builds it: the first lines doubles, then triples. */
    private void save(String name, int doubles, int triples) throws Exception {
        // Uses the round that DataRepository loads, so save is only called after launchToMain.
        ActualRound round = DataRepository.INSTANCE.loadActualRound();
        List<Match> matches = round.getMatches();
        for (int i = 0; i < 14; i++) {
            // Only the first 14 matches get bets, the second Bet flag set for doubles and triples
            // and the third for triples only: with doubles 2 and triples 1, indexes 0 and 1 are
            // doubles, index 2 is a triple and the rest are single.
            matches.get(i).setBet(new Bet(true, i < doubles + triples, i >= doubles && i < doubles + triples));
            matches.get(i).getBet().checkBetType();
        }
        List<TicketColumn> columns = new ArrayList<TicketColumn>();
        new QuinielaRoundFragment().fillColumns(matches, columns, false);
        BetPleno pleno = columns.get(0).getTicketLines().get(14).getBetPleno();
        pleno.setLocal_uno(true);
        pleno.setVisit_dos(true);
        columns.get(0).calculatePrice();
        // The round id is parsed from the round's round_selae string, and the tests read this
        // ticket back as round 21; the final 0.5 is the amount the prices above are multiples of.
        Ticket ticket = new Ticket("", Integer.valueOf(round.getRound_selae()), name, columns, 0.5f);
        TicketStorage.getInstance(host.current()).saveObject(name, ticket.getRoundId(), Ticket.class, ticket);
    }
}
