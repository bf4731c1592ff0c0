/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.adapter;

import savant.util.DrawingMode;

/** A track whose drawing mode can be changed. */
public interface TrackAdapter {
	/** The modes this track can draw in. */
	DrawingMode[] getValidDrawingModes();

	/** Switches the drawing mode. */
	void setDrawingMode(DrawingMode mode);
}
