package savant.view.tracks;

import java.util.EnumMap;

import savant.api.event.DataRetrievalEvent;
import savant.api.util.Listener;
import savant.data.sources.DataSource;
import savant.exception.SavantTrackCreationCancelledException;
import savant.util.DrawingInstruction;

/**
 * Off-screen gene track behind the gene strip under the data charts. It reads the gene BED12 (tabix) for the
 * requested range on the calling thread and hands the records, through DataRetrievalEvents, and its drawing
 * instructions to its listener (SureCallGeneProvider), which SurecallGeneRenderer then draws from.
 * It is not shown in a frame, so it is not registered with the TrackController.
 */
public class SureCallGeneTrack extends RichIntervalTrack {

	/**
	 * @param dataSource the gene BED file
	 * @param listener told about each retrieval (STARTED, COMPLETED with the records, FAILED)
	 * @throws SavantTrackCreationCancelledException when there is no data source to read
	 */
	public SureCallGeneTrack(DataSource dataSource, Listener<DataRetrievalEvent> listener) throws SavantTrackCreationCancelledException {
		// The null check has to be a static call inside super(...), since nothing may run before
		// it. This way the superclass never receives null.
		super(checked(dataSource));
		addListener(listener);
	}

	private static DataSource checked(DataSource dataSource) throws SavantTrackCreationCancelledException {
		if (dataSource == null) {
			throw new SavantTrackCreationCancelledException();
		}
		return dataSource;
	}

	/** The live instruction map of the track's renderer (MODE, COLOUR_SCHEME, ALTERNATE_NAME, ... after prepareForRendering). */
	public EnumMap<DrawingInstruction, Object> getInstructions() {
		// This is the renderer's own map, not a copy, so changes made through it affect drawing.
		return getRenderer().instructions;
	}

	/** Empties the instruction map; prepareForRendering fills it again. */
	public void clearInstructions() {
		getRenderer().instructions.clear();
	}
}
