/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

/** Keys of the instructions a track hands to its renderer. */
public enum DrawingInstruction {
	PROGRESS, ERROR, MODE, COLOUR_SCHEME, ALTERNATE_NAME, RANGE, RESOLUTION, AXIS_RANGE, REFERENCE_EXISTS, SELECTION_ALLOWED, ITEMRGB, SCORE
}
