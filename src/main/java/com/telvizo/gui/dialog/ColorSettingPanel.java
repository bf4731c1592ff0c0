/*
 * Builds the colour-settings tab of the data-panel configuration dialog and pushes the chosen
 * colours into the chart renderers. Six read-only text fields act as the colour store: each
 * GPRColorButton paints its picked colour as its field's background, and the other methods read or
 * write those backgrounds. init must run before getColorConfigPanel, which lays out the fields and
 * buttons that init creates. refresh or reset then fill the fields, either from stored preferences
 * and live renderer colours or from defaults. applyColorSettings saves the field colours to
 * Preferences, writes them into the renderer classes' static paints and styles across every chart
 * panel, and then switches between overlaid and split layout.
 */
package com.telvizo.gui.dialog;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.components.graphicComponents.SureCallDockableFrame;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.BAlleleFreqRenderer;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.telvizo.gui.datapanels.renderer.LOHRenderer;
import com.telvizo.gui.datapanels.renderer.ScatterPlotRenderer;
import com.telvizo.gui.datapanels.renderer.SurecallGeneRenderer;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.chart.style.StripePaint;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ColorSettingPanel {
	
	/**
	 * Holds the frame taken out of the docking manager when switching to overlaid mode; non-null
	 * means the layout is currently overlaid and this frame must be re-added when switching back
	 * to split.
	 */
	private SureCallDockableFrame secondFrame = null;
	
	/**
	 * Read-only fields whose background colour is the working value of each setting;
	 * changeRenderingColor and updatePreferences read these backgrounds rather than any separate
	 * model.
	 */
	private JTextField lohColorTextField;
	private JTextField bAlleleColorTextField;
	private JTextField abbDelTextField;
	private JTextField abbAmplTextField;
	private JTextField scatterDelTextField;
	private JTextField scatterAmplTextField;
	
	/**
	 * Scratch colours filled by setPreferredColors and by the style methods before they are
	 * painted or applied; only their latest values matter.
	 */
	private Color selectedLOHColor;
	private Color selectedBALLELEcolor;
	private Color selectedScatterDelColor;
	private Color selectedScatterAmplColor;
	private Color selectedAbbDelColor;
	private Color selectedAbbAmplColor;

	/**
	 * One button per text field, each bound to its field in init so that a pick in its popup
	 * recolours that field.
	 */
	private GPRColorButton negScatterColorButton;
	private GPRColorButton posScatterColorButton;
	private GPRColorButton negAbbColorButton;
	private GPRColorButton posAbbColorButton;
	private GPRColorButton colorButtonForB_Allele;
	private GPRColorButton colorButtonForLOH;
	

	
	private CytoSeqMainPanel mainPanel;

	/**
	 * Row labels for the two-row sections: index 0 is loss and index 1 is gain, matching the
	 * deletion-then-amplification order of the buttons and fields passed with them.
	 */
	private ArrayList<String> ranges = new ArrayList<String>();


	public ColorSettingPanel(CytoSeqMainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	/**
	 * Requires init to have run first, since the fields and buttons it adds are created there and
	 * would otherwise be null. The row counter is used as the gridx of the top-row sections, so
	 * when the LOH section is skipped the B-allele section moves to column 0.
	 */
	public JPanel getColorConfigPanel() {

		// Rebuilt on every call so that repeated calls do not append duplicate labels.
		ranges = new ArrayList<String>();
		ranges.add(Messages.getMessage(BPMessageKeys.LOSS_TEXT));
		ranges.add(Messages.getMessage(BPMessageKeys.GAIN_TEXT));
		

		JPanel colorPanel = new JPanel();
		colorPanel.setLayout(new GridBagLayout());
		int row = 0;


		JPanel lohSettingPanel = new JPanel();
		lohSettingPanel.setLayout(new GridBagLayout());
		JLabel lohLabel = new JLabel(Messages.getMessage(BPMessageKeys.COLOR_TEXT));

		lohSettingPanel.add(lohLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		lohSettingPanel.add(lohColorTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		// create builds a fresh button with its own popup chooser on each call, bound to the LOH
		// field.
		JButton selectLOHButton = colorButtonForLOH.create();

		lohSettingPanel.add(selectLOHButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		lohSettingPanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(BPMessageKeys.LOH_TEXT)));

		// The LOH section is left out when there is no main panel or it reports isAIO; row then
		// stays 0.
		if(mainPanel != null && !mainPanel.isAIO())
			colorPanel.add(lohSettingPanel, new GridBagConstraints(row++, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(100, 5, 5, 5), 0, 0));

		JPanel bAlleleSettingPanel = new JPanel();
		bAlleleSettingPanel.setLayout(new GridBagLayout());
		JLabel bAlleleLabel = new JLabel(Messages.getMessage(BPMessageKeys.COLOR_TEXT));

		bAlleleSettingPanel.add(bAlleleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		bAlleleSettingPanel.add(bAlleleColorTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		JButton selectBAlleleColorButton = colorButtonForB_Allele.create();	

		bAlleleSettingPanel.add(selectBAlleleColorButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		bAlleleSettingPanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(BPMessageKeys.B_ALLELE_TEXT)));

		colorPanel.add(bAlleleSettingPanel, new GridBagConstraints(row++, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(100, 5, 5, 5), 0, 0));

		final ArrayList<JButton> scatterPlotButtons = new ArrayList<JButton>();

		// Order matters: deletion first, then amplification, so each button and field pairs by
		// index with the loss and gain labels.
		scatterPlotButtons.add(negScatterColorButton.create());
		scatterPlotButtons.add(posScatterColorButton.create());


		ArrayList<JTextField> scatterTextFields = new ArrayList<JTextField>();
		scatterTextFields.add(scatterDelTextField);
		scatterTextFields.add(scatterAmplTextField);
		JPanel scatterSettingPanel = getColorPanelWithDifferentRange(Messages.getMessage(BPMessageKeys.SCATTER_PLOT_TEXT),ranges,scatterPlotButtons,scatterTextFields);
		// The scatter and aberration sections share the second grid row, at columns 0 and 1.
		colorPanel.add(scatterSettingPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));


		final ArrayList<JButton> abbPlotButtons = new ArrayList<JButton>();

		abbPlotButtons.add(negAbbColorButton.create());
		abbPlotButtons.add(posAbbColorButton.create());

		ArrayList<JTextField> abbTextFields = new ArrayList<JTextField>();
		abbTextFields.add(abbDelTextField);
		abbTextFields.add(abbAmplTextField);
		JPanel abbSettingPanel = getColorPanelWithDifferentRange(Messages.getMessage(BPMessageKeys.ABBERATION_TEXT),ranges,abbPlotButtons,abbTextFields);
		colorPanel.add(abbSettingPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		colorPanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(BPMessageKeys.CONFIGURE_COLORS_TEXT)));

		return colorPanel;
	}


	/**
	 * Lays out one row per button holding a label, a text field and the button, all picked by the
	 * same index. rangeLabels and textFields must hold at least as many entries as buttons, or get
	 * throws IndexOutOfBoundsException; any extra entries are ignored.
	 */
	private JPanel getColorPanelWithDifferentRange(String colorPaneltitle, ArrayList<String> rangeLabels ,
			ArrayList<JButton> buttons,
			ArrayList<JTextField> textFields) {		 
		JPanel colorPanelRange = new JPanel();
		colorPanelRange.setLayout(new GridBagLayout());	
		int i = 0;
		for (JButton button : buttons) {	
			String text = rangeLabels.get(i);
			JLabel label = new JLabel(text);
			colorPanelRange.add(label, new GridBagConstraints(0, i, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
			colorPanelRange.add(textFields.get(i), new GridBagConstraints(1, i, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			// i is incremented only here, after the label and field of the same row have used it.
			colorPanelRange.add(button, new GridBagConstraints(2, i++, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		}	
		colorPanelRange.setBorder(BorderFactory.createTitledBorder(colorPaneltitle));
		return colorPanelRange;
	}
	
	
	/**
	 * Creates the six fields as non-editable so their colour changes only through the buttons,
	 * then binds each button to its field.
	 */
	public void init() {
		lohColorTextField = new JTextField();
		lohColorTextField.setEditable(false);

		bAlleleColorTextField = new JTextField();
		bAlleleColorTextField.setEditable(false);

		abbDelTextField = new JTextField();
		abbDelTextField.setEditable(false);

		abbAmplTextField = new JTextField();
		abbAmplTextField.setEditable(false);

		scatterDelTextField = new JTextField();
		scatterDelTextField.setEditable(false);

		scatterAmplTextField = new JTextField();
		scatterAmplTextField.setEditable(false);


		negScatterColorButton=new GPRColorButton(scatterDelTextField);

		posScatterColorButton=new GPRColorButton(scatterAmplTextField);

		negAbbColorButton=new GPRColorButton(abbDelTextField);

		posAbbColorButton=new GPRColorButton(abbAmplTextField);

		colorButtonForB_Allele=new GPRColorButton(bAlleleColorTextField);

		colorButtonForLOH=new GPRColorButton(lohColorTextField);
	}

	/**
	 * Reads the current field colours and writes them into each renderer found on chart panels 0
	 * to getNoOfPanels()-1. The targets are static members, so the same values are written once
	 * for each matching renderer. After all panels are processed, applyRenderingMode switches the
	 * layout.
	 */
	public void changeRenderingColor(String aberrationStyle,String lohRenderingStyle,boolean isOverlaid) {
		
		Color tempColor;
		
		for (int i = 0; i < CytoSeqUtil.getNoOfPanels(); i++) {
			Map<?, ? extends IDataRenderer> rendererMap = this.mainPanel.getRendererOfChartPanel(i);
			for (IDataRenderer iDataRenderer : rendererMap.values()) {
				
				if(iDataRenderer instanceof AberrationDataRenderer)
				{
					// The field colours are set first; changeRendererStyleForAberration then
					// replaces them for the Default and Hashed Line modes, while any other mode
					// keeps these field colours.
					AberrationDataRenderer.AMPLIFICATION = abbAmplTextField.getBackground();
					AberrationDataRenderer.DELETION = abbDelTextField.getBackground();
					
					AberrationDataRenderer aberrationDataRenderer = (AberrationDataRenderer) iDataRenderer;
					
					changeRendererStyleForAberration(aberrationDataRenderer,aberrationStyle);
					aberrationDataRenderer.applyAberrationConfigureStyle();
				}
				else if(iDataRenderer instanceof LOHRenderer){
					LOHRenderer.LOH = lohColorTextField.getBackground();
					LOHRenderer lohRenderer = (LOHRenderer) iDataRenderer;
					
					changeRendererStyleForLOH(lohRenderer,lohRenderingStyle);
					lohRenderer.applyLOHConfigureStyle();
				}
				else if(iDataRenderer instanceof ScatterPlotRenderer){
					// Rebuilding from red, green and blue gives an opaque colour and drops any
					// alpha in the field background, e.g. (255,0,0,128) becomes (255,0,0,255).
					tempColor = scatterDelTextField.getBackground();
					ScatterPlotRenderer.getStyle().setPointColor(new Color(tempColor.getRed(), tempColor.getGreen(), tempColor.getBlue()));
					tempColor = scatterAmplTextField.getBackground();
					ScatterPlotRenderer.getStyle1().setPointColor(new Color(tempColor.getRed(), tempColor.getGreen(), tempColor.getBlue()));
				}
				else if(iDataRenderer instanceof BAlleleFreqRenderer){
					BAlleleFreqRenderer.getStyle().setPointColor(bAlleleColorTextField.getBackground());
				}
				else if(iDataRenderer instanceof SurecallGeneRenderer){
					((SurecallGeneRenderer) iDataRenderer).showData();
				}
			}

		}
		
		applyRenderingMode(isOverlaid);
		
	}
	
	/**
	 * Sets the shared aberration paints from the colours this renderer reports. Default uses them
	 * as plain colours, Hashed Line wraps each in a StripePaint(45,5) with that colour as
	 * foreground, and any other mode leaves the statics unchanged. A null mode throws
	 * NullPointerException at the string switch. It also overwrites selectedAbbAmplColor and
	 * selectedAbbDelColor.
	 */
	private void changeRendererStyleForAberration(AberrationDataRenderer aberrationRenderer, String mode) {
		
		selectedAbbAmplColor = aberrationRenderer.getAberrationAmplColor();
		selectedAbbDelColor = aberrationRenderer.getAberrationDelColor();
		
		switch(mode){
		
		case "Default":
			AberrationDataRenderer.AMPLIFICATION = selectedAbbAmplColor;
			AberrationDataRenderer.DELETION = selectedAbbDelColor;
			break;
			
		case "Hashed Line":
			AberrationDataRenderer.AMPLIFICATION = new StripePaint(45,5);
			AberrationDataRenderer.DELETION = new StripePaint(45,5);
		
			((StripePaint)AberrationDataRenderer.AMPLIFICATION).setForeground(selectedAbbAmplColor);
			((StripePaint)AberrationDataRenderer.DELETION).setForeground(selectedAbbDelColor);
			
			break;

		default:
			break;
		
		}
		
	}

	/**
	 * Same scheme as the aberration version, applied to the single LOH paint: Default gives a
	 * plain colour, Hashed Line a StripePaint(45,5) with that foreground, and anything else leaves
	 * it unchanged.
	 */
	private void changeRendererStyleForLOH(LOHRenderer lohRenderer, String mode) {
		
		selectedLOHColor = lohRenderer.getLOHRenderingColor();
		
		switch(mode){
		
		case "Default":
			LOHRenderer.LOH = selectedLOHColor;
			break;
			
		case "Hashed Line":
			LOHRenderer.LOH = new StripePaint(45,5);
			((StripePaint)LOHRenderer.LOH).setForeground(selectedLOHColor);
			
			break;

		default:
			break;
		
		}
	}

	/**
	 * In overlaid mode, all the rendered panels will be in a single panel, controlled by mainPanel.
	 * In split mode, they will split into different panels. The first panel will be shown in the ChartPanel of mainPanel,
	 * and the second panel will be shown in another frame, which should be initialized first and controlled by this class.
	 * */
	void applyRenderingMode(boolean isOverlaid){

		// secondFrame doubles as the mode flag: non-null means overlaid mode is already in place,
		// so a repeat call does nothing.
		if(isOverlaid && secondFrame != null){

			//renderer already applied, so no need another apply
			return;

		}else if(isOverlaid && secondFrame == null){

			// Renderers move onto the single panel before the second frame is taken from the list
			// and removed from the docking manager; get(1) needs at least two frames in the list.
			changeRenderersForPanel(isOverlaid);

			// frame for secondPanel
			secondFrame = mainPanel.getDataChartFrameList().get(1);

			mainPanel.getDockingManager().removeFrame(secondFrame.getName());

		}else{
			// Null here means the layout was not overlaid, so there is no frame to re-add and only
			// the renderers are switched back.
			if(secondFrame != null){
				mainPanel.getDockingManager().addFrame(secondFrame);
			}

			changeRenderersForPanel(isOverlaid);

			//restore to initiate status
			secondFrame = null;
		}
	}

	private void changeRenderersForPanel(boolean isOverlaid) {
		mainPanel.changeRendererForChartPanel(isOverlaid);
	}	


	/**
	 * Loads each colour's default from CytoSeqUtil's default settings and ignores stored
	 * preferences; nothing is applied until applyColorSettings runs.
	 */
	public void reset() {
		setPreferredColors(true);
	}
	/**
	 * Shows the colours currently in effect: a stored preference wins, otherwise the live renderer
	 * colour is used.
	 */
	public void refresh() {
		setPreferredColors(false);
	}

	/**
	 * In refresh mode the LOH and aberration colours come from the first renderer in the main
	 * panel's lists, so those lists must not be empty; B-allele falls back to black because no
	 * live colour is read for it.
	 */
	private void setPreferredColors(boolean isReset) {
		if (isReset) {
			selectedLOHColor = CytoSeqUtil.getColor(CytoSeqUtil.getDefaultSetting("LOH_RENDERER_COLOR"));
			selectedBALLELEcolor = CytoSeqUtil.getColor(CytoSeqUtil.getDefaultSetting("BALLELE_RENDERER_POINT_COLOR"));
			selectedScatterDelColor = CytoSeqUtil
					.getColor(CytoSeqUtil.getDefaultSetting("SCATTER_PLOT_DELETION_COLOR"));
			selectedScatterAmplColor = CytoSeqUtil
					.getColor(CytoSeqUtil.getDefaultSetting("SCATTER_PLOT_AMPLIFICATION_COLOR"));
			selectedAbbAmplColor = CytoSeqUtil.getColor(CytoSeqUtil.getDefaultSetting("ABERRATION_AMPLIFICATION_COLOR"));
			selectedAbbDelColor = CytoSeqUtil.getColor(CytoSeqUtil.getDefaultSetting("ABERRATION_DELETION_COLOR"));
		} else {
			selectedBALLELEcolor = Color.BLACK;
			selectedLOHColor = mainPanel.getLOHRenderer().get(0).getLOHRenderingColor();
			AberrationDataRenderer aberrationDataRenderer = mainPanel.getAberrationRenderer().get(0);
			selectedAbbAmplColor = aberrationDataRenderer.getAberrationAmplColor();
			selectedAbbDelColor = aberrationDataRenderer.getAberrationDelColor();
			selectedScatterDelColor = ScatterPlotRenderer.getStyle().getPointColor();
			selectedScatterAmplColor = ScatterPlotRenderer.getStyle1().getPointColor();
		}

		setEachColor(lohColorTextField, selectedLOHColor, "LOH_RENDERER_COLOR",
				isReset);
		setEachColor(bAlleleColorTextField, selectedBALLELEcolor, "BALLELE_RENDERER_POINT_COLOR",
				isReset);
		setEachColor(scatterAmplTextField, selectedScatterAmplColor, "SCATTER_PLOT_AMPLIFICATION_COLOR",
				isReset);
		setEachColor(scatterDelTextField, selectedScatterDelColor, "SCATTER_PLOT_DELETION_COLOR",
				isReset);
		setEachColor(abbAmplTextField, selectedAbbAmplColor, "ABERRATION_AMPLIFICATION_COLOR",
				isReset);
		setEachColor(abbDelTextField, selectedAbbDelColor, "ABERRATION_DELETION_COLOR",
				isReset);
	}
	
	/**
	 * In reset mode color is used directly. Otherwise a preference stored under key wins and must
	 * be a Color, or the cast throws ClassCastException; with no preference, color is used.
	 */
	private void setEachColor(JTextField textField,
			Color color, String key, boolean isReset) {
		Color preferColor = null;
		if (isReset) {
			textField.setBackground(color);
		} else {
			Object value = getPreferencesFor(key);
			if (value != null) {
				preferColor = (Color) value;
				textField.setBackground(preferColor);
			} else {
				textField.setBackground(color);
			}
		}

	}
	
	/**
	 * setEachColor treats a null result from this lookup as meaning no stored preference.
	 */
	public Object getPreferencesFor(String keyFor) {
		return Preferences.getPreferences().getPreferenceFor(keyFor);
	}

	/**
	 * Saves each field's background under the same keys that setEachColor reads, so a later
	 * refresh shows these colours.
	 */
	public void updatePreferences() {
		updatePreferencesMap("LOH_RENDERER_COLOR", lohColorTextField.getBackground());
		updatePreferencesMap("BALLELE_RENDERER_POINT_COLOR",
				bAlleleColorTextField.getBackground());
		updatePreferencesMap("SCATTER_PLOT_AMPLIFICATION_COLOR",
				scatterAmplTextField.getBackground());
		updatePreferencesMap("SCATTER_PLOT_DELETION_COLOR",
				scatterDelTextField.getBackground());
		updatePreferencesMap("ABERRATION_AMPLIFICATION_COLOR",
				abbAmplTextField.getBackground());
		updatePreferencesMap("ABERRATION_DELETION_COLOR",
				abbDelTextField.getBackground());
	}
	
	private void updatePreferencesMap(String keyFor, Color color) {
		Preferences.getPreferences().addPreferences(keyFor, color);
	}
	

	/**
	 * Preferences are saved before the renderers are updated; the dialog's applySettings has
	 * already called updatePreferences once, so this call repeats the save.
	 */
	void applyColorSettings(String aberrationStyle,
			String styleForLOH,boolean isOverlaid) {
		updatePreferences();
		changeRenderingColor(aberrationStyle,styleForLOH,isOverlaid);

	}

}
