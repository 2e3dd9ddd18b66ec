/*
 * Gson-mapped snapshot of one round as read from JSON: scalar round data such as dates, an id and
 * money figures held as strings, plus the list of Match entries and a list of Escrutinio entries,
 * with plain getters and setters and no logic. Every field is an object type, so a key missing
 * from the JSON leaves its field null, status included, and callers must check before unboxing.
 */
package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ActualRound {

	@Expose
    private String jackpot_text;
	@Expose
    private String round_selae;
	@Expose
    private Long raffle_id;
	@Expose
    private String end_date;
	@Expose		
    private List<Match> matches;
	@Expose		
    private String premios;
	@Expose	
    private Boolean status;
	@Expose
    private String apuestas;
	@Expose
    private String recaudacion;
	@Expose
    private String premio_bote;
	@Expose	
    private String fondo_bote;
	@Expose	
    private String start_date;
	@Expose
	private List<Escrutinio> escrutinio;
	
	
	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}


	public List<Match> getMatches() {
		return matches;
	}

	public void setMatches(List<Match> matches) {
		this.matches = matches;
	}

	public String getJackpot_text() {
		return jackpot_text;
	}

	public void setJackpot_text(String jackpot_text) {
		this.jackpot_text = jackpot_text;
	}

	public Long getRaffle_id() {
		return raffle_id;
	}

	public void setRaffle_id(Long raffle_id) {
		this.raffle_id = raffle_id;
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

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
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

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}	
	
	public List<Escrutinio> getEscrutinios() {
		return escrutinio;
	}
	
	public void setEscrutinios(List<Escrutinio> escrutinios) {
		this.escrutinio = escrutinios;
	}
	
}
