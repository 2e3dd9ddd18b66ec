package com.gi.laquiniela.data;

import com.google.a.a.a_2;

/**
 * Wraps a single status string, which stays null until set.
 */
public class Status {
    @a_2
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
