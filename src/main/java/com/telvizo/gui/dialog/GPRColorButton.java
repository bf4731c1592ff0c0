/*
 * Wraps a colour-picker popup around a text field. create returns a button that shows a
 * ColorChooserPanel just below itself when pressed, and each colour change in the chooser is
 * stored as selectedColor and painted as the field's background. The field therefore holds the
 * visible result that callers read back.
 */
package com.telvizo.gui.dialog;

import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.combobox.ColorChooserPanel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

class GPRColorButton{	
	private Color selectedColor = null;
	private JTextField colorDisplayField = null;
	private ColorChooserPanel colorChooser;

	public GPRColorButton(JTextField colorField) {
		setColorDisplayField(colorField);
	}
	public GPRColorButton(Color selectedColor,JTextField colorField) {
		setSelectedColor(selectedColor);
		setColorDisplayField(colorField);
	}

	/**
	 * Each call builds a new popup and chooser and stores the chooser, replacing any earlier one.
	 * With the one-argument constructor selectedColor is null, so neither the field nor the
	 * chooser's starting colour is touched.
	 */
	public JButton create(){

		if(getColorDisplayField() != null && getSelectedColor() != null){

			getColorDisplayField().setBackground(getSelectedColor());
		}
		final JPopupMenu popup = new JPopupMenu();
		setColorChooser(new ColorChooserPanel(1, true, false));
		if(getSelectedColor() != null){

			getColorChooser().setSelectedColor(getSelectedColor());	
		}

		getColorChooser().addItemListener(new ItemListener() 
		{							
			public void itemStateChanged(ItemEvent e) {								
				setSelectedColor(getColorChooser().getSelectedColor());
				getColorDisplayField().setBackground(getSelectedColor());		
			}
		});

		popup.add(getColorChooser());
		JButton button = new JButton(Messages.getMessage(150236));
		button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				JButton button = (JButton) e.getSource();
				// The popup is first shown relative to the parent, then moved in screen
				// coordinates to just under the button: x is the button's left edge and y its top
				// plus its height.
				popup.show(button.getParent(), 0, 0);
				Point p = button.getLocationOnScreen();
				popup.setLocation((int) (p.getX()), (int) (p.getY()   +	button.getHeight()));
			}
		});
		return button;
	}
	
	public Color getSelectedColor() {
		return selectedColor;
	}
	public void setSelectedColor(Color selectedColor) {
		this.selectedColor = selectedColor;
	}
	public JTextField getColorDisplayField() {
		return colorDisplayField;
	}
	public void setColorDisplayField(JTextField colorDisplayField) {
		this.colorDisplayField = colorDisplayField;
	}
	public ColorChooserPanel getColorChooser() {
		return colorChooser;
	}
	public void setColorChooser(ColorChooserPanel colorChooser) {
		this.colorChooser = colorChooser;
	}
	
}
