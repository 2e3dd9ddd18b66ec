package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

/**
 * Wraps a single status string, which stays null until set.
 */
public class Status {
    @Expose
    private String status;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
