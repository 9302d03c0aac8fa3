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
 * The path and copy helpers the depot moves filesets with.
 */
public class UtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String S = File.separator;

	@Test
	public void pathsAreCleanedAndMadeRelativeToTheLoginFolder() {
		assertEquals(S + "depot" + S + "sc" + S + "v1", Util.cleanPath(" /depot\\sc/v1\\/ "));
		assertEquals("", Util.cleanPath(null));
		assertEquals("sc" + S + "v1", Util.getRelativePath("/depot/", "/depot/sc/v1"));
		// a folder only sharing the beginning of its name is not under the base
		assertEquals(S + "depot2" + S + "v1", Util.getRelativePath("/depot", "/depot2/v1"));
	}

	@Test
	public void filesetFolderIsCopiedFoundAndDeleted() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "swdl").mkdirs();
		Files.write(new File(src, "swdl" + S + "swdl.cfg").toPath(), "cfg".getBytes());
		Files.write(new File(src, "a.bin").toPath(), "a".getBytes());
		String dest = tmp.getRoot() + S + "login" + S + "v1";

		Util.copyDir(src.getPath(), dest);
		Util.copyFile(src + S + "a.bin", tmp.getRoot() + S + "login" + S + "v2" + S + "swdl" + S + "SWDL.CFG");

		assertEquals("cfg", new String(Files.readAllBytes(new File(dest, "swdl" + S + "swdl.cfg").toPath())));
		assertEquals("a", new String(Files.readAllBytes(new File(dest, "a.bin").toPath())));
		Vector<String> found = Util.scanDirectory(tmp.getRoot() + S + "login", "swdl.cfg");
		Collections.sort(found);
		assertEquals(2, found.size());
		assertTrue(found.get(0), found.get(0).endsWith("v1" + S + "swdl" + S + "swdl.cfg"));

		assertTrue(Util.deleteDirectory(new File(dest)));
		assertFalse(new File(dest).exists());
	}
}
