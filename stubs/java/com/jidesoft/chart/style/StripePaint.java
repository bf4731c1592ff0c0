/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.style;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * A hatch: one-pixel lines in the foreground colour at an angle (0, 45, 90 or 135 degrees), a given number of
 * pixels apart, on a transparent ground.
 */
public class StripePaint implements Paint {

	private final double angle, spacing;
	private Color foreground = Color.BLACK;

	/**
	 * Creates a hatch at the angle (degrees) with the spacing (pixels).
	 */
	public StripePaint(double angle, double spacing) {
		this.angle = angle;
		this.spacing = spacing;
	}

	/** Sets the colour of the lines. */
	public void setForeground(Color color) {
		foreground = color;
	}

	/** Returns the colour of the lines. */
	public Color getForeground() {
		return foreground;
	}

	/**
	 * Paints through a texture of one tile of the hatch.
	 */
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform,
			RenderingHints hints) {
		int n = Math.max(2, (int) Math.round(spacing));
		int a = (int) Math.round(((angle % 180) + 180) % 180 / 45.0) % 4;
		BufferedImage tile = new BufferedImage(n, n, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < n; i++) {
			int x = a == 2 ? 0 : i;
			int y = a == 0 ? 0 : a == 2 ? i : a == 1 ? n - 1 - i : i;
			tile.setRGB(x, y, foreground.getRGB());
		}
		return new TexturePaint(tile, new Rectangle(0, 0, n, n)).createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	/** The hatch is translucent. */
	public int getTransparency() {
		return Transparency.TRANSLUCENT;
	}
}
