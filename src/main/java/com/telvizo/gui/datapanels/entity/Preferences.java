/*
 * Keeps display settings for the plotting panels in a map keyed by string, in one shared instance
 * that is created on first use and filled with defaults. Callers read flags with
 * isEnabledDisabled, integers with getValueFor and other objects with getPreferenceFor.
 * applyLastSessionPreferencesIfAny can swap the whole map for one saved under the "PREFERENCES"
 * key of CytoSeqUtil's track frame map.
 */
package com.telvizo.gui.datapanels.entity;

import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.range.NumericRange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Preferences implements Serializable {

    private static final long      serialVersionUID = 1L;

    private static Preferences     preferences;

    private HashMap<String, Object> prefs;

    private Preferences() {
        prefs = new HashMap<String, Object>(1);
    }

    /**
     * Creates the shared instance and loads defaults only on the first call. Later calls return
     * that same object with any changes made since.
     */
    public static Preferences getPreferences() {
        if (null == preferences) {
            preferences = new Preferences();
            preferences.loadDefaultSettings();
        }
        return preferences;
    }

    public static Preferences getDefaultPreferences() {
        // this returns an instance of Preferences loaded with default values
        Preferences preferences = new Preferences();
        preferences.loadDefaultSettings();
        return preferences;
    }

    public HashMap<String, Object> getPreferencesMap() {
        // A null or empty map is refilled with the defaults before it is returned, so callers
        // never get an empty map back.
        if(prefs == null || prefs.size() == 0 ) {
            if (prefs == null) {
                prefs = new HashMap<String, Object>(1);
            }
            loadDefaultSettings();
        }
        return prefs;
    }

    public void setPreferencesMap(HashMap<String, Object> prefs) {
        this.prefs = prefs;
    }

    public void addPreferences(String key, Object value) {
        prefs.put(key, value);
    }

    public Object getPreferenceFor(String key) {

        return prefs.get(key);
    }

    public boolean isEnabledDisabled(String key) {

        Object obj = prefs.get(key);

        if (null != obj && (obj instanceof Boolean))
            return (Boolean) obj;
        return false;
    }

    /**
     * Returns null when the key is absent or holds something other than an Integer. For example,
     * the defaults autobox GENOMEVIEW_PLOT_STYLE to Integer 1, so it reads back as 1.
     */
    public Integer getValueFor(String key) {

        Object obj = prefs.get(key);

        Integer val = null;

        if (null != obj && (obj instanceof Integer))
            val = (Integer) obj;

        return val;
    }

    public void applyLastSessionPreferencesIfAny() {
        // apply last session preferences if any..
        // look for key PREFERENCES in CytoSeqUtil.getTrackFrameSizeDetailsMap()

        Object obj = CytoSeqUtil.getTrackFrameSizeDetailsMap().get("PREFERENCES");
        Map<String, Object> map = null;
        if (null != obj && (obj instanceof HashMap)) {
            map = (HashMap) obj;

            // The saved map becomes this object's map by reference, so later addPreferences calls
            // write into it. An empty value, or one that is not a HashMap, leaves the current
            // settings as they are.
            if (null != map && map.size() > 0) {
                // apply these preferences
                setPreferencesMap((HashMap) map);
            }
        }
    }

    /**
     * Uses put, so these keys are reset to their defaults while any other keys already in the map
     * stay.
     */
    public void loadDefaultSettings() {

        addPreferences("AbrPanelHORIZONTAL_GRID_LINES", Boolean.FALSE);

        addPreferences("LOHPanelHORIZONTAL_GRID_LINES", Boolean.FALSE);

        addPreferences("AbrPanelVERTICAL_GRID_LABELS", Boolean.TRUE);

        addPreferences("LOHPanelVERTICAL_GRID_LABELS", Boolean.TRUE);

        addPreferences("AbrPanelY_AXIS_RANGE", new NumericRange(-3.2, 3.2));

        addPreferences("LOHPanelY_AXIS_RANGE", new NumericRange(-.05, 1.05));
        
        addPreferences("GENOMEVIEW_PLOT_STYLE", 1);
        
        addPreferences("SHOW_VERTICAL_BANDINFO", Boolean.TRUE);
    }

}
