/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.controller;

import savant.view.swing.Frame;
import savant.view.tracks.Track;
import savant.view.tracks.TrackCreationEvent;

/** Closes track frames. */
public class FrameController {
	private static final FrameController INSTANCE = new FrameController();

	/** The single controller. */
	public static FrameController getInstance() {
		return INSTANCE;
	}

	/** Unregisters the frame's tracks and closes it (cancelling a pending creation); askFirst is not used, nothing is asked. */
	public void closeFrame(Frame frame, boolean askFirst) {
		for (Track t : frame.getTracks()) {
			TrackController.getInstance().removeTrack(t);
		}
		frame.handleEvent(new TrackCreationEvent(true));
	}
}
