/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.data;

/** A 1-based interval, start and end inclusive; an end of start - 1 is an insertion point. */
public final class Interval {
	private final int start;
	private final int end;

	private Interval(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/** The interval from start to end, both inclusive. */
	public static Interval valueOf(int start, int end) {
		return new Interval(start, end);
	}

	/** The first base. */
	public int getStart() {
		return start;
	}

	/** The last base. */
	public int getEnd() {
		return end;
	}

	/** Number of bases covered; 0 for an insertion point. */
	public int getLength() {
		return end - start + 1;
	}
}
