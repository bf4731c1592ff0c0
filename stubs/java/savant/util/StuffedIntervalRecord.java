/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

import java.util.ArrayList;
import java.util.List;

import savant.api.data.Interval;
import savant.api.data.IntervalRecord;

/** Wraps a record with its interval widened (left for the label, right for spacing) so packing leaves room. */
public class StuffedIntervalRecord implements IntervalRecord {
	private final IntervalRecord original;
	private final Interval interval;

	/** The record widened by before bases on the left and after bases on the right. */
	public StuffedIntervalRecord(IntervalRecord original, int before, int after) {
		this.original = original;
		Interval i = original.getInterval();
		this.interval = Interval.valueOf(i.getStart() - before, Math.max(i.getEnd(), i.getStart()) + after);
	}

	/** The rows with each stuffed record replaced by its original. */
	public static List<List<IntervalRecord>> getOriginalIntervals(List<List<IntervalRecord>> packed) {
		List<List<IntervalRecord>> result = new ArrayList<List<IntervalRecord>>();
		for (List<IntervalRecord> row : packed) {
			List<IntervalRecord> r = new ArrayList<IntervalRecord>();
			for (IntervalRecord rec : row) {
				r.add(rec instanceof StuffedIntervalRecord ? ((StuffedIntervalRecord) rec).original : rec);
			}
			result.add(r);
		}
		return result;
	}

	@Override
	public Interval getInterval() {
		return interval;
	}

	@Override
	public String getName() {
		return original.getName();
	}

	@Override
	public String getReference() {
		return original.getReference();
	}
}
