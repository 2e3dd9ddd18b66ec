/*
 * Holds a round's id, its name, one TicketColumn and its list of SavedTicket entries, plus a
 * season string. The class has no Gson annotations and no no-argument constructor, so instances
 * come from the four-argument constructor.
 */
package com.gi.laquiniela.data;

import java.util.List;

public class Round_old {
    private static final String TAG = Round_old.class.getSimpleName();
    private int id;
    private String name;
    private TicketColumn ticket;
    private List<SavedTicket> savedTickets;
    private String season;

    public Round_old(int id, String name, TicketColumn ticket, List<SavedTicket> savedTickets) {
        // season starts as a fixed literal whatever the arguments are; only setSeason replaces it.
        this.season = "Anadiepareceimportarle";
        this.id = id;
        this.name = name;
        this.ticket = ticket;
        // The list is stored as passed, so later changes by the caller show through
        // getSavedTickets.
        this.savedTickets = savedTickets;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TicketColumn getTicket() {
        return ticket;
    }

    public void setTickets(TicketColumn ticket) {
        this.ticket = ticket;
    }

    public List<SavedTicket> getSavedTickets() {
        return savedTickets;
    }

    public void setSavedTickets(List<SavedTicket> savedTickets) {
        this.savedTickets = savedTickets;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }
}
