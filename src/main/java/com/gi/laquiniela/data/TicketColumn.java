/*
 * Holds one betting column (its matches, identifiers, price and bet counts) and prices it from the
 * bet placed on each match. calculatePrice recounts simple, double and triple bets, stores those
 * counts, and multiplies powers of 2 and 3 by the pleno bet counts of the fifteenth match. The two
 * limit checks and checkMaxBetsAtOnce read the stored counts, so calculatePrice (or the count
 * setters) must run first for them to reflect the current matches. The constructor builds two
 * lookup tables, each mapping the count of one bet kind to the cap on the other.
 */
package com.gi.laquiniela.data;

import java.util.ArrayList;
import java.util.List;

public class TicketColumn {
	
	private static final String TAG = TicketColumn.class.getSimpleName();
	
    /**
     * Threshold for checkMaxBetsAtOnce; reaching it, not only passing it, counts as exceeded.
     */
    private static final int MAX_BETS = 31104;
	
	private String id;
	private String roundSelaeId;
	private String name;
	
	/**
	 * Precio del boleto en 0.5€
	 */
	private static final float BASE_PRICE = 0.5f;
	
	/**
	 * Precio del boleto
	 */
	private float price;
	
	
	/**
	 * Cantidad de apuestas simples realizadas.
	 */
	private int numberOfSimples;
	/**
	 * Rewritten on every calculatePrice call and read by the limit checks.
	 */
	private int numberOfDoubles;
	private int numberOfTriples;
	
	
	/**
	 * A list of exactly 15 matches is treated as carrying the pleno bet on the match at index 14.
	 */
	private List<Match> ticketMatches;
    /**
     * Index is a number of doubles and the value is the most triples allowed with it; 15 entries
     * cover 0 to 14 doubles.
     */
    private List<Integer> validTriplesAtOnce;
    /**
     * Index is a number of triples and the value is the most doubles allowed with it; 10 entries
     * cover 0 to 9 triples.
     */
    private List<Integer> validDoublesAtOnce;
	
	/**
	 * ticketMatches stays null here, so setTicketLines must supply a list before calculatePrice or
	 * checkMaxBetsAtOnce, which both read it.
	 */
	public TicketColumn() {
		this("", null, null, null, 0, 0);
	}
	
	public TicketColumn(String id, String roundSelaeId, String name, List<Match> ticketMatches, float price, int position) {
    	this.id = id;
    	this.roundSelaeId = roundSelaeId;
    	this.name = name;
        this.ticketMatches = ticketMatches;
        this.price = price;

        // Indexes are added in ascending order, so each add appends; e.g. index 3 holds 7, meaning
        // 3 doubles allow at most 7 triples.
        validTriplesAtOnce =  new ArrayList<Integer> ();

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

        // Same layout with roles swapped; e.g. index 4 holds 8, so 4 triples allow at most 8
        // doubles.
        validDoublesAtOnce = new ArrayList<Integer> ();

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
	 * Matches without a bet are skipped, and triple is tested before double and double before
	 * simple, so each bet lands in one count only.
	 */
	public float calculatePrice() {
		
		// Número de simples, dobles y triples:
		numberOfSimples = 0;
		numberOfDoubles = 0;
		numberOfTriples = 0;        
        // Both start at 1, so a column without a pleno bet leaves the product unchanged.
        int priceEQPVisit = 1;
        int priceEQPLocal = 1;
		
		for (Match m : ticketMatches) {
			Bet bet = m.getBet();
			if (bet != null) {
				if (bet.isTriple()) {
					numberOfTriples++;
				} else if (bet.isDoble()) {
					numberOfDoubles++;
				} else if (bet.isSimple()) {
					numberOfSimples++;
				}
			}
		}
		
		// cálculo del coste del pleno
        if(ticketMatches.size() == 15) {

            BetPleno allPleno = ticketMatches.get(14).getBetPleno();
            if(allPleno != null) {
                // Called before the two getters are read.
                allPleno.checkNumberOfBets();
                priceEQPVisit = allPleno.getNumberOfBetsVisit();
                priceEQPLocal = allPleno.getNumberOfBetsLocal();
            }
        }
		
		// E.g. 2 doubles, 1 triple and no pleno: 4 × 3 × 1 × 1 × 0.5 = 6.0; the result is also
		// kept in price.
		price = (float) (Math.pow(2, numberOfDoubles) * Math.pow(3, numberOfTriples) * priceEQPVisit * priceEQPLocal * BASE_PRICE);
		return price;
	}



    public Integer checkDoublesLimitByTicket() {

        // 10 or more triples fall outside the table and give 0, so any double then exceeds the
        // cap.
        return numberOfTriples < validDoublesAtOnce.size() ? validDoublesAtOnce.get(numberOfTriples) : 0;
    }

    public Integer checkTriplesLimitByTicket() {

        // 15 or more doubles fall outside the table and give 0, so any triple then exceeds the
        // cap.
        return numberOfDoubles < validTriplesAtOnce.size() ? validTriplesAtOnce.get(numberOfDoubles) : 0;
    }

    public boolean checkMaxBetsAtOnce() {

        boolean exceeded = false;
        boolean plenoExceeded = false;

        // E.g. 3 doubles with 8 triples passes the cap of 7 triples for 3 doubles.
        if(numberOfDoubles > checkDoublesLimitByTicket() ||
          numberOfTriples > checkTriplesLimitByTicket()) {

            exceeded = true;
        }
            
        // operación para apuestas de pleno
        if(ticketMatches.size() == 15) {

            try {

                int plenoBets = ticketMatches.get(14).getBetPleno().getNumberOfBets();   
                // E.g. 0 doubles, 9 triples and 2 pleno bets: 19683 × 2 = 39366, which is at least
                // 31104, so it is flagged.
                plenoExceeded = (Math.pow(2, numberOfDoubles) * Math.pow(3, numberOfTriples) * plenoBets) >= MAX_BETS;
            }
            catch (Exception e) {
                // Any exception here, such as no pleno bet on the last match, leaves plenoExceeded
                // false, so only the caps decide.
                e.printStackTrace();
            }
        }

        return exceeded || plenoExceeded;

    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getRoundSelaeId() {
		return roundSelaeId;
	}

	public void setRoundSelaeId(String roundSelaeId) {
		this.roundSelaeId = roundSelaeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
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

	/**
	 * Returns the field itself, so edits to the list show up in the next calculatePrice.
	 */
	public List<Match> getTicketLines() {
		return ticketMatches;
	}

	public void setTicketLines(List<Match> ticketLines) {
		this.ticketMatches = ticketLines;
	}


}
