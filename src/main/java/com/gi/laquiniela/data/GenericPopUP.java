package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

/**
 * The texts of a popup, as the config gives them.
 */
public class GenericPopUP {

    @Expose
    private String tittle;
    @Expose
    private String description;
    @Expose
    private String button;

    public String getTittle() {
        return tittle;
    }

    public String getDescription() {
        return description;
    }

    public String getButton() {
        return button;
    }
}
