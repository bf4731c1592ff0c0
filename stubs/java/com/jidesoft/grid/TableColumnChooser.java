/* Stand-in for JIDE Grids' TableColumnChooser (com.jidesoft.grid), which no registry serves: written from the
   project's calls; the table keeps all its columns and the corner stays plain. */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;

/** Column chooser of a table. */
public class TableColumnChooser {

	/** Returns the component for the scroll pane's corner: a plain, empty panel. */
	public static Component getTableColumnChooserButton(JTable table) {
		// JIDE's version returns a button whose menu shows or hides the table's columns; this one
		// returns a panel with no behaviour.
		return new JPanel();
	}
}
