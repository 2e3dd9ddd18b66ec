package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RoundDetail {
    @Expose
    private String end_date;
    @Expose
    private Float raffle_id;
    @Expose
    private List<Match> matches;
    @Expose
    private String round_selae;
    @Expose
    private List<Escrutinio> escrutinio;
    @Expose
    private String premios;
    @Expose
    private Boolean active;
    @Expose
    private String apuestas;
    @Expose
    private String recaudacion;
    @Expose
    private String premio_bote;
    @Expose
    private String fondo_bote;
    @Expose
    private String jackpot_text;
    @Expose
    private String start_date;

    /**
     * @return The end_date
     */
    public String getEnd_date() {
        return end_date;
    }

    /**
     * @param end_date The end_date
     */
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * @return The raffle_id
     */
    public Float getRaffle_id() {
        return raffle_id;
    }

    /**
     * @param raffle_id The raffle_id
     */
    public void setRaffle_id(Float raffle_id) {
        this.raffle_id = raffle_id;
    }

    /**
     * @return The matches
     */
    public List<Match> getMatches() {
        return matches;
    }

    /**
     * @param matches The matches
     */
    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

    /**
     * @return The round_selae
     */
    public String getRound_selae() {
        return round_selae;
    }

    /**
     * @param round_selae The round_selae
     */
    public void setRound_selae(String round_selae) {
        this.round_selae = round_selae;
    }

    /**
     * @return The premios
     */
    public String getPremios() {
        return premios;
    }

    /**
     * @param premios The premios
     */
    public void setPremios(String premios) {
        this.premios = premios;
    }

    /**
     * @return The active
     */
    public Boolean getActive() {
        return active;
    }

    /**
     * @param active The active
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * @return The apuestas
     */
    public String getApuestas() {
        return apuestas;
    }

    /**
     * @param apuestas The apuestas
     */
    public void setApuestas(String apuestas) {
        this.apuestas = apuestas;
    }

    /**
     * @return The recaudacion
     */
    public String getRecaudacion() {
        return recaudacion;
    }

    /**
     * @param recaudacion The recaudacion
     */
    public void setRecaudacion(String recaudacion) {
        this.recaudacion = recaudacion;
    }

    /**
     * @return The premio_bote
     */
    public String getPremio_bote() {
        return premio_bote;
    }

    /**
     * @param premio_bote The premio_bote
     */
    public void setPremio_bote(String premio_bote) {
        this.premio_bote = premio_bote;
    }

    /**
     * @return The fondo_bote
     */
    public String getFondo_bote() {
        return fondo_bote;
    }

    /**
     * @param fondo_bote The fondo_bote
     */
    public void setFondo_bote(String fondo_bote) {
        this.fondo_bote = fondo_bote;
    }

    /**
     * @return The jackpot_text
     */
    public String getJackpot_text() {
        return jackpot_text;
    }

    /**
     * @param jackpot_text The jackpot_text
     */
    public void setJackpot_text(String jackpot_text) {
        this.jackpot_text = jackpot_text;
    }

    /**
     * @return The start_date
     */
    public String getStart_date() {
        return start_date;
    }

    /**
     * @param start_date The start_date
     */
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * @return The escrutinio
     */
    public List<Escrutinio> getEscrutinios() {
        return escrutinio;
    }

    /**
     * @param escrutinios The escrutinios
     */
    public void setEscrutinios(List<Escrutinio> escrutinios) {
        this.escrutinio = escrutinios;
    }
}
