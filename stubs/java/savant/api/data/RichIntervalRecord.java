/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.data;

import java.util.List;

/** A BED record: interval, name, score, strand, thick part and blocks. */
public interface RichIntervalRecord extends IntervalRecord {
	/** The alternate name (BED column 13 if present, otherwise the name). */
	String getAlternateName();

	/** The BED score, NaN when the file has none. */
	float getScore();

	/** Start of the thick part (1-based, inclusive). */
	int getThickStart();

	/** End of the thick part (1-based, inclusive). */
	int getThickEnd();

	/** Blocks (exons) relative to the start, or null for a single block. */
	List<Block> getBlocks();

	/** The strand. */
	Strand getStrand();
}
