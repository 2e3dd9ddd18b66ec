package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of past rounds, oldest first as the server sends it.
 */
public class RoundsList {

    @Expose
    private List<Rounds> rounds = new ArrayList<Rounds>();

    public List<Rounds> getRounds() {
        return rounds;
    }
}
