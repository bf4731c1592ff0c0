/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.controller;

/** Mouse-interaction state shared by the graph panes. */
public class GraphPaneController {
	private static final GraphPaneController INSTANCE = new GraphPaneController();
	private volatile boolean zooming, panning, selecting, zoomWithMouseClick;
	private volatile int mouseX = -1;
	private volatile double mouseY = Double.NaN;

	/** The single controller. */
	public static GraphPaneController getInstance() {
		return INSTANCE;
	}

	/** Whether a click in a graph pane zooms in. */
	public void setZoomWithMouseClick(boolean b) {
		zoomWithMouseClick = b;
	}

	/** True when a click in a graph pane zooms in. */
	public boolean isZoomWithMouseClick() {
		return zoomWithMouseClick;
	}

	/** The mouse x position (-1 for none). */
	public void setMouseXPosition(int x) {
		mouseX = x;
	}

	/** The mouse y position (NaN for none); the flag tells whether it is a data value. */
	public void setMouseYPosition(double y, boolean yIntegral) {
		mouseY = y;
	}

	/** Sets the zooming state. */
	public void setZooming(boolean b) {
		zooming = b;
	}

	/** Sets the panning state. */
	public void setPanning(boolean b) {
		panning = b;
	}

	/** Sets the selecting state. */
	public void setSelecting(boolean b) {
		selecting = b;
	}
}
