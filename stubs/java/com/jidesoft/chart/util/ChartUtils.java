/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Makes images of components.
 */
public final class ChartUtils {

	private ChartUtils() {
	}

	/**
	 * Paints a component, laid out at its size (its preferred size when it has none), into an image.
	 */
	public static BufferedImage createImage(Component component) {
		if (component.getWidth() <= 0 || component.getHeight() <= 0) {
			Dimension d = component.getPreferredSize();
			component.setSize(Math.max(1, d.width), Math.max(1, d.height));
		}
		layout(component);
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			component.printAll(g);
		} finally {
			g.dispose();
		}
		return image;
	}

	private static void layout(Component component) {
		if (component instanceof Container) {
			((Container) component).doLayout();
			for (Component child : ((Container) component).getComponents())
				layout(child);
		}
	}

	/**
	 * Writes the image of a component as a PNG file.
	 */
	public static void writePngToFile(Component component, File file) throws IOException {
		ImageIO.write(createImage(component), "png", file);
	}
}
