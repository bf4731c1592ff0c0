package com.telvizo.gui;

import com.telvizo.framework.main.MainApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program as MainApp joins it, opened once per test run on the tests' own job folder (src/test/resources/job),
 * with helpers to run code on the Swing thread and to answer the dialogs the program opens.
 */
public final class TestBrowser {

	private static LiteCytoSeqTriageView view;

	private TestBrowser() {
	}

	/**
	 * The triage view over the browser, built and shown on first use.
	 */
	public static synchronized LiteCytoSeqTriageView get() {
		if (view == null) {
			System.setProperty("GENOME_BUILD", "hg38");
			onEdt(() -> {
				MainApp.triageFrame = new JFrame("CytoSeq test");
				view = new LiteCytoSeqTriageView(jobFolder().getPath());
				MainApp.triageFrame.setContentPane(view);
				MainApp.triageFrame.setSize(1400, 900);
				MainApp.triageFrame.setVisible(true);
				view.showFirstCall();
			});
			idle();
		}
		return view;
	}

	/**
	 * The tests' job folder, as copied to the test class path
	 */
	public static File jobFolder() {
		try {
			return new File(TestBrowser.class.getResource("/job").toURI());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs code on the Swing thread and waits for it.
	 */
	public static void onEdt(Runnable runnable) {
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				runnable.run();
			} else {
				SwingUtilities.invokeAndWait(runnable);
			}
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lets the Swing thread and the program's background work (track loading and drawing) finish.
	 */
	public static void idle() {
		for (int i = 0; i < 3; i++) {
			onEdt(() -> {
			});
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		onEdt(() -> {
		});
	}

	/**
	 * Waits for a modal dialog the program opened, returns the texts of its labels and option pane, and closes it
	 * by pressing the button with the given text (or disposing it when there is none).
	 */
	public static List<String> answerDialog(String buttonText) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
					List<String> texts = new ArrayList<String>();
					List<AbstractButton> buttons = new ArrayList<AbstractButton>();
					collect(window, texts, buttons);
					onEdt(() -> {
						for (AbstractButton button : buttons) {
							if (button.getText() != null && button.getText().equals(buttonText)) {
								button.doClick();
								return;
							}
						}
						window.dispose();
					});
					return texts;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		throw new AssertionError("no dialog opened");
	}

	private static void collect(Container container, List<String> texts, List<AbstractButton> buttons) {
		for (Component component : container.getComponents()) {
			if (component instanceof JOptionPane && ((JOptionPane) component).getMessage() != null) {
				texts.add(((JOptionPane) component).getMessage().toString());
			}
			if (component instanceof JLabel && ((JLabel) component).getText() != null) {
				texts.add(((JLabel) component).getText());
			}
			if (component instanceof AbstractButton) {
				buttons.add((AbstractButton) component);
			}
			if (component instanceof Container) {
				collect((Container) component, texts, buttons);
			}
		}
	}
}
