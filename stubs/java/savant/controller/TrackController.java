/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.controller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import savant.view.tracks.Track;

/** The tracks shown in frames, by name. */
public class TrackController {
	private static final TrackController INSTANCE = new TrackController();
	private final CopyOnWriteArrayList<Track> tracks = new CopyOnWriteArrayList<Track>();

	/** The single controller. */
	public static TrackController getInstance() {
		return INSTANCE;
	}

	/** Registers a track. */
	public void addTrack(Track t) {
		tracks.addIfAbsent(t);
	}

	/** The track named by the path (or, failing that, by its file name), ignoring case; null if none. */
	public Track getTrack(String name) {
		String path = new File(name).getAbsolutePath();
		for (Track t : tracks) {
			if (t.getName().equalsIgnoreCase(name) || t.getName().equalsIgnoreCase(path)) {
				return t;
			}
		}
		for (Track t : tracks) {
			if (new File(t.getName()).getName().equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}

	/** A copy of the registered tracks. */
	public List<Track> getTracks() {
		return new ArrayList<Track>(tracks);
	}

	/** Unregisters a track and releases its file. */
	public void removeTrack(Track t) {
		if (t != null && tracks.remove(t)) {
			t.getDataSource().close();
		}
	}
}
