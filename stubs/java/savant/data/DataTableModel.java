/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.data;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import savant.api.data.Record;
import savant.api.data.RichIntervalRecord;
import savant.api.data.Strand;
import savant.data.sources.DataSource;

/** A table of BED records: chromosome first, then positions, name, score, strand, thick part, blocks and alternate name. */
public class DataTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final String[] COLUMNS = { "Reference", "Start", "End", "Name", "Score", "Strand", "Thick Start", "Thick End", "Blocks", "Alternate Name" };
	private static final Class<?>[] CLASSES = { String.class, Integer.class, Integer.class, String.class, Float.class, String.class, Integer.class, Integer.class, Integer.class, String.class };
	private List<Record> data = new ArrayList<Record>();
	private int maxRows = 500;

	/** A model for records of the data source (all BED, so the columns are fixed). */
	public DataTableModel(DataSource dataSource) {
	}

	/** Limits the rows shown. */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	/** The records to list; null lists none. */
	public void setData(List<Record> data) {
		this.data = data != null ? data : new ArrayList<Record>();
	}

	@Override
	public int getRowCount() {
		return Math.min(data.size(), maxRows);
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int col) {
		return COLUMNS[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return CLASSES[col];
	}

	@Override
	public Object getValueAt(int row, int col) {
		RichIntervalRecord r = (RichIntervalRecord) data.get(row);
		switch (col) {
			case 0: return r.getReference();
			case 1: return r.getInterval().getStart();
			case 2: return r.getInterval().getEnd();
			case 3: return r.getName();
			case 4: return Float.isNaN(r.getScore()) ? null : r.getScore();
			case 5: return r.getStrand() == Strand.FORWARD ? "+" : "-";
			case 6: return r.getThickStart();
			case 7: return r.getThickEnd();
			case 8: return r.getBlocks() != null ? r.getBlocks().size() : 1;
			default: return r.getAlternateName();
		}
	}
}
