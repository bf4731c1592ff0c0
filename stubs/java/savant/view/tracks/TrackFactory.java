/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.view.tracks;

import java.net.URI;

import javax.swing.SwingUtilities;

import savant.api.util.Listener;
import savant.data.sources.DataSource;
import savant.data.sources.TabixDataSource;

/** Creates tracks from files. */
public class TrackFactory {
	/**
	 * Opens the bgzip + tabix BED file and builds its track on the calling thread. The listener gets STARTED at
	 * once and COMPLETED (or FAILED) through the event queue, queued before this returns.
	 */
	public static TrackCreator createTrack(URI uri, Listener<TrackCreationEvent> listener) {
		TrackCreator creator = new TrackCreator();
		listener.handleEvent(new TrackCreationEvent(false));
		TrackCreationEvent result;
		try {
			creator.dataSource = new TabixDataSource(uri);
			result = new TrackCreationEvent(TrackCreationEvent.Type.COMPLETED, new Track[] { new RichIntervalTrack(creator.dataSource) }, null);
		} catch (Exception e) {
			result = new TrackCreationEvent(TrackCreationEvent.Type.FAILED, null, e);
		}
		final TrackCreationEvent event = result;
		SwingUtilities.invokeLater(() -> {
			if (!creator.closed) {
				listener.handleEvent(event);
			}
		});
		return creator;
	}

	/** A track creation that can be closed. */
	public static class TrackCreator {
		private volatile boolean closed;
		private volatile DataSource dataSource;

		/** Drops a result not yet delivered and releases the file. */
		public void close() {
			closed = true;
			if (dataSource != null) {
				dataSource.close();
			}
		}
	}
}
