package com.gi.laquiniela.data;

import com.google.a.a.a_2;

import java.util.List;

public class LastResults {

	@a_2
	private List<Status> statusList;

	/**
	 * The accessors are named status while the field is statusList.
	 */
	public List<Status> getStatus() {
		return statusList;
	}

	public void setStatus(List<Status> status) {
		this.statusList = status;
	}
	
	
}
