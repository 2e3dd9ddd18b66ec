/*
 * Gson-mapped holder of three strings read from the keys urlStore, urlScheme and icon; it has no
 * logic, and a field stays null when its key is absent.
 */
package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

public class App {

	@Expose
	private String urlStore;
	@Expose
	private String urlScheme;
	@Expose
	private String icon;
	
	public String getUrlStore() {
		return urlStore;
	}
	public void setUrlStore(String urlStore) {
		this.urlStore = urlStore;
	}
	public String getUrlScheme() {
		return urlScheme;
	}
	public void setUrlScheme(String urlScheme) {
		this.urlScheme = urlScheme;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	
}
