/*
 * Drives the location bar's bookmark menu and the location field of the shared browser, answers
 * the dialogs they open through TestBrowser, and checks the location controller, the bookmark
 * store and the bookmark files on disk. chooseMenuItem walks a caption path through the open popup
 * and posts the final click. Any modal dialog the click opens therefore does not block the test
 * thread, and fill and answerDialog work that dialog from outside. Names are matched without
 * regard to case: T10 Spot finds t10 spot, and T10 TWICE clashes with t10 twice.
 */
package com.telvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvizo.genepanel.entities.Bookmark;
import com.telvizo.genepanel.entities.Bookmarks;
import com.telvizo.genepanel.ui.viewer.SureCallGenomeBrowser;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.util.BrowserPanelKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.ui.utility.BookmarkUtility;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * The bookmark button of the location bar (B1) and the bookmark lookup of the location field (N2), on the program as
 * the user runs it.
 */
public class BookmarkMenuButtonTest {

	@Rule
	public final TestRule bookmarkFilesKept = TestBrowser.bookmarkFilesKept();

	private final GenomicLocationController glc = GenomicLocationController.getInstance();

	/**
	 * Bookmark file by index; the grouped bookmark is written to file(1), as the rename check
	 * shows.
	 */
	private static File file(int i) {
		return TestBrowser.bookmarkFile(i);
	}

	private static SureCallGenomeBrowser browser() {
		return TestBrowser.get().getBrowser();
	}

	/** Opens the location bar's bookmark menu and starts the item at this caption path (it may open a modal dialog). */
	private static void chooseMenuItem(String... path) {
		// Clicking the menu button opens its popup, which must then be the first element of the
		// selected menu path.
		TestBrowser.onEdt(() -> browser().getCytoSeqMainPanel().getLocationSettingPanel().getBookmarkMenu().doClick());
		MenuElement[] open = MenuSelectionManager.defaultManager().getSelectedPath();
		assertTrue("the bookmark menu opens", open.length > 0 && open[0] instanceof JPopupMenu);
		MenuElement menu = open[0];
		JMenuItem item = null;
		// Each caption is looked for among the current element's children. A submenu's child is
		// its popup, whose items are searched one level down. The last match wins and becomes the
		// element that the next caption is looked for in.
		for (String caption : path) {
			item = null;
			for (MenuElement e : menu.getSubElements()) {
				if (e instanceof JPopupMenu) {
					for (MenuElement sub : e.getSubElements()) {
						if (((JMenuItem) sub).getText().equals(caption)) {
							item = (JMenuItem) sub;
						}
					}
				} else if (((JMenuItem) e).getText().equals(caption)) {
					item = (JMenuItem) e;
				}
			}
			assertNotNull("menu item " + caption, item);
			menu = item;
		}
		JMenuItem chosen = item;
		// The open popup is closed before the click is posted, so the dialog the item may open is
		// not left under a popup.
		TestBrowser.onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		SwingUtilities.invokeLater(chosen::doClick);
	}

	/** Waits for the modal dialog and types the texts into its first text fields, in order. */
	private static void fill(String... texts) {
		// Polls for up to 10 seconds and fills the first showing modal dialog it finds. A null
		// text leaves that field as it is, so fill("T10 TWICE") changes only the name field of a
		// dialog already filled with " ", "5000", "6000".
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
					List<JTextField> fields = new ArrayList<JTextField>();
					// Fields are filled in the order find collects them.
					TestBrowser.find(w, JTextField.class, fields);
					TestBrowser.onEdt(() -> {
						for (int i = 0; i < texts.length; i++) {
							if (texts[i] != null) {
								fields.get(i).setText(texts[i]);
							}
						}
					});
					return;
				}
			}
			TestBrowser.idle();
		}
		throw new AssertionError("no dialog opened");
	}

	private void assertLocation(String chr, int start, int stop) {
		// Compares one joined string, so a failure shows chromosome, start and stop together.
		assertEquals(chr + ":" + start + "-" + stop, glc.getChrName() + ":" + glc.getStart() + "-" + glc.getStop());
	}

	/** Types text into the location field and presses Enter, as the user does. */
	private static void typeLocation(String text) {
		JTextField field = browser().getLocTxtField();
		// The text is set and a released Enter key is dispatched on the event thread; only the
		// release is sent, with no key press.
		SwingUtilities.invokeLater(() -> {
			field.setText(text);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		TestBrowser.idle();
	}

	@Test
	public void bookmarkTheCurrentLocationAndTypeItsNameToGoThere() {
		TestBrowser.onEdt(() -> glc.setCurrentLocation("chr1", 1300000, 9700000));
		TestBrowser.idle();
		// Bookmarks the current chr1 location through the item whose text is message 200112, names
		// it, and confirms with the button of message 200004.
		chooseMenuItem(Messages.getMessage(200112));
		fill("t10 spot");
		TestBrowser.answerDialog(Messages.getMessage(200004));
		TestBrowser.idle();

		// The store is initialised again, so the lookup below reads the bookmark back.
		BookmarkUtility.initiateBookmarkForOneSeqBrowser();
		Bookmark saved = Bookmarks.getInstance().getBookMark("t10 spot", 5);
		assertNotNull("the bookmark is in its file", saved);
		// A bookmark saved outside any group carries SELECT as its group id.
		assertEquals(BrowserPanelKeys.SELECT, saved.getGroupID());

		TestBrowser.onEdt(() -> glc.setCurrentLocation("chr7", 1000000, 2000000));
		TestBrowser.idle();
		// The typed name differs in case from the saved one and must still lead to the bookmarked
		// location.
		typeLocation("T10 Spot");
		assertLocation("chr1", 1300000, 9700000);
		assertEquals("chr1 : 1300000 - 9700000", browser().getLocTxtField().getText());
	}

	@Test
	public void anEmptyOrUsedNameIsRefused() throws Exception {
		// Saves the name that the dialog will try to reuse, and keeps the file text to prove that
		// nothing was written.
		CytoSeqUtil.saveBookmarkInFile(new Bookmark("chr2", 100, 200, "t10 twice", BrowserPanelKeys.SELECT));
		String before = new String(Files.readAllBytes(file(0).toPath()), "UTF-8");

		chooseMenuItem(Messages.getMessage(200113));
		// A blank name is refused with message 200064, and the same dialog stays open to take a
		// used name.
		fill(" ", "5000", "6000");
		TestBrowser.answerDialog(Messages.getMessage(200004));
		assertTrue(TestBrowser.answerDialog("OK").contains(Messages.getMessage(200064)));
		fill("T10 TWICE");
		TestBrowser.answerDialog(Messages.getMessage(200004));
		// The used name is refused with message 200028; the button of message 200020 then leaves
		// the dialog.
		assertTrue(TestBrowser.answerDialog("OK").contains(Messages.getMessage(200028)));
		TestBrowser.answerDialog(Messages.getMessage(200020));
		TestBrowser.idle();

		assertEquals(before, new String(Files.readAllBytes(file(0).toPath()), "UTF-8"));
		// The case-insensitive count must stay at one: the refused name added no second bookmark.
		assertEquals(1, Bookmarks.getInstance().getAllBookMarks().stream().filter(b -> b.getDisplayName().equalsIgnoreCase("t10 twice")).count());
	}

	@Test
	public void groupsListAndTheManageDialogSearchShowRenameDelete() throws Exception {
		Bookmarks store = Bookmarks.getInstance();
		// Group ids are the GROUP_ID_BMGRP_ prefix followed by the group's name.
		store.addBookMarkGroup(BrowserPanelKeys.GROUP_ID_BMGRP_ + "t10 group");
		CytoSeqUtil.saveBookmarkInFile(new Bookmark("chr3", 1000000, 3000000, "t10 grouped", BrowserPanelKeys.GROUP_ID_BMGRP_ + "t10 group"));
		CytoSeqUtil.saveBookmarkInFile(new Bookmark("chr5", 1000000, 2000000, "t10 other", BrowserPanelKeys.SELECT));

		// the menu lists the group's bookmarks; choosing one goes there
		chooseMenuItem("t10 group", "t10 grouped");
		TestBrowser.idle();
		assertLocation("chr3", 1000000, 3000000);

		chooseMenuItem(Messages.getMessage(200017));
		TestBrowser.idle();
		JDialog dialog = null;
		// The manage dialog is found by its title, message 200017.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && Messages.getMessage(200017).equals(((JDialog) w).getTitle())) {
				dialog = (JDialog) w;
			}
		}
		assertNotNull("the manage dialog opens", dialog);
		List<JTable> tables = new ArrayList<JTable>();
		TestBrowser.find(dialog, JTable.class, tables);
		JTable table = tables.get(0);
		List<JTextField> fields = new ArrayList<JTextField>();
		TestBrowser.find(dialog, JTextField.class, fields);
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		TestBrowser.find(dialog, AbstractButton.class, buttons);
		AbstractButton show = button(buttons, 200021), rename = button(buttons, 200019), delete = button(buttons, 200010);

		// search keeps the matching rows only
		TestBrowser.onEdt(() -> fields.get(0).setText("T10 GROUP"));
		assertEquals(1, table.getRowCount());
		assertEquals("t10 grouped", table.getValueAt(0, 0));

		// show location
		TestBrowser.onEdt(() -> glc.setCurrentLocation("chr1", 1000000, 2000000));
		TestBrowser.onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			show.doClick();
		});
		TestBrowser.idle();
		assertLocation("chr3", 1000000, 3000000);

		// rename to a used name is refused, to a new one is saved in the file
		SwingUtilities.invokeLater(() -> { // selected with the click: the dialog's activation refreshes its rows
			table.setRowSelectionInterval(0, 0);
			rename.doClick();
		});
		// The rename dialog gets a name held by another bookmark in different case, and the clash
		// is refused with message 200028.
		fill("T10 Other");
		TestBrowser.answerDialog("OK");
		assertTrue(TestBrowser.answerDialog("OK").contains(Messages.getMessage(200028)));
		SwingUtilities.invokeLater(() -> {
			table.setRowSelectionInterval(0, 0);
			rename.doClick();
		});
		fill("t10 renamed");
		TestBrowser.answerDialog("OK");
		assertTrue(TestBrowser.answerDialog("OK").contains(Messages.getMessage(200062)));
		String groupFile = new String(Files.readAllBytes(file(1).toPath()), "UTF-8");
		// The group's file holds one tab-separated line of group, chromosome, start, stop and
		// name, and the old name must be gone.
		assertTrue(groupFile.contains("BMGRP_t10 group\tchr3\t1000000\t3000000\tt10 renamed") && !groupFile.contains("t10 grouped"));

		// delete, after the confirmation
		TestBrowser.onEdt(() -> fields.get(0).setText("t10 renamed"));
		SwingUtilities.invokeLater(() -> {
			table.setRowSelectionInterval(0, 0);
			delete.doClick();
		});
		// The confirmation, answered Yes, must show message 200059.
		assertTrue(TestBrowser.answerDialog("Yes").contains(Messages.getMessage(200059)));
		TestBrowser.idle();
		assertEquals(0, table.getRowCount());
		// Reloading from disk proves the bookmark was deleted in the file, not only in the table,
		// and that the other bookmark survived.
		store.load();
		assertNull(store.getBookMark("t10 renamed", 5));
		assertNotNull(store.getBookMark("t10 other", 5));
		JDialog manage = dialog;
		// The manage dialog is disposed so that later tests do not find it still showing.
		TestBrowser.onEdt(manage::dispose);
	}

	/**
	 * Finds a button by the text of a message id, and fails with that text when none matches.
	 */
	private static AbstractButton button(List<AbstractButton> buttons, int messageId) {
		for (AbstractButton b : buttons) {
			if (Messages.getMessage(messageId).equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + Messages.getMessage(messageId));
	}
}
