package com.telvizo.framework.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.docking.DockableFrame;
import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The browser's settings as MainApp saves them at exit and reads them at the next start: the file round trip and
 * what the browser restores from it (frame sizes, preferences).
 */
public class UserSettingsTest {

	@Test
	@SuppressWarnings("unchecked")
	public void settingsSavedAtExitRestoreFrameSizesAndPreferences() throws Exception {
		CytoSeqMainPanel mainPanel = TestBrowser.get().getBrowser().getCytoSeqMainPanel();
		Field cache = MainApp.class.getDeclaredField("triageUserSetting");
		cache.setAccessible(true);
		Map<String, Object> running = MainApp.getTriageUserSetting();
		Map<String, Object> runningCopy = new HashMap<String, Object>(running);
		HashMap<Object, Object> location = CytoSeqUtil.createLocatioMapIfRequired();
		HashMap<Object, Object> locationCopy = new HashMap<Object, Object>(location);
		HashMap<String, Object> prefs = Preferences.getPreferences().getPreferencesMap();
		HashMap<String, Object> prefsCopy = new HashMap<String, Object>(prefs);
		Color lohColour = new Color(1, 2, 3);
		int[] recordHeight = new int[1];
		try {
			TestBrowser.onEdt(() -> {
				recordHeight[0] = mainPanel.getDockingManager().getFrame("Record").getHeight();
				Preferences.getPreferences().addPreferences("LOH_RENDERER_COLOR", lohColour);
				// what MainApp.shutdown does
				running.put(MainApp.GENOME_BROWSER_USER_SETTINGS, TestBrowser.get().getBrowser().getUserSettingsMap());
				MainApp.saveTriageUserSetting();
			});
			assertTrue(MainApp.getUserSettingFile().isFile());

			// the next start: the settings are read from the file, then handed to the browser
			cache.set(null, null);
			Map<String, Object> read = MainApp.getTriageUserSetting();
			assertNotSame(running, read);
			Map<Object, Object> browserSettings = (Map<Object, Object>) read.get(MainApp.GENOME_BROWSER_USER_SETTINGS);
			assertEquals(Boolean.FALSE, browserSettings.get("GENOME_VIEW_STATE"));
			CytoSeqUtil.getAndSetTriageUserSettings();
			Preferences.getPreferences().applyLastSessionPreferencesIfAny();

			assertEquals(lohColour, Preferences.getPreferences().getPreferenceFor("LOH_RENDERER_COLOR"));
			DockableFrame record = new DockableFrame("Record");
			CytoSeqUtil.setFrameUserSettingsFromMap(record);
			assertTrue(recordHeight[0] > 0);
			assertEquals("the Record frame's height of the last session", recordHeight[0], record.getDockedHeight());
		} finally {
			running.clear();
			running.putAll(runningCopy);
			cache.set(null, running);
			location.clear();
			location.putAll(locationCopy);
			CytoSeqUtil.setLocationMap(location);
			prefs.clear();
			prefs.putAll(prefsCopy);
			Preferences.getPreferences().setPreferencesMap(prefs);
		}
	}
}
