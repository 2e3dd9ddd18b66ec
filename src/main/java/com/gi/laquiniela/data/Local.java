package com.gi.laquiniela.data;

/**
 * The home team's stats, the same shape as Away.
 */
public class Local extends Away {
}
