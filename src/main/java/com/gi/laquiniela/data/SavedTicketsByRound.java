/*
 * Pairs a round id with the Ticket list saved for it; the list is kept as passed, so the caller
 * and this object share it.
 */
package com.gi.laquiniela.data;

import java.util.List;

public class SavedTicketsByRound {


    private int idJornada;
    private List<Ticket> savedTickets;

    public SavedTicketsByRound(int idJornada, List<Ticket> savedTickets) {
        this.idJornada = idJornada;
        this.savedTickets = savedTickets;
    }

    public int getIdJornada() {
        return idJornada;
    }

    public void setIdJornada(int idJornada) {
        this.idJornada = idJornada;
    }

    public List<Ticket> getSavedTickets() {
        return savedTickets;
    }

    public void setSavedTickets(List<Ticket> savedTickets) {
        this.savedTickets = savedTickets;
    }
}
