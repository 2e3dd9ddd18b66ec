/*
 * Plain JUnit tests of the ticket model: how Bet counts signs, the pleno rules for the 15th match,
 * column price and combination limits, ticket price, and success counting. The helpers build bets,
 * plenos and 14-match columns with a set number of doubles and triples, and column() runs
 * calculatePrice before returning, so the price and the sign counts can be read at once.
 */
package com.gi.laquiniela.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The ticket rules that filling, pricing and checking a ticket rest on. */
public class TicketRulesTest {

    /**
     * checkBetType runs after construction so that the simple, double and triple flags match the
     * three signs.
     */
    private static Bet bet(boolean uno, boolean x, boolean dos) {
        Bet bet = new Bet(uno, x, dos);
        bet.checkBetType();
        return bet;
    }

    private static BetPleno pleno(boolean local0, boolean local1, boolean visit2, boolean visitM) {
        BetPleno pleno = new BetPleno();
        pleno.setLocal_cero(local0);
        pleno.setLocal_uno(local1);
        pleno.setVisit_dos(visit2);
        pleno.setVisit_m(visitM);
        return pleno;
    }

    /** A column of 14 lines: the given doubles and triples first, simples after. */
    private static TicketColumn column(int doubles, int triples, BetPleno betPleno) {
        List<Match> lines = new ArrayList<Match>();
        for (int i = 0; i < 14; i++) {
            Match match = new Match();
            match.setPosition(i + 1);
            match.setBet(i < doubles ? bet(true, true, false) : i < doubles + triples ? bet(true, true, true) : bet(true, false, false));
            lines.add(match);
        }
        if (betPleno != null) {
            Match fifteen = new Match();
            fifteen.setPosition(15);
            fifteen.setBetPleno(betPleno);
            lines.add(fifteen);
        }
        TicketColumn column = new TicketColumn("c", "1", "n", lines, 0, 0);
        column.calculatePrice();
        return column;
    }

    @Test
    public void betTypeFollowsTheNumberOfSignsAndNoSignIsInvalid() {
        assertTrue(bet(false, true, false).isSimple());
        Bet doble = bet(true, false, true);
        assertTrue(doble.isDoble() && !doble.isSimple() && !doble.isTriple());
        assertTrue(bet(true, true, true).isTriple());
        Bet none = bet(false, false, false);
        assertFalse(none.isSimple() || none.isDoble() || none.isTriple());
        assertFalse(none.isValidBet());
        assertTrue(doble.isValidBet());
    }

    @Test
    public void plenoNeedsASignOnEachSideAndCountsBothSides() {
        assertFalse(pleno(true, true, false, false).isValidBet());
        BetPleno both = pleno(false, true, true, true);
        assertTrue(both.isValidBet());
        assertEquals(3, both.checkNumberOfBets());
        assertEquals(1, both.getNumberOfBetsLocal());
        assertEquals(2, both.getNumberOfBetsVisit());
    }

    @Test
    public void columnPriceDoublesPerDoubleTriplesPerTripleAndMultipliesByThePleno() {
        TicketColumn column = column(2, 1, null);
        // 2 doubles and 1 triple: 0.5 × 2 × 2 × 3 = 6.0; a pleno with two signs per side
        // multiplies 0.5 by 2 × 2.
        assertEquals(6.0f, column.getPrice(), 0.001f);
        assertEquals(2, column.getNumberOfDoubles());
        assertEquals(1, column.getNumberOfTriples());
        assertEquals(11, column.getNumberOfSimples());
        assertEquals(0.5f * 2 * 2, column(0, 0, pleno(true, true, true, true)).getPrice(), 0.001f);
    }

    @Test
    public void combinationLimitsFollowTheTablesAndTheAllBetsCeiling() {
        // 4 doubles with 6 triples (16 × 729 = 11664 combinations) is allowed, one more triple
        // (34992) is not, and 13 doubles with one triple (8192 × 3 = 24576) stays allowed.
        assertFalse(column(4, 6, null).checkMaxBetsAtOnce());
        assertTrue(column(4, 7, null).checkMaxBetsAtOnce());
        assertFalse(column(13, 1, null).checkMaxBetsAtOnce());
        // 2^14 combinations times the two pleno signs reach the 31104 ceiling
        assertTrue(column(14, 0, pleno(true, false, true, false)).checkMaxBetsAtOnce());
        // 13 doubles give 8192 × 2 = 16384, below the ceiling.
        assertFalse(column(13, 0, pleno(true, false, true, false)).checkMaxBetsAtOnce());
    }

    @Test
    public void ticketPriceIsHalfAEuroPerFullSimpleColumnOrTheFirstColumnsPrice() {
        // A column with no matches is not a full simple column, so it adds nothing to the price.
        TicketColumn half = new TicketColumn("h", "1", "n", new ArrayList<Match>(), 0, 0);
        half.calculatePrice();
        Ticket simple = new Ticket("t", 1, "n", Arrays.asList(column(0, 0, null), column(0, 0, null), half), 0);
        // Two full simple columns at 0.5 each make 1.0; with doubles present the ticket takes the
        // first column's price, 0.5 × 2 × 2 × 2 = 4.0.
        assertEquals(1.0f, simple.calculatePrice(), 0.001f);
        Ticket multiple = new Ticket("t", 1, "n", Arrays.asList(column(3, 0, null), column(0, 0, null)), 0);
        assertEquals(4.0f, multiple.calculatePrice(), 0.001f);
    }

    @Test
    public void successesCountPerColumnForSimpleTicketsAndTheFirstColumnForMultipleOnes() {
        TicketColumn first = column(0, 0, null);
        TicketColumn second = column(0, 0, null);
        for (int i = 0; i < 10; i++) {
            first.getTicketLines().get(i).getBet().setCorrect1(true);
        }
        second.getTicketLines().get(0).getBet().setCorrectX(true);
        Ticket simple = new Ticket("t", 1, "n", Arrays.asList(first, second), 0);
        // A simple ticket counts each column's own hits, 10 and 1; an index past the last column
        // gives 0.
        assertEquals(10, simple.calculateSuccesses(0));
        assertEquals(1, simple.calculateSuccesses(1));
        assertEquals(0, simple.calculateSuccesses(5));

        TicketColumn multiple = column(1, 0, null);
        multiple.getTicketLines().get(0).getBet().setCorrect2(true);
        multiple.getTicketLines().get(1).getBet().setCorrect2(true);
        // In a multiple ticket the first column's two correct lines count whatever index is asked,
        // so index 1 gives 2 rather than 10.
        assertEquals(2, new Ticket("t", 1, "n", Arrays.asList(multiple, first), 0).calculateSuccesses(1));
    }

    @Test
    public void plenoIsCorrectOnlyWhenBothSidesMatchTheResult() {
        TicketColumn column = column(0, 0, pleno(false, true, true, false));
        Ticket ticket = new Ticket("t", 1, "n", Arrays.asList(column), 0);
        // getPleno takes the result as local-visit text: 1-2 matches the local 1 and visit 2 signs
        // chosen, while 1-0 misses on the visit side.
        ticket.getPleno("1-2");
        assertTrue(ticket.isFull15Correct());
        assertTrue(ticket.isFull15Valid());
        ticket.getPleno("1-0");
        assertFalse(ticket.isFull15Correct());
    }
}
