/*
 * Carries one round's data as read through Gson: an id, a name, a number, start and end dates kept
 * as unparsed strings, and a list of Escrutinio entries. Equality, hashing and the string form are
 * all built by commons-lang reflection over the instance fields. Any field added later therefore
 * joins them without further code.
 */
package com.gi.laquiniela.data;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Round {

    @Expose
    private Integer round_id;
    @Expose
    private String round_name;
    @Expose
    private Integer round_number;
    @Expose
    private String start_date;
    @Expose
    private String end_date;
    /**
     * The JSON key is escrutinio while the accessors are named getEscrutinios and setEscrutinios;
     * Gson reads and writes the field itself, not the accessors.
     */
    @Expose
    private List<Escrutinio> escrutinio;

    /**
     * @return The round_id
     */
    public Integer getRound_id() {
        return round_id;
    }

    /**
     * @param round_id The round_id
     */
    public void setRound_id(Integer round_id) {
        this.round_id = round_id;
    }

    /**
     * @return The round_name
     */
    public String getRound_name() {
        return round_name;
    }

    /**
     * @param round_name The round_name
     */
    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    /**
     * @return The round_number
     */
    public Integer getRound_number() {
        return round_number;
    }

    /**
     * @param round_number The round_number
     */
    public void setRound_number(Integer round_number) {
        this.round_number = round_number;
    }

    /**
     * @return The start_date
     */
    public String getStart_date() {
        return start_date;
    }

    /**
     * @param start_date The start_date
     */
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * @return The end_date
     */
    public String getEnd_date() {
        return end_date;
    }

    /**
     * @param end_date The end_date
     */
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * @return The escrutinio
     */
    public List<Escrutinio> getEscrutinios() {
        // Returns the stored list itself, so changes made through it alter this Round and its hash
        // code.
        return escrutinio;
    }

    /**
     * @param escrutinios The escrutinios
     */
    public void setEscrutinios(List<Escrutinio> escrutinios) {
        this.escrutinio = escrutinios;
    }


    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * The hash depends on every field, so a Round changed after being used as a HashSet entry or
     * HashMap key can no longer be found there.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Two Rounds are equal only when every field is equal, with the escrutinio lists compared by
     * List.equals. The result is false for null or for an object of an unrelated class.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
