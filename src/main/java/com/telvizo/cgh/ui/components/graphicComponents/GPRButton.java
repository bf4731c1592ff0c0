package com.telvizo.cgh.ui.components.graphicComponents;

import javax.swing.JButton;

/**
 * Button of the application's dialogs.
 */
public class GPRButton extends JButton {

	/**
	 * A fixed version number keeps the serialized form stable, since the class adds no fields.
	 */
	private static final long serialVersionUID = 1L;
}
