/*
 * Gson-mapped remote configuration: endpoint URLs for rounds and round details, the bet price,
 * purchase and debug switches, refresh timing, live match states, share text, and nested toast,
 * popup and more-apps sections. It has no logic beyond accessors, and under Gson's default naming
 * each JSON key matches its field name exactly as written, capitals included.
 */
package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Config {
		    
	@Expose
    private List<MenuLink> menuLinks = new ArrayList<MenuLink>();
	@Expose
    private String URLRounds;	
	@Expose
    private String URLActualRound;
	@Expose
	private String URLOpenActualRound;
	@Expose
	private String URLLiveActualRound;
	@Expose
	private String URLRoundDetail;
	@Expose
	private String URLS3TeamShield;
	@Expose
	private String URLCouponPreload;
	/**
	 * Boxed, so a missing key leaves it null and unboxing it to a double throws
	 * NullPointerException; RefreshModelTime behaves the same way.
	 */
	@Expose
    private Double betPrice;
	/**
	 * Primitive, so a missing key leaves it false, as with DEBUG.
	 */
	@Expose
	private boolean purchaseActive;
	@Expose
	private Integer RefreshModelTime;
	@Expose
	private List<String> LiveMatchStatus;
	@Expose
	private String shareText;
	@Expose
	private boolean DEBUG;
	@Expose
	private ToastTexts toast;
	@Expose
	private Popup popups;
	@Expose
	private String PreferencesVersion;
	/**
	 * The field has the same name as its type, so the setter assigns it without this and relies on
	 * the parameter name differing in case.
	 */
	@Expose
	private MoreAppsLFP MoreAppsLFP;
	
	public MoreAppsLFP getMoreAppsLFP() {
		return MoreAppsLFP;
	}

	public void setMoreAppsLFP(MoreAppsLFP moreAppsLFP) {
		MoreAppsLFP = moreAppsLFP;
	}

	public Popup getPopups() {
		return popups;
	}

	public void setPopups(Popup popups) {
		this.popups = popups;
	}

	public ToastTexts getToast() {
		return toast;
	}

	public void setToast(ToastTexts toast) {
		this.toast = toast;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getPreferencesVersion() {
		return PreferencesVersion;
	}

	public void setPreferencesVersion(String preferencesVersion) {
		PreferencesVersion = preferencesVersion;
	}

	public boolean isDEBUG() {
		return DEBUG;
	}

	public void setDEBUG(boolean dEBUG) {
		DEBUG = dEBUG;
	}

	public String getURLRounds() {
		return URLRounds;
	}

	public String getURLActualRound() {
		return URLActualRound;
	}
	
	/**
	 * betPrice, RefreshModelTime and menuLinks have getters but no setters, so only
	 * deserialization or the field initializer fills them.
	 */
	public Double getBetPrice() {
		return betPrice;
	}	
  
	public Integer getRefreshModelTime() {
		return RefreshModelTime;
	}

	public List<MenuLink> getMenuLinks() {
		return menuLinks;
	}

	public List<String> getLiveMatchStatus() {
		return LiveMatchStatus;
	}

	public void setLiveMatchStatus(List<String> liveMatchStatus) {
		LiveMatchStatus = liveMatchStatus;
	}

	public void setURLRounds(String uRLRounds) {
		URLRounds = uRLRounds;
	}

	public void setURLActualRound(String uRLActualRound) {
		URLActualRound = uRLActualRound;
	}

	public String getURLOpenActualRound() {
		return URLOpenActualRound;
	}

	public void setURLOpenActualRound(String uRLOpenActualRound) {
		URLOpenActualRound = uRLOpenActualRound;
	}

	public String getURLLiveActualRound() {
		return URLLiveActualRound;
	}

	public void setURLLiveActualRound(String uRLLiveActualRound) {
		URLLiveActualRound = uRLLiveActualRound;
	}

	public String getURLRoundDetail() {
		return URLRoundDetail;
	}

	public void setURLRoundDetail(String uRLRoundDetail) {
		URLRoundDetail = uRLRoundDetail;
	}

	public String getURLS3TeamShield() {
		return URLS3TeamShield;
	}

	public void setURLS3TeamShield(String uRLS3TeamShield) {
		URLS3TeamShield = uRLS3TeamShield;
	}

	public String getURLCouponPreload() {
		return URLCouponPreload;
	}

	public void setURLCouponPreload(String uRLCouponPreload) {
		URLCouponPreload = uRLCouponPreload;
	}

	public boolean isPurchaseActive() {
		return purchaseActive;
	}

	public void setPurchaseActive(boolean purchaseActive) {
		this.purchaseActive = purchaseActive;
	}
    
    
}
