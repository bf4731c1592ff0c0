/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.view.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import savant.api.adapter.PopupHostingAdapter;
import savant.controller.GraphPaneController;
import savant.controller.LocationController;
import savant.util.Range;
import savant.view.tracks.Track;

/**
 * Paints its frame's tracks. Dragging pans and the wheel zooms (a click zooms in when GraphPaneController says so);
 * each move sets LocationController's range at once and redraws the frame there.
 */
public class GraphPane extends JPanel implements PopupHostingAdapter, Scrollable {
	private static final long serialVersionUID = 1L;
	private final Frame frame;
	private double unitHeight = 12;
	private boolean locked;
	private boolean scaledToFit;
	private int neededHeight;
	private int pressX = -1;
	private Range pressRange;

	/** A pane drawing the frame's tracks. */
	public GraphPane(Frame frame) {
		this.frame = frame;
		setBackground(Color.WHITE);
		MouseInputAdapter mouse = new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pressX = -1;
				if (frame.range != null) {
					LocationController.getInstance().setLocation(frame.reference, frame.range);
					if (SwingUtilities.isLeftMouseButton(e)) {
						pressX = e.getX();
						pressRange = frame.range;
					}
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (pressX >= 0) {
					frame.range = shift(pressRange, pressX - e.getX());
					repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (pressX >= 0) {
					boolean click = e.getX() == pressX;
					if (click && GraphPaneController.getInstance().isZoomWithMouseClick()) {
						move(zoom(pressRange, e.getX(), 0.5));
					} else if (!click) {
						move(shift(pressRange, pressX - e.getX()));
					}
					pressX = -1;
				}
			}

			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				if (frame.range != null) {
					move(zoom(frame.range, e.getX(), e.getWheelRotation() < 0 ? 0.5 : 2));
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addMouseWheelListener(mouse);
	}

	private double unitWidth(Range r) {
		return (double) Math.max(1, getWidth()) / r.getLength();
	}

	private Range shift(Range r, int dx) {
		int bases = (int) Math.round(dx / unitWidth(r));
		int from = Math.max(1, r.getFrom() + bases);
		return new Range(from, from + r.getLength() - 1);
	}

	private Range zoom(Range r, int x, double factor) {
		int length = (int) Math.max(20, Math.min(Integer.MAX_VALUE / 2, r.getLength() * factor));
		int from = (int) Math.max(1, r.getFrom() + x / unitWidth(r) - (double) x / Math.max(1, getWidth()) * length);
		return new Range(from, from + length - 1);
	}

	/** Sets LocationController's range and redraws the frame there. */
	private void move(Range r) {
		String ref = frame.reference;
		LocationController.getInstance().setLocation(ref, r);
		Range to = LocationController.getInstance().getRange();
		frame.range = to;
		repaint();
		new Thread(() -> frame.drawTracksInRange(ref, to)).start();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int needed = 0;
		Graphics2D g2 = (Graphics2D) g.create();
		for (Track t : frame.getTracks()) {
			needed = Math.max(needed, t.getRenderer().render(g2, frame.range, getWidth(), getHeight(), unitHeight, scaledToFit));
		}
		g2.dispose();
		if (needed != neededHeight) {
			neededHeight = needed;
			revalidate();
		}
	}

	/** Height in pixels of one row of features. */
	public double getUnitHeight() {
		return unitHeight;
	}

	/** Sets the row height. */
	public void setUnitHeight(double h) {
		unitHeight = h;
		revalidate();
		repaint();
	}

	/** True when the layout is locked. */
	public boolean isLocked() {
		return locked;
	}

	/** Locks or unlocks the layout. */
	public void setLocked(boolean b) {
		locked = b;
	}

	/** True when rows share the visible height instead of using the unit height. */
	public boolean isScaledToFit() {
		return scaledToFit;
	}

	/** Sets whether rows share the visible height. */
	public void setScaledToFit(boolean b) {
		scaledToFit = b;
		revalidate();
		repaint();
	}

	/** Renders anew with the current settings (every paint renders from the data, so this repaints). */
	public void setRenderForced() {
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(100, scaledToFit ? 10 : neededHeight);
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		return (int) Math.max(1, unitHeight);
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		return visible.height;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return scaledToFit || getParent() == null || getParent().getHeight() > neededHeight;
	}
}
