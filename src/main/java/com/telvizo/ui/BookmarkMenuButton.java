/*
 * A location-bar button whose popup menu is rebuilt from the Bookmarks store on every click. The
 * menu offers adding the current or a new location, adding a group and opening a manage dialog,
 * then lists default bookmarks and each group's bookmarks as submenus. Choosing any bookmark hands
 * its chromosome, start and stop to the location controller held in glc. The manage dialog keeps a
 * Bookmark list parallel to its table model, and one refresh routine refills both after every
 * change. Adding goes through BookmarkUtility, while renaming and deleting call the store
 * directly.
 */
package com.telvizo.ui;

import com.telvizo.genepanel.entities.Bookmark;
import com.telvizo.genepanel.entities.BookmarkGroup;
import com.telvizo.genepanel.entities.Bookmarks;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.BrowserPanelKeys;
import com.telvizo.ui.utility.BookmarkUtility;

import java.awt.BorderLayout;
import java.awt.Dialog.ModalityType;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * The bookmark button of the location bar. Its menu bookmarks the current or a new location, adds a group, opens
 * the manage dialog (list, search, show, rename, delete) and lists the bookmarks by group; choosing one moves the
 * browser there through the {@link GenomicLocationController}.
 */
public class BookmarkMenuButton extends JButton {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to the controller singleton; the menu lambdas read this field when an item is
	 * chosen, so a controller set later through setGenomeViewerListener is the one they use.
	 */
	private GenomicLocationController glc = GenomicLocationController.getInstance();

	/**
	 * Creates the button; a click opens the bookmark menu below it.
	 */
	public BookmarkMenuButton() {
		super(Messages.getMessage(BPMessageKeys.BOOKMARK_TEXT));
		setToolTipText(Messages.getMessage(BPMessageKeys.BOOKMARK_TEXT));
		// A new menu per click picks up bookmarks and groups changed since the last one; the y
		// offset of getHeight() puts it just below the button.
		addActionListener(e -> createMenu().show(this, 0, getHeight()));
	}

	/**
	 * Sets the location controller the bookmarks move.
	 */
	public void setGenomeViewerListener(GenomicLocationController glc) {
		this.glc = glc;
	}

	/**
	 * Builds the menu from the current bookmarks.
	 */
	JPopupMenu createMenu() {
		JPopupMenu menu = new JPopupMenu();
		// The current chromosome, start and stop are read when the item is chosen, not when the
		// menu is built; the int overload names the bookmark after that range.
		menu.add(item(BPMessageKeys.BOOKMARK_CURRENT_LOCATION, () -> BookmarkUtility.showAddBookmarkDialog(this, Messages.getMessage(BPMessageKeys.ADD_BOOKMARK_TEXT), glc.getChrName(), glc.getStart(), glc.getStop())));
		// Only the chromosome is preset: empty start, stop and name leave those fields for the
		// user to type.
		menu.add(item(BPMessageKeys.BOOKMARK_NEW_LOCATION, () -> BookmarkUtility.showAddBookmarkDialog(this, Messages.getMessage(BPMessageKeys.ADD_NEW_LOCATION_TEXT), glc.getChrName(), "", "", "")));
		menu.add(item(BPMessageKeys.ADD_GROUP_TEXT, () -> BookmarkUtility.addGroup(this)));
		menu.add(item(BPMessageKeys.MANAGE_BOOKMARKS_TITLE, this::showManageDialog));
		menu.addSeparator();
		// Ungrouped bookmarks come first, then one submenu per group in the store's order.
		menu.add(bookmarkMenu(Messages.getMessage(BPMessageKeys.DEFAULT_BOOKMARKS), Bookmarks.getInstance().getBookMarks()));
		for (BookmarkGroup group : Bookmarks.getInstance().getBookMarkGroups()) {
			menu.add(bookmarkMenu(group.getGroupName(), group.getBookMarks()));
		}
		return menu;
	}

	private static JMenuItem item(int messageId, Runnable action) {
		JMenuItem item = new JMenuItem(Messages.getMessage(messageId));
		item.addActionListener(e -> action.run());
		return item;
	}

	private JMenu bookmarkMenu(String title, List<Bookmark> bookmarks) {
		JMenu menu = new JMenu(title);
		for (Bookmark b : bookmarks) {
			JMenuItem item = new JMenuItem(b.getDisplayName());
			item.addActionListener(e -> goTo(b));
			menu.add(item);
		}
		// An empty submenu is disabled rather than left out, so every group still shows.
		menu.setEnabled(!bookmarks.isEmpty());
		return menu;
	}

	private void goTo(Bookmark b) {
		glc.setCurrentLocation(b.getChrName(), b.getStart(), b.getStop());
	}

	/**
	 * Shows the manage dialog: a searchable bookmark table and the group list.
	 */
	void showManageDialog() {
		Bookmarks store = Bookmarks.getInstance();
		// Modeless so the browser stays usable while it is open; each call builds a separate
		// dialog.
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), Messages.getMessage(BPMessageKeys.MANAGE_BOOKMARKS_TITLE), ModalityType.MODELESS);
		// Model row i always shows rows.get(i); refresh clears and refills both together, and
		// show, rename and delete rely on that to find a row's bookmark.
		List<Bookmark> rows = new ArrayList<Bookmark>();
		DefaultTableModel model = new DefaultTableModel(new Object[] { Messages.getMessage(BPMessageKeys.NAME_COLUMN_TEXT), Messages.getMessage(BPMessageKeys.CHROMOSOME_COLUMN_TEXT),
				Messages.getMessage(BPMessageKeys.START_COLUMN_TEXT), Messages.getMessage(BPMessageKeys.STOP_COLUMN_TEXT), Messages.getMessage(BPMessageKeys.GROUP_NAME_COLUMN_TEXT) }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// Cells are read-only so names change only through the rename button, which writes
				// to the store.
				return false;
			}
		};
		JTable table = new JTable(model);
		TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<DefaultTableModel>(model);
		table.setRowSorter(sorter);
		DefaultListModel<BookmarkGroup> groupModel = new DefaultListModel<BookmarkGroup>();
		JList<BookmarkGroup> groupList = new JList<BookmarkGroup>(groupModel);
		Runnable refresh = () -> {
			rows.clear();
			model.setRowCount(0);
			for (Bookmark b : store.getAllBookMarks()) {
				rows.add(b);
				// A group id equal to BrowserPanelKeys.SELECT, ignoring case, marks an ungrouped
				// bookmark, labelled as the default bookmarks; other ids are resolved to the
				// group's name.
				String group = b.getGroupID().equalsIgnoreCase(BrowserPanelKeys.SELECT) ? Messages.getMessage(BPMessageKeys.DEFAULT_BOOKMARKS) : BookmarkGroup.getGroupName(b.getGroupID());
				model.addRow(new Object[] { b.getDisplayName(), b.getChrName(), b.getStart(), b.getStop(), group });
			}
			groupModel.clear();
			for (BookmarkGroup group : store.getBookMarkGroups()) {
				groupModel.addElement(group);
			}
		};

		JTextField search = new JTextField(20);
		search.setToolTipText(Messages.getMessage(BPMessageKeys.SEARCH_BOOKMARK_HINT_TEXT));
		search.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// Insertions and removals both rebuild the filter, so it follows every keystroke.
				changedUpdate(e);
			}

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void changedUpdate(DocumentEvent e) {
				// Pattern.quote makes the typed text literal and (?i) ignores case: typing "a.b"
				// keeps only rows with a cell containing "a.b", not "axb".
				sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(search.getText().trim())));
			}
		});
		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		searchPanel.add(new JLabel(Messages.getMessage(BPMessageKeys.SEARCH_BOOKMARK_HINT_TEXT)));
		searchPanel.add(search);

		Runnable show = () -> {
			if (table.getSelectedRow() >= 0) {
				// The selected view row is mapped through the sorter to its model row, since
				// filtering and sorting reorder the view; with no selection nothing happens.
				goTo(rows.get(table.convertRowIndexToModel(table.getSelectedRow())));
			}
		};
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					show.run();
				}
			}
		});
		JPanel bookmarkButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bookmarkButtons.add(button(BPMessageKeys.SHOW_LOCATION_TEXT, show));
		bookmarkButtons.add(button(BPMessageKeys.RENAME_TEXT, () -> {
			if (table.getSelectedRow() >= 0) {
				Bookmark b = rows.get(table.convertRowIndexToModel(table.getSelectedRow()));
				String name = askName(dialog, b.getDisplayName());
				// A new name differing from the current one only in case skips the used-name
				// check; any other name must be unused by every bookmark in the store.
				if (name != null && (name.equalsIgnoreCase(b.getDisplayName()) || !store.isBookMarkNameUsed(name))) {
					store.renameBookMark(b, name);
					refresh.run();
					JOptionPane.showMessageDialog(dialog, Messages.getMessage(BPMessageKeys.BOOKMARKS_UPDATED_MESSAGE));
				} else if (name != null) {
					JOptionPane.showMessageDialog(dialog, Messages.getMessage(BPMessageKeys.BOOKMARK_ALREADY_EXIST), Messages.getMessage(BPMessageKeys.ERROR_TEXT), JOptionPane.ERROR_MESSAGE);
				}
			}
		}));
		bookmarkButtons.add(button(BPMessageKeys.DELETE_TEXT, () -> {
			List<Bookmark> selected = new ArrayList<Bookmark>();
			// Every selected row is mapped to its bookmark before the store changes, since refresh
			// afterwards rebuilds both lists.
			for (int row : table.getSelectedRows()) {
				selected.add(rows.get(table.convertRowIndexToModel(row)));
			}
			if (!selected.isEmpty() && confirmDelete(dialog)) {
				store.removeBookMarks(selected);
				refresh.run();
			}
		}));
		JPanel bookmarkTab = new JPanel(new BorderLayout());
		bookmarkTab.add(searchPanel, BorderLayout.NORTH);
		bookmarkTab.add(new JScrollPane(table), BorderLayout.CENTER);
		bookmarkTab.add(bookmarkButtons, BorderLayout.SOUTH);

		JPanel groupButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		groupButtons.add(button(BPMessageKeys.ADD_GROUP_TEXT, () -> {
			// The returned group is ignored; refreshing anyway picks it up when one was added.
			BookmarkUtility.addGroup(dialog);
			refresh.run();
		}));
		groupButtons.add(button(BPMessageKeys.RENAME_TEXT, () -> {
			BookmarkGroup group = groupList.getSelectedValue();
			// With no group selected the name stays null and neither branch runs.
			String name = group == null ? null : askName(dialog, group.getGroupName());
			// Group ids are GROUP_ID_BMGRP_ followed by the name, as addGroup forms them; the
			// rename is refused when a group with the new id already exists.
			if (name != null && store.getBookMarkGroup(BrowserPanelKeys.GROUP_ID_BMGRP_ + name) == null) {
				store.renameBookMarkGroup(group, BrowserPanelKeys.GROUP_ID_BMGRP_ + name);
				refresh.run();
				JOptionPane.showMessageDialog(dialog, Messages.getMessage(BPMessageKeys.BOOKMARK_GROUP_RENAMED_MESSAGE));
			} else if (name != null) {
				JOptionPane.showMessageDialog(dialog, Messages.getMessage(BPMessageKeys.BOOKMARK_ALREADY_EXIST), Messages.getMessage(BPMessageKeys.ERROR_TEXT), JOptionPane.ERROR_MESSAGE);
			}
		}));
		groupButtons.add(button(BPMessageKeys.DELETE_TEXT, () -> {
			if (groupList.getSelectedValue() != null && confirmDelete(dialog)) {
				store.removeBookMarkGroup(groupList.getSelectedValue());
				refresh.run();
			}
		}));
		JPanel groupTab = new JPanel(new BorderLayout());
		groupTab.add(new JScrollPane(groupList), BorderLayout.CENTER);
		groupTab.add(groupButtons, BorderLayout.SOUTH);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(Messages.getMessage(BPMessageKeys.BOOKMARK_LIST_TEXT), bookmarkTab);
		tabs.addTab(Messages.getMessage(BPMessageKeys.BOOKMARK_GROUPS_TEXT), groupTab);
		JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Disposing ends the dialog; the activation refresh below no longer fires.
		closePanel.add(button(BPMessageKeys.CLOSE_TEXT, dialog::dispose));
		dialog.add(tabs, BorderLayout.CENTER);
		dialog.add(closePanel, BorderLayout.SOUTH);
		// Refreshing on each activation shows changes made elsewhere while this modeless dialog
		// was in the background, such as a bookmark added from the button's menu.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				refresh.run();
			}
		});
		// Fills the table and list before the first showing.
		refresh.run();
		dialog.setSize(560, 400);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/**
	 * Same pattern as item: the caption comes from the message id and a click runs the action.
	 */
	private static JButton button(int messageId, Runnable action) {
		JButton button = new JButton(Messages.getMessage(messageId));
		button.addActionListener(e -> action.run());
		return button;
	}

	private static String askName(JDialog dialog, String current) {
		Object name = JOptionPane.showInputDialog(dialog, Messages.getMessage(BPMessageKeys.INPUT_NAME_MESSAGE), Messages.getMessage(BPMessageKeys.RENAME_TEXT), JOptionPane.PLAIN_MESSAGE, null, null, current);
		// Cancelling returns null from showInputDialog; blank input is treated the same, so
		// callers see null for both and otherwise get the trimmed text.
		return name == null || name.toString().trim().isEmpty() ? null : name.toString().trim();
	}

	private static boolean confirmDelete(JDialog dialog) {
		// Only a Yes answer confirms; No or closing the box returns false.
		return JOptionPane.showConfirmDialog(dialog, Messages.getMessage(BPMessageKeys.DELETE_CONFIRAMATION_MESSAGE), Messages.getMessage(BPMessageKeys.CONFIRAMATION), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}
}
