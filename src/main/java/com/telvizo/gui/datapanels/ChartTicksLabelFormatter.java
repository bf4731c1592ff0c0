/*
 * Formats x-axis tick labels for genomic positions. Long values are shown in Mb or Kb. Double
 * values get more decimal places as the span of the bound axis shrinks, and CytoSeqUtil produces
 * their text.
 */
package com.telvizo.gui.datapanels;

import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.chart.axis.NumericAxis;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class ChartTicksLabelFormatter  extends NumberFormat
{
	private  NumericAxis xAxis;
	

	private static final long serialVersionUID = 1L;

	/**
	 * Only whole numbers reach it from the long path, so no fraction digits appear.
	 */
	DecimalFormat f = new DecimalFormat("#.#####");
	public ChartTicksLabelFormatter(NumericAxis numericAxis) {
		this.xAxis = numericAxis;
	}
	@Override
	public Number parse(String source, ParsePosition parsePosition) {
		return null;
	}
	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
		
		StringBuffer buffer = new StringBuffer();
		long l=number;
		// Integer division truncates and the thresholds are strict: 2,500,000 gives 2Mb, exactly
		// 1,000,000 gives 1000Kb, and 1,000 or less leaves the buffer empty. toAppendTo and pos
		// are not used; a fresh buffer is returned.
		if (l > 1000000)
			number = l / 1000000;
		else if (l > 1000)
			number = l / 1000;

		if (l > 1000000) {
			buffer.append(f.format(number));
			buffer.append("Mb");
		} else if (l > 1000) {
			buffer.append(f.format(number));
			buffer.append("Kb");
		}
		return buffer;
	}
	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
		
		StringBuffer buffer = new StringBuffer();
		int decimalPlaces =2;
		
		// Decimal places rise as the output range narrows: a span of 500 gives 5, under 10 gives
		// 7, and 100000 or more keeps the default 2.
		double d = xAxis.getOutputRange().maximum()-xAxis.getOutputRange().minimum();
		if(d<10)
			decimalPlaces =7;
		else if(d<100)
			decimalPlaces =6;
		else if(d<1000)
			decimalPlaces =5;
		else if(d<10000)
			decimalPlaces =4;
		else if(d<100000)
			decimalPlaces =3;
		
		buffer.append(CytoSeqUtil.getDoubleAsExponentailStr(
				number, decimalPlaces));
		return buffer;
	}
}
