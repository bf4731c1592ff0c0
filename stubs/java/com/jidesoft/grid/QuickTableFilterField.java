/* Stand-in for JIDE Grids' QuickTableFilterField (com.jidesoft.grid), which no registry serves: a small
   plain-Swing replacement written from the project's calls. */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/** A text field whose text filters the rows of a table model: a row stays when any cell contains the text, ignoring case. */
public class QuickTableFilterField extends JTextField {

	private static final long serialVersionUID = 1L;
	private static final Color MISMATCH_COLOR = new Color(255, 200, 200);

	private TableModel tableModel;
	private FilterModel displayTableModel;
	private boolean showMismatchColor;
	private String hintText;
	private Color normalBackground;

	/** Creates an empty filter field. */
	public QuickTableFilterField() {
		normalBackground = getBackground();
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				applyFilter();
			}

			public void removeUpdate(DocumentEvent e) {
				applyFilter();
			}

			public void changedUpdate(DocumentEvent e) {
				applyFilter();
			}
		});
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				repaint();
			}

			public void focusLost(FocusEvent e) {
				repaint();
			}
		});
	}

	/** Sets the model whose rows are filtered and builds the filtered model shown by the table. */
	public void setTableModel(TableModel tableModel) {
		this.tableModel = tableModel;
		displayTableModel = new FilterModel(tableModel);
		tableModel.addTableModelListener(displayTableModel);
		applyFilter();
	}

	/** Returns the model whose rows are filtered. */
	public TableModel getTableModel() {
		return tableModel;
	}

	/** Returns the filtered model: the rows of the table model that match the text. */
	public TableModel getDisplayTableModel() {
		return displayTableModel;
	}

	/** Sets whether the field turns red while its text matches no row. */
	public void setShowMismatchColor(boolean showMismatchColor) {
		this.showMismatchColor = showMismatchColor;
	}

	/** Sets the hint shown in the field while it is empty and not focused. */
	public void setHintText(String hintText) {
		this.hintText = hintText;
		repaint();
	}

	private void applyFilter() {
		if (displayTableModel == null) {
			return;
		}
		displayTableModel.filter();
		displayTableModel.fireTableDataChanged();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (hintText != null && getText().isEmpty() && !hasFocus()) {
			Insets in = getInsets();
			g.setColor(Color.GRAY);
			g.drawString(hintText, in.left + 2, in.top + g.getFontMetrics().getAscent());
		}
	}

	/** The rows of the source model that match the field's text. */
	private class FilterModel extends AbstractTableModel implements javax.swing.event.TableModelListener {

		private static final long serialVersionUID = 1L;
		private final TableModel source;
		private int[] rows = new int[0];

		FilterModel(TableModel source) {
			this.source = source;
		}

		void filter() {
			String text = getText().trim().toLowerCase();
			int[] kept = new int[source.getRowCount()];
			int n = 0;
			for (int r = 0; r < kept.length; r++) {
				if (text.isEmpty() || matches(r, text)) {
					kept[n++] = r;
				}
			}
			rows = java.util.Arrays.copyOf(kept, n);
			boolean mismatch = showMismatchColor && !text.isEmpty() && n == 0;
			setBackground(mismatch ? MISMATCH_COLOR : normalBackground);
		}

		private boolean matches(int row, String text) {
			for (int c = 0; c < source.getColumnCount(); c++) {
				Object value = source.getValueAt(row, c);
				if (value != null && value.toString().toLowerCase().contains(text)) {
					return true;
				}
			}
			return false;
		}

		public void tableChanged(TableModelEvent e) {
			filter();
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				fireTableStructureChanged();
			} else {
				fireTableDataChanged();
			}
		}

		public int getRowCount() {
			return rows.length;
		}

		public int getColumnCount() {
			return source.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return source.getColumnName(column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return source.getColumnClass(column);
		}

		public Object getValueAt(int row, int column) {
			return source.getValueAt(rows[row], column);
		}
	}
}
