/*
 * Gson-mapped Integer values for one match, one for each sign and one for each goal option on each
 * side, with plain accessors and no checks on their range or sum.
 */
package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

/**
 * value1, valueX and value2 follow Bet's sign names, and the L and V groups follow BetPleno's
 * local and visit options.
 */
public class Percentage {

	/**
	 * Every value is boxed, so a key missing from the JSON leaves it null and unboxing it throws
	 * NullPointerException; the order of the fields here does not affect how keys are matched.
	 */
	@Expose
    private Integer value2;
	@Expose
    private Integer value1;
    @Expose
	private Integer valueX;
    @Expose
    private Integer value0L;
	@Expose
	private Integer value1L;
	@Expose
    private Integer value2L;
	@Expose
    private Integer valueML;
	@Expose
    private Integer value0V;
	@Expose
    private Integer value1V;
	@Expose
	private Integer value2V;
	@Expose
    private Integer valueMV;
	
	public Integer getValue2() {
		return value2;
	}
	public void setValue2(Integer value2) {
		this.value2 = value2;
	}
	public Integer getValue1() {
		return value1;
	}
	public void setValue1(Integer value1) {
		this.value1 = value1;
	}
	public Integer getValueX() {
		return valueX;
	}
	public void setValueX(Integer valueX) {
		this.valueX = valueX;
	}
	public Integer getValue0L() {
		return value0L;
	}
	/**
	 * The parameter differs from the field only in case, which is why the assignment needs no
	 * this; the other L and V setters follow the same pattern.
	 */
	public void setValue0L(Integer value0l) {
		value0L = value0l;
	}
	public Integer getValue1L() {
		return value1L;
	}
	public void setValue1L(Integer value1l) {
		value1L = value1l;
	}
	public Integer getValue2L() {
		return value2L;
	}
	public void setValue2L(Integer value2l) {
		value2L = value2l;
	}
	public Integer getValueML() {
		return valueML;
	}
	public void setValueML(Integer valueML) {
		this.valueML = valueML;
	}
	public Integer getValue0V() {
		return value0V;
	}
	public void setValue0V(Integer value0v) {
		value0V = value0v;
	}
	public Integer getValue1V() {
		return value1V;
	}
	public void setValue1V(Integer value1v) {
		value1V = value1v;
	}
	public Integer getValue2V() {
		return value2V;
	}
	public void setValue2V(Integer value2v) {
		value2V = value2v;
	}
	public Integer getValueMV() {
		return valueMV;
	}
	public void setValueMV(Integer valueMV) {
		this.valueMV = valueMV;
	}
		
	
}
