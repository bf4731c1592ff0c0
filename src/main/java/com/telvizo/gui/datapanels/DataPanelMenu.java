/*
 * Builds a horizontal toolbar of buttons for the data panels and routes their clicks to actions
 * that show or hide renderer data, grid lines and click-zoom across the main panel's chart panels.
 * init creates each button through createMenuButton, which attaches one shared listener and
 * records the button in a static map keyed by its label. The listener then picks the action by
 * comparing the clicked button's name with those same labels. Toggle states live in static fields
 * shared by every instance. Four of the five toggles take their new state from Preferences, while
 * zoom flips its own field, and the aberration, LOH, scatter and zoom actions copy the result onto
 * the button's selection.
 */
package com.telvizo.gui.datapanels;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.ICytoSeqMainPanelAware;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.telvizo.gui.datapanels.renderer.LOHRenderer;
import com.telvizo.gui.datapanels.renderer.ScatterPlotRenderer;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.swing.ButtonStyle;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideButton;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import savant.controller.GraphPaneController;

public class DataPanelMenu extends JPanel implements ICytoSeqMainPanelAware {

	private static final long serialVersionUID = 1L;
	
	// Buttons names
	public static final String NAME_ABERRATIONS = Messages.getMessage(BPMessageKeys.SHOW_HIDE_ABERRATION);
	public static final String NAME_LOH = Messages.getMessage(BPMessageKeys.SHOW_HIDE_LOH);
	public static final String NAME_SCATTER_PLOT = Messages.getMessage(BPMessageKeys.SHOW_HIDE_SCATTER_PLOT);
	public static final String NAME_HORIZONTAL_GRID_LINES = Messages.getMessage(BPMessageKeys.SHOW_HIDE_HORIZONTAL_GRID_LINES);
	private static final String NAME_ZOOM = Messages.getMessage(BPMessageKeys.ZOOM_WITH_MOUSE_CLICK);
    
    ActionListener btnListener;
	
	//**************Value of buttons ****************/
	public static boolean value_showAberrations;
	public static boolean value_showLOH;
	public static boolean value_showScatterPlot;
	public static boolean value_showGridLines;
	public static boolean value_zoomData;
	
	/**
	 * Keyed by button label, so a later button with the same label replaces the earlier entry;
	 * being static, it is filled by whichever instance runs init.
	 */
	public static Map<String, JButton> menuButtons = new HashMap<String, JButton>();
	
	private boolean initialized;

	private CytoSeqMainPanel mainPanel;
	
	@Override
	public void init(CytoSeqMainPanel mainPanel) {

		// Makes init run once: a second call keeps the existing buttons and the first mainPanel.
		if (initialized) {
			return;
		}
		this.mainPanel = mainPanel;
		
		setOpaque(false);
		Boolean _zoomFlags = (Boolean) Preferences.getPreferences().getPreferenceFor("TO_ZOOM_CHARTS");
		
		// With no stored flag, click-zoom defaults to off and false is persisted so later reads
		// find a value.
		if (_zoomFlags == null) {
			value_zoomData = false;
			Preferences.getPreferences().addPreferences("TO_ZOOM_CHARTS", value_zoomData);
		} else {
			value_zoomData = _zoomFlags.booleanValue();
		}
		
		AgilentLafControl.get().setStyle(this, ":bizlaf:Navigation");
		
		setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));

		setLayout(new JideBoxLayout(this, BoxLayout.X_AXIS, 3));

		// Must come before the createMenuButton calls below, since each button attaches whatever
		// btnListener holds at the moment it is created.
		btnListener = setupListeners();
		
		add(createMenuButton(NAME_ABERRATIONS, "Aberr.png", value_showAberrations), "fix");
		
		// The LOH button is skipped in AIO mode or without a main panel, so
		// getMenuButton(NAME_LOH) then returns null and no click reaches action_ToggleLOH.
		if (this.mainPanel != null && !this.mainPanel.isAIO()) {
			add(createMenuButton(NAME_LOH, "LOH.png", value_showLOH), "fix");
		}
		add(createMenuButton(NAME_SCATTER_PLOT, "scatter.png", value_showScatterPlot), "fix");
		add(createMenuButton(NAME_HORIZONTAL_GRID_LINES,
				"table.png", value_showGridLines), "fix");
		
		add(createMenuButton(NAME_ZOOM, "handCursor.png",
				value_zoomData), "fix");
		
		add(createMenuButton("Preference Settings", "DataPanel_ConfigSettings.png", false), "fix");

		initialized=true;

		// Pushes the restored zoom state to the graph controller so mouse-click zoom matches the
		// button from the start.
		GraphPaneController.getInstance().setZoomWithMouseClick(value_zoomData);
	}
	
	private ActionListener setupListeners() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JideButton button = (JideButton) e.getSource();
				// Dispatch uses the button name, which createMenuButton sets to the same label as
				// the tooltip; the Preference Settings literal here must match the one passed in
				// init.
				String label = button.getName();
				
				if (NAME_ABERRATIONS.equals(label)) {
					action_ToggleAberration(button);
				} else if (NAME_LOH.equals(label)) {
					action_ToggleLOH(button);
				} else if (NAME_SCATTER_PLOT.equals(label)) {
					action_ToggleScatterPlot(button);
				} else if (NAME_HORIZONTAL_GRID_LINES.equals(label)) {
					action_ToggleGridLines(button);
				} else if ("Preference Settings".equals(label)) {
					action_changeDataForPanels(button);
				} else if (NAME_ZOOM.equals(label)) {
					action_zoomInDataPanels(button);
				}
			}
		};
	}
	
	private JideButton createMenuButton(String label, String icon, boolean selected) {
		
		JideButton button = new JideButton();
		if (icon != null && !icon.isEmpty()) {
			button.setIcon(CytoSeqUtil.getImageIcon(icon));
		}
		button.setButtonStyle(ButtonStyle.TOOLBAR_STYLE);
		button.setToolTipText(label);
		button.setBorder(BorderFactory.createEmptyBorder(2, 2, 1, 2));
		button.setName(label);
		button.setSelected(selected);
		button.addActionListener(btnListener);
		menuButtons.put(label, button);
		return button;
	}
	
	private void action_ToggleAberration(JideButton button) {
		
		// The new state comes from the ABR_DATA preference, not from the button, so the button is
		// resynced to it afterwards; panels without an Aberration renderer are skipped.
		value_showAberrations = Preferences.getPreferences().isEnabledDisabled("ABR_DATA");
		
		for (int i = 0; i < getNumberOfPanel(); i++) {
			AberrationDataRenderer _renderer = (AberrationDataRenderer) getRendererOfChartPanel(i)
					.get("Aberration");
			if (_renderer != null) {
				_renderer.toggleDisplayOfData(value_showAberrations);
			}
		}

		if (button != null) {
			button.setSelected(value_showAberrations);
		}
	}
	
	private void action_ToggleLOH(JideButton button) {
		
		// Same pattern as aberrations, driven by the LOH_DATA preference and the renderer stored
		// under the LOH key.
		value_showLOH = Preferences.getPreferences().isEnabledDisabled("LOH_DATA");
		
		for (int i = 0; i < getNumberOfPanel(); i++) {
			LOHRenderer _renderer = (LOHRenderer) getRendererOfChartPanel(i)
					.get("LOH");
			if (_renderer != null) {
				_renderer.toggleDisplayOfData(value_showLOH);
			}
		}

		if (button != null) {
			button.setSelected(value_showLOH);
		}
	}
	
	private void action_ToggleScatterPlot(JideButton button) {
		
		// Only the custom-data chart panels are visited, and each is passed to its renderer's
		// toggle.
		value_showScatterPlot = Preferences.getPreferences().isEnabledDisabled("SP_DATA");
		// for custom data
		for (int i = 0; i < mainPanel.getCustomDataChartPanelList().size(); i ++) {
			ChartPanel _customPanel = mainPanel.getCustomDataChartPanelList().get(i);
			ScatterPlotRenderer _renderer = (ScatterPlotRenderer) getRendererOfChartPanel(i)
					.get("Scatter-Plot");
			if (_renderer != null) {
				_renderer.toggleDisplayOfData(
						value_showScatterPlot, _customPanel);
			}
		}

		if (button != null) {
			button.setSelected(value_showScatterPlot);
		}
	}
	
	private void action_ToggleGridLines(JideButton button) {
		
		// Example: if the preference reads true, every custom panel shows its grid and false is
		// stored, so the next click hides them.
		boolean enabledDisabled = Preferences.getPreferences().isEnabledDisabled("show/hideHORIZONTAL_GRID_LINES");
		
		for (int i = 0; i < mainPanel.getCustomDataChartPanelList().size(); i ++) {
			ChartPanel _customPanel = mainPanel.getCustomDataChartPanelList().get(i);
			_customPanel.toggleDisplayOfGrid(_customPanel.getChart(), enabledDisabled);
		}
		
		// store the inverted state for the next toggle
		Preferences.getPreferences().addPreferences("show/hideHORIZONTAL_GRID_LINES", !enabledDisabled);
	}
	
	private void action_changeDataForPanels(JideButton button) {
		
		// The preference dialog opens only when checkForAddEditCall reports false.
		if (!CytoSeqUtil.checkForAddEditCall()) {
			mainPanel.callPreferenceSettingDialog(true);
		}
	}
	
	public int getNumberOfPanel() {
		return CytoSeqUtil.getNoOfPanels();
	}
	
	private HashMap<String, IDataRenderer> getRendererOfChartPanel(int i) {
		// Index i must be below the length of getChartPanel(); callers bound it by
		// getNumberOfPanel(), which comes from CytoSeqUtil rather than from the array.
		return mainPanel.getChartPanel()[i].getRenderer();
	}
	
	private void action_zoomInDataPanels(JideButton button) {
		// Enable and disable zooming
		value_zoomData = !value_zoomData;
		Preferences.getPreferences().addPreferences("TO_ZOOM_CHARTS", value_zoomData);
			
		for (int i = 0; i < getNumberOfPanel(); i++) {
			ChartPanel _customPanel = mainPanel.getChartPanel()[i];
			// Only CustomDataChartPanel instances switch between zoom and pan, but every non-null
			// panel has its chart updated.
			if (_customPanel != null && _customPanel instanceof CustomDataChartPanel) {
				CytoSeqUtil.toggleBetween_Zoom_And_Pan((CustomDataChartPanel) _customPanel);
			}
			if (_customPanel != null) {
				_customPanel.getChart().update();
			}
		}
		
		if (button != null) {
			button.setSelected(value_zoomData);
		}
		
		// Keeps the graph controller's mouse-click zoom in step with the toggled field.
		GraphPaneController.getInstance().setZoomWithMouseClick(value_zoomData);
	}
	
	
	/**
	 * Returns null for any label with no created button, such as NAME_LOH in AIO mode or any label
	 * before init.
	 */
	public static JButton getMenuButton(String key) {
		return menuButtons.get(key);
	}
}
