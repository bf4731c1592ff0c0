/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.view.tracks;

import savant.data.sources.DataSource;
import savant.util.DrawingInstruction;
import savant.util.DrawingMode;

/** A track of BED features, labelled by name or alternate name, optionally shaded by score. */
public class RichIntervalTrack extends Track {
	private boolean alternateName;
	private boolean scoreEnabled;

	/** A track over the data source. */
	public RichIntervalTrack(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	public DrawingMode[] getValidDrawingModes() {
		return new DrawingMode[] { DrawingMode.STANDARD, DrawingMode.SQUISH, DrawingMode.PACK };
	}

	/** True when labels show the alternate name. */
	public boolean isUsingAlternateName() {
		return alternateName;
	}

	/** Switches between name and alternate name. */
	public void toggleAlternateName() {
		setAlternateName(!alternateName);
	}

	/** Sets whether labels show the alternate name. */
	public void setAlternateName(boolean b) {
		alternateName = b;
		addInstructions();
		repaint();
	}

	/** True when fills are shaded by score. */
	public boolean isScoreEnabled() {
		return scoreEnabled;
	}

	/** Switches score shading. */
	public void toggleScoreEnabled() {
		setScoreEnabled(!scoreEnabled);
	}

	/** Sets whether fills are shaded by score. */
	public void setScoreEnabled(boolean b) {
		scoreEnabled = b;
		addInstructions();
		repaint();
	}

	@Override
	void addInstructions() {
		super.addInstructions();
		getRenderer().addInstruction(DrawingInstruction.ALTERNATE_NAME, alternateName);
		getRenderer().addInstruction(DrawingInstruction.SCORE, scoreEnabled);
	}
}
