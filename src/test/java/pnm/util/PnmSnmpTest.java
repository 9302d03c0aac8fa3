/*
 * Runs PnmSnmp's synchronous get and set, asynchronous get and set, trap delivery and timeouts
 * against two in-process snmp4j agents on loopback addresses. Class setup writes the
 * configuration, starts both agents on one port number and points PnmSnmp at it with a short
 * timeout and no retries. It then opens PnmSnmp's trap session on a free UDP port. The SNMPv1
 * tests set the v1-only flag, and the SNMPv3 test clears it and supplies credentials through
 * ConsoleSwdl. Callbacks go into a queue that the test reads in order with a ten-second wait.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.adventnet.snmp.snmp2.SnmpPDU;

import swdl.ConsoleSwdl;
import swdl.SiteStateDB.SiteStateDB;

/**
 * PnmSnmp against small snmp4j agents on loopback addresses: an SNMPv1 agent on
 * 127.0.0.2 and an SNMPv3 agent (user MotoSWDL, SHA and 3DES) on 127.0.0.3.
 */
public class PnmSnmpTest {

	/**
	 * Written with a leading dot, as PnmSnmp takes them; the agent drops it with substring(1)
	 * before building snmp4j OIDs.
	 */
	private static final String SYS_OBJECT_ID = ".1.3.6.1.2.1.1.2.0";
	private static final String FEATURES = ".1.3.6.1.4.1.161.3.5.9.3.0";
	private static final String DEVICE_INFO = ".1.3.6.1.4.1.161.3.5.9.2.0";
	private static final String PROTOCOL = ".1.3.6.1.4.1.161.3.5.6.1.0";

	/**
	 * Shared by all tests and created once in startAgents.
	 */
	private static Agent s_v1Agent;
	private static Agent s_v3Agent;
	private static int s_trapPort;

	@ClassRule
	public static TemporaryFolder s_cfgDir = new TemporaryFolder();

	@BeforeClass
	public static void startAgents() throws IOException {
		// the program's config (the manager address becomes part of PnmSnmp's engine ID)
		Files.write(s_cfgDir.newFile("applparams.cfg").toPath(), "SwdlManagerIpAddress = 127.0.0.1\n".getBytes());
		System.setProperty("SWDLCFGPATH", s_cfgDir.getRoot().getPath());
		// The v1 agent takes an ephemeral port, and the v3 agent binds the same number on another
		// loopback address, since PnmSnmp uses one remote port for every device.
		s_v1Agent = new Agent("127.0.0.2", 0, false);
		s_v3Agent = new Agent("127.0.0.3", s_v1Agent.port(), true);
		PnmSnmp.setRemotePort(s_v1Agent.port());
		// No retries and a short timeout keep the silent-agent cases quick.
		PnmSnmp.setTimeOut(500);
		PnmSnmp.setRetries(0);
		// A free UDP port is found by binding port 0 and closing the socket; PnmSnmp's trap
		// session then listens on it.
		try (DatagramSocket socket = new DatagramSocket(0)) {
			s_trapPort = socket.getLocalPort();
		}
		PnmSnmp.setLocalTrapPort(s_trapPort);
		PnmSnmp.createTrapSession();
	}

	@AfterClass
	public static void stopAgents() throws IOException {
		s_v1Agent.close();
		s_v3Agent.close();
		ConsoleSwdl.setInstance(null); // out of console mode again for the tests after
	}

	@Test
	public void snmpV1() throws Exception {
		// The flag is static PnmSnmp state, so each test sets it, as the test order is not fixed.
		PnmSnmp.setSNMPv1OnlyFlag(true);
		exercise(s_v1Agent, 9);
	}

	@Test
	public void snmpV1AsyncSetIsTakenByTheDevice() throws Exception {
		PnmSnmp.setSNMPv1OnlyFlag(true);
		Listener listener = new Listener();
		// The agent answers an SNMPv1 SET only from the write community, so completion shows
		// PnmSnmp sent that community.
		int reqId = PnmSnmp.snmpAsyncSet(s_v1Agent.m_ip, new Object[] { PROTOCOL }, new byte[] { 2 }, new Object[] { "1" }, listener);
		assertEquals("complete " + reqId + " " + PROTOCOL + "=1", listener.next());
	}

	@Test
	public void snmpV3WithAuthAndPriv() throws Exception {
		// the console's way of giving the credentials, so no dialog asks for them
		PnmSnmp.setSNMPv1OnlyFlag(false);
		ConsoleSwdl console = ConsoleSwdl.getInstance();
		// The passphrases match the agent's USM user, and readParams returns true when the
		// arguments are accepted.
		assertTrue(console.readParams(new String[] { "-i", "127.0.0.3", "-n", "127.0.0.1", "-s", "authPriv", "-A", Agent.AUTH_PASS, "-X", Agent.PRIV_PASS, "-o", "c" }));
		// The device's operation id is stored before the credentials are set.
		SiteStateDB.getInstance().putOperationId("127.0.0.3", ConsoleSwdl.OPERATION_ID);
		console.setSnmpCredentials();

		exercise(s_v3Agent, 10);
		// After the exchanges, PnmSnmp reports version 3 for this address.
		assertEquals(3, PnmSnmp.getSnmpVerToUse("127.0.0.3"));
	}

	/** Sync get and set, async get, a trap, then timeouts of a sync and an async get. */
	private void exercise(Agent agent, int trapType) throws Exception {
		Object[] values = new Object[3];
		// The values array is filled by index in the order of the requested OIDs.
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(agent.m_ip, new Object[] { SYS_OBJECT_ID, FEATURES, DEVICE_INFO }, values));
		// Conversions: an OID value becomes a dotted string with a leading dot, the bytes {0,
		// 0x20} become the hex text "00 20", and an Integer32 becomes an Integer.
		assertEquals(".1.3.6.1.4.1.161.3.4.9.2", values[0]);
		assertEquals("00 20", values[1]);
		assertEquals(Integer.valueOf(7), values[2]);

		// Type byte 2 is the ASN.1 INTEGER tag, so the string "3" reaches the agent as
		// Integer32(3).
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpSet(agent.m_ip, new Object[] { PROTOCOL }, new byte[] { 2 }, new Object[] { "3" }));
		assertEquals(new Integer32(3), agent.m_mib.get(new OID(PROTOCOL.substring(1))));

		Listener listener = new Listener();
		// (byte) -96 is 0xA0, the GetRequest PDU tag.
		int reqId = PnmSnmp.snmpAsyncGet(agent.m_ip, new Object[] { PROTOCOL }, (byte) -96, listener);
		assertNotEquals(PnmSnmp.ASYNC_REQUEST_FAIL, reqId);
		assertEquals("complete " + reqId + " " + PROTOCOL + "=3", listener.next());

		InetAddress agentAddress = InetAddress.getByName(agent.m_ip);
		// Traps are registered by the sender's address and deregistered afterwards, so they reach
		// this listener only during this step.
		PnmSnmp.registerForTraps(listener, agentAddress);
		agent.sendTrap(s_trapPort, trapType);
		assertEquals("trap " + trapType, listener.next());
		PnmSnmp.deregisterForTraps(listener, agentAddress);

		// A silent agent drops every request; the synchronous get returns TIMEOUT, and the
		// asynchronous get reports a failure with TIMEOUT and its request id.
		agent.m_silent = true;
		try {
			assertEquals(PnmSnmp.TIMEOUT, PnmSnmp.snmpGet(agent.m_ip, new Object[] { SYS_OBJECT_ID }, values));
			reqId = PnmSnmp.snmpAsyncGet(agent.m_ip, new Object[] { PROTOCOL }, (byte) -96, listener);
			assertEquals("fail " + PnmSnmp.TIMEOUT + " " + reqId, listener.next());
		} finally {
			agent.m_silent = false;
		}
	}

	/** Records what PnmSnmp calls back. */
	private static class Listener implements PnmSnmpIF {
		/**
		 * Callbacks may come on other threads; the blocking queue hands them to the test thread.
		 */
		private final BlockingQueue<String> m_events = new LinkedBlockingQueue<String>();

		public void requestComplete(String[] oids, String[] values, int reqId) {
			m_events.add("complete " + reqId + " " + oids[0] + "=" + values[0]);
		}

		public void requestFail(int code, int reqId) {
			m_events.add("fail " + code + " " + reqId);
		}

		public void receiveTrap(SnmpPDU pdu) {
			// For both agents the specific type is expected: from the v1 trap field, or for v3
			// from the last number of snmpTrapOID.
			m_events.add("trap " + pdu.getSpecificType());
		}

		String next() throws InterruptedException {
			// Returns null after ten seconds without an event, which fails the comparison with the
			// expected text.
			return m_events.poll(10, TimeUnit.SECONDS);
		}
	}

	/** A device's SNMP agent: answers GET, GETNEXT and SET from its table and sends traps. */
	private static class Agent implements CommandResponder {
		static final String USER = "MotoSWDL";
		static final String AUTH_PASS = "authpass1";
		static final String PRIV_PASS = "privpass1";

		final String m_ip;
		final TreeMap<OID, Variable> m_mib = new TreeMap<OID, Variable>();
		/**
		 * Serves as the USM engine ID and as the authoritative engine of the v3 traps this agent
		 * sends.
		 */
		final byte[] m_engineID = MPv3.createLocalEngineID(new OctetString("agent"));
		final boolean m_v3;
		final Snmp m_snmp;
		/**
		 * Volatile because the test thread sets it while snmp4j's listener thread reads it.
		 */
		volatile boolean m_silent;

		Agent(String ip, int port, boolean v3) throws IOException {
			m_ip = ip;
			m_v3 = v3;
			m_mib.put(new OID(SYS_OBJECT_ID.substring(1)), new OID("1.3.6.1.4.1.161.3.4.9.2"));
			m_mib.put(new OID(FEATURES.substring(1)), new OctetString(new byte[] { 0, 0x20 }));
			m_mib.put(new OID(DEVICE_INFO.substring(1)), new Integer32(7));
			MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
			dispatcher.addMessageProcessingModel(new MPv1());
			if (v3) {
				// The USM has the agent's own engine ID and an engine boot count of 1.
				USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(m_engineID), 1);
				usm.addUser(new UsmUser(new OctetString(USER), AuthSHA.ID, new OctetString(AUTH_PASS), Priv3DES.ID, new OctetString(PRIV_PASS)));
				dispatcher.addMessageProcessingModel(new MPv3(usm));
			}
			// Binding to port 0 gives an ephemeral port, which port() reads back.
			m_snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(ip + "/" + port)));
			m_snmp.addCommandResponder(this);
			m_snmp.listen();
		}

		int port() {
			// Reads the actual port from the first transport mapping's listen address, so it works
			// when port 0 was requested.
			return ((UdpAddress) m_snmp.getMessageDispatcher().getTransportMappings().iterator().next().getListenAddress()).getPort();
		}

		public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
			if (m_silent) {
				return;
			}
			PDU request = event.getPDU();
			if (request.getType() == PDU.SET && event.getMessageProcessingModel() != MPv3.ID
					&& !PnmSnmp.WRITE_SNMP_COMMUNITY.equals(new String(event.getSecurityName()))) {
				return; // a device takes SNMPv1 SETs with its write community only
			}
			// Cloning the request keeps its request id and bindings in the response.
			PDU response = (PDU) request.clone();
			response.setType(PDU.RESPONSE);
			for (int i = 0; i < response.size(); i++) {
				VariableBinding vb = response.get(i);
				// GETNEXT takes the first key strictly above the OID and GET the first at or above
				// it. For example, a GET of FEATURES finds its own key, while a GET of an absent
				// OID finds a later key, fails the equality check and gets noSuchName.
				Map.Entry<OID, Variable> entry = request.getType() == PDU.GETNEXT ? m_mib.higherEntry(vb.getOid()) : m_mib.ceilingEntry(vb.getOid());
				if (request.getType() == PDU.SET) {
					// A SET stores the given variable and echoes the binding back unchanged.
					m_mib.put(vb.getOid(), vb.getVariable());
				} else if (entry != null && (request.getType() == PDU.GETNEXT || entry.getKey().equals(vb.getOid()))) {
					vb.setOid(entry.getKey());
					vb.setVariable(entry.getValue());
				} else {
					// The error index is 1-based; when several bindings fail, the last one's index
					// is kept.
					response.setErrorStatus(PDU.noSuchName);
					response.setErrorIndex(i + 1);
				}
			}
			try {
				// The response goes back with the request's security model, name and level, so a
				// v3 reply is protected for the same user.
				event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
			} catch (MessageException e) {
				throw new IllegalStateException(e);
			}
			event.setProcessed(true);
		}

		/** Sends an enterprise specific trap of the type to the manager on 127.0.0.1. */
		void sendTrap(int managerPort, int specificType) throws IOException {
			UdpAddress manager = new UdpAddress("127.0.0.1/" + managerPort);
			// The same state binding is carried by both trap forms.
			VariableBinding state = new VariableBinding(new OID("1.3.6.1.4.1.161.3.5.6.9.1.12.1"), new Integer32(3));
			if (m_v3) {
				ScopedPDU trap = new ScopedPDU();
				trap.setType(PDU.TRAP);
				// In a v2 or v3 notification, sysUpTime and snmpTrapOID come first; an
				// enterprise-specific v1 trap maps to the enterprise OID, then 0, then the
				// specific type.
				trap.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(100)));
				trap.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID("1.3.6.1.4.1.161.3.5.0." + specificType)));
				trap.add(state);
				// Sent at authPriv with this agent as the authoritative engine.
				m_snmp.send(trap, new UserTarget<UdpAddress>(manager, new OctetString(USER), m_engineID, SecurityLevel.AUTH_PRIV));
			} else {
				PDUv1 trap = new PDUv1();
				trap.setType(PDU.V1TRAP);
				trap.setEnterprise(new OID("1.3.6.1.4.1.161.3.5"));
				trap.setAgentAddress(new IpAddress(m_ip));
				trap.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
				trap.setSpecificTrap(specificType);
				trap.add(state);
				// Uses PnmSnmp's own community, as its trap session expects.
				CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(manager, new OctetString(PnmSnmp.getCommunity()));
				target.setVersion(SnmpConstants.version1);
				m_snmp.send(trap, target);
			}
		}

		void close() throws IOException {
			// Releases the agent's UDP port.
			m_snmp.close();
		}
	}
}
