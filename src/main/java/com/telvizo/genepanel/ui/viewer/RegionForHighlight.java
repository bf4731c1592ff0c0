package com.telvizo.genepanel.ui.viewer;

/**
 * A region a host asks the viewer to highlight (this viewer highlights by moving to the region instead).
 */
public class RegionForHighlight {
}
