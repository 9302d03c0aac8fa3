package swdl.Gui.Multisite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.VariableBinding;

import com.adventnet.snmp.snmp2.SnmpSession;

import Ftp.FTPHandler;
import pnm.srvmgr.ServerManager;
import pnm.srvmgr.TransferService.TransferMode;
import pnm.util.PnmSnmp;
import sitedevice.SiteDevice;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.ProgressLogs.SWDLLogManager;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.Sftp.Sftpd;
import swdl.Util.ApplParams;
import swdl.Util.Crc32BitAdd;
import swdl.Util.FileIntegrityChecker;
import swdl.Util.FtpPasswordEncrypter;
import swdl.Util.OperationType;
import swdl.Util.OptionType;

/**
 * A Single Device Mode tab as the user drives it: a fileset imported into the depot, Connect to a stand-in
 * device (sitedevice.SiteDevice on loopback), then the operation started through the adapter as the Start
 * Operation button does, the device fetching the fileset from the program's FTP or SFTP server. Each case
 * runs in a fresh copy of the program's classes, with its own configuration and depot folders.
 */
public class SingleDeviceOperationTest {

	private static final String IP = "127.0.0.5";
	/**
	 * Each fileset entry is "name,oid": the name becomes the import folder and FileSetName, the
	 * oid becomes TargetAgent and ProxyAgent.
	 */
	private static final String[] SITE_CONTROLLER = { "SC_APP,.1.3.6.1.4.1.161.3.4.9.2" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void transferAndInstallMakeTheFilesetTheRunningVersion() throws Exception {
		// With only the default device settings, both steps must succeed, the device's v2 folder
		// must hold both files plus swdl/swdl.cfg, and R02.00.00 must be running.
		List<String> seen = inFreshProgram("Upgrade", "TRANSFER_INSTALL", SITE_CONTROLLER);

		assertEquals("Operation completed. Selected option: Upgrade, Executed operations:Transfer - COMPLETED_SUCCESS, "
				+ "Install - COMPLETED_SUCCESS", seen.get(0));
		assertEquals("[app.bin, db.bin, swdl/swdl.cfg]", seen.get(1));
		assertEquals("R02.00.00", seen.get(2));
		assertTrue(seen.get(3), seen.get(3).startsWith("Transfer and Install on " + IP + "|<html>Operation completed."));
		assertEquals("log written", seen.get(4));
	}

	@Test
	public void transferTheDeviceCannotFetchEndsTheOperationFailed() throws Exception {
		List<String> seen = inFreshProgram("Upgrade", "TRANSFER_INSTALL", SITE_CONTROLLER, "ftpPassword=wrong");

		assertEquals("Operation completed. Selected option: Upgrade, Executed operations:Transfer - COMPLETED_FAILURE, "
				+ "Install - NOT_STARTED", seen.get(0));
		assertEquals("[]", seen.get(1));
		assertEquals("R01.00.00", seen.get(2));
	}

	@Test
	public void secureTransferGivesTheDeviceTheSftpUserAndPassword() throws Exception {
		// Only Transfer is asked for; indexes 5 to 7 hold the three credential columns the
		// RecordingDevice kept from SWDL's SETs.
		List<String> seen = inFreshProgram("Upgrade", "TRANSFER", SITE_CONTROLLER, "transferProtocol=3");

		assertEquals("Operation completed. Selected option: Upgrade, Executed operations:Transfer - COMPLETED_SUCCESS", seen.get(0));
		assertEquals("[app.bin, db.bin, swdl/swdl.cfg]", seen.get(1));
		// nmaSwdlXferCredUser, nmaSwdlXferCredPassword, nmaSwdlXferCredPublicKey as the device received them
		assertEquals("SFTP user", seen.get(5));
		assertTrue(seen.get(6), seen.get(6).length() >= 8);
		// The third credential must be upper-case hex byte pairs joined by colons, for example
		// "0A:1B:2C".
		assertTrue(seen.get(7), seen.get(7).matches("([0-9A-F]{2}:)+[0-9A-F]{2}"));
	}

	@Test
	public void transferTakesTheFilesetOfTheDevicesTypeWhenAnotherTypeHasTheSameVersion() throws Exception {
		// Two filesets share version R02.00.00, and ISR_APP is imported first; the device runs
		// SC_APP, so the fetched app.bin must hold the text importFileset wrote for SC_APP.
		List<String> seen = inFreshProgram("Upgrade", "TRANSFER", new String[] { "ISR_APP,.1.3.6.1.4.1.161.3.4.21.2", SITE_CONTROLLER[0] });

		assertEquals("Operation completed. Selected option: Upgrade, Executed operations:Transfer - COMPLETED_SUCCESS", seen.get(0));
		assertEquals("contents of app.bin of SC_APP", new String(Files.readAllBytes(new File(tmp.getRoot(), "device/v2/app.bin").toPath())));
	}

	@Test
	public void convertOffersTheAgentTablesTypesAndRestartsTheDeviceAsTheNewType() throws Exception {
		List<String> seen = inFreshProgram("Convert", "TRANSFER_INSTALL",
				new String[] { SITE_CONTROLLER[0], "PSC_APP,.1.3.6.1.4.1.161.3.4.23.2" },
				"agent.2=PSC, 1, .1.3.6.1.4.1.161.3.4.23.2, swdl_privatesitecontroller");

		assertEquals("[Repeater Site Controller]", seen.get(8));
		assertEquals("Operation completed. Selected option: Convert, Executed operations:Transfer - COMPLETED_SUCCESS, "
				+ "Install - COMPLETED_SUCCESS", seen.get(0));
		assertEquals("R02.00.00", seen.get(2));
		assertEquals(".1.3.6.1.4.1.161.3.4.23.2", seen.get(9));
	}

	// ---- run inside the fresh program (called by inFreshProgram) ----

	/** A stand-in that keeps the transfer credentials SWDL sets (nmaSwdlXferCredTable, columns 3 to 5). */
	public static class RecordingDevice extends SiteDevice {
		/**
		 * Keyed by the OID without its last sub-identifier, so each column keeps one value and a
		 * later SET to the same column replaces the earlier one.
		 */
		final TreeMap<String, String> m_credentials = new TreeMap<String, String>();

		public RecordingDevice(String ip, Properties cfg) {
			super(ip, cfg);
		}

		@Override
		public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
			if (e.getPDU() != null && PDU.SET == e.getPDU().getType()) {
				for (VariableBinding vb : e.getPDU().getVariableBindings()) {
					String oid = vb.getOid().toDottedString();
					if (oid.matches("1\\.3\\.6\\.1\\.4\\.1\\.161\\.3\\.5\\.6\\.18\\.1\\.[345]\\..*")) {
						m_credentials.put(oid.substring(0, oid.lastIndexOf('.')), vb.getVariable().toString());
					}
				}
			}
			super.processPdu(e);
		}
	}

	/**
	 * Imports the filesets ("name,TargetAgent"), connects the Single Device Mode tab to a stand-in with the given
	 * settings and runs the operation with the Operation Option given: returns the message box's last line, the files
	 * the device fetched, its running version, the History's last row, whether the operation's HTML log holds the
	 * result, the credentials it got, the application types offered and its sysObjectID after the operation.
	 */
	public static List<String> operation(File root, String option, String operationType, Integer ftpPort, String[] filesets,
			String[] deviceSettings) throws Exception {
		// params gives the SNMP port, the community and the log and parameter paths used below.
		ApplParams params = ApplParams.instance();
		for (String fileset : filesets) {
			// Index 0 is the folder and fileset name, index 1 the oid, so neither part may contain
			// a comma.
			String[] nameAndOid = fileset.split(",");
			importFileset(new File(root, nameAndOid[0]), nameAndOid[0], nameAndOid[1]);
		}

		Properties cfg = new Properties();
		for (String setting : new String[] { "port=" + params.getTargetSnmpPort(), "stepDelay=0", "folder=" + new File(root, "device"),
				"ftpUser=swdl_sitecontroller", "ftpPassword=swdl", "ver.1=SC_APP, R01.00.00, 1, 2, 3", "ver.2=SC_APP, R00.09.00, 1, 3, 2" }) {
			cfg.setProperty(setting.split("=")[0], setting.split("=")[1]);
		}
		// A device setting with the same key replaces the default, as "ftpPassword=wrong" does.
		for (String setting : deviceSettings) {
			cfg.setProperty(setting.split("=")[0], setting.split("=")[1]);
		}
		RecordingDevice device = new RecordingDevice(IP, cfg);
		// The device starts before SNMP and the servers are set up, so it already listens when
		// Connect is clicked.
		device.start();

		// what Swdl.main sets up
		PnmSnmp.setRemotePort(params.getTargetSnmpPort());
		PnmSnmp.setCommunity(params.getSnmpReadCommunity());
		PnmSnmp.setSNMPv1OnlyFlag(true);
		ServerManager servers = ServerManager.getInstance();
		servers.setServerIp("127.0.0.1");
		// Ftpd keeps its handler private; reflection reaches it to set the port, timeout, user
		// file and logs before the service is registered.
		swdl.Util.Ftpd ftpd = new swdl.Util.Ftpd();
		Field handler = field(swdl.Util.Ftpd.class, "handler");
		for (String[] key : new String[][] { { "port", String.valueOf(ftpPort) }, { "timeout", "0" },
				{ "userfilename", params.getParamsDir() + "users.dat" }, { "logfile", params.getLogPath() + "ftpd.log" },
				{ "errorlog", params.getLogPath() + "ftpd.err" } }) {
			((FTPHandler) handler.get(ftpd)).setParameter(key[0], key[1]);
		}
		// Both services are registered with ServerManager; the finally block stops them by their
		// CLEAR and SECURE modes.
		servers.registerService(ftpd);
		servers.registerService(new Sftpd());
		SWDLLogManager.getInstance();
		try {
			SiteModeTest.openMainWindow();
			// The option is upper-cased to match an OptionType constant ("Upgrade" becomes
			// UPGRADE); operationType must already be a constant's exact name.
			return runOperation(OptionType.valueOf(option.toUpperCase()), OperationType.valueOf(operationType), device, new File(root, "device"));
		} finally {
			// Any thread named "Operation" gets up to five seconds to finish before the window and
			// servers are torn down.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().equals("Operation")) {
					thread.join(5000); // the operation's thread ends after its last report
				}
			}
			SwingUtilities.invokeAndWait(() -> MultisiteManager.getMultisiteManager().dispose());
			DiscriminatorCtrl.instance().exit();
			servers.stopServer(TransferMode.CLEAR);
			servers.stopServer(TransferMode.SECURE);
			((Snmp) field(SiteDevice.class, "m_snmp").get(device)).close();
			((ExecutorService) field(SiteDevice.class, "m_worker").get(device)).shutdown();
			((SnmpSession) field(PnmSnmp.class, "classTrapSession").get(null)).close();
			// PnmSnmp's private session list is closed one by one so no socket of this class copy
			// stays open.
			for (Object session : (List<?>) field(PnmSnmp.class, "m_classSnmpSessions").get(null)) {
				((SnmpSession) session).close();
			}
		}
	}

	private static List<String> runOperation(OptionType option, OperationType operationType, RecordingDevice device, File deviceFolder)
			throws Exception {
		MultisiteManager manager = MultisiteManager.getMultisiteManager();
		// find matches a component's name or a button's text; this one is matched by its text.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(manager, "Open Single Device Mode")).doClick());
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) find(manager, "txtIpAddress")).setText(IP));
		// Connect is clicked only after the button turns enabled, which it does once the typed
		// address is accepted.
		waitFor(() -> find(manager, "btnConnect").isEnabled()); // once the field shows the address valid
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(manager, "btnConnect")).doClick());
		waitFor(() -> find(manager, "btnStartOperation").isEnabled());
		// The panel is found as an ancestor of its Start Operation button; it gives the operation
		// id and the message box.
		SingleDeviceModePanel panel = (SingleDeviceModePanel) SwingUtilities.getAncestorOfClass(SingleDeviceModePanel.class,
				find(manager, "btnStartOperation"));
		List<String> offered = new ArrayList<String>();
		// The option is selected before cmbApplicationType is read, so the offered list is the one
		// for that option; handleStartOperation is then called directly, skipping the Continue
		// dialog.
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) find(manager, "cmbOperationOption")).setSelectedItem(option);
			JComboBox<?> types = (JComboBox<?>) find(manager, "cmbApplicationType");
			for (int i = 0; i < types.getItemCount(); i++) {
				offered.add(String.valueOf(types.getItemAt(i)));
			}
			((JComboBox<?>) find(manager, "cmbOperationType")).setSelectedItem(operationType);
			((JComboBox<?>) find(manager, "cmbSoftwareVersion")).setSelectedItem("R02.00.00");
			// what Start Operation does once its Continue dialog is confirmed
			MultisiteAdapterFactory.getMultiSiteAdapter(panel.getOperationId()).handleStartOperation(new StartSingleOperation(operationType));
		});
		waitFor(() -> panel.getMessageBox_TextArea().getText().contains("Operation completed."));
		File logFolder = new File(ApplParams.instance().getLogPath());
		// The HTML log appears after the completion message, so reading it without this wait could
		// find no file.
		waitFor(() -> logFolder.listFiles((d, n) -> n.endsWith(".log.htm")).length > 0); // written after the message

		List<String> seen = new ArrayList<String>();
		// Only lines starting with "Operation completed." are kept, trimmed; with more than one,
		// every later index shifts.
		for (String line : panel.getMessageBox_TextArea().getText().split("\n")) {
			if (line.startsWith("Operation completed.")) {
				seen.add(line.trim());
			}
		}
		List<String> files = new ArrayList<String>();
		// Paths are relative to v2 and sorted so the list is stable, for example "[app.bin,
		// db.bin, swdl/swdl.cfg]"; a missing folder gives "[]".
		File fetched = new File(deviceFolder, "v2");
		if (fetched.isDirectory()) {
			Files.walk(fetched.toPath()).filter(Files::isRegularFile).forEach(f -> files.add(fetched.toPath().relativize(f).toString()));
		}
		files.sort(null);
		seen.add(files.toString());
		Object[] running = new Object[1];
		// The first GET's value becomes the row index of the second OID, and running is reused as
		// the holder for both answers.
		PnmSnmp.snmpGet(IP, new Object[] { ".1.3.6.1.4.1.161.3.5.1.5.1.17.1" }, running);
		PnmSnmp.snmpGet(IP, new Object[] { ".1.3.6.1.4.1.161.3.5.1.5.1.3." + running[0] }, running);
		seen.add(swdl.Swdl.oct2Dis(String.valueOf(running[0])));
		javax.swing.JTable history = (javax.swing.JTable) find(manager, "historyTable");
		// The last History row is the newest; a cell may be a JLabel, which text unwraps to its
		// label text.
		int last = history.getRowCount() - 1;
		seen.add(text(history.getValueAt(last, 1)) + "|" + text(history.getValueAt(last, 4)));
		File[] logs = logFolder.listFiles((d, n) -> n.endsWith(".log.htm"));
		// Gives "log written" only for exactly one .log.htm file that contains the Transfer
		// success line; otherwise it gives the file list, so a failing assertion shows what was
		// found.
		seen.add(logs.length == 1 && new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.ISO_8859_1)
				.contains("Transfer - COMPLETED_SUCCESS") ? "log written" : Arrays.toString(logs));
		// A column the device never got reads as "". A user starting with the configured SFTP name
		// becomes "SFTP user", so the test does not depend on the exact name.
		String user = device.m_credentials.getOrDefault("1.3.6.1.4.1.161.3.5.6.18.1.3", "");
		seen.add(user.startsWith(ApplParams.instance().getSftpUserName()) ? "SFTP user" : user);
		seen.add(device.m_credentials.getOrDefault("1.3.6.1.4.1.161.3.5.6.18.1.4", ""));
		seen.add(device.m_credentials.getOrDefault("1.3.6.1.4.1.161.3.5.6.18.1.5", ""));
		seen.add(offered.toString());
		// running is reused for the final GET, whose answer fills index 9.
		PnmSnmp.snmpGet(IP, new Object[] { ".1.3.6.1.2.1.1.2.0" }, running);
		seen.add(String.valueOf(running[0]));
		return seen;
	}

	/** Imports a fileset of two files (version R02.00.00 for the device type oid) as the File Manager's Import does. */
	private static void importFileset(File fs, String filesetName, String oid) throws Exception {
		// Each file's checksum is taken after the file is written, and its [FILE] block is built
		// from that checksum.
		new File(fs, "swdl").mkdirs();
		StringBuilder body = new StringBuilder("[SWDL]\n[FILESET]\nFileSetName = " + filesetName + "\nFileSetVersion = \"R02.00.00\"\n"
				+ "TargetAgent = " + oid + "\nProxyAgent = " + oid + "\nFileSetIndex = 1\n"
				+ "HardwareID = 1\nFileSetType = 1\nTotalUnits = 2\n");
		for (String name : new String[] { "app.bin", "db.bin" }) {
			File file = new File(fs, name);
			Files.write(file.toPath(), ("contents of " + name + " of " + filesetName).getBytes(StandardCharsets.ISO_8859_1));
			body.append("[FILE]\nTargetPath = ").append(name).append("\nChecksum = ").append(crc(file)).append("\nFileSetType = 1\n");
		}
		File cfg = new File(fs, "swdl/swdl.cfg");
		Files.write(cfg.toPath(), body.toString().getBytes(StandardCharsets.ISO_8859_1));
		// The configuration checksum covers only the body; the file is then rewritten with the
		// [FILEINTEGRITY] header put in front of that body.
		String checksum = crc(cfg);
		Files.write(cfg.toPath(), ("[FILEINTEGRITY]\nConfigFileChecksum = " + checksum + "\n" + body).getBytes(StandardCharsets.ISO_8859_1));

		SWDepot fileset = SWRepos.instance().getRemoteSWDepot(cfg.getPath());
		SWComponent component = fileset.getSWComponents().get(0);
		// Names the component after its fileset, so two filesets of one version get distinct
		// names, such as SC_APP_R02 and ISR_APP_R02.
		component.setNmaVerComponentName(filesetName + "_R02");
		SWRepos.instance().getLocalDepot().transferSWComponent(fileset, component, false);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static String crc(File f) throws Exception {
		// The checksum starts at offset 0 with Crc32BitAdd and is written as lower-case hex after
		// "0x" with no leading zeros, so 255 gives "0xff".
		return "0x" + Long.toHexString(new FileIntegrityChecker().generateChecksum(f.getPath(), 0, new Crc32BitAdd()));
	}

	private static String text(Object cell) {
		return cell instanceof javax.swing.JLabel ? ((javax.swing.JLabel) cell).getText() : String.valueOf(cell);
	}

	/**
	 * Unlike Supplier, this lets a condition throw a checked exception.
	 */
	private interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Each check runs on the event thread after a 100 ms sleep, up to 600 times or about 60
	 * seconds. An exception is wrapped in IllegalStateException, which invokeAndWait passes on
	 * inside an InvocationTargetException.
	 */
	private static void waitFor(Condition condition) throws Exception {
		boolean[] holds = new boolean[1];
		for (int i = 0; i < 600 && !holds[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				try {
					holds[0] = condition.holds();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		}
		assertTrue("timed out", holds[0]);
	}

	/** @return the component so named or labelled below the container */
	private static Component find(Container container, String name) {
		// The search is depth-first in child order and returns the first match, or null when
		// nothing below matches.
		for (Component c : container.getComponents()) {
			if ((name.equals(c.getName()) || (c instanceof AbstractButton && name.equals(((AbstractButton) c).getText())))) {
				return c;
			}
			Component found = c instanceof Container ? find((Container) c, name) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// ---- helpers of the test itself ----

	/**
	 * Writes the configuration (free loopback ports, users.dat, an empty depot) and calls operation in a fresh
	 * copy of the classes, with SWDLCFGPATH and SWDEPOTPATH set to this test's folders.
	 */
	@SuppressWarnings("unchecked")
	private List<String> inFreshProgram(String option, String operationType, String[] filesets, String... deviceSettings) throws Exception {
		// newFolder fails if the folder already exists, so each test may call this only once;
		// JUnit gives every test a new temporary root.
		File cfg = tmp.newFolder("cfg");
		File depot = tmp.newFolder("depot");
		new File(depot, "swdepot.cfg").createNewFile();
		// TargetSnmpPort and SnmpTrapPort are UDP ports and SftpPort is a TCP port; the FTP port
		// is a separate TCP port passed as an argument to operation.
		Files.write(new File(cfg, "applparams.cfg").toPath(), ("LogPath = " + tmp.newFolder("logs") + "/\n"
				+ "SwdlManagerIpAddress = 127.0.0.1\nTargetSnmpPort = " + freePort(true) + "\nSnmpTrapPort = " + freePort(true)
				+ "\nSftpPort = " + freePort(false) + "\nSnmpTimeout = 2000\n").getBytes(StandardCharsets.ISO_8859_1));
		StringBuilder users = new StringBuilder();
		// Each line becomes the name, a comma, the encrypted "swdl" and the rest of the entry, for
		// example "swdl_sitecontroller,<encrypted>,xfer/MSiteSC".
		for (String login : new String[] { "swdl_sitecontroller,xfer/MSiteSC", "swdl_privatesitecontroller,xfer/RptrSC",
				"swdl_intellirepeater,xfer/SiteRptr" }) {
			String name = login.split(",")[0];
			users.append(name).append(',').append(new FtpPasswordEncrypter().encryptPassword(name, "swdl")).append(login.substring(name.length())).append('\n');
		}
		Files.write(new File(cfg, "users.dat").toPath(), users.toString().getBytes(StandardCharsets.ISO_8859_1));

		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		// setProperty returns the previous value, or null, and the finally block restores it.
		String oldCfg = System.setProperty("SWDLCFGPATH", cfg.getPath());
		String oldDepot = System.setProperty("SWDEPOTPATH", depot.getPath());
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		// The platform loader as parent makes this loader define every program class itself, so
		// their static singletons start out fresh.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Thread.currentThread().setContextClassLoader(loader); // log4j loads its appenders through it
			Class<?> test = loader.loadClass(SingleDeviceOperationTest.class.getName());
			// java.util.List belongs to the platform classes, so the list returned from the fresh
			// copy casts to the caller's List.
			return (List<String>) test.getMethod("operation", File.class, String.class, String.class, Integer.class, String[].class,
					String[].class).invoke(null, tmp.getRoot(), option, operationType, freePort(false), filesets, deviceSettings);
		} finally {
			Thread.currentThread().setContextClassLoader(context);
			restore("SWDLCFGPATH", oldCfg);
			restore("SWDEPOTPATH", oldDepot);
		}
	}

	/**
	 * Port 0 asks the system for a free port, which is released when the socket closes and could
	 * be taken again before the program binds it.
	 */
	private static int freePort(boolean udp) throws Exception {
		if (udp) {
			try (DatagramSocket socket = new DatagramSocket(0)) {
				return socket.getLocalPort();
			}
		}
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * A null value clears the property, since setProperty does not accept null.
	 */
	private static void restore(String property, String value) {
		if (value == null) {
			System.clearProperty(property);
		} else {
			System.setProperty(property, value);
		}
	}
}
