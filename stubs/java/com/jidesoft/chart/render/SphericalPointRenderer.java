/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.render;

import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * Draws CIRCLE and DISC points as shaded balls; other shapes as {@link DefaultPointRenderer} does.
 */
public class SphericalPointRenderer extends DefaultPointRenderer {

	/**
	 * Draws one point centred on the pixel (x, y).
	 */
	@Override
	public void renderPoint(Graphics2D g, double x, double y, ChartStyle style) {
		PointShape shape = style.getPointShape();
		if (shape != PointShape.CIRCLE && shape != PointShape.DISC) {
			super.renderPoint(g, x, y, style);
			return;
		}
		double s = Math.max(2, style.getPointSize()), h = s / 2;
		Color c = style.getPointColor();
		g.setPaint(new RadialGradientPaint(new Point2D.Double(x - h / 3, y - h / 3), (float) h, new float[] { 0f, 0.6f },
				new Color[] { Color.WHITE, c }));
		g.fill(new Ellipse2D.Double(x - h, y - h, s, s));
	}
}
