/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

import java.awt.Color;
import java.io.Serializable;
import java.util.EnumMap;

/** The colours a track draws with, kept between sessions. */
public class ColourScheme implements Serializable {
	private static final long serialVersionUID = 1L;
	private final EnumMap<ColourKey, Color> map = new EnumMap<ColourKey, Color>(ColourKey.class);

	/** A scheme with the default interval colours. */
	public ColourScheme() {
		map.put(ColourKey.FORWARD_STRAND, new Color(0, 131, 192));
		map.put(ColourKey.REVERSE_STRAND, new Color(0, 174, 255));
		map.put(ColourKey.INTERVAL_LINE, Color.DARK_GRAY);
		map.put(ColourKey.INTERVAL_TEXT, Color.BLACK);
	}

	/** The colour for a key. */
	public Color getColor(ColourKey key) {
		return map.get(key);
	}

	/** Sets the colour for a key. */
	public void setColor(ColourKey key, Color color) {
		map.put(key, color);
	}

	/** The live map of colours. */
	public EnumMap<ColourKey, Color> getMap() {
		return map;
	}
}
