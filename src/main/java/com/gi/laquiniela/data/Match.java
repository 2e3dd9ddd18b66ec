/*
 * Describes one match: teams, slugs, position, state, scores, start date, Stats and Percentage are
 * read from JSON, while a Bet and a BetPleno are attached through the constructor or the setters.
 * Only the JSON-read fields carry @Expose, so a Gson instance that excludes unannotated fields
 * neither reads nor writes bet or betPleno.
 */
package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

public class Match {


	@Expose
    private String local_team_name;  
	@Expose
    private String symbol;            
	@Expose	    
    private String away_team_name;    		
	@Expose
    private Integer position;   
	@Expose
    private String local_team_slug;	
	@Expose
	private Stats stats;
	@Expose
    private String state;
	/**
	 * Boxed, so it stays null when the JSON has no score, as does away_score; unboxing either
	 * without a check throws NullPointerException.
	 */
	@Expose
    private Integer local_score;	
	@Expose
    private Integer away_score;
	@Expose
    private String away_team_slug;		
	private Bet bet;
	@Expose
	private Percentage percentage;
	@Expose
	private String start_date;
	private BetPleno betPleno;
	
	/**
	 * Sets every field except betPleno, which stays null until setBetPleno is called.
	 */
	public Match(String local_team_name, String symbol, String away_team_name, Integer position,
			String local_team_prize, String local_team_slug, Stats stats, String state, Integer local_score,
			Integer away_score, String away_team_slug, String away_team_prize, String prize,
			String away_team_league_position, Percentage percentage, String start_date, Bet bet) {
		super();
		this.local_team_name = local_team_name;
		this.symbol = symbol;
		this.away_team_name = away_team_name;
		this.position = position;		
		this.local_team_slug = local_team_slug;
		this.stats = stats;
		this.state = state;
		this.local_score = local_score;
		this.away_score = away_score;
		this.away_team_slug = away_team_slug;	
		this.percentage = percentage;
		this.start_date = start_date;
		this.bet = bet;
	}
	
	/**
	 * Leaves every field null; Gson uses this no-argument constructor when deserializing, after
	 * which bet and betPleno stay null until they are set.
	 */
	public Match(){
		
	}

	public String getLocal_team_name() {
		return local_team_name;
	}

	public void setLocal_team_name(String local_team_name) {
		this.local_team_name = local_team_name;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getAway_team_name() {
		return away_team_name;
	}

	public void setAway_team_name(String away_team_name) {
		this.away_team_name = away_team_name;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	

	public String getLocal_team_slug() {
		return local_team_slug;
	}

	public void setLocal_team_slug(String local_team_slug) {
		this.local_team_slug = local_team_slug;
	}

	public Stats getStats() {
		return stats;
	}

	public void setStats(Stats stats) {
		this.stats = stats;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Integer getLocal_score() {
		return local_score;
	}

	public void setLocal_score(Integer local_score) {
		this.local_score = local_score;
	}

	public Integer getAway_score() {
		return away_score;
	}

	public void setAway_score(Integer away_score) {
		this.away_score = away_score;
	}

	public String getAway_team_slug() {
		return away_team_slug;
	}

	public void setAway_team_slug(String away_team_slug) {
		this.away_team_slug = away_team_slug;
	}

	public Bet getBet() {
		return bet;
	}

	public void setBet(Bet bet) {
		this.bet = bet;
	}
	

	public Percentage getPercentage() {
		return percentage;
	}

	public void setPercentage(Percentage percentage) {
		this.percentage = percentage;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	/**
	 * Stored by reference; a caller that later changes this BetPleno's options must rerun its
	 * checkNumberOfBets for the counts to follow.
	 */
	public void setBetPleno(BetPleno betPleno) {
		this.betPleno=betPleno;
		
	}
	
	public BetPleno getBetPleno() {
		return this.betPleno;
	}
		
	
}
