package com.telvizo.gui;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.Bookmarks;
import com.telvizo.genepanel.ui.viewer.SureCallGenomeBrowser;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.tracks.TrackFrame;
import com.telvizo.gui.tracks.TrackPaneMenu;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

/**
 * The program as MainApp joins it, opened once per test run on the tests' own job folder (src/test/resources/job),
 * with helpers to run code on the Swing thread, click with the real mouse, answer the dialogs the program opens and
 * load tracks through the tracks menu, and rules that undo what a test changed.
 */
public final class TestBrowser {

	/**
	 * One view for the whole JVM: every test shares the frame, the location and the data it shows,
	 * which is why tests put back what they change.
	 */
	private static LiteCytoSeqTriageView view;

	private TestBrowser() {
	}

	/**
	 * The triage view over the browser, built and shown on first use.
	 */
	public static synchronized LiteCytoSeqTriageView get() {
		// Built once under the class lock, so tests calling this at the same time still build a
		// single view.
		if (view == null) {
			// Set before the view is built, so anything read while it is constructed already finds
			// it.
			System.setProperty("GENOME_BUILD", "hg38");
			onEdt(() -> {
				// click() measures against this frame, so the frame must be the one the view sits
				// in.
				MainApp.triageFrame = new JFrame("CytoSeq test");
				view = new LiteCytoSeqTriageView(jobFolder().getPath());
				MainApp.triageFrame.setContentPane(view);
				MainApp.triageFrame.setSize(1400, 900);
				MainApp.triageFrame.setVisible(true);
				view.showFirstCall();
			});
			// Called outside the onEdt block: idle() sleeps, and on the Swing thread it would
			// block the queue it waits for.
			idle();
		}
		return view;
	}

	/**
	 * The tests' job folder, as copied to the test class path
	 */
	public static File jobFolder() {
		try {
			// A missing /job gives null here and fails on toURI. A folder inside a jar cannot
			// become a File. Both surface as IllegalStateException.
			return new File(TestBrowser.class.getResource("/job").toURI());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs code on the Swing thread and waits for it.
	 */
	public static void onEdt(Runnable runnable) {
		try {
			// invokeAndWait throws when called from the Swing thread itself, so there the code
			// runs inline.
			if (SwingUtilities.isEventDispatchThread()) {
				runnable.run();
			} else {
				SwingUtilities.invokeAndWait(runnable);
			}
		} catch (InvocationTargetException e) {
			// Called off the Swing thread, a failed assertion in the runnable reaches the test as
			// an IllegalStateException with the AssertionError as its cause.
			throw new IllegalStateException(e.getCause());
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lets the Swing thread and the program's background work (track loading and drawing) finish.
	 */
	public static void idle() {
		for (int i = 0; i < 3; i++) {
			onEdt(() -> {
			});
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag for the caller; the remaining rounds still run.
				Thread.currentThread().interrupt();
			}
		}
		// Runs whatever was queued during the last sleep before returning.
		onEdt(() -> {
		});
	}

	/**
	 * Waits for a modal dialog the program opened, returns the texts of its labels and option pane, and closes it
	 * by pressing the button with the given text (or disposing it when there is none).
	 */
	public static List<String> answerDialog(String buttonText) {
		// Polls every 50 ms for up to 10 s. The first showing modal JDialog in getWindows order is
		// taken.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
					List<String> texts = new ArrayList<String>();
					List<AbstractButton> buttons = new ArrayList<AbstractButton>();
					// Texts are read before any button is pressed, while the dialog still shows
					// them.
					collect(window, texts, buttons);
					onEdt(() -> {
						for (AbstractButton button : buttons) {
							if (button.getText() != null && button.getText().equals(buttonText)) {
								button.doClick();
								return;
							}
						}
						// Reached when no button has exactly that text; the dialog then closes
						// without an answer.
						window.dispose();
					});
					return texts;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// An AssertionError, so the test fails instead of erroring.
		throw new AssertionError("no dialog opened");
	}

	/**
	 * Presses and releases the real mouse at a point of a showing component, as the user clicks, then moves it off
	 * the window.
	 */
	public static void click(Component component, Point point) {
		// convertPointToScreen changes its argument, so the caller's point is copied first.
		Point screen = new Point(point);
		onEdt(() -> SwingUtilities.convertPointToScreen(screen, component));
		try {
			// Robot moves the real pointer. These tests need a display, with nothing covering the
			// frame at that point.
			Robot robot = new Robot();
			robot.mouseMove(screen.x, screen.y);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.waitForIdle(); // what the press changes is laid out before the release, as in a click by hand
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			robot.waitForIdle();
			idle();
			// Leaves the pointer 20 px past the frame's bottom-right corner, outside the window.
			Point corner = new Point(MainApp.triageFrame.getWidth() + 20, MainApp.triageFrame.getHeight() + 20);
			onEdt(() -> SwingUtilities.convertPointToScreen(corner, MainApp.triageFrame));
			robot.mouseMove(corner.x, corner.y);
			robot.waitForIdle();
		} catch (AWTException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Keeps the location, the track-header state and the job's own calls: after the test the region is closed and
	 * the added calls are cleared as a host clears them (clearAddedIntervals, RESET_GENOMIC_VIEW).
	 */
	public static TestRule callsKept() {
		return new ExternalResource() {
			private Object[] location;
			private boolean headers;

			@Override
			protected void before() {
				get();
				// The array holds chromosome, start and stop, as the String and Integer casts in
				// after() read it.
				location = GenomicLocationController.getInstance().getCurrentLocation();
				headers = TrackPaneMenu.value_showHeaders;
			}

			@Override
			protected void after() {
				onEdt(() -> {
					SureCallGenomeBrowser browser = get().getBrowser();
					// The saved location is set after the reset, so it is the one left in place.
					browser.clearAddedIntervals();
					browser.executeCommand("RESET_GENOMIC_VIEW");
					GenomicLocationController.getInstance().setCurrentLocation((String) location[0], (Integer) location[1], (Integer) location[2]);
					if (TrackPaneMenu.value_showHeaders != headers) { // an add shows the track headers
						browser.getCytoSeqMainPanel().getTrackPaneMenu().action_ToggleHeaders(false);
					}
				});
				// Waits for the redraw the restore starts before the next test reads the views.
				idle();
			}
		};
	}

	/** The bookmark file of single bookmarks (0) or of groups (1) */
	public static File bookmarkFile(int i) {
		// Any i other than 0 gives the group file.
		return CytoSeqUtil.getSettingsFile(CytoSeqUtil.getProperty(i == 0 ? "LOCATION_BOOKMARK_DATA_FILE" : "GROUP_BOOKMARK_DATA_FILE"));
	}

	/**
	 * Keeps the bookmark files and the location: after the test the menus and dialogs are closed, the files written
	 * back and the bookmarks read again.
	 */
	public static TestRule bookmarkFilesKept() {
		return new ExternalResource() {
			// A null entry marks a file that did not exist; after() deletes it rather than writing
			// it.
			private final String[] files = new String[2];
			private Object[] location;

			@Override
			protected void before() throws IOException {
				get();
				location = GenomicLocationController.getInstance().getCurrentLocation();
				for (int i = 0; i < 2; i++) {
					// Read and written back as UTF-8, so the files' text round-trips unchanged.
					files[i] = bookmarkFile(i).exists() ? new String(Files.readAllBytes(bookmarkFile(i).toPath()), StandardCharsets.UTF_8) : null;
				}
			}

			@Override
			protected void after() {
				onEdt(() -> {
					// Menus and showing dialogs are closed before the files are written back.
					MenuSelectionManager.defaultManager().clearSelectedPath();
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							w.dispose();
						}
					}
				});
				try {
					for (int i = 0; i < 2; i++) {
						if (files[i] == null) {
							Files.deleteIfExists(bookmarkFile(i).toPath());
						} else {
							Files.write(bookmarkFile(i).toPath(), files[i].getBytes(StandardCharsets.UTF_8));
						}
					}
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
				// Reloaded only after both files are back, so the bookmarks in memory match the
				// files.
				Bookmarks.getInstance().load();
				onEdt(() -> GenomicLocationController.getInstance().setCurrentLocation((String) location[0], (Integer) location[1], (Integer) location[2]));
				idle();
			}
		};
	}

	/** Opens the tracks menu with its button and returns its items (those of its submenu included); closes it. */
	public static List<JMenuItem> tracksMenu() {
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		onEdt(() -> {
			// Takes the first button found inside the track pane menu, in component order.
			AbstractButton button = find(get().getBrowser().getCytoSeqMainPanel().getTrackPaneMenu(), AbstractButton.class, new ArrayList<>()).get(0);
			// The search below expects the popup to be showing once doClick returns, within the
			// same Swing task.
			button.doClick();
			for (Window w : Window.getWindows()) {
				// A popup may sit in its own window or in a frame's layered pane, so every window
				// is searched.
				for (JPopupMenu popup : find(w, JPopupMenu.class, new ArrayList<>())) {
					if (popup.isShowing() && popup.getInvoker() == button) {
						// find enters JMenus, so the items of the submenu are collected too.
						find(popup, JMenuItem.class, items);
						// Hidden after collecting. The items stay usable for doClick.
						popup.setVisible(false);
					}
				}
			}
		});
		return items;
	}

	/** The tracks menu's item with the text, or null */
	public static JMenuItem tracksMenuItem(String text) {
		for (JMenuItem item : tracksMenu()) {
			if (text.equals(item.getText())) {
				return item;
			}
		}
		return null;
	}

	/** Starts "Load Track from File...", picks the file in the chooser and approves it. */
	public static void chooseTrackFile(File file) {
		// If the menu has no such item, load is null and the method reference below throws
		// NullPointerException.
		JMenuItem load = tracksMenuItem(Messages.getMessage(200110));
		// invokeLater, not onEdt: the chooser is modal and would block onEdt until it closed.
		// choose() finds it from this thread.
		SwingUtilities.invokeLater(load::doClick);
		choose(file);
	}

	/** Waits for the file or folder chooser the program opened, picks the file and approves it. */
	public static void choose(File file) {
		// Polls without pause for up to 10 s; each round is one Swing task.
		long end = System.currentTimeMillis() + 10000;
		List<JFileChooser> chooser = new ArrayList<JFileChooser>();
		while (chooser.isEmpty() && System.currentTimeMillis() < end) {
			onEdt(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						find(w, JFileChooser.class, chooser);
					}
				}
			});
		}
		if (chooser.isEmpty()) {
			throw new AssertionError("no chooser opened");
		}
		onEdt(() -> {
			// approveSelection closes the chooser as if the user had pressed Open.
			chooser.get(0).setSelectedFile(file);
			chooser.get(0).approveSelection();
		});
	}

	/** Loads a BED file through the tracks menu and returns the frame the program opened for it. */
	public static TrackFrame loadTrack(File bed) {
		chooseTrackFile(bed);
		idle();
		// The program shows the track under the file's name with ".gz" added: "calls.bed" is
		// looked up as "calls.bed.gz".
		TrackFrame frame = trackFrame(bed.getName() + ".gz");
		if (frame == null) {
			throw new AssertionError(bed.getName() + " not shown");
		}
		return frame;
	}

	/** The displayed track frame of the indexed file with this name, or null */
	public static TrackFrame trackFrame(String fileName) {
		// Matches by file name alone. With equal names in different folders, the first displayed
		// frame wins.
		for (TrackFrame frame : get().getBrowser().getCytoSeqMainPanel().getTrackDockFrames().getAllDisplayedTrackDockFrames()) {
			if (frame.getTrackFile().getName().equals(fileName)) {
				return frame;
			}
		}
		return null;
	}

	/** Closes a track frame with its close button's action. */
	public static void closeTrack(TrackFrame frame) {
		// A null event is passed, so the close action must not read its event.
		onEdt(() -> frame.getCloseAction().actionPerformed(null));
		idle();
	}

	/**
	 * A loader that loads the type afresh and finds its resources in the jar before the class path, as a packaged
	 * program does; the other classes come from the tests' own loader.
	 */
	public static URLClassLoader packaged(Class<?> type, File jar) throws MalformedURLException {
		// The type's own class location comes after the jar, so a resource present in both is read
		// from the jar.
		URL classes = type.getProtectionDomain().getCodeSource().getLocation();
		return new URLClassLoader(new URL[] { jar.toURI().toURL(), classes }, TestBrowser.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Only the type itself is defined afresh. Its nested classes have other names and
				// come from the tests' loader.
				return name.equals(type.getName()) ? findClass(name) : super.loadClass(name, resolve);
			}

			@Override
			public URL getResource(String name) {
				// The parent is never asked, so a resource in neither the jar nor the class
				// location gives null.
				return findResource(name);
			}
		};
	}

	/** The components of a type inside a container (a menu's items included), added to found */
	@SuppressWarnings("unchecked")
	public static <T extends Component> List<T> find(Container in, Class<T> type, List<T> found) {
		// A JMenu keeps its items in its popup, not among its components. Matches are searched
		// further too, depth first.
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

	/**
	 * Collects label and option-pane texts and every button, depth first. A message can appear
	 * twice, once from the pane and once from its label; callers only test with contains.
	 */
	private static void collect(Container container, List<String> texts, List<AbstractButton> buttons) {
		for (Component component : container.getComponents()) {
			if (component instanceof JOptionPane && ((JOptionPane) component).getMessage() != null) {
				texts.add(((JOptionPane) component).getMessage().toString());
			}
			if (component instanceof JLabel && ((JLabel) component).getText() != null) {
				texts.add(((JLabel) component).getText());
			}
			if (component instanceof AbstractButton) {
				buttons.add((AbstractButton) component);
			}
			if (component instanceof Container) {
				collect((Container) component, texts, buttons);
			}
		}
	}
}
