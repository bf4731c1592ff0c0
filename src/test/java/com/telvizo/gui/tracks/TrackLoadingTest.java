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

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import savant.api.data.Record;
import savant.api.data.RichIntervalRecord;
import savant.controller.TrackController;
import savant.util.DrawingMode;
import savant.view.tracks.RichIntervalTrack;
import savant.view.tracks.Track;

/**
 * Track jobs T1-T8 through the tracks menu of the program as MainApp joins it: loading a BED with "Load Track from
 * File..." and the file chooser, refusing a malformed one, the listed tracks and their check boxes, the header,
 * squish and label toggles, and closing a track frame.
 */
public class TrackLoadingTest {

	private final GenomicLocationController glc = GenomicLocationController.getInstance();
	private CytoSeqMainPanel main;
	private TrackDisplayList list;
	private Object[] before;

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

	private void go(String chr, int start, int stop) {
		TestBrowser.onEdt(() -> glc.setCurrentLocation(chr, start, stop));
		TestBrowser.idle();
	}

	private static File data(String name) {
		return new File(TestBrowser.jobFolder().getParentFile(), "trackfiles/" + name);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> find(Container in, Class<T> type, List<T> found) {
		for (Component c : in instanceof JMenu ? ((JMenu) in).getMenuComponents() : in.getComponents()) {
			if (type.isInstance(c)) {
				found.add((T) c);
			}
			if (c instanceof Container) {
				find((Container) c, type, found);
			}
		}
		return found;
	}

	/** Opens the tracks menu with its button and returns its items (those of its submenu included); closes it. */
	private List<JMenuItem> menu() {
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		TestBrowser.onEdt(() -> {
			AbstractButton button = find(main.getTrackPaneMenu(), AbstractButton.class, new ArrayList<>()).get(0);
			button.doClick();
			for (Window w : Window.getWindows()) {
				for (JPopupMenu popup : find(w, JPopupMenu.class, new ArrayList<>())) {
					if (popup.isShowing() && popup.getInvoker() == button) {
						find(popup, JMenuItem.class, items);
						popup.setVisible(false);
					}
				}
			}
		});
		assertFalse("tracks menu", items.isEmpty());
		return items;
	}

	private JMenuItem item(String text) {
		for (JMenuItem item : menu()) {
			if (text.equals(item.getText())) {
				return item;
			}
		}
		return null;
	}

	/** Clicks a tracks-menu item as the user does. */
	private void click(String text) {
		JMenuItem item = item(text);
		assertNotNull(text, item);
		TestBrowser.onEdt(item::doClick);
		TestBrowser.idle();
	}

	/** Starts "Load Track from File...", picks the file in the chooser and approves it. */
	private void chooseTrackFile(File file) {
		JMenuItem load = item(Messages.getMessage(200110));
		SwingUtilities.invokeLater(load::doClick);
		long end = System.currentTimeMillis() + 10000;
		List<JFileChooser> chooser = new ArrayList<JFileChooser>();
		while (chooser.isEmpty() && System.currentTimeMillis() < end) {
			TestBrowser.onEdt(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						find(w, JFileChooser.class, chooser);
					}
				}
			});
		}
		assertFalse("file chooser", chooser.isEmpty());
		TestBrowser.onEdt(() -> {
			chooser.get(0).setSelectedFile(file);
			chooser.get(0).approveSelection();
		});
	}

	private TrackFrame frame(String fileName) {
		for (TrackFrame frame : main.getTrackDockFrames().getAllDisplayedTrackDockFrames()) {
			if (frame.getTrackFile().getName().equals(fileName)) {
				return frame;
			}
		}
		return null;
	}

	private TrackFrame load(String name) {
		chooseTrackFile(data(name));
		TestBrowser.idle();
		TrackFrame frame = frame(name + ".gz");
		assertNotNull(name + " shown", frame);
		return frame;
	}

	private static List<String> names(TrackFrame frame) {
		List<String> names = new ArrayList<String>();
		for (Record r : frame.getTracks()[0].getDataInRange()) {
			names.add(((RichIntervalRecord) r).getName());
		}
		return names;
	}

	private static void close(TrackFrame frame) {
		TestBrowser.onEdt(() -> frame.getCloseAction().actionPerformed(null));
		TestBrowser.idle();
	}

	@Test
	public void bedLoadedFromTheMenuShowsItsFrameWithTheRecordsOfTheWindow() {
		TrackFrame frame = load("loaded.bed");
		try {
			assertSame(frame, main.getDockingManager().getFrame(frame.getKey()));
			assertTrue(list.getListOfDisplayedTracks().contains(frame.getKey()));
			assertEquals("[featB, featC]", names(frame).toString());
			JMenuItem box = item("loaded");
			assertTrue(box instanceof TrackJCheckBoxMenuItem && box.isSelected());
			go("chr1", 1000000, 3000000);
			assertEquals("[featA]", names(frame).toString());
		} finally {
			close(frame);
		}
	}

	@Test
	public void malformedBedIsRefusedWithTheMessageOfItsFirstError() {
		List<String> shown = new ArrayList<String>(list.getListOfDisplayedTracks());
		chooseTrackFile(data("malformed.bed"));
		List<String> texts = TestBrowser.answerDialog("OK");
		assertTrue(texts.toString(), texts.contains(String.format(Messages.getMessage(300301), "malformed", 2)));
		TestBrowser.idle();
		assertEquals(shown, list.getListOfDisplayedTracks());
		assertNull(item("malformed"));
	}

	@Test
	public void menuListsSystemAndJobTracksAndACheckBoxHidesAndShowsATrack() {
		List<String> system = new ArrayList<String>();
		for (JMenuItem item : menu()) {
			if (item instanceof JMenu && item.getText().equals(Messages.getMessage(200088))) {
				for (Component c : ((JMenu) item).getMenuComponents()) {
					system.add(((JMenuItem) c).getText());
				}
			}
		}
		assertEquals("[CancerGenes_hg38]", system.toString());
		TrackJCheckBoxMenuItem box = (TrackJCheckBoxMenuItem) item("analyzabletarget");
		String key = box.getTrackGzFilePath();
		assertTrue(box.isSelected());
		assertNotNull(main.getDockingManager().getFrame(key));
		click("analyzabletarget");
		assertNull(main.getDockingManager().getFrame(key));
		assertFalse(list.getListOfDisplayedTracks().contains(key));
		assertTrue(list.getListOfAllTracks().contains(key));
		assertFalse(item("analyzabletarget").isSelected());
		click("analyzabletarget");
		assertNotNull(main.getDockingManager().getFrame(key));
		assertTrue(item("analyzabletarget").isSelected());
		assertEquals("[target_d]", names(frame("analyzabletarget.bed.gz")).toString());
	}

	/** Switches a display toggle of the tracks menu to the other state and back; every frame follows each time. */
	private void toggle(boolean on, int textToTurnOn, int textToTurnOff, Predicate<TrackFrame> state) {
		List<TrackFrame> frames = main.getTrackDockFrames().getAllDisplayedTrackDockFrames();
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
		toggle(TrackPaneMenu.value_showHeaders, 200100, 200099, f -> f.getComponent(0).isVisible());
		toggle(TrackPaneMenu.value_showSquish, 200102, 200101, f -> f.getTracks()[0].getDrawingMode() == DrawingMode.SQUISH);
		toggle(TrackPaneMenu.value_AnnotationNames, 200105, 200104, f -> ((RichIntervalTrack) f.getTracks()[0]).isUsingAlternateName());
	}

	@Test
	public void tracksButtonStaysOnScreenThroughTheRefreshesEveryTrackActionMakes() {
		for (int i = 0; i < 15; i++) {
			TestBrowser.onEdt(main::refreshDockingManager);
		}
		TestBrowser.idle();
		TestBrowser.onEdt(() -> {
			Component button = main.getTrackPaneMenu().getComponent(0);
			assertTrue(button.isShowing());
			Rectangle onScreen = new Rectangle(button.getLocationOnScreen(), button.getSize());
			assertTrue(onScreen.toString(), new Rectangle(main.getLocationOnScreen(), main.getSize()).contains(onScreen));
		});
	}

	@Test
	public void closingATrackFrameTakesItOffTheDisplayButKeepsItListed() {
		TrackFrame frame = load("loaded.bed");
		String key = frame.getKey();
		Track track = frame.getTracks()[0];
		close(frame);
		assertNull(main.getDockingManager().getFrame(key));
		assertFalse(list.getListOfDisplayedTracks().contains(key));
		assertTrue(list.getListOfAllTracks().contains(key));
		assertFalse(TrackController.getInstance().getTracks().contains(track));
		assertFalse(item("loaded").isSelected());
	}
}
