package com.gi.skeletorlibrary.slidedmenu;

/**
 * A row of the sliding menu: a section header or an entry, with the descriptor it shows.
 */
public class SlidedMenuItem {

	public enum ItemType {
		section,
		subsection
	}

	private ItemType itemType;
	private SectionDescriptor section;
	private EntryDescriptor entry;

	public SlidedMenuItem(final ItemType itemType, final SectionDescriptor section) {
		this.itemType = itemType;
		this.section = section;
	}

	public SlidedMenuItem(final ItemType itemType, final EntryDescriptor entry) {
		this.itemType = itemType;
		this.entry = entry;
	}

	public ItemType getItemType() {
		return itemType;
	}

	/**
	 * @return the descriptor given to the constructor
	 */
	public Object getPayload() {
		return entry != null ? entry : section;
	}

	/**
	 * @return the descriptor's title string resource
	 */
	public int getTitle() {
		return entry != null ? entry.getTitleRes() : section.getTitleRes();
	}

	/**
	 * @return the entry's icon drawable resource, 0 for a section
	 */
	public int getIconRes() {
		return entry != null ? entry.getIconRes() : 0;
	}
}
