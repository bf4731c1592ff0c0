package com.telvizo.framework.main;

import static org.junit.Assert.assertTrue;

import com.jidesoft.docking.DockableFrame;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * H8: the browser's settings as MainApp saves them at exit are what the next start restores (frame sizes,
 * preferences). The next start runs in a JVM of its own, as a restart does.
 */
public class UserSettingsTest {

	private static final String RESTORED = "Restored: ";

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void settingsSavedAtExitAreRestoredAtTheNextStart() throws Exception {
		DockableFrame genomeView = TestBrowser.get().getBrowser().getCytoSeqMainPanel().getDockingManager().getFrame("Genome View");
		Map<String, Object> running = MainApp.getTriageUserSetting();
		// Copies are taken so that the finally block can restore shared state that later tests
		// rely on.
		Map<String, Object> runningCopy = new HashMap<String, Object>(running);
		HashMap<Object, Object> location = CytoSeqUtil.createLocationMapIfRequired();
		HashMap<Object, Object> locationCopy = new HashMap<Object, Object>(location);
		Object lohColour = Preferences.getPreferences().getPreferenceFor("LOH_RENDERER_COLOR");
		int height = genomeView.getDockedHeight();
		int dragged;
		String userHome = System.getProperty("user.home");
		try {
			// the user drags the Genome View taller, picks an LOH colour and closes the window (MainApp.shutdown)
			TestBrowser.onEdt(() -> genomeView.setDockedHeight(height + 60));
			TestBrowser.idle();
			// The real height after layout is read back, since the docking frame may not take
			// height + 60 exactly.
			dragged = genomeView.getHeight();
			assertTrue(dragged > height);
			Preferences.getPreferences().addPreferences("LOH_RENDERER_COLOR", new Color(1, 2, 3));
			// Saving under the temporary home keeps the real user's settings file untouched. The
			// property is restored in finally.
			System.setProperty("user.home", home.getRoot().getPath());
			TestBrowser.onEdt(() -> {
				// As at shutdown, the browser's settings map is stored in the running settings
				// before they are saved.
				running.put(MainApp.GENOME_BROWSER_USER_SETTINGS, TestBrowser.get().getBrowser().getUserSettingsMap());
				MainApp.saveTriageUserSetting();
			});
		} finally {
			System.setProperty("user.home", userHome);
			// The map is restored in place, because other code holds this same map instance.
			running.clear();
			running.putAll(runningCopy);
			Preferences.getPreferences().addPreferences("LOH_RENDERER_COLOR", lohColour);
			TestBrowser.onEdt(() -> genomeView.setDockedHeight(height));
			TestBrowser.idle();
			location.clear();
			location.putAll(locationCopy);
		}

		File out = home.newFile("next-start.txt");
		// The child JVM uses the same classpath and the temporary home, and runs main below as the
		// next start.
		Process next = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + home.getRoot(), "-DGENOME_BUILD=hg38", UserSettingsTest.class.getName()).redirectErrorStream(true).redirectOutput(out).start();
		// After 120 s the child is killed. Its output then lacks the line, and the assertion below
		// shows what it did print.
		if (!next.waitFor(120, TimeUnit.SECONDS)) {
			next.destroyForcibly();
		}
		String printed = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		// The expected text uses Color.toString, the same form main prints.
		assertTrue(printed, printed.contains(RESTORED + "Genome View " + dragged + " px, LOH colour " + new Color(1, 2, 3)));
	}

	/**
	 * The next start: opens the program on the tests' job and prints the Genome View's docked height and the LOH
	 * colour it restored.
	 */
	public static void main(String[] args) {
		TestBrowser.get();
		TestBrowser.onEdt(() -> System.out.println(RESTORED + "Genome View "
				+ TestBrowser.get().getBrowser().getCytoSeqMainPanel().getDockingManager().getFrame("Genome View").getDockedHeight() + " px, LOH colour "
				+ Preferences.getPreferences().getPreferenceFor("LOH_RENDERER_COLOR")));
		// The exit is explicit because the Swing threads started by the browser would otherwise
		// keep the JVM running.
		System.exit(0);
	}
}
