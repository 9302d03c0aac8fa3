/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpEngineEntry of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

import java.sql.SQLException;

/** A remote SNMPv3 engine (an agent at host:port) and its discovered engine ID. */
public class SnmpEngineEntry {

	private final String m_host;
	private final int m_port;
	private byte[] m_engineID;

	public SnmpEngineEntry(String host, int port) {
		m_host = host;
		m_port = port;
	}

	/**
	 * Discovers the engine ID of the agent (RFC 3414 discovery through snmp4j).
	 *
	 * @param session an open session to send the discovery from
	 * @param timeout milliseconds to wait for each try
	 * @param retries tries after the first
	 * @throws SnmpException if no SNMPv3 engine answered
	 * @throws SQLException never: the API could keep its tables in a database
	 */
	public void discoverSnmpEngineID(SnmpSession session, int timeout, int retries) throws SnmpException, SQLException {
		for (int i = 0; i <= retries && m_engineID == null; i++) {
			m_engineID = session.discoverEngineID(m_host, m_port, timeout);
		}
		if (m_engineID == null) {
			throw new SnmpException("No SNMPv3 engine ID discovered at " + m_host + ":" + m_port);
		}
	}

	public byte[] getEngineID() {
		return m_engineID;
	}

	public String getRemoteHost() {
		return m_host;
	}

	public int getRemotePort() {
		return m_port;
	}

	@Override
	public String toString() {
		return "SnmpEngineEntry[" + m_host + ":" + m_port + ", engineID=" + (m_engineID == null ? null : new SnmpString(m_engineID).toByteString()) + "]";
	}
}
