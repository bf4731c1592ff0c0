/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.view.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import com.jidesoft.docking.DockableFrame;

import savant.api.data.DataFormat;
import savant.api.data.Record;
import savant.api.util.Listener;
import savant.controller.LocationController;
import savant.controller.TrackController;
import savant.exception.RenderingException;
import savant.util.DrawingInstruction;
import savant.util.DrawingMode;
import savant.util.MiscUtils;
import savant.util.Range;
import savant.view.tracks.Track;
import savant.view.tracks.TrackCreationEvent;

/**
 * A dockable frame showing tracks: a status line over a graph pane, whose right-click menu offers
 * "Bookmark All Features". It fetches each window's records off the event thread; the newest request wins.
 */
public class Frame extends DockableFrame implements Listener<TrackCreationEvent> {
	private static final long serialVersionUID = 1L;
	private final GraphPane graphPane;
	/** As wide as the active frame's line, so that the track area stays where it is when the frame becomes active. */
	private static final Border INACTIVE_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	private final JPanel landscape = new JPanel(new BorderLayout());
	private final JLabel status = new JLabel();
	private final JMenuItem bookmarkAll = new JMenuItem("Bookmark All Features");
	private final AtomicLong requests = new AtomicLong();
	private volatile Track[] tracks = new Track[0];
	private volatile boolean aborted;
	private volatile DrawingMode initialDrawingMode;
	volatile String reference;
	volatile Range range;

	/** A frame for tracks of the given format, with its graph pane; nothing is registered. */
	public Frame(DataFormat format) {
		graphPane = new GraphPane(this);
		landscape.setBorder(INACTIVE_BORDER);
		status.setVisible(false);
		landscape.add(status, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(graphPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setBorder(null);
		landscape.add(scroll, BorderLayout.CENTER);
		JPopupMenu menu = new JPopupMenu();
		bookmarkAll.setEnabled(false);
		menu.add(bookmarkAll);
		graphPane.setComponentPopupMenu(menu);
	}

	/** STARTED shows progress; COMPLETED attaches and registers the tracks, titles an untitled frame with the file name and draws them; FAILED shows the error; CLOSED drops the tracks. */
	@Override
	public void handleEvent(TrackCreationEvent ev) {
		switch (ev.getType()) {
			case STARTED:
				showStatus("Loading...");
				break;
			case COMPLETED:
				for (Track t : ev.getTracks()) {
					t.setFrame(this);
					if (initialDrawingMode != null) {
						t.setDrawingMode(initialDrawingMode);
					}
					TrackController.getInstance().addTrack(t);
				}
				tracks = ev.getTracks();
				if (getTitle() == null || getTitle().isEmpty()) {
					setTitle(new File(tracks[0].getName()).getName());
				}
				showStatus(null);
				forceRedraw();
				break;
			case FAILED:
				showStatus("Error: " + MiscUtils.getMessage(ev.getError()));
				break;
			case CLOSED:
				aborted = true;
				tracks = new Track[0];
				requests.incrementAndGet();
				showStatus(null);
				break;
		}
	}

	private void showStatus(String text) {
		SwingUtilities.invokeLater(() -> {
			status.setText(text);
			status.setVisible(text != null);
			bookmarkAll.setEnabled(tracks.length > 0);
			graphPane.repaint();
		});
	}

	/** The listener run by the "Bookmark All Features" menu item. */
	public void setActionClass(ActionListener l) {
		for (ActionListener old : bookmarkAll.getActionListeners()) {
			bookmarkAll.removeActionListener(old);
		}
		bookmarkAll.addActionListener(e -> l.actionPerformed(new ActionEvent(this, e.getID(), e.getActionCommand())));
	}

	/** The frame's visible content. */
	public JComponent getFrameLandscape() {
		return landscape;
	}

	/** True once the frame was closed. */
	public boolean isAborted() {
		return aborted;
	}

	/** The mode given to tracks when they arrive; null keeps theirs. */
	public void setInitialDrawingMode(DrawingMode mode) {
		initialDrawingMode = mode;
	}

	/** The pane the tracks are drawn in. */
	public GraphPane getGraphPane() {
		return graphPane;
	}

	/** The frame's tracks; empty until creation completes. */
	public Track[] getTracks() {
		return tracks;
	}

	/** Fetches the records of the range for every track on the calling thread, then shows them on the event thread unless a newer request came. */
	public void drawTracksInRange(String ref, Range r) {
		long id = requests.incrementAndGet();
		reference = ref;
		range = r;
		Track[] ts = tracks;
		List<Object> results = new ArrayList<Object>();
		for (Track t : ts) {
			try {
				results.add(t.getDataSource().getRecords(ref, r, null, null));
			} catch (Exception e) {
				results.add(e);
			}
		}
		SwingUtilities.invokeLater(() -> {
			if (id != requests.get()) {
				return;
			}
			for (int i = 0; i < ts.length; i++) {
				Object result = results.get(i);
				ts[i].setDataInRange(result instanceof List ? (List<Record>) result : null);
				if (result instanceof Exception) {
					ts[i].getRenderer().addInstruction(DrawingInstruction.ERROR, new RenderingException(MiscUtils.getMessage((Exception) result), 3));
				}
			}
			graphPane.revalidate();
			graphPane.repaint();
		});
	}

	/** Draws again at the last range (or the browser's current one) on a background thread. */
	public void forceRedraw() {
		String ref = reference != null ? reference : LocationController.getInstance().getReferenceName();
		Range r = reference != null ? range : LocationController.getInstance().getRange();
		if (ref != null && r != null) {
			new Thread(() -> drawTracksInRange(ref, r)).start();
		}
	}

	/** Outlines the frame while it is the active one. */
	public void setActiveFrame(boolean active) {
		landscape.setBorder(active ? BorderFactory.createLineBorder(new Color(0x3399FF)) : INACTIVE_BORDER);
	}
}
