package swdl.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Finding and deleting fileset folders, as the depot does to find the versions already imported, to
 * overwrite a version and to clean up after a failed copy.
 */
public class UtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String S = File.separator;

	@Test
	public void filesetFoldersAreFoundAndDeleted() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "swdl").mkdirs();
		Files.write(new File(src, "swdl" + S + "swdl.cfg").toPath(), "cfg".getBytes());
		Files.write(new File(src, "a.bin").toPath(), "a".getBytes());
		String dest = tmp.getRoot() + S + "login" + S + "v1";

		Util.copyDir(src.getPath(), dest);
		// An upper-case name in folders that don't exist yet: the count of two below needs
		// copyFile to create the folders and scanDirectory to match regardless of case.
		Util.copyFile(src + S + "a.bin", tmp.getRoot() + S + "login" + S + "v2" + S + "swdl" + S + "SWDL.CFG");

		Vector<String> found = Util.scanDirectory(tmp.getRoot() + S + "login", "swdl.cfg");
		// Sorted so that the v1 entry comes first, whatever order the scan returns.
		Collections.sort(found);
		assertEquals(2, found.size());
		assertTrue(found.get(0), found.get(0).endsWith("v1" + S + "swdl" + S + "swdl.cfg"));

		// The folder is not empty, so this checks that the whole tree goes and true is returned.
		assertTrue(Util.deleteDirectory(new File(dest)));
		assertFalse(new File(dest).exists());
	}
}
