/*
 * Stacks three parts in one GridBag column: a rotated cytoband view for the current chromosome,
 * its scale panel when it has one, and an optional legend chart. The band's mouse listener is also
 * attached to the legend chart, so mouse actions on the legend reach the band. The panel then
 * follows GenomicLocationController. When start, stop and chromosome are unchanged, an update only
 * repaints the scale; otherwise it redraws the band's rectangle and, if needed, its chromosome.
 */
package com.telvizo.gui.cytoband;

import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.gui.util.IConstants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

public class CytoBandChooserPanel extends JPanel implements GenomicLocationListener
{
	  private static final long serialVersionUID = 9155371407469278467L;
	  GenomicLocationController glc = GenomicLocationController.getInstance();	
	  protected CytoBandForTracks band;         
          private CytoBandLegendPanel legendPanel;
             
	   public CytoBandChooserPanel(CytoBandLegendPanel legendPanel) { 
              this.setLegendPanel(legendPanel);
              createUI();
          }
                   
    public void createUI(){
               
	       GenomeBuild.setBuild(null);

         
  // The band is built from the controller's location at construction time. Later changes arrive
  // through genomicLocationUpdate.
  this.setCytoBand(new CytoBandForTracks(false, glc.getChrName(), 
                       glc.getStart(), 
                       glc.getStop()));
    this.getCytoBand().setViewRotated(true);
    
   
    setLayout(new GridBagLayout());
    setBackground(IConstants.BACKGROUND_COLOR);       
    setOpaque(false); // the background is translucent: an opaque panel would leave stale pixels behind
    // adding the chromosome map  
    this.add(getCytoBand(), 
                      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                                             GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                                             new Insets(0, 20, 0, 0), 0, 0));
        
     if(getCytoBand().getScalePanel()!=null){                                                  
     this.add(getCytoBand().getScalePanel(),     
                      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, 
                                             GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                                             new Insets(6, 0, 0, 0), 0, 0));
    }
   
  // One listener instance receives the legend chart's click, motion and wheel events.
  MouseInputAdapter mi = getCytoBand().makeMouseListener();
  
 
  if(getLegendPanel()!=null){
      getLegendPanel().getChart().addMouseListener(mi);
      getLegendPanel().getChart().addMouseMotionListener(mi);
      getLegendPanel().getChart().addMouseWheelListener(mi);
      // Preferred and minimum width are fixed at 1000 pixels, and the height comes from
      // CytoSeqUtil.
      getLegendPanel().setPreferredSize(new Dimension(1000, CytoSeqUtil.CYTO_LEGEND_PANEL_HEIGHT));
      getLegendPanel().setMinimumSize(new Dimension(1000, CytoSeqUtil.CYTO_LEGEND_PANEL_HEIGHT));
      add(getLegendPanel(), 
              new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, 
                                             GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                                             new Insets(0, 20, 0, 0), 0, 0));
  }
  



  
         
  glc.addGenomicLocationListener(this);
  // Registering first means no later change is missed. This immediate call brings the band up to
  // date if the location moved while the UI was being built.
  genomicLocationUpdate();
 }
 
private void setCytoBand(CytoBandForTracks cytoBand) {
     band = cytoBand;
}
public CytoBandForTracks getCytoBand() {
     return band;
}
       
/**
 * Returns this panel itself, not a separate scale component.
 */
public JPanel getBandScale() {
         return this;
      }
       
@Override
public void genomicLocationUpdate() {
     int start = glc.getStart();
     int stop = glc.getStop();
     
     // The band's rectangle bounds are cast to int before comparing. For example, a stored start
     // of 1000.7 matches a start of 1000 and counts as unchanged. Chromosome names are compared
     // ignoring case.
     if(start==(int)band.getRectStart() &&
               stop==(int)band.getRectEnd() && band.getChrName().equalsIgnoreCase(GenomicLocationController.getInstance().getChrName()))
     {    
          if(band.getScalePanel()!=null){
              band.getScalePanel().repaint();
          }
     } else {
         band.setRectStart(start);
         band.setRectEnd(stop);
         // Chromosome info is reloaded only when the name differs, so moving within a chromosome
         // just moves the rectangle.
         if(!band.getChrName().equalsIgnoreCase(GenomicLocationController.getInstance().getChrName())){
            band.setChrInfo(GenomicLocationController.getInstance().getChrName());
         }
         band.drawRectForRange(start, stop);
         band.repaint();
     }
}



@Override
public String getGroupKey() {
     return "CYTO_BAND_GROUP";
}

public CytoBandLegendPanel getLegendPanel() {
    return legendPanel;
}

public void setLegendPanel(CytoBandLegendPanel legendPanel) {
    this.legendPanel = legendPanel;
}

}
