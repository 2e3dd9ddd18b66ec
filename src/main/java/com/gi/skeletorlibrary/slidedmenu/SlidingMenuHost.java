package com.gi.skeletorlibrary.slidedmenu;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * An activity that holds a sliding menu.
 */
public interface SlidingMenuHost {

	public SlidingMenu getSlidingMenu();
}
