/*
 * Holds the signs chosen for one match (uno, x, dos), classifies the choice as simple, doble or
 * triple, and carries per-sign correctness flags set from outside. The type flags are refreshed
 * only by checkBetType, so a caller that changes a sign must call it again before reading them.
 */
package com.gi.laquiniela.data;

public class Bet {

	private boolean correct;
	private boolean correct1;
	private boolean correctX;
	private boolean correct2;
	
	
	private boolean uno;
	private boolean x;
	private boolean dos;
	
	private boolean simple;
	private boolean doble;
	private boolean triple;
	
	/**
	 * Derived on each call from the three per-sign flags: true when at least one of correct1,
	 * correctX and correct2 is set, e.g. only correctX true gives true.
	 */
	public boolean isCorrect() {
		return  correct1||correct2||correctX;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	/**
	 * The simple, doble and triple flags stay false after construction until checkBetType runs.
	 */
	public Bet(boolean uno, boolean x, boolean dos) {
		super();
		this.uno = uno;
		this.x = x;
		this.dos = dos;
		
		
	}
	
	/**
	 * True when at least one sign is chosen; a bet with none of the three is invalid.
	 */
	public boolean isValidBet(){
		return isUno() || isX() || isDos();
	}
	
	/**
	 * Counts the chosen signs and sets exactly one type flag: one sign gives simple, two give
	 * doble, three give triple. For example, uno and dos chosen gives a count of 2 and doble; a
	 * count of zero clears all three.
	 */
	public void checkBetType(){
		int numberBet=0;
		if (isUno()==true){
			numberBet++;
		}
		if (isX()==true){
			numberBet++;
		}
		if (isDos()==true){
			numberBet++;
		}
		if (numberBet==1){
			setSimple(true);
			setDoble(false);
			setTriple(false);
		}
		if (numberBet==2){
			setSimple(false);
			setDoble(true);
			setTriple(false);
		}
		if (numberBet==3){
			setSimple(false);
			setDoble(false);
			setTriple(true);
		}
		if (numberBet==0){
			setSimple(false);
			setDoble(false);
			setTriple(false);
		}
		
	}

	public boolean isUno() {
		return uno;
	}

	public void setUno(boolean uno) {
		this.uno = uno;
	}

	public boolean isX() {
		return x;
	}

	public void setX(boolean x) {
		this.x = x;
	}

	public boolean isDos() {
		return dos;
	}

	public void setDos(boolean dos) {
		this.dos = dos;
	}

	public boolean isSimple() {
		return simple;
	}

	public void setSimple(boolean simple) {
		this.simple = simple;
	}

	public boolean isDoble() {
		return doble;
	}

	public void setDoble(boolean doble) {
		this.doble = doble;
	}

	public boolean isTriple() {
		return triple;
	}

	public void setTriple(boolean triple) {
		this.triple = triple;
	}

	public boolean isCorrect1() {
		return correct1;
	}

	public void setCorrect1(boolean correct1) {
		this.correct1 = correct1;
	}

	public boolean isCorrectX() {
		return correctX;
	}

	public void setCorrectX(boolean correctX) {
		this.correctX = correctX;
	}

	public boolean isCorrect2() {
		return correct2;
	}

	public void setCorrect2(boolean correct2) {
		this.correct2 = correct2;
	}
	

}
