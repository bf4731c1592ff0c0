/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.settings;

/** User-interface settings. */
public class InterfaceSettings {
	/** True when setting DISABLE_POPUPS is "true"; popups are on by default. */
	public static boolean arePopupsDisabled() {
		return Boolean.parseBoolean(PersistentSettings.getInstance().getProperty("DISABLE_POPUPS", "false"));
	}
}
