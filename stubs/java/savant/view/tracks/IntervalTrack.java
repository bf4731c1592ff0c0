/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.view.tracks;

import savant.data.sources.DataSource;

/** A track of plain intervals. */
public abstract class IntervalTrack extends Track {
	/** A track over the data source. */
	protected IntervalTrack(DataSource dataSource) {
		super(dataSource);
	}
}
