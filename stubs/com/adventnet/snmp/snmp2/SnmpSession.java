/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpSession of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls; each open session is an snmp4j Snmp
 * on its own UDP port.
 */
package com.adventnet.snmp.snmp2;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;

/**
 * A session sends PDUs synchronously ({@link #syncSend}) or asynchronously ({@link #send},
 * answer or timeout to the clients' callback), and hands the PDUs it receives unasked
 * (traps) to its clients. Version 0 is SNMPv1, 1 SNMPv2c, 3 SNMPv3 (USM user of the PDU,
 * engine ID and security level from the API's tables).
 */
public class SnmpSession implements CommandResponder {

	private final SnmpAPI m_api;
	private final Vector<SnmpClient> m_clients = new Vector<SnmpClient>();
	private int m_retries = 0;
	private int m_timeout = 5000;
	private int m_version = 0;
	private String m_community = "public";
	private UDPProtocolOptions m_protocolOptions = new UDPProtocolOptions();
	private volatile Snmp m_snmp;

	public SnmpSession(SnmpAPI api) {
		m_api = api;
	}

	public SnmpAPI getAPI() {
		return m_api;
	}

	public void setRetries(int retries) {
		m_retries = retries;
	}

	/** Sets the milliseconds to wait for an answer, per try. */
	public void setTimeout(int timeout) {
		m_timeout = timeout;
	}

	public void setCommunity(String community) {
		m_community = community;
	}

	/** Sets the version of PDUs that have none: 0 (v1), 1 (v2c) or 3. */
	public void setVersion(int version) {
		m_version = version;
	}

	/** Sets the session's options; their local port is bound by {@link #open}. */
	public void setProtocolOptions(UDPProtocolOptions options) {
		m_protocolOptions = options;
	}

	public void addSnmpClient(SnmpClient client) {
		if (!m_clients.contains(client)) {
			m_clients.add(client);
		}
	}

	/** Binds the local UDP port and starts listening. */
	public synchronized void open() throws SnmpException {
		try {
			DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("0.0.0.0"), m_protocolOptions.getLocalPort()));
			MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
			dispatcher.addMessageProcessingModel(new MPv1());
			dispatcher.addMessageProcessingModel(new MPv2c());
			dispatcher.addMessageProcessingModel(new MPv3(m_api.getUsm()));
			Snmp snmp = new Snmp(dispatcher, transport);
			snmp.addCommandResponder(this);
			snmp.listen();
			m_snmp = snmp;
		} catch (IOException e) {
			throw new SnmpException("Cannot open SNMP session on port " + m_protocolOptions.getLocalPort() + ": " + e.getMessage());
		}
	}

	/** Stops listening and frees the port. */
	public synchronized void close() {
		if (m_snmp != null) {
			try {
				m_snmp.close();
			} catch (IOException e) {
				// the port is released anyway
			}
			m_snmp = null;
		}
	}

	/**
	 * Sends the PDU and waits for the answer.
	 *
	 * @return the answer, or null on timeout
	 */
	public SnmpPDU syncSend(SnmpPDU pdu) throws SnmpException {
		int version = version(pdu);
		try {
			ResponseEvent<UdpAddress> event = snmp().send(pdu.toSnmp4j(version), target(pdu, version));
			return answer(event, version, pdu);
		} catch (IOException e) {
			throw new SnmpException("Cannot send PDU: " + e.getMessage());
		}
	}

	/**
	 * Sends the PDU; its answer, or a null PDU on timeout, goes to the clients' callback
	 * after this method has returned.
	 *
	 * @return the request id
	 */
	public int send(SnmpPDU pdu) throws SnmpException {
		final int version = version(pdu);
		final CountDownLatch sent = new CountDownLatch(1);
		PDU request = pdu.toSnmp4j(version);
		ResponseListener listener = new ResponseListener() {
			@Override
			public <A extends Address> void onResponse(ResponseEvent<A> event) {
				((Snmp) event.getSource()).cancel(event.getRequest(), this);
				try {
					sent.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				deliver(answer(event, version, pdu), event.getRequest().getRequestID().getValue());
			}
		};
		try {
			snmp().send(request, target(pdu, version), null, listener);
		} catch (IOException e) {
			throw new SnmpException("Cannot send PDU: " + e.getMessage());
		} finally {
			sent.countDown();
		}
		return request.getRequestID().getValue();
	}

	/** Discovers the engine ID of the SNMPv3 agent at host:port, or returns null. */
	byte[] discoverEngineID(String host, int port, int timeout) throws SnmpException {
		try {
			return snmp().discoverAuthoritativeEngineID(new UdpAddress(InetAddress.getByName(host), port), timeout);
		} catch (IOException e) {
			throw new SnmpException("Cannot discover engine ID of " + host + ": " + e.getMessage());
		}
	}

	/** Hands a PDU that came unasked (a trap) to the clients. */
	@Override
	public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
		if (!m_clients.isEmpty()) {
			SnmpPDU pdu = SnmpPDU.fromSnmp4j(event.getPDU(), event.getMessageProcessingModel(), event.getPeerAddress(), event.getSecurityName());
			deliver(pdu, pdu.getReqid());
			event.setProcessed(true);
		}
	}

	private void deliver(SnmpPDU pdu, int reqid) {
		for (SnmpClient client : m_clients.toArray(new SnmpClient[0])) {
			if (pdu == null || client.authenticate(pdu, m_community)) {
				client.callback(this, pdu, reqid);
			}
		}
	}

	private Snmp snmp() throws SnmpException {
		Snmp snmp = m_snmp;
		if (snmp == null) {
			throw new SnmpException("SNMP session not open");
		}
		return snmp;
	}

	private int version(SnmpPDU pdu) {
		return pdu.getVersion() >= 0 ? pdu.getVersion() : m_version;
	}

	/** Returns the answer of a request, or null if it timed out. */
	private SnmpPDU answer(ResponseEvent<?> event, int version, SnmpPDU request) {
		if (event.getResponse() == null) {
			return null;
		}
		// snmp4j matched the answer to the request, so it came for the request's user or community
		byte[] securityName = version == 3 ? request.getUserName() : m_community.getBytes(StandardCharsets.ISO_8859_1);
		return SnmpPDU.fromSnmp4j(event.getResponse(), version, event.getPeerAddress(), securityName);
	}

	private Target<UdpAddress> target(SnmpPDU pdu, int version) throws SnmpException {
		UDPProtocolOptions options = pdu.getProtocolOptions() != null ? pdu.getProtocolOptions() : m_protocolOptions;
		if (options.getRemoteAddress() == null) {
			throw new SnmpException("Unknown host: " + options.getRemoteHost());
		}
		UdpAddress address = new UdpAddress(options.getRemoteAddress(), options.getRemotePort());
		Target<UdpAddress> target;
		if (version == 3) {
			SnmpEngineEntry engine = m_api.getSnmpEngine().getEntry(options.getRemoteHost(), options.getRemotePort());
			byte[] engineID = engine == null ? null : engine.getEngineID();
			USMUserEntry user = engineID == null ? null : ((USMUserTable) m_api.getSecurityProvider().getTable(3)).getEntry(pdu.getUserName(), engineID);
			int level = SecurityLevel.NOAUTH_NOPRIV;
			if (user != null && (user.getSecurityLevel() & 2) != 0) {
				level = SecurityLevel.AUTH_PRIV;
			} else if (user != null && (user.getSecurityLevel() & 1) != 0) {
				level = SecurityLevel.AUTH_NOPRIV;
			}
			target = new UserTarget<UdpAddress>(address, new OctetString(pdu.getUserName()), engineID, level);
		} else {
			target = new CommunityTarget<UdpAddress>(address, new OctetString(m_community));
			target.setVersion(version == 1 ? SnmpConstants.version2c : SnmpConstants.version1);
		}
		target.setTimeout(m_timeout);
		target.setRetries(m_retries);
		return target;
	}
}
