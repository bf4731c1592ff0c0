/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

import java.io.Serializable;

import savant.api.adapter.RangeAdapter;

/** A range of bases, both ends inclusive. */
public final class Range implements RangeAdapter, Serializable {
	private static final long serialVersionUID = 1L;
	private final int from;
	private final int to;

	/** The range from..to. */
	public Range(int from, int to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public int getFrom() {
		return from;
	}

	@Override
	public int getTo() {
		return to;
	}

	/** Number of bases. */
	public int getLength() {
		return to - from + 1;
	}

	@Override
	public String toString() {
		return from + "-" + to;
	}
}
