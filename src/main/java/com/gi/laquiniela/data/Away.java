/*
 * Gson-mapped holder of one team's recent data: a Status list under the key last_results and a
 * Standings object under standings, with no logic.
 */
package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Away {


	@Expose
	private List<Status> last_results;
	@Expose
	private Standings standings;
	
	public List<Status> getLast_results() {
		return last_results;
	}
	public void setLast_results(List<Status> last_results) {
		this.last_results = last_results;
	}
	public Standings getStandings() {
		return standings;
	}
	public void setStandings(Standings standings) {
		this.standings = standings;
	}
	
	
	
}
