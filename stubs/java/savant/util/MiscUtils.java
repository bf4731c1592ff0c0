/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

import java.awt.Shape;
import java.awt.geom.Path2D;

/** Small helpers. */
public class MiscUtils {
	/** True on macOS. */
	public static final boolean MAC = System.getProperty("os.name", "").toLowerCase().startsWith("mac");

	/** A readable message for an error: the innermost message, or the class name when there is none. */
	public static String getMessage(Throwable t) {
		while (t.getCause() != null && t.getMessage() == null) {
			t = t.getCause();
		}
		return t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
	}

	/** A closed polygon through the points x0, y0, x1, y1, ... */
	public static Shape createPolygon(double... xy) {
		Path2D.Double p = new Path2D.Double();
		p.moveTo(xy[0], xy[1]);
		for (int i = 2; i + 1 < xy.length; i += 2) {
			p.lineTo(xy[i], xy[i + 1]);
		}
		p.closePath();
		return p;
	}
}
