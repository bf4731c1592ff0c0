package com.telvizo.genepanel.entities;

/**
 * A named genomic location (chromosome, start, stop) kept in the bookmark store, ungrouped (group id "Select")
 * or in the group its group id names.
 */
public class Bookmark {

	/**
	 * Chromosome, start and stop have no setters: a bookmark's location is fixed, and only its
	 * name and group change.
	 */
	private String chrName;
	private int start;
	private int stop;
	private String displayName;
	/**
	 * Matches the id of the group holding the bookmark; BookmarkGroup.setGroupID keeps the two
	 * equal.
	 */
	private String groupID;

	/**
	 * Creates a bookmark.
	 */
	public Bookmark(String chrName, int start, int stop, String displayName, String groupID) {
		this.chrName = chrName;
		this.start = start;
		this.stop = stop;
		this.displayName = displayName;
		this.groupID = groupID;
	}

	/** @return the chromosome name, e.g. chr1 */
	public String getChrName() {
		return chrName;
	}

	/** @return the start position */
	public int getStart() {
		return start;
	}

	/** @return the stop position */
	public int getStop() {
		return stop;
	}

	/** @return the name shown to the user */
	public String getDisplayName() {
		return displayName;
	}

	/** Sets the name shown to the user. */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** @return the id of the group, "Select" when ungrouped */
	public String getGroupID() {
		return groupID;
	}

	/** Sets the id of the group. */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	/**
	 * There is no equals, so lists find and remove a bookmark by identity. Two bookmarks with
	 * equal fields are distinct.
	 */
	@Override
	public String toString() {
		return displayName;
	}
}
