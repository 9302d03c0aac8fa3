/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpAPI of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls; the SNMP work is done by snmp4j.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.snmp2.usm.USMUserTable;

/**
 * The SNMP entity shared by sessions: its local engine ID and snmp4j USM, the table
 * of remote engines and the USM user table. snmp4j runs the listener and timer
 * threads of each session itself.
 */
public class SnmpAPI {

	static {
		// snmp4j 3.x leaves MD5, SHA-1 and 3DES out of its default protocol set.
		SecurityProtocols protocols = SecurityProtocols.getInstance();
		protocols.addDefaultProtocols();
		protocols.addAuthenticationProtocol(new AuthMD5());
		protocols.addAuthenticationProtocol(new AuthSHA());
		protocols.addPrivacyProtocol(new Priv3DES());
	}

	private USM m_usm;
	private final SnmpEngineTable m_engines = new SnmpEngineTable();
	private final USMUserTable m_users = new USMUserTable(this);
	private final SecurityProvider m_securityProvider = new SecurityProvider(m_users);

	/** Debug output of the SNMP layer is not used. */
	public void setDebug(boolean debug) {
	}

	/** The API runs no thread of its own to name. */
	public void setName(String name) {
	}

	/** Nothing to start: each session's snmp4j transport listens on its own thread. */
	public void start() {
	}

	/** Sets this entity's engine ID; call before sessions are opened. */
	public synchronized void setSnmpEngineID(byte[] engineID) {
		m_usm = new USM(SecurityProtocols.getInstance(), new OctetString(engineID), 0);
	}

	/** Returns the snmp4j USM of this entity (holding the users of the USM user table). */
	public synchronized USM getUsm() {
		if (m_usm == null) {
			setSnmpEngineID(MPv3.createLocalEngineID());
		}
		return m_usm;
	}

	/** Returns the table of discovered remote engines. */
	public SnmpEngineTable getSnmpEngine() {
		return m_engines;
	}

	public SecurityProvider getSecurityProvider() {
		return m_securityProvider;
	}
}
