/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart;

/**
 * The shapes a point of a chart model is drawn with.
 */
public enum PointShape {
	UPRIGHT_CROSS, BOX, DIAGONAL_CROSS, DIAMOND, DISC, DOWN_TRIANGLE, HORIZONTAL_LINE, SQUARE, UP_TRIANGLE, VERTICAL_LINE, CIRCLE
}
