/*
 * Builds a Swing panel for editing how a genome track is drawn: four colours, drawing mode,
 * interval height, label font size, label and score toggles, and a live preview. init creates the
 * controls once and stores them in trackColorMap and trackPreferences, so it must run before
 * getTrackPanel, which lays them out and creates the preview panel. Choosing a track in the combo
 * loads that track's colour scheme, font, mode and graph pane unit height into the controls, and
 * reset loads application defaults instead. applyTrackSettings writes the control values back to
 * the selected track and its graph pane. updatePreferences saves them as preferences only when no
 * track frames are open, and every control change repaints the preview from the current values.
 */
package com.telvizo.gui.dialog;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.tracks.TrackFrame;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.combobox.ColorChooserPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import savant.util.ColourKey;
import savant.util.ColourScheme;
import savant.util.DrawingMode;
import savant.util.MiscUtils;
import savant.view.swing.GraphPane;
import savant.view.tracks.RichIntervalTrack;
import savant.view.tracks.Track;

/**
 * Not itself a Swing component; callers take the built panel from getTrackPanel and drive it
 * through init, refresh, reset, applyTrackSettings and updatePreferences.
 */
public class TrackSettingPanel {

    /**
     * Pixel heights the interval slider can select; slider position p (1 to 11) maps to entry p -
     * 1, so position 1 is 1 pixel and position 11 is 40 pixels.
     */
    private static final int[] AVAILABLE_INTERVAL_HEIGHTS = new int[]{1, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40};
    /**
     * Sizes offered by the font size combo, boxed as Integer because the paint and apply code cast
     * the selected item to Integer.
     */
    private static final Integer[] TRACK_FONT_SIZES = {8, 10, 12, 14, 16, 18, 20};
    /**
     * Current interval height in pixels, derived from the slider by getIntervalHeight; the preview
     * scales every shape from it, and it stays 0 until the slider changes or a track is shown.
     */
    private int height;
    /**
     * Holds displayed track names; the selected name is the key used to look up the track.
     */
    private JComboBox<String> selectTrackCombo;
    /**
     * Check items of the display mode popup, replaced by a new array each time createPopupMenu
     * runs; the preview and applyTrackSettings read whichever item is checked.
     */
    private JCheckBoxMenuItem modeItems[];

    /**
     * One read-only text field per colour key, whose background colour is the value being edited;
     * the same map is also stored under "TRACK_COLOR" in trackPreferences.
     */
    private Map<ColourKey, JTextField> trackColorMap;
    /**
     * Controls keyed by preference name, so the same string keys fetch them when building,
     * painting, applying and saving.
     */
    private Map<String, Object> trackPreferences;
    /**
     * Graph pane of the selected track's frame; its unit height is read into the slider and
     * written back by applyTrackSettings.
     */
    private GraphPane graphPane;
    /**
     * Graphics copy used during one preview paint; it is replaced on each paint and disposed at
     * the end of that paint.
     */
    private Graphics2D previewGraphics;
    private JPanel paintPanel;
    private CytoSeqMainPanel mainPanel;
    /**
     * Colour button built by the most recent getColorPanel call.
     */
    private GPRColorButton colorButton;
    private Track selectedTrack;
    private JPopupMenu displayModesPopupMenu;

    /**
     * Runs on every item event of the combo, deselection as well as selection, and looks the track
     * up by the currently selected name; when no track matches, the controls keep their old
     * values. The mode popup is rebuilt so its items match the new track's valid modes.
     */
    ItemListener selectTrackComboListener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent itemEvent) {
            String name = String.valueOf(selectTrackCombo.getSelectedItem());
            selectedTrack = CytoSeqUtil.getSavantTrack(name);
            if (selectedTrack == null) {
                return;
            }
            showTrackDetails(selectedTrack);
            displayModesPopupMenu = createPopupMenu();
            graphPane = selectedTrack.getFrame().getGraphPane();
            refreshPreviewPanel();
        }
    };

    /**
     * Shared by the font size combo and both check boxes, so any change to them repaints the
     * preview.
     */
    ItemListener itemListener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent itemEvent) {
            refreshPreviewPanel();
        }
    };

    /**
     * Only stores the main panel, which supplies the open track frames and the displayed track
     * names; init must still be called before the panel is built.
     */
    public TrackSettingPanel(CytoSeqMainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /**
     * Stacks five titled sections in one column: track selector, colours, display mode with
     * interval height, font and score, then the preview. Only the preview has vertical weight 1,
     * so it takes any extra height. Each call adds another itemListener to the font combo and both
     * check boxes.
     */
    public JPanel getTrackPanel() {
        JPanel trackPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = null;

        JPanel selectTrackPanel = new JPanel(new GridBagLayout());
        selectTrackPanel.add(new JLabel(Messages.getMessage(BPMessageKeys.TRACK)),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets
                        (0, 0, 0, 5), 0, 0));
        selectTrackPanel.add(selectTrackCombo,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets
                        (0, 0, 0, 0), 0, 0));
        selectTrackPanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(BPMessageKeys.SELECT_TRACK)));

        c = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);
        trackPanel.add(selectTrackPanel, c);

        JPanel changeColorPanel = new JPanel(new GridBagLayout());
        // Colour fields come from trackColorMap and are laid out two per row: strands on the first
        // row, interval line and interval text on the second.
        changeColorPanel.add(getColorPanel(Messages.getMessage(BPMessageKeys.FORWARD_STRAND), trackColorMap.get(ColourKey.FORWARD_STRAND), null),
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 10), 0, 0));
        changeColorPanel.add(getColorPanel(Messages.getMessage(BPMessageKeys.REVERSE_STRAND), trackColorMap.get(ColourKey.REVERSE_STRAND), null),
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        changeColorPanel.add(getColorPanel(Messages.getMessage(BPMessageKeys.INTERVAL_LINE), trackColorMap.get(ColourKey.INTERVAL_LINE), null),
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
        changeColorPanel.add(getColorPanel(Messages.getMessage(BPMessageKeys.INTERVAL_TEXT), trackColorMap.get(ColourKey.INTERVAL_TEXT), null),
                new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        changeColorPanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(BPMessageKeys.CHANGE_COLOR)));

        trackPanel.add(changeColorPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        JPanel appearancePanel = new JPanel(new GridBagLayout());
        appearancePanel.add(getDisplayModeMenuPanel(),
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 22), 0, 0));
        appearancePanel.add(getIntervalMenuPanel(),
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        appearancePanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(BPMessageKeys.CHANGE_APPEARANCE)));

        c = new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        trackPanel.add(appearancePanel, c);

        JPanel fontAndScorePanel = new JPanel(new GridBagLayout());
        // These controls are taken from trackPreferences rather than created here, so values
        // loaded by showTrackDetails, refresh and reset appear in this panel.
        JComboBox fontSizeBox = (JComboBox) trackPreferences.get("TRACK_FONT_SIZE");
        fontSizeBox.setEditable(true);
        fontSizeBox.addItemListener(itemListener);
        JCheckBox showAlternativeIdCheck = (JCheckBox) trackPreferences.get("SHOW_TRACK_INTERVAL_TEXT");
        showAlternativeIdCheck.addItemListener(itemListener);
        JCheckBox scoreCheck = (JCheckBox) trackPreferences.get("ENABLE_TRACK_SCORE");
        scoreCheck.addItemListener(itemListener);

        fontAndScorePanel.add(new JLabel(Messages.getMessage(BPMessageKeys.FONT_SIZE)),
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets
                        (0, 0, 0, 5), 0, 0));
        fontAndScorePanel.add(fontSizeBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0,
                0));

        fontAndScorePanel.add(showAlternativeIdCheck, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        fontAndScorePanel.add(scoreCheck, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        fontAndScorePanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(BPMessageKeys.CHANGE_FONT_AND_SCORE)));

        c = new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        trackPanel.add(fontAndScorePanel, c);

        trackPanel.add(getPreviewPanel(), new GridBagConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        trackPanel.setBorder(BorderFactory.createTitledBorder(" "));
        return trackPanel;
    }

    /**
     * Loads application defaults into the controls: the four colours, then slider position, font
     * size and the two check boxes. The interval height default goes straight to the slider's
     * setValue, so it is read as a slider position, not as pixels. It then marks the selected
     * track's drawing mode, clearing every item when no track is selected, and repaints.
     */
    private void showDefaultDetails() {
        setColorValue(ColourKey.FORWARD_STRAND, "FORWARD_STRAND");
        setColorValue(ColourKey.REVERSE_STRAND, "REVERSE_STRAND");
        setColorValue(ColourKey.INTERVAL_LINE, "INTERVAL_LINE");
        setColorValue(ColourKey.INTERVAL_TEXT, "INTERVAL_TEXT");
        setPreferedValues(CytoSeqUtil.getInt(CytoSeqUtil.getDefaultSetting("INTERVAL_HEIGHT")), CytoSeqUtil.getInt(CytoSeqUtil.getDefaultSetting("TRACK_FONT_SIZE")),
                CytoSeqUtil.getBoolean(CytoSeqUtil.getDefaultSetting("SHOW_TRACK_INTERVAL_TEXT"), true),
                CytoSeqUtil.getBoolean(CytoSeqUtil.getDefaultSetting("ENABLE_TRACK_SCORE"), false),
                CytoSeqUtil.getBoolean(CytoSeqUtil.getDefaultSetting("IS_LOCKED"), false),
                CytoSeqUtil.getBoolean(CytoSeqUtil.getDefaultSetting("SCALED_TO_FIT"), false));
        setDrawingMode(selectedTrack);
        refreshPreviewPanel();
    }

    /**
     * Does nothing until getPreviewPanel has created paintPanel, so listeners that fire during
     * init or refresh, before the panel exists, have no effect.
     */
    private void refreshPreviewPanel() {
        if (paintPanel != null) {
            paintPanel.repaint();
        }
    }

    /**
     * Copies only the red, green and blue of the default colour into a new Color, so any alpha in
     * the default is dropped and the field shows an opaque colour.
     */
    private void setColorValue(ColourKey colourKey, String name) {
        Color value = CytoSeqUtil.getColor(CytoSeqUtil.getDefaultSetting(name));
        setDefaultColor(trackColorMap.get(colourKey), new Color(value.getRed(), value.getGreen(), value.getBlue()));
    }

    /**
     * Copies the track's state into the controls: each key's colour from its colour scheme, and
     * the label font size, or 10 when the renderer has no label font. For rich interval tracks the
     * two check boxes are set to the negation of isUsingAlternateName and isScoreEnabled. The
     * graph pane's unit height is snapped to the nearest slider position; for example, a unit
     * height of 10 selects position 3.
     */
    private void showTrackDetails(Track selectedTrack) {
        ColourScheme colourScheme = selectedTrack.getColourScheme();
        for (ColourKey key : trackColorMap.keySet()) {
            trackColorMap.get(key).setBackground(colourScheme.getColor(key));
        }
        Font font = selectedTrack.getRenderer().getLabelFont();
        if (font != null) {
            ((JComboBox) trackPreferences.get("TRACK_FONT_SIZE")).setSelectedItem(font.getSize());
        } else {
            ((JComboBox) trackPreferences.get("TRACK_FONT_SIZE")).setSelectedItem(10);
        }
        if (selectedTrack instanceof RichIntervalTrack) {
            ((AbstractButton) trackPreferences.get("SHOW_TRACK_INTERVAL_TEXT")).setSelected(!((RichIntervalTrack) selectedTrack).isUsingAlternateName());
            ((AbstractButton) trackPreferences.get("ENABLE_TRACK_SCORE")).setSelected(!((RichIntervalTrack) selectedTrack).isScoreEnabled());
        }
        // The graph pane is taken here as well, so refresh, which calls this method without going
        // through the combo listener, still updates graphPane.
        graphPane = selectedTrack.getFrame().getGraphPane();
        setDrawingMode(selectedTrack);
        if (graphPane != null) {
            ((JSlider) trackPreferences.get("INTERVAL_HEIGHT")).setValue(getSliderFromIntervalHeight((int) graphPane.getUnitHeight()));
        }
        // Read back from the slider rather than from the unit height, so height is one of
        // AVAILABLE_INTERVAL_HEIGHTS: unit height 10 leaves height at 8.
        height = getIntervalHeight((JSlider) trackPreferences.get("INTERVAL_HEIGHT"));
    }

    /**
     * Checks the menu item whose text equals the track's drawing mode description and unchecks the
     * others; with a null track every item ends unchecked. An exception from one item is printed
     * and the loop goes on to the next.
     */
    private void setDrawingMode(Track selectedTrack) {
        if (modeItems != null) {
            for (JCheckBoxMenuItem item : modeItems) {
                item.setState(false);
                try {
                    if (selectedTrack != null && item.getText().equals(selectedTrack.getDrawingMode().getDescription())) {
                        item.setState(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * A null colour is shown as light gray, and that gray is the value later applied or saved for
     * the key.
     */
    private void setDefaultColor(JTextField field, Color colour) {
        if (colour != null) {
            field.setBackground(colour);
        } else {
            field.setBackground(Color.LIGHT_GRAY);
        }
    }

    /**
     * Builds the display mode row: a label with the horizontal weight, and a button that opens the
     * drawing mode popup. The popup is first built here for whatever track is selected at the
     * time.
     */
    private JPanel getDisplayModeMenuPanel() {
        JPanel menuPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = null;
        final JButton menuButton = new JButton(Messages.getMessage(150236));
        displayModesPopupMenu = createPopupMenu();
        menuButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                JButton button = (JButton) e.getSource();
                // the menu is rebuilt whenever another track is selected, so read the field each time
                displayModesPopupMenu.show(button.getParent(), 0, 0);
                // The popup is first shown at the parent's origin and then moved to screen
                // coordinates just below the button, so it drops down from the button's bottom
                // edge wherever the layout places it.
                Point p = button.getLocationOnScreen();
                displayModesPopupMenu.setLocation(p.x, p.y + button.getHeight());
            }
        });


        c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 33), 0, 0);
        menuPanel.add(new JLabel(Messages.getMessage(BPMessageKeys.DISPLAY_MODE)), c);

        c = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0);
        menuPanel.add(menuButton, c);
        menuPanel.setBorder(BorderFactory.createTitledBorder(" "));
        return menuPanel;
    }

    /**
     * Lists the selected track's valid drawing modes, or STANDARD and SQUISH when no track is
     * selected, and replaces modeItems with one check item per mode. The track's current mode is
     * ticked by identity and again by case-insensitive description, so either match is enough.
     */
    private JPopupMenu createPopupMenu() {
        final JPopupMenu drawingModePopupMenu = new JPopupMenu();
        DrawingMode[] modes = new DrawingMode[]{DrawingMode.STANDARD, DrawingMode.SQUISH};
        DrawingMode trackMode = null;
        if (selectedTrack != null) {
            modes = selectedTrack.getValidDrawingModes();
            trackMode = selectedTrack.getDrawingMode();
        }
        modeItems = new JCheckBoxMenuItem[modes.length];
        for (int i = 0; i < modes.length; i++) {
            String description = modes[i].getDescription();
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(description);
            item.addActionListener(new ActionListener() {

                // Swing has already toggled the clicked item. Clearing every item and then
                // flipping the source from false back to true leaves exactly one item checked, the
                // clicked one, even when it was checked before the click.
                @Override
                public void actionPerformed(ActionEvent event) {
                    for (JCheckBoxMenuItem item : modeItems) {
                        item.setState(false);
                    }
                    JCheckBoxMenuItem source = (JCheckBoxMenuItem) event.getSource();
                    source.setState(!source.getState());
                    refreshPreviewPanel();
                }
            });
            if (selectedTrack != null) {
                if (modes[i] == selectedTrack.getDrawingMode()) {
                    item.setState(true);
                }
            }
            if (trackMode != null) {
                if (trackMode.getDescription().equalsIgnoreCase(description)) {
                    item.setState(true);
                }
            }
            modeItems[i] = item;
            drawingModePopupMenu.add(item);
        }
        return drawingModePopupMenu;
    }

    /**
     * Sets up the shared interval slider inside a popup opened by the button, dropping down the
     * same way as the mode popup. Positions run from 1 to 11, with major ticks every 11 / 2 = 5
     * positions and snapping to whole positions. Each slider change turns the position into pixels
     * in height and repaints the preview.
     */
    private JPanel getIntervalMenuPanel() {
        JPanel menuPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = null;
        final JButton menuButton = new JButton(Messages.getMessage(150236));
        final JPopupMenu popupMenu = new JPopupMenu();
        JSlider slider = (JSlider) trackPreferences.get("INTERVAL_HEIGHT");
        slider.setMinorTickSpacing(1);
        slider.setMajorTickSpacing(AVAILABLE_INTERVAL_HEIGHTS.length / 2);
        slider.setSnapToTicks(true);
        slider.setPaintTicks(true);
        slider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                height = getIntervalHeight((JSlider) trackPreferences.get("INTERVAL_HEIGHT"));
                refreshPreviewPanel();
            }
        });
        popupMenu.add(slider);
        menuButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                JButton button = (JButton) e.getSource();
                popupMenu.show(button.getParent(), 0, 0);
                Point p = button.getLocationOnScreen();
                popupMenu.setLocation(p.x, p.y + button.getHeight());
            }
        });


        c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 16), 0, 0);
        menuPanel.add(new JLabel(Messages.getMessage(BPMessageKeys.INTERVAL_HEIGHT)), c);

        c = new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0);
        menuPanel.add(menuButton, c);
        menuPanel.setBorder(BorderFactory.createTitledBorder(" "));
        return menuPanel;
    }

    /**
     * Lays out a label, the colour field and a colour button built from that field and its current
     * background. The field is made non-editable because only its background carries the value.
     * When the button exposes a chooser panel, the chooser's item events repaint the preview.
     */
    private JPanel getColorPanel(String title, JTextField colorField, String titleText) {
        JPanel panel = new JPanel(new GridBagLayout());
        colorField.setEditable(false);
        GridBagConstraints c = null;

        c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0);
        panel.add(new JLabel(title), c);

        c = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0);
        panel.add(colorField, c);
        colorButton = new GPRColorButton(colorField.getBackground(), colorField);

        c = new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 1, 0, 5), 0, 0);
        panel.add(colorButton.create(), c);
        ColorChooserPanel colorChooserPanel = colorButton.getColorChooser();
        if (colorChooserPanel != null) {
            colorChooserPanel.addItemListener(gprItemEvent -> refreshPreviewPanel());
        }

        // A null title still gets a titled border with a blank title, so all colour boxes are
        // framed alike.
        if (titleText != null) {
            panel.setBorder(BorderFactory.createTitledBorder(titleText));
        } else {
            panel.setBorder(BorderFactory.createTitledBorder(" "));

        }
        return panel;
    }

    /**
     * Wraps an owner-drawn panel that sketches a sample track from the current control values.
     * Colours, check boxes, font size and mode items are read on every paint, so a control only
     * has to trigger a repaint.
     */
    private JPanel getPreviewPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = null;
        paintPanel = new JPanel(new GridBagLayout()) {
            private static final long serialVersionUID = 9030265262690336935L;

            @Override
            public void paintComponent(Graphics graphics) {
                super.paintComponent(graphics);
                // Paints on a copy of the graphics, disposed at the end, so colour and font
                // changes stay off the original used for the border and children.
                previewGraphics = (Graphics2D) graphics.create();
                int width = getWidth();
                // Shapes sit on a baseline 3 pixels above the bottom edge, with the interval line
                // half the interval height above it. With panel height 100 and height 16, bottom
                // is 97, top is 89, and each arrowhead reaches height / 4 = 4 pixels either side
                // of the line.
                int bottom = getHeight() - 3;
                int top = bottom - height / 2;
                Color lineColor = ((EnumMap<ColourKey, JTextField>) trackPreferences.get("TRACK_COLOR")).get(ColourKey.INTERVAL_LINE).getBackground();
                previewGraphics.setColor(lineColor);
                // The line is drawn in two pieces, leaving x 150 to 370 for the two blocks.
                // Right-pointing triangles at x 90 and 120 and left-pointing ones at 400 and 430
                // sit on the line.
                previewGraphics.drawLine(0, top, 150, top);
                previewGraphics.drawLine(370, top, width, top);
                previewGraphics.fillPolygon(new int[]{400 - height / 4, 400, 400}, new int[]{top, top - height / 4, top + height / 4}, 3);
                previewGraphics.fillPolygon(new int[]{430 - height / 4, 430, 430}, new int[]{top, top - height / 4, top + height / 4}, 3);
                previewGraphics.fillPolygon(new int[]{90, 90, 90 + height / 4}, new int[]{top - height / 4, top + height / 4, top}, 3);
                previewGraphics.fillPolygon(new int[]{120, 120, 120 + height / 4}, new int[]{top - height / 4, top + height / 4, top}, 3);

                // Block fills are nearly transparent (alpha 20 of 255) unless score is enabled or
                // the checked mode is SQUISH; in either case they become opaque.
                int arrowAlpha = 20;
                if (((JCheckBox) trackPreferences.get("ENABLE_TRACK_SCORE")).isSelected()) {
                    arrowAlpha = 255;
                }
                for (JCheckBoxMenuItem item : modeItems) {
                    if (item.getState()) {
                        if (item.getText().equals(DrawingMode.SQUISH.getDescription())) {
                            arrowAlpha = 255;
                        }
                    }
                }


                Color forwardColor = ((EnumMap<ColourKey, JTextField>) trackPreferences.get("TRACK_COLOR")).get(ColourKey.FORWARD_STRAND).getBackground();
                Color reverseColor = ((EnumMap<ColourKey, JTextField>) trackPreferences.get("TRACK_COLOR")).get(ColourKey.REVERSE_STRAND).getBackground();
                previewGraphics.setColor(new Color(forwardColor.getRed(), forwardColor.getGreen(), forwardColor.getBlue(), arrowAlpha));
                // The forward block spans x 150 to 280: full height from 150 to 180, then a band
                // between bottom - height / 4 and bottom - 3 * height / 4 out to 280. With height
                // 16, the band runs from 4 to 12 pixels above bottom. The reverse block mirrors it
                // from 370 back to 300, and each block is filled in its strand colour and outlined
                // in the line colour.
                previewGraphics.fill(MiscUtils.createPolygon(new double[]{150, bottom, 180, bottom, 180, bottom - height / 4, 280, bottom - height / 4, 280, bottom - 3 * height / 4, 180, bottom - 3 * height / 4, 180, bottom - height, 150, bottom - height}));
                previewGraphics.setColor(lineColor);
                previewGraphics.draw(MiscUtils.createPolygon(new double[]{150, bottom, 180, bottom, 180, bottom - height / 4, 280, bottom - height / 4, 280, bottom - 3 * height / 4, 180, bottom - 3 * height / 4, 180, bottom - height, 150, bottom - height}));
                previewGraphics.setColor(new Color(reverseColor.getRed(), reverseColor.getGreen(), reverseColor.getBlue(), arrowAlpha));
                previewGraphics.fill(MiscUtils.createPolygon(new double[]{370, bottom, 320, bottom, 320, bottom - height / 4, 300, bottom - height / 4, 300, bottom - 3 * height / 4, 320, bottom - 3 * height / 4, 320, bottom - height, 370, bottom - height}));
                previewGraphics.setColor(lineColor);
                previewGraphics.draw(MiscUtils.createPolygon(new double[]{370, bottom, 320, bottom, 320, bottom - height / 4, 300, bottom - height / 4, 300, bottom - 3 * height / 4, 320, bottom - 3 * height / 4, 320, bottom - height, 370, bottom - height}));

                // Text is drawn only when the interval text box is checked: bold sans-serif at the
                // combo's selected size, with its baseline 5 pixels below the interval line.
                if (((JCheckBox) trackPreferences.get("SHOW_TRACK_INTERVAL_TEXT")).isSelected()) {
                    Color textColor = ((EnumMap<ColourKey, JTextField>) trackPreferences.get("TRACK_COLOR")).get(ColourKey.INTERVAL_TEXT).getBackground();
                    previewGraphics.setFont(new Font("Sans-Serif", Font.BOLD, (Integer) ((JComboBox) trackPreferences.get("TRACK_FONT_SIZE")).getSelectedItem()));
                    previewGraphics.setColor(textColor);
                    previewGraphics.drawString(Messages.getMessage(BPMessageKeys.PREVIEW), 5, top + 5);
                }
                previewGraphics.dispose();

            }
        };
        // An opaque white background makes super.paintComponent clear the area before each paint,
        // so old shapes vanish when the height shrinks.
        paintPanel.setBackground(Color.WHITE);
        paintPanel.setOpaque(true);
        refreshPreviewPanel();

        paintPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        panel.add(paintPanel, c);

        panel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(BPMessageKeys.PREVIEW)));
        return panel;
    }

    /**
     * Creates the controls shared by every other method; it must run before getTrackPanel, refresh
     * or reset. The slider starts at position 1 (1 pixel), the font combo at its first size of 8,
     * interval text checked and score unchecked.
     */
    public void init() {
        trackColorMap = new EnumMap<ColourKey, JTextField>(ColourKey.class);
        trackColorMap.put(ColourKey.FORWARD_STRAND, new JTextField());
        trackColorMap.put(ColourKey.REVERSE_STRAND, new JTextField());
        trackColorMap.put(ColourKey.INTERVAL_LINE, new JTextField());
        trackColorMap.put(ColourKey.INTERVAL_TEXT, new JTextField());

        trackPreferences = new HashMap<String, Object>();
        trackPreferences.put("TRACK_COLOR", trackColorMap);
        trackPreferences.put("INTERVAL_HEIGHT", new JSlider(1, AVAILABLE_INTERVAL_HEIGHTS.length, 1));
        trackPreferences.put("TRACK_FONT_SIZE", new JComboBox<Integer>(TRACK_FONT_SIZES));
        trackPreferences.put("SHOW_TRACK_INTERVAL_TEXT", new JCheckBox(Messages.getMessage(BPMessageKeys.SHOW_INTERVAL_LABEL_TEXT), true));
        trackPreferences.put("ENABLE_TRACK_SCORE", new JCheckBox(Messages.getMessage(BPMessageKeys.ENABLE_SCORE), false));

        selectTrackCombo = new JComboBox<>();
        selectTrackCombo.setPreferredSize(new Dimension(300, 25));
        // The listener is attached here, so each later fill of the combo triggers a track lookup.
        selectTrackCombo.addItemListener(selectTrackComboListener);
    }


    public void reset() {
        showDefaultDetails();
    }

    /**
     * Reloads the combo with the names of the displayed tracks; adding the first name to the
     * emptied combo selects it, which fires selectTrackComboListener. With track frames open, the
     * selected track's details are shown again. With none open, the controls are loaded from
     * stored preferences, and any colour that is missing or not a Color shows as light gray.
     */
    public void refresh() {
        selectTrackCombo.removeAllItems();

        fillTrackComboNamesOnly();

        // Check if any track is opened
        ArrayList<TrackFrame> trackFrameArrayList = mainPanel.getTrackDockFrames().getTrackframeCollection();
        if (trackFrameArrayList != null && trackFrameArrayList.size() > 0) {
            String name = String.valueOf(selectTrackCombo.getSelectedItem());
            Track track = CytoSeqUtil.getSavantTrack(name);
            if (track == null) {
                return;
            }
            showTrackDetails(track);
        } else {
            for (ColourKey key : trackColorMap.keySet()) {
                setPreferredColors(key, trackColorMap.get(key));
            }

            // The stored interval height is a slider position, the form updatePreferences saves,
            // so it goes straight to the slider's setValue.
            setPreferedValues(Preferences.getPreferences().getPreferenceFor("INTERVAL_HEIGHT"),
                    Preferences.getPreferences().getPreferenceFor("TRACK_FONT_SIZE"),
                    Preferences.getPreferences().getPreferenceFor("SHOW_TRACK_INTERVAL_TEXT"),
                    Preferences.getPreferences().getPreferenceFor("ENABLE_TRACK_SCORE"), false, false);
        }
    }


    /**
     * Applies each of the first four values only when it is non-null and of the expected boxed
     * type, and leaves the control unchanged otherwise. An exception is printed and the remaining
     * values are skipped.
     */
    private void setPreferedValues(Object intervalHeight, Object trackFontSize, Object showTrackInterval, Object enableTrackScore, Object isLocked, Object scaledToFit) {
        try {
            if (intervalHeight != null && intervalHeight instanceof Integer) {
                ((JSlider) trackPreferences.get("INTERVAL_HEIGHT")).setValue((Integer) intervalHeight);
            }

            if (trackFontSize != null && trackFontSize instanceof Integer) {
                ((JComboBox) trackPreferences.get("TRACK_FONT_SIZE")).setSelectedItem(trackFontSize);
            }

            if (showTrackInterval != null && showTrackInterval instanceof Boolean) {
                ((JCheckBox) trackPreferences.get("SHOW_TRACK_INTERVAL_TEXT")).setSelected(Boolean.valueOf(String.valueOf(showTrackInterval)));
            }

            if (enableTrackScore != null && enableTrackScore instanceof Boolean) {
                ((JCheckBox) trackPreferences.get("ENABLE_TRACK_SCORE")).setSelected(Boolean.valueOf(String.valueOf(enableTrackScore)));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the colour up by the key's name, the same name updatePreferences saves it under;
     * anything that is not a Color becomes light gray.
     */
    private void setPreferredColors(ColourKey colourKey, JTextField field) {
        Object value = Preferences.getPreferences().getPreferenceFor(colourKey.getName());
        if (value != null && value instanceof Color) {
            field.setBackground((Color) value);
        } else {
            field.setBackground(Color.LIGHT_GRAY);
        }
    }

    /**
     * Acts only while track frames are open; when no track was picked through the combo, it looks
     * one up by the combo's selected name. Colours go into the track's colour scheme, and the font
     * size replaces only the size of the existing label font. Rich interval tracks get the two
     * check boxes negated, and a checked mode is applied when its description matches one of the
     * track's valid modes.
     */
    void applyTrackSettings() {

        // Check if any track is opened
        ArrayList<TrackFrame> trackFrameArrayList = mainPanel.getTrackDockFrames().getTrackframeCollection();
        if (trackFrameArrayList != null && trackFrameArrayList.size() > 0) {
            if (selectedTrack == null) {
                String name = String.valueOf(selectTrackCombo.getSelectedItem());
                selectedTrack = CytoSeqUtil.getSavantTrack(name);
            }
            if (selectedTrack != null) {
                System.out.println("Applying track settings...");
                ColourScheme colourScheme = selectedTrack.getColourScheme();
                for (ColourKey key : trackColorMap.keySet()) {
                    colourScheme.setColor(key, trackColorMap.get(key).getBackground());
                }
                Font font = selectedTrack.getRenderer().getLabelFont();

                if (font != null) {
                    int size = (Integer) ((JComboBox) trackPreferences.get("TRACK_FONT_SIZE")).getSelectedItem();
                    selectedTrack.getRenderer().setLabelFont(new Font(font.getName(), font.getStyle(), size));
                }

                if (selectedTrack instanceof RichIntervalTrack) {
                    ((RichIntervalTrack) selectedTrack).setAlternateName(!((AbstractButton) trackPreferences.get("SHOW_TRACK_INTERVAL_TEXT")).isSelected());
                    ((RichIntervalTrack) selectedTrack).setScoreEnabled(!((AbstractButton) trackPreferences.get("ENABLE_TRACK_SCORE")).isSelected());
                }

                // Each checked item is matched against the track's valid modes by description; a
                // checked description with no valid match changes nothing.
                for (JCheckBoxMenuItem item : modeItems) {
                    if (item.getState()) {
                        for (DrawingMode mode : selectedTrack.getValidDrawingModes()) {
                            if (item.getText().equals(mode.getDescription())) {
                                selectedTrack.setDrawingMode(mode);
                            }
                        }
                    }
                }
            }

            // Runs even when no track was found, since it needs only graphPane; the slider
            // position is converted to pixels first. Scaled-to-fit is switched off after the
            // height is set, so the pane keeps the fixed unit height, and the forced render
            // followed by repaint redraws it.
            if (graphPane != null) {
                int unitHeight = getIntervalHeight((JSlider) trackPreferences.get("INTERVAL_HEIGHT"));
                if (graphPane.isScaledToFit()) {
                    graphPane.setUnitHeight(unitHeight);
                    graphPane.setScaledToFit(false);
                } else {
                    graphPane.setUnitHeight(unitHeight);
                }
                graphPane.setRenderForced();
                graphPane.repaint();
            }
        }
    }


    /**
     * Converts a slider position to pixels by indexing AVAILABLE_INTERVAL_HEIGHTS at position - 1,
     * clamping out-of-range positions to the first or last entry. Position 3 gives 8, position 0
     * gives 1 and position 12 gives 40.
     */
    public int getIntervalHeight(JSlider slider) {
        int position = slider.getValue() - 1;
        if (position < 0) {
            return AVAILABLE_INTERVAL_HEIGHTS[0];
        } else if (position >= AVAILABLE_INTERVAL_HEIGHTS.length) {
            return AVAILABLE_INTERVAL_HEIGHTS[AVAILABLE_INTERVAL_HEIGHTS.length - 1];
        } else {
            return (AVAILABLE_INTERVAL_HEIGHTS[position]);
        }
    }

    /**
     * Inverse of getIntervalHeight: returns the 1-based slider position of the closest available
     * height. On a tie the lower entry is kept, because only a strictly smaller difference
     * replaces the best. For 10, both 8 and 12 differ by 2, so position 3 (8 pixels) is returned,
     * and 100 gives position 11.
     */
    public int getSliderFromIntervalHeight(int height) {
        int bestIndex = 0;
        int differenceMin = Math.abs(AVAILABLE_INTERVAL_HEIGHTS[0] - height);
        for (int i = 1; i < AVAILABLE_INTERVAL_HEIGHTS.length; i++) {
            int newDiff = Math.abs(AVAILABLE_INTERVAL_HEIGHTS[i] - height);
            if (newDiff < differenceMin) {
                differenceMin = newDiff;
                bestIndex = i;
            }
        }
        return bestIndex + 1;
    }

    /**
     * Adds one item per displayed track name, the names that CytoSeqUtil.getSavantTrack later
     * resolves to tracks; a null list leaves the combo empty.
     */
    private void fillTrackComboNamesOnly() {
        // fill combo with track names
        ArrayList<String> trackList = mainPanel.getTrackDockFrames().getTrackDisplayList().getListOfDisplayedTracks();
        if (trackList != null) {
            for (String name : trackList) {
                selectTrackCombo.addItem(name);
            }
        }
    }

    /**
     * Adds each track frame's absolute file path rather than its name, printing the name and path
     * to standard output.
     */
    private void fillTrackComboBox() {
        // fill combo with track paths
        ArrayList<TrackFrame> trackFrameArrayList = mainPanel.getTrackDockFrames().getTrackframeCollection();
        mainPanel.getTrackDockFrames().getAllDisplayedTrackDockFrames();

        if (trackFrameArrayList != null) {
            for (TrackFrame trackframe : trackFrameArrayList) {
                File file = trackframe.getTrackFile();
                String name = file.getName();
                String path = file.getAbsolutePath();
                System.out.println("@Datapanel configuration track name " +  name + " path " + path );
                selectTrackCombo.addItem(path);
            }
        }
    }

    /**
     * Saves the controls as global preferences only when no track frames are open; with tracks
     * open it just prints a message. Colours are saved under each key's name and the interval
     * height as the slider position (1 to 11), which refresh passes back to setValue.
     */
    public void updatePreferences() {
        // Check if any track is opened
        ArrayList<TrackFrame> trackFrameArrayList = mainPanel.getTrackDockFrames().getTrackframeCollection();
        if (trackFrameArrayList != null && trackFrameArrayList.size() > 0) {
            System.out.println("it for multiple tracks");
        } else {
            Preferences.getPreferences().addPreferences(ColourKey.FORWARD_STRAND.getName(), trackColorMap.get(ColourKey.FORWARD_STRAND).getBackground());

            Preferences.getPreferences().addPreferences(ColourKey.REVERSE_STRAND.getName(), trackColorMap.get(ColourKey.REVERSE_STRAND).getBackground());

            Preferences.getPreferences().addPreferences(ColourKey.INTERVAL_LINE.getName(), trackColorMap.get(ColourKey.INTERVAL_LINE).getBackground());

            Preferences.getPreferences().addPreferences(ColourKey.INTERVAL_TEXT.getName(), trackColorMap.get(ColourKey.INTERVAL_TEXT).getBackground());

            Preferences.getPreferences().addPreferences("INTERVAL_HEIGHT", ((JSlider) trackPreferences.get("INTERVAL_HEIGHT")).getValue());

            Preferences.getPreferences().addPreferences("TRACK_FONT_SIZE", ((JComboBox) trackPreferences.get("TRACK_FONT_SIZE")).getSelectedItem());

            Preferences.getPreferences().addPreferences("SHOW_TRACK_INTERVAL_TEXT", ((JCheckBox) trackPreferences.get("SHOW_TRACK_INTERVAL_TEXT")).isSelected());

            Preferences.getPreferences().addPreferences("ENABLE_TRACK_SCORE", ((JCheckBox) trackPreferences.get("ENABLE_TRACK_SCORE")).isSelected());
        }

    }

}
