/*
 * Maps numeric value ranges to colors for drawing plot points, under a scheme name held in key.
 * The map is built either from a configuration property named by the key, parsed as
 * comma-separated min:max#color entries, or from built-in defaults for the scatter and B-allele
 * schemes. getRange finds the range that holds a value, and callers look up its color through
 * getColorRange. A value outside every range gets a new single-point range mapped to black.
 */
package com.telvizo.gui.datapanels.entity;

import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.math.DoubleRange;

public class RendererColorScheme {

	private Map<DoubleRange, Color> colorRange;
	
	private final Color DEFAULT_POSITIVE_SCATTER_COLOR = Color.RED;
	private final Color DEFAULT_NEGATIVE_SCATTER_COLOR = Color.GREEN;
	private final Color DEFAULT_BALLELE_COLOR = Color.BLACK;
	
	
	/**
	 * DoubleRange accepts its bounds in either order, so this range runs from 0.0 to 4.0. Bounds
	 * are inclusive, so 0.0 lies in both the positive and the negative default.
	 */
	private DoubleRange defaultPositiveScatterRange = new DoubleRange(4.0,0.0);
	private DoubleRange defaultNegativeScatterRange = new DoubleRange(0.0, -4.0);
	private DoubleRange defaultBAlleleLowerRange = new DoubleRange(0.5,0.0);
	private DoubleRange defaultBAlleleUpperRange = new DoubleRange(1.0,0.5);
	
	private String key;
	
	public RendererColorScheme(String key){
		
		this.key = key;
		
		// Boolean.parseBoolean is true only for "true" in any case, so a missing or different
		// value falls back to the defaults.
		if(Boolean.parseBoolean(CytoSeqUtil.getProperty("USE_COLOR_SCHEME")))
		{
			loadColorSchemes();
		}
		else
		{
			applyDefaultColorScheme(true);
		}
	}
	
	public RendererColorScheme(String key, boolean useColorScheme){
		
		this.key = key;
		
		if(useColorScheme)
		{
			loadColorSchemes();
		}
		else
		{
			applyDefaultColorScheme(true);
		}
	}
	
	/**
     * Gets a range from data point
     * 
     * @return range
     */
    public DoubleRange getRange(double currentValue) {
        DoubleRange verifyRange = null;

        // HashMap iteration order is not fixed, so when ranges overlap, as at 0.0 with the scatter
        // defaults, which matching range is returned is not fixed either.
        Iterator<DoubleRange> itr = colorRange.keySet().iterator();

        while (itr.hasNext()) {
            DoubleRange range = itr.next();
            if (range.containsDouble(currentValue)) {
                verifyRange = range;
                break;
            }
        }

        // A miss adds an entry, so the map grows by one for each distinct unmatched value. With
        // the scatter defaults, 5.0 gets a black range from 5.0 to 5.0, and later lookups of 5.0
        // find it.
        return verifyRange == null ? addRange(currentValue) : verifyRange;
    }
    
    /**
     * This method is for adding black color range to all possible remaining bits
     * 
     * @param currentDataPoint
     * @return range if not found then add one
     */
    private DoubleRange addRange(final double currentDataPoint) {
    	DoubleRange newRange = new DoubleRange(currentDataPoint);
        colorRange.put(newRange, Color.BLACK);

        return newRange;
    }
    
    
    public Map<DoubleRange, Color> getColorRange(){
    	
    	return colorRange;
    }
    
    
    public void applyDefaultColorScheme(boolean useDefaults){
    	
    	if(useDefaults){
    		colorRange = new HashMap<>();
    		
    		// Any other key leaves the map empty, so getRange puts every value into a black
    		// single-point range.
    		if(this.key.equals("SCATTER_PLOT_COLOR_SCHEME"))
    		{
    			this.colorRange.put(defaultPositiveScatterRange, DEFAULT_POSITIVE_SCATTER_COLOR);
    			this.colorRange.put(defaultNegativeScatterRange ,DEFAULT_NEGATIVE_SCATTER_COLOR);
    		}
    		else if(this.key.equals("BALLELE_FREQUENCY_COLOR_SCHEME"))
    		{
    			this.colorRange.put(defaultBAlleleLowerRange, DEFAULT_BALLELE_COLOR);
    			this.colorRange.put(defaultBAlleleUpperRange, DEFAULT_BALLELE_COLOR);
    		}
    	}
    	else
    	{
    		loadColorSchemes();
    	}
    }
    
    private void loadColorSchemes()
    {
    	colorRange = new HashMap<>();
    	String property = CytoSeqUtil.getProperty(this.key);
    	
    	String[] split = property.split(",");
    
    	for(String splits : split)
    	{
    		// A limit of 2 keeps everything after the first # as the color text. So "0:4##FF0000"
    		// gives the range 0 to 4 with color "#FF0000", and "0:4#255:0:0" gives RGB 255,0,0. A
    		// null property, a missing # or colon, or a bound that is not a number throws.
    		String[] rangeColor = splits.split("#", 2);
    		String[] range = rangeColor[0].split(":");
    		
    		DoubleRange doubleRange = new DoubleRange(Double.parseDouble(range[0]), Double.parseDouble(range[1]));
    		Color color = stringToColor(rangeColor[1]);
    		
    		colorRange.put(doubleRange, color);
    	}
	}
    
    /**
     * 
     * @param color
     *            as 15:128:98 or #E4356 or pink
     * @return color
     */
    private static Color stringToColor(String color) {
        if (color == null) {
            return Color.black;
        }
        // Tries, in order: colon-separated RGB, colon-separated RGBA from the first four parts,
        // Color.decode for hex or decimal text, then a public static Color field such as "pink".
        // Anything else gives black, and colon parts that are not integers throw uncaught.
        String s[] = color.split(":");
        if (s != null && s.length == 3) {
            return new Color(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
        }
        if (s != null && s.length > 3) {
            return new Color(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]), Integer.parseInt(s[3]));
        }

        try {
            return Color.decode(color);
        } catch (NumberFormatException nfe) {
            // Not a hex triplet
        }

        try {
            return (Color) Color.class.getField(color).get(null);
        } catch (Exception ce) {
            // not a color name
        }
        return Color.black;
    }

	public DoubleRange getDefaultPositiveScatterRange() {
		return defaultPositiveScatterRange;
	}

	/**
	 * A new default range only affects maps built by later applyDefaultColorScheme(true) calls.
	 * The current map keeps the old range object.
	 */
	public void setDefaultPositiveScatterRange(DoubleRange defaultPositiveScatterRange) {
		this.defaultPositiveScatterRange = defaultPositiveScatterRange;
	}

	public DoubleRange getDefaultNegativeScatterRange() {
		return defaultNegativeScatterRange;
	}

	public void setDefaultNegativeScatterRange(DoubleRange defaultNegativeScatterRange) {
		this.defaultNegativeScatterRange = defaultNegativeScatterRange;
	}

	public DoubleRange getDefaultBAlleleLowerRange() {
		return defaultBAlleleLowerRange;
	}

	public void setDefaultBAlleleLowerRange(DoubleRange defaultBAlleleLowerRange) {
		this.defaultBAlleleLowerRange = defaultBAlleleLowerRange;
	}

	public DoubleRange getDefaultBAlleleUpperRange() {
		return defaultBAlleleUpperRange;
	}

	public void setDefaultBAlleleUpperRange(DoubleRange defaultBAlleleUpperRange) {
		this.defaultBAlleleUpperRange = defaultBAlleleUpperRange;
	}

}
