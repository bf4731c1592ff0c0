/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

/** The ways a track can be drawn. */
public enum DrawingMode {
	STANDARD("Standard"), SQUISH("Squish"), PACK("Pack"), ARC("Arc"), ARC_PAIRED("Arc (mate pairs)"), SNP("SNP"), STRAND_SNP("Strand SNP"), MATRIX("Matrix");

	private final String description;

	DrawingMode(String description) {
		this.description = description;
	}

	/** The unique caption of the mode. */
	public String getDescription() {
		return description;
	}
}
