package com.gi.skeletorlibrary.actionbar;

import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * interface to pass to actionbar controller
 * so it can find elements
 */
public interface ActivityHost {

	/**
	 * ActionBarController calls this on reset, showText and every icon click, so it must not
	 * return null.
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * @return actionbar from activity
	 */
	public ActionBar getSupportActionBar();

	/**
	 * @return fragment manager
	 */
	public FragmentManager getSupportFragmentManager();
}
