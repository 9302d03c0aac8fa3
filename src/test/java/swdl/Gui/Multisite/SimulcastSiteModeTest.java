package swdl.Gui.Multisite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.adventnet.snmp.snmp2.SnmpSession;

import pnm.util.PnmSnmp;
import sitedevice.SiteDevice;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Operations.OperationsManager;
import swdl.ProgressLogs.SWDLLogManager;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.ActionMenuMode;
import swdl.Util.IPPlan;

/**
 * Site mode on a Simulcast site (zone 1, site 1) of stand-in devices named by a DNS file, as SiteModeTest does for a
 * Repeater Site: a prime site controller, a stand-by one, the comparator of channel 1 and the base radio of subsite 1;
 * the base radio of subsite 2 is named but does not answer, so subsite 2 fails and can be removed as an ASTRO-TAC subsite.
 * Runs in a fresh copy of the classes: the program's singletons (depot, event discriminator, DNS table) are its own.
 */
public class SimulcastSiteModeTest {

	/**
	 * Index i of NAMES, IPS and FILES describes one device: its DNS name, its loopback address and
	 * the property file under stubs/sitedevice layered on sc-device.properties, so the three
	 * arrays must stay the same length.
	 */
	private static final String[] NAMES = { "ssc1.site1.zone1", "ssc2.site1.zone1", "cmp1.site1.zone1", "lss1.ss1.site1.zone1" };
	private static final String[] IPS = { "127.0.15.2", "127.0.15.3", "127.0.15.4", "127.0.15.5" };
	private static final String[] FILES = { "simulcast-sitecontroller", "simulcast-sitecontroller", "simulcast-comparator", "simulcast-lss" };

	/**
	 * The folder root holds cfg, depot, the device folders, log and site.dns, and is passed into
	 * the fresh copy as a plain File.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void connectFindsTheFailedSubsiteAndRemoveAllAstroTacSubsitesTakesItOut() throws Throwable {
		// Each class path entry becomes a URL so the fresh loader finds the same classes the
		// running test was loaded from.
		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		// Saved because connectAndRemove sets both properties for the whole JVM; a null value
		// means the property was unset, and restore then clears it again.
		String oldCfg = System.getProperty("SWDLCFGPATH");
		String oldDepot = System.getProperty("SWDEPOTPATH");
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		// The platform loader as parent makes this loader define every program class itself; with
		// the application loader as parent, delegation would hand back the classes already loaded,
		// singletons included.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Thread.currentThread().setContextClassLoader(loader); // log4j loads its appenders through it
			// The class is looked up by name through the new loader so the static method runs
			// against the fresh classes; a direct call would use the ones already loaded.
			loader.loadClass(getClass().getName()).getMethod("connectAndRemove", File.class).invoke(null, tmp.getRoot());
		} catch (InvocationTargetException e) {
			// Reflection wraps assertion errors and exceptions; rethrowing the cause lets JUnit
			// report the real failure.
			throw e.getCause();
		} finally {
			Thread.currentThread().setContextClassLoader(context);
			restore("SWDLCFGPATH", oldCfg);
			restore("SWDEPOTPATH", oldDepot);
		}
	}

	/** The test in the fresh copy: starts the site, connects, removes the failed subsite, stops everything. */
	public static void connectAndRemove(File root) throws Exception {
		File cfg = new File(root, "cfg");
		File depot = new File(root, "depot");
		cfg.mkdirs();
		depot.mkdirs();
		Files.write(new File(cfg, "applparams.cfg").toPath(), ("LogPath = " + root + "/log/\nSwdlManagerIpAddress = 127.0.0.1\n"
				+ "SnmpTrapPort = " + SiteModeTest.freePort(new String[] { "0.0.0.0" }) + "\n").getBytes("ISO-8859-1"));
		new File(depot, "swdepot.cfg").createNewFile();
		System.setProperty("SWDLCFGPATH", cfg.getPath());
		System.setProperty("SWDEPOTPATH", depot.getPath());

		// One port serves all four addresses, since PnmSnmp.setRemotePort below sends every
		// request to a single remote port.
		int port = SiteModeTest.freePort(IPS);
		List<SiteDevice> devices = new ArrayList<SiteDevice>();
		// These names map to addresses where no device is started, so every request to subsite 2
		// and its RDMs goes unanswered.
		StringBuilder dns = new StringBuilder("lss1.ss2.site1.zone1=127.0.15.6\n");     // subsite 2: nothing answers
		dns.append("z001s00102rdm1.ipss2.site1.zone1=127.0.15.7\nz001s00102rdm2.ipss2.site1.zone1=127.0.15.8\n"); // nor its RDMs
		for (int i = 0; i < IPS.length; i++) {
			// The shared file is loaded first and putAll lets the device's own file overwrite any
			// key the two have in common.
			Properties p = SiteModeTest.load("stubs/sitedevice/sc-device.properties");
			p.putAll(SiteModeTest.load("stubs/sitedevice/" + FILES[i] + ".properties"));
			p.setProperty("port", String.valueOf(port));
			// Each device gets its own folder, device0 to device3.
			p.setProperty("folder", new File(root, "device" + i).getPath());
			if (i == 1) {
				p.setProperty("mib.1.3.6.1.4.1.161.3.5.5.2.0", "2");                 // stand-by site controller
			}
			devices.add(new SiteDevice(IPS[i], p));
			devices.get(i).start();
			dns.append(NAMES[i]).append('=').append(IPS[i]).append('\n');
		}
		File dnsFile = new File(root, "site.dns");
		// The DNS file is written only after the loop, once every started device has its line.
		Files.write(dnsFile.toPath(), dns.toString().getBytes("ISO-8859-1"));
		IPPlan.loadDnsProperties(dnsFile.getPath());                            // what Action > Load DNS File does
		IPPlan.modeOfIPCalculation = IPPlan.IP_CALC_MODE_FILE;
		PnmSnmp.setSNMPv1OnlyFlag(true);
		PnmSnmp.setRemotePort(port);
		// A one-second timeout with no retries bounds how long the unanswered subsite-2 requests
		// hold up Connect.
		PnmSnmp.setTimeOut(1000);
		PnmSnmp.setRetries(0);
		SWDLLogManager.getInstance();
		try {
			SiteModeTest.openMainWindow();
			connectAndRemove();
		} finally {
			// The window is disposed on the event thread first, so nothing in the GUI is still
			// polling the devices when they stop.
			SwingUtilities.invokeAndWait(() -> MultisiteManager.getMultisiteManager().dispose());
			DiscriminatorCtrl.instance().exit();
			for (SiteDevice device : devices) {
				device.stop();
			}
			// PnmSnmp keeps its sessions in a private static list; it is read by reflection so
			// each session is closed and no socket of the fresh copy stays open.
			for (Object session : (List<?>) field(PnmSnmp.class, "m_classSnmpSessions").get(null)) {
				((SnmpSession) session).close();
			}
		}
	}

	private static void connectAndRemove() throws Exception {
		// The same operation id names the new tab and later looks up its adapter.
		final int opId = OperationsManager.instance().getNextOpId();
		// invokeAndWait keeps the Swing calls on the event thread and returns only after the three
		// selections are made.
		SwingUtilities.invokeAndWait(() -> {
			MultisiteManager.getMultisiteManager().addNewTab(opId, SubSystemType.SIMULCAST);
			Container panel = (Container) MultisiteAdapterFactory.getMultiSiteAdapter(opId).getMainPanel();
			((JComboBox<?>) SiteModeTest.find(panel, "cmbAstroSiteType")).setSelectedItem(SubSystemType.SIMULCAST);
			((JComboBox<?>) SiteModeTest.find(panel, "cmbZoneId")).setSelectedItem(1);
			((JComboBox<?>) SiteModeTest.find(panel, "cmbSiteId")).setSelectedItem(1);
		});
		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(opId);
		try {
			// handleConnect returns before the work is done, so the log is polled until
			// "Validation completed." appears.
			SwingUtilities.invokeAndWait(adapter::handleConnect);
			waitFor(adapter, () -> adapter.getLogs() != null && adapter.getLogs().containsKey("Validation completed."));
			List<String> rows = SiteModeTest.rows(adapter, null);
			// Both controllers, the comparator and subsite 1 must be reached; subsite 2 shows Fail
			// with every other column Not Available, which puts the action menu into the
			// failed-subsites mode.
			assertTrue(rows.toString(), rows.contains("Multisite Controller-1 | Contacted: 127.0.15.2 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
			assertTrue(rows.toString(), rows.contains("Multisite Controller-2 | Contacted: 127.0.15.3 | 1 | R01.00.00 (1) | R00.09.00 (2) | Clear*"));
			assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Comparator-1 (cc) (hc) | Contacted: 127.0.15.4 |")));
			assertTrue(rows.toString(), rows.contains("Subsite-1 - Subsite 1 | Success | Success (1) | Success | Success | Success: Clear"));
			assertTrue(rows.toString(), rows.contains("Subsite-2 - Subsite 2 | Fail | Not Available | Not Available | Not Available | Not Available"));
			assertEquals(ActionMenuMode.SITE_VIEW_WHEN_FAILED_SUBSITES, adapter.getGuiMode().getActionMenuMode());

			SwingUtilities.invokeAndWait(adapter::handleRemoveAstroTacSubsites);   // Action > Remove All ASTRO-TAC Subsites
			// After the removal, the state database for zone 1, site 1 lists subsite 2 as removed
			// and keeps only LANs 0 and 1.
			Site site = SiteStateDB.getInstance().getSite(1, 1, -1);
			assertEquals(Arrays.asList(2), site.getRemovedSubsitesList());
			assertEquals("[0, 1]", site.getAllLansSorted().stream().map(lan -> lan.getLanId()).collect(Collectors.toList()).toString());
			rows = SiteModeTest.rows(adapter, null);
			assertTrue(rows.toString(), rows.get(0).startsWith("Subsystem1 - Zone: 1 - Site: 1 | Success | Success |"));
			assertTrue(rows.toString(), rows.contains("Subsite-2 - Subsite 2 | --- | --- | --- | --- | ---"));
			assertEquals(ActionMenuMode.SITE_VIEW, adapter.getGuiMode().getActionMenuMode());
		} finally {
			// Disconnect runs even after a failed assertion, so the outer cleanup never disposes a
			// connected tab.
			SwingUtilities.invokeAndWait(adapter::handleDisconnect);
		}
	}

	/**
	 * Checks the condition up to 900 times with 100 ms sleeps, about 90 seconds, off the event
	 * thread; on timeout the failure message shows the adapter's logs.
	 */
	private static void waitFor(MultisiteAdapter adapter, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 900 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(String.valueOf(adapter.getLogs()), condition.call());
	}

	/**
	 * Opens a private field for reading by reflection.
	 */
	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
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
