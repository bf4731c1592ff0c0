/* Stand-in for JIDE Grids' SortableTable (com.jidesoft.grid), which no registry serves: a small plain-Swing
   replacement written from the project's calls. */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** A JTable the user sorts by clicking a column header. */
public class SortableTable extends JTable {

	private static final long serialVersionUID = 1L;

	/** Creates a table over the model, sorted through a row sorter. */
	public SortableTable(TableModel model) {
		super(model);
		setAutoCreateRowSorter(true);
	}

	/** Row resizing by mouse is not offered; kept for the callers. */
	public void setRowResizable(boolean rowResizable) {
	}

	/** All rows keep one height; kept for the callers. */
	public void setVariousRowHeights(boolean variousRowHeights) {
	}

	/** Inserted rows are never selected; kept for the callers. */
	public void setSelectInsertedRows(boolean selectInsertedRows) {
	}
}
