/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.event;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Lets the user drag a rectangle over a chart with the left button and hands it, in chart pixels, to its
 * {@link ZoomListener}s. It changes no range itself: the listeners decide what the selection does.
 * Added to the chart as a drawable, it paints the rectangle while dragging.
 */
public class RubberBandZoomer implements Drawable, MouseListener, MouseMotionListener {

	private final Chart chart;
	private final List<ZoomListener> listeners = new CopyOnWriteArrayList<ZoomListener>();
	private ZoomOrientation orientation = ZoomOrientation.HORIZONTAL;
	private Paint fill = new Color(0, 0, 255, 40);
	private Color outlineColor = new Color(0, 0, 255, 120);
	private Stroke outlineStroke = new BasicStroke(1f);
	private Point start, end;

	/**
	 * Creates a rubber band for the chart; it still has to be added as mouse listener and drawable.
	 */
	public RubberBandZoomer(Chart chart) {
		this.chart = chart;
	}

	/** Sets which extent the band follows. */
	public void setZoomOrientation(ZoomOrientation orientation) {
		this.orientation = orientation;
	}

	/** Sets the fill of the band. */
	public void setFill(Paint fill) {
		this.fill = fill;
	}

	/** Sets the outline stroke of the band. */
	public void setOutlineStroke(Stroke stroke) {
		outlineStroke = stroke;
	}

	/** Sets the outline colour of the band. */
	public void setOutlineColor(Color color) {
		outlineColor = color;
	}

	/** Kept for the callers: the band always spans the plot across its orientation. */
	public void setKeepWidthHeightRatio(boolean keep) {
	}

	/** Adds a listener told of each dragged rectangle. */
	public void addZoomListener(ZoomListener listener) {
		listeners.add(listener);
	}

	private Rectangle band() {
		if (start == null || end == null)
			return null;
		Rectangle plot = chart.getPlotBounds();
		if (orientation == ZoomOrientation.VERTICAL)
			return new Rectangle(plot.x, Math.min(start.y, end.y), plot.width, Math.abs(end.y - start.y));
		return new Rectangle(Math.min(start.x, end.x), plot.y, Math.abs(end.x - start.x), plot.height);
	}

	private Point clamp(Point p) {
		Rectangle plot = chart.getPlotBounds();
		return new Point(Math.max(plot.x, Math.min(plot.x + plot.width, p.x)), Math.max(plot.y, Math.min(plot.y + plot.height, p.y)));
	}

	/**
	 * Paints the band being dragged.
	 */
	public void draw(Graphics g) {
		Rectangle r = band();
		if (r == null)
			return;
		Graphics2D g2 = (Graphics2D) g;
		if (fill != null) {
			g2.setPaint(fill);
			g2.fill(r);
		}
		if (outlineColor != null) {
			g2.setColor(outlineColor);
			g2.setStroke(outlineStroke);
			g2.draw(r);
		}
	}

	/** Starts a band at a left-button press. */
	public void mousePressed(MouseEvent e) {
		start = SwingUtilities.isLeftMouseButton(e) ? clamp(e.getPoint()) : null;
		end = null;
	}

	/** Follows the drag. */
	public void mouseDragged(MouseEvent e) {
		if (start != null) {
			end = clamp(e.getPoint());
			chart.repaint();
		}
	}

	/** Ends the band and hands a rectangle of more than two pixels to the listeners. */
	public void mouseReleased(MouseEvent e) {
		Rectangle r = band();
		start = null;
		end = null;
		chart.repaint();
		if (r == null)
			return;
		int extent = orientation == ZoomOrientation.VERTICAL ? r.height : r.width;
		if (extent > 2) {
			RectangleSelectionEvent event = new RectangleSelectionEvent(chart, r);
			for (ZoomListener l : listeners)
				l.zoomChanged(event);
		}
	}

	/** Does nothing: a click selects nothing. */
	public void mouseClicked(MouseEvent e) {
	}

	/** Does nothing. */
	public void mouseMoved(MouseEvent e) {
	}

	/** Does nothing. */
	public void mouseEntered(MouseEvent e) {
	}

	/** Does nothing. */
	public void mouseExited(MouseEvent e) {
	}
}
