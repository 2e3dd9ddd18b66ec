package com.gi.skeletorlibrary.slidedmenu;

/**
 * An entry of the sliding menu.
 */
public interface EntryDescriptor {

	public int getIconRes();

	public int getTitleRes();
}
