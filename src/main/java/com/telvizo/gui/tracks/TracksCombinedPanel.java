/*
 * Lays out the displayed track frames in one vertical panel inside a docking frame, one grid row
 * each, with a hover button that expands or collapses a row. createUI asks TrackDockableFrames for
 * the displayed frames, forces non-expanded tracks into squish mode, and sums each row's height
 * into panelHeight. That sum becomes the docking frame's docked height. Clicking a row's button
 * flips its stored state in mapExpanded, switches the tracks between squish and standard drawing,
 * and moves panelHeight by the difference between the two row heights. reDrawUI rebuilds
 * everything while keeping mapExpanded.
 */
package com.telvizo.gui.tracks;

import com.telvizo.gui.components.SureCallComponentListener;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.docking.DockableFrame;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import savant.api.adapter.TrackAdapter;
import savant.util.DrawingMode;
import savant.view.tracks.Track;

/**
 * This panel combines all the tracks (GUI represent by TrackFrame) into one docking panel
 *
 */
public class TracksCombinedPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	//Hold 'track name' and their current state
	private LinkedHashMap<String, Boolean> mapExpanded = new LinkedHashMap<String, Boolean>(); 	
	//Icon for UI
	private ImageIcon expandIcon = CytoSeqUtil.getImageIcon("expand.png");
	private ImageIcon collapseIcon = CytoSeqUtil.getImageIcon("collapse.png");	
	/**
	 * Row heights used for the docked-height sum: each collapsed row adds 30 and each expanded row
	 * 85, so three rows with one expanded give 30+30+85 = 145.
	 */
	private Dimension collapsedDim = new Dimension(100, 30);
	private Dimension expandedDim = new Dimension(100, 85);
	private Dimension minDim = new Dimension(100, 20);
	
	private TrackDockableFrames tracksDockFrame;
	private DockableFrame combinedFrame; //dockable frame that contain panel
	
	/**
	 * Reset to zero on every rebuild, then changed by 55 (85 minus 30) on each accepted toggle.
	 */
	int panelHeight = 0;//total height of panel
	
	/**
	 * Builds the UI at once, so the tracks object must already have its display list and
	 * combinedFrame must be non-null.
	 */
	public TracksCombinedPanel(TrackDockableFrames tracksDockFrame, DockableFrame combinedFrame) {

		setOpaque(false);
        setLayout(new GridBagLayout());
		this.tracksDockFrame = tracksDockFrame;
		this.combinedFrame = combinedFrame;
		createUI();
	}
	
	/**
	 * Redraw UI of panel
	 * @param combinedFrame 
	 */
	public void reDrawUI(DockableFrame combinedFrame){
		// A null argument keeps the current frame; a different non-null one replaces it.
		if(this.combinedFrame==null || (combinedFrame!= null && !combinedFrame.equals(this.combinedFrame))){
			this.combinedFrame = combinedFrame;
		}
		// Clearing and rebuilding keeps expand states, since they live in the mapExpanded field.
		removeAll();
		createUI();
		repaint();
	}
	

	/**
	 * Create UI
	 */
	private void createUI(){
		
		//1.Get display tracks
		GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0);
				
		List<TrackFrame> tracksDocks = tracksDockFrame.getAllDisplayedTrackDockFrames();
		int gridy = 0;
		panelHeight = 0;
		int updatedGridy = addInPanel(constraints, tracksDocks,gridy);
		System.out.println(updatedGridy);
		combinedFrame.setDockedHeight(panelHeight);//Set the panel height
	}
		
	/**
	 * Returns the next free grid row.
	 */
	private int addInPanel(GridBagConstraints constraints,List<TrackFrame> tracksDocks, int gridy) {
		if(tracksDocks!= null){
			for(int i=0;i<tracksDocks.size();i++){					
				TrackFrame trackFrame = tracksDocks.get(i);
				// Frames are reused across rebuilds, so the listener is added only when none is
				// present, to avoid stacking copies.
				if (!Arrays.stream(trackFrame.getComponentListeners()).anyMatch(l -> l instanceof SureCallComponentListener)) {
					trackFrame.addComponentListener(new SureCallComponentListener());
				}
				
				Track[] ts = trackFrame.getTracks();
				if(ts==null || ts.length == 0){
					//No tracks yet, so force the frame to redraw
					trackFrame.forceRedraw();
				}
				
				// A row counts as expanded if any of its tracks is stored as expanded; every other
				// track is put into squish mode. A frame that still has no tracks gets the
				// collapsed height.
				boolean hasExpanded = false;
				for (Track t : trackFrame.getTracks()) {
					Boolean expanded = mapExpanded.get(t.getName());
					if (expanded != null && expanded.booleanValue()) {
						hasExpanded = true;
					} else {
						changeTrackDrawingMode(t, CytoSeqUtil.TRACK_SQUISH_DRAWING_MODE);
					}
				}

				panelHeight +=(hasExpanded? expandedDim.height:collapsedDim.height);
				constraints.gridy = gridy;
				add(expanderPanel(trackFrame), constraints);
				gridy++;				
			}
		}
		return gridy;
	}
	
	/**
	 * Button and content share grid cell (0,0); the button does not fill and sits in the top-left
	 * corner over the track.
	 */
	public JPanel expanderPanel(TrackFrame trackFrame) {

		JButton btn = new JButton();
		btn.setContentAreaFilled(false);
		btn.setName(trackFrame.getName());

		btn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent evt) {
				super.mouseEntered(evt);
				// setCursor here is the panel's, so the whole panel shows the hand cursor.
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
				Track[] ts = trackFrame.getTracks();
				// The icon shows what a click would do: collapse when the first track is expanded,
				// expand otherwise.
				Boolean expanded = ts.length > 0 ? mapExpanded.get(ts[0].getName()) : null;
				if (expanded != null && (boolean)expanded) {
					btn.setIcon(collapseIcon);
				} else {
					btn.setIcon(expandIcon);
				}
				((JPanel) btn.getParent()).setBorder(new LineBorder(Color.gray));
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				super.mouseExited(evt);
				setCursor(java.awt.Cursor.getDefaultCursor());
				btn.setIcon(null);
				((JPanel) btn.getParent()).setBorder(null);
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				super.mouseReleased(evt);
				if (trackFrame.getTracks().length == 0) {
					return; // the track is not loaded yet: nothing to expand or collapse
				}
				// State is read and written under the first track's name only.
				Boolean storedExpanded = mapExpanded.get(trackFrame.getTracks()[0].getName());
				boolean wasExpanded = (storedExpanded != null && (boolean)storedExpanded);
				btn.setIcon(wasExpanded ? expandIcon : collapseIcon);
				trackFrame.getContentPane().setPreferredSize(wasExpanded ? collapsedDim : expandedDim);
				mapExpanded.put(trackFrame.getTracks()[0].getName(), !wasExpanded);//update value in map
					// Collapsing asks for squish and expanding for standard; the height changes
					// only if at least one track accepted the mode. For example, 145 becomes 90 on
					// collapsing the one expanded row.
					boolean madeValidStateChange = changeTrackDrawingMode(trackFrame, wasExpanded ? CytoSeqUtil.TRACK_SQUISH_DRAWING_MODE : CytoSeqUtil.TRACK_STANDARD_DRAWING_MODE);
					if (madeValidStateChange) {
						int diff = expandedDim.height - collapsedDim.height;
						if (wasExpanded) {
							panelHeight -= diff;
						} else {
							panelHeight += diff;
						}
						combinedFrame.setDockedHeight(panelHeight);// Set new height
					}
				// Forces the graph pane to render again in the new mode rather than reuse its last
				// image.
				trackFrame.getGraphPane().setRenderForced();
				trackFrame.getGraphPane().repaint();
			}
		});

		Container con = trackFrame.getContentPane();
		Track[] ts = trackFrame.getTracks();
		Boolean expanded = ts.length > 0 ? mapExpanded.get(ts[0].getName()) : null;
		// Initial content size follows the stored state, so rebuilt rows keep their expanded size.
		con.setPreferredSize(expanded != null && expanded ? expandedDim : collapsedDim);
		con.setMinimumSize(minDim);
		JPanel p = new JPanel(new GridBagLayout());
		p.add(btn, new GridBagConstraints(0, 0, 1, 1, 0, .0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		p.add(con, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		return p;
	}	
	
	/**
	 * Change track drawing mode, return true if it was able to change to desired mode
	 * e.g. track can be squished but some track can't 
	 * @param trackOrFrame a TrackAdapter or a TrackFrame
	 * @param drawingMode
	 * @return true if at least one track changed its drawing mode
	 */
	public boolean changeTrackDrawingMode(Object trackOrFrame, DrawingMode drawingMode) {
		// Any object that is neither a TrackAdapter nor a TrackFrame returns false, and a track
		// whose valid modes lack the requested mode is skipped.
		boolean madeValidStateChange = false;
		if (trackOrFrame instanceof TrackAdapter) {
			TrackAdapter track = (TrackAdapter) trackOrFrame;
			if (Arrays.asList(track.getValidDrawingModes()).contains(drawingMode)) {
				track.setDrawingMode(drawingMode);
				madeValidStateChange |= true;
			}
		} else if (trackOrFrame instanceof TrackFrame) {
			TrackFrame trackFrame = (TrackFrame) trackOrFrame;
			for(Track t : trackFrame.getTracks()) {
				if (Arrays.asList(t.getValidDrawingModes()).contains(drawingMode)) {
					t.setDrawingMode(drawingMode);
					madeValidStateChange |= true;
				}
			}
		}
		return madeValidStateChange;
	}

}
