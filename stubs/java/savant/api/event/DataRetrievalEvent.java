/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.event;

import java.util.List;

import savant.api.data.Record;

/** Tells a track's listeners that retrieval of a window's records started, completed or failed. */
public class DataRetrievalEvent {
	/** Kind of retrieval event. */
	public enum Type { STARTED, COMPLETED, FAILED }

	private final Type type;
	private final List<Record> data;
	private final Throwable error;

	/** An event of the given type with its records (COMPLETED) or its cause (FAILED). */
	public DataRetrievalEvent(Type type, List<Record> data, Throwable error) {
		this.type = type;
		this.data = data;
		this.error = error;
	}

	/** The kind of event. */
	public Type getType() {
		return type;
	}

	/** The records retrieved (COMPLETED). */
	public List<Record> getData() {
		return data;
	}

	/** The cause of a failure (FAILED). */
	public Throwable getError() {
		return error;
	}
}
