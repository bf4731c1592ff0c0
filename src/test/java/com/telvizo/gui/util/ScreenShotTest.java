/*
 * Checks two image outputs of the shared browser and reads each file back from a temporary folder:
 * the data panel's right-click screenshot and the snapshot that saveSnapshot writes. Each image's
 * type is checked from its leading bytes, and its size must match the component's.
 */
package com.telvizo.gui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvizo.genepanel.ui.viewer.SureCallGenomeBrowser;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.ChartPanel;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * O1 and H7: a data panel's screenshot from its context menu, and the browser's snapshot a host asks for.
 */
public class ScreenShotTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void panelScreenshotIsAJpegOfThePanelInTheChosenFolder() throws Exception {
		ChartPanel panel = TestBrowser.get().getBrowser().getCytoSeqMainPanel().getCustomDataChartPanelList().get(0);
		JMenuItem item = null;
		// The last component whose text is message 200122 becomes the item to click.
		for (Component c : panel.getRightClickMenu().getComponents()) {
			if (c instanceof JMenuItem && Messages.getMessage(200122).equals(((JMenuItem) c).getText())) {
				item = (JMenuItem) c;
			}
		}
		// Posted with invokeLater because the click opens a folder chooser, which the test thread
		// then answers through choose.
		SwingUtilities.invokeLater(item::doClick);
		TestBrowser.choose(folder.getRoot());
		assertTrue(TestBrowser.answerDialog("OK").contains("ScreenShot saved at selected location."));
		File[] shots = folder.getRoot().listFiles();
		// The chosen folder must hold exactly one file, named ScreenShot followed by digits and
		// .jpeg.
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName(), shots[0].getName().matches("ScreenShot\\d+\\.jpeg"));
		byte[] bytes = Files.readAllBytes(shots[0].toPath());
		// Every JPEG file starts with the bytes FF D8.
		assertTrue("JPEG", bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
		BufferedImage image = ImageIO.read(shots[0]);
		assertEquals(panel.getWidth(), image.getWidth());
		assertEquals(panel.getHeight(), image.getHeight());
	}

	@Test
	public void snapshotIsAPngOfTheBrowser() throws Exception {
		SureCallGenomeBrowser browser = TestBrowser.get().getBrowser();
		File png = new File(folder.getRoot(), "browser.png");
		// saveSnapshot runs on the event thread, and a checked exception from it is rethrown
		// unchecked so the test fails.
		TestBrowser.onEdt(() -> {
			try {
				browser.saveSnapshot(png);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		byte[] bytes = Files.readAllBytes(png.toPath());
		// A PNG file's signature holds the ASCII letters PNG at bytes 1 to 3.
		assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
		BufferedImage image = ImageIO.read(png);
		assertEquals(browser.getWidth(), image.getWidth());
		assertEquals(browser.getHeight(), image.getHeight());
	}
}
