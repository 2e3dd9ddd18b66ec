package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

/**
 * One prize category of a round: its type, its number of winners and its award.
 */
public class Escrutinio {

    @Expose
    private String type;
    @Expose
    private String winners;
    @Expose
    private String award;

    public String getType() {
        return type;
    }

    public String getWinners() {
        return winners;
    }

    public String getAward() {
        return award;
    }
}
