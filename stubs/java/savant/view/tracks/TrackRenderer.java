/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.view.tracks;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import savant.api.data.Block;
import savant.api.data.Interval;
import savant.api.data.IntervalRecord;
import savant.api.data.Record;
import savant.api.data.RichIntervalRecord;
import savant.exception.RenderingException;
import savant.settings.BrowserSettings;
import savant.util.ColourKey;
import savant.util.ColourScheme;
import savant.util.DrawingInstruction;
import savant.util.DrawingMode;
import savant.util.IntervalPacker;
import savant.util.Range;
import savant.util.StuffedIntervalRecord;

/** Draws a track's BED records with the instructions the track sets (mode, colours, alternate name, score). */
public class TrackRenderer {
	final EnumMap<DrawingInstruction, Object> instructions = new EnumMap<DrawingInstruction, Object>(DrawingInstruction.class);
	private volatile List<Record> data;
	private volatile Font labelFont = BrowserSettings.getTrackFont();

	/** The font of the feature labels. */
	public Font getLabelFont() {
		return labelFont;
	}

	/** Sets the font of the feature labels. */
	public void setLabelFont(Font font) {
		labelFont = font;
	}

	/** The value of an instruction, or null. */
	public Object getInstruction(DrawingInstruction key) {
		return instructions.get(key);
	}

	/** Sets an instruction. */
	public void addInstruction(DrawingInstruction key, Object value) {
		instructions.put(key, value);
	}

	/** The records to draw. */
	public void setData(List<Record> data) {
		this.data = data;
	}

	/**
	 * Draws the records for the range across width pixels: STANDARD packs rows with labels left of the features,
	 * PACK packs rows without labels, SQUISH puts all features on one half-height row. Rows are unitHeight high,
	 * or share height between them when scaledToFit. Returns the height in pixels the rows need.
	 */
	public int render(Graphics2D g, Range range, int width, int height, double unitHeight, boolean scaledToFit) {
		Object error = instructions.get(DrawingInstruction.ERROR);
		if (error != null) {
			g.setColor(Color.RED);
			g.drawString(error instanceof RenderingException ? ((RenderingException) error).getMessage() : String.valueOf(error), 5, 15);
			return 0;
		}
		List<Record> records = data;
		if (records == null || records.isEmpty() || range == null) {
			return 0;
		}
		ColourScheme scheme = (ColourScheme) instructions.get(DrawingInstruction.COLOUR_SCHEME);
		DrawingMode mode = (DrawingMode) instructions.get(DrawingInstruction.MODE);
		boolean alternate = Boolean.TRUE.equals(instructions.get(DrawingInstruction.ALTERNATE_NAME));
		boolean labels = mode == DrawingMode.STANDARD;
		double unitWidth = (double) width / range.getLength();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setFont(labelFont);
		FontMetrics fm = g.getFontMetrics();
		List<List<IntervalRecord>> rows;
		if (mode == DrawingMode.SQUISH) {
			rows = Collections.singletonList(new ArrayList<IntervalRecord>());
			for (Record r : records) {
				rows.get(0).add((IntervalRecord) r);
			}
		} else {
			List<StuffedIntervalRecord> stuffed = new ArrayList<StuffedIntervalRecord>();
			for (Record r : records) {
				String label = labels ? label((RichIntervalRecord) r, alternate) : null;
				int before = label != null ? (int) ((8 + fm.stringWidth(label)) / unitWidth) : 0;
				stuffed.add(new StuffedIntervalRecord((IntervalRecord) r, before, (int) (3 / unitWidth)));
			}
			rows = StuffedIntervalRecord.getOriginalIntervals(new IntervalPacker(stuffed).pack(0));
		}
		double h = mode == DrawingMode.SQUISH ? unitHeight / 2 : unitHeight;
		if (scaledToFit) {
			h = Math.max(1, (double) height / rows.size());
		}
		for (int i = 0; i < rows.size(); i++) {
			for (IntervalRecord r : rows.get(i)) {
				drawRecord(g, (RichIntervalRecord) r, scheme, range, unitWidth, h, i * h, width, labels ? label((RichIntervalRecord) r, alternate) : null, fm);
			}
		}
		return (int) Math.ceil(rows.size() * h);
	}

	private static String label(RichIntervalRecord r, boolean alternate) {
		return alternate ? r.getAlternateName() : r.getName();
	}

	private void drawRecord(Graphics2D g, RichIntervalRecord r, ColourScheme scheme, Range range, double unitWidth, double h, double top, int width, String label, FontMetrics fm) {
		Interval interval = r.getInterval();
		double x = (interval.getStart() - range.getFrom()) * unitWidth;
		double y = top + h / 2;
		if (interval.getLength() == 0) {
			TrackRendererUtil.drawInsertion(g, x, top, unitWidth, h, scheme);
		} else {
			Color fill = TrackRendererUtil.getFillColor(scheme, r, instructions);
			Color line = scheme.getColor(ColourKey.INTERVAL_LINE);
			int thickStart = r.getThickStart();
			int thickEnd = r.getThickEnd() + 1;
			if (thickStart >= thickEnd - 1) {
				thickStart = thickEnd = -1;
			}
			double thickStartX = (thickStart - range.getFrom()) * unitWidth;
			double thickEndX = (thickEnd - range.getFrom()) * unitWidth;
			List<Block> blocks = r.getBlocks() != null ? r.getBlocks() : Collections.singletonList(Block.valueOf(0, interval.getLength()));
			Area exons = new Area();
			Map<Integer, Shape> exonMap = new HashMap<Integer, Shape>();
			double leftEdge = x;
			int number = 1;
			for (Block b : blocks) {
				int exonStart = interval.getStart() + b.getPosition();
				double startX = (exonStart - range.getFrom()) * unitWidth;
				leftEdge = startX + TrackRendererUtil.drawShapeForData(g, width, r, unitWidth, h, fill, line, thickStart, thickEnd, thickStartX, thickEndX, y, exons,
						Math.max(leftEdge, 0), b, exonStart, exonStart + b.getSize(), startX, top, Math.min(startX, width), exonMap, number++);
			}
		}
		if (label != null) {
			g.setColor(scheme.getColor(ColourKey.INTERVAL_TEXT));
			TrackRendererUtil.drawFeatureLabel(g, label, x, y + (fm.getAscent() - fm.getDescent()) / 2.0);
		}
	}
}
