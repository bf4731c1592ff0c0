/*
 * Tests bookmarking against the running browser: turning a selected call into a bookmark,
 * bookmarking every feature of a loaded track, and keeping bookmarks and groups in two files
 * across reloads. Each test drives the UI on the Swing event thread through TestBrowser helpers,
 * answers the modal dialogs that appear, and then checks the shared Bookmarks store or the raw
 * file text. The location controller and the store are singletons shared by all tests, so setUp
 * empties both files and reloads the store first.
 */
package com.telvizo.ui.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.entities.Bookmark;
import com.telvizo.genepanel.entities.BookmarkGroup;
import com.telvizo.genepanel.entities.Bookmarks;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.CustomDataChartPanel;
import com.telvizo.gui.tracks.TrackFrame;
import com.telvizo.gui.util.BrowserPanelKeys;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import com.jidesoft.chart.Chart;

/**
 * Bookmarks made from a selected call (B2) and from every feature of a track (B3), and the bookmark files.
 */
public class BookmarkUtilityTest {

	@Rule
	public final TestRule bookmarkFilesKept = TestBrowser.bookmarkFilesKept();

	/**
	 * Both singletons keep their state between tests, which is why each test starts by reloading
	 * the store from emptied files.
	 */
	private final GenomicLocationController glc = GenomicLocationController.getInstance();
	private final Bookmarks store = Bookmarks.getInstance();

	/** Starts with no bookmark files. */
	@Before
	public void setUp() throws Exception {
		// Indices 0 and 1 are the two bookmark files; deleteIfExists makes an already missing file
		// no error.
		for (int i = 0; i < 2; i++) {
			Files.deleteIfExists(file(i).toPath());
		}
		// Reloading after the deletion makes the in-memory store match the now empty files.
		store.load();
	}

	private static File file(int i) {
		return TestBrowser.bookmarkFile(i);
	}

	private static String read(int i) throws Exception {
		return new String(Files.readAllBytes(file(i).toPath()), "UTF-8");
	}

	/**
	 * A single joined string makes a failure show every field at once, and the null check fails
	 * plainly instead of with a NullPointerException.
	 */
	private static void assertBookmark(String chr, int start, int stop, String group, Bookmark b) {
		assertNotNull(b);
		assertEquals(chr + ":" + start + "-" + stop + " " + group, b.getChrName() + ":" + b.getStart() + "-" + b.getStop() + " " + b.getGroupID());
	}

	@Test
	public void addToBookmarkOnTheSelectedCall() {
		TestBrowser.onEdt(() -> glc.setCurrentLocation("chr1", 1000000, 5000000));
		TestBrowser.idle();
		CytoSeqMainPanel main = TestBrowser.get().getBrowser().getCytoSeqMainPanel();
		CustomDataChartPanel abr = null;
		// The last panel whose renderer has an "Aberration" entry wins; if none has one, abr stays
		// null and the next line throws.
		for (ChartPanel panel : main.getCustomDataChartPanelList()) {
			if (panel.getRenderer().get("Aberration") != null) {
				abr = (CustomDataChartPanel) panel;
			}
		}
		CustomDataChartPanel panel = abr;
		Chart chart = panel.getChart();
		// right-click on the gain call chr1:2000000-4000000 selects it and opens the menu
		TestBrowser.onEdt(() -> {
			// The x value 3000000 is the middle of the call at 2000000-4000000, and mapping it
			// through the chart makes the click land there whatever the panel's size.
			Point2D p = chart.calculatePixelPoint(new Point2D.Double(3000000, 0.2));
			// Button 3 is pressed and then released; only the press is marked as the popup
			// trigger.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
				chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, (int) p.getX(), (int) p.getY(), 1,
						id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
			}
		});
		JMenuItem item = null;
		// The menu item is found by its message text, and the last match wins.
		for (Component c : panel.getRightClickMenu().getComponents()) {
			if (c instanceof JMenuItem && Messages.getMessage(200135).equals(((JMenuItem) c).getText())) {
				item = (JMenuItem) c;
			}
		}
		assertNotNull(item);
		JMenuItem addToBookmark = item;
		TestBrowser.onEdt(() -> panel.getRightClickMenu().setVisible(false));
		// invokeLater keeps the test thread free to answer the modal dialog the click opens.
		SwingUtilities.invokeLater(addToBookmark::doClick);
		TestBrowser.answerDialog(Messages.getMessage(200004));
		TestBrowser.idle();
		assertBookmark("chr1", 2000000, 4000000, BrowserPanelKeys.SELECT, store.getBookMark("chr1:2000000-4000000", 5));
	}

	@Test
	public void bookmarkAllFeaturesOfATrackFrameOncePerName() throws Exception {
		TrackFrame frame = TestBrowser.loadTrack(new File(getClass().getResource("/bookmarks/features.bed").toURI()));
		try {
			JMenuItem bookmarkAll = (JMenuItem) frame.getGraphPane().getComponentPopupMenu().getComponent(0);
			for (int round = 0; round < 2; round++) {
				SwingUtilities.invokeLater(bookmarkAll::doClick);
				assertTrue(TestBrowser.answerDialog("Yes").contains(String.format(Messages.getMessage(200080), 3)));
				assertTrue(TestBrowser.answerDialog("OK").contains(Messages.getMessage(200082)));
				// Polls every 50 ms for up to 5 seconds until three bookmarks exist; on timeout it
				// falls through to the assertions.
				for (long end = System.currentTimeMillis() + 5000; store.getAllBookMarks().size() < 3 && System.currentTimeMillis() < end;) {
					Thread.sleep(50);
				}
				TestBrowser.idle();
			}
			BookmarkUtility.initiateBookmarkForOneSeqBrowser();
			BookmarkGroup group = store.getBookMarkGroup("GENE BOOKMARKS");
			assertEquals("[chr3:101-900, t10_featA, t10_featB]", group.getBookMarks().toString());
			assertBookmark("chr2", 1001, 2000, "GENE BOOKMARKS", store.getBookMark("t10_featA", 5));
			assertBookmark("chr3", 101, 900, "GENE BOOKMARKS", store.getBookMark("chr3:101-900", 5));
		} finally {
			TestBrowser.closeTrack(frame);
		}
	}

	@Test
	public void theFilesKeepBookmarksAndGroupsAcrossReloads() throws Exception {
		store.addBookMarkGroup("BMGRP_t10 g1");
		store.addBookMarkGroup("BMGRP_t10 empty");
		CytoSeqUtil.saveBookmarkInFile(new Bookmark("chr1", 10, 20, "t10 a", BrowserPanelKeys.SELECT));
		CytoSeqUtil.saveBookmarkInFile(new Bookmark("chrX", 30, 40, "t10 b", "BMGRP_t10 g1"));
		// Each ungrouped bookmark is written after a newline as tab-separated chromosome, start,
		// stop and name.
		assertEquals("\nchr1\t10\t20\tt10 a", read(0));
		// The group file lists group names first, including the empty group, then each grouped
		// bookmark prefixed by its group.
		assertEquals("\nBMGRP_t10 g1\nBMGRP_t10 empty\nBMGRP_t10 g1\tchrX\t30\t40\tt10 b", read(1));

		store.load();
		assertEquals("[t10 a]", store.getBookMarks().toString());
		assertEquals("[t10 g1, t10 empty]", store.getBookMarkGroups().toString());
		// The upper-case name still finds the bookmark, so this lookup ignores case.
		assertBookmark("chr1", 10, 20, BrowserPanelKeys.SELECT, store.getBookMark("T10 A", 5));
		assertBookmark("chrX", 30, 40, "BMGRP_t10 g1", store.getBookMarkGroup("BMGRP_t10 g1").getBookMarks().get(0));
		assertTrue(store.getBookMarkGroup("BMGRP_t10 empty").getBookMarks().isEmpty());

		// Renaming and removing must rewrite the files, which the following reload checks.
		store.renameBookMarkGroup(store.getBookMarkGroup("BMGRP_t10 g1"), "BMGRP_t10 g2");
		store.removeBookMarkGroup(store.getBookMarkGroup("BMGRP_t10 empty"));
		store.load();
		assertNull(store.getBookMarkGroup("BMGRP_t10 g1"));
		assertEquals("[t10 g2]", store.getBookMarkGroups().toString());
		assertBookmark("chrX", 30, 40, "BMGRP_t10 g2", store.getBookMark("t10 b", 5));
		assertEquals("[t10 a, t10 b]", store.getAllBookMarks().toString());
	}

	@Test
	public void aFileWithAMalformedByteKeepsItsBookmarksThroughARename() throws Exception {
		Files.createDirectories(file(0).getParentFile().toPath());
		// The Latin-1 byte for é is not valid UTF-8, so loading reads it as the replacement
		// character.
		Files.write(file(0).toPath(), "chr1\t10\t20\tt10 caf\u00e9\nchr2\t30\t40\tt10 b\n".getBytes("ISO-8859-1"));
		store.load();
		// The rename rewrites the file, and the next assertion expects the damaged name to survive
		// in its place.
		store.renameBookMark(store.getBookMark("t10 b", 5), "t10 c");
		store.load();
		assertEquals("[t10 caf\ufffd, t10 c]", store.getBookMarks().toString());
	}
}
