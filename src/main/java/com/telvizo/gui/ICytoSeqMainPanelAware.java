package com.telvizo.gui;

import com.telvizo.app.CytoSeqMainPanel;

/**
 * A panel that needs the main panel of the browser; the main panel calls {@link #init(CytoSeqMainPanel)} when it
 * lays the panel out (more than once is allowed).
 */
public interface ICytoSeqMainPanelAware {

	/**
	 * Hands the main panel to this panel.
	 */
	void init(CytoSeqMainPanel mainPanel);
}
