package com.telvizo.ui.utility;

import com.telvizo.genepanel.entities.Bookmark;
import com.telvizo.genepanel.entities.Bookmarks;
import com.telvizo.gui.util.BrowserPanelKeys;
import com.telvizo.gui.util.CytoSeqUtil;

/**
 * Saving bookmarks made without a dialog, e.g. for every feature of a track.
 */
public class MBUtility {

	/**
	 * Saves a bookmark in its file and adds it to the store, creating its group when new. A bookmark whose name is
	 * already used is skipped, so names stay unique. May be called from any thread.
	 */
	public static void saveBookMarkAndAddInList(Bookmark b) {
		Bookmarks store = Bookmarks.getInstance();
		// The name check, the group creation and the save run under the store's monitor, so two
		// callers here cannot both pass the check for one name.
		synchronized (store) {
			if (store.isBookMarkNameUsed(b.getDisplayName())) {
				return;
			}
			// SELECT means no group, so no group is created for it.
			if (!b.getGroupID().equalsIgnoreCase(BrowserPanelKeys.SELECT) && store.getBookMarkGroup(b.getGroupID()) == null) {
				store.addBookMarkGroup(b.getGroupID());
			}
			CytoSeqUtil.saveBookmarkInFile(b);
		}
	}
}
