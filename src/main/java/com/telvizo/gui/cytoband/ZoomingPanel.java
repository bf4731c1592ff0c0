/*
 * A Swing control that changes the genomic window held by the shared GenomicLocationController,
 * with zoom-out and zoom-in buttons on either side of a slider. Each action reads the current
 * chromosome, start and stop, computes new bounds, clamps them to the chromosome and passes them
 * to setCurrentLocation.
 */
package com.telvizo.gui.cytoband;

import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * 
 * Class for zoom-in, zoom-out panel. 
 *
 *         Description: This class is used for providing Zoom-In (+) and Zoom-out
 *         (-) operations on genomic location.
 * 
 */
public class ZoomingPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Instance of the genomic location controller
	 */
	GenomicLocationController location = GenomicLocationController.getInstance();
	
	/**
	 * Listener shared by the zoom buttons
	 */
	ActionListener listener = null;
	
	/**
	 * Shifting by 
	 */
	public static int SHIFT_BY = 500000;


	/**
	 * Constructor for this class
	 */
	public ZoomingPanel() {
		// Do initialization
		setLayout(new GridBagLayout());
		setOpaque(false);
		setBorder(null);
		createPanel();
	}

	/**
	 * Create zoom panel in the zoom setting panel
	 */
	private void createPanel() {
		
		// The listener must exist before the buttons are made, because createButton registers this
		// field on each button.
		listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				String chr = location.getChrName();
				int chrStop = GenomeBuild.getChrMaxStop(chr);
				int start = location.getStart();
				int stop = location.getStop();
				JideButton source = (JideButton) e.getSource();
				String name = source.getName();
				// Actions are chosen by the button's component name, so the names given to
				// createButton must match these strings.
				if ("Zoom In".equalsIgnoreCase(name)) {
					int shifter = SHIFT_BY;
					int distance = stop - start;
					// Windows narrower than 2 * SHIFT_BY lose a fifth of their width per side
					// instead. A width of 600,000 gives a shifter of 120,000 and a new width of
					// 360,000. Widths 2 to 5 lose 1 per side, and widths of 1 or less are left
					// unchanged.
					if (distance < 2 * SHIFT_BY) {
						if (distance > 5)
							shifter = distance / 5;
						if (distance <= 5 && distance > 1)
							shifter = 1;

						if (distance == 0 || distance <= 1)
							return;
					}
					start = start + shifter;
					stop = stop - shifter;

				} else if ("Zoom Out".equalsIgnoreCase(name)) {
					start = start - SHIFT_BY;
					stop = stop + SHIFT_BY;

				} else if ("Pan Left".equalsIgnoreCase(name)) {
					start = start - SHIFT_BY;
					stop = stop - SHIFT_BY;

				} else if ("Pan Right".equalsIgnoreCase(name)) {
					start = start + SHIFT_BY;
					stop = stop + SHIFT_BY;

				}
				// Stop is capped only when the build gives a positive length for the chromosome,
				// and start is floored at 0, so near either end the window gets narrower.
				if (chrStop > 0) {
					if (stop > chrStop)
						stop = chrStop;
				}
				if (start < 0)
					start = 0;

				location.setCurrentLocation(chr, start, stop);
			}
		};
		
		add(createButton("Zoom Out", "Zoom-Out.png"),  new GridBagConstraints(1, 0, 1, 1, 0, 0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0));
		add(createSlider(), new GridBagConstraints(2, 0, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 1), 0, 0));
		add(createButton("Zoom In", "Zoom-In.png"),	  new GridBagConstraints(5, 0, 1, 1, 0, 0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0));
	}

	/**
	 * Create slider  from the given zoom panel
	 * 
	 * @return
	 */
	private Component createSlider() {
		// Range -10 to 10, snapping to whole steps and starting at the centre.
		JSlider slider = new JSlider(JSlider.HORIZONTAL, -10, 10, 0);
		slider.setFocusable(true);
		slider.setMajorTickSpacing(2);
		slider.setMinorTickSpacing(1);
		slider.setPaintTicks(true);
		slider.setSnapToTicks(true);
		slider.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);

				JSlider source = (JSlider) e.getSource();
				int value = source.getValue();
				String chr = location.getChrName();
				int chrStop = GenomeBuild.getChrMaxStop(chr);
				int start = location.getStart();
				int stop = location.getStop();

				// Does nothing if the current window already lies outside the chromosome.
				if (start < 0 || (chrStop > 0 && stop > chrStop))
					return;

				int distance = stop - start;
				if (value > 0) {

					// Each side loses distance / (20 - value): value 10 on a 1,000,000-wide window
					// trims 100,000 per side.
					start = start + (distance / (20 - value));
					stop = stop - (distance / (20 - value));
				}
				if (value < 0) {

					// Each side grows by SHIFT_BY per step, so -10 adds 5,000,000 per side before
					// clamping.
					start = start - (SHIFT_BY * Math.abs(value));
					stop = stop + (SHIFT_BY * Math.abs(value));

				}
				if (chrStop > 0) {
					if (stop > chrStop)
						stop = chrStop;
				}
				if (start < 0)
					start = 0;
				location.setCurrentLocation(chr, start, stop);
				// Snapping back to 0 makes each release one step relative to the current window.
				source.setValue(0);
			}
		});
		return slider;
	}

	/**
	 * Create button on this panel
	 * 
	 * @param buttonName
	 * @param iconName
	 * @return
	 */
	private JideButton createButton(String buttonName, String iconName) {
		JideButton button = new JideButton(CytoSeqUtil.getImageIcon(iconName));
		button.setName(buttonName);
		button.setToolTipText(buttonName);
		button.setBorder(null);
		button.addActionListener(listener);
		return button;
	}

}
