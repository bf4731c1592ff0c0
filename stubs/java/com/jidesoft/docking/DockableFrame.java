/* Stand-in for JIDE Docking (com.jidesoft.docking), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import com.jidesoft.docking.event.DockableFrameListener;

/**
 * A panel with a title bar and a root pane of its own, as JIDE's frames have, that a DockingManager docks in its
 * stack or auto-hides. After construction, add, remove and setLayout on the frame go to its content pane.
 */
public class DockableFrame extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final int BUTTON_CLOSE = 1, BUTTON_AUTOHIDE = 2;
	private static final Color ACTIVE = new Color(0xC8D8F0), INACTIVE = new Color(0xE4E4E4);

	private String key;
	private String title;
	private Icon frameIcon;
	private final DockContext context = new DockContext();
	private int dockedHeight = 150;
	private boolean showTitleBar = true;
	private int availableButtons = BUTTON_CLOSE | BUTTON_AUTOHIDE;
	private Action autohideAction;
	private Action closeAction;
	private final JRootPane rootPane = new JRootPane();
	private final JPanel titleBar = new JPanel(new BorderLayout());
	private final JLabel titleLabel = new JLabel();
	private final JButton autohideButton = titleButton("\u25B2");
	private final JButton closeButton = titleButton("\u00D7");
	private boolean forwarding;
	final List<DockableFrameListener> listeners = new ArrayList<>();
	DockingManager manager;
	int state = DockingManager.STATE_HIDDEN;

	/** Creates a frame with an empty key. */
	public DockableFrame() {
		this("", null);
	}

	/** Creates a frame whose key, name and title are the given text. */
	public DockableFrame(String key) {
		this(key, null);
	}

	/** Creates a frame with an empty key and the given icon. */
	public DockableFrame(Icon icon) {
		this("", icon);
	}

	/** Creates a frame whose key, name and title are the given text, with an icon. */
	public DockableFrame(String key, Icon icon) {
		super(new BorderLayout());
		autohideAction = new AbstractAction("Auto-hide") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (manager != null) {
					manager.toggleAutohide(DockableFrame.this);
				}
			}
		};
		titleLabel.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.setOpaque(false);
		buttons.add(autohideButton, BorderLayout.WEST);
		buttons.add(closeButton, BorderLayout.EAST);
		autohideButton.addActionListener(e -> getAutohideAction().actionPerformed(e));
		closeButton.addActionListener(e -> {
			if (getCloseAction() != null) {
				getCloseAction().actionPerformed(e);
			}
		});
		titleBar.setBackground(INACTIVE);
		titleBar.add(titleLabel, BorderLayout.CENTER);
		titleBar.add(buttons, BorderLayout.EAST);
		titleBar.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				popup(e);
			}

			private void popup(MouseEvent e) {
				if (e.isPopupTrigger() && manager != null) {
					manager.showTitlePopup(DockableFrame.this, e);
				}
			}
		});
		super.addImpl(titleBar, BorderLayout.NORTH, -1);
		super.addImpl(rootPane, BorderLayout.CENTER, -1);
		setKey(key);
		setTitle(key);
		setFrameIcon(icon);
		updateTitleBar();
		forwarding = true;
	}

	private static JButton titleButton(String text) {
		JButton b = new JButton(text);
		b.setMargin(new Insets(0, 3, 0, 3));
		b.setFocusable(false);
		b.setBorderPainted(false);
		b.setContentAreaFilled(false);
		return b;
	}

	/** Returns the key the DockingManager knows this frame by. */
	public String getKey() {
		return key;
	}

	/** Sets the key the DockingManager knows this frame by; the component name follows it. */
	public void setKey(String key) {
		this.key = key;
		setName(key);
	}

	/** Returns the component name, or the key when no name is set. */
	@Override
	public String getName() {
		String name = super.getName();
		return name != null ? name : key;
	}

	/** Returns the title shown in the title bar and on the auto-hide tab. */
	public String getTitle() {
		return title;
	}

	/** Sets the title shown in the title bar and on the auto-hide tab. */
	public void setTitle(String title) {
		this.title = title;
		titleLabel.setText(title);
		if (manager != null) {
			manager.updateTab(this);
		}
	}

	/** Returns the icon of the title bar. */
	public Icon getFrameIcon() {
		return frameIcon;
	}

	/** Sets the icon of the title bar. */
	public void setFrameIcon(Icon icon) {
		this.frameIcon = icon;
		titleLabel.setIcon(icon);
	}

	/** Returns the context holding the init index, mode and side. */
	public DockContext getContext() {
		return context;
	}

	/** Sets the position in the docked stack. */
	public void setInitIndex(int index) {
		context.setInitIndex(index);
	}

	/** Returns the position in the docked stack. */
	public int getInitIndex() {
		return context.getInitIndex();
	}

	/** Sets the mode taken when added (3 auto-hidden, 4 docked). */
	public void setInitMode(int mode) {
		context.setInitMode(mode);
	}

	/** Sets the auto-hide side (a SwingConstants value). */
	public void setInitSide(int side) {
		context.setInitSide(side);
	}

	/** Once a manager has laid the frame out, it prefers its current width: a docked frame spans the stack, whatever its content. */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (manager != null && getWidth() > 0 && !isPreferredSizeSet()) {
			d.width = getWidth();
		}
		return d;
	}

	/** Returns the height the frame takes in the docked stack. */
	public int getDockedHeight() {
		return dockedHeight;
	}

	/** Sets the height the frame takes in the docked stack. */
	public void setDockedHeight(int dockedHeight) {
		this.dockedHeight = dockedHeight;
		if (manager != null) {
			manager.getMainContainer().revalidate();
		}
	}

	/** Returns the action the title bar's auto-hide button runs. */
	public Action getAutohideAction() {
		return autohideAction;
	}

	/** Sets the action the title bar's auto-hide button runs. */
	public void setAutohideAction(Action autohideAction) {
		this.autohideAction = autohideAction;
	}

	/** Returns the action the title bar's close button runs, null when none was set. */
	public Action getCloseAction() {
		return closeAction;
	}

	/** Sets the action the title bar's close button runs; the button shows once one is set. */
	public void setCloseAction(Action closeAction) {
		this.closeAction = closeAction;
		updateTitleBar();
	}

	/** Sets which title-bar buttons are offered (bit 1 close, bit 2 auto-hide). */
	public void setAvailableButtons(int availableButtons) {
		this.availableButtons = availableButtons;
		updateTitleBar();
	}

	/** Sliding animation of the auto-hide overlay; the stand-in never animates. */
	public void setSlidingAutohide(boolean sliding) {
	}

	/** Shows or hides the title bar. */
	public void setShowTitleBar(boolean show) {
		this.showTitleBar = show;
		titleBar.setVisible(show);
		revalidate();
	}

	/** Adds a listener told about this frame's state changes. */
	public void addDockableFrameListener(DockableFrameListener l) {
		listeners.add(l);
	}

	/** Returns the manager the frame is added to, or null. */
	public DockingManager getDockingManager() {
		return manager;
	}

	/** Frames never float in the stand-in. */
	public boolean isFloated() {
		return false;
	}

	/** Returns whether the frame is not shown by a manager (never added, removed or hidden). */
	public boolean isHidden() {
		return manager == null || state == DockingManager.STATE_HIDDEN;
	}

	/** Returns the pane that holds the frame's content, in the frame's own root pane. */
	public Container getContentPane() {
		return rootPane.getContentPane();
	}

	/** Sets the pane that holds the frame's content, taking it back even when it is the current one. */
	public void setContentPane(Container pane) {
		rootPane.setContentPane(pane);
		revalidate();
		repaint();
	}

	/** Returns the height of the title bar when shown, else 0. */
	int getTitleBarHeight() {
		return showTitleBar ? titleBar.getPreferredSize().height : 0;
	}

	/** Marks the frame as active or not in its title bar. */
	void setActive(boolean active) {
		titleBar.setBackground(active ? ACTIVE : INACTIVE);
	}

	/** Updates the title-bar buttons to the frame's state and settings. */
	void updateTitleBar() {
		autohideButton.setVisible((availableButtons & BUTTON_AUTOHIDE) != 0);
		closeButton.setVisible((availableButtons & BUTTON_CLOSE) != 0 && closeAction != null);
		boolean auto = state == DockContext.STATE_AUTOHIDE;
		autohideButton.setText(auto ? "\u25BC" : "\u25B2");
		autohideButton.setToolTipText(auto ? "Dock" : "Auto-hide");
		closeButton.setToolTipText("Close");
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		if (forwarding) {
			getContentPane().add(comp, constraints, index);
		} else {
			super.addImpl(comp, constraints, index);
		}
	}

	@Override
	public void remove(Component comp) {
		if (forwarding && comp.getParent() != this) {
			getContentPane().remove(comp);
		} else {
			super.remove(comp);
		}
	}

	@Override
	public void setLayout(LayoutManager layout) {
		if (forwarding) {
			getContentPane().setLayout(layout);
		} else {
			super.setLayout(layout);
		}
	}

}
