/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.settings;

import java.io.File;

/** Where Savant keeps its settings. */
public class DirectorySettings {
	private static File savantDirectory = new File(System.getProperty("user.home"), ".savant");

	/** Sets the Savant directory. */
	public static void setSavantDirectory(File dir) {
		savantDirectory = dir;
	}

	/** The Savant directory. */
	public static File getSavantDirectory() {
		return savantDirectory;
	}
}
