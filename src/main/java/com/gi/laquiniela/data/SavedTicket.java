/*
 * Holds a saved ticket's name, combinations text, price and success count. The fields are
 * package-private, so classes in this package can read them directly without the accessors.
 */
package com.gi.laquiniela.data;

public class SavedTicket {

    String name;
    String combinations;
    Float price;
    Integer successes;

    /**
     * Leaves all four boxed fields null, so unboxing the result of getPrice or getSuccesses then
     * throws NullPointerException.
     */
    public SavedTicket() {
    }

    public SavedTicket(String name, String combinations, Float price, Integer successes) {
        this.name = name;
        this.combinations = combinations;
        this.price = price;
        this.successes = successes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCombinations() {
        return combinations;
    }

    public void setCombinations(String combinations) {
        this.combinations = combinations;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getSuccesses() {
        return successes;
    }

    public void setSuccesses(Integer successes) {
        this.successes = successes;
    }
}
