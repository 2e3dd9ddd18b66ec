/*
 * Groups eight GenericPopUP entries, one per field, each read or replaced through its own getter
 * and setter. Under Gson's default naming the field names are the JSON keys. The @Expose marks
 * matter only when the Gson instance excludes unmarked fields, and all eight here are marked. An
 * entry whose key is missing from the input stays null, so callers must check each getter's result
 * before using it.
 */
package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

/**
 * Holds one popup definition per coupon situation.
 */
public class Popup {
    @Expose
    private GenericPopUP buy_coupon;
    @Expose
    private GenericPopUP new_coupon;
    @Expose
    private GenericPopUP save_coupon;
    @Expose
    private GenericPopUP many_combinations;
    @Expose
    private GenericPopUP edit_coupon;
    @Expose
    private GenericPopUP edit_live_coupon;
    @Expose
    private GenericPopUP incorrect_combinations;
    @Expose
    private GenericPopUP exit_edit_coupon;

    /**
     * Leaves all eight entries null until deserialization or the setters fill them.
     */
    public Popup() {
    }


    public GenericPopUP getBuy_coupon() {
        return buy_coupon;
    }

    /**
     * The parameter is named buy, but the value is stored in buy_coupon.
     */
    public void setBuy_coupon(GenericPopUP buy) {
        this.buy_coupon = buy;
    }

    public GenericPopUP getNew_coupon() {
        return new_coupon;
    }

    public void setNew_coupon(GenericPopUP new_coupon) {
        this.new_coupon = new_coupon;
    }

    public GenericPopUP getSave_coupon() {
        return save_coupon;
    }

    public void setSave_coupon(GenericPopUP save_coupon) {
        this.save_coupon = save_coupon;
    }

    public GenericPopUP getMany_combinations() {
        return many_combinations;
    }

    public void setMany_combinations(GenericPopUP many_combinations) {
        this.many_combinations = many_combinations;
    }

    public GenericPopUP getEdit_coupon() {
        return edit_coupon;
    }

    public void setEdit_coupon(GenericPopUP edit_coupon) {
        this.edit_coupon = edit_coupon;
    }

    public GenericPopUP getEdit_live_coupon() {
        return edit_live_coupon;
    }

    public void setEdit_live_coupon(GenericPopUP edit_live_coupon) {
        this.edit_live_coupon = edit_live_coupon;
    }

    public GenericPopUP getIncorrect_combinations() {
        return incorrect_combinations;
    }

    public void setIncorrect_combinations(GenericPopUP incorrect_combinations) {
        this.incorrect_combinations = incorrect_combinations;
    }

    public GenericPopUP getExit_edit_coupon() {
        return exit_edit_coupon;
    }

    public void setExit_edit_coupon(GenericPopUP exit_edit_coupon) {
        this.exit_edit_coupon = exit_edit_coupon;
    }
}
