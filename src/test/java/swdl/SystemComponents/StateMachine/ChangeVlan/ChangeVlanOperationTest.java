/*
 * Runs Change VLAN operations end to end over SNMPv1 on loopback against simulated site
 * controllers. Each test then checks the site's total status, the VLAN each device reports, the
 * operation status value and the summary log line. startDevices starts four devices on one shared
 * free UDP port. runChangeVlan registers a site in SiteStateDB, starts the operation through
 * CreateOpController and waits for it to leave status value 5. vlanOf polls a device's VLAN
 * object. Each test uses its own operation id and site id.
 */
package swdl.SystemComponents.StateMachine.ChangeVlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;

import pnm.util.PnmSnmp;
import sitedevice.SiteDevice;
import swdl.Bridge.CreateOpController;
import swdl.Gui.Multisite.ILogService.LogLevel;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Operations.Operation;
import swdl.Operations.OperationsManager;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.ApplParams;

/**
 * A Change VLAN operation made by CreateOpController on stand-in site controllers (sitedevice.SiteDevice)
 * on loopback: devices that answer move to the other VLAN, a device that refuses the VLAN request fails alone.
 */
public class ChangeVlanOperationTest {

	private static final String VLAN_ACTUAL = "1.3.6.1.4.1.161.3.5.6.4.0";
	/**
	 * RefusingDevice answers a SET that carries this object with an error, while vlanOf reads
	 * VLAN_ACTUAL.
	 */
	private static final String CHANGE_VLAN_REQUEST = "1.3.6.1.4.1.161.3.5.10.2.0";

	@ClassRule
	public static TemporaryFolder s_tmp = new TemporaryFolder();

	/**
	 * The devices are kept in this list so that stopDevices can close each device's SNMP session.
	 */
	private static final List<SiteDevice> s_devices = new ArrayList<SiteDevice>();
	private static int s_port;

	/** A stand-in that answers everything but refuses the change VLAN request. */
	static class RefusingDevice extends SiteDevice {
		RefusingDevice(String ip, Properties cfg) {
			super(ip, cfg);
		}

		@Override
		public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
			PDU req = e.getPDU();
			// Anything other than a SET naming the change VLAN request, including a null PDU, goes
			// to the normal device handling.
			if (null == req || PDU.SET != req.getType() || null == req.getVariable(new OID(CHANGE_VLAN_REQUEST))) {
				super.processPdu(e);
				return;
			}
			// Cloning keeps the request ID and varbinds, so the reply matches the request it
			// answers.
			PDU resp = (PDU) req.clone();
			resp.setType(PDU.RESPONSE);
			resp.setErrorStatus(PDU.genErr);
			// genErr with index 1 points at the first varbind, so the request is refused with an
			// error response rather than left to time out.
			resp.setErrorIndex(1);
			try {
				// Marking the event processed keeps other command responders from also handling
				// it.
				e.setProcessed(true);
				e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(), e.getSecurityName(),
						e.getSecurityLevel(), resp, e.getMaxSizeResponsePDU(), e.getStateReference(), new StatusInformation());
			} catch (Exception ex) {
				// processPdu declares no checked exceptions, so a failure to send is rethrown
				// unchecked.
				throw new IllegalStateException(ex);
			}
		}
	}

	@BeforeClass
	public static void startDevices() throws Exception {
		System.setProperty("SWDLCFGPATH", s_tmp.newFolder("cfg").getPath());
		System.setProperty("SWDEPOTPATH", s_tmp.newFolder("depot").getPath());
		ApplParams.instance().setLogPath(s_tmp.newFolder("logs").getPath() + "/");
		// Binding port 0 lets the OS choose a free UDP port. The socket is closed at once, and the
		// number is reused by every device, each on its own loopback address.
		try (DatagramSocket socket = new DatagramSocket(0)) {
			s_port = socket.getLocalPort();
		}
		PnmSnmp.setRemotePort(s_port);
		// With one try of one second, a device that never answers fails after about a second.
		PnmSnmp.setTimeOut(1000);
		PnmSnmp.setRetries(0);
		PnmSnmp.setSNMPv1OnlyFlag(true);
		startDevice(new SiteDevice("127.0.0.22", config("127.0.0.22")));
		startDevice(new SiteDevice("127.0.0.23", config("127.0.0.23")));
		startDevice(new SiteDevice("127.0.0.24", config("127.0.0.24")));
		startDevice(new RefusingDevice("127.0.0.25", config("127.0.0.25")));
	}

	private static Properties config(String ip) throws IOException {
		Properties cfg = new Properties();
		cfg.setProperty("port", String.valueOf(s_port));
		cfg.setProperty("stepDelay", "0");
		// newFolder throws if the folder already exists, so each address can be configured only
		// once per class run.
		cfg.setProperty("folder", s_tmp.newFolder(ip).getPath());
		return cfg;
	}

	private static void startDevice(SiteDevice device) throws IOException {
		device.start();
		s_devices.add(device);
	}

	@AfterClass
	public static void stopDevices() throws Exception {
		// The session field is private, so reflection reaches it, and closing it releases the port
		// on each device's address.
		Field snmp = SiteDevice.class.getDeclaredField("m_snmp");
		snmp.setAccessible(true);
		for (SiteDevice device : s_devices) {
			((Snmp) snmp.get(device)).close();
		}
	}

	@Test
	public void answeringDevicesMoveToTheOtherVlan() throws Exception {
		Site site = runChangeVlan(9101, 11, "127.0.0.22", "127.0.0.23");

		assertEquals(OperationStatus.State.COMPLETED_SUCCESS, site.getTotalChangeVlanStatus().getState());
		assertEquals(2, vlanOf("127.0.0.22", 2));
		assertEquals(2, vlanOf("127.0.0.23", 2));
		// The status value is 1 after full success, while partial success and failure both end at
		// 2 in the tests below.
		assertEquals(1, OperationsManager.instance().findOperation(9101).getOpStatus().getValue());
		Map<String, LogLevel> logs = MultisiteAdapterFactory.getMultiSiteAdapter(9101).getLogs();
		assertEquals(LogLevel.SUCCESS, logs.get("Change VLAN: 2 of 2 devices moved to the new VLAN."));
	}

	@Test
	public void refusingDeviceFailsAloneAsPartialSuccess() throws Exception {
		Site site = runChangeVlan(9102, 12, "127.0.0.25", "127.0.0.24");

		assertEquals(OperationStatus.State.PARTIAL_SUCCESS, site.getTotalChangeVlanStatus().getState());
		// The refusing device stays on VLAN 1 while its neighbour moves to 2.
		assertEquals(1, vlanOf("127.0.0.25", 1));
		assertEquals(2, vlanOf("127.0.0.24", 2));
		assertEquals(2, OperationsManager.instance().findOperation(9102).getOpStatus().getValue());
		Map<String, LogLevel> logs = MultisiteAdapterFactory.getMultiSiteAdapter(9102).getLogs();
		assertEquals(LogLevel.WARN, logs.get("Change VLAN: 1 of 2 devices moved to the new VLAN."));
		// The whole log map serves as the assertion message, so a failure prints every logged
		// line.
		assertTrue(logs.toString(), logs.containsValue(LogLevel.ERROR));
	}

	@Test
	public void operationFailsWhenNoDeviceMoves() throws Exception {
		Site site = runChangeVlan(9103, 13, "127.0.0.25");

		assertEquals(OperationStatus.State.COMPLETED_FAILURE, site.getTotalChangeVlanStatus().getState());
		assertEquals(2, OperationsManager.instance().findOperation(9103).getOpStatus().getValue());
		assertEquals(LogLevel.ERROR, MultisiteAdapterFactory.getMultiSiteAdapter(9103).getLogs().get("Change VLAN: 0 of 1 devices moved to the new VLAN."));
	}

	/** Builds a site of site controllers at the given addresses and runs a change VLAN operation on it. */
	private Site runChangeVlan(int opId, int siteId, String... ips) throws Exception {
		MultisiteAdapter adapter = MultisiteAdapterFactory.createMultiSiteAdapter(opId, SubSystemType.IRSITE);
		((javax.swing.JComboBox<?>) adapter.getGuiMode().getObjectByName("cmbSiteId")).setSelectedItem(siteId);
		int zone = adapter.getSiteMode().getZoneId();
		int subsite = adapter.getSiteMode().getSubsiteId();

		SubSystem subSystem = new SubSystem(siteId, "Site" + siteId, SubSystemType.IRSITE);
		Lan lan = new Lan(1, "Lan1");
		// Instance ids nest. For example, with zone z and site 11 the LAN is "z.11.1" and its
		// devices are "z.11.1.1" and "z.11.1.2", numbered from 1 in argument order.
		lan.setInstanceId(zone + "." + siteId + ".1");
		subSystem.addLan(lan);
		Device[] devices = new Device[ips.length];
		for (int i = 0; i < ips.length; i++) {
			IPDevice device = new IPDevice(i + 1, "SC" + (i + 1), DeviceType.SITECONTROLLER, ips[i], subSystem);
			device.setInstanceId(lan.getInstanceId() + "." + (i + 1));
			lan.addDevice(device);
			devices[i] = device;
		}
		SiteStateDB.getInstance().addSite(zone, siteId, subsite, "Site" + siteId, SubSystemType.IRSITE, subSystem);
		SiteStateDB.getInstance().createLogsContainer(zone, siteId, subsite);
		Site site = SiteStateDB.getInstance().getSite(zone, siteId, subsite);
		site.addLan(1, "Lan1", lan.getInstanceId());

		assertEquals(1, CreateOpController.instance().createChangeVlanOperation(opId, "MultisiteSiteWindow", zone, siteId, subsite, devices));
		Operation operation = OperationsManager.instance().findOperation(opId);
		// This polls every 50 ms while the status value stays 5, for at most 200 rounds or about
		// 10 seconds, and then the caller checks whatever state was reached.
		for (int i = 0; i < 200 && 5 == operation.getOpStatus().getValue(); i++) {
			Thread.sleep(50);
		}
		return site;
	}

	/** The VLAN the device at ip reports, once it has settled on the given one or after a second. */
	private static int vlanOf(String ip, int expected) throws Exception {
		Object[] vlan = new Object[1];
		for (int i = 0; i < 20; i++) {
			// Every read must succeed, even while the device has not yet settled.
			assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(ip, new Object[] { "." + VLAN_ACTUAL }, vlan));
			if (expected == ((Integer) vlan[0]).intValue()) {
				break;
			}
			// There are up to 20 reads 50 ms apart. The last value is returned even if it never
			// matched, so the caller's assertion shows it.
			Thread.sleep(50);
		}
		return ((Integer) vlan[0]).intValue();
	}
}
