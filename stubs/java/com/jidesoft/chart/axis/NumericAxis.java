/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.axis;

import com.jidesoft.range.NumericRange;

import java.text.NumberFormat;

/**
 * A numeric axis whose default tick labels come from a {@link NumberFormat}.
 */
public class NumericAxis extends Axis {

	/**
	 * Creates an axis over the range.
	 */
	public NumericAxis(NumericRange range) {
		super(range);
	}

	/**
	 * Sets the format of the default tick labels.
	 */
	public void setNumberFormat(NumberFormat format) {
		numberFormat = format;
	}
}
