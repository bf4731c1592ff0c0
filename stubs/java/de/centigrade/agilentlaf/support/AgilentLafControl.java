/* Stand-in for the Agilent look-and-feel's style hook (de.centigrade.agilentlaf), which no registry serves:
   written from the project's calls; the components keep the plain Swing look. */
package de.centigrade.agilentlaf.support;

import javax.swing.JComponent;

/** Style hook of the look-and-feel. */
public class AgilentLafControl {

	private static final AgilentLafControl INSTANCE = new AgilentLafControl();

	/** Returns the one control. */
	public static AgilentLafControl get() {
		return INSTANCE;
	}

	/** Styles are a matter of the vendor's look-and-feel; the plain Swing look ignores them. */
	public void setStyle(JComponent component, String style) {
	}
}
