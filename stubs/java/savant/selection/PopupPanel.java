/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.selection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import savant.api.adapter.PopupHostingAdapter;
import savant.api.data.Interval;
import savant.api.data.IntervalRecord;
import savant.api.data.Record;
import savant.api.data.RichIntervalRecord;
import savant.api.data.Strand;
import savant.data.sources.DataSource;
import savant.settings.InterfaceSettings;
import savant.util.DrawingMode;

/** A small window near a screen point with a record's details; a click on it closes it. */
public class PopupPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static JWindow window;

	private PopupPanel(Record rec, int featureIndex) {
		super(new BorderLayout());
		StringBuilder html = new StringBuilder("<html>");
		if (rec instanceof IntervalRecord) {
			IntervalRecord r = (IntervalRecord) rec;
			Interval i = r.getInterval();
			if (r.getName() != null) {
				html.append("<b>").append(r.getName()).append("</b><br>");
			}
			html.append(rec.getReference()).append(':').append(i.getStart()).append('-').append(i.getEnd()).append(" (").append(i.getLength()).append(" bp)<br>");
		}
		if (rec instanceof RichIntervalRecord) {
			RichIntervalRecord r = (RichIntervalRecord) rec;
			if (r.getAlternateName() != null && !r.getAlternateName().equals(r.getName())) {
				html.append("Alternate name: ").append(r.getAlternateName()).append("<br>");
			}
			html.append("Strand: ").append(r.getStrand() == Strand.FORWARD ? "+" : "-").append("<br>");
			if (!Float.isNaN(r.getScore())) {
				html.append("Score: ").append(r.getScore()).append("<br>");
			}
			if (r.getBlocks() != null && r.getBlocks().size() > 1) {
				html.append("Exon ").append(featureIndex).append(" of ").append(r.getBlocks().size());
			}
		}
		add(new JLabel(html.append("</html>").toString()));
		setBackground(new Color(255, 255, 225));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(4, 6, 4, 6)));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				hidePopup();
			}
		});
	}

	/** Closes the popup shown, if any. */
	public static void hidePopup() {
		if (window != null) {
			window.dispose();
			window = null;
		}
	}

	/** Shows the record's details (name, place, strand, score, exon featureIndex) just below right of the screen point, unless popups are disabled. */
	public static void showPopup(PopupHostingAdapter host, Point screenPoint, DrawingMode mode, DataSource dataSource, Record rec, int featureIndex) {
		if (InterfaceSettings.arePopupsDisabled()) {
			return;
		}
		hidePopup();
		window = new JWindow();
		window.setContentPane(new PopupPanel(rec, featureIndex));
		window.pack();
		window.setLocation(screenPoint.x + 8, screenPoint.y + 8);
		window.setVisible(true);
	}
}
