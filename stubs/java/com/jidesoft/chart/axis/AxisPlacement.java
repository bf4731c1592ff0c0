/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.axis;

/**
 * Where an axis sits: LEADING is the bottom (x) or left (y) edge, TRAILING the top or right one.
 */
public enum AxisPlacement {
	LEADING, TRAILING
}
