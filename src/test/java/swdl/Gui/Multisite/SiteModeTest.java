package swdl.Gui.Multisite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Ftp.FTPHandler;
import pnm.srvmgr.ServerManager;
import pnm.srvmgr.TransferService.TransferMode;
import pnm.util.PnmSnmp;
import sitedevice.SiteDevice;
import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Operations.OperationsManager;
import swdl.ProgressLogs.SWDLLogManager;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.JTreeTable;
import swdl.Util.FtpPasswordEncrypter;
import swdl.Util.Ftpd;
import swdl.Util.IPPlan;
import swdl.Util.OperationType;

/**
 * Site mode through the tab's adapter, as the "+" tab, the DNS file and the Connect button start it: a Repeater
 * Site and an HPD Site (zone 1, site 1) of stand-in devices on loopback addresses named by a DNS file (each two site
 * controllers, the second on stand-by, and two repeaters or base radios), all on one free port; filesets for each
 * device type are in the depot and the program's FTP server serves them. Each test leaves the devices as they were started.
 */
public class SiteModeTest {

	private static final String[] NAMES = { "isc1.site1.zone1", "isc2.site1.zone1", "chan1.site1.zone1", "chan2.site1.zone1",
			"dsc1.site1.zone1", "dsc2.site1.zone1", "hpdchan1.site1.zone1", "hpdchan2.site1.zone1" };
	private static final String[] IPS = { "127.0.14.2", "127.0.14.3", "127.0.14.4", "127.0.14.5",
			"127.0.16.2", "127.0.16.3", "127.0.16.4", "127.0.16.5" };
	/** The settings of each pair of devices: the Repeater Site's controllers and repeaters, the HPD Site's. */
	private static final String[] FILES = { "ir-sitecontroller", "ir-repeater", "hpd-sitecontroller", "hpd-baseradio" };

	@ClassRule
	public static TemporaryFolder s_tmp = new TemporaryFolder();

	private static final List<SiteDevice> s_devices = new ArrayList<SiteDevice>();
	private static final List<Properties> s_settings = new ArrayList<Properties>();
	private MultisiteAdapter m_adapter;

	@BeforeClass
	public static void startSite() throws Exception {
		File cfg = s_tmp.newFolder("cfg");
		File depot = s_tmp.newFolder("depot");
		Files.write(new File(cfg, "applparams.cfg").toPath(), ("LogPath = " + s_tmp.newFolder("log") + "/\nSwdlManagerIpAddress = 127.0.0.1\n"
				+ "SnmpTrapPort = " + freePort(new String[] { "0.0.0.0" }) + "\n").getBytes("ISO-8859-1"));
		StringBuilder users = new StringBuilder();
		for (String login : new String[] { "swdl_privatesitecontroller", "swdl_intellirepeater", "swdl_sitecontroller",
				"swdl_hpdsitecontroller", "swdl_hpdstation" }) {
			users.append(login).append(',').append(new FtpPasswordEncrypter().encryptPassword(login, "swdl")).append(",.\n");
		}
		Files.write(new File(cfg, "users.dat").toPath(), users.toString().getBytes("ISO-8859-1"));
		new File(depot, "swdepot.cfg").createNewFile();
		System.setProperty("SWDLCFGPATH", cfg.getPath());
		System.setProperty("SWDEPOTPATH", depot.getPath());
		importFileset("PSC_APP", "R02.00.00", ".1.3.6.1.4.1.161.3.4.23.2");
		importFileset("ISR_APP", "R02.01.00", ".1.3.6.1.4.1.161.3.4.21.2");
		importFileset("SC_APP", "R02.02.00", ".1.3.6.1.4.1.161.3.4.9.2");       // a Simulcast site's controller
		for (String version : new String[] { "R03", "R04" }) {
			importFileset("HPDSC_APP", version + ".00.00", ".1.3.6.1.4.1.161.3.4.31.2");
			importFileset("HPDBR_APP", version + ".01.00", ".1.3.6.1.4.1.161.3.4.32.2");
		}

		int port = freePort(IPS);
		StringBuilder dns = new StringBuilder("# stand-ins of zone 1 site 1\n");
		for (int i = 0; i < IPS.length; i++) {
			Properties p = load("stubs/sitedevice/sc-device.properties");
			p.putAll(load("stubs/sitedevice/" + FILES[i / 2] + ".properties"));
			p.setProperty("port", String.valueOf(port));
			p.setProperty("stepDelay", "100");
			p.setProperty("folder", new File(s_tmp.getRoot(), "device" + i).getPath());
			// a device boots the filesets its site's controllers serve: the other controller's, or both
			int first = i / 4 * 4;
			p.setProperty("bootFrom", i % 4 < 2 ? new File(s_tmp.getRoot(), "device" + (i ^ 1)).getPath()
					: new File(s_tmp.getRoot(), "device" + first) + "," + new File(s_tmp.getRoot(), "device" + (first + 1)));
			if (i % 4 == 1) {
				p.setProperty("mib.1.3.6.1.4.1.161.3.5.5.2.0", "2");          // stand-by site controller
			}
			s_settings.add(p);
			s_devices.add(null);
			restart(i);
			dns.append(NAMES[i]).append('=').append(IPS[i]).append('\n');
		}
		File dnsFile = s_tmp.newFile("site.dns");
		Files.write(dnsFile.toPath(), dns.toString().getBytes("ISO-8859-1"));
		IPPlan.loadDnsProperties(dnsFile.getPath());                            // what Action > Load DNS File does
		IPPlan.modeOfIPCalculation = IPPlan.IP_CALC_MODE_FILE;

		PnmSnmp.setSNMPv1OnlyFlag(true);
		PnmSnmp.setRemotePort(port);
		ServerManager servers = ServerManager.getInstance();                    // the FTP server the devices fetch from
		servers.setServerIp("127.0.0.1");
		Ftpd ftpd = new Ftpd();
		Field handler = Ftpd.class.getDeclaredField("handler");
		handler.setAccessible(true);
		((FTPHandler) handler.get(ftpd)).setParameter("port", String.valueOf(freeTcpPort()));
		((FTPHandler) handler.get(ftpd)).setParameter("userfilename", new File(cfg, "users.dat").getPath());
		servers.registerService(ftpd);
		SWDLLogManager.getInstance();
		PnmSnmp.setTimeOut(1000);
		PnmSnmp.setRetries(0);
		openMainWindow();
	}

	@AfterClass
	public static void stopSite() throws Exception {
		SwingUtilities.invokeAndWait(() -> MultisiteManager.getMultisiteManager().dispose());
		DiscriminatorCtrl.instance().exit();
		ServerManager.getInstance().stopServer(TransferMode.CLEAR);
		for (SiteDevice device : s_devices) {
			device.stop();
		}
	}

	@After
	public void disconnect() throws Exception {
		if (null != m_adapter) {
			SwingUtilities.invokeAndWait(m_adapter::handleDisconnect);
		}
	}

	@Test
	public void connectShowsTheSitesDevicesWithVersionsAndValidation() throws Exception {
		MultisiteAdapter adapter = connect(SubSystemType.IRSITE);
		List<String> rows = rows(adapter, null);
		assertTrue(rows.toString(), rows.contains("Repeater Site Controller-1 | Contacted: 127.0.14.2 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
		assertTrue(rows.toString(), rows.contains("Repeater Site Controller-2 | Contacted: 127.0.14.3 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
		assertTrue(rows.toString(), rows.contains("Site Repeater-1 (cc) | Contacted: 127.0.14.4 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
		assertTrue(rows.toString(), rows.contains("Site Repeater-2 (hc) | Contacted: 127.0.14.5 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
		assertTrue(rows.get(0), rows.get(0).startsWith("Subsystem1 - Zone: 1 - Site: 1 | Success | Success |"));
		assertTrue(adapter.getLogs().containsKey("Validation completed."));
	}

	@Test
	public void aNewTabOffersTheDepotsVersionsForItsDefaultSiteType() throws Exception {
		final int opId = OperationsManager.instance().getNextOpId();
		SwingUtilities.invokeAndWait(() -> MultisiteManager.getMultisiteManager().addNewTab(opId, SubSystemType.SIMULCAST));
		Container panel = (Container) MultisiteAdapterFactory.getMultiSiteAdapter(opId).getMainPanel();
		assertEquals(SubSystemType.SIMULCAST, ((JComboBox<?>) find(panel, "cmbAstroSiteType")).getSelectedItem());
		assertEquals("R02.02.00", ((JComboBox<?>) find(panel, "cmbApplicationType1")).getItemAt(0));
	}

	@Test
	public void changeVlanMovesTheSelectedDevicesAndReportsTheOneThatDoesNotAnswer() throws Exception {
		s_devices.get(3).stop();                                                // Site Repeater 2 does not answer
		try {
			MultisiteAdapter adapter = connect(SubSystemType.IRSITE);
			rows(adapter, "Site Repeater");                                     // selected in the site view
			SwingUtilities.invokeAndWait(() -> adapter.handleStartOperation(new StartChangeVlan()));
			waitFor(() -> adapter.getLogs().containsKey("Operation has been finished."));
			assertTrue(adapter.getLogs().containsKey("Compute new VLAN failed on Site Repeater 2."));
			assertTrue(adapter.getLogs().containsKey("Change VLAN: 1 of 2 devices moved to the new VLAN."));
			waitFor(() -> vlan(IPS[2]) == 2);                                    // the device moves after its answer
			assertEquals(Integer.valueOf(1), vlan(IPS[0]));                     // not selected: stays
		} finally {
			restart(2);
			restart(3);
		}
	}

	@Test
	public void transferAndInstallPutsTheFilesetsOnEveryDeviceAndRunsThem() throws Exception {
		try {
			transferAndInstall(SubSystemType.IRSITE, 0, "R02.00.00", "R02.01.00");
		} finally {
			for (int i = 0; i < 4; i++) {
				restart(i);
			}
		}
	}

	@Test
	public void transferAndInstallTwiceOnAnHPDSiteRunsTheNewVersionsEachTime() throws Exception {
		try {
			transferAndInstall(SubSystemType.HPDSITE, 4, "R03.00.00", "R03.01.00");
			disconnect();
			// the proxy gets the base radios' new fileset in the same version index as before
			transferAndInstall(SubSystemType.HPDSITE, 4, "R04.00.00", "R04.01.00");
		} finally {
			for (int i = 4; i < IPS.length; i++) {
				restart(i);
			}
		}
	}

	@Test
	public void connectEndsAsAFailedBuildWhenTheChannelTableGetNextFails() throws Exception {
		// the active site controller counts 2 channels but has no channel table after the count: the first get-next
		// for the channel table is answered noSuchName
		Properties settings = s_settings.get(0);
		Properties noChannels = new Properties();
		noChannels.putAll(settings);
		noChannels.keySet().removeIf(k -> k.toString().startsWith("mib.1.3.6.1.4.1.161.3.6.23.2.2.") && !k.toString().endsWith(".2.2.1.0"));
		s_settings.set(0, noChannels);
		try {
			restart(0);
			MultisiteAdapter adapter = pressConnect(SubSystemType.IRSITE);
			Integer opId = ((MultisitePanel) adapter.getMainPanel()).getOperationId();
			String failure = "Failed to complete build of subsystem Zone: 1, Site: 1\n";
			waitFor(() -> adapter.getLogs() != null && adapter.getLogs().containsKey(failure));
			// the program shows the failure in an Error dialog and ends the connection once it is closed
			JOptionPane[] error = new JOptionPane[1];
			waitFor(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && "Error".equals(((JDialog) w).getTitle())) {
						error[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					}
				}
				return null != error[0];
			});
			assertEquals(failure, error[0].getMessage());
			SwingUtilities.invokeAndWait(() -> error[0].setValue(JOptionPane.OK_OPTION));
			// the disconnect ends by giving the tab a new operation id
			waitFor(() -> !opId.equals(((MultisitePanel) adapter.getMainPanel()).getOperationId()));
			waitFor(() -> !SiteStateDB.getInstance().isAnySiteConnectionInProgress());
			assertFalse(adapter.getLogs().containsKey("Validation completed."));
		} finally {
			s_settings.set(0, settings);
			restart(0);
		}
	}

	/** Transfer and Install of the two versions on the site of devices first..first+3 (its controllers, then the others). */
	private void transferAndInstall(SubSystemType type, int first, String controller, String channel) throws Exception {
		MultisiteAdapter adapter = connect(type);
		SwingUtilities.invokeAndWait(() -> {
			Container panel = (Container) adapter.getMainPanel();
			((AbstractButton) find(panel, "checkSoftwareComponent1")).doClick();      // the site controllers
			((JComboBox<?>) find(panel, "cmbApplicationType1")).setSelectedItem(controller);
			((AbstractButton) find(panel, "checkSoftwareComponent2")).doClick();      // the repeaters or base radios
			((JComboBox<?>) find(panel, "cmbApplicationType2")).setSelectedItem(channel);
			// what Start Operation does once its Continue dialog is confirmed
			adapter.handleStartOperation(new StartSiteOperation(OperationType.TRANSFER_INSTALL));
		});
		waitFor(() -> adapter.getLogs().keySet().stream().anyMatch(m -> m.startsWith("Operation completed.")));
		assertTrue(adapter.getLogs().toString(),
				adapter.getLogs().containsKey("Operation completed. Executed operations:Transfer - COMPLETED_SUCCESS, Install - COMPLETED_SUCCESS"));
		String[] expected = { controller, controller, channel, channel };
		for (int i = first; i < first + 4; i++) {
			Object[] value = new Object[1];
			assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(IPS[i], new Object[] { ".1.3.6.1.4.1.161.3.5.1.5.1.17.1" }, value)); // running index
			int row = (Integer) value[0];
			assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(IPS[i], new Object[] { ".1.3.6.1.4.1.161.3.5.1.5.1.3." + row }, value));
			assertEquals(IPS[i], expected[i - first], swdl.Swdl.oct2Dis(String.valueOf(value[0])));
			assertTrue(IPS[i], new File(s_tmp.getRoot(), "device" + i + "/v" + row + "/bin/app.bin").isFile());
		}
		JTable history = (JTable) find(MultisiteManager.getMultisiteManager(), "historyTable");
		String name = "Transfer and Install on Zone1 Site1" + (type == SubSystemType.HPDSITE ? " SubSite0" : "");
		// the program adds the operation's history row after its last log line
		waitFor(() -> name.equals(((JLabel) history.getValueAt(history.getRowCount() - 1, 1)).getText()));
	}

	/** Opens the program's main window, as its start does (SimulcastSiteModeTest and SingleDeviceOperationTest use it too). */
	static void openMainWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				SwdlBridge.instance().ShowCreateOpWindow(OperationsManager.instance().getNextOpId(), false);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** Opens a Site Mode tab for zone 1 site 1 of the site type, presses Connect and waits for the validation. */
	private MultisiteAdapter connect(SubSystemType type) throws Exception {
		MultisiteAdapter adapter = pressConnect(type);
		waitFor(() -> adapter.getLogs() != null && adapter.getLogs().containsKey("Validation completed."));
		return adapter;
	}

	/** Opens a Site Mode tab for zone 1 site 1 of the site type and presses Connect. */
	private MultisiteAdapter pressConnect(SubSystemType type) throws Exception {
		final int opId = OperationsManager.instance().getNextOpId();
		SwingUtilities.invokeAndWait(() -> {
			MultisiteManager.getMultisiteManager().addNewTab(opId, SubSystemType.SIMULCAST);
			Container panel = (Container) MultisiteAdapterFactory.getMultiSiteAdapter(opId).getMainPanel();
			((JComboBox<?>) find(panel, "cmbAstroSiteType")).setSelectedItem(type);
			((JComboBox<?>) find(panel, "cmbZoneId")).setSelectedItem(1);
			((JComboBox<?>) find(panel, "cmbSiteId")).setSelectedItem(1);
		});
		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(opId);
		m_adapter = adapter;
		SwingUtilities.invokeAndWait(adapter::handleConnect);
		return adapter;
	}

	/**
	 * The rows of the site view, expanded, as "name | column | ..."; those whose name starts with select get selected
	 * (SimulcastSiteModeTest uses it too).
	 */
	static List<String> rows(MultisiteAdapter adapter, String select) throws Exception {
		List<String> rows = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			JTreeTable table = adapter.getTreeController().getTreeTable();
			JTree tree = table.getTree();
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			for (int row = 0; row < table.getRowCount(); row++) {
				StringBuilder s = new StringBuilder(String.valueOf(table.getValueAt(row, 0)));
				for (int col = 1; col < table.getColumnCount(); col++) {
					s.append(" | ").append(table.getValueAt(row, col));
				}
				rows.add(s.toString());
				if (null != select && s.toString().startsWith(select)) {
					table.addRowSelectionInterval(row, row);
				}
			}
		});
		return rows;
	}

	/** The VLAN the device at ip is on (nmaSwdlVLanActual). */
	private static Integer vlan(String ip) {
		Object[] value = new Object[1];
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(ip, new Object[] { ".1.3.6.1.4.1.161.3.5.6.4.0" }, value));
		return (Integer) value[0];
	}

	/** (Re)starts the stand-in device i with its settings. */
	private static void restart(int i) throws Exception {
		if (null != s_devices.get(i)) {
			s_devices.get(i).stop();
		}
		SiteDevice device = new SiteDevice(IPS[i], s_settings.get(i));
		device.start();
		s_devices.set(i, device);
	}

	private void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 900 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(String.valueOf(m_adapter.getLogs()), condition.call());
	}

	static Component find(Container container, String name) {
		for (Component c : container.getComponents()) {
			if (name.equals(c.getName())) {
				return c;
			}
			if (c instanceof Container && find((Container) c, name) != null) {
				return find((Container) c, name);
			}
		}
		return null;
	}

	static Properties load(String file) throws Exception {
		Properties p = new Properties();
		try (Reader r = new FileReader(file)) {
			p.load(r);
		}
		return p;
	}

	/** Imports a fileset of one file, labelled by its name and version, as the File Manager's Import does. */
	private static void importFileset(String name, String version, String oid) throws Exception {
		File fs = s_tmp.newFolder(name + "_" + version);
		new File(fs, "swdl").mkdirs();
		new File(fs, "bin").mkdirs();
		Files.write(new File(fs, "bin/app.bin").toPath(), (name + " " + version).getBytes("ISO-8859-1"));
		File cfg = new File(fs, "swdl/swdl.cfg");
		Files.write(cfg.toPath(), ("[FILEINTEGRITY]\nConfigFileChecksum = 0\n[SWDL]\n[FILESET]\nFileSetName = " + name
				+ "\nFileSetVersion = \"" + version + "\"\nTargetAgent = " + oid + "\nProxyAgent = " + oid + "\nXferDirection = 1\n"
				+ "TotalUnits = 10\nFileSetIndex = 1\nFileSetType = 1\nHardwareID = 1,2\n[FILE]\nTargetPath = bin/app.bin\n"
				+ "Checksum = 0\nFileSetType = 1\n").getBytes("ISO-8859-1"));
		SWDepot fileset = SWRepos.instance().getRemoteSWDepot(cfg.getPath());
		SWComponent component = fileset.getSWComponents().get(0);
		component.setNmaVerComponentName(name + "_" + version);
		SWRepos.instance().getLocalDepot().transferSWComponent(fileset, component, false);
	}

	private static int freeTcpPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A UDP port free on every address given (SimulcastSiteModeTest uses it too). */
	static int freePort(String[] ips) throws Exception {
		for (int attempt = 0; attempt < 20; attempt++) {
			int port;
			try (DatagramSocket first = new DatagramSocket(0, InetAddress.getByName(ips[0]))) {
				port = first.getLocalPort();
			}
			boolean free = true;
			for (String ip : ips) {
				try (DatagramSocket s = new DatagramSocket(port, InetAddress.getByName(ip))) {
				} catch (Exception e) {
					free = false;
				}
			}
			if (free) {
				return port;
			}
		}
		throw new IllegalStateException("no free port");
	}
}
