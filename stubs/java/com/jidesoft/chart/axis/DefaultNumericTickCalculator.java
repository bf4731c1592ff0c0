/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Range;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Computes about eight ticks at round 1-2-5 steps, labelled with the axis' number format.
 */
public class DefaultNumericTickCalculator {

	NumberFormat numberFormat;

	/**
	 * Returns the ticks for the range.
	 */
	public Tick[] calculateTicks(Range<Double> range) {
		NumberFormat format = numberFormat != null ? numberFormat : NumberFormat.getInstance();
		double min = range.minimum(), max = range.maximum(), span = max - min;
		if (!(span > 0))
			return new Tick[] { new Tick(min, format.format(min)) };
		double raw = span / 8, magnitude = Math.pow(10, Math.floor(Math.log10(raw))), f = raw / magnitude;
		double step = (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * magnitude;
		List<Tick> ticks = new ArrayList<Tick>();
		double first = Math.ceil(min / step) * step;
		for (int i = 0; first + i * step <= max + step * 1e-9; i++) {
			double v = first + i * step;
			if (Math.abs(v) < step * 1e-9)
				v = 0;
			ticks.add(new Tick(v, format.format(v)));
		}
		return ticks.toArray(new Tick[ticks.size()]);
	}
}
