/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.view.tracks;

import java.awt.Color;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import savant.api.adapter.TrackAdapter;
import savant.api.data.Record;
import savant.api.event.DataRetrievalEvent;
import savant.api.util.Listener;
import savant.data.sources.DataSource;
import savant.util.ColourKey;
import savant.util.ColourScheme;
import savant.util.DrawingInstruction;
import savant.util.DrawingMode;
import savant.util.Range;
import savant.view.swing.Frame;

/** A track: a data source, the records of the current window, and how they are drawn. */
public abstract class Track implements TrackAdapter {
	private final String name;
	private final DataSource dataSource;
	private final TrackRenderer renderer = new TrackRenderer();
	private final ColourScheme colourScheme = new ColourScheme();
	private final List<Listener<DataRetrievalEvent>> listeners = new CopyOnWriteArrayList<Listener<DataRetrievalEvent>>();
	private DrawingMode drawingMode;
	private volatile Frame frame;
	private volatile List<Record> dataInRange;

	/** A track over the data source, named by its file's absolute path. */
	protected Track(DataSource dataSource) {
		this.dataSource = dataSource;
		URI uri = dataSource.getURI();
		this.name = "file".equals(uri.getScheme()) ? new File(uri).getAbsolutePath() : uri.toString();
		this.drawingMode = getValidDrawingModes()[0];
		addInstructions();
	}

	/** The absolute path of the track's file. */
	public String getName() {
		return name;
	}

	/** The frame showing the track, or null. */
	public Frame getFrame() {
		return frame;
	}

	/** Sets the frame showing the track. */
	public void setFrame(Frame frame) {
		this.frame = frame;
	}

	/** The source of the records. */
	public DataSource getDataSource() {
		return dataSource;
	}

	/** The renderer drawing the track. */
	public TrackRenderer getRenderer() {
		return renderer;
	}

	/** The live colour scheme. */
	public ColourScheme getColourScheme() {
		return colourScheme;
	}

	/** Sets one colour of the scheme and repaints. */
	public void setColor(ColourKey key, Color color) {
		colourScheme.setColor(key, color);
		repaint();
	}

	/** The current drawing mode. */
	public DrawingMode getDrawingMode() {
		return drawingMode;
	}

	/** Switches to the mode when it is valid for the track (others are ignored) and repaints. */
	@Override
	public void setDrawingMode(DrawingMode mode) {
		if (Arrays.asList(getValidDrawingModes()).contains(mode)) {
			drawingMode = mode;
			addInstructions();
			repaint();
		}
	}

	/** The records of the last window fetched. */
	public List<Record> getDataInRange() {
		return dataInRange;
	}

	/** Keeps the records of the current window and hands them to the renderer. */
	public void setDataInRange(List<Record> data) {
		dataInRange = data;
		renderer.setData(data);
		renderer.instructions.remove(DrawingInstruction.ERROR);
	}

	/** Adds a listener told about data retrieval. */
	public void addListener(Listener<DataRetrievalEvent> l) {
		listeners.add(l);
	}

	/**
	 * Sets the drawing instructions and fetches the records of the range on the calling thread, telling the
	 * listeners STARTED, then COMPLETED with the records or FAILED with the cause.
	 */
	public void prepareForRendering(String reference, Range range) {
		addInstructions();
		renderer.addInstruction(DrawingInstruction.RANGE, range);
		renderer.addInstruction(DrawingInstruction.PROGRESS, "Retrieving data...");
		fire(new DataRetrievalEvent(DataRetrievalEvent.Type.STARTED, null, null));
		try {
			List<Record> data = dataSource.getRecords(reference, range, null, null);
			setDataInRange(data);
			fire(new DataRetrievalEvent(DataRetrievalEvent.Type.COMPLETED, data, null));
		} catch (Exception e) {
			setDataInRange(null);
			fire(new DataRetrievalEvent(DataRetrievalEvent.Type.FAILED, null, e));
		}
	}

	private void fire(DataRetrievalEvent e) {
		for (Listener<DataRetrievalEvent> l : listeners) {
			l.handleEvent(e);
		}
	}

	/** Puts the track's settings into the renderer's instructions. */
	void addInstructions() {
		renderer.addInstruction(DrawingInstruction.MODE, drawingMode);
		renderer.addInstruction(DrawingInstruction.COLOUR_SCHEME, colourScheme);
	}

	/** Repaints the frame's graph pane, if any. */
	void repaint() {
		Frame f = frame;
		if (f != null) {
			f.getGraphPane().revalidate();
			f.getGraphPane().repaint();
		}
	}
}
