/*
 * Draws the genes held by a SureCallGeneProvider into an offscreen image sized to a chart, for the
 * genomic and chromosome views. showDataOnChart stores the visible window, works out pixels per
 * base, has the provider load the track, then calls renderPackMode. renderPackMode packs the
 * provider's records into rows so that names do not collide, and calls renderGene for each record.
 * renderGene draws the gene and records each exon's shape in the map taken from the provider at
 * construction. The finished image is read back through getImage, and showData repeats the last
 * draw using the stored window.
 */
package com.telvizo.gui.datapanels.renderer;

import com.telvizo.gui.datapanels.dataprovider.IDataProvider;
import com.telvizo.gui.datapanels.dataprovider.SureCallGeneProvider;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.chart.Chart;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JMenuItem;

import savant.api.data.Block;
import savant.api.data.Interval;
import savant.api.data.IntervalRecord;
import savant.api.data.Record;
import savant.api.data.RichIntervalRecord;
import savant.api.data.Strand;
import savant.exception.RenderingException;
import savant.settings.BrowserSettings;
import savant.util.ColourKey;
import savant.util.ColourScheme;
import savant.util.DrawingInstruction;
import savant.util.IntervalPacker;
import savant.util.StuffedIntervalRecord;
import savant.view.tracks.TrackRendererUtil;

/**
 * This class takes a dataProvider like SureCallGeneProvider {@link SureCallGeneProvider} get/set the data to be 
 * rendered on the genomic as well as chromosome view 
 */
public class SurecallGeneRenderer extends AbstractDataRenderer  {

    /**
     * Pixels per base for the current window; it is recomputed on every draw.
     */
    double unitWidth ;
    double unitHeight = 18;
    /**
     * Subtracted from every y coordinate; it stays 0 unless changed by a subclass or a caller in
     * the package.
     */
    int offset=0;
    int start;
    int stop;
    Chart chart;
    private String chr;
    private BufferedImage image;
    private Font labelFont;
    private int  numberOfIntervals;
    private int height = 50;
    private int padding = 20;
    /**
     * Maps each drawn gene record to its exon shapes keyed by exon number; it is cleared at the
     * start of each packed render.
     */
    protected Map<Record, Map<Integer, Shape>> exonMapList;
    
    /**
     * calls the super class {@link AbstractDataRenderer} 
     * 
     * @param provider SureCallGeneProvider
     */
    public SurecallGeneRenderer(IDataProvider provider) {
    	super(provider);
    	// The provider must be a SureCallGeneProvider; any other type fails here with a
    	// ClassCastException.
    	exonMapList = ((SureCallGeneProvider)provider).getExonMapList();
	}
    

	@Override
	public void showDataOnChart(Chart chart,String chr,int start, int stop) {
		// The window is stored before the GENOME_SHOW check, so showData and transformXPos use it
		// even when nothing is drawn.
		this.chr = chr;
		this.chart = chart;
		this.start = start;
		this.stop = stop;
		this.setNumberOfIntervals(0);
		// 18 pixels of width are reserved; for example, a chart 1018 wide showing bases 1001 to
		// 2000 gives 1000 / 1000 = 1 pixel per base.
		unitWidth  = (double) (chart.getWidth()-18)
				/ (stop - start + 1);
        // When genes are switched off, the method returns without redrawing, so the previously set
        // image is left in place.
        if (Preferences.getPreferences().getPreferenceFor("GENOME_SHOW") != null && ! (boolean)Preferences.getPreferences().getPreferenceFor("GENOME_SHOW"))
            return;
        
        SureCallGeneProvider grp = (SureCallGeneProvider)dataProvider;
        grp.setGeneHeightOffset(50);
		// The returned track is ignored; renderPackMode later reads the data and drawing
		// instructions from the provider.
		grp.getTrack(chr, start, stop);
        try {
			if(chart.getGraphics()!=null && grp.getInstructions()!=null){
			    // 50 pixels are left free below the image. The height is clamped to 1 because
			    // BufferedImage rejects sizes of zero or less.
			    height = chart.getHeight() - 50;
			    if(height <= 0){
			        height = 1;
			    }
			    BufferedImage image = new BufferedImage(Math.max(1, chart.getWidth()- padding),height,BufferedImage.TYPE_INT_ARGB);
	            Graphics2D g = image.createGraphics();
	            // Src makes drawn pixels, alpha included, replace the transparent background
	            // instead of blending with it.
	            g.setComposite(AlphaComposite.Src);
	            renderPackMode(g);
	            g.dispose();
	            setImage(image);
			}
		} catch (RenderingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ArrayList<JMenuItem> setUpPopupMenu() {
		return null;
	}	
	
    private void renderPackMode(final Graphics2D g) throws RenderingException{
    	// The map is cleared so that only genes from this draw keep exon shapes.
    	exonMapList.clear();
        final ColourScheme scheme = (ColourScheme) ((SureCallGeneProvider)dataProvider).getInstructions().get(DrawingInstruction.COLOUR_SCHEME);
        
        FontMetrics metrics = g.getFontMetrics();
        List<StuffedIntervalRecord> data = new ArrayList<StuffedIntervalRecord>();
        SureCallGeneProvider geneProvider =  ((SureCallGeneProvider)dataProvider);
        for(int i=0;geneProvider.getData()!=null && i<geneProvider.getData().size();i++){
        	RichIntervalRecord record = (RichIntervalRecord) geneProvider.getData().get(i);
        	int buffer = 0;
        	if (record.getName() != null) {
        		// The name's width plus 5 pixels is turned into bases and truncated. For example,
        		// a 45 pixel name at 0.5 pixels per base gives 100 bases of padding for packing.
        		buffer = (int) ((5 + metrics.stringWidth(record.getName())) / unitWidth);
        	}
        	data.add(new StuffedIntervalRecord(record, buffer, 0));
        }
        // The padded records are packed and then unwrapped back to the original records. Each
        // inner list is drawn as one row, and its list index is used as the row number.
        List<List<IntervalRecord>> packedData = StuffedIntervalRecord.getOriginalIntervals(new IntervalPacker(data).pack(2));
        // set the number of intervals
        packedData.stream().forEach(new Consumer<List<IntervalRecord>>() {

			@Override
			public void accept(List<IntervalRecord> t) {
				// The count adds up records across all rows; renderGene compares it with a
				// property limit to decide on labels.
				setNumberOfIntervals(getNumberOfIntervals() +  t.size());
			}});
        
        for (int i = 0; i < packedData.size(); i++) {
            for (IntervalRecord r : packedData.get(i)) {
                Interval interval = r.getInterval();
                renderGene(g, scheme, (RichIntervalRecord)r, interval, i);
            }
        }
    }
    
    private void renderGene(Graphics2D g, ColourScheme scheme, RichIntervalRecord currentGene, Interval interval, int row){
    	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	unitWidth  = (double) (chart.getWidth()-18)
				/ (stop - start + 1);
        g.setFont(BrowserSettings.getTrackFont());
        Color fillColour = TrackRendererUtil.getFillColor(scheme, currentGene, ((SureCallGeneProvider)this.dataProvider).getInstructions());
        Color lineColour = scheme.getColor(ColourKey.INTERVAL_LINE);
        Color fontColour = scheme.getColor(ColourKey.INTERVAL_TEXT);
        double x = transformXPos(interval.getStart());
        boolean drewInsertion = false;
        
        // A zero-length interval is drawn as an insertion marker, with no blocks. x is moved half
        // a base left before the label is drawn.
        if (interval.getLength() == 0) {
            // This is an insertion point.
            TrackRendererUtil.drawInsertion(g, transformXPos(interval.getStart()), transformYPos(0) - (double)(row + 1) * unitHeight - this.offset, unitWidth, unitHeight, scheme);
            x -= unitWidth * 0.5;
            drewInsertion = true;
        }        
        String name = currentGene.getName();
        if ((Boolean) ((SureCallGeneProvider)this.dataProvider).getInstructions().get(DrawingInstruction.ALTERNATE_NAME)) {
            name = currentGene.getAlternateName();
        }
        int thickStart = currentGene.getThickStart();
        int thickEnd = currentGene.getThickEnd();
        // An empty or inverted thick region is marked as -1 at both ends; otherwise thickEnd is
        // advanced one base before both ends are turned into pixels.
        if (thickStart >= thickEnd) {
        	thickStart = thickEnd = -1;
        } else {
            thickEnd++;
        }
        double thickStartX = this.transformXPos(thickStart);
        double thickEndX = this.transformXPos(thickEnd);
        if(!drewInsertion){
	        // Vertical centre of the row, counted up from the bottom. For example, height 100, row
	        // 1: 100 - 18 - 9 = 73.
	        double y = (double)height - unitHeight * (double)row - unitHeight / 2 - this.offset;
	        
	        // draw the blocks and record the shape of each exon
	        Area exons = new Area();
	        
	        List<Block> blocks = currentGene.getBlocks();
	        
	        double leftEdge = this.transformXPos(interval.getStart());
	        
	        // if no blocks, then it's a single long block
	        if (blocks == null) {
	            blocks = new ArrayList<Block>();
	            // A gene without blocks is treated as one block covering its whole length.
	            blocks.add(Block.valueOf(0, interval.getLength()));
	        }

	        // Block positions are relative to the gene's own start, not the start of the view.
	        // Exons are numbered upwards on the forward strand and downwards otherwise.
	        int blockNumber = 0;
	        if (currentGene.getStrand() == Strand.FORWARD) {
	            blockNumber = 1;
	        } else {
	            blockNumber = blocks.size();
	        }

	        Map<Integer, Shape> exonMap = new HashMap<Integer, Shape>();
	        for (Block b : blocks) {
	        	// The drawing is clipped on the left at pixel 0, and the previous block's right
	        	// edge is used as the start of the connecting line.
	        	double lastStart = Math.max(leftEdge, 0.0);
	            int exonStart = interval.getStart() + b.getPosition();
	            int exonEnd = exonStart + b.getSize();
	            double startX = transformXPos(exonStart);
	            double startY = height - (unitHeight * (row + 1)) - this.offset;
	            double lastEnd = Math.min(startX, chart.getWidth());
	            // The helper returns the width it drew, which becomes the left edge for the next
	            // block.
	            leftEdge = startX + TrackRendererUtil.drawShapeForData(g, chart.getWidth(), currentGene, unitWidth, unitHeight,
	            		fillColour, lineColour, thickStart, thickEnd, thickStartX, thickEndX, y, exons, lastStart, b,
	            		exonStart, exonEnd, startX, startY, lastEnd, exonMap, blockNumber);
	            if (currentGene.getStrand() == Strand.FORWARD) {
	                blockNumber++;
	            } else {
	                blockNumber--;
	            }
	        }
	        exonMapList.put(currentGene,exonMap);
        }
        // Labels are drawn only while the total interval count does not exceed the
        // NUMBER_OF_GENE_INTERVALS property; parseInt throws if that property is missing or not a
        // number.
        if (name != null && getNumberOfIntervals() <= Integer.parseInt(CytoSeqUtil.getProperty("NUMBER_OF_GENE_INTERVALS"))){
            g.setColor(fontColour);
            FontMetrics fm = g.getFontMetrics();
            // The first use keeps the current track font as the label font, so later draws reuse
            // it unless setLabelFont changes it.
            updateLabel(g);
            TrackRendererUtil.drawFeatureLabel(g, name, x, height - (row) * unitHeight - unitHeight * 0.5 + (fm.getHeight() - fm.getDescent()) * 0.5 - this.offset);
        }
    }
    private double transformXPos(int genePosition) {
            // For example, with start 1001 and 1 pixel per base, position 1501 maps to x = 500.
            return (genePosition - start) * unitWidth;
    }
    

    public double transformYPos(double y) {
        // y counts rows up from the bottom of the image, so y = 0 maps to the bottom edge.
        return height - y * unitHeight;
    }
    

    public BufferedImage getImage() {
        return image;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
    }
    
    private void updateLabel(Graphics2D graphics){
        //User customized label.
        if(labelFont != null){
            graphics.setFont(labelFont);
        }
        else{
            setLabelFont(graphics.getFont());
        }

    }

	public Font getLabelFont() {
		return labelFont;
	}

	public void setLabelFont(Font labelFont) {
		this.labelFont = labelFont;
	}
	
	public void showData(){
		// This needs an earlier showDataOnChart call; before that, the chart and chromosome are
		// still null.
		this.showDataOnChart(chart, chr, start, stop);
	}


	public int getNumberOfIntervals() {
		return numberOfIntervals;
	}


	public void setNumberOfIntervals(int numberOfIntervals) {
		this.numberOfIntervals = numberOfIntervals;
	}


	@Override
	public Chart showChromosomeDataOnChart(Chart chart, String chromo) {
		return chart;
	}
}
