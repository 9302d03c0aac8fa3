package swdl.SWRepository;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SWRepos reads the local depot from SWDEPOTPATH/swdepot.cfg once and keeps it. Runs in a fresh
 * copy of the program's classes, so that ApplParams reads this test's folders.
 */
public class SWReposTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void localDepotIsReadFromTheDepotFolderAndKept() throws Exception {
		File cfg = tmp.newFolder("cfg");
		File depot = tmp.newFolder("depot");
		Files.write(new File(cfg, "users.dat").toPath(), new byte[0]);
		Files.write(new File(cfg, "applparams.cfg").toPath(), new byte[0]);
		Files.write(new File(depot, "swdepot.cfg").toPath(), ("{\noid = \".1.3.6.1.4.1.161.3.4.9.2\"\n"
				+ "version = \"R1.2\"\ncomponentname = \"SC\"\ndepotpath = \"sc/R1.2\"\n}\n").getBytes());

		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(new File(entry).toURI().toURL());
		String oldCfg = System.setProperty("SWDLCFGPATH", cfg.getPath());
		String oldDepot = System.setProperty("SWDEPOTPATH", depot.getPath());
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Object read = loader.loadClass(SWReposTest.class.getName()).getDeclaredMethod("readLocalDepot").invoke(null);
			assertEquals(Arrays.asList("valid", "SC R1.2 sc" + File.separator + "R1.2", "kept"), read);
		} finally {
			restore("SWDLCFGPATH", oldCfg);
			restore("SWDEPOTPATH", oldDepot);
		}
	}

	/** Run inside the fresh program. */
	public static List<String> readLocalDepot() {
		List<String> read = new ArrayList<String>();
		SWDepot depot = SWRepos.instance().getLocalDepot();
		read.add(depot.isValid() ? "valid" : "invalid: " + depot.getParserError());
		for (SWComponent c : depot.getSWComponents(0, false))
			read.add(c.getNmaVerComponentName() + " " + c.getNmaVersionString() + " " + c.getSWDLDepotPath());
		read.add(depot == SWRepos.instance().getLocalDepot() ? "kept" : "read again");
		return read;
	}

	private static void restore(String property, String value) {
		if (value == null)
			System.clearProperty(property);
		else
			System.setProperty(property, value);
	}
}
