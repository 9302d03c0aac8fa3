/*
 * Stand-in for com.adventnet.snmp.snmp2.UDPProtocolOptions of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** UDP addressing of a PDU (remote host and port) or of a session (local port). */
public class UDPProtocolOptions {

	private String m_remoteHost;
	private InetAddress m_remoteAddress;
	private int m_remotePort = 161;
	private int m_localPort = 0;

	public UDPProtocolOptions() {
	}

	public UDPProtocolOptions(String remoteHost) {
		m_remoteHost = remoteHost;
	}

	public UDPProtocolOptions(String remoteHost, int remotePort) {
		m_remoteHost = remoteHost;
		m_remotePort = remotePort;
	}

	/** The options of a received PDU: where it came from. */
	UDPProtocolOptions(InetAddress remoteAddress, int remotePort) {
		m_remoteAddress = remoteAddress;
		m_remoteHost = remoteAddress.getHostAddress();
		m_remotePort = remotePort;
	}

	/** Returns the remote address, or null if the host can't be resolved. */
	public InetAddress getRemoteAddress() {
		if (m_remoteAddress == null && m_remoteHost != null) {
			try {
				m_remoteAddress = InetAddress.getByName(m_remoteHost);
			} catch (UnknownHostException e) {
				return null;
			}
		}
		return m_remoteAddress;
	}

	public String getRemoteHost() {
		return m_remoteHost;
	}

	public void setRemotePort(int port) {
		m_remotePort = port;
	}

	public int getRemotePort() {
		return m_remotePort;
	}

	/** Sets the local port to bind, 0 for any free port. */
	public void setLocalPort(int port) {
		m_localPort = port;
	}

	public int getLocalPort() {
		return m_localPort;
	}
}
