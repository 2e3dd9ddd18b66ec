package com.gi.laquiniela.common;

/**
 * State of the ticket screen shared between its screens.
 */
public class AppState {

    /**
     * Whether the ticket shown has been checked against its round's results.
     */
    public static boolean ticketChecked;
}
