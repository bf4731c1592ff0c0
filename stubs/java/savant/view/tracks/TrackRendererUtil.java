/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.view.tracks;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.EnumMap;
import java.util.Map;

import savant.api.data.Block;
import savant.api.data.RichIntervalRecord;
import savant.api.data.Strand;
import savant.util.ColourKey;
import savant.util.ColourScheme;
import savant.util.DrawingInstruction;

/** Drawing helpers for BED features: fill colour, exon blocks with intron lines, insertions and labels. */
public final class TrackRendererUtil {
	private TrackRendererUtil() {
	}

	/** The strand's colour; with the SCORE instruction on, made more transparent for lower scores (0-1000). */
	public static Color getFillColor(ColourScheme scheme, RichIntervalRecord record, EnumMap<DrawingInstruction, Object> instructions) {
		Color c = scheme.getColor(record.getStrand() == Strand.REVERSE ? ColourKey.REVERSE_STRAND : ColourKey.FORWARD_STRAND);
		if (Boolean.TRUE.equals(instructions.get(DrawingInstruction.SCORE)) && !Float.isNaN(record.getScore())) {
			int alpha = (int) Math.max(64, Math.min(255, 64 + record.getScore() * 191 / 1000));
			c = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
		}
		return c;
	}

	/** Draws an I-beam marking an insertion point at x, from y down one unit height. */
	public static void drawInsertion(Graphics2D g, double x, double y, double unitWidth, double unitHeight, ColourScheme scheme) {
		double half = Math.max(2, unitWidth / 2);
		g.setColor(scheme.getColor(ColourKey.INTERVAL_LINE));
		g.draw(new Line2D.Double(x, y, x, y + unitHeight));
		g.draw(new Line2D.Double(x - half, y, x + half, y));
		g.draw(new Line2D.Double(x - half, y + unitHeight, x + half, y + unitHeight));
	}

	/**
	 * Draws one block of a feature: the intron line with strand arrows from lastStart to lastEnd at y, then the
	 * block from startX (row top startY), 0.8 of the row height inside the thick part and 0.4 outside it. The block's
	 * shape is added to exons and put in exonMap under blockNumber. Returns the block's width in pixels.
	 */
	public static double drawShapeForData(Graphics2D g, int width, RichIntervalRecord gene, double unitWidth, double unitHeight, Color fill, Color line,
			int thickStart, int thickEnd, double thickStartX, double thickEndX, double y, Area exons, double lastStart, Block b,
			int exonStart, int exonEnd, double startX, double startY, double lastEnd, Map<Integer, Shape> exonMap, int blockNumber) {
		double w = Math.max(1, (exonEnd - exonStart) * unitWidth);
		g.setColor(line);
		if (lastEnd > lastStart) {
			g.draw(new Line2D.Double(lastStart, y, lastEnd, y));
			double a = Math.min(4, unitHeight / 4);
			int dir = gene.getStrand() == Strand.REVERSE ? -1 : 1;
			for (double x = lastStart + 8; x < lastEnd - 8; x += 15) {
				g.draw(new Line2D.Double(x - dir * a, y - a, x, y));
				g.draw(new Line2D.Double(x - dir * a, y + a, x, y));
			}
		}
		double x0 = Math.max(startX, -5);
		double x1 = Math.min(startX + w, width + 5);
		if (x1 <= x0) {
			return w;
		}
		Area shape = new Area(new Rectangle2D.Double(x0, y - unitHeight / 5, x1 - x0, unitHeight * 0.4));
		if (thickStart >= 0) {
			double t0 = Math.max(x0, thickStartX);
			double t1 = Math.min(x1, thickEndX);
			if (t1 > t0) {
				shape.add(new Area(new Rectangle2D.Double(t0, startY + unitHeight * 0.1, t1 - t0, unitHeight * 0.8)));
			}
		}
		g.setColor(fill);
		g.fill(shape);
		if (x1 - x0 > 3) {
			g.setColor(line);
			g.draw(shape);
		}
		exons.add(shape);
		exonMap.put(blockNumber, shape);
		return w;
	}

	/** Draws a label ending just left of x, with its baseline at y. */
	public static void drawFeatureLabel(Graphics2D g, String text, double x, double y) {
		g.drawString(text, (float) (x - g.getFontMetrics().stringWidth(text) - 3), (float) y);
	}
}
