package com.telvizo.ui.utility;

import com.telvizo.genepanel.entities.Bookmark;
import com.telvizo.genepanel.entities.BookmarkGroup;
import com.telvizo.genepanel.entities.Bookmarks;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.BrowserPanelKeys;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adding bookmarks and bookmark groups through small dialogs, and loading the bookmark store.
 */
public class BookmarkUtility {

	/**
	 * Asks the name and group of a bookmark of the given location (the current location when null) and saves it.
	 */
	public static void addBookmark(savant.util.Bookmark b) {
		GenomicLocationController glc = GenomicLocationController.getInstance();
		if (b == null) {
			showAddBookmarkDialog(null, Messages.getMessage(BPMessageKeys.ADD_BOOKMARK_TEXT), glc.getChrName(), glc.getStart(), glc.getStop());
		} else {
			// The location is the reference name and the two range ends of the given bookmark.
			showAddBookmarkDialog(null, Messages.getMessage(BPMessageKeys.ADD_BOOKMARK_TEXT), b.getReference(), b.getRange().getFrom(), b.getRange().getTo());
		}
	}

	/**
	 * Loads the bookmark store from its files.
	 */
	public static void initiateBookmarkForOneSeqBrowser() {
		Bookmarks.getInstance().load();
	}

	/**
	 * Shows the bookmark form filled with the given location, named after it.
	 *
	 * @return the saved bookmark, or null when cancelled
	 */
	public static Bookmark showAddBookmarkDialog(Component parent, String title, String chr, int start, int stop) {
		// The suggested name is built from the location by createTrackDisplayName.
		return showAddBookmarkDialog(parent, title, chr, String.valueOf(start), String.valueOf(stop), CytoSeqUtil.createTrackDisplayName(chr, start, stop));
	}

	/**
	 * Shows a form (name, chromosome, start, stop, group) with the given texts until the input is valid and the
	 * name unused, then saves the bookmark.
	 *
	 * @return the saved bookmark, or null when cancelled
	 */
	public static Bookmark showAddBookmarkDialog(Component parent, String title, String chr, String start, String stop, String displayName) {
		JTextField name = new JTextField(displayName, 20);
		JComboBox<String> chrCombo = new JComboBox<String>(GenomicLocationController.getInstance().getAllChromosomeNames());
		// The combo box is not editable, so a name that is not in the list leaves the selection
		// unchanged.
		chrCombo.setSelectedItem(chr);
		JTextField startField = new JTextField(start);
		JTextField stopField = new JTextField(stop);
		JComboBox<Object> groupCombo = new JComboBox<Object>();
		// The first entry is a plain string, not a BookmarkGroup. The instanceof check below maps
		// it to SELECT, meaning no group.
		groupCombo.addItem(Messages.getMessage(BPMessageKeys.DEFAULT_BOOKMARKS));
		for (BookmarkGroup group : Bookmarks.getInstance().getBookMarkGroups()) {
			groupCombo.addItem(group);
		}
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
		form.add(new JLabel(Messages.getMessage(BPMessageKeys.NAME_TEXT)));
		form.add(name);
		form.add(new JLabel(Messages.getMessage(BPMessageKeys.CHROMOSOME_COLUMN_TEXT)));
		form.add(chrCombo);
		form.add(new JLabel(Messages.getMessage(BPMessageKeys.START_COLUMN_TEXT)));
		form.add(startField);
		form.add(new JLabel(Messages.getMessage(BPMessageKeys.STOP_COLUMN_TEXT)));
		form.add(stopField);
		form.add(new JLabel(Messages.getMessage(BPMessageKeys.GROUP_TEXT)));
		form.add(groupCombo);
		Object[] options = { Messages.getMessage(BPMessageKeys.SAVE_BOOKMARK_TEXT), Messages.getMessage(BPMessageKeys.CANCEL_TEXT) };
		// Option 0 is Save. After an error the same form is shown again with the user's input
		// kept. Cancel, or closing the form (-1), returns null.
		while (JOptionPane.showOptionDialog(parent, form, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]) == 0) {
			String text = name.getText().trim();
			int from, to;
			try {
				// Both fields must parse as plain ints, so for example "1,000" is rejected.
				from = Integer.parseInt(startField.getText().trim());
				to = Integer.parseInt(stopField.getText().trim());
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(parent, Messages.getMessage(BPMessageKeys.PROVIDE_VALID_lOCATION_BOOKMARK_GENE), Messages.getMessage(BPMessageKeys.ERROR_TEXT), JOptionPane.ERROR_MESSAGE);
				continue;
			}
			if (text.isEmpty() || Bookmarks.getInstance().isBookMarkNameUsed(text)) {
				JOptionPane.showMessageDialog(parent, Messages.getMessage(text.isEmpty() ? BPMessageKeys.INPUT_NAME_MESSAGE : BPMessageKeys.BOOKMARK_ALREADY_EXIST), Messages.getMessage(BPMessageKeys.ERROR_TEXT), JOptionPane.ERROR_MESSAGE);
				continue;
			}
			Object group = groupCombo.getSelectedItem();
			String groupId = group instanceof BookmarkGroup ? ((BookmarkGroup) group).getGroupID() : BrowserPanelKeys.SELECT;
			// Reversed ends are swapped: entering start 500 and stop 200 saves 200–500.
			Bookmark bookmark = new Bookmark((String) chrCombo.getSelectedItem(), Math.min(from, to), Math.max(from, to), text, groupId);
			CytoSeqUtil.saveBookmarkInFile(bookmark);
			return bookmark;
		}
		return null;
	}

	/**
	 * Asks a group name and adds the group, refusing a name already used.
	 *
	 * @return the new group, or null when cancelled
	 */
	public static BookmarkGroup addGroup(Component parent) {
		String name = JOptionPane.showInputDialog(parent, Messages.getMessage(BPMessageKeys.ENTER_GROUP_NAME_TEXT), Messages.getMessage(BPMessageKeys.ADD_NEW_GROUP_TEXT), JOptionPane.PLAIN_MESSAGE);
		// A null name means the user cancelled. Otherwise the prompt repeats until a group is
		// added.
		while (name != null) {
			if (!name.trim().isEmpty()) {
				BookmarkGroup group = Bookmarks.getInstance().addBookMarkGroup(BrowserPanelKeys.GROUP_ID_BMGRP_ + name.trim());
				// A null result from addBookMarkGroup is treated as the name being already in use.
				if (group != null) {
					return group;
				}
			}
			JOptionPane.showMessageDialog(parent, Messages.getMessage(name.trim().isEmpty() ? BPMessageKeys.INPUT_NAME_MESSAGE : BPMessageKeys.BOOKMARK_ALREADY_EXIST), Messages.getMessage(BPMessageKeys.ERROR_TEXT), JOptionPane.ERROR_MESSAGE);
			name = JOptionPane.showInputDialog(parent, Messages.getMessage(BPMessageKeys.ENTER_GROUP_NAME_TEXT), Messages.getMessage(BPMessageKeys.ADD_NEW_GROUP_TEXT), JOptionPane.PLAIN_MESSAGE);
		}
		return null;
	}
}
