package com.telvizo.genepanel.entities;

import com.telvizo.gui.util.BrowserPanelKeys;
import com.telvizo.gui.util.CytoSeqUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bookmark store: the ungrouped bookmarks of LOCATION_BOOKMARK_DATA_FILE (lines chr, start, stop, name) and the
 * groups of GROUP_BOOKMARK_DATA_FILE (lines group id, chr, start, stop, name; a line with only a group id declares
 * a group), both tab separated in the user's settings folder as {@link CytoSeqUtil#getBookMarkLine} writes them.
 * New bookmarks are appended by {@link CytoSeqUtil#saveBookmarkInFile}; renames and deletions rewrite the files.
 */
public class Bookmarks {

	/**
	 * Created and loaded on the first getInstance call; all callers share it.
	 */
	private static Bookmarks instance;

	private final List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	private final Map<String, BookmarkGroup> groups = new LinkedHashMap<String, BookmarkGroup>();

	/**
	 * @return the store, loaded from the files on first use
	 */
	public static synchronized Bookmarks getInstance() {
		if (instance == null) {
			instance = new Bookmarks();
			instance.load();
		}
		return instance;
	}

	/**
	 * (Re)loads the bookmarks and groups from the files.
	 */
	public synchronized void load() {
		// Clearing first makes a reload replace the store's content instead of adding to it.
		bookmarks.clear();
		groups.clear();
		for (String line : readLines("LOCATION_BOOKMARK_DATA_FILE")) {
			String[] f = line.split(BrowserPanelKeys.TAB);
			// Lines with another field count are dropped. A start or stop that is not a number
			// throws NumberFormatException out of load.
			if (f.length == 4) {
				bookmarks.add(new Bookmark(f[0], Integer.parseInt(f[1].trim()), Integer.parseInt(f[2].trim()), f[3], BrowserPanelKeys.SELECT));
			}
		}
		for (String line : readLines("GROUP_BOOKMARK_DATA_FILE")) {
			String[] f = line.split(BrowserPanelKeys.TAB);
			// The first field always names a group, so a bookmark line of an undeclared group
			// creates that group. The LinkedHashMap keeps file order, which save writes back.
			BookmarkGroup group = groups.computeIfAbsent(f[0], BookmarkGroup::new);
			// A line with another field count only declares its group.
			if (f.length == 5) {
				group.addBookMarkToGroup(new Bookmark(f[1], Integer.parseInt(f[2].trim()), Integer.parseInt(f[3].trim()), f[4], f[0]));
			}
		}
	}

	private static List<String> readLines(String key) {
		List<String> lines = new ArrayList<String>();
		File file = CytoSeqUtil.getSettingsFile(CytoSeqUtil.getProperty(key));
		if (file.exists()) {
			try {
				// a malformed byte is read as U+FFFD: failing the whole read would let the next save wipe the file
				for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\r\n|\r|\n")) {
					// Blank lines are skipped, so empty lines in a file make no record.
					if (!line.trim().isEmpty()) {
						lines.add(line);
					}
				}
			} catch (IOException e) {
				// A failed read returns what was gathered, often nothing, and the next save
				// rewrites the file from memory.
				e.printStackTrace();
			}
		}
		return lines;
	}

	/**
	 * Writes all bookmarks and groups to the files, replacing their content.
	 */
	public synchronized void save() {
		StringBuilder located = new StringBuilder();
		for (Bookmark b : bookmarks) {
			located.append(line(b));
		}
		StringBuilder grouped = new StringBuilder();
		for (BookmarkGroup group : groups.values()) {
			// Every group's declaration is written, so empty groups survive a reload.
			grouped.append(BrowserPanelKeys.NEW_LINE).append(group.getGroupID());
			for (Bookmark b : group.getBookMarks()) {
				grouped.append(line(b));
			}
		}
		// Both files are replaced, not appended to. A write error is only printed, and memory and
		// file then differ.
		write("LOCATION_BOOKMARK_DATA_FILE", located.toString());
		write("GROUP_BOOKMARK_DATA_FILE", grouped.toString());
	}

	private static String line(Bookmark b) {
		return CytoSeqUtil.getBookMarkLine(b.getChrName(), String.valueOf(b.getStart()), String.valueOf(b.getStop()), b.getDisplayName(), b.getGroupID());
	}

	private static void write(String key, String data) {
		File file = CytoSeqUtil.getSettingsFile(CytoSeqUtil.getProperty(key));
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds a bookmark by one of its fields, numbered as in a group-file line: 1 group id, 2 chromosome, 3 start,
	 * 4 stop, 5 name. Comparison ignores case.
	 *
	 * @return the first match or null
	 */
	public synchronized Bookmark getBookMark(String text, int field) {
		for (Bookmark b : getAllBookMarks()) {
			// The array follows the field numbering, so a field outside 1 to 5 throws, and so does
			// a null name or group id. E.g. getBookMark("chr1", 2) gives the first bookmark on
			// chr1, ungrouped ones first.
			String[] f = { b.getGroupID(), b.getChrName(), String.valueOf(b.getStart()), String.valueOf(b.getStop()), b.getDisplayName() };
			if (f[field - 1].equalsIgnoreCase(text)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * @return true when a bookmark of this name exists (names are unique, case ignored)
	 */
	public boolean isBookMarkNameUsed(String name) {
		// Only the given name is trimmed; the stored names are compared as they are.
		return getBookMark(name.trim(), 5) != null;
	}

	/** @return the group of this id or null */
	public synchronized BookmarkGroup getBookMarkGroup(String groupId) {
		return groups.get(groupId);
	}

	/** Adds an ungrouped bookmark (in memory; the caller appends it to the file). */
	public synchronized void addBookMark(Bookmark b) {
		// Names are not checked here; callers use isBookMarkNameUsed first.
		bookmarks.add(b);
	}

	/**
	 * Adds an empty group and appends its declaration to the group file.
	 *
	 * @return the new group, or null when the id is taken
	 */
	public synchronized BookmarkGroup addBookMarkGroup(String groupId) {
		// A taken id leaves the store and the file unchanged.
		if (groups.containsKey(groupId)) {
			return null;
		}
		BookmarkGroup group = new BookmarkGroup(groupId);
		groups.put(groupId, group);
		// Appending writes only the declaration line instead of rewriting both files.
		CytoSeqUtil.appendDataInFile(CytoSeqUtil.getProperty("GROUP_BOOKMARK_DATA_FILE"), BrowserPanelKeys.NEW_LINE + groupId, true);
		return group;
	}

	/** @return a copy of the ungrouped bookmarks */
	public synchronized List<Bookmark> getBookMarks() {
		return new ArrayList<Bookmark>(bookmarks);
	}

	/** @return a copy of the groups */
	public synchronized List<BookmarkGroup> getBookMarkGroups() {
		return new ArrayList<BookmarkGroup>(groups.values());
	}

	/** @return the ungrouped bookmarks followed by those of every group */
	public synchronized List<Bookmark> getAllBookMarks() {
		List<Bookmark> all = new ArrayList<Bookmark>(bookmarks);
		for (BookmarkGroup group : groups.values()) {
			all.addAll(group.getBookMarks());
		}
		return all;
	}

	/** Renames a bookmark and saves. */
	public synchronized void renameBookMark(Bookmark b, String name) {
		b.setDisplayName(name);
		save();
	}

	/** Gives a group a new id and saves. */
	public synchronized void renameBookMarkGroup(BookmarkGroup group, String groupId) {
		// Must run before setGroupID, which changes the key. If the new id is already used, that
		// group is replaced in the map and is gone after the save. The renamed group moves to the
		// end of the order.
		groups.remove(group.getGroupID());
		group.setGroupID(groupId);
		groups.put(groupId, group);
		save();
	}

	/** Removes bookmarks and saves. */
	public synchronized void removeBookMarks(List<Bookmark> list) {
		for (Bookmark b : list) {
			// The ungrouped list is tried first, then the group named by the bookmark's own group
			// id. A bookmark found in neither place is skipped.
			if (!bookmarks.remove(b) && groups.containsKey(b.getGroupID())) {
				groups.get(b.getGroupID()).removeBookMark(b);
			}
		}
		save();
	}

	/** Removes a group with its bookmarks and saves. */
	public synchronized void removeBookMarkGroup(BookmarkGroup group) {
		// The group's bookmarks are kept only in the group, so they go with it.
		groups.remove(group.getGroupID());
		save();
	}
}
