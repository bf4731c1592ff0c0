/*
 * Drives the tracks menu and the track frames of the shared test browser, then checks the docking
 * manager, the displayed and listed track keys and the menu check boxes after each step. open
 * saves the current location and moves to chr17:7,600,000-7,700,000, and restore goes back to it.
 * The record names and the pixel-to-base arithmetic below therefore assume a 100,000-base window.
 * Changes to the view are posted to the event thread through onEdt and followed by idle before
 * anything is read. Tests that load a file close its frame in finally, so the next test starts
 * with the same frames.
 */
package com.telvizo.gui.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.TrackDisplayList;
import com.telvizo.gui.util.CytoSeqUtil;

import com.jidesoft.docking.DockableFrame;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.apache.commons.io.FileUtils;
import org.junit.Test;

import savant.api.data.Record;
import savant.api.data.RichIntervalRecord;
import savant.controller.TrackController;
import savant.util.DrawingMode;
import savant.view.swing.GraphPane;
import savant.view.tracks.RichIntervalTrack;
import savant.view.tracks.Track;

/**
 * Track jobs T1-T8 through the tracks menu of the program as MainApp joins it: loading a BED with "Load Track from
 * File..." and the file chooser, refusing a malformed one, the listed tracks and their check boxes, the header,
 * squish and label toggles, combining and separating the track frames, and closing a track frame; and N8, moving
 * every view from a track frame.
 */
public class TrackLoadingTest {

	/**
	 * Singleton location controller that go moves and that the tests read back.
	 */
	private final GenomicLocationController glc = GenomicLocationController.getInstance();
	private CytoSeqMainPanel main;
	private TrackDisplayList list;
	/**
	 * Location saved by open as chromosome name, start and stop, which restore casts back to
	 * String and Integer.
	 */
	private Object[] before;

	/**
	 * The location is saved before the move so that restore can undo it whatever the test does to
	 * the view.
	 */
	@Before
	public void open() {
		main = TestBrowser.get().getBrowser().getCytoSeqMainPanel();
		list = main.getTrackDockFrames().getTrackDisplayList();
		before = glc.getCurrentLocation();
		go("chr17", 7600000, 7700000);
	}

	@After
	public void restore() {
		go((String) before[0], (Integer) before[1], (Integer) before[2]);
	}

	/**
	 * Posts the move to the event thread and waits for idle, so the work the move sets off has run
	 * before the caller reads records or coordinates.
	 */
	private void go(String chr, int start, int stop) {
		TestBrowser.onEdt(() -> glc.setCurrentLocation(chr, start, stop));
		TestBrowser.idle();
	}

	/**
	 * Test data sits in a trackfiles folder inside the parent of the job folder.
	 */
	private static File data(String name) {
		return new File(TestBrowser.jobFolder().getParentFile(), "trackfiles/" + name);
	}

	/**
	 * Fails at once with a named assertion when the tracks menu is empty, instead of a later
	 * failure that is harder to read.
	 */
	private static List<JMenuItem> menu() {
		List<JMenuItem> items = TestBrowser.tracksMenu();
		assertFalse("tracks menu", items.isEmpty());
		return items;
	}

	/** Clicks a tracks-menu item as the user does. */
	private static void click(String text) {
		// A null item means no menu entry has this text, and the assertion message names the text
		// that was looked for.
		JMenuItem item = TestBrowser.tracksMenuItem(text);
		assertNotNull(text, item);
		TestBrowser.onEdt(item::doClick);
		TestBrowser.idle();
	}

	private static TrackFrame load(String name) {
		return TestBrowser.loadTrack(data(name));
	}

	/**
	 * Reads the names of the records that the frame's first track holds for the current range. The
	 * cast assumes a BED-style track, and a frame with no tracks throws on the index.
	 */
	private static List<String> names(TrackFrame frame) {
		List<String> names = new ArrayList<String>();
		for (Record r : frame.getTracks()[0].getDataInRange()) {
			names.add(((RichIntervalRecord) r).getName());
		}
		return names;
	}

	@Test
	public void bedLoadedFromTheMenuShowsItsFrameWithTheRecordsOfTheWindow() {
		// The expected names show that loaded.bed has featB and featC inside the chr17 window and
		// featA on chr1 between 1 and 3 Mb, so the second read proves the records follow the
		// location.
		TrackFrame frame = load("loaded.bed");
		try {
			// The frame must be docked under its own key and be the same object the loader
			// returned.
			assertSame(frame, main.getDockingManager().getFrame(frame.getKey()));
			assertTrue(list.getListOfDisplayedTracks().contains(frame.getKey()));
			assertEquals("[featB, featC]", names(frame).toString());
			// The check box carries the file name without its extension.
			JMenuItem box = TestBrowser.tracksMenuItem("loaded");
			assertTrue(box instanceof TrackJCheckBoxMenuItem && box.isSelected());
			go("chr1", 1000000, 3000000);
			assertEquals("[featA]", names(frame).toString());
		} finally {
			TestBrowser.closeTrack(frame);
		}
	}

	@Test
	public void malformedBedIsRefusedWithTheMessageOfItsFirstError() {
		// Copied, so that a later change to the live list cannot make the final comparison pass
		// against itself.
		List<String> shown = new ArrayList<String>(list.getListOfDisplayedTracks());
		TestBrowser.chooseTrackFile(data("malformed.bed"));
		// The error text is message 300301 formatted with the track name and 2, and it must be
		// among the texts of the dialog that is answered with OK.
		List<String> texts = TestBrowser.answerDialog("OK");
		assertTrue(texts.toString(), texts.contains(String.format(Messages.getMessage(300301), "malformed", 2)));
		TestBrowser.idle();
		assertEquals(shown, list.getListOfDisplayedTracks());
		// A refused file gets no check box in the menu.
		assertNull(TestBrowser.tracksMenuItem("malformed"));
	}

	@Test
	public void menuListsSystemAndJobTracksAndACheckBoxHidesAndShowsATrack() {
		List<String> system = new ArrayList<String>();
		for (JMenuItem item : menu()) {
			// Collects the item texts of the submenu whose caption is message 200088; exactly one
			// system track is expected there.
			if (item instanceof JMenu && item.getText().equals(Messages.getMessage(200088))) {
				for (Component c : ((JMenu) item).getMenuComponents()) {
					system.add(((JMenuItem) c).getText());
				}
			}
		}
		assertEquals("[CancerGenes_hg38]", system.toString());
		// The check box's gz file path is also the key under which the docking manager holds the
		// frame.
		TrackJCheckBoxMenuItem box = (TrackJCheckBoxMenuItem) TestBrowser.tracksMenuItem("analyzabletarget");
		String key = box.getTrackGzFilePath();
		assertTrue(box.isSelected());
		assertNotNull(main.getDockingManager().getFrame(key));
		// Unchecking removes the frame from the docking manager and from the displayed keys, but
		// the key stays in the list of all tracks.
		click("analyzabletarget");
		assertNull(main.getDockingManager().getFrame(key));
		assertFalse(list.getListOfDisplayedTracks().contains(key));
		assertTrue(list.getListOfAllTracks().contains(key));
		assertFalse(TestBrowser.tracksMenuItem("analyzabletarget").isSelected());
		// Checking it again builds a frame under the same key, and the frame reads its records
		// again.
		click("analyzabletarget");
		assertNotNull(main.getDockingManager().getFrame(key));
		assertTrue(TestBrowser.tracksMenuItem("analyzabletarget").isSelected());
		assertEquals("[target_d]", names(TestBrowser.trackFrame("analyzabletarget.bed.gz")).toString());
	}

	/** Switches a display toggle of the tracks menu to the other state and back; every frame follows each time. */
	private void toggle(boolean on, int textToTurnOn, int textToTurnOff, Predicate<TrackFrame> state) {
		// on is the state the toggle has before the call. The loop flips it to !on and then back,
		// so the menu ends as it began. With on true, it first clicks textToTurnOff and expects
		// false from every frame, then clicks textToTurnOn and expects true.
		List<TrackFrame> frames = main.getTrackDockFrames().getAllDisplayedTrackDockFrames();
		// At least two frames are needed to show that one click reaches more than one frame.
		assertTrue(frames.size() >= 2);
		for (boolean next : new boolean[] { !on, on }) {
			click(Messages.getMessage(next ? textToTurnOn : textToTurnOff));
			for (TrackFrame frame : frames) {
				assertEquals(frame.getKey(), next, state.test(frame));
			}
		}
	}

	@Test
	public void headerSquishAndLabelTogglesReachEveryTrackFrame() {
		// Each predicate reads the toggle's effect on a frame: header visibility, squish drawing
		// mode, or alternate record names.
		toggle(TrackPaneMenu.value_showHeaders, 200100, 200099, f -> f.getComponent(0).isVisible());
		toggle(TrackPaneMenu.value_showSquish, 200102, 200101, f -> f.getTracks()[0].getDrawingMode() == DrawingMode.SQUISH);
		toggle(TrackPaneMenu.value_AnnotationNames, 200105, 200104, f -> ((RichIntervalTrack) f.getTracks()[0]).isUsingAlternateName());
	}

	@Test
	public void closingATrackFrameTakesItOffTheDisplayButKeepsItListed() {
		TrackFrame frame = load("loaded.bed");
		String key = frame.getKey();
		Track track = frame.getTracks()[0];
		TestBrowser.closeTrack(frame);
		assertNull(main.getDockingManager().getFrame(key));
		assertFalse(list.getListOfDisplayedTracks().contains(key));
		assertTrue(list.getListOfAllTracks().contains(key));
		// Closing also takes the track out of the track controller, not only off the display.
		assertFalse(TrackController.getInstance().getTracks().contains(track));
		assertFalse(TestBrowser.tracksMenuItem("loaded").isSelected());
	}

	@Test
	public void combineTrackPanelsPutsTheTrackFramesInOneFrameAndSeparateGivesThemBack() {
		TrackFrame loaded = load("loaded.bed");
		// Captured before combining, because afterwards the frames are no longer docked under
		// their own keys.
		List<TrackFrame> frames = main.getTrackDockFrames().getAllDisplayedTrackDockFrames();
		assertTrue(frames.size() >= 2);
		try {
			click(Messages.getMessage(200109));
			// The combined frame is looked up under message 200094, and every captured graph pane
			// must sit inside it.
			DockableFrame combined = main.getDockingManager().getFrame(Messages.getMessage(200094));
			assertNotNull(combined);
			for (TrackFrame frame : frames) {
				assertNull(main.getDockingManager().getFrame(frame.getKey()));
				assertTrue(SwingUtilities.isDescendingFrom(frame.getGraphPane(), combined));
			}
			// Separating removes the combined frame and docks each frame again under its own key,
			// holding its own graph pane.
			click(Messages.getMessage(200108));
			assertNull(main.getDockingManager().getFrame(Messages.getMessage(200094)));
			for (TrackFrame frame : frames) {
				assertSame(frame, main.getDockingManager().getFrame(frame.getKey()));
				assertTrue(SwingUtilities.isDescendingFrom(frame.getGraphPane(), frame));
			}
		} finally {
			// If an assertion fails while the frames are combined, they are separated here so that
			// later tests find separate frames.
			if (main.getDockingManager().getFrame(Messages.getMessage(200094)) != null) {
				click(Messages.getMessage(200108));
			}
			TestBrowser.closeTrack(loaded);
		}
	}

	@Test
	public void combinedExpanderOfATrackStillLoadingTakesHoverAndClick() {
		// Combines the frames, then unchecks analyzabletarget, which starts out checked, so that
		// the frame can be re-created inside the combined frame.
		click(Messages.getMessage(200109));
		try {
			click("analyzabletarget");
			TrackFrame[] shown = new TrackFrame[1];
			// Runs in one event-thread task: the frame is re-checked and gets no tracks yet, so
			// the hover and click reach the expander of a frame that is still loading.
			TestBrowser.onEdt(() -> {
				TestBrowser.tracksMenuItem("analyzabletarget").doClick(); // its track is read after this event
				shown[0] = TestBrowser.trackFrame("analyzabletarget.bed.gz");
				assertEquals(0, shown[0].getTracks().length);
				Component button = shown[0].getContentPane().getParent().getComponent(0);
				for (int id : new int[] { MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_EXITED }) {
					// Left-button events at pixel 2,2 with no modifiers and a click count of 1 go
					// to the first child of the content pane's parent.
					button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
				}
			});
			TestBrowser.idle();
			// After idle the track has been read, so the frame that received the events still
			// shows its record.
			assertEquals("[target_d]", names(shown[0]).toString());
		} finally {
			// Separates the frames again even when an assertion fails.
			click(Messages.getMessage(200108));
		}
	}

	/** A mouse event of the left button at x, halfway down the track frame's graph pane */
	private static void mouse(GraphPane pane, int id, int x) {
		// Press and drag carry BUTTON1_DOWN_MASK, and release carries no modifiers because no
		// button is held after it.
		pane.dispatchEvent(new MouseEvent(pane, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
				x, pane.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void dragInATrackFrameMovesEveryView() {
		GraphPane pane = TestBrowser.trackFrame("analyzabletarget.bed.gz").getGraphPane();
		int x = pane.getWidth() / 2;
		// The 100,000-base window is spread over the pane width; a width of 1,000 pixels gives 100
		// bases per pixel.
		double basesPerPixel = 100000.0 / pane.getWidth();
		TestBrowser.onEdt(() -> {
			// Two drag steps take the pointer 100 pixels to the left, so the view moves right by
			// 100 pixels of bases. At 100 bases per pixel the start becomes 7,610,000, within two
			// pixels of rounding.
			mouse(pane, MouseEvent.MOUSE_PRESSED, x);
			mouse(pane, MouseEvent.MOUSE_DRAGGED, x - 50);
			mouse(pane, MouseEvent.MOUSE_DRAGGED, x - 100);
			mouse(pane, MouseEvent.MOUSE_RELEASED, x - 100);
		});
		TestBrowser.idle();
		assertEquals("chr17", glc.getChrName());
		assertEquals(7600000 + 100 * basesPerPixel, glc.getStart(), 2 * basesPerPixel);
		// The drag moves the window without resizing it, so the span stays 100,000 within 2 bases.
		assertEquals(100000, glc.getStop() - glc.getStart(), 2);
		// The first data chart's x axis and the location text field must follow the same new
		// start, which shows that every view moved.
		assertEquals(glc.getStart(), main.getCustomDataChartPanelList().get(0).getXAxis().getRange().minimum(), 0.5);
		assertEquals("chr17 : " + glc.getStart() + " - " + glc.getStop(), main.getLocationSettingPanel().getLocTxtField().getText());
	}

	@Test
	public void aClickOnATrackFrameThatIsNotActiveLeavesTheLocation() {
		TrackFrame frame = TestBrowser.trackFrame("analyzabletarget.bed.gz");
		// The frame is activated and then Cytoband is, so the frame is known to be inactive when
		// it is clicked.
		TestBrowser.onEdt(() -> { // active once, then another frame is
			main.getDockingManager().activateFrame(frame.getKey());
			main.getDockingManager().activateFrame("Cytoband");
		});
		String at = glc.getCurrentLocationInString();
		GraphPane pane = frame.getGraphPane();
		TestBrowser.click(pane, new Point(pane.getWidth() / 2, pane.getHeight() / 2));
		assertEquals(at, glc.getCurrentLocationInString());
	}

	/** Track's getTrackFileList and getTrackByName as they run from a packaged jar that holds tracks/hgJar/. */
	@Test
	@SuppressWarnings("unchecked")
	public void systemTracksOfAPackagedJarAreListedAndFound() throws Exception {
		// Builds a temporary jar that holds a tracks/hgJar/ directory entry and one BED entry with
		// a single record.
		File jar = File.createTempFile("cytoseq", ".jar");
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("tracks/hgJar/"));
			out.putNextEntry(new JarEntry("tracks/hgJar/Mine_hgJar.bed"));
			out.write("chr1\t10\t20\tfeat\n".getBytes(StandardCharsets.UTF_8));
		}
		// Removes any earlier copy under the settings folder, so the one file found must come from
		// this jar's entry.
		FileUtils.deleteDirectory(CytoSeqUtil.getSettingsFile("tracks/hgJar"));
		Class<?> type = com.telvizo.genepanel.entities.Track.class;
		// The methods are called by reflection on the Track class as loaded by the packaged
		// loader, not on the test's own copy of that class.
		try (URLClassLoader loader = TestBrowser.packaged(type, jar)) {
			Class<?> track = loader.loadClass(type.getName());
			List<File> files = (List<File>) track.getMethod("getTrackFileList", String.class).invoke(null, "hgJar");
			assertEquals(1, files.size());
			// The listed file must hold exactly the bytes written into the jar entry.
			assertEquals("chr1\t10\t20\tfeat\n", new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8));
			assertNotNull(track.getMethod("getTrackByName", String.class, String.class).invoke(null, "Mine_hgJar", "hgJar"));
		}
	}
}
