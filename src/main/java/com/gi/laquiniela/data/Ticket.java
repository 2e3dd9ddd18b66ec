/*
 * Models one betting coupon made of TicketColumn objects and derives from them its price, its
 * count of correct lines and the state of its line-15 bet. Column 0 decides the mode. When column
 * 0 has any doubles or triples the coupon is treated as multiple and only column 0 is read;
 * otherwise every column is handled as a plain column. calculatePrice, calculateSuccesses and
 * getPleno write their results into fields, so the getters return whatever the last call computed.
 * Every computing method needs columns to be set and non-empty.
 */
package com.gi.laquiniela.data;

import java.util.ArrayList;
import java.util.List;

public class Ticket {

    /**
     * Amount added in calculatePrice for each plain column that has at least 14 simples.
     */
    private static final float BASE_PRICE = 0.5f;

    private List<TicketColumn> columns;

    // Otros datos
    private String id;
    private int roundId;
    private String name;
    /**
     * These three counts change only through their setters; calculatePrice and calculateSuccesses
     * read the counts from column 0 instead.
     */
    private int numberOfSimples;
    private int numberOfDoubles;
    private int numberOfTriples;
    private float price;
    private int succeses;
    private boolean full15Correct;
    private boolean full15Valid;

    /**
     * Lookup tables filled only by the five-argument constructor; the no-argument constructor
     * leaves both null.
     */
    private List<Integer> validTriplesAtOnce;
    private List<Integer> validDoublesAtOnce;

    /**
     * Leaves columns null, so every computing method throws NullPointerException until setColumns
     * is called.
     */
    public Ticket() {

    }

    public Ticket(String id, int roundId, String name, List<TicketColumn> columns, float price) {

        this.id = id;
        this.roundId = roundId;
        this.name = name;
        this.columns = columns;
        this.price = price;

        this.succeses = 0;

        // Fifteen entries, index 0 to 14, in non-increasing order.
        validTriplesAtOnce = new ArrayList<>();
        validTriplesAtOnce.add(0, 9);
        validTriplesAtOnce.add(1, 8);
        validTriplesAtOnce.add(2, 8);
        validTriplesAtOnce.add(3, 7);
        validTriplesAtOnce.add(4, 6);
        validTriplesAtOnce.add(5, 6);
        validTriplesAtOnce.add(6, 5);
        validTriplesAtOnce.add(7, 5);
        validTriplesAtOnce.add(8, 4);
        validTriplesAtOnce.add(9, 3);
        validTriplesAtOnce.add(10, 3);
        validTriplesAtOnce.add(11, 2);
        validTriplesAtOnce.add(12, 1);
        validTriplesAtOnce.add(13, 1);
        validTriplesAtOnce.add(14, 0);

        // Ten entries, index 0 to 9, in non-increasing order.
        validDoublesAtOnce = new ArrayList<>();
        validDoublesAtOnce.add(0, 14);
        validDoublesAtOnce.add(1, 13);
        validDoublesAtOnce.add(2, 11);
        validDoublesAtOnce.add(3, 10);
        validDoublesAtOnce.add(4, 8);
        validDoublesAtOnce.add(5, 7);
        validDoublesAtOnce.add(6, 5);
        validDoublesAtOnce.add(7, 3);
        validDoublesAtOnce.add(8, 2);
        validDoublesAtOnce.add(9, 0);
    }

    /**
     * Stores the result in price as well as returning it, so any earlier setPrice value is
     * overwritten.
     */
    public float calculatePrice() {
        int doubles = getColumns().get(0).getNumberOfDoubles();
        int triples = getColumns().get(0).getNumberOfTriples();

        if (triples != 0 || doubles != 0) {
            // A multiple coupon takes column 0's own price and ignores all other columns.
            price = getColumns().get(0).getPrice();

        } else {
            price = 0;

            for (TicketColumn column : columns) {
                // Columns with fewer than 14 simples add nothing. For example, columns with 14, 15
                // and 13 simples give 0.5 + 0.5 = 1.0.
                if (column.getNumberOfSimples() >= 14) {
                    price += BASE_PRICE;
                }
            }
        }

        return price;
    }

    /**
     * Resets succeses, counts the lines whose bet is non-null and correct, and leaves the count in
     * succeses as well as returning it. columna is used only for a plain coupon.
     */
    public int calculateSuccesses(int columna) {

        succeses = 0;
        List<Integer> pleno = new ArrayList<>();

        boolean esColumnaPlena = getColumns().get(0).getNumberOfDoubles() == 0
                && getColumns().get(0).getNumberOfTriples() == 0;

        if (esColumnaPlena) {
            for (TicketColumn column : columns) {
                for (Match line : column.getTicketLines()) {
                    Bet bet = line.getBet();

                    if (bet != null) {
                        if (bet.isCorrect()) {
                            this.succeses = this.succeses + 1;
                        }
                    }
                }
                // pleno index i holds the count for column i. succeses is reset here so the next
                // column starts from zero.
                pleno.add(succeses);
                this.succeses = 0;
            }
        } else {
            for (Match line : getColumns().get(0).getTicketLines()) {
                // The multiple branch reads only column 0 and skips the line at position "15"; the
                // plain branch counts that line too when its bet is correct.
                if (line.getBet() != null && line.getBet().isCorrect() && !line.getPosition().equals("15")) {
                    this.succeses = this.succeses + 1;
                }
            }
        }

        // Columna completamente simple => return correctas de esa misma columna.
        // Columna multiple => return correctas de la columna principal.
        if (esColumnaPlena) {
            // An out-of-range columna lands in the catch, prints the stack trace and yields 0. For
            // example, counts [10, 12] give 12 for columna 1 and 0 for columna 2.
            try {
                succeses = pleno.get(columna);
            } catch (Exception e) {
                e.printStackTrace();
                succeses = 0;
            }
        }

        return this.succeses;
    }

    /**
     * Returns nothing. It marks each side of the line-15 BetPleno as correct or not against a
     * "local-visit" result, then updates full15Correct and full15Valid.
     */
    public void getPleno(String result) {

        List<Match> lines = getColumns().get(0).getTicketLines();
        // Index 14 is the fifteenth line, so column 0 needs at least 15 lines.
        Match plenoLine = lines.get(14);
        BetPleno betPleno = plenoLine.getBetPleno();

        if (betPleno != null) {

            // A shorter result leaves the correct flags as they were, yet full15Correct is still
            // recomputed from them below.
            if (result.length() >= 3) {

                // At this length the result must contain '-', because index 1 of the split is
                // read. For example, "2-M" gives local "2" and visit "M".
                String local = result.split("-")[0];
                String visit = result.split("-")[1];

                // Each side is reset first and then set true if any selected option on that side
                // matches, so several selected options act as an OR.
                betPleno.setCorrectLocal(false);

                if (betPleno.isLocal_cero() && local.equals("0")) {
                    betPleno.setCorrectLocal(true);
                }
                if (betPleno.isLocal_uno() && local.equals("1")) {
                    betPleno.setCorrectLocal(true);
                }
                if (betPleno.isLocal_dos() && local.equals("2")) {
                    betPleno.setCorrectLocal(true);
                }
                if (betPleno.isLocal_m() && local.equals("M")) {
                    betPleno.setCorrectLocal(true);
                }

                betPleno.setCorrectVisit(false);

                if (betPleno.isVisit_cero() && visit.equals("0")) {
                    betPleno.setCorrectVisit(true);
                }
                if (betPleno.isVisit_uno() && visit.equals("1")) {
                    betPleno.setCorrectVisit(true);
                }
                if (betPleno.isVisit_dos() && visit.equals("2")) {
                    betPleno.setCorrectVisit(true);
                }
                if (betPleno.isVisit_m() && visit.equals("M")) {
                    betPleno.setCorrectVisit(true);
                }
            }

            // Reached only with a non-null betPleno; otherwise full15Correct keeps its previous
            // value.
            if (betPleno.isCorrect()) {
                full15Correct = true;
            } else {
                full15Correct = false;
            }
        }

        if (betPleno != null && betPleno.isValidBet()) {
            full15Valid = true;
        } else {
            full15Valid = false;
        }
    }

    /**
     * Applies the same validity check as the end of getPleno, without touching the correct flags
     * or full15Correct.
     */
    public void getValidPleno() {
        List<Match> lines = getColumns().get(0).getTicketLines();
        Match plenoLine = lines.get(14);
        BetPleno betPleno = plenoLine.getBetPleno();

        if (betPleno != null && betPleno.isValidBet()) {
            full15Valid = true;
        } else {
            full15Valid = false;
        }
    }

    public List<TicketColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<TicketColumn> columns) {
        this.columns = columns;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberOfSimples() {
        return numberOfSimples;
    }

    public void setNumberOfSimples(int numberOfSimples) {
        this.numberOfSimples = numberOfSimples;
    }

    public int getNumberOfDoubles() {
        return numberOfDoubles;
    }

    public void setNumberOfDoubles(int numberOfDoubles) {
        this.numberOfDoubles = numberOfDoubles;
    }

    public int getNumberOfTriples() {
        return numberOfTriples;
    }

    public void setNumberOfTriples(int numberOfTriples) {
        this.numberOfTriples = numberOfTriples;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Overwritten by the next calculatePrice call.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Holds the result of the last calculateSuccesses call.
     */
    public int getSucceses() {
        return succeses;
    }

    public void setSucceses(int succeses) {
        this.succeses = succeses;
    }

    public boolean isFull15Correct() {
        return full15Correct;
    }

    public void setFull15Correct(boolean full15Correct) {
        this.full15Correct = full15Correct;
    }

    public boolean isFull15Valid() {
        return full15Valid;
    }

    public void setFull15Valid(boolean full15Valid) {
        this.full15Valid = full15Valid;
    }
}
