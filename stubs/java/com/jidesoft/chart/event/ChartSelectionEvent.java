/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.event;

import java.util.EventObject;

/**
 * A selection the user made on a chart; the location says where.
 */
public class ChartSelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private final Object location;

	/**
	 * Creates the event.
	 */
	public ChartSelectionEvent(Object source, Object location) {
		super(source);
		this.location = location;
	}

	/**
	 * Returns where the selection was made.
	 */
	public Object getLocation() {
		return location;
	}
}
