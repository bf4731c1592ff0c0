/* Stand-in for JIDE Grids' AutoFilterTableHeader (com.jidesoft.grid), which no registry serves: a plain
   table header written from the project's calls; it offers no per-column value filter. */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/** A plain header for a table; clicking a column still sorts through the table's row sorter. */
public class AutoFilterTableHeader extends JTableHeader {

	private static final long serialVersionUID = 1L;

	/** Creates the header of the table. */
	public AutoFilterTableHeader(JTable table) {
		super(table.getColumnModel());
		setTable(table);
	}

	/** Column value filters are not offered by this plain header. */
	public void setAutoFilterEnabled(boolean autoFilterEnabled) {
	}

	/** The look and feel's header renderer is always used. */
	public void setUseNativeHeaderRenderer(boolean useNativeHeaderRenderer) {
	}

	/** Column value filters are not offered by this plain header. */
	public void setAllowMultipleValues(boolean allowMultipleValues) {
	}
}
