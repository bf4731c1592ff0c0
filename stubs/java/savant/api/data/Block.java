/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.data;

/** A block (exon) of a record: position relative to the record's start, and size in bases. */
public final class Block {
	private final int position;
	private final int size;

	private Block(int position, int size) {
		this.position = position;
		this.size = size;
	}

	/** The block at the given offset with the given size. */
	public static Block valueOf(int position, int size) {
		return new Block(position, size);
	}

	/** Offset from the record's start. */
	public int getPosition() {
		return position;
	}

	/** Size in bases. */
	public int getSize() {
		return size;
	}
}
