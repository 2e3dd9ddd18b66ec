/*
 * Gson-mapped wrapper for one Status list, stored in statusList but reached through getStatus and
 * setStatus.
 */
package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LastResults {

	@Expose
	private List<Status> statusList;

	public List<Status> getStatus() {
		return statusList;
	}

	public void setStatus(List<Status> status) {
		this.statusList = status;
	}
	
	
}
