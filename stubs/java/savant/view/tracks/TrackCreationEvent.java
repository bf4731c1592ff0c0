/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.view.tracks;

/** Tells a frame that creation of its tracks started, completed or failed, or that it is closed. */
public class TrackCreationEvent {
	/** Kind of creation event. */
	public enum Type { STARTED, COMPLETED, FAILED, CLOSED }

	private final Type type;
	private final Track[] tracks;
	private final Throwable error;

	/** A CLOSED event (true) or a STARTED one (false). */
	public TrackCreationEvent(Boolean closed) {
		this(closed ? Type.CLOSED : Type.STARTED, null, null);
	}

	/** An event with the tracks created (COMPLETED) or the cause (FAILED). */
	public TrackCreationEvent(Type type, Track[] tracks, Throwable error) {
		this.type = type;
		this.tracks = tracks;
		this.error = error;
	}

	/** The kind of event. */
	public Type getType() {
		return type;
	}

	/** The tracks created (COMPLETED). */
	public Track[] getTracks() {
		return tracks;
	}

	/** The cause of a failure (FAILED). */
	public Throwable getError() {
		return error;
	}
}
