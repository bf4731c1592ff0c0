/*
 * A Swing docking panel that lays out a genome browser with the JIDE docking manager. init loads a
 * Spring context and reads the saved genome-view state. It then adds the configured frames and
 * data chart frames, and calls refreshDockingManager to put the Genome View frame either in
 * auto-hide state or docked. The setting panels move between the north auto-hide container and the
 * CytoSetting frame as that state changes, and a wrapped auto-hide action toggles it. Chart panels
 * get renderers by name through dataRendererMap and Spring beans, and track files become extra
 * frames with increasing location indexes. The frame, panel and renderer-map lists must be set
 * before init, and flush clears them again.
 */
package com.telvizo.app;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.gui.ICytoSeqMainPanelAware;
import com.telvizo.gui.components.graphicComponents.SureCallDockableFrame;
import com.telvizo.gui.cytoband.CytoBandChooserPanel;
import com.telvizo.gui.cytoband.LocationSettingPanel;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.CustomDataChartPanel;
import com.telvizo.gui.datapanels.GenomicViewChartPanel;
import com.telvizo.gui.datapanels.dataprovider.IDataProvider;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.telvizo.gui.datapanels.renderer.LOHRenderer;
import com.telvizo.gui.dialog.DataPanelConfigurationDialog;
import com.telvizo.gui.tracks.TrackDockableFrames;
import com.telvizo.gui.tracks.TrackFrame;
import com.telvizo.gui.tracks.TrackPaneMenu;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.ui.BookmarkMenuButton;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.docking.AutoHideContainer;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import savant.view.tracks.TrackCreationEvent;

public class CytoSeqMainPanel extends DockableBarDockableHolderPanel
{

	/**
	 * Runs once when the class loads, so it always runs before any instance's init reads the
	 * triage user settings.
	 */
	static 
	{
	  CytoSeqUtil.getAndSetTriageUserSettings();
	}
		
	private static final long serialVersionUID = 5059584846346222017L;
	
	/**
	 * Created on the first callPreferenceSettingDialog call and reused after that.
	 */
	private DataPanelConfigurationDialog preferenceSettingDialog;
	private ArrayList<JPanel> autoHideContainerPanelList;
	private ArrayList<SureCallDockableFrame> frameList;
	private ArrayList<SureCallDockableFrame> dataChartFrameList;
	private ArrayList<ChartPanel> customDataChartPanelList;
	private ArrayList<ChartPanel> allChartPanelsList;
	private ArrayList<TrackFrame> trackFrameList;
	/**
	 * Maps a renderer name, as returned by CytoSeqUtil for a panel, to the Spring bean name that
	 * getRenderer looks up in cytoSeqContext.
	 */
	private HashMap<String, String> dataRendererMap;
	private LocationSettingPanel locationSettingPanel;
	private TrackPaneMenu trackPaneMenu;
	private TrackDockableFrames trackDockFrames;
	private CytoBandChooserPanel cytobandPanel;
	/**
	 * Holds the location index of the last frame added. Each added frame overwrites it with its
	 * own init index, and getNextFrameLocationIndex pre-increments it, so track frames are placed
	 * after the frames added during init.
	 */
	int lastFrameLocationIndex = 0;
	private GenomicViewChartPanel genomicViewChartPanel;
	private ArrayList<File> trackFilesList; // All the tracks added by user
	private ArrayList<File> systemTrackFileList;
	private boolean isLoaded = false;
	/**
	 * When true, refreshDockingManager puts Genome View in auto-hide state and hides CytoSetting;
	 * when false, both frames are docked. init reads it from saved settings, the wrapped auto-hide
	 * action flips it, and getUserSettingsMap saves it.
	 */
	private boolean isDockedIn = false;
	/**
	 * Stays false until the wrapped auto-hide action first runs. Until then, every
	 * refreshDockingManager call rebuilds the auto-hide panels and the CytoSetting frame.
	 */
	private boolean isAutoHideActionApplied;
	private AbstractTableModel currentTableModel;
	private JTable currentTable;
	private JobArguments jobArguments;
	private BookmarkMenuButton bookmarkMenu;
	private ClassPathXmlApplicationContext cytoSeqContext;
	private String analysisType;
	
	/**
	 * Calls flush on the data provider of every AbstractDataRenderer in the custom chart panels,
	 * then drops the panel, frame and track references. The list setters must be called again
	 * before another init, because its loops read these fields.
	 */
	public void flush()
	{
		// getCustomDataChartPanelList creates an empty list when the field is null, so on a panel
		// that was never loaded this loop simply does nothing.
		getCustomDataChartPanelList().stream().forEach((dataPanel) -> {
			dataPanel.getRenderer().values().forEach((renderer) -> {
				if(renderer != null && renderer instanceof AbstractDataRenderer)
				{
					IDataProvider dataProvider = ((AbstractDataRenderer)renderer).getDataProvider();
					if(dataProvider != null)
					{
						dataProvider.flush();
					}
				}
			});
		});
		
		autoHideContainerPanelList = null;
		frameList = null;
		dataChartFrameList = null;
		customDataChartPanelList = null;
		trackFrameList = null;
		dataRendererMap = null;
		locationSettingPanel = null;
		trackDockFrames = null;
		genomicViewChartPanel = null;
		trackFilesList = null;
		systemTrackFileList = null;
		cytobandPanel = null;
		trackPaneMenu = null;
		bookmarkMenu = null;
	}

	public void init()
	{
		// An injected context is kept; the classpath XML is loaded only when none was set.
		if(getCytoSeqContext()==null)
		{
			setCytoSeqContext(new ClassPathXmlApplicationContext("CytoSeq-Context.xml"));
		}
	    // The property is read once and then cleared. A later init sees null and keeps whatever
	    // analysis type was set before.
	    String anaType = System.getProperty("ANALYSIS_TYPE");
	    if(anaType != null)
	    {
	      setAnalysisType(anaType);
	    }
	    System.clearProperty("ANALYSIS_TYPE");
		getDockingManager().setOutlineMode(3);
		// Whenever a frame named Genome View (compared without case) is docked, the setting panels
		// are put back into the auto-hide container and then moved into the CytoSetting frame.
		getDockingManager().addDockableFrameListener(new DockableFrameAdapter()
		{
			public void dockableFrameDocked(DockableFrameEvent e)
			{
				if(e.getDockableFrame().getName().equalsIgnoreCase("Genome View"))
				{
					addAutoHideContainerPanels();
					createCytoSettingDockFrame();
				}
			}
		});
		
		getDockingManager().setPopupMenuCustomizer(new PopupMenuCustomizer()
		{
			// Only the Genome View frame gets an empty popup menu; other frames keep the docking
			// manager's default items.
			public void customizePopupMenu(JPopupMenu popup, DockingManager dockingManager, DockableFrame dockableFrame, boolean dockableBarButton)
			{
				if(dockableFrame.getName().equalsIgnoreCase("Genome View"))
				{
					popup.removeAll();
				}
			}
		});
		
		
		// The state lives under GENOME_VIEW_STATE inside the GENOME_BROWSER_USER_SETTINGS map,
		// which is cast to HashMap. Boolean.valueOf on its text gives true only for "true" in any
		// case. A stored Boolean.TRUE therefore sets isDockedIn, and any other value clears it.
		Object genomeViewState = null;
		Object browserSettings = MainApp.getTriageUserSetting().get("GENOME_BROWSER_USER_SETTINGS");			
		if(browserSettings != null) 
		{	
			genomeViewState = ((HashMap<Object,Object>)browserSettings).get("GENOME_VIEW_STATE");
		}
		
		// Preferences from the last session are applied before any frame or renderer is created.
		loadUserPreferences();
		addDockableFrames();	
		addDataChartDockableFrames();
		
		if(genomeViewState!= null)
		{
			isDockedIn = Boolean.valueOf(genomeViewState.toString());
		}
		
		refreshDockingManager();
		
		// Counted only after addDataChartDockableFrames has added every chart panel to the custom
		// list.
		CytoSeqUtil.setNoOfPanels(getCustomDataChartPanelList().size());
		setLoaded(true);	 
	}
	
	/**
	 * Fills the given list with the custom chart panels first, then the genomic view panel, then
	 * the cytoband legend panel, skipping any that are absent. Any exception yields an empty list,
	 * which getAllChartPanelsList rebuilds on its next call.
	 */
	private ArrayList<ChartPanel> createAllChartPanelList(ArrayList<ChartPanel> chartPanelList)
	{
		try
		{
			ArrayList<ChartPanel> customDataChartPanelList = getCustomDataChartPanelList();
			if(customDataChartPanelList != null && customDataChartPanelList.size() > 0)
			{			
				chartPanelList.addAll(customDataChartPanelList);
			}

			GenomicViewChartPanel genomicViewChartPanel = getGenomicViewChartPanel();
			if(genomicViewChartPanel != null) 
			{
				chartPanelList.add(genomicViewChartPanel);			
			}

			if(getCytobandPanel() != null)
			{
				chartPanelList.add(getCytobandPanel().getLegendPanel());
			}
			return chartPanelList;
		}
		catch(Exception e)
		{
			System.err.println("error while getting ChartPanel list");
			return new ArrayList<ChartPanel>();
		}
	}
	
	private void loadUserPreferences()
	{
		Preferences.getPreferences().applyLastSessionPreferencesIfAny();
	}

	/**
	 * Both branches remove the Genome View frame, change its state and add it back before
	 * reloading the layout. The Genome View and CytoSetting frames must already be registered with
	 * the docking manager.
	 */
	public void refreshDockingManager()
	{
		getDockingManager().loadLayoutData();

		// createCytoSettingDockFrame moves the components out of the auto-hide container and then
		// empties it, so the panels are re-added first.
		if(!isAutoHideActionApplied)
		{
			addAutoHideContainerPanels();
			createCytoSettingDockFrame();
		}

		// Auto-hide branch: the setting panels go back into the north auto-hide container and
		// CytoSetting is hidden. In the docked branch, both frames are re-added in docked state.
		if(isDockedIn)
		{
			SureCallDockableFrame frame = (SureCallDockableFrame)getDockingManager().getFrame("Genome View");
			getDockingManager().removeFrame(frame.getKey());
			frame.setAutoHideState();
			getDockingManager().addFrame(frame);
			getDockingManager().loadLayoutData();
			addAutoHideContainerPanels();
			getDockingManager().hideFrame("CytoSetting"); 
		}
		else
		{		
			SureCallDockableFrame frame = (SureCallDockableFrame)getDockingManager().getFrame("Genome View");
			SureCallDockableFrame cytoSettingFrame = (SureCallDockableFrame)getDockingManager().getFrame("CytoSetting");
			getDockingManager().removeFrame(frame.getKey());
			getDockingManager().removeFrame(cytoSettingFrame.getKey());
			frame.setDockedState();
			cytoSettingFrame.setDockedState();
			getDockingManager().addFrame(frame);
			getDockingManager().addFrame(cytoSettingFrame);
			getDockingManager().loadLayoutData();
		}
	}

	private void addDataChartDockableFrames()
	{
		// Numbering starts at 1, so processCustomDataChartPanel leaves the first frame's init
		// index unchanged and shifts later ones.
		int i=1;
		for(SureCallDockableFrame dockableFrame : getDataChartFrameList())
		{
			addNewDataChartDockableFrame(i, dockableFrame);
			i++;
		}
	}

	/**
	 * The panels are processed and the index shifted before the frame is added. The last location
	 * index is then taken from the shifted context index.
	 */
	public void addNewDataChartDockableFrame(int i, SureCallDockableFrame dockableFrame)
	{
		processCustomDataChartPanel(i, dockableFrame);
		int frameHeight = 150;

		// 150 pixels per panel; for example, a frame holding 3 chart panels docks at 450.
		dockableFrame.setDockedHeight(frameHeight*dockableFrame.getPanels().size());
		getDockingManager().addFrame(dockableFrame);
		setLastFrameLocationIndex(dockableFrame.getContext().getInitIndex());
	}

	/**
	 * For every configured frame, the Genome View panel is remembered, initialized with this
	 * panel, and given the wrapped auto-hide action. The cytoband panel is remembered and docked
	 * 10 pixels high. Every frame is added, and the last location index follows its init index.
	 */
	private void addDockableFrames()
	{
		for(SureCallDockableFrame dockableFrame : getFrameList())
		{
			Component panel = dockableFrame.getPanel();
			if(panel != null && panel instanceof GenomicViewChartPanel)
			{
				GenomicViewChartPanel gcp = (GenomicViewChartPanel)panel;
				setGenomicViewChartPanel(gcp);
				gcp.init(this);
				Action oldAction = dockableFrame.getAutohideAction();
				Action newAction = getCustomizedGenomeViewAutoHideAction(oldAction);
				dockableFrame.setAutohideAction(newAction);
			}
			else if(panel != null && panel instanceof CytoBandChooserPanel)
			{
				setCytobandPanel((CytoBandChooserPanel)panel);
				int frameHeight = 10;
				dockableFrame.setDockedHeight(frameHeight);
			}
			getDockingManager().addFrame(dockableFrame);
			setLastFrameLocationIndex(dockableFrame.getInitIndex());
		}

	}
	
	// Wraps the Genome View auto-hide action so the setting panels move between the CytoSetting frame and the auto-hide container
	private Action getCustomizedGenomeViewAutoHideAction(final Action autohideAction)
	{
		// The returned action runs the original action inside actionPerformed and passes every
		// other Action method straight through. Enabled state, values and listeners therefore stay
		// those of the original.
		return new Action()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					// A true flag here means the panel is leaving auto-hide state, so the setting
					// panels move into CytoSetting. Otherwise CytoSetting is emptied and hidden,
					// and the panels return to the auto-hide container.
					if(isDockedIn)
					{
						createCytoSettingDockFrame();
					}
					else
					{
						DockableFrame frame = getDockingManager().getFrame("CytoSetting");
						frame.getContentPane().removeAll();
						getDockingManager().hideFrame("CytoSetting");
						addAutoHideContainerPanels();
						getDockingManager().activateFrame("Genome View");
					}

					// The flag is flipped before the original action and the refresh, so
					// refreshDockingManager acts on the new state. Setting isAutoHideActionApplied
					// stops later refreshes from rebuilding the panels again.
					isDockedIn = !isDockedIn;
					isAutoHideActionApplied = true;
					autohideAction.actionPerformed(e);

					refreshDockingManager();

					// Recomputed because the refresh removes and re-adds frames.
					CytoSeqUtil.setNoOfPanels(getCustomDataChartPanelList().size());
				}

				@Override
				public void setEnabled(boolean b)
				{
					autohideAction.setEnabled(b);
				};

				@Override
				public void removePropertyChangeListener(PropertyChangeListener listener)
				{
					autohideAction.removePropertyChangeListener(listener);
				}

				@Override
				public void putValue(String key, Object value)
				{
					autohideAction.putValue(key, value);
				}

				@Override
				public boolean isEnabled()
				{
					return autohideAction.isEnabled();
				}

				@Override
				public Object getValue(String key)
				{
					return autohideAction.getValue(key);
				}

				@Override
				public void addPropertyChangeListener(PropertyChangeListener listener)
				{
					autohideAction.addPropertyChangeListener(listener);

				}
			};
	}

	/**
	 * Moves every component of the north auto-hide container into the CytoSetting frame's panel,
	 * after a spacer three times the frame's preferred width. The frame is then docked 2 pixels
	 * high, with its maximum height capped at that docked height.
	 */
	private void createCytoSettingDockFrame()
	{
		setMinimumSizeToComponents();
		AutoHideContainer autoHideContainer = getDockingManager().getAutoHideContainer(SwingConstants.NORTH);
		DockableFrame dockableFrame = getDockingManager().getFrame("CytoSetting");
		dockableFrame.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 0));
		JPanel panel = (JPanel)((SureCallDockableFrame)dockableFrame).getPanel();
		panel.setBackground(Color.WHITE);
		panel.removeAll(); // the spacer of the last call; the toolbars are in the auto-hide container here

		JPanel spacer = new JPanel();
		spacer.setPreferredSize(new Dimension(dockableFrame.getPreferredSize().width*3, 1));
		panel.add(spacer);

		// getComponents returns an array copy. Swing removes a component from its old parent when
		// it is added elsewhere, so looping over the copy stays stable while the container
		// empties.
		Component[] components = autoHideContainer.getComponents();
		for(Component component : components)
		{
			panel.add(component);
		}
		dockableFrame.getContentPane().removeAll();
		dockableFrame.getContentPane().add(panel);
		dockableFrame.setDockedHeight(2);
		dockableFrame.setMaximumSize(new Dimension((int)dockableFrame.getMaximumSize().getWidth(),dockableFrame.getDockedHeight()));
		getDockingManager().activateFrame("CytoSetting");
		autoHideContainer.removeAll();
	}

	/**
	 * The genomic view and cytoband panels must already be set by addDockableFrames. Every panel
	 * gets a minimum width of 1000.
	 */
	private void setMinimumSizeToComponents()
	{
		setMinimumSize(new Dimension(1000, 200));
		getGenomicViewChartPanel().setMinimumSize(new Dimension(1000, 0));
		getCytobandPanel().setMinimumSize(new Dimension(1000, 90));
		for(ChartPanel cpnl : getCustomDataChartPanelList())
		{
			cpnl.setMinimumSize(new Dimension(1000, 0));
		}
	}

	/**
	 * A frame with a non-empty panel list has each panel processed; otherwise its single panel is.
	 * Saved user settings are then applied to the frame. The init index is shifted by pos-1; for
	 * example, the third frame (pos 3) with init index 5 moves to 7.
	 */
	private void processCustomDataChartPanel(int pos, SureCallDockableFrame dockableFrame)
	{
		Component dataPanel = dockableFrame.getPanel();
		List<Component> panels = dockableFrame.getPanels();
		if(panels != null && panels.size() > 0)
		{
			for(int i=0; i<panels.size(); i++)
			{
				processEachPanel(panels.get(i));	
			}
		}
		else
		{
			processEachPanel(dataPanel); 
		}

		dockableFrame.setKey(dockableFrame.getKey());
		CytoSeqUtil.setFrameUserSettingsFromMap(dockableFrame);                 
		
		
		int mergeIndex = dockableFrame.getContext().getInitIndex();
		if(pos>1)
		{
			dockableFrame.getContext().setInitIndex(mergeIndex+(pos-1));
		}
	}

	/**
	 * Components that are not ChartPanels are skipped. Renderers are attached before the panel
	 * joins the custom list.
	 */
	private void processEachPanel(Component dataPanel)
	{
		if(dataPanel != null && dataPanel instanceof ChartPanel)
		{
			ChartPanel cpanel = (ChartPanel)dataPanel;
			setRenderersToChartPanel(cpanel);
			getCustomDataChartPanelList().add(cpanel);
		}
	}
	
	private void setRenderersToChartPanel(ChartPanel cpanel)
	{
		List<String> rendererData = CytoSeqUtil.getRendererDataListForPanel(cpanel);
	    cpanel = setChartPanelRenderers(cpanel, rendererData);
	}

	/**
	 * For every custom chart panel, the renderer names are looked up again and its renderers
	 * rebuilt, carrying over data providers by name. Every docking frame is revalidated and
	 * repainted after each panel.
	 */
	public void changeRendererForChartPanel(boolean isUnion)
	{
		for(ChartPanel cpanel : getCustomDataChartPanelList())
		{
			List<String> rendererData = CytoSeqUtil.getRendererDataListForPanel(cpanel);
			cpanel = setChartPanelRenderers(cpanel, rendererData);             
			       
			for(String key : getDockingManager().getAllFrameNames())
			{
				getDockingManager().getFrame(key).revalidate();
				getDockingManager().getFrame(key).repaint();
			}
		} 
	}

	/**
	 * Collects aberration renderers panel by panel, in custom-list order, and within a panel in
	 * its renderer map's iteration order.
	 */
	public ArrayList<AberrationDataRenderer> getAberrationRenderer()
	{
		ArrayList<AberrationDataRenderer> aberrationList = new ArrayList<AberrationDataRenderer>();
		for(int i=0; i<getCustomDataChartPanelList().size(); i++)
		{
			IDataRenderer renderer;
			AberrationDataRenderer abrnRenderer;
			for(Iterator<IDataRenderer> itor = getChartPanel()[i].getRenderer().values().iterator();itor.hasNext();)
			{
				renderer = itor.next();
				if(renderer instanceof AberrationDataRenderer)
				{
					abrnRenderer = (AberrationDataRenderer)renderer;
					aberrationList.add(abrnRenderer);
				}
			}
		}
		return aberrationList;         
	}
	
	/**
	 * Same walk as getAberrationRenderer, keeping only LOHRenderer instances.
	 */
	public ArrayList<LOHRenderer> getLOHRenderer()
	{
		ArrayList<LOHRenderer> lohList = new ArrayList<LOHRenderer>();
		for(int i=0; i<getCustomDataChartPanelList().size(); i++)
		{
			IDataRenderer renderer;
			LOHRenderer lohRenderer;
			for(Iterator<IDataRenderer> itor = getChartPanel()[i].getRenderer().values().iterator();itor.hasNext();)
			{
				renderer = itor.next();
				if(renderer instanceof LOHRenderer)
				{
					lohRenderer = (LOHRenderer)renderer;
					lohList.add(lohRenderer);
				}
			}
		}
		return lohList;
	}
	
	/**
	 * Each new path takes one of three routes. It is shown when display is requested, the file is
	 * not an analyzable-target file and the display list allows it. Otherwise it is shown when the
	 * display list allows it as an analyzable-target track. Otherwise it is listed only. The
	 * second route also sets isTrackShow to true for the rest of the batch. For example, with
	 * isTrackShow false and files [a.bed, s_analyzabletarget.bed], a.bed takes the list-only route
	 * unless the display list accepts it as an analyzable-target track, and the second file turns
	 * on frame creation.
	 */
	public void loadExtraTrackFiles(ArrayList<File> trackFileList, boolean isTrackShow)
	{
		ArrayList<String> trackDisplayListFiles = new ArrayList<String>();
		for(File trackFile : trackFileList)
		{
			String trackFilePath = trackFile.getAbsolutePath();
			if(!getTrackDockFrames().getTrackDisplayList().getListOfAllTracks().contains(trackFilePath)) // skip if the file already added from same location
			{
				if(isTrackShow && !isAnalyzableTargetFile(trackFile) && getTrackDockFrames().getTrackDisplayList().isTrackDisplay(trackFilePath))
				{
					getTrackDockFrames().getTrackDisplayList().addTrack(trackFilePath);
					trackDisplayListFiles.add(trackFilePath);  
				}
				else if(getTrackDockFrames().getTrackDisplayList().isAnalyzableTargetFileTrackDisplay(trackFilePath))
				{
					getTrackDockFrames().getTrackDisplayList().addTrack(trackFilePath);
					trackDisplayListFiles.add(trackFilePath);
					isTrackShow = true;
				}
				else
				{
					getTrackDockFrames().getTrackDisplayList().addTrackToAllTrackListOnly(trackFilePath);
				}
				// Every path not already listed is recorded in the user track list, whether or not
				// it is displayed.
				getTrackFilesList().add(trackFile);
			}
			else
			{
				System.err.println("Track file '"+trackFilePath+"' already added in TriageFrame");             
			}
		}
		if(isTrackShow)
		{
			// Frames are built only for the paths collected above. Each gets the next location
			// index, and files missing on disk are logged and skipped.
			for(int i=0;i<trackDisplayListFiles.size();i++)
			{
				File trackfile = new File(trackDisplayListFiles.get(i));
				if(trackfile.exists())
				{
					TrackFrame trackFrame = getTrackDockFrames().createTrackDockingFrame(trackfile, getNextFrameLocationIndex());

					if(trackFrame != null)
					{
						getDockingManager().addFrame(trackFrame);
					}
				}
				else
				{
					System.err.println("loadTrackFiles::: Track file not found\n"+trackfile);
				}
			}
		}
		this.refreshDockingManager();
	}
	
	private boolean isAnalyzableTargetFile(File trackFile)
	{
		// A substring match on the name, so "s1_analyzabletarget.bed.gz" also counts.
		if (trackFile.getName().contains("analyzabletarget.bed"))
		{
			return true;
		}

		return false;
	}

    
	/**
	 * Sends each displayed track frame a TrackCreationEvent carrying true, resets the track frame
	 * collection, removes every docking frame and removes the tracks. An exception is printed, and
	 * the steps after the failing one do not run.
	 */
	public void flushResources()
	{
		try
		{
			getTrackDockFrames().getAllDisplayedTrackDockFrames().stream().forEach((trackFrame)-> {
				if(trackFrame != null)
				{
					trackFrame.handleEvent(new TrackCreationEvent(Boolean.valueOf(true)));
				}
			});
			getTrackDockFrames().setTrackframeCollection(new ArrayList<TrackFrame>());
			getDockingManager().removeAllFrames();
			CytoSeqUtil.removeTracks();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void addTrackFrames()
	{
		// Each displayed track frame gets the next location index, so these frames follow the last
		// one added.
		Collection<TrackFrame> dockableFrameList = trackDockFrames.createAllDisplayedTrackDockFrames();
		for(TrackFrame dockableFrame : dockableFrameList)
		{
			dockableFrame.getContext().setInitIndex(getNextFrameLocationIndex());
			getDockingManager().addFrame(dockableFrame);
		}
	}

	/**
	 * The north container gets a trailing flow layout. Panels implementing ICytoSeqMainPanelAware
	 * are initialized with this panel, and the location setting and track menu panels are
	 * remembered for their getters. Adding a panel that sits in CytoSetting moves it back here.
	 */
	private void addAutoHideContainerPanels()
	{
		AutoHideContainer autoHideContainer = getDockingManager().getAutoHideContainer(SwingConstants.NORTH);
		autoHideContainer.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 0));
		for(JPanel panel : autoHideContainerPanelList)
		{
			if(panel instanceof ICytoSeqMainPanelAware)
			{
				((ICytoSeqMainPanelAware)panel).init(this);
			}
			
			if(panel instanceof LocationSettingPanel)
			{
				setLocationSettingPanel((LocationSettingPanel)panel);
			}
			if(panel instanceof TrackPaneMenu)
			{
				setTrackPaneMenu((TrackPaneMenu)panel);
			}
			autoHideContainer.add(panel);
		}
	}

	/**
	 * A copy of the current renderer map is taken before removeRenderersIfAny runs, so old
	 * renderers can still be found by name. For each name, the renderer bean is fetched and, when
	 * an old renderer had the same name, given its data provider. It is then bound to the panel.
	 * Entries whose bean is null are skipped, and the panel is notified once after all names.
	 */
	public ChartPanel setChartPanelRenderers(ChartPanel cpanel, List<String> dataList)
	{
		HashMap<String, IDataRenderer> oldRendererMap = new HashMap<String, IDataRenderer>();
		oldRendererMap.putAll(cpanel.getRenderer());		
		CytoSeqUtil.removeRenderersIfAny(cpanel);
		
		AbstractDataRenderer oldRenderer = null;
		for(String rendererData : dataList)
		{
			if(!oldRendererMap.isEmpty())
			{
				oldRenderer = (AbstractDataRenderer)oldRendererMap.get(rendererData);
			}
			AbstractDataRenderer renderer = (AbstractDataRenderer)getRenderer(rendererData);
			
			if(renderer != null && oldRenderer != null)
			{
				renderer.setDataProvider(oldRenderer.getDataProvider());
			}
			
			if(renderer != null)
			{
				renderer.setChartPanel(cpanel);
				cpanel.addRenderer(renderer, rendererData);
				
				// On custom data chart panels, LOH and aberration renderers gray out suppressed
				// intervals.
				if(cpanel instanceof CustomDataChartPanel)
				{
					for(IDataRenderer r : cpanel.getRenderer().values())
					{
						if(r!=null && r instanceof LOHRenderer || r instanceof AberrationDataRenderer)
						{
							((AbstractDataRenderer)r).setGrayOutSuppressIntervals(true);
						}
					}
				}
			}
		}
		cpanel.fireDataUpdated();
		return cpanel;
	}

	private IDataRenderer getRenderer(String renderer)
	{
		// Two lookups: the renderer name gives a bean name through dataRendererMap, and that bean
		// is fetched from cytoSeqContext.
		return (IDataRenderer)getCytoSeqContext().getBean(getDataRendererMap().get(renderer));
	}

	public LocationSettingPanel getLocationSettingPanel()
	{
		return locationSettingPanel;
	}

	public void setLocationSettingPanel(LocationSettingPanel locationSettingPanel)
	{
		this.locationSettingPanel = locationSettingPanel;
	}

	public TrackPaneMenu getTrackPaneMenu()
	{
		return trackPaneMenu;
	}

	public void setTrackPaneMenu(TrackPaneMenu trackPaneMenu)
	{
		this.trackPaneMenu = trackPaneMenu;
	}

	public void setFloatable(boolean isFloatable)
	{
		getDockingManager().setFloatable(isFloatable);
	}

	public void setProfileKey(String profile)
	{
		getDockingManager().setProfileKey(profile);
	}

	public void setShowWorkspace(boolean showWorkSpace)
	{
		getDockingManager().setShowWorkspace(showWorkSpace);
	}

	/**
	 * Only true has an effect; false leaves layout loading untouched.
	 */
	public void setBeginLoadLayoutData(boolean beginLoadLayout)
	{
		if(beginLoadLayout)
		{
			getDockingManager().beginLoadLayoutData();
		}
	}

	public void setInitSplitPriority(int splitPriority)
	{
		getDockingManager().setInitSplitPriority(splitPriority);
	}

	public void setInitNorthSplit(int initNorthSplit)
	{
		getDockingManager().setInitNorthSplit(initNorthSplit);
	}

	public void setProportionalSplits(boolean isProportionateSplit)
	{
		getDockingManager().setProportionalSplits(isProportionateSplit);
	}

	public void setShowDividerGripper(boolean isDividerGripperVisible)
	{
		getDockingManager().setShowDividerGripper(isDividerGripperVisible);
	}

	public void setWorkspaceAcceptDockableFrame(boolean isDockableFrameAccepted)
	{
		getDockingManager().getWorkspace().setAcceptDockableFrame(isDockableFrameAccepted);
	}

	public void setMainContainerBackground(Color color)
	{
		getDockingManager().getMainContainer().setBackground(color);
	}

	public ArrayList<SureCallDockableFrame> getFrameList()
	{
		return frameList;
	}

	public void setFrameList(ArrayList<SureCallDockableFrame> frameList)
	{
		this.frameList = frameList;
	}

	public ArrayList<ChartPanel> getAllChartPanelsList()
	{
		// Cached after the first build and rebuilt while null or empty. Call it only after init
		// has added the frames.
		if(allChartPanelsList == null || allChartPanelsList.size() == 0)
		{
			allChartPanelsList = createAllChartPanelList(new ArrayList<ChartPanel>());
		}
		return allChartPanelsList;
	}

	public void setAllChartPanelsList(ArrayList<ChartPanel> allChartPanelsList)
	{
		this.allChartPanelsList = allChartPanelsList;
	}

	public ArrayList<ChartPanel> getCustomDataChartPanelList()
	{
		if(customDataChartPanelList == null)
		{
			setCustomDataChartPanelList(new ArrayList<ChartPanel>());
		}
		return customDataChartPanelList;
	}

	public void setCustomDataChartPanelList(ArrayList<ChartPanel> customDataChartPanelList)
	{
		this.customDataChartPanelList = customDataChartPanelList;
	}

	public ArrayList<JPanel> getAutoHideContainerPanelList()
	{
		return autoHideContainerPanelList;
	}

	public void setAutoHideContainerPanelList(ArrayList<JPanel> autoHideContainerPanelList)
	{
		this.autoHideContainerPanelList = autoHideContainerPanelList;
	}

	public void setTrackFrameList(ArrayList<TrackFrame> trackFrameList)
	{
		this.trackFrameList = trackFrameList;
	}

	public ArrayList<SureCallDockableFrame> getDataChartFrameList()
	{
		return dataChartFrameList;
	}

	public void setDataChartFrameList(ArrayList<SureCallDockableFrame> dataChartFrameList)
	{
		this.dataChartFrameList = dataChartFrameList;
	}

	/**
	 * The location setting panel is set by addAutoHideContainerPanels, so this needs that to have
	 * run first.
	 */
	public JButton getNextFeatureButton()
	{
		return getLocationSettingPanel().getMoveGeneRightButton();
	}

	public JButton getPreviousFeatureButton()
	{
		return getLocationSettingPanel().getMoveGeneLeftButton();
	}

	/**
	 * Copies the custom chart panel list into an array in the same order, so index i matches the
	 * list's element i.
	 */
	public ChartPanel[] getChartPanel()
	{
		ChartPanel[] cpanel = new ChartPanel[getCustomDataChartPanelList().size()];
		for(int i=0;i<getCustomDataChartPanelList().size();i++)
		{
			cpanel[i] = getCustomDataChartPanelList().get(i);
		}
		return cpanel;
	}

	public void setTrackDockFrames(TrackDockableFrames trackDockFrames)
	{
		this.trackDockFrames = trackDockFrames;
	}

	public TrackDockableFrames getTrackDockFrames()
	{
		return trackDockFrames;
	}

	public CytoBandChooserPanel getCytobandPanel()
	{
		return cytobandPanel;
	}

	public void setCytobandPanel(CytoBandChooserPanel cytobandPanel)
	{
		this.cytobandPanel = cytobandPanel;
	}

	public GenomicViewChartPanel getGenomicViewChartPanel()
	{
		return genomicViewChartPanel;
	}

	public void setGenomicViewChartPanel(GenomicViewChartPanel genomicViewChartPanel)
	{
		this.genomicViewChartPanel = genomicViewChartPanel;
	}

	public void setLastFrameLocationIndex(int lastFrameLocationIndex) 
	{
		this.lastFrameLocationIndex = lastFrameLocationIndex;
	}

	public int getLastFrameLocationIndex()
	{
		return lastFrameLocationIndex;
	}
	
	/**
	 * Pre-increments the stored index; for example, with 4 stored it returns 5 and keeps 5.
	 */
	public int getNextFrameLocationIndex()
	{
		return ++lastFrameLocationIndex;
	}
	
	public HashMap<String, String> getDataRendererMap()
	{
		return dataRendererMap;
	}

	public void setDataRendererMap(HashMap<String, String> dataRendererMap)
	{
		this.dataRendererMap = dataRendererMap;
	}
	
	public ArrayList<File> getTrackFilesList()
	{
		if(trackFilesList == null)
		{
			trackFilesList = new ArrayList<File>();
		}
		return trackFilesList;
	}

	public void setTrackFilesList(ArrayList<File> trackFilesList)
	{
		this.trackFilesList = trackFilesList;		
	}

	/**
	 * Registers the files with the display list only when non-null. Frames for all displayed
	 * tracks are then created and the layout refreshed either way, so trackDockFrames must already
	 * be set.
	 */
	public void setSystemTrackFileList(ArrayList<File> sysTrackFileList)
	{
		this.systemTrackFileList = sysTrackFileList;
		if(systemTrackFileList != null)
		{
			getTrackDockFrames().getTrackDisplayList().addSystemTrackFileList(systemTrackFileList);
		}
		addTrackFrames();
		refreshDockingManager();		
	}
	
	public ArrayList<File> getSystemTrackFileList()
	{
		return systemTrackFileList;
	}	
	
	/**
	 * Starts from the frame size map and adds the track frame settings and preferences, both
	 * passed through CytoSeqUtil's serialized-object filters. isDockedIn is stored under
	 * GENOME_VIEW_STATE, the key init reads back.
	 */
	public HashMap<Object, Object> getUserSettingsMap() 
    {
		HashMap<Object, Object> userSettingsMap = CytoSeqUtil.getTrackFrameSizeDetailsMap();
		HashMap<Object, Object> trackFrameSettingsMap = CytoSeqUtil.getOnlySerializedObjectsMap(CytoSeqUtil.getTrackFrameSettingsMap(getTrackDockFrames().getTrackframeCollection()));
      userSettingsMap.put("Track Frame Settings", trackFrameSettingsMap);
      userSettingsMap.put("PREFERENCES", CytoSeqUtil.getOnlySerializedObjectsMapStr(Preferences.getPreferences().getPreferencesMap()));
      userSettingsMap.put("GENOME_VIEW_STATE", isDockedIn);
      return userSettingsMap;
    }
	
	/**
	 * The index counts into the custom chart panel list, as in getChartPanel.
	 */
	public HashMap<String, IDataRenderer> getRendererOfChartPanel(int i) 
	{
		return getChartPanel()[i].getRenderer(); 
	}

	public boolean isLoaded()
	{
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded)
	{
		this.isLoaded = isLoaded;
	}
	
	/**
	 * The dialog is built and initialized on the first call; later calls refresh it with the
	 * caller flag.
	 */
	public DataPanelConfigurationDialog callPreferenceSettingDialog(boolean isTrackFrameCaller)
	{
		if(getPreferenceSettingDialog() == null)
		{
			setPreferenceSettingDialog(new DataPanelConfigurationDialog("Preference Settings", this));
			getPreferenceSettingDialog().init(isTrackFrameCaller);
		}
		else
		{
			getPreferenceSettingDialog().refreshAll(isTrackFrameCaller);
		}
		
		return getPreferenceSettingDialog();
	}

	public DataPanelConfigurationDialog getPreferenceSettingDialog()
	{
		return preferenceSettingDialog;
	}

	public void setPreferenceSettingDialog(DataPanelConfigurationDialog preferenceSettingDialog)
	{
		this.preferenceSettingDialog = preferenceSettingDialog;
	}

	public void setCurrentTableModel(AbstractTableModel currentTableModel)
	{
		this.currentTableModel = currentTableModel;
	}
	public void setCurrentTable(JTable currentTable)
	{
		this.currentTable = currentTable;
	}
	public JTable getCurrentTable()
	{
		return currentTable;
	}
	public AbstractTableModel getCurrentTableModel()
	{
		return currentTableModel;
	}

	public void setJobArguments(JobArguments jobArguments)
	{
		this.jobArguments = jobArguments;
	}
	
	public JobArguments getJobArguments() 
	{
		return jobArguments;
	}

	public BookmarkMenuButton getBookmarkMenu()
	{
		return bookmarkMenu;
	}

	public void setBookmarkMenu(BookmarkMenuButton bookmarkMenu)
	{
		this.bookmarkMenu = bookmarkMenu;
	}

	public ClassPathXmlApplicationContext getCytoSeqContext()
	{
		return cytoSeqContext;
	}

	public void setCytoSeqContext(ClassPathXmlApplicationContext ctxCytoseq)
	{
		this.cytoSeqContext = ctxCytoseq;
	}
	public String getAnalysisType()
	{
		return analysisType;
	}

	public void setAnalysisType(String analysisType)
	{
		this.analysisType = analysisType;
	}
	
	public boolean isAIO()
	{
	  // True only for a non-null analysis type equal to "AIO", ignoring case.
	  return (getAnalysisType()!=null && "AIO".equalsIgnoreCase(getAnalysisType()));	  
	}
}
