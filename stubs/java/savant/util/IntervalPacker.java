/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import savant.api.data.IntervalRecord;

/** Packs intervals into as few rows as possible without overlaps. */
public class IntervalPacker {
	private final List<? extends IntervalRecord> data;

	/** A packer for the given records. */
	public IntervalPacker(List<? extends IntervalRecord> data) {
		this.data = data;
	}

	/** Rows of records (first fit by start) where records of a row are more than breathingRoom bases apart. */
	public List<List<IntervalRecord>> pack(int breathingRoom) {
		List<IntervalRecord> sorted = new ArrayList<IntervalRecord>(data);
		sorted.sort(Comparator.comparingInt(r -> r.getInterval().getStart()));
		List<List<IntervalRecord>> rows = new ArrayList<List<IntervalRecord>>();
		List<Integer> rowEnds = new ArrayList<Integer>();
		for (IntervalRecord r : sorted) {
			int row = 0;
			while (row < rows.size() && rowEnds.get(row) + breathingRoom >= r.getInterval().getStart()) {
				row++;
			}
			if (row == rows.size()) {
				rows.add(new ArrayList<IntervalRecord>());
				rowEnds.add(0);
			}
			rows.get(row).add(r);
			rowEnds.set(row, r.getInterval().getEnd());
		}
		return rows;
	}
}
