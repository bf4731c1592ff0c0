package com.telvizo.gui.datapanels;

import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.cytoband.GenomicLocationListener;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Panel that follows genomic location changes and keeps renderers keyed by id, merging each
 * renderer's popup items into one shared right-click menu.
 */
public abstract class DataPanel extends JPanel implements GenomicLocationListener {

	protected GenomicLocationController glc = GenomicLocationController.getInstance();

	private static final long serialVersionUID = 1L;

	private String panelName;

	protected HashMap<String, IDataRenderer> renderer;
	
	protected JidePopupMenu rightClickMenu = new JidePopupMenu();

	// identifier of this DataPanel
	private String id;

	public DataPanel(String id, String panelName) {
		this.id = id;
		this.panelName = panelName;
	}
	
	/**
	 * Returns the panel name
	 * 
	 * @return
	 */
	public String getPanelName() {
		return panelName;
	}

	public void setPanelName(String panelName) {
		this.panelName = panelName;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public HashMap<String, IDataRenderer> getRenderer() {
		// Created lazily so callers never get null.
		if (this.renderer == null) {
			this.renderer = new HashMap<String, IDataRenderer>();
		}
		return this.renderer;
	}

	public JPanel getPanel() {
		return this;
	}

	/**
	 * @param renderer
	 *            : the renderer
	 */
	public void setRenderer(HashMap<String, IDataRenderer> renderer) {
		this.renderer = renderer;
	}

	/**
	 * Adds the renderer under the given id and sets up its menu items.
	 * 
	 * @param renderer
	 * @param id
	 */
	public void addRenderer(IDataRenderer renderer, String id) {

		// An empty map is replaced rather than filled, so an empty map passed to setRenderer is
		// not the one that receives the renderer.
		if (this.renderer == null || this.renderer.isEmpty()) {
			this.renderer = new HashMap<String, IDataRenderer>();
			this.renderer.put(id, renderer);

		} else
			this.renderer.put(id, renderer);

		this.configureMenuForRenderer(renderer);
	}

	/**
	 * @param renderer
	 * @return true if the renderer is registered with this panel
	 */
	public boolean checkRendererExists(IDataRenderer renderer) {

		if (this.renderer == null || this.renderer.isEmpty())
			return false;

		for (IDataRenderer iRenderer : getRenderer().values()) {
			// Matches by reference, not equals, so an equal but distinct renderer counts as
			// absent.
			if (iRenderer == renderer)
				return true;
		}
		return false;
	}

	/**
	 * Remove the renderer from the DataPanel with specified id
	 * 
	 * @param renderer
	 */
	public void removeRenderer(IDataRenderer renderer, String id) {

		if (this.renderer == null || this.renderer.isEmpty())
			return;
		if (!this.renderer.containsKey(id))
			return;

		this.removeMenuItemsRelatedToRenderer(renderer);
		// The menu items are removed before this call, and regardless of its result; the entry is
		// dropped only if the id still maps to this renderer.
		this.renderer.remove(id, renderer);

	}

	public JidePopupMenu getRightClickMenu() {
		return rightClickMenu;
	}

	public void setRightClickMenu(JidePopupMenu rightClickMenu) {
		this.rightClickMenu = rightClickMenu;
	}

	public void addRightClickMenuOption(JidePopupMenu menuToBeAdded) {
		this.rightClickMenu.add(menuToBeAdded);
	}

	abstract public void init();

	abstract public void refresh();

	abstract public void showDataForGenomicLocation(String chromosome, int start, int end);

	/**
	 * Set up the menu for the new renderer.
	 * 
	 * @param renderer
	 */
	public void configureMenuForRenderer(IDataRenderer renderer) {

		this.processMenu(renderer, true);

	}

	/**
	 * Remove the menu related to a renderer
	 * 
	 * @param renderer
	 */
	public void removeMenuItemsRelatedToRenderer(IDataRenderer renderer) {

		this.processMenu(renderer, false);

	}

	/**
	 * Process the right click menu for the renderer.
	 * 
	 * @param renderer
	 * @param isAdd
	 */
	public void processMenu(IDataRenderer renderer, boolean isAdd) {

		// The renderer is asked for its items again on both add and remove; a null or empty list
		// leaves the menu unchanged.
		ArrayList<JMenuItem> menuItems = renderer.setUpPopupMenu();

		if (menuItems == null || menuItems.isEmpty())
			return;

		for (JMenuItem jmenu : menuItems) {
			if (isAdd && !isMenuItemExist(jmenu))
				getRightClickMenu().add(jmenu);
			else if (!isAdd && isMenuItemExist(jmenu))
				getRightClickMenu().remove(jmenu);
		}
	}

	private boolean isMenuItemExist(JMenuItem newItem) {

		for (int i = getRightClickMenu().getComponentCount() - 1; i >= 0; i--) {
			Component comp = getRightClickMenu().getComponent(i);
			// Only JMenuItem children are compared; separators and other components are skipped.
			if (comp instanceof JMenuItem) {
				// Items match by text ignoring case, not by instance, so a renderer item whose
				// label is already in the menu is not added a second time.
				if (newItem.getText().equalsIgnoreCase(((JMenuItem) comp).getText()))
					return true;
			}
		}
		return false;
	}
}
