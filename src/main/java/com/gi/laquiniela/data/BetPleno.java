/*
 * Holds a goal-count bet for one match, with four options per side (cero, uno, dos, m) for the
 * local and the visiting team. It counts how many options are chosen and combines per-side
 * correctness flags set from outside into one result. The counters are cached: checkNumberOfBets
 * recomputes them, and the getters return only what the last call or setter left, so a change of
 * options needs a new call first.
 */
package com.gi.laquiniela.data;

public class BetPleno {
	private boolean correct;
	private boolean correctLocal;
	private boolean correctVisit;
	private boolean correctLoca10;
	private boolean correctLoca11;
	private boolean correctLoca12;
	private boolean correctLoca1M;
	private boolean correctVisit0;
	private boolean correctVisit1;
	private boolean correctVisit2;
	private boolean correctVisitM;
	
	
	private boolean local_cero;
	private boolean local_uno;
	private boolean local_dos;
	private boolean local_m;
	
	private boolean visit_cero;
	private boolean visit_uno;
	private boolean visit_dos;
	private boolean visit_m;
	
	private int numberOfBets;
	private int numberOfBetsLocal;
	private int numberOfBetsVisit;
	
	/**
	 * Reads only the two side flags, so the bet counts as correct only when both correctLocal and
	 * correctVisit are true; per-option flags such as correctVisit2 do not enter the result.
	 */
	public boolean isCorrect() {
		boolean correct = correctVisit && correctLocal;
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	/**
	 * Valid only when each side has at least one option chosen; e.g. local_uno alone, with no
	 * visit option, is invalid.
	 */
	public boolean isValidBet(){
		return (isLocal_cero()||isLocal_uno()||isLocal_dos()||isLocal_m())&&(isVisit_cero()||isVisit_uno()||isVisit_dos()||isVisit_m());
	}
	
	/**
	 * Resets all three counters first so that repeated calls do not accumulate, then counts each
	 * side on its own, giving 0 to 4 per side and 0 to 8 in total.
	 */
	public int checkNumberOfBets(){
		
		numberOfBets=0;
		numberOfBetsLocal=0;
		numberOfBetsVisit=0;
		if(local_cero==true){
			numberOfBetsLocal++;
		}
		if(local_uno==true){
			numberOfBetsLocal++;
		}
		if(local_dos==true){
			numberOfBetsLocal++;
		}
		if(local_m==true){
			numberOfBetsLocal++;
		}
		if(visit_cero==true){
			numberOfBetsVisit++;
		}
		if(visit_uno==true){
			numberOfBetsVisit++;
		}
		if(visit_dos==true){
			numberOfBetsVisit++;
		}
		if(visit_m==true){
			numberOfBetsVisit++;
		}
		
		// For example, local_cero and local_m with visit_uno gives 2 + 1 = 3, which is stored and
		// returned.
		numberOfBets=numberOfBetsLocal+numberOfBetsVisit;
		return numberOfBets;
	}
	
	/**
	 * Returns the value from the last checkNumberOfBets or setter call, not a fresh count; it is 0
	 * on a new instance.
	 */
	public int getNumberOfBets() {
		return numberOfBets;
	}

	/**
	 * Overwriting this changes neither the chosen options nor the per-side counters, so the total
	 * can disagree with them until checkNumberOfBets runs again.
	 */
	public void setNumberOfBets(int numberOfBets) {
		this.numberOfBets = numberOfBets;
	}

	public boolean isLocal_cero() {
		return local_cero;
	}

	public void setLocal_cero(boolean local_cero) {
		this.local_cero = local_cero;
	}

	public boolean isLocal_uno() {
		return local_uno;
	}

	public void setLocal_uno(boolean local_uno) {
		this.local_uno = local_uno;
	}

	public boolean isLocal_dos() {
		return local_dos;
	}

	public void setLocal_dos(boolean local_dos) {
		this.local_dos = local_dos;
	}

	public boolean isLocal_m() {
		return local_m;
	}

	public void setLocal_m(boolean local_m) {
		this.local_m = local_m;
	}

	public boolean isVisit_cero() {
		return visit_cero;
	}

	public void setVisit_cero(boolean visit_cero) {
		this.visit_cero = visit_cero;
	}

	public boolean isVisit_uno() {
		return visit_uno;
	}

	public void setVisit_uno(boolean visit_uno) {
		this.visit_uno = visit_uno;
	}

	public boolean isVisit_dos() {
		return visit_dos;
	}

	public void setVisit_dos(boolean visit_dos) {
		this.visit_dos = visit_dos;
	}

	public boolean isVisit_m() {
		return visit_m;
	}

	public void setVisit_m(boolean visit_m) {
		this.visit_m = visit_m;
	}
	

	public int getNumberOfBetsLocal() {
		return numberOfBetsLocal;
	}

	public void setNumberOfBetsLocal(int numberOfBetsLocal) {
		this.numberOfBetsLocal = numberOfBetsLocal;
	}

	public int getNumberOfBetsVisit() {
		return numberOfBetsVisit;
	}

	public void setNumberOfBetsVisit(int numberOfBetsVisit) {
		this.numberOfBetsVisit = numberOfBetsVisit;
	}

	public boolean isCorrectLocal() {
		return correctLocal;
	}

	public void setCorrectLocal(boolean correctLocal) {
		this.correctLocal = correctLocal;
	}

	public boolean isCorrectVisit() {
		return correctVisit;
	}

	public void setCorrectVisit(boolean correctVisit) {
		this.correctVisit = correctVisit;
	}

	public boolean isCorrectLoca10() {
		return correctLoca10;
	}

	public void setCorrectLoca10(boolean correctLoca10) {
		this.correctLoca10 = correctLoca10;
	}

	public boolean isCorrectLoca11() {
		return correctLoca11;
	}

	public void setCorrectLoca11(boolean correctLoca11) {
		this.correctLoca11 = correctLoca11;
	}

	public boolean isCorrectLoca12() {
		return correctLoca12;
	}

	public void setCorrectLoca12(boolean correctLoca12) {
		this.correctLoca12 = correctLoca12;
	}

	public boolean isCorrectLoca1M() {
		return correctLoca1M;
	}

	public void setCorrectLoca1M(boolean correctLoca1m) {
		this.correctLoca1M = correctLoca1m;
	}

	public boolean isCorrectVisit0() {
		return correctVisit0;
	}

	public void setCorrectVisit0(boolean correctVisit0) {
		this.correctVisit0 = correctVisit0;
	}

	public boolean isCorrectVisit1() {
		return correctVisit1;
	}

	public void setCorrectVisit1(boolean correctVisit1) {
		this.correctVisit1 = correctVisit1;
	}

	public boolean isCorrectVisit2() {
		return correctVisit2;
	}

	public void setCorrectVisit2(boolean correctVisit2) {
		this.correctVisit2 = correctVisit2;
	}

	public boolean isCorrectVisitM() {
		return correctVisitM;
	}

	public void setCorrectVisitM(boolean correctVisitM) {
		this.correctVisitM = correctVisitM;
	}
}
