/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Key/value settings read from the file savant.settings in the Savant directory. */
public class PersistentSettings extends Properties {
	private static final long serialVersionUID = 1L;
	private static final PersistentSettings INSTANCE = new PersistentSettings();

	/** The single settings store. */
	public static PersistentSettings getInstance() {
		return INSTANCE;
	}

	/** Loads the settings file when there is one; otherwise keeps what is held. */
	public synchronized void load() {
		File f = new File(DirectorySettings.getSavantDirectory(), "savant.settings");
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
