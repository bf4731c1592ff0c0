/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.render;

import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws a chart point as its style's shape, colour and size.
 */
public class DefaultPointRenderer {

	/**
	 * Draws one point centred on the pixel (x, y).
	 */
	public void renderPoint(Graphics2D g, double x, double y, ChartStyle style) {
		double s = style.getPointSize(), h = s / 2;
		g.setColor(style.getPointColor());
		g.setStroke(new BasicStroke(1f));
		switch (style.getPointShape()) {
		case UPRIGHT_CROSS:
			g.draw(new Line2D.Double(x - h, y, x + h, y));
			g.draw(new Line2D.Double(x, y - h, x, y + h));
			break;
		case DIAGONAL_CROSS:
			g.draw(new Line2D.Double(x - h, y - h, x + h, y + h));
			g.draw(new Line2D.Double(x - h, y + h, x + h, y - h));
			break;
		case HORIZONTAL_LINE:
			g.draw(new Line2D.Double(x - h, y, x + h, y));
			break;
		case VERTICAL_LINE:
			g.draw(new Line2D.Double(x, y - h, x, y + h));
			break;
		case BOX:
			g.draw(new Rectangle2D.Double(x - h, y - h, s, s));
			break;
		case SQUARE:
			g.fill(new Rectangle2D.Double(x - h, y - h, s, s));
			break;
		case CIRCLE:
			g.draw(new Ellipse2D.Double(x - h, y - h, s, s));
			break;
		case DISC:
			g.fill(new Ellipse2D.Double(x - h, y - h, s, s));
			break;
		default:
			g.fill(polygon(style.getPointShape(), x, y, h));
		}
	}

	private static Path2D polygon(PointShape shape, double x, double y, double h) {
		Path2D.Double p = new Path2D.Double();
		if (shape == PointShape.DIAMOND) {
			p.moveTo(x, y - h);
			p.lineTo(x + h, y);
			p.lineTo(x, y + h);
			p.lineTo(x - h, y);
		} else {
			double d = shape == PointShape.UP_TRIANGLE ? -h : h;
			p.moveTo(x, y + d);
			p.lineTo(x + h, y - d);
			p.lineTo(x - h, y - d);
		}
		p.closePath();
		return p;
	}
}
