package com.telvizo.genepanel.entities;

import com.telvizo.gui.util.BrowserPanelKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of bookmarks. Groups the user adds have the id "BMGRP_" + name; other ids (e.g. "GENE BOOKMARKS")
 * are shown as they are.
 */
public class BookmarkGroup {

	private String groupID;
	private final List<Bookmark> bookmarks = new ArrayList<Bookmark>();

	/**
	 * Creates an empty group.
	 */
	public BookmarkGroup(String groupID) {
		this.groupID = groupID;
	}

	/** @return the group id */
	public String getGroupID() {
		return groupID;
	}

	/** Gives the group and its bookmarks a new id. */
	public synchronized void setGroupID(String groupID) {
		// The bookmarks take the new id too, so they are saved under it.
		this.groupID = groupID;
		for (Bookmark bookmark : bookmarks) {
			bookmark.setGroupID(groupID);
		}
	}

	/** @return the name shown to the user */
	public String getGroupName() {
		return getGroupName(groupID);
	}

	/** @return the name shown for a group id */
	public static String getGroupName(String groupID) {
		// E.g. "BMGRP_Favourites" is shown as "Favourites". A null id throws NullPointerException.
		return groupID.startsWith(BrowserPanelKeys.GROUP_ID_BMGRP_) ? groupID.substring(BrowserPanelKeys.GROUP_ID_BMGRP_.length()) : groupID;
	}

	/** Adds a bookmark to the group (in memory). */
	public synchronized void addBookMarkToGroup(Bookmark b) {
		// Duplicates are not checked; the same bookmark can be added twice.
		bookmarks.add(b);
	}

	/** Removes a bookmark from the group (in memory). */
	public synchronized boolean removeBookMark(Bookmark b) {
		return bookmarks.remove(b);
	}

	/** @return a copy of the group's bookmarks */
	public synchronized List<Bookmark> getBookMarks() {
		// A copy, so callers can iterate while the group is changed.
		return new ArrayList<Bookmark>(bookmarks);
	}

	@Override
	public String toString() {
		return getGroupName();
	}
}
