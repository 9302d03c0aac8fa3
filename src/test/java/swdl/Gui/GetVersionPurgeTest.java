/*
 * Starts a SiteDevice on a loopback address holding three version rows and forces PnmSnmp to
 * SNMPv1 on its port. The get-version controller's listener is replaced by one that queues events,
 * so tests can wait for results. Afterwards the listener returns to the SwdlBridge instance and
 * the device stops. getVersion waits up to 20 seconds for a successful GetVersionEvent and returns
 * its window packet. Tests check the listed rows, a purge confirmed by pressing "Yes"
 * automatically, and that a locked window ignores keys another dialog still receives.
 */
package swdl.Gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmSnmp;
import sitedevice.SiteDevice;
import swdl.Bridge.PurgeVersionController;
import swdl.Bridge.SrvcShopGetVersionController;
import swdl.Bridge.SwdlBridge;
import swdl.Bridge.events.GetVersionEvent;
import swdl.SystemComponents.DeviceType;

/**
 * Get Version and Purge through their controllers, against a stand-in site
 * controller on 127.0.0.7 holding three versions.
 */
public class GetVersionPurgeTest {

	private static final String IP = "127.0.0.7";

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private SiteDevice m_device;
	/**
	 * Filled by the listener on whichever thread delivers events; getVersion blocks on it with a
	 * timeout.
	 */
	private final BlockingQueue<PnmEvent> m_events = new LinkedBlockingQueue<PnmEvent>();

	@Before
	public void startDevice() throws Exception {
		Files.write(m_tmp.newFile("applparams.cfg").toPath(), "SwdlManagerIpAddress = 127.0.0.1\n".getBytes());
		System.setProperty("SWDLCFGPATH", m_tmp.getRoot().getPath());
		System.setProperty("SWDEPOTPATH", m_tmp.newFolder("depot").getPath());
		int port;
		// Port 0 asks the system for a free UDP port on that address. The socket is closed so the
		// device can bind the port.
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(IP))) {
			port = socket.getLocalPort();
		}
		Properties cfg = new Properties();
		cfg.setProperty("port", String.valueOf(port));
		cfg.setProperty("community", PnmSnmp.getCommunity());
		cfg.setProperty("folder", m_tmp.newFolder("device").getPath());
		// The version test expects the last field of each row as its op status: 3 shows as "InUse
		// (3)", 2 as "Present (2)" and 4 as "Transfered (4)".
		cfg.setProperty("ver.1", "SC_APP, R01.00.00, 1, 2, 3");
		cfg.setProperty("ver.2", "SC_APP, R00.09.00, 1, 3, 2");
		cfg.setProperty("ver.3", "SC_BOOT, B02.00.00, 2, 2, 4");
		m_device = new SiteDevice(IP, cfg);
		m_device.start();
		PnmSnmp.setSNMPv1OnlyFlag(true);
		PnmSnmp.setRemotePort(port);
		PnmSnmp.setTimeOut(1000);
		PnmSnmp.setRetries(0);
		// Only receiveEvent matters here; every event is queued unchanged and setState does
		// nothing.
		SrvcShopGetVersionController.setPnmEventListener(new PnmActiveObject() {
			public void receiveEvent(PnmEvent event) {
				m_events.add(event);
			}

			protected void setState(String state, Object[] args) {
			}
		});
	}

	@After
	public void stopDevice() throws Exception {
		// Puts the bridge back as the listener so later code gets the usual event routing.
		SrvcShopGetVersionController.setPnmEventListener(SwdlBridge.instance());
		m_device.stop();
	}

	@Test
	public void getVersionListsTheDevicesVersionsWithTheirStates() throws Exception {
		ShowVersionGuiPacket packet = getVersion();
		// The first table of the packet, with rows in the device's index order.
		Object[][] rows = packet.m_tableStructVector.get(0).m_tableData;
		assertEquals(3, rows.length);
		assertArrayEquals(new Object[] { "1", "SC_APP", "R01.00.00", "InUse (3)" }, pick(rows[0]));
		assertArrayEquals(new Object[] { "2", "SC_APP", "R00.09.00", "Present (2)" }, pick(rows[1]));
		assertArrayEquals(new Object[] { "3", "SC_BOOT", "B02.00.00", "Transfered (4)" }, pick(rows[2]));
	}

	@Test
	public void purgeRemovesTheVersionFromTheDeviceAndTheWindow() throws Exception {
		ShowVersionGuiPacket packet = getVersion();
		ShowGuiPacket.TableStruct table = packet.m_tableStructVector.get(0);
		// The answer must be registered before purgeVersion, because the confirmation dialog opens
		// during that call.
		pressInDialog("Confirm Operation.", "Yes");
		PurgeVersionController.purgeVersion(packet, IP, Integer.valueOf(2), table.m_tableHeader);
		// Waits at most 100 × 100 ms = 10 seconds for the packet to be shown again.
		for (int i = 0; i < 100 && !packet.isShowing(); i++) { // shown again once the refreshed list is in
			Thread.sleep(100);
		}
		// The table fetched before the purge now holds rows 1 and 3, so the purge updated this
		// same table object.
		assertEquals(2, table.m_tableData.length);
		assertEquals("1", table.m_tableData[0][0]);
		assertEquals("3", table.m_tableData[1][0]);
		Object[] count = new Object[1];
		// The device reports 2 for this scalar after the purge, one fewer than the three rows it
		// started with.
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(IP, new Object[] { ".1.3.6.1.4.1.161.3.5.1.3.0" }, count));
		assertEquals(Integer.valueOf(2), count[0]);
		SwingUtilities.invokeAndWait(packet::dispose);
	}

	@Test
	public void aLockedVersionWindowTakesNoKeysButOtherWindowsDo() throws Exception {
		ShowVersionGuiPacket packet = getVersion();
		JDialog other = new JDialog();
		int[] keys = new int[2];
		// Everything runs in one event-thread task, and dispatchEvent delivers each key at once.
		// Expected counts: the locked press is ignored, the other dialog counts 1, and the packet
		// counts 1 only after unlockWindow.
		SwingUtilities.invokeAndWait(() -> {
			packet.getContentPane().addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					keys[0]++;
				}
			});
			other.getContentPane().addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					keys[1]++;
				}
			});
			packet.showWindow();
			other.setVisible(true);
			packet.lockWindow(); // as a purge from its menu does
			press(packet.getContentPane());
			press(other.getContentPane());
			packet.unlockWindow();
			press(packet.getContentPane());
			other.dispose();
			packet.dispose();
		});
		assertArrayEquals(new int[] { 1, 1 }, keys);
	}

	/**
	 * A KEY_PRESSED of 'a' with no modifiers, sent straight to the component.
	 */
	private static void press(Component c) {
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
	}

	/** Runs Get Version for the site controller at IP and returns the window it fills. */
	private ShowVersionGuiPacket getVersion() throws InterruptedException {
		// One site controller with the value 1 in the second array; the event arrives on the queue
		// filled by the listener.
		SrvcShopGetVersionController.getVersion(IP, new int[] { DeviceType.SITECONTROLLER }, new int[] { 1 }, false);
		GetVersionEvent event = (GetVersionEvent) m_events.poll(20, TimeUnit.SECONDS);
		assertNotNull(event);
		assertTrue(event.getSuccessFlag());
		return event.getShowVersionGuiPacket();
	}

	/** Index, component name, version string and op status of a row. */
	private static Object[] pick(Object[] row) {
		// Column 12 holds the op status shown as text, for example "InUse (3)".
		return new Object[] { row[0], row[1], row[2], row[12] };
	}

	/** Presses the button of the next dialog of the title that opens. */
	private static void pressInDialog(String title, String button) {
		// The listener removes itself at the first matching dialog, so only one dialog is
		// answered.
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog
						&& title.equals(((JDialog) e.getSource()).getTitle())) {
					Toolkit.getDefaultToolkit().removeAWTEventListener(this);
					// invokeLater clicks after the WINDOW_OPENED dispatch has finished, not inside
					// it.
					SwingUtilities.invokeLater(find((JDialog) e.getSource(), button)::doClick);
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * Depth-first search by button text alone, returning the first match or null.
	 */
	private static AbstractButton find(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = find((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
