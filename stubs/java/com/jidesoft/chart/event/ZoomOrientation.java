/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.event;

/**
 * Which extent a rubber band follows: the x one (full plot height) or the y one (full plot width).
 */
public enum ZoomOrientation {
	HORIZONTAL, VERTICAL
}
