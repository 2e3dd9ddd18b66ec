/*
 * Mutable bean of three strings with plain getters and setters and no logic of its own.
 */
package com.gi.laquiniela.data;

/**
 * Plain holder for three message texts.
 */
public class ToastTexts {

    /**
     * All three stay null until their setters are called; the accessor names keep the underscore
     * form.
     */
    private String saved_coupon;
    private String empty_name_coupon;
    private String block_complete;

    public String getSaved_coupon() {
        return saved_coupon;
    }

    public void setSaved_coupon(String saved_coupon) {
        this.saved_coupon = saved_coupon;
    }

    public String getEmpty_name_coupon() {
        return empty_name_coupon;
    }

    public void setEmpty_name_coupon(String empty_name_coupon) {
        this.empty_name_coupon = empty_name_coupon;
    }

    public String getBlock_complete() {
        return block_complete;
    }

    public void setBlock_complete(String block_complete) {
        this.block_complete = block_complete;
    }
}
