/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.settings;

import java.awt.Font;

/** Browser-wide look settings. */
public class BrowserSettings {
	/** The font of track labels: setting TRACK_FONT (e.g. "SansSerif-PLAIN-11"), or sans-serif 11. */
	public static Font getTrackFont() {
		return Font.decode(PersistentSettings.getInstance().getProperty("TRACK_FONT", "SansSerif-PLAIN-11"));
	}
}
