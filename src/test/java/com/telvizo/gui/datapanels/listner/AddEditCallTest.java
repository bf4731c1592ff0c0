/*
 * Drives the aberration and LOH renderers of the shared browser through their context menus to
 * add, edit and cancel calls on chr1. It checks the selected region, the add-call dialog and,
 * last, the intervals each renderer's data provider returns. Each test shows a window with show(),
 * clicks a menu item by message id, and answers the dialog through the region popup's link with
 * okDialog(). edit() adds presses and drags dispatched at data coordinates. A calls() list taken
 * before a step is compared with one taken after to prove nothing else changed, and the callsKept
 * rule wraps every test.
 */
package com.telvizo.gui.datapanels.listner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.CustomDataChartPanel;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;
import com.telvizo.gui.dialog.AddCallDialog;
import com.jidesoft.chart.Chart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * C1/C2: Add Call and Edit Call from the context menus of the aberration and LOH panels, through the region, the
 * popup's link and the add-call dialog, down to the calls the data providers give every view.
 */
public class AddEditCallTest {

	@Rule
	public final TestRule callsKept = TestBrowser.callsKept();

	private CytoSeqMainPanel panel;

	@Before
	public void open() {
		panel = TestBrowser.get().getBrowser().getCytoSeqMainPanel();
	}

	@Test
	public void addCallOnTheAberrationPanelGivesTheNewCallToTheProvider() {
		// Every test here uses index 0 of the renderer lists.
		AbstractDataRenderer abr = panel.getAberrationRenderer().get(0);
		show(1500000, 4500000); // region 1,800,000-4,200,000
		menu(abr, 200142);
		assertRegion(abr, 1800000, 4200000);
		// The dialog's texts must include the region's bounds as plain digits.
		List<String> texts = okDialog(abr, "OK");
		assertTrue(texts.toString(), texts.contains("1800000") && texts.contains("4200000"));
		Interval call = find(calls(abr), 1800000, 4200000);
		assertEquals("AMP", call.getType());
		assertEquals(0.75, call.getLogratio(), 1e-9); // the mean of the four probes inside
		assertEquals(3, call.getCopyNumber(), 0); // 2 * 2^0.75 rounded
		assertNull("region closed", abr.getRegionSelector().getSelectedRegion());
		// OK must also clear the panel's add-call flag, unlike Back below.
		assertFalse(((CustomDataChartPanel) abr.getChartPanel()).isAddCallClicked());
	}

	@Test
	public void addCallOverAHighLogRatioProposesItsCopyNumberAbove99() {
		AbstractDataRenderer abr = panel.getAberrationRenderer().get(0);
		show(59000000, 61000000); // region 59.2-60.8 Mb: one probe of 6.5
		menu(abr, 200142);
		okDialog(abr, "OK");
		assertEquals(181, find(calls(abr), 59200000, 60800000).getCopyNumber(), 0); // 2 * 2^6.5 rounded
	}

	@Test
	public void editCallReplacesTheSelectedCall() {
		AbstractDataRenderer abr = panel.getAberrationRenderer().get(0);
		show(1000000, 13000000);
		int before = calls(abr).size();
		double[] moved = edit(abr, 10000000, 12000000, -1000000); // the job's loss at 10-12 Mb, 1 Mb to the left
		// Tolerance of 20,000 bases, since the dragged pixel positions round the shift.
		assertEquals(9000000, moved[0], 20000);
		// count rather than find, because zero is expected and find would fail on it.
		assertEquals("old call gone", 0, count(calls(abr), 10000000, 12000000));
		Interval call = find(calls(abr), moved[0], moved[1]);
		assertEquals("DEL", call.getType());
		assertEquals(1, call.getCopyNumber(), 0);
		// the edited call is selected in the redrawn panel and edited again
		double[] again = edit(abr, moved[0], moved[1], 500000);
		assertEquals(0, count(calls(abr), moved[0], moved[1]));
		find(calls(abr), again[0], again[1]);
		// Both edits replace a call rather than add one, so the total is unchanged.
		assertEquals(before, calls(abr).size());
	}

	/** Selects the loss at start-stop (D7), Edit Call, drags the region by shift, OK; returns the new region. */
	private static double[] edit(AbstractDataRenderer abr, double start, double stop, double shift) {
		// A right press 1 Mb inside the loss at y -0.5 selects it; the menu this press opens is
		// hidden, and the item is then clicked through menu().
		mouse(abr, MouseEvent.MOUSE_PRESSED, start + 1000000, -0.5, InputEvent.BUTTON3_DOWN_MASK);
		TestBrowser.onEdt(() -> abr.getChartPanel().getRightClickMenu().setVisible(false));
		menu(abr, 200143);
		assertRegion(abr, start, stop);
		// Press inside the region at y 0, drag through the halfway point to the end, and release
		// with no modifiers, e.g. start 10,000,000 and shift -1,000,000 give a press at
		// 11,000,000, drags to 10,500,000 and 10,000,000, and a release at 10,000,000.
		mouse(abr, MouseEvent.MOUSE_PRESSED, start + 1000000, 0, InputEvent.BUTTON1_DOWN_MASK);
		mouse(abr, MouseEvent.MOUSE_DRAGGED, start + 1000000 + shift / 2, 0, InputEvent.BUTTON1_DOWN_MASK);
		mouse(abr, MouseEvent.MOUSE_DRAGGED, start + 1000000 + shift, 0, InputEvent.BUTTON1_DOWN_MASK);
		mouse(abr, MouseEvent.MOUSE_RELEASED, start + 1000000 + shift, 0, 0);
		SCRectangularRegionMarker region = abr.getRegionSelector().getSelectedRegion();
		// Rounded to whole bases so count() and find() can match the new call with ==.
		double[] moved = { Math.round(region.getXInterval().getMin()), Math.round(region.getXInterval().getMax()) };
		// The drag must move the region, not resize it: its width stays stop - start within one
		// base.
		assertEquals(stop - start, moved[1] - moved[0], 1);
		okDialog(abr, "OK");
		return moved;
	}

	@Test
	public void cancelLeavesTheCallsAndClosesTheRegion() {
		AbstractDataRenderer abr = panel.getAberrationRenderer().get(0);
		show(1500000, 4500000); // region 1,800,000-4,200,000
		List<Interval> before = calls(abr);
		menu(abr, 200142);
		// Cancel must leave the provider's calls equal to the list taken before and clear the
		// region.
		okDialog(abr, "Cancel");
		assertEquals(before, calls(abr));
		assertNull(abr.getRegionSelector().getSelectedRegion());
	}

	@Test
	public void backKeepsTheRegionForAnotherTry() {
		AbstractDataRenderer abr = panel.getAberrationRenderer().get(0);
		show(1500000, 4500000); // region 1,800,000-4,200,000
		List<Interval> before = calls(abr);
		menu(abr, 200142);
		okDialog(abr, "Back");
		// Back keeps the region and the add-call flag, so a second OK through the same link still
		// adds the call.
		assertRegion(abr, 1800000, 4200000);
		assertTrue(((CustomDataChartPanel) abr.getChartPanel()).isAddCallClicked());
		assertEquals(before, calls(abr));
		okDialog(abr, "OK"); // the same region can still be added
		find(calls(abr), 1800000, 4200000);
	}

	@Test
	public void addCallOnTheLohPanelGivesAnLohCall() {
		AbstractDataRenderer loh = panel.getLOHRenderer().get(0);
		AbstractDataRenderer abr = panel.getAberrationRenderer().get(0);
		show(20000000, 25000000); // region 20.5-24.5 Mb holds two SNPs
		List<Interval> aberrations = calls(abr);
		menu(loh, 200142);
		// A region opened from the LOH panel must already carry type LOH before the dialog.
		assertEquals("LOH", loh.getRegionSelector().getSelectedRegion().getInterval().getType());
		okDialog(loh, "OK");
		assertEquals("LOH", find(calls(loh), 20500000, 24500000).getType());
		// The aberration calls are unchanged, so the new call went only to the LOH provider.
		assertEquals(aberrations, calls(abr));
	}

	@Test
	public void regionWithoutProbesDisablesOk() {
		AbstractDataRenderer abr = panel.getAberrationRenderer().get(0);
		// A 10 Mb window less 10 % at each side gives a proposed region of 31-39 Mb, which the
		// test expects to hold no probes.
		show(30000000, 40000000);
		List<Interval> before = calls(abr);
		menu(abr, 200142);
		// Clicked through invokeLater so this thread is free to answer the dialogs the click
		// opens: first one whose text holds message 152151, then the add-call dialog, whose button
		// is checked and cancelled.
		SwingUtilities.invokeLater(() -> link(abr).doClick());
		assertTrue(TestBrowser.answerDialog("OK").contains(Messages.getMessage(152151)));
		assertFalse("OK disabled", button(Messages.getMessage(200057)).isEnabled());
		TestBrowser.answerDialog("Cancel");
		TestBrowser.idle();
		assertEquals(before, calls(abr));
		assertNull(abr.getRegionSelector().getSelectedRegion());
	}

	// ---- helpers

	/** Shows chr1:start-stop; Add Call proposes the window less 10 % at each side. */
	private void show(int start, int stop) {
		// Always chr1: every region and call check in this class uses chr1 coordinates.
		TestBrowser.onEdt(() -> GenomicLocationController.getInstance().setCurrentLocation("chr1", start, stop));
		TestBrowser.idle();
	}

	/** Clicks the renderer's context menu item with the message id, as the user does. */
	private static void menu(AbstractDataRenderer renderer, int id) {
		TestBrowser.onEdt(() -> {
			// Every item with the matching text is asserted enabled and clicked; a missing item is
			// skipped quietly and is caught by the asserts that follow.
			for (JMenuItem item : renderer.getPopupMenu()) {
				if (item.getText().equals(Messages.getMessage(id))) {
					assertTrue(item.getText() + " enabled", item.isEnabled());
					item.doClick();
				}
			}
		});
	}

	private static AbstractButton link(AbstractDataRenderer renderer) {
		return renderer.getRegionSelector().getRegionPopup().getAddEditCallLinkListener().getAddCallLinkButton();
	}

	/** Clicks the region popup's link and answers the add-call dialog; returns the dialog's texts. */
	private static List<String> okDialog(AbstractDataRenderer renderer, String button) {
		// invokeLater rather than onEdt, so this thread can go on to answerDialog while the click
		// is handled.
		SwingUtilities.invokeLater(() -> link(renderer).doClick());
		List<String> texts = TestBrowser.answerDialog(button);
		TestBrowser.idle();
		return texts;
	}

	/** The button of the add-call dialog once it shows */
	private static AbstractButton button(String text) {
		// Polls up to 100 rounds, with idle() between them, for a showing AddCallDialog that holds
		// a button with the text, then fails.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof AddCallDialog && w.isShowing()) {
					AbstractButton b = find(w, text);
					if (b != null) {
						return b;
					}
				}
			}
			TestBrowser.idle();
		}
		throw new AssertionError("no add-call dialog");
	}

	private static AbstractButton find(Container c, String text) {
		for (Component child : c.getComponents()) {
			// Depth-first: a matching button is returned at once, otherwise any container child is
			// searched in turn.
			AbstractButton b = child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) ? (AbstractButton) child
					: child instanceof Container ? find((Container) child, text) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** A mouse event at a data point of the renderer's chart. */
	private static void mouse(AbstractDataRenderer renderer, int id, double x, double y, int modifiers) {
		TestBrowser.onEdt(() -> {
			Chart chart = renderer.getChartPanel().getChart();
			Point2D p = chart.calculatePixelPoint(new Point2D.Double(x, y));
			Point at = new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
			// Only a mask of exactly BUTTON3_DOWN_MASK reports the right button; any other mask,
			// including 0 on release, reports button 1.
			int button = modifiers == InputEvent.BUTTON3_DOWN_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
			chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(), modifiers, at.x, at.y, 1, false, button));
		});
	}

	private static void assertRegion(AbstractDataRenderer renderer, double start, double stop) {
		SCRectangularRegionMarker region = renderer.getRegionSelector().getSelectedRegion();
		assertNotNull("region drawn", region);
		// Half a base of tolerance on each side, since the marker bounds are doubles.
		assertEquals(start, region.getXInterval().getMin(), 0.5);
		assertEquals(stop, region.getXInterval().getMax(), 0.5);
		assertTrue(renderer.getRegionSelector().getRegionPopup().isPopupVisible());
	}

	@SuppressWarnings("unchecked")
	private static List<Interval> calls(AbstractDataRenderer renderer) {
		// A new list is built from the intervals of chr1 0-250,000,000, so a list kept by a test
		// does not change when the provider's does.
		return new ArrayList<Interval>(renderer.getDataProvider().getTrack("chr1", 0, 250000000).getIntervals());
	}

	private static int count(List<Interval> calls, double start, double stop) {
		int n = 0;
		for (Interval call : calls) {
			// Exact double equality on start and stop, so callers must pass whole bases.
			n += call.getStart() == start && call.getStop() == stop ? 1 : 0;
		}
		return n;
	}

	/** The one call at start-stop (exactly once) */
	private static Interval find(List<Interval> calls, double start, double stop) {
		// Fails unless exactly one call matches, so duplicates count as errors as well as no
		// match.
		assertEquals("calls at " + start + "-" + stop, 1, count(calls, start, stop));
		for (Interval call : calls) {
			if (call.getStart() == start && call.getStop() == stop) {
				return call;
			}
		}
		return null;
	}
}
