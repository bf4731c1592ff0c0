package com.telvizo.gui.cytoband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.hints.AbstractIntelliHints;
import com.jidesoft.hints.ListDataIntelliHints;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * N2 with a gene name: the location field offers gene names as the user types and moves every view to the gene
 * typed there with Enter.
 */
public class GeneSearchTest {

	private final GenomicLocationController glc = GenomicLocationController.getInstance();
	private Object[] before;

	@Before
	public void open() {
		TestBrowser.get();
		// Saved per test so the after step returns every view to it.
		before = glc.getCurrentLocation();
	}

	@After
	public void restore() {
		TestBrowser.onEdt(() -> glc.setCurrentLocation((String) before[0], (Integer) before[1], (Integer) before[2]));
	}

	@Test
	public void geneNameTypedInTheLocationFieldMovesToTheGene() {
		TestBrowser.onEdt(() -> glc.setCurrentLocation("chr1", 1000000, 2000000));
		JTextField field = TestBrowser.get().getBrowser().getLocTxtField();
		// Throws ClassCastException if the field's hints are not list-based.
		assertTrue(((ListDataIntelliHints<?>) AbstractIntelliHints.getIntelliHints(field)).getCompletionList().contains("TP53"));
		TestBrowser.onEdt(() -> {
			field.setText("TP53");
			// Dispatched directly to the field, so it acts whether or not it has focus. The field
			// reacts to Enter's release.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		// The move to the gene finishes in later Swing tasks.
		TestBrowser.idle();
		assertEquals("chr17", glc.getChrName());
		// the TP53 gene model of the gene strip, chr17:7668420-7687490, lies in the window
		assertTrue(glc.getCurrentLocationInString(), glc.getStart() <= 7668420 && glc.getStop() >= 7687490 && glc.getStop() - glc.getStart() < 100000);
		assertEquals("chr17 : " + glc.getStart() + " - " + glc.getStop(), field.getText());
	}

	@Test
	public void geneNamesAreReadFromAPackagedArchive() throws Exception {
		// Paths are relative to the working directory. target/classes must already hold the
		// compiled config.
		File jar = new File("target/gene-names.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// The entry has the same path as on the class path, so the class's resource lookup
			// resolves inside the jar.
			out.putNextEntry(new JarEntry("config/hg38_geneLoc.obj"));
			Files.copy(new File("target/classes/config/hg38_geneLoc.obj").toPath(), out);
		}
		// a fresh GeneLocationSearch that finds its resources in the archive, as in a packaged program
		try (URLClassLoader packaged = TestBrowser.packaged(GeneLocationSearch.class, jar)) {
			// Reflection: the class from the other loader is a different Class, so a cast to
			// GeneLocationSearch would fail. invoke(null) calls a static method.
			assertTrue(((List<?>) packaged.loadClass(GeneLocationSearch.class.getName()).getMethod("getAllGeneNames").invoke(null)).contains("TP53"));
		}
	}
}
