/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart;

import com.jidesoft.chart.annotation.ChartImage;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A chart on numeric x and y axes. It paints, in data coordinates, its models (points and lines in their
 * {@link ChartStyle}, image annotations), its {@link Drawable}s (markers, rubber bands), grid lines and axes,
 * all in {@link #paintComponent(Graphics)}, and converts pixels to data values and back.
 */
public class Chart extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final ThreadLocal<Chart> PAINTING = new ThreadLocal<Chart>();
	private static final Color GRID_COLOR = new Color(210, 210, 210);
	private static final ChartStyle DEFAULT_STYLE = new ChartStyle(Color.DARK_GRAY, PointShape.DISC);

	private Axis xAxis = new NumericAxis(new NumericRange(0, 1));
	private Axis yAxis = new NumericAxis(new NumericRange(0, 1));
	private final List<Drawable> drawables = new CopyOnWriteArrayList<Drawable>();
	private final List<DefaultChartModel> models = new CopyOnWriteArrayList<DefaultChartModel>();
	private final Map<DefaultChartModel, ChartStyle> styles = new ConcurrentHashMap<DefaultChartModel, ChartStyle>();
	private DefaultPointRenderer pointRenderer = new DefaultPointRenderer();
	private Paint panelBackground;
	private boolean horizontalGrid = true, verticalGrid = true, horizontalMinorGrid, verticalMinorGrid;
	private Panner panner;

	/**
	 * Creates a chart on 0..1 axes.
	 */
	public Chart() {
		xAxis.addView(this);
		yAxis.addView(this);
	}

	/** The chart being painted on this thread, for drawables made without a chart. */
	static Chart painting() {
		return PAINTING.get();
	}

	/**
	 * Installs the x axis.
	 */
	public void setXAxis(Axis axis) {
		xAxis.removeView(this);
		xAxis = axis;
		axis.addView(this);
		repaint();
	}

	/**
	 * Installs the y axis.
	 */
	public void setYAxis(Axis axis) {
		yAxis.removeView(this);
		yAxis = axis;
		axis.addView(this);
		repaint();
	}

	/**
	 * Returns the x axis.
	 */
	public Axis getXAxis() {
		return xAxis;
	}

	/**
	 * Returns the y axis.
	 */
	public Axis getYAxis() {
		return yAxis;
	}

	/**
	 * Adds a drawable (an instance already present is not added twice) and repaints.
	 */
	public Chart addDrawable(Drawable d) {
		if (d != null && !drawables.contains(d))
			drawables.add(d);
		repaint();
		return this;
	}

	/**
	 * Removes a drawable, if present, and repaints.
	 */
	public Chart removeDrawable(Drawable d) {
		if (d != null)
			drawables.remove(d);
		repaint();
		return this;
	}

	/**
	 * Removes every drawable and repaints.
	 */
	public Chart removeDrawables() {
		drawables.clear();
		repaint();
		return this;
	}

	/**
	 * Returns a snapshot of the drawables, in painting order.
	 */
	public List<Drawable> getDrawables() {
		return new ArrayList<Drawable>(drawables);
	}

	/**
	 * Adds a model, painted with the default style until {@link #setStyle} gives it one.
	 */
	public void addModel(DefaultChartModel model) {
		if (!models.contains(model))
			models.add(model);
		repaint();
	}

	/**
	 * Adds a model painted with the given style.
	 */
	public void addModel(DefaultChartModel model, ChartStyle style) {
		setStyle(model, style);
		addModel(model);
	}

	/**
	 * Tells whether the model is on this chart.
	 */
	public boolean containsModel(DefaultChartModel model) {
		return models.contains(model);
	}

	/**
	 * Removes a model.
	 */
	public void removeModel(DefaultChartModel model) {
		models.remove(model);
		styles.remove(model);
		repaint();
	}

	/**
	 * Sets the style a model is painted with; the style is read at each paint.
	 */
	public void setStyle(DefaultChartModel model, ChartStyle style) {
		if (style != null)
			styles.put(model, style);
		repaint();
	}

	/**
	 * Sets the renderer that draws the points of every model of this chart.
	 */
	public void setPointRenderer(DefaultPointRenderer renderer) {
		pointRenderer = renderer;
		repaint();
	}

	/**
	 * Re-reads the chart's state and repaints it.
	 */
	public void update() {
		revalidate();
		repaint();
	}

	/** Shows grid lines at the major y ticks. */
	public void setHorizontalGridLinesVisible(boolean visible) {
		horizontalGrid = visible;
		repaint();
	}

	/** Shows grid lines at the major x ticks. */
	public void setVerticalGridLinesVisible(boolean visible) {
		verticalGrid = visible;
		repaint();
	}

	/** Shows grid lines at the minor y ticks. */
	public void setHorizontalMinorGridLinesVisible(boolean visible) {
		horizontalMinorGrid = visible;
		repaint();
	}

	/** Shows grid lines at the minor x ticks. */
	public void setVerticalMinorGridLinesVisible(boolean visible) {
		verticalMinorGrid = visible;
		repaint();
	}

	/**
	 * Sets the paint of the plot area (the component background is {@link #setBackground}).
	 */
	public void setPanelBackground(Paint paint) {
		panelBackground = paint;
		repaint();
	}

	/** Kept for the callers: this chart never animates. */
	public void setAnimateOnShow(boolean animate) {
	}

	/** Kept for the callers: this chart always paints every point in the visible range. */
	public void setLazyRenderingThreshold(int threshold) {
	}

	/** Kept for the callers: this chart has no rollover highlighting. */
	public void setRolloverEnabled(boolean enabled) {
	}

	/** Kept for the callers: this chart draws no bars. */
	public void setBarResizePolicy(BarResizePolicy policy) {
	}

	/**
	 * Lets a left-button drag pan both axes.
	 */
	public void addMousePanner() {
		addMousePanner(true, true);
	}

	/**
	 * Lets a left-button drag pan the chosen axes, replacing any panner already installed.
	 */
	public void addMousePanner(boolean panX, boolean panY) {
		removeMousePanner();
		panner = new Panner(panX, panY);
		addMouseListener(panner);
		addMouseMotionListener(panner);
	}

	/**
	 * Removes the panner, if any.
	 */
	public void removeMousePanner() {
		if (panner != null) {
			removeMouseListener(panner);
			removeMouseMotionListener(panner);
			panner = null;
		}
	}

	/**
	 * Returns the plot area in component pixels: the component less its border and the axes' room.
	 */
	public Rectangle getPlotBounds() {
		Insets in = getInsets();
		int left = in.left, top = in.top, right = getWidth() - in.right, bottom = getHeight() - in.bottom;
		int ye = yAxis.isVisible() ? yAxis.getExtent(this, true) : 0;
		int xe = xAxis.isVisible() ? xAxis.getExtent(this, false) : 0;
		if (yAxis.getPlacement() == AxisPlacement.TRAILING)
			right -= ye;
		else
			left += ye;
		if (xAxis.getPlacement() == AxisPlacement.TRAILING)
			top += xe;
		else
			bottom -= xe;
		return new Rectangle(left, top, Math.max(1, right - left), Math.max(1, bottom - top));
	}

	/**
	 * Converts a pixel of this component to data coordinates (also outside the plot area).
	 */
	public Point2D calculateUserPoint(Point p) {
		Rectangle r = getPlotBounds();
		return new Point2D.Double(xAxis.toValue(p.x, r.x, r.width, false), yAxis.toValue(p.y, r.y, r.height, true));
	}

	/**
	 * Converts a data point to pixels of this component; the inverse of {@link #calculateUserPoint(Point)}.
	 */
	public Point2D calculatePixelPoint(Point2D user) {
		Rectangle r = getPlotBounds();
		return new Point2D.Double(xAxis.toPixel(user.getX(), r.x, r.width, false), yAxis.toPixel(user.getY(), r.y, r.height, true));
	}

	/**
	 * Converts a data rectangle (bounds in any order) to pixels; when clamped, it is cut to a little beyond the plot area.
	 */
	public Rectangle2D toPixelRect(double x1, double x2, double y1, double y2, boolean clamp) {
		Rectangle r = getPlotBounds();
		double px1 = xAxis.toPixel(x1, r.x, r.width, false), px2 = xAxis.toPixel(x2, r.x, r.width, false);
		double py1 = yAxis.toPixel(y1, r.y, r.height, true), py2 = yAxis.toPixel(y2, r.y, r.height, true);
		double minX = Math.min(px1, px2), maxX = Math.max(px1, px2), minY = Math.min(py1, py2), maxY = Math.max(py1, py2);
		if (clamp) {
			minX = Math.max(minX, r.x - 10);
			maxX = Math.min(maxX, r.x + r.width + 10);
			minY = Math.max(minY, r.y - 10);
			maxY = Math.min(maxY, r.y + r.height + 10);
		}
		return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * Paints the background, plot background, grid, drawables behind, models, drawables in front and axes.
	 */
	@Override
	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			if (isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			Rectangle plot = getPlotBounds();
			if (panelBackground != null) {
				g.setPaint(panelBackground);
				g.fill(plot);
			}
			paintGrid(g, plot);
			Chart previous = PAINTING.get();
			PAINTING.set(this);
			Graphics2D clipped = (Graphics2D) g.create();
			try {
				clipped.clip(plot);
				paintDrawables(clipped, false);
				for (DefaultChartModel model : models)
					paintModel(clipped, plot, model);
				paintDrawables(clipped, true);
			} finally {
				clipped.dispose();
				PAINTING.set(previous);
			}
			if (yAxis.isVisible())
				yAxis.paint(g, this, plot, true);
			if (xAxis.isVisible())
				xAxis.paint(g, this, plot, false);
		} finally {
			g.dispose();
		}
	}

	private void paintGrid(Graphics2D g, Rectangle plot) {
		g.setColor(GRID_COLOR);
		g.setStroke(new BasicStroke(1f));
		if (horizontalGrid || horizontalMinorGrid) {
			for (Tick t : yAxis.getTicks()) {
				if ((t.isMajor() ? horizontalGrid : horizontalMinorGrid) && yAxis.contains(t.getPosition())) {
					int y = (int) Math.round(yAxis.toPixel(t.getPosition(), plot.y, plot.height, true));
					g.drawLine(plot.x, y, plot.x + plot.width, y);
				}
			}
		}
		if (verticalGrid || verticalMinorGrid) {
			for (Tick t : xAxis.getTicks()) {
				if ((t.isMajor() ? verticalGrid : verticalMinorGrid) && xAxis.contains(t.getPosition())) {
					int x = (int) Math.round(xAxis.toPixel(t.getPosition(), plot.x, plot.width, false));
					g.drawLine(x, plot.y, x, plot.y + plot.height);
				}
			}
		}
	}

	private void paintDrawables(Graphics2D g, boolean front) {
		for (Drawable d : drawables) {
			boolean atFront = !(d instanceof IntervalMarker) || ((IntervalMarker) d).isAtFront();
			if (atFront == front) {
				Graphics2D dg = (Graphics2D) g.create();
				try {
					d.draw(dg);
				} finally {
					dg.dispose();
				}
			}
		}
	}

	private void paintModel(Graphics2D g, Rectangle plot, DefaultChartModel model) {
		for (ChartImage image : model.getAnnotations())
			image.draw(g, this);
		ChartStyle style = styles.get(model);
		if (style == null)
			style = DEFAULT_STYLE;
		ChartPoint[] points;
		synchronized (model) {
			points = new ChartPoint[model.getPointCount()];
			for (int i = 0; i < points.length; i++)
				points[i] = model.getPoint(i);
		}
		if (style.isLinesVisible() && points.length > 1) {
			Path2D.Double path = new Path2D.Double();
			for (int i = 0; i < points.length; i++) {
				double x = xAxis.toPixel(points[i].getX().position(), plot.x, plot.width, false);
				double y = yAxis.toPixel(points[i].getY().position(), plot.y, plot.height, true);
				if (i == 0)
					path.moveTo(x, y);
				else
					path.lineTo(x, y);
			}
			g.setColor(style.getPointColor());
			g.setStroke(new BasicStroke(style.getLineWidth()));
			g.draw(path);
		}
		if (style.isPointsVisible()) {
			for (ChartPoint p : points) {
				double x = p.getX().position(), y = p.getY().position();
				if (xAxis.contains(x) && yAxis.contains(y))
					pointRenderer.renderPoint(g, xAxis.toPixel(x, plot.x, plot.width, false),
							yAxis.toPixel(y, plot.y, plot.height, true), style);
			}
		}
	}

	/**
	 * Pans the chosen axes while the left button drags over the chart.
	 */
	private final class Panner extends MouseAdapter {
		private final boolean panX, panY;
		private Point last;

		Panner(boolean panX, boolean panY) {
			this.panX = panX;
			this.panY = panY;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			last = SwingUtilities.isLeftMouseButton(e) ? e.getPoint() : null;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (last == null)
				return;
			Point2D from = calculateUserPoint(last), to = calculateUserPoint(e.getPoint());
			if (panX)
				xAxis.setRange(xAxis.minimum() + from.getX() - to.getX(), xAxis.maximum() + from.getX() - to.getX());
			if (panY)
				yAxis.setRange(yAxis.minimum() + from.getY() - to.getY(), yAxis.maximum() + from.getY() - to.getY());
			last = e.getPoint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			last = null;
		}
	}
}
