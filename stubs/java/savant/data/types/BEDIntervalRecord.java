/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.data.types;

import java.util.ArrayList;
import java.util.List;

import savant.api.data.Block;
import savant.api.data.Interval;
import savant.api.data.RichIntervalRecord;
import savant.api.data.Strand;

/** A record parsed from a BED line (BED3 to BED12, column 13 as alternate name). */
public class BEDIntervalRecord implements RichIntervalRecord {
	private final String reference;
	private final Interval interval;
	private final String name;
	private final String alternateName;
	private final float score;
	private final Strand strand;
	private final int thickStart;
	private final int thickEnd;
	private final List<Block> blocks;

	/** Parses the tab-separated columns of a BED line; the record reports the given reference. */
	public BEDIntervalRecord(String reference, String[] c) {
		this.reference = reference;
		int start = Integer.parseInt(c[1].trim());
		int end = Integer.parseInt(c[2].trim());
		interval = Interval.valueOf(start + 1, end);
		name = c.length > 3 && !c[3].isEmpty() ? c[3] : null;
		score = c.length > 4 && !c[4].isEmpty() && !c[4].equals(".") ? Float.parseFloat(c[4]) : Float.NaN;
		strand = c.length > 5 && c[5].trim().equals("-") ? Strand.REVERSE : Strand.FORWARD;
		thickStart = c.length > 7 ? Integer.parseInt(c[6].trim()) + 1 : start + 1;
		thickEnd = c.length > 7 ? Integer.parseInt(c[7].trim()) : end;
		if (c.length > 11 && Integer.parseInt(c[9].trim()) > 0) {
			String[] sizes = c[10].split(",");
			String[] starts = c[11].split(",");
			blocks = new ArrayList<Block>();
			for (int i = 0; i < Integer.parseInt(c[9].trim()); i++) {
				blocks.add(Block.valueOf(Integer.parseInt(starts[i].trim()), Integer.parseInt(sizes[i].trim())));
			}
		} else {
			blocks = null;
		}
		alternateName = c.length > 12 && !c[12].isEmpty() ? c[12] : name;
	}

	@Override
	public String getReference() {
		return reference;
	}

	@Override
	public Interval getInterval() {
		return interval;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getAlternateName() {
		return alternateName;
	}

	@Override
	public float getScore() {
		return score;
	}

	@Override
	public Strand getStrand() {
		return strand;
	}

	@Override
	public int getThickStart() {
		return thickStart;
	}

	@Override
	public int getThickEnd() {
		return thickEnd;
	}

	@Override
	public List<Block> getBlocks() {
		return blocks;
	}
}
