package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvizo.genepanel.entities.Track;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Splitting and checking of user BED files (T6): one track per "track" line, each saved in its own folder, with
 * the first error of each broken track.
 */
public class BedUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String data(String name) throws Exception {
		// The resource must be a file on disk, since File(URI) accepts only file: URIs.
		return new File(BedUtilTest.class.getResource("/trackfiles/" + name).toURI()).getPath();
	}

	@Test
	public void multiTrackBedIsSplitPerTrackWithTheFirstErrorOfEachBrokenTrack() throws Exception {
		Map<String, String> errors = new HashMap<String, String>();
		Map<String, Track> tracks = BedUtil.splitBedFileNew(data("multi.bed"), errors, tmp.getRoot());
		List<String> names = new ArrayList<String>();
		for (Track t : tracks.values()) {
			names.add(t.getName());
			// Each track is saved in a folder named by its track id, under the given root.
			assertEquals(new File(tmp.getRoot(), t.getTrackID()).getAbsolutePath(), t.getSavedFolderPath());
		}
		// The expected order is the file order. A track line with no name gets the file's base
		// name and its position, here _3.
		assertEquals("[Good Track, broken, multi_3]", names.toString());
		List<Track> list = new ArrayList<Track>(tracks.values());
		assertEquals("[track name=\"Good Track\" description=\"x\", chr1\t100\t200\ta, chr1\t300\t400\tb]",
				Files.readAllLines(new File(list.get(0).getSavedFolderPath(), "Good_Track.bed").toPath()).toString());
		// The nameless track line is written out as a bare "track".
		assertEquals("[track, chr2\t10\t20\te]", Files.readAllLines(new File(list.get(2).getSavedFolderPath(), "multi_3.bed").toPath()).toString());
		assertEquals(1, errors.size());
		// Only the broken track has an entry, keyed by its track id. It holds message 300302
		// filled with the track name and 9, the line of its first error.
		assertEquals(String.format(Messages.getMessage(300302), "broken", 9), errors.get(list.get(1).getTrackID()));
	}

	@Test
	public void fileWithoutDataOrUnreadableGivesNoTrack() throws Exception {
		File empty = tmp.newFile("empty.bed");
		// A track line and a comment alone carry no data, so no track results.
		Files.write(empty.toPath(), "track name=x\n# nothing\n".getBytes());
		Map<String, String> errors = new HashMap<String, String>();
		assertTrue(BedUtil.splitBedFileNew(empty.getPath(), errors, tmp.getRoot()).isEmpty());
		// A missing file also yields no tracks and adds no error.
		assertTrue(BedUtil.splitBedFileNew(new File(tmp.getRoot(), "missing.bed").getPath(), errors, tmp.getRoot()).isEmpty());
		assertTrue(errors.isEmpty());
	}
}
