package com.gi.skeletorlibrary.slidedmenu;

/**
 * A section (header) of the sliding menu.
 */
public interface SectionDescriptor {

	public int getType();

	public int getTitleRes();
}
