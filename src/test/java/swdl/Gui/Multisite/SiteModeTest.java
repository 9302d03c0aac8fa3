package swdl.Gui.Multisite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.util.PnmSnmp;
import sitedevice.SiteDevice;
import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Operations.OperationsManager;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.JTreeTable;
import swdl.Util.IPPlan;

/**
 * Site mode through the tab's adapter, as the "+" tab, the DNS file and the Connect button start it: a Repeater
 * Site (zone 1, site 1) of stand-in devices on loopback addresses named by a DNS file (two site controllers, the
 * second on stand-by, and two site repeaters), all on one free port.
 */
public class SiteModeTest {

	private static final String[] NAMES = { "isc1.site1.zone1", "isc2.site1.zone1", "chan1.site1.zone1", "chan2.site1.zone1" };
	private static final String[] IPS = { "127.0.14.2", "127.0.14.3", "127.0.14.4", "127.0.14.5" };

	@ClassRule
	public static TemporaryFolder s_tmp = new TemporaryFolder();

	private static final List<SiteDevice> s_devices = new ArrayList<SiteDevice>();

	@BeforeClass
	public static void startSite() throws Exception {
		File cfg = s_tmp.newFolder("cfg");
		File depot = s_tmp.newFolder("depot");
		Files.write(new File(cfg, "applparams.cfg").toPath(),
				("LogPath = /tmp/w/O/testlog/\nAuditLevel = 14\nSwdlManagerIpAddress = 127.0.0.1\n").getBytes("ISO-8859-1"));
		new File(depot, "swdepot.cfg").createNewFile();
		System.setProperty("SWDLCFGPATH", cfg.getPath());
		System.setProperty("SWDEPOTPATH", depot.getPath());

		int port = freePort();
		StringBuilder dns = new StringBuilder("# stand-ins of zone 1 site 1\n");
		for (int i = 0; i < IPS.length; i++) {
			Properties p = load("stubs/sitedevice/sc-device.properties");
			p.putAll(load(i < 2 ? "stubs/sitedevice/ir-sitecontroller.properties" : "stubs/sitedevice/ir-repeater.properties"));
			p.setProperty("port", String.valueOf(port));
			p.setProperty("stepDelay", "100");
			p.setProperty("folder", s_tmp.newFolder("device" + i).getPath());
			if (i == 1) {
				p.setProperty("mib.1.3.6.1.4.1.161.3.5.5.2.0", "2");          // stand-by site controller
			}
			SiteDevice device = new SiteDevice(IPS[i], p);
			device.start();
			s_devices.add(device);
			dns.append(NAMES[i]).append('=').append(IPS[i]).append('\n');
		}
		File dnsFile = s_tmp.newFile("site.dns");
		Files.write(dnsFile.toPath(), dns.toString().getBytes("ISO-8859-1"));
		IPPlan.loadDnsProperties(dnsFile.getPath());                            // what Action > Load DNS File does
		IPPlan.modeOfIPCalculation = IPPlan.IP_CALC_MODE_FILE;

		PnmSnmp.setSNMPv1OnlyFlag(true);
		PnmSnmp.setRemotePort(port);
		PnmSnmp.setTimeOut(1000);
		PnmSnmp.setRetries(0);
		SwingUtilities.invokeAndWait(() -> {
			try {
				SwdlBridge.instance().ShowCreateOpWindow(OperationsManager.instance().getNextOpId(), false);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@AfterClass
	public static void stopSite() throws Exception {
		SwingUtilities.invokeAndWait(() -> MultisiteManager.getMultisiteManager().dispose());
		DiscriminatorCtrl.instance().exit();
		for (SiteDevice device : s_devices) {
			device.stop();
		}
	}

	@Test
	public void dnsFileNamesTheDevicesAndNoAddressIsComputed() throws Exception {
		assertEquals("127.0.14.4", IPPlan.resolveDNS("chan1.site1.zone1"));
		assertEquals("10.1.2.3", IPPlan.resolveDNS("10.1.2.3"));               // an address stays itself
		try {
			IPPlan.resolveDNS("chan9.site1.zone1");                             // not in the file: no IP plan address
			fail();
		} catch (UnknownHostException expected) {
		}
	}

	@Test
	public void connectShowsTheSitesDevicesWithVersionsAndValidation() throws Exception {
		MultisiteAdapter adapter = connect();
		List<String> rows = rows(adapter);
		assertTrue(rows.toString(), rows.contains("Repeater Site Controller-1 | Contacted: 127.0.14.2 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
		assertTrue(rows.toString(), rows.contains("Repeater Site Controller-2 | Contacted: 127.0.14.3 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
		assertTrue(rows.toString(), rows.contains("Site Repeater-1 (cc) | Contacted: 127.0.14.4 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
		assertTrue(rows.toString(), rows.contains("Site Repeater-2 (hc) | Contacted: 127.0.14.5 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
		assertTrue(rows.get(0), rows.get(0).startsWith("Subsystem1 - Zone: 1 - Site: 1 | Success | Success |"));
		assertTrue(adapter.getLogs().containsKey("Validation completed."));
	}

	/** Opens a Site Mode tab for Repeater Site zone 1 site 1, presses Connect and waits for the validation. */
	private static MultisiteAdapter connect() throws Exception {
		final int opId = OperationsManager.instance().getNextOpId();
		SwingUtilities.invokeAndWait(() -> {
			MultisiteManager.getMultisiteManager().addNewTab(opId, SubSystemType.SIMULCAST);
			Container panel = (Container) MultisiteAdapterFactory.getMultiSiteAdapter(opId).getMainPanel();
			((JComboBox<?>) find(panel, "cmbAstroSiteType")).setSelectedItem(SubSystemType.IRSITE);
			((JComboBox<?>) find(panel, "cmbZoneId")).setSelectedItem(1);
			((JComboBox<?>) find(panel, "cmbSiteId")).setSelectedItem(1);
		});
		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(opId);
		SwingUtilities.invokeAndWait(adapter::handleConnect);
		waitFor(() -> adapter.getLogs() != null && adapter.getLogs().containsKey("Validation completed."));
		return adapter;
	}

	/** The rows of the site view, expanded, as "name | column | ...". */
	private static List<String> rows(MultisiteAdapter adapter) throws Exception {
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
			}
		});
		return rows;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(String.valueOf(MultisiteAdapterFactory.getMultisiteAdapters().get(0).getLogs()), condition.call());
	}

	private static Component find(Container container, String name) {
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

	private static Properties load(String file) throws Exception {
		Properties p = new Properties();
		try (Reader r = new FileReader(file)) {
			p.load(r);
		}
		return p;
	}

	/** A UDP port free on every stand-in address. */
	private static int freePort() throws Exception {
		for (int attempt = 0; attempt < 20; attempt++) {
			int port;
			try (DatagramSocket first = new DatagramSocket(0, InetAddress.getByName(IPS[0]))) {
				port = first.getLocalPort();
			}
			boolean free = true;
			for (String ip : IPS) {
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
