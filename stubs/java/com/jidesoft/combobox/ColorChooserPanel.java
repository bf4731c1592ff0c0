/* Stand-in for JIDE's ColorChooserPanel (com.jidesoft.combobox), which no registry serves: a small plain-Swing
   replacement written from the project's calls. */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/** A palette of colour swatches; a click picks a colour, tells the item listeners (ItemEvent.SELECTED, item = the colour)
 * and closes the popup menu the panel sits in. */
public class ColorChooserPanel extends JPanel implements ItemSelectable {

	private static final long serialVersionUID = 1L;
	private static final int COLUMNS = 8;

	private final EventListenerList itemListeners = new EventListenerList();
	private final JPanel swatches = new JPanel(new GridLayout(0, COLUMNS, 2, 2));
	private Color selectedColor;

	/** Creates the palette; the palette style and the last flag are look settings; moreColors adds a "More Colors..." button. */
	public ColorChooserPanel(int paletteStyle, boolean moreColors, boolean allowDefaultColor) {
		super(new BorderLayout(0, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		// The palette style and allowDefaultColor are ignored here. Every panel gets the same 32
		// swatches: 8 greys, then 8 hues at each of three saturation and brightness pairs. JIDE
		// instead picks the palette from the style.
		float[] hues = { 0f, 0.08f, 0.16f, 0.33f, 0.5f, 0.6f, 0.75f, 0.9f };
		for (int i = 0; i < COLUMNS; i++) {
			addSwatch(Color.getHSBColor(0, 0, 1f - i / (float) (COLUMNS - 1)));
		}
		for (float[] sb : new float[][] { { 1f, 1f }, { 0.5f, 1f }, { 1f, 0.6f } }) {
			for (float hue : hues) {
				addSwatch(Color.getHSBColor(hue, sb[0], sb[1]));
			}
		}
		add(swatches, BorderLayout.CENTER);
		setSelectedColor(null);
		if (moreColors) {
			JButton more = new JButton("More Colors...");
			more.addActionListener(e -> {
				Color c = JColorChooser.showDialog(this, "Choose Color", selectedColor);
				if (c != null) {
					pick(c);
				}
			});
			add(more, BorderLayout.SOUTH);
		}
	}

	private void addSwatch(Color color) {
		JLabel swatch = new JLabel();
		swatch.setOpaque(true);
		swatch.setBackground(color);
		swatch.setPreferredSize(new Dimension(16, 16));
		swatch.setToolTipText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
		swatch.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				pick(color);
			}
		});
		swatches.add(swatch);
	}

	private void pick(Color color) {
		setSelectedColor(color);
		ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, color, ItemEvent.SELECTED);
		for (ItemListener l : itemListeners.getListeners(ItemListener.class)) {
			l.itemStateChanged(event);
		}
		JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
		if (popup != null) {
			popup.setVisible(false);
		}
	}

	/** Sets the selected colour and marks its swatch. */
	public void setSelectedColor(Color selectedColor) {
		this.selectedColor = selectedColor;
		for (java.awt.Component c : swatches.getComponents()) {
			boolean selected = c.getBackground().equals(selectedColor);
			((JLabel) c).setBorder(BorderFactory.createLineBorder(selected ? Color.BLACK : Color.GRAY, selected ? 2 : 1));
		}
	}

	/** Returns the selected colour. */
	public Color getSelectedColor() {
		return selectedColor;
	}

	/** Adds a listener told of each colour the user picks. */
	public void addItemListener(ItemListener l) {
		itemListeners.add(ItemListener.class, l);
	}

	/** Removes an item listener. */
	public void removeItemListener(ItemListener l) {
		itemListeners.remove(ItemListener.class, l);
	}

	/** Returns the selected colour, or null when none is. */
	public Object[] getSelectedObjects() {
		return selectedColor == null ? null : new Object[] { selectedColor };
	}
}
