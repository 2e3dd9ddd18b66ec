package com.gi.laquiniela.data;

public class Stats {
    private Away away;
    private Local local;

    /**
     * @return The away
     */
    public Away getAway() {
        return away;
    }

    /**
     * @param away The away
     */
    public void setAway(Away away) {
        this.away = away;
    }

    /**
     * @return The local
     */
    public Local getLocal() {
        return local;
    }

    /**
     * @param local The local
     */
    public void setLocal(Local local) {
        this.local = local;
    }


}
