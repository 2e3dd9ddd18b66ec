package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

public class Rounds {
    private static final String TAG = Rounds.class.getSimpleName();
    @Expose
    private String date;
    @Expose
    private String round_selae;

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return The round_selae
     */
    public String getRoundSelae() {
        return round_selae;
    }

    /**
     * @param round_selae The round_selae
     */
    public void setRoundSelae(String round_selae) {
        this.round_selae = round_selae;
    }
}
