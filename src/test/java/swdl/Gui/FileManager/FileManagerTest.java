package swdl.Gui.FileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import java.util.zip.CRC32;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import swdl.Gui.FileManagerPanel;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.SubSystemType;

/**
 * The File Manager's jobs on the local depot (SWDEPOTPATH): import, edit, add and delete, through the
 * File Manager's own dialogs and delete action. Each test runs in a fresh copy of the program's
 * classes, so that ApplParams and SWRepos read this test's folders.
 */
public class FileManagerTest {

	/**
	 * Used as the fileset's ProxyAgent and TargetAgent and as the version table OID of imported
	 * choices.
	 */
	private static final String SC_OID = ".1.3.6.1.4.1.161.3.4.9.2";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A dialog the test does not answer stops the test instead of hanging it. */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void importCopiesGoodFilesetsAndRefusesABadChecksum() throws Exception {
		inProgram("importFilesets");
	}

	@Test
	public void editedLabelIsKeptInSwdepotCfg() throws Exception {
		inProgram("editLabel");
	}

	@Test
	public void newComponentAddsAnEntryForADepotFileset() throws Exception {
		inProgram("addComponent");
	}

	@Test
	public void deleteRemovesTheEntry() throws Exception {
		inProgram("deleteComponent");
	}

	@Test
	public void editToAVersionMissingFromTheDepotKeepsTheEntry() throws Exception {
		inProgram("editToMissingVersion");
	}

	/** Run inside the fresh program: File Manager → Import, once for each fileset. */
	public static void importFilesets(File filesets) throws Exception {
		// the application's own adapter, through which the File Manager reports errors
		MultisiteAdapterFactory.createMultiSiteAdapter(0, SubSystemType.UNKNOWN_SUBSYSTEMTYPE);
		// Registered before the panel is built: answer only sees dialogs opened after the listener
		// is added, and the empty depot opens one here.
		answer("File Manager", "OK"); // the depot is empty
		FileManagerPanel fileManager = new FileManagerPanel(false);
		// click asserts that each good import closes its dialog.
		click(importDialog(fileManager, filesets, "SC_R1.0"), "Import");
		click(importDialog(fileManager, filesets, "SC_R2.0"), "Import");
		ImportComponentDialog bad = importDialog(fileManager, filesets, "SC_BAD");
		// Registered before the bad import so the error dialog's message is recorded when it
		// opens.
		List<String> errors = answer("Error", "OK");
		// doClick rather than click: a refused import leaves the dialog open, which click would
		// report as a failure.
		SwingUtilities.invokeAndWait(((AbstractButton) find(bad, "Import"))::doClick);
		assertEquals("[Checksum error. A file of the fileset does not match its checksum. The fileset was not imported.]",
				errors.toString());
		SWDepot depot = SWRepos.instance().getLocalDepot();
		try (Stream<Path> files = Files.walk(new File(depot.getSWDepotPath()).toPath())) {
			// Counts swdl.cfg files under the depot; the bad fileset must add none.
			assertEquals("only the good filesets are copied", 2, files.filter(f -> f.endsWith("swdl/swdl.cfg")).count());
		}
		// Each label is followed by its depot folder, so SC_R2.0 lands in v2. The list is sorted.
		assertEquals("[SC_R1.0 v1, SC_R2.0 v2]", labels(reread(depot)));
	}

	/** Run inside the fresh program. */
	public static void editLabel(File filesets) throws Exception {
		SWDepot depot = SWRepos.instance().getLocalDepot();
		importFileset(depot, filesets, "SC_R1.0");
		editComponentDialog dialog = new editComponentDialog(new JFrame(), new FileManagerPanel(false),
				depot.getSWComponent("SC_R1.0", 0, true));
		setText(dialog, "txtComponentLabel", "Release one");
		click(dialog, "OK");
		assertEquals("[Release one v1]", labels(reread(depot)));
	}

	/** Run inside the fresh program. */
	public static void addComponent(File filesets) throws Exception {
		SWDepot depot = SWRepos.instance().getLocalDepot();
		importFileset(depot, filesets, "SC_R1.0");
		newComponentDialog dialog = new newComponentDialog(new JFrame(), new FileManagerPanel(false));
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) find(dialog, "cbDevice")).setSelectedItem("Multisite Controller");
			((JComboBox<?>) find(dialog, "cbVersion")).setSelectedItem("SC_R1.0");
		});
		setText(dialog, "txtComponentLabel", "Second label");
		click(dialog, "OK");
		// The new entry points to the same depot folder, v1, as the imported fileset.
		assertEquals("[SC_R1.0 v1, Second label v1]", labels(reread(depot)));
	}

	/** Run inside the fresh program: the edit dialog's depot call, with a version the device's folder lacks. */
	public static void editToMissingVersion(File filesets) throws Exception {
		SWDepot depot = SWRepos.instance().getLocalDepot();
		importFileset(depot, filesets, "SC_R1.0");
		// The dialog loads the versions before the edit, so the depot is put in the same state
		// here.
		depot.getSWDLFilesetVersions("Multisite Controller"); // as the dialog fills its version choice
		SWComponent edited = new SWComponent();
		edited.setNmaVersionString("SC_R9.9");
		edited.setNmaVerComponentName("Release nine");
		try {
			// Must throw because SC_R9.9 is not in the depot; swdepot.cfg must keep the old entry.
			depot.replaceInSWDepotConfigurationFile(depot.getSWComponent("SC_R1.0", 0, true), edited);
			fail("the edit was reported as done");
		} catch (Exception e) {
			// the dialog shows the error
		}
		assertEquals("[SC_R1.0 v1]", labels(reread(depot)));
	}

	/** Run inside the fresh program: the File Manager's Delete on the selected row, confirmed. */
	public static void deleteComponent(File filesets) throws Exception {
		SWDepot depot = SWRepos.instance().getLocalDepot();
		importFileset(depot, filesets, "SC_R1.0");
		importFileset(depot, filesets, "SC_R2.0");
		FileManagerPanel fileManager = new FileManagerPanel(false);
		JTable table = (JTable) find(fileManager, "tblComponentsInTheSoftwareDepot");
		// Registered before the delete, which asks for confirmation.
		answer("Delete the selected component?", "Yes");
		SwingUtilities.invokeAndWait(() -> {
			// Column 1 holds the version string; the selection and the delete both run on the
			// event thread.
			for (int row = 0; row < table.getRowCount(); row++)
				if ("SC_R1.0".equals(table.getValueAt(row, 1)))
					table.setRowSelectionInterval(row, row);
			fileManager.handleDeleteCommand();
		});
		assertNull(depot.getSWComponent("SC_R1.0", 0, true));
		assertEquals("[SC_R2.0 v2]", labels(reread(depot)));
	}

	/** File Manager → Import: the fileset's swdl.cfg typed into the path field (Enter), Generate Label. */
	private static ImportComponentDialog importDialog(FileManagerPanel fileManager, File filesets, String version)
			throws Exception {
		ImportComponentDialog dialog = new ImportComponentDialog(new JFrame(), fileManager);
		SwingUtilities.invokeAndWait(() -> {
			// the path field stands beside the Browse... button
			JTextField path = (JTextField) find(dialog, "Browse...").getParent().getComponent(1);
			path.setText(new File(filesets, version + "/swdl/swdl.cfg").getPath());
			// Acts as Enter, so the dialog reads the fileset before Generate Label is pressed.
			path.postActionEvent();
			((AbstractButton) find(dialog, "Generate Label")).doClick();
		});
		return dialog;
	}

	/**
	 * Presses the button of the next dialog of the title that opens.
	 * @return the messages of the dialog once it opened
	 */
	private static List<String> answer(String title, String button) {
		List<String> messages = new CopyOnWriteArrayList<String>();
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog
						&& title.equals(((JDialog) e.getSource()).getTitle())) {
					// Removes itself on the first match, so each answer covers one dialog. The
					// press is queued with invokeLater, so the dialog has finished opening before
					// it is clicked.
					Toolkit.getDefaultToolkit().removeAWTEventListener(this);
					JDialog dialog = (JDialog) e.getSource();
					// Expects the content pane's first child to be a JOptionPane, as in
					// option-pane dialogs.
					messages.add(String.valueOf(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage()));
					SwingUtilities.invokeLater(((AbstractButton) find(dialog, button))::doClick);
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		// Filled on the event thread; a CopyOnWriteArrayList lets the test thread read it
		// meanwhile.
		return messages;
	}

	private static void importFileset(SWDepot depot, File filesets, String version) throws Exception {
		SWComponent choice = new SWComponent();
		choice.setNmaVersionString(version);
		choice.setNmaVerComponentName(version);
		choice.setNmaVerTableOID(SC_OID);
		SWDepot remote = SWRepos.instance().getRemoteSWDepot(new File(filesets, version + "/swdl/swdl.cfg").getPath());
		// Imports without a dialog: transfers from a remote depot read from the fileset's
		// swdl.cfg.
		depot.transferSWComponent(remote, choice, false);
	}

	/** The depot as a restart reads it from swdepot.cfg. */
	private static SWDepot reread(SWDepot depot) throws Exception {
		// A new SWDepot reads swdepot.cfg, so the checks see what was written to disk and not the
		// in-memory list.
		SWDepot again = new SWDepot("reread");
		assertTrue(again.isValid());
		assertFalse(again == depot);
		return again;
	}

	private static String labels(SWDepot depot) {
		List<String> labels = new ArrayList<String>();
		for (SWComponent c : depot.getSWComponents(0, true))
			labels.add(c.getNmaVerComponentName() + " " + c.getSWDLDepotPath());
		java.util.Collections.sort(labels);
		return labels.toString();
	}

	private static Component find(Container root, String nameOrText) {
		for (Component c : root.getComponents()) {
			if (nameOrText.equals(c.getName())
					|| (c instanceof AbstractButton && nameOrText.equals(((AbstractButton) c).getText())))
				return c;
			// Depth-first, first match wins. A hit in a child container is searched a second time.
			if (c instanceof Container && find((Container) c, nameOrText) != null)
				return find((Container) c, nameOrText);
		}
		return null;
	}

	private static void setText(JDialog dialog, String name, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((JTextField) find(dialog, name)).setText(text));
	}

	/** Clicks a button of a dialog that is not shown; a successful OK closes it. */
	private static void click(JDialog dialog, String text) throws Exception {
		AbstractButton button = (AbstractButton) find(dialog, text);
		assertNotNull(text, button);
		SwingUtilities.invokeAndWait(button::doClick);
		// A successful OK disposes the dialog; the owner frame is disposed so that no frames are
		// left behind.
		assertFalse("the dialog stayed open", dialog.isDisplayable());
		dialog.getOwner().dispose();
	}

	/** Writes a fileset: app.bin and swdl/swdl.cfg with the CRC-32 checksums (wrong for app.bin if bad). */
	private void fileset(File filesets, String version, boolean bad) throws Exception {
		File root = new File(filesets, version);
		new File(root, "swdl").mkdirs();
		// The line repeated 40 times. TotalUnits is set to this byte count.
		byte[] image = ("image of " + version + "\n").repeat(40).getBytes(StandardCharsets.US_ASCII);
		Files.write(new File(root, "app.bin").toPath(), image);
		String body = "[SWDL]\n[FILESET]\nFilesetName = \"SC\"\nFilesetVersion = " + version + "\nProxyAgent = " + SC_OID
				+ "\nTargetAgent = " + SC_OID + "\nXferDirection = 1\nTotalUnits = " + image.length
				+ "\nFilesetIndex = 1\nFilesetType = 1\nHardwareID = \"1 2\"\n[FILE]\nTargetPath = app.bin\nChecksum = 0x"
				+ Long.toHexString(crc(image) ^ (bad ? 1 : 0)) + "\nFilesetType = 1\n";
		// ConfigFileChecksum is the CRC-32 of everything after its own line. Changing body after
		// this breaks it.
		String cfg = "[FILEINTEGRITY]\nConfigFileChecksum = 0x" + Long.toHexString(crc(body.getBytes(StandardCharsets.US_ASCII)))
				+ "\n" + body;
		Files.write(new File(root, "swdl/swdl.cfg").toPath(), cfg.getBytes(StandardCharsets.US_ASCII));
	}

	private static long crc(byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return crc.getValue();
	}

	/** Runs the named static method of this class in a fresh program on this test's folders. */
	private void inProgram(String method) throws Exception {
		File cfg = tmp.newFolder("cfg");
		File depot = tmp.newFolder("depot");
		File filesets = tmp.newFolder("filesets");
		Files.write(new File(cfg, "applparams.cfg").toPath(), new byte[0]);
		// the shipped FTP accounts: every device type's login, home "." (the depot)
		Files.copy(new File("run/cfg/users.dat").toPath(), new File(cfg, "users.dat").toPath());
		Files.write(new File(depot, "swdepot.cfg").toPath(), new byte[0]);
		fileset(filesets, "SC_R1.0", false);
		fileset(filesets, "SC_R2.0", false);
		fileset(filesets, "SC_BAD", true);

		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(new File(entry).toURI().toURL());
		String oldCfg = System.setProperty("SWDLCFGPATH", cfg.getPath());
		String oldDepot = System.setProperty("SWDEPOTPATH", depot.getPath());
		// The parent is the platform loader, so the program's classes are loaded again from the
		// class path with fresh static state. The properties are set before the first of them
		// loads.
		URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
		try {
			loader.loadClass(FileManagerTest.class.getName()).getMethod(method, File.class).invoke(null, filesets);
		} catch (InvocationTargetException e) {
			// the message is made here: the fresh program's classes are gone once its loader is closed
			AssertionError failure = new AssertionError(e.getCause().toString());
			failure.setStackTrace(e.getCause().getStackTrace());
			throw failure;
		} finally {
			// The properties are restored even when the test fails.
			loader.close();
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
}
