/* Stand-in for JIDE Docking (com.jidesoft.docking), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.docking;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

/**
 * Holds dockable frames by key and shows them in a holder panel: docked frames in one vertical stack
 * (ordered by init index, sized from their docked heights, with draggable dividers), auto-hidden frames
 * as tabs in a strip at the top that slide the frame out over the stack.
 */
public class DockingManager {
	/** State of a frame that is registered but not shown. */
	static final int STATE_HIDDEN = 0;
	private static final int DIVIDER = 4, MIN_FLEX = 12;

	private final Container holder;
	private final Map<String, DockableFrame> frames = new LinkedHashMap<>();
	private final List<DockableFrameListener> listeners = new ArrayList<>();
	private final Map<Integer, AutoHideContainer> autoHideContainers = new HashMap<>();
	private final JPanel tabs = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 0));
	private final Map<DockableFrame, JButton> tabButtons = new HashMap<>();
	private final JPanel mainContainer;
	private final Workspace workspace = new Workspace();
	private List<DockableFrame> stack = new ArrayList<>();
	private List<DockableFrame> tabbed = new ArrayList<>();
	private DockableFrame active;
	private DockableFrame overlay;
	private PopupMenuCustomizer popupMenuCustomizer;
	private final AWTEventListener mouseWatcher = e -> mousePressed((MouseEvent) e);

	/** Creates a manager that lays its frames out in the given holder (a BorderLayout container). */
	public DockingManager(Container holder) {
		this.holder = holder;
		mainContainer = new JPanel(new StackLayout()) {
			private static final long serialVersionUID = 1L;

			@Override
			public void addNotify() {
				super.addNotify();
				Toolkit.getDefaultToolkit().addAWTEventListener(mouseWatcher, AWTEvent.MOUSE_EVENT_MASK);
			}

			@Override
			public void removeNotify() {
				Toolkit.getDefaultToolkit().removeAWTEventListener(mouseWatcher);
				super.removeNotify();
			}
		};
		JPanel strip = new JPanel(new BorderLayout());
		tabs.setOpaque(false);
		strip.add(tabs, BorderLayout.WEST);
		strip.add(getAutoHideContainer(SwingConstants.NORTH), BorderLayout.CENTER);
		holder.add(strip, BorderLayout.NORTH);
		holder.add(mainContainer, BorderLayout.CENTER);
	}

	/** Adds a frame under its key (replacing another frame of that key), docked or auto-hidden by its init mode. */
	public void addFrame(DockableFrame frame) {
		DockableFrame old = frames.get(frame.getKey());
		if (old != null && old != frame) {
			removeFrame(frame.getKey());
		}
		if (overlay == frame) {
			stopShowingAutohideFrameImmediately();
		}
		frames.put(frame.getKey(), frame);
		frame.manager = this;
		frame.state = frame.getContext().getInitMode() == DockContext.STATE_AUTOHIDE ? DockContext.STATE_AUTOHIDE
				: DockContext.STATE_DOCKED;
		frame.updateTitleBar();
		relayout();
		fire(frame, DockableFrameEvent.ADDED, DockableFrameListener::dockableFrameAdded);
	}

	/** Removes the frame of the given key; nothing happens when there is none. */
	public void removeFrame(String key) {
		DockableFrame frame = frames.remove(key);
		if (frame == null) {
			return;
		}
		if (overlay == frame) {
			stopShowingAutohideFrameImmediately();
		}
		if (active == frame) {
			active = null;
			frame.setActive(false);
		}
		frame.manager = null;
		frame.state = STATE_HIDDEN;
		relayout();
		fire(frame, DockableFrameEvent.REMOVED, DockableFrameListener::dockableFrameRemoved);
	}

	/** Removes the frame of the given key, as removeFrame(String). */
	public void removeFrame(String key, boolean idle) {
		removeFrame(key);
	}

	/** Removes every frame. */
	public void removeAllFrames() {
		for (String key : new ArrayList<>(frames.keySet())) {
			removeFrame(key);
		}
	}

	/** Returns the frame of the given key (hidden ones too), or null. */
	public DockableFrame getFrame(String key) {
		return frames.get(key);
	}

	/** Returns the keys of all frames. */
	public List<String> getAllFrameNames() {
		return new ArrayList<>(frames.keySet());
	}

	/** Hides the frame of the given key; it stays registered. */
	public void hideFrame(String key) {
		DockableFrame frame = frames.get(key);
		if (frame == null || frame.state == STATE_HIDDEN) {
			return;
		}
		if (overlay == frame) {
			stopShowingAutohideFrameImmediately();
		}
		frame.state = STATE_HIDDEN;
		relayout();
		fire(frame, DockableFrameEvent.HIDDEN, DockableFrameListener::dockableFrameHidden);
	}

	/** Makes the frame of the given key the active one, showing it first when hidden or auto-hidden. */
	public void activateFrame(String key) {
		DockableFrame frame = frames.get(key);
		if (frame == null) {
			return;
		}
		if (frame.state == STATE_HIDDEN) {
			frame.state = frame.getContext().getInitMode() == DockContext.STATE_AUTOHIDE ? DockContext.STATE_AUTOHIDE
					: DockContext.STATE_DOCKED;
			relayout();
			fire(frame, DockableFrameEvent.SHOWN, DockableFrameListener::dockableFrameShown);
		}
		if (frame.state == DockContext.STATE_AUTOHIDE && overlay != frame) {
			showOverlay(frame);
		}
		activate(frame);
	}

	/** Rebuilds the layout from the frames, their states, init indexes and docked heights. */
	public void loadLayoutData() {
		relayout();
	}

	/** Starts loading a layout; the stand-in keeps no saved layouts. */
	public void beginLoadLayoutData() {
	}

	/** Returns the auto-hide container of a side; the NORTH one is the strip at the top of the holder. */
	public AutoHideContainer getAutoHideContainer(int side) {
		return autoHideContainers.computeIfAbsent(side, s -> {
			AutoHideContainer c = new AutoHideContainer();
			if (s == SwingConstants.SOUTH) {
				holder.add(c, BorderLayout.SOUTH);
			} else if (s == SwingConstants.WEST) {
				holder.add(c, BorderLayout.WEST);
			} else if (s == SwingConstants.EAST) {
				holder.add(c, BorderLayout.EAST);
			}
			return c;
		});
	}

	/** Closes the slid-out auto-hidden frame, if one is showing. */
	public void stopShowingAutohideFrameImmediately() {
		if (overlay == null) {
			return;
		}
		Container parent = overlay.getParent();
		if (parent != null) {
			parent.remove(overlay);
			parent.repaint();
		}
		overlay.setBorder(null);
		overlay = null;
	}

	/** Adds a listener told about the state changes of every frame. */
	public void addDockableFrameListener(DockableFrameListener l) {
		listeners.add(l);
	}

	/** Sets the customizer called before a frame's title-bar menu shows. */
	public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
		this.popupMenuCustomizer = customizer;
	}

	/** Returns the workspace; the stand-in never shows it. */
	public Workspace getWorkspace() {
		return workspace;
	}

	/** Returns the container holding the docked stack. */
	public Container getMainContainer() {
		return mainContainer;
	}

	/** Outline painting while dragging; the stand-in has no frame dragging. */
	public void setOutlineMode(int mode) {
	}

	/** Floating frames; the stand-in never floats frames. */
	public void setFloatable(boolean floatable) {
	}

	/** Layout profile key; the stand-in keeps no saved layouts. */
	public void setProfileKey(String key) {
	}

	/** Workspace visibility; the stand-in never shows the workspace. */
	public void setShowWorkspace(boolean show) {
	}

	/** Split priority; the stand-in has one vertical stack. */
	public void setInitSplitPriority(int priority) {
	}

	/** North split; the stand-in has one vertical stack. */
	public void setInitNorthSplit(int split) {
	}

	/** Proportional splits; the stand-in always shares space in proportion to docked heights. */
	public void setProportionalSplits(boolean proportional) {
	}

	/** Divider gripper look; the stand-in's dividers are plain. */
	public void setShowDividerGripper(boolean show) {
	}

	/** Moves a frame between docked and auto-hidden (the frames' default auto-hide action). */
	void toggleAutohide(DockableFrame frame) {
		if (frame.state == DockContext.STATE_AUTOHIDE) {
			if (overlay == frame) {
				stopShowingAutohideFrameImmediately();
			}
			frame.state = DockContext.STATE_DOCKED;
			frame.getContext().setInitMode(DockContext.STATE_DOCKED);
			relayout();
			fire(frame, DockableFrameEvent.DOCKED, DockableFrameListener::dockableFrameDocked);
		} else if (frame.state == DockContext.STATE_DOCKED) {
			frame.state = DockContext.STATE_AUTOHIDE;
			frame.getContext().setInitMode(DockContext.STATE_AUTOHIDE);
			relayout();
			fire(frame, DockableFrameEvent.AUTOHIDDEN, DockableFrameListener::dockableFrameAutohidden);
		}
	}

	/** Updates the auto-hide tab of a frame after a title or icon change. */
	void updateTab(DockableFrame frame) {
		JButton tab = tabButtons.get(frame);
		if (tab != null) {
			tab.setText(frame.getTitle());
			tab.setIcon(frame.getFrameIcon());
		}
	}

	/** Shows a frame's title-bar menu, after the customizer had its say. */
	void showTitlePopup(DockableFrame frame, MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem autohide = new JMenuItem(frame.state == DockContext.STATE_AUTOHIDE ? "Dock" : "Auto-hide");
		autohide.addActionListener(a -> frame.getAutohideAction().actionPerformed(a));
		popup.add(autohide);
		if (frame.getCloseAction() != null) {
			JMenuItem close = new JMenuItem("Close");
			close.addActionListener(a -> frame.getCloseAction().actionPerformed(a));
			popup.add(close);
		}
		if (popupMenuCustomizer != null) {
			popupMenuCustomizer.customizePopupMenu(popup, this, frame, false);
		}
		if (popup.getComponentCount() > 0) {
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/** Re-lays the holder out (on the EDT): rebuilds the stack and the tabs when their frames changed. */
	void relayout() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this::relayout);
			return;
		}
		List<DockableFrame> docked = framesIn(DockContext.STATE_DOCKED);
		if (!docked.equals(stack)) {
			stack = docked;
			mainContainer.removeAll();
			for (int i = 0; i < docked.size(); i++) {
				if (i > 0) {
					mainContainer.add(new Divider());
				}
				mainContainer.add(docked.get(i));
			}
		}
		List<DockableFrame> hidden = framesIn(DockContext.STATE_AUTOHIDE);
		if (!hidden.equals(tabbed)) {
			tabbed = hidden;
			tabs.removeAll();
			tabButtons.clear();
			for (DockableFrame frame : hidden) {
				JButton tab = new JButton(frame.getTitle(), frame.getFrameIcon());
				tab.setMargin(new Insets(1, 6, 1, 6));
				tab.setFocusable(false);
				tab.addActionListener(a -> {
					if (overlay == frame) {
						stopShowingAutohideFrameImmediately();
					} else {
						showOverlay(frame);
						activate(frame);
					}
				});
				tabButtons.put(frame, tab);
				tabs.add(tab);
			}
			tabs.revalidate();
			tabs.repaint();
		}
		for (DockableFrame frame : frames.values()) {
			frame.updateTitleBar();
		}
		mainContainer.revalidate();
		mainContainer.repaint();
	}

	private List<DockableFrame> framesIn(int state) {
		List<DockableFrame> list = new ArrayList<>();
		for (DockableFrame frame : frames.values()) {
			if (frame.state == state) {
				list.add(frame);
			}
		}
		list.sort(Comparator.comparingInt(DockableFrame::getInitIndex));
		return list;
	}

	/** Slides an auto-hidden frame out over the stack, under the strip. */
	private void showOverlay(DockableFrame frame) {
		stopShowingAutohideFrameImmediately();
		JRootPane root = SwingUtilities.getRootPane(holder);
		if (root == null) {
			return;
		}
		JLayeredPane layers = root.getLayeredPane();
		Point p = SwingUtilities.convertPoint(mainContainer, 0, 0, layers);
		int wanted = Math.max(Math.max(frame.getDockedHeight(), 200),
				frame.getTitleBarHeight() + frame.getContentPane().getPreferredSize().height);
		int height = Math.max(frame.getTitleBarHeight(), Math.min(wanted, mainContainer.getHeight()));
		frame.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		layers.add(frame, JLayeredPane.PALETTE_LAYER);
		frame.setBounds(p.x, p.y, mainContainer.getWidth(), height);
		frame.validate();
		overlay = frame;
		layers.repaint();
		fire(frame, DockableFrameEvent.AUTOHIDE_SHOWING, DockableFrameListener::dockableFrameAutohideShowing);
	}

	/** Makes a frame the active one, telling the previous one. */
	private void activate(DockableFrame frame) {
		if (active == frame) {
			return;
		}
		DockableFrame previous = active;
		active = frame;
		if (previous != null) {
			previous.setActive(false);
			fire(previous, DockableFrameEvent.DEACTIVATED, DockableFrameListener::dockableFrameDeactivated);
		}
		frame.setActive(true);
		fire(frame, DockableFrameEvent.ACTIVATED, DockableFrameListener::dockableFrameActivated);
	}

	/** Activates the frame a mouse press lands in, and closes the slid-out frame on a press outside it. */
	private void mousePressed(MouseEvent e) {
		if (e.getID() != MouseEvent.MOUSE_PRESSED) {
			return;
		}
		Component src = e.getComponent();
		Component hit = SwingUtilities.getDeepestComponentAt(src, e.getX(), e.getY());
		src = hit != null ? hit : src;
		if (overlay != null && !SwingUtilities.isDescendingFrom(src, overlay) && !tabButtons.containsValue(src)
				&& SwingUtilities.getAncestorOfClass(JPopupMenu.class, src) == null) {
			stopShowingAutohideFrameImmediately();
		}
		for (Component c = src; c != null; c = c.getParent()) {
			if (c instanceof DockableFrame && frames.get(((DockableFrame) c).getKey()) == c
					&& ((DockableFrame) c).state != STATE_HIDDEN) {
				activate((DockableFrame) c);
				return;
			}
		}
	}

	private void fire(DockableFrame frame, int id, BiConsumer<DockableFrameListener, DockableFrameEvent> call) {
		DockableFrameEvent event = new DockableFrameEvent(frame, id);
		for (DockableFrameListener l : new ArrayList<>(frame.listeners)) {
			call.accept(l, event);
		}
		for (DockableFrameListener l : new ArrayList<>(listeners)) {
			call.accept(l, event);
		}
	}

	private static boolean isFixed(DockableFrame frame) {
		return frame.isMaximumSizeSet();
	}

	/** Height a frame of fixed (maximum-size-bound) height takes: never less than its content needs. */
	private static int fixedHeight(DockableFrame frame) {
		return Math.max(frame.getDockedHeight(),
				frame.getTitleBarHeight() + frame.getContentPane().getPreferredSize().height);
	}

	/** Lays the docked frames out top to bottom: fixed ones at their height, the others sharing the rest by docked height. */
	private class StackLayout implements LayoutManager {
		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			int w = 0;
			int h = Math.max(0, stack.size() - 1) * DIVIDER;
			for (DockableFrame frame : stack) {
				w = Math.max(w, frame.getContentPane().getPreferredSize().width);
				h += isFixed(frame) ? fixedHeight(frame) : Math.max(frame.getDockedHeight(), MIN_FLEX);
			}
			Insets in = parent.getInsets();
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}

		@Override
		public void layoutContainer(Container parent) {
			Insets in = parent.getInsets();
			int width = parent.getWidth() - in.left - in.right;
			int free = parent.getHeight() - in.top - in.bottom - Math.max(0, stack.size() - 1) * DIVIDER;
			long weights = 0;
			for (DockableFrame frame : stack) {
				if (isFixed(frame)) {
					free -= fixedHeight(frame);
				} else {
					weights += Math.max(frame.getDockedHeight(), 1);
				}
			}
			free = Math.max(free, 0);
			int y = in.top;
			long sum = 0;
			int given = 0;
			Component[] children = parent.getComponents();
			for (int i = 0, f = 0; i < children.length; i++) {
				if (children[i] instanceof Divider) {
					children[i].setBounds(in.left, y, width, DIVIDER);
					y += DIVIDER;
					continue;
				}
				DockableFrame frame = stack.get(f++);
				int h;
				if (isFixed(frame)) {
					h = fixedHeight(frame);
				} else {
					sum += Math.max(frame.getDockedHeight(), 1);
					int upTo = (int) Math.round((double) free * sum / weights);
					h = upTo - given;
					given = upTo;
				}
				frame.setBounds(in.left, y, width, h);
				y += h;
			}
		}
	}

	/** A bar between two docked frames; dragging it moves height between the nearest resizable frames around it. */
	private class Divider extends JPanel {
		private static final long serialVersionUID = 1L;
		private int lastY;

		Divider() {
			setBackground(new Color(0xD4D4D4));
			setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
			MouseAdapter drag = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					lastY = e.getYOnScreen();
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					int moved = resize(e.getYOnScreen() - lastY);
					lastY += moved;
				}
			};
			addMouseListener(drag);
			addMouseMotionListener(drag);
		}

		/** Moves up to dy pixels from the frame below to the frame above; returns the pixels moved. */
		private int resize(int dy) {
			Component[] children = mainContainer.getComponents();
			int at = Arrays.asList(children).indexOf(this);
			DockableFrame above = null, below = null;
			for (int i = at - 1; i >= 0 && above == null; i--) {
				if (children[i] instanceof DockableFrame && !isFixed((DockableFrame) children[i])) {
					above = (DockableFrame) children[i];
				}
			}
			for (int i = at + 1; i < children.length && below == null; i++) {
				if (children[i] instanceof DockableFrame && !isFixed((DockableFrame) children[i])) {
					below = (DockableFrame) children[i];
				}
			}
			if (above == null || below == null) {
				return 0;
			}
			dy = Math.max(dy, MIN_FLEX - above.getHeight());
			dy = Math.min(dy, below.getHeight() - MIN_FLEX);
			if (dy == 0) {
				return 0;
			}
			for (DockableFrame frame : stack) {
				if (!isFixed(frame)) {
					int h = frame.getHeight() + (frame == above ? dy : frame == below ? -dy : 0);
					frame.setDockedHeight(h);
				}
			}
			mainContainer.revalidate();
			return dy;
		}

		@Override
		public Dimension getPreferredSize() {
			return new Dimension(0, DIVIDER);
		}
	}
}
