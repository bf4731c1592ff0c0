/*
 * Builds the general-settings tab of a settings dialog and moves values between its widgets, the
 * stored Preferences and the chart renderers. init must run first, because it fills the label list
 * and the current renderer styles that the panel builders and reset/refresh rely on.
 * getGeneralSettingPanel then creates every widget held in the fields. reset and refresh load
 * either defaults or saved preferences into those widgets. applyGeneralSettings writes the
 * selections back to renderers and Preferences and reloads the genomic view. The band-info radio
 * buttons are the exception: they write their preference as soon as they are clicked.
 */
package com.telvizo.gui.dialog;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.BAlleleFreqRenderer;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.telvizo.gui.datapanels.renderer.LOHRenderer;
import com.telvizo.gui.datapanels.renderer.ScatterPlotRenderer;
import com.telvizo.gui.datapanels.renderer.SurecallGeneRenderer;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.range.NumericRange;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * <code>GeneralSettingPanel</code> class will create panel for GeneralSetting
 * tab.
 **/
public class GeneralSettingPanel {

    /**
     * Source of renderers, chart panels, the cytoband panel and the isAIO flag; isAIO decides
     * whether the LOH row is shown.
     */
    private CytoSeqMainPanel mainPanel;

    /**
     * Combos for the string-valued aberration and LOH styles; each offers only the entries of its
     * array below.
     */
    private JComboBox<String> lohStylecombo, aberrationStyleCombo;

    private JRadioButton overlaid, stacked;

    private JTextField rendererGenesSettingTextField;

    private JLabel rendererGenesSettingLabel;
    /**
     * genomeViewStyle is reassigned by each of the two builders that use it, so after building it
     * holds the show/hide gene group; the horizontal/vertical buttons keep the group they were
     * added to.
     */
    private ButtonGroup renderingStyle, genomeViewStyle;
    private JRadioButton horizontal, vertical;
    private JRadioButton showGenesButton, hideGenesButton;
    /**
     * Row labels for the style panel, built by init in the same order as the combos are placed, so
     * that label row i sits beside combo row i.
     */
    private List<String> dataList;
    /**
     * One-entry option lists, so the aberration and LOH combos can only ever select "Default".
     */
    private String[] aberrationStyles = { "Default" };
    private String[] LOHStyle = { "Default" };
    /**
     * Scatter shapes offered in the scatter combo; a saved shape not in this list can still be
     * passed to setSelectedItem, but it will not become the selection.
     */
    private PointShape[] ScatterStyle = { PointShape.UPRIGHT_CROSS, PointShape.BOX, PointShape.DIAGONAL_CROSS,
            PointShape.DIAMOND, PointShape.DISC, PointShape.DOWN_TRIANGLE, PointShape.HORIZONTAL_LINE,
            PointShape.SQUARE, PointShape.UP_TRIANGLE, PointShape.VERTICAL_LINE };
    /**
     * B-allele shapes; the same as the scatter list with CIRCLE added in front.
     */
    private PointShape[] B_Allel_Style = { PointShape.CIRCLE, PointShape.UPRIGHT_CROSS, PointShape.BOX,
            PointShape.DIAGONAL_CROSS, PointShape.DIAMOND, PointShape.DISC, PointShape.DOWN_TRIANGLE,
            PointShape.HORIZONTAL_LINE, PointShape.SQUARE, PointShape.UP_TRIANGLE, PointShape.VERTICAL_LINE };
    private JComboBox<PointShape> scatterStylecombo, bAlleleStylecombo;
    /**
     * Last known shapes, seeded in init from the renderers' static styles and kept when a
     * preference is null or of the wrong type.
     */
    private PointShape scatterPointShape, bAllelePointShape;
    /**
     * Last known string styles, seeded in init from the first LOH and aberration renderers.
     */
    private String aberrationRendererStyle, lohrendererStyle;
    /**
     * Radio pair for the cytoband info orientation; vertical selected means SHOW_VERTICAL_BANDINFO
     * is true.
     */
    private JRadioButton horizontalBand;
    private JRadioButton verticalBand;

    /**
     * Only stores the main panel; no widgets exist until getGeneralSettingPanel runs.
     */
    public GeneralSettingPanel(CytoSeqMainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /**
     * Assembles the tab in a grid: the genome view and band-info panels side by side in row 1, the
     * show/hide-genes panel across both columns in row 2, and the style panel in row 3, which
     * takes all spare height (weighty 1.0). Requires init to have run first, since
     * getStyleConfigPanel iterates dataList.
     */
    public JPanel getGeneralSettingPanel() {

        JPanel generalSettingPanel = new JPanel();
        generalSettingPanel.setLayout(new GridBagLayout());
        JPanel configStylePanel = getStyleConfigPanel();
        // The returned panel is not placed; the call is kept because it creates the gene-range
        // label and text field that setPreferencedValues and the show-genes listener use.
        getGenesSettingPanel();
        JPanel genomeDisplayPanel = getGenomeDisplayPanel();
        // Likewise not placed, but it creates the overlaid/stacked buttons read by refresh and
        // isOverlaidStyleSelected.
        getRenderingStylePanel();
        JPanel genomeViewPanel = getGenomeViewStylePanel();

        JPanel bandingInfoConfigureSetting = getBandInfoConfigPanel();
        generalSettingPanel.add(genomeViewPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        generalSettingPanel.add(bandingInfoConfigureSetting,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        generalSettingPanel.add(genomeDisplayPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        generalSettingPanel.add(configStylePanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return generalSettingPanel;

    }

    /**
     * 
     * initialize the Values
     */
    public void init() {
        // Labels are added in aberration, scatter, LOH, B-allele order to match the combo rows in
        // getStyleConfigPanel; for example, with isAIO true the list has three entries, for rows 0
        // to 2.
        dataList = new ArrayList<String>();
        dataList.add(Messages.getMessage(BPMessageKeys.ABBERATION_TEXT));
        dataList.add(Messages.getMessage(BPMessageKeys.SCATTER_PLOT_TEXT));
        if (mainPanel != null && !mainPanel.isAIO()) {
            dataList.add(Messages.getMessage(BPMessageKeys.LOH_TEXT));
        }
        dataList.add(Messages.getMessage(BPMessageKeys.B_ALLELE_TEXT));
        // Takes the style from the first renderer of each list, so it needs at least one LOH and
        // one aberration renderer to exist.
        lohrendererStyle = mainPanel
                .getLOHRenderer().get(0).getLOHRenderingStyle();
        aberrationRendererStyle = mainPanel
                .getAberrationRenderer().get(0).getAberrationStyle();
        // Scatter and B-allele shapes come from shared static styles rather than from a particular
        // renderer instance.
        scatterPointShape = ScatterPlotRenderer.getStyle().getPointShape();
        bAllelePointShape = BAlleleFreqRenderer.getStyle().getPointShape();
    }

    /**
     * 
     * does nothing
     */
    public void updatePreferences() {
    }

    /**
     * 
     * reset to default values
     */
    public void reset() {
        // true selects the CytoSeqUtil defaults instead of the saved Preferences.
        setPreferencedValues(true);
    }

    /**
     * 
     * refresh the display with values store in preferences
     * 
     */
    public void refresh() {
        // Any exception, such as widgets not built yet, is printed and the remaining widget
        // updates are skipped.
        try {
            setPreferencedValues(false);
            if (this.stacked != null) {
                // The rendering style is not stored, so each refresh resets it to stacked.
                stacked.setSelected(true);
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    /**
     * Reads each setting either from the built-in defaults or from Preferences, then copies it
     * into the widgets. The widgets must already exist, so getGeneralSettingPanel has to run
     * before this.
     */
    private void setPreferencedValues(boolean applyDefault) {
        Object aberrationSet = null, scatterSet = null, lohSet = null, bAlleleSet = null;
        boolean showGenes = false, isVerticalAlign = false, showVerticalBandInfo = false;
        if (applyDefault) {
            aberrationSet = CytoSeqUtil
                    .getDefaultSetting("ABERRATION_STYLE");
            // Defaults are strings, so shape names are turned into PointShape objects; stored
            // preferences already hold PointShape objects, as written by applyConfigStyle.
            scatterSet = CytoSeqUtil
                    .getPointShape(CytoSeqUtil
                            .getDefaultSetting("SCATTER_PLOT_STYLE"));
            lohSet = CytoSeqUtil.getDefaultSetting("LOH_STYLE");
            bAlleleSet = CytoSeqUtil
                    .getPointShape(CytoSeqUtil
                            .getDefaultSetting("B_ALLELE_STYLE"));
            showGenes = CytoSeqUtil.getBoolean(CytoSeqUtil
                    .getDefaultSetting("GENOME_SHOW"), true);

            // Default orientation is vertical only when the setting equals "VERTICAL", ignoring
            // case; a missing default means horizontal.
            isVerticalAlign = CytoSeqUtil
                    .getDefaultSetting("GENOMEVIEW_PLOT_STYLE") == null ? false
                    : CytoSeqUtil
                            .getDefaultSetting("GENOMEVIEW_PLOT_STYLE")
                            .equalsIgnoreCase("VERTICAL");

            showVerticalBandInfo = CytoSeqUtil.getBoolean(
                    CytoSeqUtil.getDefaultSetting("SHOW_VERTICAL_BANDINFO"), true);

        } else {
            aberrationSet = Preferences.getPreferences().getPreferenceFor(
                    "ABERRATION_STYLE");
            scatterSet = Preferences.getPreferences()
                    .getPreferenceFor("SCATTER_PLOT_STYLE");
            lohSet = Preferences.getPreferences().getPreferenceFor(
                    "LOH_STYLE");
            bAlleleSet = Preferences.getPreferences()
                    .getPreferenceFor("B_ALLELE_STYLE");
            // A missing saved value means show genes; otherwise the stored object is cast straight
            // to Boolean.
            showGenes = Preferences.getPreferences().getPreferenceFor(
                    "GENOME_SHOW") == null ? true : (Boolean) Preferences
                    .getPreferences().getPreferenceFor("GENOME_SHOW");

            // Matches the 1/0 encoding written by applyGenomicView: 1 means vertical, any other
            // number means horizontal, and a missing entry means vertical. This is the opposite of
            // the missing-default case above.
            isVerticalAlign = Preferences.getPreferences().getPreferenceFor(
                    "GENOMEVIEW_PLOT_STYLE") == null ? true : Preferences
                    .getPreferences().getValueFor("GENOMEVIEW_PLOT_STYLE")
                    .intValue() == 1;

            // Going through toString lets both a Boolean and a "true"/"false" string be read; a
            // missing entry means vertical band info.
            showVerticalBandInfo = Preferences.getPreferences().getPreferenceFor("SHOW_VERTICAL_BANDINFO") == null ? true : Boolean.valueOf(Preferences.getPreferences().getPreferenceFor("SHOW_VERTICAL_BANDINFO").toString());

        }

        // A null or non-String value leaves the field as it was, so the combo falls back to the
        // style read in init or to the last applied one.
        if (aberrationSet != null && aberrationSet instanceof String) {
            aberrationRendererStyle = String.valueOf(aberrationSet);
        }
        aberrationStyleCombo.setSelectedItem(aberrationRendererStyle);

        if (scatterSet != null && scatterSet instanceof PointShape) {
            scatterPointShape = (PointShape) scatterSet;
        }
        scatterStylecombo.setSelectedItem(scatterPointShape);
        if (lohSet != null && lohSet instanceof String) {
            lohrendererStyle = String.valueOf(lohSet);
        }
        lohStylecombo.setSelectedItem(lohrendererStyle);

        if (bAlleleSet != null && bAlleleSet instanceof PointShape) {
            bAllelePointShape = (PointShape) bAlleleSet;
        }
        bAlleleStylecombo.setSelectedItem(bAllelePointShape);
        // Setting both buttons keeps the pair consistent; the label and field are enabled directly
        // as well, because the item listener may not fire if the selection does not change.
        showGenesButton.setSelected(showGenes);
        hideGenesButton.setSelected(!showGenes);
        rendererGenesSettingLabel.setEnabled(showGenes);
        rendererGenesSettingTextField.setEnabled(showGenes);

        // Selecting one button of a ButtonGroup deselects its partner, so only the chosen side
        // needs setSelected.
        if (isVerticalAlign) {
            vertical.setSelected(true);
        } else {
            horizontal.setSelected(true);
        }

        if (showVerticalBandInfo) {
            // setSelected does not fire ActionEvents, so the band-info listeners do not rewrite
            // the preference here.
            verticalBand.setSelected(Boolean.TRUE);
        } else {
            horizontalBand.setSelected(Boolean.TRUE);
        }

    }

    /**
     * 
     * it apply user selected changes to the renderer
     */
    public void applyGeneralSettings() {
        // Order: renderer styles first, then the genome orientation, which triggers a location
        // update, then the cytoband layout from the vertical radio state.
        applyConfigStyle();
        applyGenomicView();
        CytoSeqUtil.applyBandInfoConfig(this.mainPanel.getCytobandPanel(), verticalBand.isSelected());
    }

    /**
     * 
     * applies the user selected values such as aberration, LOH, scatter plot, B-allele and gene settings
     * to the renderers and stores them in the preferences.
     */
    private void applyConfigStyle() {

        // Visits every renderer of every chart panel; a style is stored only if at least one
        // renderer of that kind exists. For example, with no LOH renderer anywhere, LOH_STYLE is
        // left unchanged.
        for (int chartPanelIndex = 0; chartPanelIndex < CytoSeqUtil
                .getNoOfPanels(); chartPanelIndex++) {

            for (IDataRenderer renderer : this.mainPanel
                    .getRendererOfChartPanel(chartPanelIndex).values()) {
                if (renderer instanceof AberrationDataRenderer) {
                    // Aberration and LOH styles are only recorded in the field and in Preferences;
                    // the renderer objects themselves are not changed here.
                    aberrationRendererStyle = getSelectedAberrationStyle();
                    Preferences.getPreferences().addPreferences(
                            "ABERRATION_STYLE", aberrationRendererStyle);
                } else if (renderer instanceof LOHRenderer) {
                    lohrendererStyle = getSelectedLOHStyle();
                    Preferences.getPreferences().addPreferences(
                            "LOH_STYLE", lohrendererStyle);
                } else if (renderer instanceof ScatterPlotRenderer) {
                    scatterPointShape = (PointShape) scatterStylecombo
                            .getSelectedItem();
                    // Both shared static styles are updated, so one pass changes the shape for all
                    // scatter renderers; any further scatter renderers just repeat the same
                    // writes.
                    ScatterPlotRenderer.getStyle().setPointShape(
                            scatterPointShape);
                    ScatterPlotRenderer.getStyle1().setPointShape(
                            scatterPointShape);
                    Preferences.getPreferences().addPreferences(
                            "SCATTER_PLOT_STYLE", scatterPointShape);

                } else if (renderer instanceof BAlleleFreqRenderer) {
                    // Unlike scatter, the B-allele shape is set on each renderer instance found.
                    bAllelePointShape = (PointShape) bAlleleStylecombo
                            .getSelectedItem();
                    ((BAlleleFreqRenderer) renderer)
                            .setPointShape(bAllelePointShape);
                    Preferences.getPreferences().addPreferences(
                            "B_ALLELE_STYLE", bAllelePointShape);

                } else if (renderer instanceof SurecallGeneRenderer) {
                    // The interval count is saved only while genes are shown, but the show flag is
                    // saved in either case.
                    if (showGenesButton.isSelected()) {
                        CytoSeqUtil.setProperty(
                                "NUMBER_OF_GENE_INTERVALS",
                                rendererGenesSettingTextField.getText());
                    }
                    Preferences.getPreferences().addPreferences(
                            "GENOME_SHOW", showGenesButton.isSelected());
                }
            }
        }


    }

    /**
     * 
     * this function shows the Genes Display panel
     * 
     * @return {@link JPanel}
     */
    public JPanel getGenesSettingPanel() {
        // Builds the label and text field for the number of gene intervals, with the text taken
        // from the CytoSeqUtil property.
        JPanel genesSetting = new JPanel();
        genesSetting.setLayout(new GridBagLayout());
        rendererGenesSettingLabel = new JLabel(Messages.getMessage(BPMessageKeys.RANGE_TEXT));
        genesSetting.add(rendererGenesSettingLabel, new GridBagConstraints(1,
                0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        rendererGenesSettingTextField = new JTextField();
        rendererGenesSettingTextField.setText(CytoSeqUtil
                .getProperty("NUMBER_OF_GENE_INTERVALS"));
        // Fixes the field at 30 by 10 pixels for preferred, minimum and maximum size.
        setFixedSizeForComponent(rendererGenesSettingTextField, 30, 10);
        // Writes the value just read back to the same property, so the property and the field
        // start out equal.
        CytoSeqUtil.setProperty("NUMBER_OF_GENE_INTERVALS",
                rendererGenesSettingTextField.getText());
        genesSetting.add(rendererGenesSettingTextField,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
        genesSetting.setBorder(BorderFactory
                .createTitledBorder(Messages.getMessage(BPMessageKeys.CONFIGURE_NUMBER_OF_GENES)));
        return genesSetting;
    }

    /**
     * 
     * this function shows the Genome view style panel
     * 
     * @return {@link JPanel}
     */
    public JPanel getGenomeViewStylePanel() {
        // The horizontal and vertical buttons share their own group, so only one orientation can
        // be selected; no button is selected until setPreferencedValues runs.
        JPanel genomeViewStylePanel = new JPanel();
        genomeViewStylePanel.setLayout(new GridBagLayout());
        genomeViewStyle = new ButtonGroup();

        horizontal = new JRadioButton(Messages.getMessage(BPMessageKeys.HORIZONTAL));
        genomeViewStyle.add(horizontal);

        vertical = new JRadioButton(Messages.getMessage(BPMessageKeys.VERTICAL));
        genomeViewStyle.add(vertical);

        genomeViewStylePanel.add(horizontal, new GridBagConstraints(0, 0, 1,
                1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        genomeViewStylePanel.add(vertical, new GridBagConstraints(1, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        genomeViewStylePanel.setBorder(BorderFactory
                .createTitledBorder(Messages.getMessage(BPMessageKeys.GENOME_VIEW_STYLE)));
        return genomeViewStylePanel;

    }

    /**
     * 
     * this function shows the Genome Display panel which specifies whether to show or hide genes.
     * 
     * @return {@link JPanel}
     */
    private JPanel getGenomeDisplayPanel() {
        JPanel genesPanel = new JPanel();
        genesPanel.setLayout(new GridBagLayout());
        // Show and hide share one group, so choosing hide deselects show, and the item listener
        // below then disables the range controls.
        genomeViewStyle = new ButtonGroup();
        showGenesButton = new JRadioButton(Messages.getMessage(BPMessageKeys.SHOW));
        genomeViewStyle.add(showGenesButton);
        hideGenesButton = new JRadioButton(Messages.getMessage(BPMessageKeys.HIDE));
        genomeViewStyle.add(hideGenesButton);
        genesPanel.add(showGenesButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        genesPanel.add(hideGenesButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        genesPanel.setBorder(BorderFactory
                .createTitledBorder(Messages.getMessage(BPMessageKeys.SHOW_GENES_ABERRATION_PANEL)));
        showGenesButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Keeps the gene-range label and field enabled only while show is selected, so a
                // range can only be edited when genes are displayed.
                rendererGenesSettingLabel.setEnabled(showGenesButton.isSelected());
                rendererGenesSettingTextField.setEnabled(showGenesButton.isSelected());
            }
        });
        return genesPanel;
    }

    private JPanel getBandInfoConfigPanel() {
        JPanel bandInfoConfigPanel = new JPanel(new GridBagLayout());
        ButtonGroup bandingInfoStyle = new ButtonGroup();
        horizontalBand = new JRadioButton(Messages.getMessage(BPMessageKeys.HORIZONTAL));
        // Clicking a band-info button writes SHOW_VERTICAL_BANDINFO at once, before
        // applyGeneralSettings runs, so closing without applying still keeps the choice.
        horizontalBand.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Preferences.getPreferences().addPreferences("SHOW_VERTICAL_BANDINFO", Boolean.FALSE);
            }
        });

        verticalBand = new JRadioButton(Messages.getMessage(BPMessageKeys.VERTICAL));
        verticalBand.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Preferences.getPreferences().addPreferences("SHOW_VERTICAL_BANDINFO", Boolean.TRUE);
            }
        });

        bandingInfoStyle.add(horizontalBand);
        bandingInfoStyle.add(verticalBand);

        bandInfoConfigPanel.add(horizontalBand,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(1, 1, 1, 1), 0, 0));

        bandInfoConfigPanel.add(verticalBand, new GridBagConstraints(1, 0, 1,
                1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        bandInfoConfigPanel.setBorder(BorderFactory
                .createTitledBorder(Messages.getMessage(BPMessageKeys.CYTO_BAND_INFO_STYLE)));
        return bandInfoConfigPanel;
    }

    /**
     * 
     * this function shows the Rendering Style panel.
     * 
     * @return {@link JPanel}
     */
    public JPanel getRenderingStylePanel() {
        JPanel renderingStylePanel = new JPanel();
        renderingStylePanel.setLayout(new GridBagLayout());

        // Overlaid and stacked are exclusive; their state is read through isOverlaidStyleSelected
        // and forced to stacked by refresh.
        this.renderingStyle = new ButtonGroup();
        overlaid = new JRadioButton(Messages.getMessage(BPMessageKeys.OVERLAID));
        this.renderingStyle.add(overlaid);

        stacked = new JRadioButton(Messages.getMessage(BPMessageKeys.STACKED));
        this.renderingStyle.add(stacked);

        renderingStylePanel.add(overlaid, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        renderingStylePanel.add(stacked, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        renderingStylePanel.setBorder(BorderFactory
                .createTitledBorder(Messages.getMessage(BPMessageKeys.RENDERING_STYLE)));

        return renderingStylePanel;
    }

    /**
     * Setting preferred, minimum and maximum sizes to the same Dimension keeps the layout from
     * stretching or shrinking the component.
     */
    private void setFixedSizeForComponent(Component comp, int width, int height) {
        Dimension dimension = new Dimension(width, height);
        comp.setPreferredSize(dimension);
        comp.setMaximumSize(dimension);
        comp.setMinimumSize(dimension);
    }

    private JPanel getStyleConfigPanel() {
        JPanel styleConfigPanel = new JPanel();
        styleConfigPanel.setLayout(new GridBagLayout());

        // One label per dataList entry in column 0; the combos go into column 1 of the same rows.
        for (int i = 0; i < dataList.size(); i++) {
            styleConfigPanel.add(new JLabel(dataList.get(i)),
                    new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0,
                            0));
        }

        aberrationStyleCombo = new JComboBox<String>(aberrationStyles);

        styleConfigPanel.add(aberrationStyleCombo, new GridBagConstraints(1,
                0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        // Row counter for the combos after the aberration row; it is incremented only when a combo
        // is placed, so hiding LOH moves B-allele up from row 3 to row 2 next to its label.
        int i = 1;

        scatterStylecombo = new JComboBox<PointShape>(ScatterStyle);
        styleConfigPanel.add(scatterStylecombo, new GridBagConstraints(1, i++,
                1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        // The LOH combo is always created, so setPreferencedValues and getSelectedLOHStyle can use
        // it, but it is only placed when LOH is listed.
        lohStylecombo = new JComboBox<String>(LOHStyle);
        if (this.mainPanel != null && !this.mainPanel.isAIO()) {
            styleConfigPanel.add(lohStylecombo, new GridBagConstraints(1, i++,
                    1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        }

        bAlleleStylecombo = new JComboBox<PointShape>(B_Allel_Style);
        styleConfigPanel.add(bAlleleStylecombo, new GridBagConstraints(1, i++,
                1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        // An empty label at row 5 with both weights 1.0 takes the spare space and pushes the rows
        // to the top-left.
        styleConfigPanel.add(new JLabel(), new GridBagConstraints(0, 5, 1, 1,
                1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        styleConfigPanel.setBorder(BorderFactory.createTitledBorder(Messages
                .getMessage(BPMessageKeys.CONFIGURE_STYLE)));
        return styleConfigPanel;
    }

    // stores the genome view orientation (1 = vertical, 0 = horizontal) and reloads the genomic view
    public void applyGenomicView() {
        // Clears the loaded flag for the chosen orientation so its data is loaded again by the
        // update that follows.
        if (vertical.isSelected()) {
            Preferences.getPreferences().addPreferences("GENOMEVIEW_PLOT_STYLE", 1);
            GenomicLocationController
                    .getInstance()
                    .getCytoSeqMainPanel()
                    .getGenomicViewChartPanel()
                    .setAllVerticalDataLoaded(false);
        } else {
            Preferences.getPreferences().addPreferences("GENOMEVIEW_PLOT_STYLE", 0);
            GenomicLocationController
                    .getInstance()
                    .getCytoSeqMainPanel()
                    .getGenomicViewChartPanel()
                    .setAllHorizontalDataLoaded(false);
        }
        // Called after either branch so the genomic view redraws using the stored orientation.
        GenomicLocationController.getInstance().callUpdateLocation();
    }

    /**
     * Returns the chart panel of the first panel index that holds a renderer of the given kind,
     * matched by name ignoring case; an unknown name or no match gives null.
     */
    private ChartPanel getPanelWithRenderer(String rendererType) {
        for (int chartPanelIndex = 0; chartPanelIndex < CytoSeqUtil
                .getNoOfPanels(); chartPanelIndex++) {
            for (IDataRenderer renderer : this.mainPanel
                    .getRendererOfChartPanel(chartPanelIndex).values()) {
                ChartPanel[] chartPanels = this.mainPanel.getChartPanel();
                if ("Aberration".equalsIgnoreCase(rendererType) && renderer instanceof AberrationDataRenderer) {
                    return chartPanels[chartPanelIndex];
                } else if ("LOH".equalsIgnoreCase(rendererType) && renderer instanceof LOHRenderer) {
                    return chartPanels[chartPanelIndex];
                } else if ("Scatter-Plot".equalsIgnoreCase(rendererType) && renderer instanceof ScatterPlotRenderer) {
                    return chartPanels[chartPanelIndex];
                } else if ("B-Allele".equalsIgnoreCase(rendererType) && renderer instanceof BAlleleFreqRenderer) {
                    return chartPanels[chartPanelIndex];
                }
            }
        }
        return null;
    }

    private void changeLogRatioPanelScale(int scale) {
        getPanelWithRenderer("Aberration");
        getPanelWithRenderer("Scatter-Plot");
        // Builds a range that is symmetric about zero, for example scale 3 gives -3 to 3, and
        // stores it under AbrPanelY_AXIS_RANGE.
        NumericRange yAxisRange = new NumericRange(-scale, scale);
        NumericAxis yAxis = new NumericAxis(yAxisRange);
        yAxis.setMinorTickLength(0);
        yAxis.setLabelWidth(-1);
        yAxis.setTickLabelOffset(-20);
        yAxis.setTickFont(new Font("Dialog", Font.BOLD, 10));
        Preferences.getPreferences().addPreferences(
                "AbrPanelY_AXIS_RANGE", yAxisRange);
    }

    public String getSelectedAberrationStyle() {
        // String.valueOf turns a missing selection into the text "null" instead of throwing.
        return String.valueOf(aberrationStyleCombo.getSelectedItem());
    }

    public String getSelectedLOHStyle() {
        return String.valueOf(lohStylecombo.getSelectedItem());
    }

    public boolean isOverlaidStyleSelected() {
        return overlaid.isSelected();
    }

}
