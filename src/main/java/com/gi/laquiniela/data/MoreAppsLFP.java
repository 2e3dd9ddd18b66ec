package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The more-apps section of the menu: its title and its apps.
 */
public class MoreAppsLFP {

    @Expose
    private String name;
    @Expose
    private List<App> apps;

    public String getName() {
        return name;
    }

    public List<App> getApps() {
        return apps;
    }
}
