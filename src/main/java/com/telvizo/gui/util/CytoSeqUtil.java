/*
 * Static helpers shared by the CytoSeq genome-browser views. They cover configuration properties
 * read once from classpath resources, genomic formatting (bp/Kb/Mb text, chromosome name to number
 * and back), and bookmark lines appended under the user's settings folder. They also hold frame
 * sizes and per-track-frame settings in one shared location map, wire sample data files into chart
 * renderers, and run the add/edit-call region selection, whose deactivate, select, clear and
 * reactivate steps work across every chart panel of a CytoSeqMainPanel. Shared state lives in
 * static fields (properties, the location map, the last aberration summary) and in the Preferences
 * and GenomicLocationController singletons. setLocationMap or getAndSetTriageUserSettings should
 * run before frames read their sizes, or the built-in defaults are used.
 */
package com.telvizo.gui.util;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Bookmark;
import com.telvizo.genepanel.entities.BookmarkGroup;
import com.telvizo.genepanel.entities.Bookmarks;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.LiteCytoSeqTriageView;
import com.telvizo.gui.components.graphicComponents.SureCallDockableFrame;
import com.telvizo.gui.cytoband.CytoBandChooserPanel;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.CustomDataChartPanel;
import com.telvizo.gui.datapanels.DataPanelMenu;
import com.telvizo.gui.datapanels.GenomicViewChartPanel;
import com.telvizo.gui.datapanels.dataprovider.AberrationDataProvider;
import com.telvizo.gui.datapanels.dataprovider.BAlleleDataProvider;
import com.telvizo.gui.datapanels.dataprovider.IDataProvider;
import com.telvizo.gui.datapanels.dataprovider.LOHDataProvider;
import com.telvizo.gui.datapanels.dataprovider.ScatterPlotDataProvider;
import com.telvizo.gui.datapanels.dataprovider.SureCallGeneProvider;
import com.telvizo.gui.datapanels.entity.DataPoints;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.telvizo.gui.datapanels.renderer.RegionSelector;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;
import com.telvizo.gui.datapanels.renderer.SurecallGeneRenderer;
import com.telvizo.gui.tracks.TrackFrame;
import com.telvizo.utils.GenomeTriageUtil;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.event.ChartSelectionEvent;
import com.jidesoft.chart.event.RectangleSelectionEvent;
import com.jidesoft.chart.event.RubberBandZoomer;
import com.jidesoft.chart.event.ZoomListener;
import com.jidesoft.chart.event.ZoomOrientation;
import com.jidesoft.chart.style.StripePaint;
import com.jidesoft.chart.util.ChartUtils;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.range.NumericRange;

import htsjdk.samtools.util.BlockCompressedOutputStream;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import savant.api.util.FormatUtils;
import savant.api.util.Resolution;
import savant.controller.TrackController;
import savant.file.FileType;
import savant.util.AxisRange;
import savant.util.ColourKey;
import savant.util.ColourScheme;
import savant.util.DrawingInstruction;
import savant.util.DrawingMode;
import savant.util.Range;
import savant.view.swing.GraphPane;
import savant.view.tracks.IntervalTrack;
import savant.view.tracks.RichIntervalTrack;
import savant.view.tracks.Track;
import savant.view.tracks.TrackRenderer;

/**
 * Holds only static members; the properties below are filled once when the class is first
 * initialised.
 */
public class CytoSeqUtil {

    /**
     * Relative path, so getTempFolder resolves it against the process working directory rather
     * than the settings folder.
     */
    public static final String APPLICATION_TEMP_DIR = "temp";
    /**
     * Read by the static initialiser only, so assigning another path after the class is loaded
     * does not reload defaultSettings.
     */
    public static String defaultSettingsFile = "/config/cytoSeqDefaultSettings.properties";
    private static Properties defaultSettings = new Properties();
    public static String applicationConfigFile = "/config/cytoSeqConfig.properties";
    private static Properties appProperties = new Properties();
    /**
     * Shared, mutable map: frame keys map to "width,height" strings, and the TRACK_FRAME_SETTINGS
     * key maps to a nested map of per-frame track settings. It may be null until
     * createLocationMapIfRequired or setLocationMap runs.
     */
    private static HashMap<Object, Object> locationMap;
    public static final DrawingMode TRACK_STANDARD_DRAWING_MODE;
    public static final DrawingMode TRACK_SQUISH_DRAWING_MODE;
    public static final DrawingMode TRACK_PACK_DRAWING_MODE;

    static {
        // Each resource is loaded in its own try so that a missing or broken one leaves only its
        // own Properties empty. A missing resource makes getResourceAsStream return null and load
        // throw, and that exception is only printed.
        try {
            InputStream in = CytoSeqUtil.class.getResourceAsStream(applicationConfigFile);
            appProperties.load(in);

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InputStream in = CytoSeqUtil.class.getResourceAsStream(defaultSettingsFile);
            defaultSettings.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after both loads and outside their try blocks, so these constants are set even
        // when a properties file failed to load.
        TRACK_STANDARD_DRAWING_MODE = DrawingMode.STANDARD;
        TRACK_SQUISH_DRAWING_MODE = DrawingMode.SQUISH;
        TRACK_PACK_DRAWING_MODE = DrawingMode.PACK;
    }
    /**
     * Returns null when the key is absent, including when the defaults resource could not be
     * loaded.
     */
    public static String getDefaultSetting(String key) {
        try {
            return (String) defaultSettings.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for absent keys; values may have been replaced at runtime by setProperty.
     */
    public static String getProperty(String key) {
        return (String) appProperties.get(key);
    }

    /**
     * Plain static counter, 0 until setNoOfPanels is called; nothing else in this class reads it.
     */
    private static int noOfPanels;

    public static void setNoOfPanels(int noOfPanels) {
        CytoSeqUtil.noOfPanels = noOfPanels;
    }

    public static int getNoOfPanels() {
        return noOfPanels;
    }

    /**
     * Formats a base-pair count as "bp", "Kb" or "Mb". The loop picks the smallest power of ten
     * that brings |num| to 10 or below, and the unit follows from that power. toPrecision caps the
     * digits after the decimal point, or the whole string length when the value is under 10.
     */
    public static String getDoubleAsExponentailStr(double num, int toPrecision) {
        double startNumDivider = 10;
        int startPow = 1;
        double absNum = Math.abs(num);
        // Values under 10 skip scaling and are only cut to toPrecision characters; for example 5
        // with toPrecision 4 gives "5.0" and then "5.0 bp".
        if (absNum < startNumDivider) {
            String strNum = "" + num;
            String ustr = strNum;
            if (strNum.length() >= toPrecision) {
                ustr = strNum.substring(0, toPrecision);
            } else {
                ustr = strNum;
            }
            return ustr + " bp";
        }

        // Example: 2,500,000 divides down through powers 1 to 6 until 2.5 ≤ 10, so startPow is 6.
        // 45,000 stops at power 4 with 4.5.
        while (Math.abs(num / startNumDivider) > 10) {
            startPow++;
            startNumDivider = Math.pow(10, startPow);
        }

        String ustr = "";
        double newNum = num / startNumDivider;
        // Rescales to the unit: power 6 or more leaves millions (2.5 stays 2.5 Mb), and powers 3
        // to 5 give thousands (4.5 times 10 gives 45.0 Kb). Below power 3 the raw number is kept,
        // so anything up to 1000 prints in bp.
        if (startPow >= 6) {
            newNum = newNum * Math.pow(10, startPow - 6);
        } else if (startPow >= 3) {
            newNum = newNum * Math.pow(10, startPow - 3);
        } else {
            newNum = num;
        }

        String strNum = "" + newNum;
        String strsplit[] = strNum.split("\\.");
        // Double.toString normally contains a dot, so this branch is the usual path: only the
        // fractional digits are cut, for example "2.56789" with toPrecision 2 becomes "2.56".
        if (strsplit.length > 1) {
            String decimalPart = strsplit[1];
            int len = decimalPart.length();
            if (len > toPrecision) {
                decimalPart = decimalPart.substring(0, toPrecision);
                strNum = strsplit[0] + "." + decimalPart;
            }
        } else {
            if (strNum.length() > toPrecision) {
                strNum = strNum.substring(0, toPrecision);
            }

        }
        ustr = strNum;

        // With toPrecision 0 the fractional part is cut to nothing and leaves a trailing dot, as
        // in "2."; it is dropped here.
        if (ustr.endsWith(".")) {
            ustr = ustr.substring(0, ustr.length() - 1);
        }

        if (startPow >= 6) {
            ustr += " Mb";
        } else if (num == 1000000) {
            ustr = "1 Mb";
        } else if (startPow >= 3) {
            ustr += " Kb";

        } else {
            ustr += " bp";
        }
        return ustr;
    }

    /**
     * Appends linedata as UTF-8 text to a file under the settings folder and adds no line
     * separator; bookmark lines carry their own leading newline. I/O failures are only printed, so
     * callers cannot tell whether the write happened.
     */
    public static void appendDataInFile(String filename, String linedata, boolean forceToCreate) {
        try {

            File file = getSettingsFile(filename);
            // The appending FileWriter creates a missing file itself but not missing parent
            // folders, which is why forceToCreate creates the folder chain first.
            if (forceToCreate) {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            }
            FileWriter fw = new FileWriter(file.getAbsolutePath(), StandardCharsets.UTF_8, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(linedata);
            bw.close();
            System.out.println("Done :: appendDataInFile");
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /** Resolves a path relative to the user's settings folder ~/.cytoseq/. */
    public static File getSettingsFile(String path) {
        return new File(new File(System.getProperty("user.home"), ".cytoseq"), path);
    }

    /**
     * Works on the path as given, not under the settings folder. It returns true only when a new
     * file was created, and false when the file already existed or creation failed. The path is
     * expected to have a parent directory.
     */
    public static boolean createFileIfNotExist(String filename) {
        File file = new File(filename);
        if (!file.exists()) {
            try {
                (file.getParentFile()).mkdirs();
                return file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Maps chromosome names to numbers: X is 23, Y is 24, M is 25, and other names are parsed as
     * integers after every "chr" is removed. Null counts as "chr1", giving 1. Names such as
     * "chrUn" make parseInt throw NumberFormatException to the caller.
     */
    public static int getChrIntValue(String chrName) {
        if (chrName == null) {
            chrName = "chr1";
        }

        String newChr = chrName.replaceAll("chr", "");
        if (newChr.equalsIgnoreCase("X")) {
            return 23;
        } else if (newChr.equalsIgnoreCase("Y")) {
            return 24;
        } else if (newChr.equalsIgnoreCase("M")) {
            return 25;
        } else {
            return Integer.parseInt(newChr);
        }
    }

    /**
     * Inverse of getChrIntValue for 23 to 25; any other number is only prefixed, so 0 gives
     * "chr0".
     */
    public static String getChrName(int i) {
        String s = "chr" + i;
        if (i == 23) {
            s = "chrX";
        } else if (i == 24) {
            s = "chrY";
        } else if (i == 25) {
            s = "chrM";
        }
        return s;
    }

    /**
     * A groupID equal to SELECT, ignoring case, means "no group": the line goes to the
     * location-bookmark file, and any other id sends it to the group file. Both file names come
     * from application properties, and groupID must not be null.
     */
    public static void saveBookMark(String bookmarkdata, String groupID) {
        if (!groupID.equalsIgnoreCase(SELECT)) {
            appendDataInFile(CytoSeqUtil.getProperty("GROUP_BOOKMARK_DATA_FILE"), bookmarkdata, true);
        } else {
            appendDataInFile(CytoSeqUtil.getProperty("LOCATION_BOOKMARK_DATA_FILE"), bookmarkdata, true);
        }

    }

    /**
     * Writes the bookmark line and mirrors it into the in-memory Bookmarks singleton. For a group
     * bookmark the line is written even when that group is not loaded in memory; only the
     * in-memory add is skipped.
     */
    public static void saveBookmarkInFile(Bookmark bookMark) {
        String groupId = bookMark.getGroupID();
        String linedata = getBookMarkLine(bookMark.getChrName(), String.valueOf(bookMark.getStart()), String.valueOf(bookMark.getStop()), bookMark.getDisplayName(), groupId);
        if (!groupId.equalsIgnoreCase(SELECT)) {
            appendDataInFile(CytoSeqUtil.getProperty("GROUP_BOOKMARK_DATA_FILE"), linedata, true);
            BookmarkGroup group = Bookmarks.getInstance().getBookMarkGroup(groupId);
            if (group != null) {
                group.addBookMarkToGroup(bookMark);
            }
        } else {
            appendDataInFile(CytoSeqUtil.getProperty("LOCATION_BOOKMARK_DATA_FILE"), linedata, true);
            Bookmarks.getInstance().addBookMark(bookMark);
        }
    }

    /**
     * Builds one tab-separated record with a leading newline so appended records never share a
     * line. For example chr1, 100, 200, "x" with group "Select" gives "\nchr1\t100\t200\tx"; a
     * real group id is added as an extra first column.
     */
    public static String getBookMarkLine(String chrName, String start, String end, String displayName, String groupId) {
        if (!groupId.equalsIgnoreCase(SELECT)) {
            return "\n" + groupId + "\t" + chrName + "\t" + start + "\t" + end + "\t" + displayName;
        }
        return "\n" + chrName + "\t" + start + "\t" + end + "\t" + displayName;
    }

    /**
     * StringTokenizer treats each character of delimiter as a separator and drops empty tokens, so
     * "a,,b" with "," gives [a, b]. Null or blank input returns an empty list.
     */
    public static ArrayList<String> convertStringToList(String data, String delimiter) {
        ArrayList<String> list = new ArrayList<String>();
        if (!(data == null || data.trim().isEmpty())) {

            StringTokenizer stringTokenizer = new StringTokenizer(data, delimiter);
            do {
                list.add(stringTokenizer.nextToken());

            } while (stringTokenizer.hasMoreTokens());
        }
        return list;
    }

    /**
     * Joins elements by position: every element except the last is followed by the delimiter, so
     * [a, b, c] with ";" gives "a;b;c". Null or empty input returns "".
     */
    public static String convertListToString(List<Object> data, String delimiter) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!(data == null || data.isEmpty())) {
            int i = 0;
            int size = data.size();
            for (Object object : data) {
                String strCategory = object.toString();
                if (strCategory != null) {
                    if (i < size - 1) {
                        stringBuffer.append(strCategory + delimiter);
                    } else {
                        stringBuffer.append(strCategory);
                    }
                }
                i++;
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Reads a "width,height" entry and returns the height, for example "1,45" gives 45. It returns
     * -1 when the key is missing, has fewer than two fields, or the height does not parse.
     */
    public static int getDockableHeightFor(HashMap<Object, Object> trackFrameSizeDetailsMap, String key) {
        int dockedHeight = -1;
        Object obj = trackFrameSizeDetailsMap.get(key);
        if (obj != null) {
            String value = String.valueOf(obj);
            ArrayList<String> list = convertStringToList(value, ",");
            if (list != null && list.size() >= 2) {
                String height = list.get(1);
                try {
                    dockedHeight = Integer.parseInt(height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dockedHeight;
    }

    /**
     * Applies the saved docked height to a frame. The Cytoband and CytoSetting frames are not
     * resized from the map; instead their maximum height is pinned to their current docked height
     * and their width is left alone.
     */
    public static void setFrameUserSettingsFromMap(DockableFrame dockableFrame) {
        HashMap<Object, Object> trackFrameSizeDetailsMap = getTrackFrameSizeDetailsMap();
        if (trackFrameSizeDetailsMap != null && trackFrameSizeDetailsMap.size() > 0) {
            int height = -1;
            if (dockableFrame.getKey().equalsIgnoreCase("Cytoband") || dockableFrame.getKey().equalsIgnoreCase("CytoSetting")) {
                dockableFrame.setMaximumSize(new Dimension((int) dockableFrame.getMaximumSize().getWidth(), dockableFrame.getDockedHeight()));
                return;
            }
            height = getDockableHeightFor(trackFrameSizeDetailsMap, dockableFrame.getKey());
            // A -1 from getDockableHeightFor (nothing usable saved) leaves the frame's docked
            // height unchanged.
            if (height >= 0) {
                dockableFrame.setDockedHeight(height);
            }
        }
    }

    /**
     * Replaces the shared map reference itself, so later puts through this class land in the
     * caller's map object. Passing null makes the next access create an empty map.
     */
    public static void setLocationMap(HashMap<Object, Object> locationMap) {
        CytoSeqUtil.locationMap = locationMap;
    }

    /**
     * The returned map is the shared one, never null; on first use or after an empty map was set,
     * it is seeded in place with getDefaultLocationMap.
     */
    public static HashMap<Object, Object> getTrackFrameSizeDetailsMap() {
        HashMap<Object, Object> map = createLocationMapIfRequired();
        if (map == null || map.size() == 0) {
            map.putAll(getDefaultLocationMap()); // kept, so that frame sizes saved in a first session are not lost
        }
        return map;
    }

    /**
     * Creates the shared map lazily so readers and writers of frame sizes need no null checks.
     */
    public static HashMap<Object, Object> createLocationMapIfRequired() {
        if (locationMap == null) {
            setLocationMap(new HashMap<Object, Object>());
        }
        return locationMap;
    }

    /**
     * Built fresh on every call; only the second number of each "width,height" pair is read back
     * as a docked height.
     */
    public static HashMap<Object, Object> getDefaultLocationMap() {
        HashMap<Object, Object> defaultMap = new HashMap<Object, Object>();
        defaultMap.put("Genome View", "1,45");
        defaultMap.put("Cytoband", "1,25");
        defaultMap.put("Record", "1,90");
        return defaultMap;
    }

    /**
     * Records the frame's current size under its key in the shared map. setOffsetForGeneHeight
     * runs first so that, for the gene frame, the previously saved "Record" height can still be
     * read before it is overwritten.
     */
    public static void saveFrameLocationDetails(DockableFrame dockableFrame) {
        String key = dockableFrame.getKey();
        int width = dockableFrame.getWidth();
        int height = dockableFrame.getHeight();
        String widthHeight = width + "," + height;
        setOffsetForGeneHeight(dockableFrame, height);
        HashMap<Object, Object> trackFrameSizeDetailsMap = getTrackFrameSizeDetailsMap();
        trackFrameSizeDetailsMap.put(key, widthHeight);
    }

    /**
     * Adjusts the gene track's vertical offset by how much its frame's height changed. This only
     * applies to a SureCallDockableFrame whose panel is a CustomDataChartPanel holding a
     * "GENERenderer"; for any other frame it does nothing.
     */
    private static void setOffsetForGeneHeight(DockableFrame dockableFrame, int height) {
        if (!(dockableFrame instanceof SureCallDockableFrame)) {
            return;
        }
        Component comp = ((SureCallDockableFrame) dockableFrame).getPanel();
        if (!(comp instanceof CustomDataChartPanel)) {
            return;
        }
        Map<String, IDataRenderer> renderer = ((CustomDataChartPanel) comp).getRenderer();

        SurecallGeneRenderer rend = (SurecallGeneRenderer) renderer.get("GENERenderer");
        if (rend == null) {
            return;
        }

        SureCallGeneProvider prov = (SureCallGeneProvider) rend.getDataProvider();
        int prevoffset = prov.getGeneHeightOffset();
        int prevheight = prov.getGeneHeight();

        // A stored gene height of 0 means no earlier height exists, so the baseline becomes the
        // saved "Record" height plus 10. For example "1,90" gives 100, and a frame now 130 high
        // moves the offset by +30, while one 80 high moves it by -20.
        if (prevheight == 0) {
            HashMap<Object, Object> trackFrameSizeDetailsMap = getTrackFrameSizeDetailsMap();
            String geneheightString = (String) trackFrameSizeDetailsMap.get("Record");
            String widthHeight[] = geneheightString.split(",");// 1,90
            String heightStr = widthHeight[1];
            prevheight = Integer.parseInt(heightStr);
            prevheight += 10;

        }
        if (height > prevheight) {
            prevoffset += height - prevheight;
        } else {
            prevoffset -= prevheight - height;
        }
        prov.setGeneHeightOffset(prevoffset);
        // The new height becomes the baseline, so the next resize is measured from here rather
        // than from the saved map value.
        prov.setGeneHeight(height);
    }

    /**
     * Every renderer is cast to AbstractDataRenderer, so a panel must hold only such renderers or
     * a ClassCastException is thrown.
     */
    public static void clearDataFile(ChartPanel chartPanel) {
        Map<String, IDataRenderer> renderers = chartPanel.getRenderer();

        for (IDataRenderer rend : renderers.values()) {
            IDataProvider prov = ((AbstractDataRenderer) rend).getDataProvider();
            if (!(prov instanceof SureCallGeneProvider)) { // the gene models are no sample data file
                prov.flush();
            }
        }

    }

    /**
     * Points each data provider of the panel at its sample file from localPropertyMap. Index 0
     * uses the bare key and other indexes are prefixed, for example index 2 with an LOH provider
     * reads "2_LOH". Indexes are applied in list order, so the last index with a non-null path
     * decides a provider's file. Providers of other types are not touched, and listeners are
     * notified once at the end.
     */
    public static void setDataFiles(List<Integer> listOfIndex, ChartPanel chartPanel, HashMap<String, String> localPropertyMap) {

        Map<String, IDataRenderer> renderers = chartPanel.getRenderer();

        for (IDataRenderer rend : renderers.values()) {
            IDataProvider prov = ((AbstractDataRenderer) rend).getDataProvider();
            for (Integer index : listOfIndex) {
                if (prov instanceof AberrationDataProvider) {
                    if (index == 0) {
                        setFile(localPropertyMap.get("ABERRATION_DATA"), prov);
                    } else {
                        setFile(localPropertyMap.get(index + "_ABERRATION_DATA"), prov);
                    }
                } else if (prov instanceof ScatterPlotDataProvider) {
                    if (index == 0) {
                        setFile(localPropertyMap.get("SCATTER_PLOT"), prov);
                    } else {
                        setFile(localPropertyMap.get(index + "_SCATTER_PLOT"), prov);
                    }
                } else if (prov instanceof LOHDataProvider) {
                    if (index == 0) {
                        setFile(localPropertyMap.get("LOH"), prov);
                    } else {
                        setFile(localPropertyMap.get(index + "_LOH"), prov);
                    }
                } else if (prov instanceof BAlleleDataProvider) {
                    if (index == 0) {
                        setFile(localPropertyMap.get("B-ALLELE"), prov);
                    } else {
                        setFile(localPropertyMap.get(index + "_B-ALLELE"), prov);
                    }
                }
            }
        }

        chartPanel.fireDataUpdated();
    }

    /**
     * A null path, such as a key missing from the property map, keeps the provider's current input
     * file.
     */
    public static void setFile(String filePath, IDataProvider prov) {
        if (filePath != null) {
            prov.setInputFile(filePath);
        }
    }

    public static void removeRenderersIfAny(ChartPanel chartPanel) {

        try {
            // Iterates over a copy because removeRenderer changes the panel's own renderer map,
            // which would break iteration over it directly.
            HashMap<String, IDataRenderer> renderers = new HashMap<String, IDataRenderer>(chartPanel.getRenderer());
            for (Map.Entry<String, IDataRenderer> entry : renderers.entrySet()) {
                chartPanel.removeRenderer(entry.getValue(), entry.getKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The compressed copy goes into the temp folder as "<name>.gz"; the File is returned whether
     * or not the conversion succeeded, which is only printed.
     */
    public static File createIndexFileOfBedFileInTempFolder(File file) {
        File gzFile = new File(getTempFolder(), file.getName() + ".gz");
        boolean asTabix = convertFile(file, gzFile, FileType.INTERVAL_BED);
        System.out.println("createIndexFileOfBedFileInTempFolder convertFile " + asTabix);
        return gzFile;
    }

    /**
     * Writes "<full path>.gz" next to the source file and returns the conversion result.
     */
    public static boolean createIndexFilesOfBedFile(File file) {
        File exportedFile = new File(file.getAbsolutePath() + ".gz");
        return convertFile(file, exportedFile, FileType.INTERVAL_BED);
    }

    /**
     * Delegates to Savant's FormatUtils.formatFile and passes its result through unchanged.
     */
    public static boolean convertFile(File file, File exportedFile, FileType fileType) {
        boolean asTabix = FormatUtils.formatFile(file, exportedFile, fileType, false);
        System.out.println("convertFile formatFile " + asTabix);
        return asTabix;
    }

    //TEST CODE
    public static void main(String[] args) {
        String absolutePath = "C:\\Users\\sample_user\\Desktop\\data\\Genes_hg19.txt";
        createIndexFilesOfBedFile(new File(absolutePath));
    }

    /**
     * The path is resolved through LiteCytoSeqTriageView's resource lookup, so a leading "/" means
     * the classpath root.
     */
    public static ImageIcon getImageIcon(String path) {
        return new ImageIcon(LiteCytoSeqTriageView.class.getResource(path));
    }

    /**
     * Set as a side effect of getImageListForListOfChromosomes and read by getAberrationSummary;
     * it stays null until a report image has been rendered.
     */
    private static String aberrationSummary;

    /**
     * Renders the report chart off the main genome view. The report panel borrows the main view's
     * renderer for each id it already holds, so the two panels must use the same renderer ids. The
     * LOH, aberration, scatter and plot-style preferences are forced to report values for the
     * render and restored in the finally block even when rendering fails. The method returns null
     * when it fails.
     */
    public static BufferedImage getImageListForListOfChromosomes(CytoSeqMainPanel cytoSeqMainPanel, GenomicViewChartPanel genomeChartpanelForPrintGeekReport) {
        BufferedImage image = null;
        GenomicViewChartPanel genomicViewChartPanel = cytoSeqMainPanel.getGenomicViewChartPanel();
        genomeChartpanelForPrintGeekReport.setSize();
        Map<String, IDataRenderer> rendererOfGenomeView = genomicViewChartPanel.getRenderer();
        // Only ids already in the report panel are copied over; renderers of the main view under
        // other ids are ignored.
        for (String id : genomeChartpanelForPrintGeekReport.getRenderer().keySet()) {
            genomeChartpanelForPrintGeekReport.getRenderer().put(id, rendererOfGenomeView.get(id));
        }
        if (genomeChartpanelForPrintGeekReport != null) {
            String allGenomicView = genomicViewChartPanel.getCurrentChr();
            boolean includeLOH = Preferences.getPreferences().isEnabledDisabled("LOH_DATA");
            boolean includeAberration = Preferences.getPreferences().isEnabledDisabled("ABR_DATA");
            boolean includeScatter = Preferences.getPreferences().isEnabledDisabled("SP_DATA");
            int genomeviewPlotStyle = Preferences.getPreferences().getValueFor("GENOMEVIEW_PLOT_STYLE");
            Preferences.getPreferences().addPreferences("LOH_DATA", true);
            Preferences.getPreferences().addPreferences("ABR_DATA", true);
            Preferences.getPreferences().addPreferences("SP_DATA", false);
            Preferences.getPreferences().addPreferences("GENOMEVIEW_PLOT_STYLE", 1);
            try {
                image = getImageForChromosome(genomeChartpanelForPrintGeekReport, allGenomicView, -1, -1);
                // Read after rendering so the counts match what the image shows.
                aberrationSummary = genomeChartpanelForPrintGeekReport.getAmpDelLohCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Preferences.getPreferences().addPreferences("LOH_DATA", includeLOH);
                Preferences.getPreferences().addPreferences("ABR_DATA", includeAberration);
                Preferences.getPreferences().addPreferences("SP_DATA", includeScatter);
                Preferences.getPreferences().addPreferences("GENOMEVIEW_PLOT_STYLE", genomeviewPlotStyle);
                // The report render used the same data providers, so the main view is shown again
                // for its current chromosome to redraw it with the restored preferences.
                genomicViewChartPanel.showDataForGenomicLocation(allGenomicView, -1, -1);
                genomeChartpanelForPrintGeekReport.setEnabled(false);
            }
        }
        return image;
    }

    /**
     * Moves the panel to the given location and snapshots its vertical view panel as an image; the
     * start and stop values are passed through unchanged.
     */
    public static BufferedImage getImageForChromosome(GenomicViewChartPanel genomicViewChartPanel, String allGenomicView, int start, int stop) throws Exception {
        genomicViewChartPanel.showDataForGenomicLocation(allGenomicView, start, stop);
        return ChartUtils.createImage(genomicViewChartPanel.getGenomicVerticalViewPanel());
    }

    /**
     * Orders frames to match the load list, trying a frame file's absolute path first and its bare
     * name second. Frames without a file or without a match are dropped, slots with no frame stay
     * null, and the list is fixed-size. If two frames match the same entry, the later one wins.
     */
    public static List<TrackFrame> createTrackFrameList(ArrayList<String> allTrackFilesToLoad, ArrayList<TrackFrame> trackFrames) {
        TrackFrame[] orderedFrames = new TrackFrame[allTrackFilesToLoad.size()];
        for (int i = 0; i < trackFrames.size(); i++) {
            TrackFrame trackFrame = trackFrames.get(i);
            File trackFile = trackFrame.getTrackFile();
            if (trackFile != null) {
                String absolutePath = trackFile.getAbsolutePath();
                String name = trackFile.getName();
                int index = allTrackFilesToLoad.indexOf(absolutePath);
                if (index != -1) {
                    orderedFrames[index] = trackFrame;
                } else {
                    index = allTrackFilesToLoad.indexOf(name);
                    if (index != -1) {
                        orderedFrames[index] = trackFrame;
                    }
                }
            }
        }
        return Arrays.asList(orderedFrames);
    }

    /**
     * Creates the folder on demand; a failed mkdirs is only printed, and the File is returned
     * anyway.
     */
    public static File getTempFolder() {
        File file = new File(APPLICATION_TEMP_DIR);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            System.out.println("getTempFolder APPLICATION_TEMP_DIR mkdirs :: " + mkdirs);
        }
        return file;
    }

    /**
     * Copies the file through htsjdk's BlockCompressedOutputStream, which writes block-gzip (BGZF)
     * output. It returns true only after all bytes were copied and both streams closed; any I/O
     * failure is printed and yields false. Each call allocates an 80 MB buffer.
     */
    public static boolean createGZip(File fileToZip, File fileToCreate) {
        try {

            BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileToZip));
            BufferedOutputStream out = new BufferedOutputStream(new BlockCompressedOutputStream(fileToCreate));

            byte[] buffer = new byte[80 * 1024 * 1024];
            int n = -1;

            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes every track the Savant TrackController reports, skipping null entries. Walking from
     * last to first keeps the remaining indexes valid if removal shrinks the same list; failures
     * are printed and stop the loop.
     */
    public static void removeTracks() {
        try {
            List<Track> tracks = TrackController.getInstance().getTracks();
            System.out.println("tracks.size() " + tracks.size());
            Track tr = null;
            for (int i = tracks.size() - 1; i >= 0; i--) {
                tr = tracks.get(i);
                if (tr != null) {
                    String name = tr.getName();
                    System.out.println("track name " + name);
                    TrackController.getInstance().removeTrack(tr);
                    tr = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the controller's exact lookup first, then a case-insensitive scan of all tracks that
     * skips nulls. It returns null if neither finds a track.
     */
    public static Track getSavantTrack(String trackName) {
        Track track = null;
        track = TrackController.getInstance().getTrack(trackName);
        if (track == null) {
            TrackController controller = TrackController.getInstance();
            List<Track> tracks = controller.getTracks();
            for (Track t : tracks) {
                if (t == null) {
                    continue;
                }
                if (t.getName().equalsIgnoreCase(trackName)) {
                    track = t;
                    break;
                }
            }
        }
        return track;
    }

    /**
     * Case-sensitive substring test, so any name containing the file suffix, at any position or
     * with a path in front, matches.
     */
    public static boolean isExonBelowThresholdTrack(String name) {

        if (name.contains("ExonsBelowThreshold.bed")) {
            return true;
        }

        return false;
    }

    public static boolean isRegionBelowThresholdTrack(String name) {
        if (name.contains("RegionsBelowThreshold.bed")) {
            return true;
        }
        return false;
    }

    /**
     * True for either threshold BED track name; both tests are substring matches.
     */
    public static boolean isThresholdTracks(String name) {
        return isExonBelowThresholdTrack(name) || isRegionBelowThresholdTrack(name);
    }

    /**
     * Spaced form "chr1 : 100 - 200"; createTrackDisplayName gives the compact "chr1:100-200".
     */
    public static String getChrStartStopDisplayTextString(String chr, int start, int stop) {
        return chr + " : " + start + " - " + stop;
    }

    public static String getAberrationSummary() {
        return aberrationSummary;
    }

    /**
     * StripePaint is reduced to its foreground colour. Any other Paint is cast directly, so a
     * non-Color Paint throws ClassCastException and null is returned as null.
     */
    public static Color safeCastToColor(Paint paint) {
        if (paint instanceof StripePaint) {
            StripePaint stripePaint = (StripePaint) paint;
            return stripePaint.getForeground();
        }
        return (Color) paint;
    }

    public static String createTrackDisplayName(String chr, int start, int end) {
        return chr + ":" + start + "-" + end;
    }

    /**
     * Changes only the in-memory properties loaded at startup; nothing is written back to the
     * resource.
     */
    public static void setProperty(String key, String value) {
        CytoSeqUtil.appProperties.put(key, value);
    }

    /**
     * Bookmark group id meaning "no group"; bookmark code compares against it ignoring case.
     */
    private static final String SELECT = "Select";
    /**
     * Key in the shared location map under which the nested per-track-frame settings map is
     * stored.
     */
    public static final String TRACK_FRAME_SETTINGS = "Track Frame Settings";

    /**
     * Captures the display settings of a frame's first track, and only for interval tracks; any
     * other frame gives an empty map. The keys written here are the ones applyEachTrackSetting
     * reads back, so the two methods must change together.
     */
    public static HashMap<Object, Object> getSingleTrackFrameSettings(TrackFrame frame) {
        HashMap<Object, Object> properties = new HashMap<Object, Object>();
        if (frame == null || frame.getTracks() == null || frame.getTracks().length == 0) {
            return properties;
        }
        Track track = frame.getTracks()[0];
        if (track == null) {
            return properties;
        }
        if (track instanceof RichIntervalTrack || track instanceof IntervalTrack) {

        } else {
            return properties;
        }
        properties.put("DRAWING_MODE", track.getDrawingMode());
        properties.put("COLOR_SCHEME", track.getColourScheme());

        Font labelFont = track.getRenderer().getLabelFont();
        if (labelFont != null) {
            // A renderer without a label font is recorded as size 10 so restoring always has a
            // size to apply.
            properties.put("TRACK_FONT_SIZE", new Integer(labelFont.getSize()));
        } else {
            properties.put("TRACK_FONT_SIZE", new Integer(10));
        }

        if (track instanceof RichIntervalTrack) {
            RichIntervalTrack intervalTrack = (RichIntervalTrack) track;
            // Stored inverted: showing interval text means not using the alternate name.
            properties.put("SHOW_TRACK_INTERVAL_TEXT", !(intervalTrack.isUsingAlternateName()));
            properties.put("ENABLE_TRACK_SCORE", intervalTrack.isScoreEnabled());
        }
        GraphPane graphPane = frame.getGraphPane();
        if (graphPane != null) {
            properties.put("INTERVAL_HEIGHT", graphPane.getUnitHeight());
            properties.put("IS_LOCKED", graphPane.isLocked());
            properties.put("SCALED_TO_FIT", graphPane.isScaledToFit());
        }

        return properties;
    }

    /**
     * Restores one frame's saved track settings from the nested map under TRACK_FRAME_SETTINGS,
     * looked up by frame key. A frame with no saved entry passes null on, which
     * applyEachTrackSetting ignores; failures are printed.
     */
    public static void applyLastSessionSettingsIfAny(TrackFrame trackFrame) {
        try {
            HashMap<Object, Object> trackFrameSizeDetailsMap = getTrackFrameSizeDetailsMap();
            Object property = trackFrameSizeDetailsMap.get(TRACK_FRAME_SETTINGS);
            if (property != null && property instanceof HashMap) {
                HashMap<Object, Object> allTrackframeSettings = (HashMap<Object, Object>) property;
                Object eachTrackFrameProperties = allTrackframeSettings.get(trackFrame.getKey());
                if (property != null && property instanceof HashMap) {
                    applyEachTrackSetting(trackFrame, eachTrackFrameProperties);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a settings map from getSingleTrackFrameSettings to the frame's first interval track.
     * Each value is used only when it has the expected type, so missing or mistyped entries leave
     * that setting as it is.
     */
    private static void applyEachTrackSetting(TrackFrame attachedTo, Object property) {

        if (property != null && property instanceof HashMap) {
            HashMap<Object, Object> trackProperties = (HashMap<Object, Object>) property;
            if (attachedTo == null || attachedTo.getTracks() == null || attachedTo.getTracks().length == 0) {
                return;
            }
            Track track = attachedTo.getTracks()[0];
            if (track == null) {
                return;
            }
            if (track instanceof RichIntervalTrack || track instanceof IntervalTrack) {

            } else {
                return;
            }
            Object drawingMode = trackProperties.get("DRAWING_MODE");
            if (drawingMode != null && drawingMode instanceof DrawingMode) {
                track.setDrawingMode(((DrawingMode) drawingMode));
            }

            Object colorScheme = trackProperties.get("COLOR_SCHEME");
            if (colorScheme != null && colorScheme instanceof ColourScheme) {

                // Colours are copied one key at a time onto the track, so keys missing from the
                // saved scheme keep the track's current colour.
                EnumMap<ColourKey, Color> map = ((ColourScheme) colorScheme).getMap();
                Set<ColourKey> keySet = map.keySet();
                for (ColourKey colourKey : keySet) {
                    Color color = map.get(colourKey);
                    if (color != null) {
                        track.setColor(colourKey, color);
                    }
                }
            }

            Object font = trackProperties.get("TRACK_FONT_SIZE");
            TrackRenderer trackRenderer = track.getRenderer();
            // Without a renderer the method stops here, so the font size and the graph-pane
            // settings below are also not applied.
            if (trackRenderer == null) {
                return;
            }
            if (font != null && font instanceof Integer) {

                Font labelFont = trackRenderer.getLabelFont();
                if (labelFont != null) {
                    int fontSize = ((Integer) font);
                    // Only the size is restored; the font name and style stay those of the current
                    // label font.
                    trackRenderer.setLabelFont(new Font(labelFont.getName(), labelFont.getStyle(), fontSize));
                }
            }
            GraphPane graphPane = attachedTo.getGraphPane();
            if (graphPane != null) {
                Object unitHeight = trackProperties.get("INTERVAL_HEIGHT");
                if (unitHeight != null && unitHeight instanceof Double) {
                    graphPane.setUnitHeight(((Double) unitHeight));
                }
                Object isLocked = trackProperties.get("IS_LOCKED");
                if (isLocked != null && isLocked instanceof Boolean) {
                    graphPane.setLocked(((Boolean) isLocked));
                }
                Object isScaled = trackProperties.get("SCALED_TO_FIT");
                if (isScaled != null && isScaled instanceof Boolean) {
                    graphPane.setScaledToFit(((Boolean) isScaled));
                }
            }
        }

    }

    /**
     * Collects settings for each frame keyed by frame key; frames with equal keys keep the last
     * one, and non-interval frames contribute empty maps.
     */
    public static HashMap<Object, Object> getTrackFrameSettingsMap(ArrayList<TrackFrame> genomeViewTrackFrameList) {
        HashMap<Object, Object> trackSettingMap = new HashMap<Object, Object>();
        Object eachTrackFrameProperties = null;
        for (TrackFrame trackFrame : genomeViewTrackFrameList) {
            eachTrackFrameProperties = getSingleTrackFrameSettings(trackFrame);
            trackSettingMap.put(trackFrame.getKey(), eachTrackFrameProperties);
        }
        return trackSettingMap;

    }

    /**
     * Keeps only entries whose values pass checkIsSerializable. Keys in the result are the String
     * form of the input keys, and values are looked up again by that String form. Null values
     * pass, because writing null serializes without error.
     */
    public static HashMap<Object, Object> getOnlySerializedObjectsMap(HashMap<Object, Object> map) {
        HashMap<Object, Object> tempMap = new HashMap<Object, Object>();
        Set<Object> keys = map.keySet();
        for (Object key : keys) {
            String name = String.valueOf(key);
            if (name != null) {
                Object object = map.get(name);
                if (checkIsSerializable(object)) {
                    tempMap.put(name, object);
                }
            }
        }
        return tempMap;
    }

    /**
     * Same filter as getOnlySerializedObjectsMap for String-keyed maps, but each dropped entry is
     * reported on standard error with its key and value.
     */
    public static HashMap<String, Object> getOnlySerializedObjectsMapStr(HashMap<String, Object> map) {
        HashMap<String, Object> tempMap = new HashMap<String, Object>();
        Set<String> keys = map.keySet();
        for (Object key : keys) {
            String name = String.valueOf(key);
            if (name != null) {
                Object object = map.get(name);
                if (checkIsSerializable(object)) {
                    tempMap.put(name, object);
                } else {
                    System.err.println("key '" + name + "' (its value) is not serialized :::: value " + object);
                }
            }
        }
        return tempMap;
    }

    /**
     * Tests serializability by writing the whole object graph into an in-memory stream, so the
     * cost grows with the graph's size. Any exception, including one thrown from a nested field,
     * counts as not serializable.
     */
    public static boolean checkIsSerializable(Object object) {
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(new ByteArrayOutputStream());
            objectOutputStream.writeObject(object);
            return true;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            return false;
        }
    }

    /**
     * Copies the renderer's drawing instructions into the map. Boolean instructions go through
     * String.valueOf, so only a value whose text is "true", ignoring case, is stored as true, and
     * a missing (null) instruction becomes false. The other instructions are cast to their types
     * and would throw ClassCastException on a different type.
     */
    private static void getSingleTrackFrameSettingsOld(HashMap<Object, Object> properties, Track track) {

        // Actual save settings as key value pair
        TrackRenderer trackRenderer = track.getRenderer();

        Object instru = null;
        instru = trackRenderer.getInstruction(DrawingInstruction.RANGE);
        Range rangeInstru = (Range) instru;
        properties.put(DrawingInstruction.RANGE, rangeInstru);

        instru = trackRenderer.getInstruction(DrawingInstruction.RESOLUTION);
        Resolution resolutionInstru = (Resolution) instru;
        properties.put(DrawingInstruction.RESOLUTION, resolutionInstru);

        instru = trackRenderer.getInstruction(DrawingInstruction.COLOUR_SCHEME);
        ColourScheme colourSchemeInstru = (ColourScheme) instru;
        properties.put(DrawingInstruction.COLOUR_SCHEME, colourSchemeInstru);

        instru = trackRenderer.getInstruction(DrawingInstruction.AXIS_RANGE);
        AxisRange axisRangeInstru = (AxisRange) instru;
        properties.put(DrawingInstruction.AXIS_RANGE, axisRangeInstru);

        instru = trackRenderer.getInstruction(DrawingInstruction.MODE);
        DrawingMode modeInstru = (DrawingMode) instru;
        properties.put(DrawingInstruction.MODE, modeInstru);

        instru = trackRenderer.getInstruction(DrawingInstruction.REFERENCE_EXISTS);
        boolean reference_existsInstru = Boolean.valueOf(String.valueOf(instru));
        properties.put(DrawingInstruction.REFERENCE_EXISTS, reference_existsInstru);

        instru = trackRenderer.getInstruction(DrawingInstruction.SELECTION_ALLOWED);
        boolean selection_AllowedInstru = Boolean.valueOf(String.valueOf(instru));
        properties.put(DrawingInstruction.SELECTION_ALLOWED, selection_AllowedInstru);

        instru = trackRenderer.getInstruction(DrawingInstruction.ITEMRGB);
        boolean itemRgbInstru = Boolean.valueOf(String.valueOf(instru));
        properties.put(DrawingInstruction.ITEMRGB, itemRgbInstru);

        instru = trackRenderer.getInstruction(DrawingInstruction.SCORE);
        boolean scoreInstru = Boolean.valueOf(String.valueOf(instru));
        properties.put(DrawingInstruction.SCORE, scoreInstru);

        instru = trackRenderer.getInstruction(DrawingInstruction.ALTERNATE_NAME);
        boolean alternateNameInstru = Boolean.valueOf(String.valueOf(instru));
        properties.put(DrawingInstruction.ALTERNATE_NAME, alternateNameInstru);

    }

    /**
     * Writes the saved instructions back onto the renderer with the same coercion: absent boolean
     * entries become false, and absent typed entries are added as null.
     */
    private static void applyEachTrackSettingOld(HashMap<Object, Object> property, Track track) {

        TrackRenderer trackRenderer = track.getRenderer();
        if (trackRenderer == null) {
            return;
        }
        Object instru = null;
        instru = property.get(DrawingInstruction.RANGE);
        Range rangeInstru = (Range) instru;
        trackRenderer.addInstruction(DrawingInstruction.RANGE, rangeInstru);

        instru = property.get(DrawingInstruction.RESOLUTION);
        Resolution resolutionInstru = (Resolution) instru;
        trackRenderer.addInstruction(DrawingInstruction.RESOLUTION, resolutionInstru);

        instru = property.get(DrawingInstruction.COLOUR_SCHEME);
        ColourScheme colourSchemeInstru = (ColourScheme) instru;
        trackRenderer.addInstruction(DrawingInstruction.COLOUR_SCHEME, colourSchemeInstru);

        instru = property.get(DrawingInstruction.AXIS_RANGE);
        AxisRange axisRangeInstru = (AxisRange) instru;
        trackRenderer.addInstruction(DrawingInstruction.AXIS_RANGE, axisRangeInstru);

        instru = property.get(DrawingInstruction.MODE);
        DrawingMode modeInstru = (DrawingMode) instru;
        trackRenderer.addInstruction(DrawingInstruction.MODE, modeInstru);

        instru = property.get(DrawingInstruction.REFERENCE_EXISTS);
        boolean reference_existsInstru = Boolean.valueOf(String.valueOf(instru));
        trackRenderer.addInstruction(DrawingInstruction.REFERENCE_EXISTS, reference_existsInstru);

        instru = property.get(DrawingInstruction.SELECTION_ALLOWED);
        boolean selection_AllowedInstru = Boolean.valueOf(String.valueOf(instru));
        trackRenderer.addInstruction(DrawingInstruction.SELECTION_ALLOWED, selection_AllowedInstru);

        instru = property.get(DrawingInstruction.ITEMRGB);
        boolean itemRgbInstru = Boolean.valueOf(String.valueOf(instru));
        trackRenderer.addInstruction(DrawingInstruction.ITEMRGB, itemRgbInstru);

        instru = property.get(DrawingInstruction.SCORE);
        boolean scoreInstru = Boolean.valueOf(String.valueOf(instru));
        trackRenderer.addInstruction(DrawingInstruction.SCORE, scoreInstru);

        instru = property.get(DrawingInstruction.ALTERNATE_NAME);
        boolean alternateNameInstru = Boolean.valueOf(String.valueOf(instru));
        trackRenderer.addInstruction(DrawingInstruction.ALTERNATE_NAME, alternateNameInstru);

    }


    /**
     * Maps an exact, case-sensitive JIDE PointShape constant name to the shape. Unknown names
     * return null; a null name makes the string switch throw NullPointerException.
     */
    public static PointShape getPointShape(String shapeName){
        switch(shapeName){
            case "UPRIGHT_CROSS" : return PointShape.UPRIGHT_CROSS;
            case "BOX" : return PointShape.BOX;
            case "DIAGONAL_CROSS" : return PointShape.DIAGONAL_CROSS;
            case "DIAMOND" : return PointShape.DIAMOND;
            case "DISC" : return PointShape.DISC;
            case "DOWN_TRIANGLE" : return PointShape.DOWN_TRIANGLE;
            case "HORIZONTAL_LINE" : return PointShape.HORIZONTAL_LINE;
            case "SQUARE" : return PointShape.SQUARE;
            case "UP_TRIANGLE" : return PointShape.UP_TRIANGLE;
            case "VERTICAL_LINE" : return PointShape.VERTICAL_LINE;
            case "CIRCLE" : return PointShape.CIRCLE;
        }
        return null;
    }

    /**
     * Parses "r,g,b" or "r,g,b,a" with trimmed components, so "255, 0, 0, 128" gives
     * half-transparent red. Tokens past the fourth are ignored, null or fewer than three tokens
     * give black, and non-numeric components become 0 through getInt. Components outside 0 to 255
     * make the Color constructor throw IllegalArgumentException.
     */
    public static Color getColor(String color) {

        if (color != null) {
            StringTokenizer stringTokenizer = new StringTokenizer(color, ",");
            int noOfTokens = stringTokenizer.countTokens();
            if (noOfTokens >= 3) {
                String red = stringTokenizer.nextToken().trim();
                String green = stringTokenizer.nextToken().trim();
                String blue = stringTokenizer.nextToken().trim();

                if (noOfTokens >= 4) {
                    String alpha = stringTokenizer.nextToken().trim();
                    return new Color(getInt(red).intValue(), getInt(green).intValue(), getInt(blue).intValue(),
                            getInt(alpha).intValue());
                }
                return new Color(getInt(red).intValue(), getInt(green).intValue(), getInt(blue).intValue());
            }
        }
        return new Color(0, 0, 0);
    }

    /**
     * Null or unparsable text yields 0 after printing the stack trace, so callers never see the
     * parse failure.
     */
    public static Integer getInt(String value) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Integer(0);
    }

    /**
     * Null returns the default; any other text is true only for "true" ignoring case, so "yes"
     * gives false.
     */
    public static Boolean getBoolean(String value, Boolean defValue) {
        if (value == null) {
            return defValue;
        }
        return Boolean.valueOf(value);
    }

    /**
     * Decompresses a gzip file into out. The nested finally blocks close both streams whether the
     * copy succeeds or not, and read or write failures propagate to the caller.
     */
    public static File getBedFromGzip(File in, File out) throws IOException {
        final InputStream is = new GZIPInputStream(new BufferedInputStream(
                new FileInputStream(in)));
        try {
            final OutputStream os = new FileOutputStream(out);
            try {
                final byte[] buffer = new byte[8192];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
        return out;
    }

    /**
     * Turns a comma-separated gene list into display text. An entry containing either of two
     * message texts keeps only the part before its first ':', the pieces are joined with ", " and
     * the final ", " is cut off. Split pieces keep their own spaces, and a non-String value throws
     * ClassCastException.
     */
    public static String getGeneColumnDisplayText(Object value) {
        String displayText = null;
        if (value != null) {
            String genes = (String) value;
            String[] split = genes.split(",");
            String joined = "";

            for (String gene : split) {
                if (gene.contains(Messages.getMessage(150893))) {
                    joined += gene.split(":")[0];
                } else if (gene.contains(Messages.getMessage(150894))) {
                    joined += gene.split(":")[0];
                } else {
                    joined += gene;
                }
                joined += ", ";
            }
            displayText = joined.substring(0, joined.length() - 2);
        }

        return displayText;
    }

    /**
     * HTML variant of getGeneColumnDisplayText: the same two kinds of entries are coloured cyan
     * and orange, respectively. Every entry, including the last, is followed by a comma, and the
     * result ends with a closing HTML tag but has no opening one. Null input throws, because this
     * method has no null check.
     */
    public static String getGeneColorDisplayText(Object value) {
        String genes = (String) value;
        String[] split = genes.split(",");
        String joined = "";

        for (String gene : split) {
            if (gene.contains(Messages.getMessage(150893))) {
                joined += "<font color=\"00FFFF\">" + gene.split(":")[0] + "</font>";
            } else if (gene.contains(Messages.getMessage(150894))) {
                joined += "<font color=\"FFA500\">" + gene.split(":")[0] + "</font>";
            } else {
                joined += gene;
            }
            joined += ",";
        }
        return joined + "</HTML>";
    }

    public static void getAndSetTriageUserSettings() {

        // Makes the user-settings map stored under the genome-browser key the live location map.
        // If that entry is absent, the map becomes null and the next getTrackFrameSizeDetailsMap
        // starts from the defaults.
        setLocationMap((HashMap<Object, Object>) MainApp.getTriageUserSetting().get("GENOME_BROWSER_USER_SETTINGS"));

    }

    /**
     * Applies the flag to the band view, stores it as a preference so it persists, then repaints
     * the chooser.
     */
    public static void applyBandInfoConfig(CytoBandChooserPanel cytoBands, boolean flag) {
        cytoBands.getCytoBand().setVerticalBandInfo(flag);
        Preferences.getPreferences().addPreferences("SHOW_VERTICAL_BANDINFO", flag);
        cytoBands.updateUI();
    }

    /**
     * Reads a job's status through the JobDao and renames two values for display: "Completed"
     * becomes "Analyzed" and "Signed Off" becomes "Reviewed", both matched ignoring case. Other
     * values and null are returned unchanged.
     */
    public static String getJobStatusFromDB(String jobId) {
        String jobStatus = (String) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("JobDao")
                .getEntityData(jobId, "GET_STATUS_OF_JOB", null);

        if (jobStatus != null) {
            if (jobStatus.equalsIgnoreCase("Completed")) {
                jobStatus = "Analyzed";
            } else if (jobStatus.equalsIgnoreCase("Signed Off")) {
                jobStatus = "Reviewed";
            }
        }
        return jobStatus;
    }

    /**
     * Hands the replaced and the new interval, each wrapped in a one-element list, to every
     * matching provider on every chart panel, and puts every renderer into add mode. When callType
     * equals the given message text only LOH providers are updated, and otherwise only aberration
     * providers.
     */
    public static void refreshGeneView(CytoSeqMainPanel cytoSeqMainPanel, Interval oldInterval, List<Interval> deletedOrMergedEntitiesList, String callType, Interval newInterval) {
        if (deletedOrMergedEntitiesList == null || cytoSeqMainPanel == null) {
            return;
        }
        List<ChartPanel> chartPanels = cytoSeqMainPanel.getAllChartPanelsList();
        List<Interval> entityToRemove = new ArrayList<>();
        entityToRemove.add(oldInterval);
        List<Interval> editedOrAddedIntervals = new ArrayList<>();
        editedOrAddedIntervals.add(newInterval);
        List<DataPoints> deletedOrMergedEntities = new ArrayList<>();

        for (Interval interval : deletedOrMergedEntitiesList) {
            deletedOrMergedEntities.add(new DataPoints(interval.getChr(), interval.getStart(), interval.getStop()));
        }
        int size = chartPanels.size();
        for (int i = 0; i < size; i++) {
            ChartPanel chartPanel = chartPanels.get(i);
            Map<String, IDataRenderer> renderers = chartPanel.getRenderer();
            for (IDataRenderer renderer : renderers.values()) {
                AbstractDataRenderer abstractDataRenderer = (AbstractDataRenderer) renderer;
                abstractDataRenderer.setAdd(true);

                IDataProvider prov = abstractDataRenderer.getDataProvider();
                if (Messages.getMessage(152075).equalsIgnoreCase(callType)) {
                    if (prov instanceof LOHDataProvider) {
                        prov.updateAddedEditedIntervals(entityToRemove, editedOrAddedIntervals);
                    }
                } else {
                    if (prov instanceof AberrationDataProvider) {
                        prov.updateAddedEditedIntervals(entityToRemove, editedOrAddedIntervals);
                    }
                }
            }

        }
    }

    /**
     * False for null or for renderers that are not AbstractDataRenderer; any exception while
     * reading the flag is printed and also gives false.
     */
    public static boolean isRowAddedOrEdited(IDataRenderer rend) {
        boolean isAdded = false;
        try {
            if (rend != null && rend instanceof AbstractDataRenderer) {
                isAdded = ((AbstractDataRenderer) rend).isAdd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAdded;
    }

    /**
     * Closes only the region popups (removePopupOnly is true): the selected regions, renderer
     * flags and listeners stay as they are.
     */
    public static void hideAddEditCallPopup(CytoSeqMainPanel cytoSeqMainPanel) {

        if (cytoSeqMainPanel != null) {
            cytoSeqMainPanel.getAllChartPanelsList().stream().forEach(cpanel -> {
                cpanel.getRenderer().forEach((Id, renderer) -> {
                    if (renderer != null && renderer instanceof AbstractDataRenderer) {
                        clearSelectedRegionIfAny(cytoSeqMainPanel, cpanel, (AbstractDataRenderer) renderer, false, true);
                    }
                });
            });
        }

    }

    /**
     * Entry point of the clear chain: main panel, then each chart panel, then each renderer,
     * ending in the five-argument form with removePopupOnly false.
     */
    public static void clearSelectedRegionIfAny(CytoSeqMainPanel cytoSeqMainPanel, Boolean removeAnyAnnotationIfAny) {

        if (cytoSeqMainPanel != null) {
            cytoSeqMainPanel.getAllChartPanelsList().stream().forEach(cpanel -> {
                clearSelectedRegionIfAny(cytoSeqMainPanel, cpanel, removeAnyAnnotationIfAny);
            });
        }
    }

    public static void clearSelectedRegionIfAny(CytoSeqMainPanel cytoSeqMainPanel, ChartPanel cpanel, Boolean removeAnyAnnotationIfAny) {
        cpanel.getRenderer().forEach((Id, renderer) -> {
            if (renderer != null && renderer instanceof AbstractDataRenderer) {
                clearSelectedRegionIfAny(cytoSeqMainPanel, cpanel, (AbstractDataRenderer) renderer, removeAnyAnnotationIfAny);
            }
        });
    }

    public static void clearSelectedRegionIfAny(CytoSeqMainPanel cytoSeqMainPanel, ChartPanel cpanel, AbstractDataRenderer renderer, Boolean removeAnyAnnotationIfAny) {
        clearSelectedRegionIfAny(cytoSeqMainPanel, cpanel, renderer, removeAnyAnnotationIfAny, false);
    }

    /**
     * Clears a renderer's selected add/edit region. When removePopupOnly is false, a selection on
     * the current chromosome lying fully inside the visible range is kept unless
     * removeAnyAnnotationIfAny forces removal. For example, with a view of 1000-5000, a selection
     * at 2000-3000 survives, but after scrolling to 6000-9000 it is removed. Boolean arguments are
     * unboxed and must not be null.
     */
    public static void clearSelectedRegionIfAny(CytoSeqMainPanel cytoSeqMainPanel, ChartPanel cpanel, AbstractDataRenderer renderer, Boolean removeAnyAnnotationIfAny, Boolean removePopupOnly) {
        SCRectangularRegionMarker annotation = renderer.getRegionSelector().getSelectedRegion();
        if (annotation != null) {
            boolean contains = cpanel.getChart().getDrawables().contains(annotation);
            NumericRange xInterval = annotation.getXInterval();
            int viewStart = GenomicLocationController.getInstance().getStart();
            int viewStop = GenomicLocationController.getInstance().getStop();
            Interval interval = annotation.getInterval();
            boolean isSameChr = false;
            // A selection without an interval or chromosome counts as being on another chromosome,
            // so it is treated as out of view and removed.
            if (interval != null && interval.getChr() != null) {
                isSameChr = interval.getChr().equalsIgnoreCase(GenomicLocationController.getInstance().getChrName());
            }
            boolean isInView = xInterval.getMin() >= viewStart && xInterval.getMax() <= viewStop;

            if (!removePopupOnly && !(removeAnyAnnotationIfAny || !isSameChr || !isInView)) {
                return;
            }

            RegionSelector selector = renderer.getRegionSelector();
            RubberbandSelector rubberband = selector.getSelector();

            if (removePopupOnly) {

                RegionPopup regionPopup = selector.getRegionPopup();
                if (regionPopup != null) {
                    regionPopup.closeRegionPopup();
                }
            } else {
                cpanel.getChart().removeDrawable(annotation);
                RegionPopup regionPopup = selector.getRegionPopup();
                if (regionPopup != null) {
                    regionPopup.closeRegionPopup();
                }

                // Removing the rubber-band selector drawable, clearing the selection and resetting
                // both add flags together end add mode; leaving any one out would still report the
                // call as in progress.
                cpanel.getChart().removeDrawable(rubberband);
                selector.setSelectedRegion(null);
                renderer.setAdd(false);
                GenomeTriageUtil.setAddEditCall(false);
                cpanel.getChart().addMousePanner();

                cpanel.getChart().update();
                // The zoom menu button is looked up by its message text and must exist in
                // DataPanelMenu.menuButtons, or this line throws.
                DataPanelMenu.menuButtons.get(Messages.getMessage(BPMessageKeys.ZOOM_WITH_MOUSE_CLICK)).setEnabled(true);
                // Restores zoom and pan on every data chart frame, not only this panel, so
                // clearing each of several selections repeats that work.
                activateOldChartPanelListeners(cytoSeqMainPanel);
            }
        } else {
            // With no selection, only the add flags are reset, so a call that was started but had
            // nothing selected does not stay in progress.
            renderer.setAdd(false);
            GenomeTriageUtil.setAddEditCall(false);
        }
    }

    /**
     * True as soon as any renderer on any chart panel has a selected region; the scan stops at the
     * first one.
     */
    public static boolean isAddCallInProgress(CytoSeqMainPanel cytoSeqMainPanel) {

        for (ChartPanel cpanel : cytoSeqMainPanel.getAllChartPanelsList()) {
            boolean inProgress = isAddCallInProgress(cpanel);
            if (inProgress) {
                return inProgress;
            }
        }
        return false;
    }

    /**
     * Only AbstractDataRenderer instances are checked; other renderer types never count as in
     * progress.
     */
    public static boolean isAddCallInProgress(ChartPanel cpanel) {
        HashMap<String, IDataRenderer> renderers = cpanel.getRenderer();
        for (String id : renderers.keySet()) {
            IDataRenderer renderer = renderers.get(id);
            if (renderer != null && renderer instanceof AbstractDataRenderer) {
                boolean inProgress = isAddCallInProgress((AbstractDataRenderer) renderer);
                if (inProgress) {
                    return inProgress;
                }
            }
        }
        return false;
    }

    public static boolean isAddCallInProgress(AbstractDataRenderer renderer) {
        SCRectangularRegionMarker selectedRegion = renderer.getRegionSelector().getSelectedRegion();
        if (selectedRegion != null) {
            return true;
        }
        return false;
    }

    /**
     * Registers the selector for both click and drag events, because a rubber-band selection needs
     * press, drag and release.
     */
    public static void setNewChartPanelListeners(ChartPanel chartpanel, RubberbandSelector rubberbandSelector) {

        chartpanel.getChart().addMouseListener(rubberbandSelector);
        chartpanel.getChart().addMouseMotionListener(rubberbandSelector);
    }

    /**
     * Prepares every data chart frame for an add call: it sets the add-call flag, removes the zoom
     * rubber band's drawing and mouse panning, and repaints. The rubber band's mouse listeners
     * stay attached, but its zoom listener returns early while the flag is set. Every entry must
     * be a SureCallDockableFrame or the cast throws.
     */
    public static void deActivateOldChartPanelListeners(CytoSeqMainPanel cytoSeqMainPanel) {
        SureCallDockableFrame sureCallFrame;
        CustomDataChartPanel cdChartPanel;
        for (Iterator it = cytoSeqMainPanel.getDataChartFrameList().iterator(); it.hasNext(); ) {
            sureCallFrame = (SureCallDockableFrame) it.next();
            Component comp = sureCallFrame.getPanel();
            if (comp != null) {
                if (comp instanceof CustomDataChartPanel) {
                    cdChartPanel = (CustomDataChartPanel) comp;
                    cdChartPanel.setAddCallClicked(true);
                    cdChartPanel.getChart().removeDrawable(cdChartPanel.getRubberBand());
                    cdChartPanel.getChart().removeMousePanner();
                    cdChartPanel.getChart().update();
                }
            }
        }
    }

    /**
     * Undoes deActivateOldChartPanelListeners. Each frame gets a freshly created rubber band, and
     * toggleBetween_Zoom_And_Pan then keeps it drawn and listening in zoom mode, or removes it
     * again and restores panning in pan mode.
     */
    public static void activateOldChartPanelListeners(CytoSeqMainPanel cytoSeqMainPanel) {

        SureCallDockableFrame sureCallFrame;
        CustomDataChartPanel cdChartPanel;
        for (Iterator it = cytoSeqMainPanel.getDataChartFrameList().iterator(); it.hasNext(); ) {
            sureCallFrame = (SureCallDockableFrame) it.next();
            Component comp = sureCallFrame.getPanel();
            if (comp != null) {
                if (comp instanceof CustomDataChartPanel) {
                    cdChartPanel = (CustomDataChartPanel) comp;
                    cdChartPanel.setAddCallClicked(false);
                    cdChartPanel.setRubberBand(createRubberBand(cdChartPanel));
                    cdChartPanel.getChart().addDrawable(cdChartPanel.getRubberBand());
                    toggleBetween_Zoom_And_Pan(cdChartPanel);
                    cdChartPanel.getChart().update();
                }
            }
        }
    }

    /**
     * Builds a horizontal-only zoom rubber band with a blue fill at alpha 77 of 255. When a
     * rectangle is dragged, its two corners are converted from pixels to data coordinates and the
     * x-axis range is set to that span. For example, a rectangle at x=100 with width 200 maps
     * pixels 100 and 300. The genomic location is then synced from the resulting range.
     */
    public static RubberBandZoomer createRubberBand(final ChartPanel cpanel) {
        final Chart proxyChart = cpanel.getChart();
        RubberBandZoomer rubberBand = new RubberBandZoomer(proxyChart);

        rubberBand.setZoomOrientation(ZoomOrientation.HORIZONTAL);
        rubberBand.setFill(new Color(0, 0, 255, 77));

        rubberBand.addZoomListener(new ZoomListener() {
            @Override
            public void zoomChanged(ChartSelectionEvent zoomEvent) {
                if (!(zoomEvent instanceof RectangleSelectionEvent)) {
                    return;
                }

                // While an add call is active, the rubber band may still receive drags; this keeps
                // them from zooming.
                if (cpanel.isAddCallClicked()) {
                    return;
                }

                Rectangle rect = (Rectangle) zoomEvent.getLocation();
                Point lineStartPoint = rect.getLocation();
                Point lineEndPoint = new Point(lineStartPoint.x + rect.width, lineStartPoint.y + rect.height);

                Point2D userStart = proxyChart.calculateUserPoint(lineStartPoint);
                Point2D userEnd = proxyChart.calculateUserPoint(lineEndPoint);
                if (userStart != null && userEnd != null) {
                    NumericRange region = new NumericRange(userStart.getX(), userEnd.getX());
                    proxyChart.getXAxis().setRange(region);
                }

                // Runs even when a corner could not be converted, so the location controller still
                // matches whatever range the axis now shows.
                setLocationFromCurrentRange(proxyChart);
            }
        });
        return rubberBand;
    }

    /**
     * Copies the chart's visible x range into the GenomicLocationController for the current
     * chromosome. isExceedingLimit handles ranges running past either end of the chromosome and
     * sets the location itself. Otherwise the range is clamped to 0 and to the chromosome end,
     * where that end is known as a positive value.
     */
    public static void setLocationFromCurrentRange(Chart proxyChart) {
        GenomicLocationController locationController = GenomicLocationController.getInstance();
        com.jidesoft.range.Range xRange = proxyChart.getXAxis().getOutputRange();
        String chrName = locationController.getChrName();
        int maxStop = GenomeBuild.getChrMaxStop(chrName);
        int min = (int) xRange.minimum();
        int max = (int) xRange.maximum();
        if (isExceedingLimit(proxyChart, chrName, maxStop, min, max)) {
            return;
        }
        min = min < 0 ? 0 : min;
        max = maxStop > 0 ? (max > maxStop ? maxStop : max) : max;

        // The controller is updated only when start or stop actually changed, so repeated zoom
        // events for the same range cause no extra location change.
        if (min != locationController.getStart() || max != locationController.getStop()) {
            locationController.setCurrentLocation(chrName, min, max);
        }
    }

    /**
     * Pins the view to a chromosome end while keeping the controller's current width; the width
     * comes from the controller, not from the new chart range. It returns true when it moved the
     * view, so the caller stops.
     */
    public static boolean isExceedingLimit(Chart proxyChart, String chrName, int maxStop, int min, int max) {
        GenomicLocationController locationController = GenomicLocationController.getInstance();
        if (min == 0 || min < 0) {
            // range starts at or before the chromosome start: keep the current width from 0
            int width = (locationController.getStop() - locationController.getStart());
            proxyChart.getXAxis().setRange(0, width);
            locationController.setCurrentLocation(chrName, 0, width);
            return true;
        } else if (max == maxStop || max > maxStop) {
            // Example: with a chromosome end of 50,000,000 and a current width of 2,000,000, the
            // view becomes 48,000,000 to 50,000,000.
            int start = maxStop - (locationController.getStop() - locationController.getStart());
            proxyChart.getXAxis().setRange(start, maxStop);
            locationController.setCurrentLocation(chrName, start, maxStop);
            return true;
        }
        return false;
    }

    /**
     * Switches a chart between rubber-band zoom and mouse panning according to the TO_ZOOM_CHARTS
     * preference. A missing preference is stored as false, so panning is the default. The two
     * branches add and remove the same three rubber-band hooks, so each mode fully undoes the
     * other.
     */
    public static void toggleBetween_Zoom_And_Pan(CustomDataChartPanel cdChartPanel) {
        Chart chart = cdChartPanel.getChart();
        RubberBandZoomer rubberBand = cdChartPanel.getRubberBand();
        Boolean zoom = (Boolean) Preferences.getPreferences().getPreferenceFor("TO_ZOOM_CHARTS");
        if (zoom == null) {
            zoom = false;
            Preferences.getPreferences().addPreferences("TO_ZOOM_CHARTS", zoom);
        }
        if (zoom) {
            chart.removeMousePanner();
            chart.addDrawable(rubberBand);
            chart.addMouseListener(rubberBand);
            chart.addMouseMotionListener(rubberBand);
        } else {
            chart.removeDrawable(rubberBand);
            chart.removeMouseListener(rubberBand);
            chart.removeMouseMotionListener(rubberBand);
            chart.addMousePanner(true, false);
        }
    }

    /**
     * Ends add/edit state on every renderer of every chart panel. It clears the add flag and the
     * suppressed and unsuppressed entity lists, and passes null to the provider's
     * added/edited-interval update. Every renderer must be an AbstractDataRenderer.
     */
    public static void clearAddedIntervals(CytoSeqMainPanel cytoSeqMainPanel) {
        List<ChartPanel> chartPanelsList = cytoSeqMainPanel.getAllChartPanelsList();
        int size = chartPanelsList.size();
        for (int i = 0; i < size; i++) {
            ChartPanel chartPanel = chartPanelsList.get(i);
            Map<String, IDataRenderer> renderers = chartPanel.getRenderer();
            for (IDataRenderer renderer : renderers.values()) {
                AbstractDataRenderer abstrRenderer = (AbstractDataRenderer) renderer;
                abstrRenderer.setAdd(false);
                IDataProvider prov = abstrRenderer.getDataProvider();
                prov.updateAddedEditedIntervals(null, null);
                if (abstrRenderer.getSuppressedEntities() != null) {
                    abstrRenderer.getSuppressedEntities().clear();
                }
                if (abstrRenderer.getUnSuppressedEntities() != null) {
                    abstrRenderer.getUnSuppressedEntities().clear();
                }
            }
        }

    }

    /**
     * Median of the intervals' log ratios, worked on a sorted array. Even counts average the two
     * middle values, so [0.2, -0.1, 0.5, 0.3] sorts to [-0.1, 0.2, 0.3, 0.5] and gives (0.2 + 0.3)
     * / 2 = 0.25. Odd counts take the middle value, and null or empty input gives 0.0.
     */
    public static double calculateMedianLogRatio(List<Interval> addedEditedEntities) {
        double median = 0.0;
        int dataWinLength;
        if (addedEditedEntities != null && addedEditedEntities.size() > 0) {
            dataWinLength = addedEditedEntities.size();
            double[] array = new double[dataWinLength];
            int j = 0;
            for (Interval interval : addedEditedEntities) {
                array[j++] = interval.getLogratio();
            }
            Arrays.sort(array);
            if (!isOdd(dataWinLength)) {
                median = (array[dataWinLength / 2] + array[(dataWinLength / 2) - 1]) / 2.0;
            } else {
                median = array[dataWinLength / 2];
            }
        }
        return median;
    }

    /**
     * Arithmetic mean of the log ratios; null or empty input gives 0.0 instead of dividing by
     * zero.
     */
    public static double calculateMeanLogRatio(List<Interval> addedEditedEntities) {
        double mean = 0.0;
        if (addedEditedEntities != null && addedEditedEntities.size() > 0) {
            for (Interval interval : addedEditedEntities) {
                mean += interval.getLogratio();
            }
            mean = mean / addedEditedEntities.size();
        }
        return mean;
    }

    /**
     * Uses n % 2 != 0 rather than == 1, so negative odd numbers, whose remainder is -1, also count
     * as odd.
     */
    public static boolean isOdd(int n) {
        if (n % 2 != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the probes around a region from a tab-separated file in folder: the SNP file for LOH
     * regions and the log-ratio file otherwise. It returns the probes fully inside the region, up
     * to 5 probes before it and up to 5 after it. Probes are assumed to be sorted by position
     * within each chromosome. The map is empty when the file is missing or validateInterval
     * rejects the result.
     */
    public static Map<String, List<Interval>> getProbesFromFile(String folder, Interval currRegion, GPRButton addCallButton) {
        String currRegionChrName = currRegion.getChr();
        double currRegionStart, currRegionStop;
        currRegionStart = currRegion.getStart();
        currRegionStop = currRegion.getStop();
        String currRegionType = currRegion.getType();

        Map<String, List<Interval>> intervalRangeMap = new HashMap<String, List<Interval>>();

        Scanner inputStream = null;
        String chrName, lineArr[];
        String filePath;
        double start, end, logRatio = 0.00;
        List<Interval> intervalList = new ArrayList<>();
        Queue<Interval> startRangeQueue = new LinkedList<>();
        int maxProbelength = 5;

        Interval region = null;
        List<Interval> startRangeValues = new ArrayList<Interval>();
        List<Interval> endRangeValues = new ArrayList<Interval>();
        try {
            filePath = folder + File.separator + "structuredLogRatios.txt";
            if ("LOH".equalsIgnoreCase(currRegionType)) {
                filePath = folder + File.separator + "SNPOutPut.txt";
            }

            inputStream = new Scanner(new BufferedReader(new FileReader(filePath)));
            boolean scanned = false;
            while (inputStream.hasNext()) {
                // Only the first token is read here; when it names another chromosome the loop
                // continues, and the rest of that line is consumed token by token by later next()
                // calls.
                chrName = inputStream.next();

                //following condition helps to skip unwanted chromosome
                if (!currRegionChrName.equalsIgnoreCase(chrName)) {
                    continue;
                }
                // next() already consumed the chromosome, so nextLine starts at the tab. Example:
                // "chr1\t100\t200\t0.35" gives ["", "100", "200", "0.35"], which is why start, end
                // and value sit at indexes 1, 2 and 3.
                lineArr = inputStream.nextLine().split("\t");

                start = Double.parseDouble(lineArr[1]);
                end = Double.parseDouble(lineArr[2]);
                if ("LOH".equalsIgnoreCase(currRegionType)) {
                    // LOH rows take their value from the last column, so extra columns in the SNP
                    // file do not shift it.
                    logRatio = Double.parseDouble(lineArr[lineArr.length - 1]);
                } else {
                    logRatio = Double.parseDouble(lineArr[3]);
                }
                region = new Interval(chrName, start, end, logRatio);
                // Until a probe ends past the region, probes fully inside are collected, and
                // probes ending before the region stop but not fully inside go to a rolling queue
                // that keeps only the latest maxProbelength (5). With the queue capped, only the
                // probes just before the region survive.
                if (!scanned) {
                    if (start >= currRegionStart && end <= currRegionStop) {
                        intervalList.add(region);
                    } else {
                        if (end < currRegionStop) {
                            startRangeQueue.add(region);
                            if (startRangeQueue.size() > maxProbelength) {
                                startRangeQueue.remove();
                            }
                        }
                    }
                }
                logRatio = 0.0;
                //if breakpoint is found set it to true
                if (end > currRegionStop) {
                    scanned = true;
                    endRangeValues.add(region);
                    if (endRangeValues.size() >= 5) {
                        break;
                    }
                }
            }

            // Queue order is file order, so the start list runs from the farthest to the nearest
            // probe before the region.
            startRangeValues.addAll(startRangeQueue);
            startRangeQueue.clear();

            // The three lists are returned only when validation passes; otherwise the caller gets
            // an empty map. Parse errors are not caught here and propagate after the scanner is
            // closed.
            if (validateInterval(intervalList, addCallButton, currRegionType)) {
                intervalRangeMap.put("startIntervals", startRangeValues);
                intervalRangeMap.put("interval", intervalList);
                intervalRangeMap.put("endIntervals", endRangeValues);
            }
        } catch (FileNotFoundException notFoundException) {
            notFoundException.printStackTrace();
        } finally {

            if (inputStream != null) {
                inputStream.close();
            }
        }

        return intervalRangeMap;
    }

    /**
     * Without a button every list, even an empty one, is accepted. With a button, an empty probe
     * list shows an error dialog worded for LOH or for other calls, disables the button and
     * returns false; a non-empty list re-enables it.
     */
    public static boolean validateInterval(List<Interval> intervalList, GPRButton addCallButton, String currRegionType) {
        boolean isValid = true;
        if (addCallButton != null) {
            if (intervalList.size() == 0) {
                String msgTitle = "LOH".equalsIgnoreCase(currRegionType) ? Messages.getMessage(152464) : Messages.getMessage(152150);
                JOptionPane.showMessageDialog(null, "LOH".equalsIgnoreCase(currRegionType) ? Messages.getMessage(152465) : Messages.getMessage(152151), msgTitle, JOptionPane.ERROR_MESSAGE);
                addCallButton.setEnabled(false);
                isValid = false;
            } else {
                addCallButton.setEnabled(true);
            }
        }
        return isValid;
    }

    /**
     * Asks whether to discard an add/edit call in progress. Answering yes force-clears all
     * selections and returns false, so the caller may go on; any other answer returns true, so the
     * caller should stop. Without a call in progress it returns false and shows no dialog.
     */
    public static boolean checkForAddEditCall() {
        if (GenomeTriageUtil.isAddEditCalled()) {
            int option = JOptionPane.showConfirmDialog(MainApp.triageFrame, Messages.getMessage(152240),
                    Messages.getMessage(150487), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.YES_OPTION) {
                clearSelectedRegionIfAny(GenomicLocationController.getInstance().getCytoSeqMainPanel(), true);
                return false;
            }
            return true;
        }
        return false;
    }

    public static List<String> getRendererDataListForPanel(ChartPanel chartPanel) {
        // Reads the property "DATA_FOR_PANEL_<panel id>" and splits it on commas into a fixed-size
        // list; a missing property throws NullPointerException.
        return Arrays.asList(getProperty("DATA_FOR_PANEL_" + chartPanel.getId()).split(","));
    }

    public static final int CYTO_LEGEND_PANEL_HEIGHT = 15;

    public static final String PREFERENCES = "PREFERENCES";
}
