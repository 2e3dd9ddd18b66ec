/*
 * Holds one past round's data: dates, an id, the matches and money figures as strings. It is
 * filled either through the all-fields constructor or through the empty one plus setters. None of
 * its fields carry @Expose, so a Gson instance built to exclude unannotated fields skips every one
 * of them.
 */
package com.gi.laquiniela.data;

import java.util.List;

public class HistoricalTicket {

	private String jackpot_text;
	private String round_selae;
	/**
	 * An Integer, while ActualRound holds the id as a Long, so values copied from there must be
	 * narrowed explicitly.
	 */
	private Integer raffle_id;
	private String end_date;		
	private List<Match> matches;
	private String premios;	
	/**
	 * Primitive, so it is false after the empty constructor, unlike ActualRound's Boolean status,
	 * which can be null.
	 */
	private boolean active;
	private String apuestas;
	private String recaudacion;
	private String premio_bote;	
	private String fondo_bote;	
	private String start_date;
	
	
	/**
	 * Parameter order differs from field order and nine parameters are Strings, so swapping two of
	 * them still compiles; the matches list is stored as the same reference, so later changes to
	 * it show here.
	 */
	public HistoricalTicket(String end_date, Integer raffle_id, List<Match> matches, String round_selae,
			String premios, boolean active, String apuestas, String recaudacion, String premio_bote, String fondo_bote,
			String jackpot_text, String start_date) {
		super();
		this.end_date = end_date;
		this.raffle_id = raffle_id;
		this.matches = matches;
		this.round_selae = round_selae;
		this.premios = premios;
		this.active = active;
		this.apuestas = apuestas;
		this.recaudacion = recaudacion;
		this.premio_bote = premio_bote;
		this.fondo_bote = fondo_bote;
		this.jackpot_text = jackpot_text;
		this.start_date = start_date;
	}
	
	public HistoricalTicket(){
		//Empty Constructor
	}
	
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public Integer getRaffle_id() {
		return raffle_id;
	}
	public void setRaffle_id(Integer raffle_id) {
		this.raffle_id = raffle_id;
	}
	public List<Match> getMatches() {
		return matches;
	}
	public void setMatches(List<Match> matches) {
		this.matches = matches;
	}
	public String getRound_selae() {
		return round_selae;
	}
	public void setRound_selae(String round_selae) {
		this.round_selae = round_selae;
	}
	public String getPremios() {
		return premios;
	}
	public void setPremios(String premios) {
		this.premios = premios;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public String getApuestas() {
		return apuestas;
	}
	public void setApuestas(String apuestas) {
		this.apuestas = apuestas;
	}
	public String getRecaudacion() {
		return recaudacion;
	}
	public void setRecaudacion(String recaudacion) {
		this.recaudacion = recaudacion;
	}
	public String getPremio_bote() {
		return premio_bote;
	}
	public void setPremio_bote(String premio_bote) {
		this.premio_bote = premio_bote;
	}
	public String getFondo_bote() {
		return fondo_bote;
	}
	public void setFondo_bote(String fondo_bote) {
		this.fondo_bote = fondo_bote;
	}
	public String getJackpot_text() {
		return jackpot_text;
	}
	public void setJackpot_text(String jackpot_text) {
		this.jackpot_text = jackpot_text;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

}
