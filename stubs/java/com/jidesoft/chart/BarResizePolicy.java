/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart;

/**
 * How bars follow a resize of the chart (kept for the callers, it changes nothing here).
 */
public enum BarResizePolicy {
	RESIZE_OFF
}
