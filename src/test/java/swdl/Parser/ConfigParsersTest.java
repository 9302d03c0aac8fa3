/*
 * Checks how the program parses its three configuration files by writing them into a temporary
 * folder and reading them back through the program's own classes. inFreshProgram loads this same
 * class again in a new URLClassLoader built from the class path, then calls one of the public
 * static methods reflectively while SWDLCFGPATH and SWDEPOTPATH point at the test's folders.
 * Results come back as lists of strings, since String and List are shared by both class loaders.
 * The system properties and the context class loader are put back afterwards.
 */
package swdl.Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import swdl.SWRepository.FileSection;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.Util.ApplParams;
import swdl.Util.Crc32BitAdd;
import swdl.Util.FileIntegrityChecker;

/**
 * The three configuration files as the program reads them: applparams.cfg through ApplParams, the depot's
 * swdepot.cfg through SWDepot and a fileset's swdl.cfg through SWComponent. Each runs in a fresh copy of the
 * program's classes, so that the ApplParams singleton reads this test's own configuration folder.
 */
public class ConfigParsersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void applParamsAreSetAndMalformedLineIsReportedWithItsLine() throws Exception {
		File cfg = tmp.newFolder("cfg");
		write(new File(cfg, "applparams.cfg"), "# test parameters\n"
				+ "LogPath = \"" + tmp.getRoot() + "/my logs\"\n"
				+ "TargetSnmpPort 1161\n"
				+ "CrcEnabled = false\n"
				+ "TargetSnmpPort = 1162\n");

		List<String> values = inFreshProgram(cfg, "applParams");

		// The quotes are stripped from LogPath and a slash is appended. The malformed
		// "TargetSnmpPort 1161" line is skipped, and the later "= 1162" line sets the port.
		assertEquals(Arrays.asList(tmp.getRoot() + "/my logs/", "1162", "false"), values);
		String errors = new String(Files.readAllBytes(new File(cfg, "err.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(errors, errors.contains("in line number: 3\n line 3:  TargetSnmpPort 1161"));
	}

	@Test
	public void depotWrittenByTheProgramReadsBack() throws Exception {
		File cfg = tmp.newFolder("cfg");
		File depot = tmp.newFolder("depot");
		// The SC entry has a checksum and an info value of two quoted strings, while EXTRA has
		// neither. component() leaves each block open, so the closing brace is added here.
		write(new File(depot, "swdepot.cfg"), component("SC", ".1.3.6.1.4.1.161.3.4.9.2", "R1.2", "sc/R1.2")
				+ "checksum = \"0xFFFF0001\"\n"
				+ "info = \"first line\" \"second line\"\n}\n"
				+ component("EXTRA", ".1.3.6.1.4.1.161.3.4.9.3", "R9", "x/R9") + "}\n");

		List<String> read = inFreshProgram(cfg, "depotRewrite", depot);

		// "0xFFFF0001" is read as a signed 32-bit value, giving -65535. The two info strings are
		// joined by the line separator.
		String sc = "SC|.1.3.6.1.4.1.161.3.4.9.2|R1.2|sc/R1.2|-65535|first line" + System.lineSeparator() + "second line";
		// EXTRA falls back to a null checksum and the default info text. After the rewrite only SC
		// is read back.
		assertEquals(Arrays.asList(sc, "EXTRA|.1.3.6.1.4.1.161.3.4.9.3|R9|x/R9|null|No information available.", "written", sc), read);
	}

	@Test
	public void filesetConfigFileGivesFilesetFilesAndItsChecksumRange() throws Exception {
		File cfg = tmp.newFolder("cfg");
		File swdl = tmp.newFolder("fs", "swdl");
		write(new File(swdl, "a.bin"), "first file");
		write(new File(swdl, "b.bin"), "second file");
		// The body is also written to a file on its own, so that ConfigFileChecksum covers exactly
		// the text after the FILEINTEGRITY section.
		String body = "[SWDL]\n[FILESET]\nFileSetName = SC\nFileSetVersion = \"R1.2\"\n"
				+ "TargetAgent = .1.3.6.1.4.1.161.3.4.9.2\nTotalUnits = 2\nHardwareID = 1,2\n"
				+ "[FILE]\nTargetPath = swdl/a.bin\nChecksum = " + crc(new File(swdl, "a.bin")) + "\nFileSetType = 1\n"
				+ "[FILE]\nTargetPath = swdl/b.bin\nChecksum = " + crc(new File(swdl, "b.bin")) + "\nFileSetType = 1\n";
		File bodyFile = new File(swdl, "body");
		write(bodyFile, body);
		write(new File(swdl, "swdl.cfg"), "[FILEINTEGRITY]\nConfigFileChecksum = " + crc(bodyFile) + "\n" + body);

		List<String> read = inFreshProgram(cfg, "fileset", new File(swdl, "swdl.cfg"));

		// Each file section reports its FileSetType. The parser error is null, so verifyChecksums
		// runs and both kinds of checksum match.
		assertEquals(Arrays.asList("SC|R1.2|.1.3.6.1.4.1.161.3.4.9.2|2|1,2|null",
				"swdl/a.bin|1", "swdl/b.bin|1", "checksums ok"), read);
	}

	@Test
	public void filesetLineInErrorIsReportedAndTheRestStillRead() throws Exception {
		File cfg = tmp.newFolder("cfg");
		File swdl = tmp.newFolder("fs", "swdl");
		write(new File(swdl, "swdl.cfg"), "[FILEINTEGRITY]\nConfigFileChecksum = 0\n[SWDL]\n[FILESET]\n"
				+ "FileSetName = SC\nFileSetVersion\nTotalUnits = 7\n");

		List<String> read = inFreshProgram(cfg, "fileset", new File(swdl, "swdl.cfg"));

		// Parsing goes on after the bad line: TotalUnits 7 is still read, while the version and
		// OID stay null.
		assertTrue(read.get(0), read.get(0).startsWith("SC|null|null|7|null|"));
		assertTrue(read.get(0), read.get(0).contains("in line number: 6\n line 6:  FileSetVersion"));
	}

	// ---- run inside the fresh program (called by inFreshProgram) ----

	public static List<String> applParams() {
		ApplParams ap = ApplParams.instance();
		return Arrays.asList(ap.getLogPath(), String.valueOf(ap.getTargetSnmpPort()), String.valueOf(ap.getCrcEnabled()));
	}

	public static List<String> depotRewrite(File depotDir) throws Exception {
		File file = new File(depotDir, "swdepot.cfg");
		SWDepot depot = new SWDepot("depot", file);
		List<String> read = describe(depot);
		SWComponent extra = depot.getSWComponent("EXTRA", 0, false);
		// Passing null as the replacement removes EXTRA's entry from swdepot.cfg, as the second
		// read shows.
		depot.replaceInSWDepotConfigurationFile(extra, null);
		read.add("written");
		read.addAll(describe(new SWDepot("depot", file)));
		return read;
	}

	public static List<String> fileset(File swdlCfg) throws Exception {
		SWComponent comp = new SWComponent(swdlCfg.getPath());
		List<String> read = new ArrayList<String>();
		read.add(comp.getNmaVerComponentName() + "|" + comp.getNmaVersionString() + "|" + comp.getNmaVerTableOID()
				+ "|" + comp.getXferTotalUnits() + "|" + comp.getHardwareID() + "|" + comp.getParserError());
		for (FileSection section : comp.getFileSections())
			read.add(section.getTargetPath() + "|" + section.getFileSetType());
		// Checksums are verified only when parsing succeeded.
		if (comp.getParserError() == null)
			read.add(comp.verifyChecksums(swdlCfg.getPath()) ? "checksums ok" : "checksums wrong");
		return read;
	}

	private static List<String> describe(SWDepot depot) {
		List<String> read = new ArrayList<String>();
		for (SWComponent c : depot.getSWComponents(0, false))
			read.add(c.getNmaVerComponentName() + "|" + c.getNmaVerTableOID() + "|" + c.getNmaVersionString() + "|"
					+ c.getSWDLDepotPath() + "|" + c.getChecksum() + "|" + c.getInfo());
		// A failure here is thrown inside the fresh classes and reaches the test wrapped in an
		// InvocationTargetException.
		assertNull(depot.getParserError());
		return read;
	}

	// ---- helpers ----

	/**
	 * Calls a static method of this class in a fresh copy of the classes, with SWDLCFGPATH set to cfg
	 * and SWDEPOTPATH to the folder "depot" beside it.
	 */
	@SuppressWarnings("unchecked")
	private static List<String> inFreshProgram(File cfg, String method, Object... args) throws Exception {
		// createNewFile leaves an existing applparams.cfg as it is, so a test's own parameters
		// survive, while the other tests get an empty one.
		write(new File(cfg, "users.dat"), "");
		new File(cfg, "applparams.cfg").createNewFile();
		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(new File(entry).toURI().toURL());
		String oldCfg = System.setProperty("SWDLCFGPATH", cfg.getPath());
		String oldDepot = System.setProperty("SWDEPOTPATH", new File(cfg.getParentFile(), "depot").getPath());
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		// The parent is the platform loader, not the application loader, so the program's classes,
		// ApplParams' static state among them, are loaded afresh for each call.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Thread.currentThread().setContextClassLoader(loader); // log4j loads its appenders through it
			Class<?>[] types = new Class<?>[args.length];
			// Every argument is declared as a File, so the called method must take only File
			// parameters. applParams takes none.
			Arrays.fill(types, File.class);
			return (List<String>) loader.loadClass(ConfigParsersTest.class.getName())
					.getDeclaredMethod(method, types).invoke(null, args);
		} finally {
			Thread.currentThread().setContextClassLoader(context);
			restore("SWDLCFGPATH", oldCfg);
			restore("SWDEPOTPATH", oldDepot);
		}
	}

	private static void restore(String property, String value) {
		if (value == null)
			System.clearProperty(property);
		else
			System.setProperty(property, value);
	}

	private static String component(String label, String oid, String version, String path) {
		return "\n{\noid = \"" + oid + "\"\nversion = \"" + version + "\"\ncomponentname = \"" + label
				+ "\"\ndepotpath = \"" + path + "\"\n";
	}

	private static String crc(File f) throws Exception {
		// The checksum is written in hex with a "0x" prefix, the form swdl.cfg uses for its
		// Checksum values.
		return "0x" + Long.toHexString(new FileIntegrityChecker().generateChecksum(f.getPath(), 0, new Crc32BitAdd()));
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
