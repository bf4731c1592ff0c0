/*
 * Builds the popup for a selected chart region: a RegionPanel sits on top and a call-link button
 * sits below it. setRegionInterval refreshes the panel and switches the button text according to
 * the edit-call flag copied from the selector. Every show goes through one private method that
 * clamps x to zero, remembers the requested position and draws the popup 10 pixels lower. The
 * remembered position lets the no-argument showPopup reopen the popup in the same place. Closing
 * moves the popup off screen instead of hiding it.
 */
package com.telvizo.gui.util;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.datapanels.listner.AddCallLinkListener;
import com.telvizo.gui.datapanels.renderer.RegionSelector;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * This class is responsible for creating the popup for the rectangular regions available on the chart.
 */
public class RegionPopup extends JidePopup {

    /**
     * Vertical pixel offset added to every requested y so the popup opens just below the click
     * point.
     */
    private static final int          DIFFERENCE_IN_POPUP_CLICK = 10;
    private final RegionSelector      regionSelector;
    private int                       prevPopupX;
    private int                       prevPopupY;

    private static final long         serialVersionUID          = 1L;

    private RegionPanel               regionPanel;

    /**
     * Copied from the selector in the constructor; it is unboxed in setRegionInterval, so it must
     * be non-null by then.
     */
    private Boolean                   editCall;

    private AddCallLinkListener       addEditCallLinkListener;

    /**
     * @param rectangle
     */
    public void setRegionInterval(SCRectangularRegionMarker rectangle){
        // Relies on the constructor having already created both the region panel and the link
        // listener.
        this.getRegionPanel().setRegionInterval(rectangle);
        if(isEditCall()){
            // The button text switches between two messages; 152054 is also the add-call action
            // the link panel is built with.
            this.getAddEditCallLinkListener().getAddCallLinkButton().setText(Messages.getMessage(152055));
        }else{
            this.getAddEditCallLinkListener().getAddCallLinkButton().setText(Messages.getMessage(152054));
        }
    }

    public RegionPopup(RegionSelector region, SCRectangularRegionMarker interval){
        this.setBackground(RegionSelector.REGION_POPUP_BACK_COLOR);
        this.regionSelector = region;
        this.setEditCall(region.isEditCall());
        // The popup is placed only through showPopup coordinates, never by dragging.
        this.setMovable(false);
        final JPanel subPanel = new JPanel(new BorderLayout());
        subPanel.setBackground(RegionSelector.REGION_POPUP_BACK_COLOR);
        subPanel.add(createRegionPanel(interval), BorderLayout.PAGE_START);
        subPanel.add(createAddEditLinkPanel(), BorderLayout.PAGE_END);
        this.getContentPane().add(subPanel);
        // The preferred size of 190 by 100 pixels is also what RubberbandSelector converts into
        // chart units to decide which side of the pointer to show on.
        this.setPreferredPopupSize(new Dimension(190, 100));
        this.repaint();
        this.setResizable(false);
    }

    private RegionPanel createRegionPanel(SCRectangularRegionMarker interval){
        this.setRegionPanel(new RegionPanel(regionSelector, interval));
        return this.getRegionPanel();
    }

    @Override
    public void showPopup(int x, int y){
        // Public calls are never closing calls, so a negative x is clamped.
        showPopup(x, y, false);
    }

    @Override
    public void showPopup(){
        // Reopens at the last recorded coordinates, which are (0, 0) before any earlier show.
        showPopup(prevPopupX, prevPopupY);
    }

    /**
     * @param x
     * @param y
     * @param isClosing
     */
    private void showPopup(int x, int y, boolean isClosing){

        // For example, x = -30 becomes 0; closing calls skip this clamp so they can push the popup
        // off screen.
        if(!isClosing && x < 0 ){
            x = 0;
        }

        // Stored before the 10-pixel offset is added. Closing records its off-screen coordinates
        // too, so a later showPopup() reuses y = -100 with x clamped to 0.
        prevPopupX = x;
        prevPopupY = y;

        super.showPopup(x, y + DIFFERENCE_IN_POPUP_CLICK);
    }

    private JPanel createAddEditLinkPanel(){
        final String addCallAction = Messages.getMessage(152054);
        final JPanel addPanel = new JPanel(new FlowLayout());
        addPanel.setBackground(RegionSelector.REGION_POPUP_BACK_COLOR);
        // The listener works on the selector's renderer, and its button is the one whose text
        // setRegionInterval switches.
        this.setAddEditCallLinkListener(new AddCallLinkListener(regionSelector.getAbstractDataRenderer()));
        this.getAddEditCallLinkListener().setAddCallAction(addCallAction);
        addPanel.add(getAddEditCallLinkListener().getAddCallLinkButton());
        return addPanel;
    }

    /**
     * @return the addEditCallLinkListener
     */
    public AddCallLinkListener getAddEditCallLinkListener(){
        return addEditCallLinkListener;
    }

    /**
     * @param addEditCallLinkListener the addEditCallLinkListener to set
     */
    public void setAddEditCallLinkListener(AddCallLinkListener addEditCallLinkListener){
        this.addEditCallLinkListener = addEditCallLinkListener;
    }

    /**
     * @return the regionPanel
     */
    public RegionPanel getRegionPanel(){
        return regionPanel;
    }

    /**
     * @param regionPanel the regionPanel to set
     */
    public void setRegionPanel(RegionPanel regionPanel){
        this.regionPanel = regionPanel;
    }

    /**
     * Moves the popup off screen to hide it.
     */
    public void closeRegionPopup(){
        try{
            if(this.isPopupVisible()){
                // With a width of 190 this gives x = -195, placing the whole popup left of the
                // screen origin.
                showPopup(-this.getWidth() - 5, -100, true);
            }
        }catch (Exception ex){
            // If measuring or showing throws, fixed off-screen coordinates are used instead.
            System.err.println(ex);
            // fail over
            showPopup(-200, -100, true);
        }
    }

    /**
     * @param editCall the editCall to set
     */
    public void setEditCall(Boolean editCall){
        this.editCall = editCall;
    }

    /**
     * @return the editCall
     */
    public Boolean isEditCall(){
        return editCall;
    }

}
