/*
 * Stand-in for com.adventnet.snmp.snmp2.usm.USMUserEntry of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2.usm;

import org.snmp4j.PDU;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.UsmTimeEntry;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

/**
 * A USM user towards one remote engine: protocols, passwords, localized keys, security
 * level (0 noAuthNoPriv, 1 authNoPriv, 3 authPriv) and the engine's boots and time as
 * learnt by {@link #timeSynchronize}. On the wire snmp4j localizes the passwords itself.
 */
public class USMUserEntry {

	/** Authentication protocol codes. */
	public static final int NO_AUTH = 20;
	public static final int MD5_AUTH = 21;
	public static final int SHA_AUTH = 22;

	/** Privacy protocol codes. */
	public static final int CBC_3DES = 49;
	public static final int CBC_DES = 50;
	public static final int NO_PRIV = 51;

	private final byte[] m_userName;
	private final byte[] m_engineID;
	private int m_authProtocol = NO_AUTH;
	private byte[] m_authPassword;
	private byte[] m_authKey;
	private int m_privProtocol = NO_PRIV;
	private byte[] m_privPassword;
	private byte[] m_privKey;
	private SnmpEngineEntry m_engineEntry;
	private byte m_securityLevel;
	private int m_engineBoots;
	private int m_engineTime;

	public USMUserEntry(byte[] userName, byte[] engineID) {
		m_userName = userName;
		m_engineID = engineID;
	}

	public byte[] getUserName() {
		return m_userName;
	}

	public byte[] getEngineID() {
		return m_engineID;
	}

	public int getAuthProtocol() {
		return m_authProtocol;
	}

	public void setAuthProtocol(int authProtocol) {
		m_authProtocol = authProtocol;
	}

	public void setAuthPassword(byte[] authPassword) {
		m_authPassword = authPassword;
	}

	public void setAuthKey(byte[] authKey) {
		m_authKey = authKey;
	}

	public int getPrivProtocol() {
		return m_privProtocol;
	}

	public void setPrivProtocol(int privProtocol) {
		m_privProtocol = privProtocol;
	}

	public void setPrivPassword(byte[] privPassword) {
		m_privPassword = privPassword;
	}

	public void setPrivKey(byte[] privKey) {
		m_privKey = privKey;
	}

	public void setEngineEntry(SnmpEngineEntry engineEntry) {
		m_engineEntry = engineEntry;
	}

	public byte getSecurityLevel() {
		return m_securityLevel;
	}

	public void setSecurityLevel(byte securityLevel) {
		m_securityLevel = securityLevel;
	}

	public int getEngineBoots() {
		return m_engineBoots;
	}

	public int getSnmpEngineTime() {
		return m_engineTime;
	}

	/**
	 * Learns the remote engine's boots and time: sends an authenticated GET as this user
	 * (snmp4j takes the time from the agent's notInTimeWindow report and sends again).
	 * The entry must be in the user table and its engine in the engine table.
	 *
	 * @throws SnmpException if the agent gave no answer or a report (wrong user, key, level)
	 */
	public void timeSynchronize(SnmpSession session, UDPProtocolOptions options) throws SnmpException {
		SnmpPDU pdu = new SnmpPDU();
		pdu.setVersion(3);
		pdu.setUserName(m_userName);
		pdu.setSecurityModel(3);
		pdu.setProtocolOptions(options);
		pdu.setCommand((byte) PDU.GET);
		SnmpPDU answer = session.syncSend(pdu);
		if (answer == null || answer.getCommand() != (byte) PDU.RESPONSE) {
			throw new SnmpException("Time synchronization failed" + (answer == null ? ": no answer" : ": " + answer.printVarBinds()));
		}
		UsmTimeEntry time = session.getAPI().getUsm().getTimeTable().getEntry(new OctetString(m_engineID));
		if (time != null) {
			m_engineBoots = time.getEngineBoots();
			m_engineTime = time.getTimeDiff() + (int) (System.nanoTime() / 1000000000L);
		}
	}

	/** Returns the snmp4j user with this entry's protocols and passwords. */
	UsmUser toUsmUser() {
		OID auth = authProtocolID(m_authProtocol);
		OID priv = auth == null ? null : privProtocolID(m_privProtocol);
		return new UsmUser(new OctetString(m_userName), auth, auth == null ? null : new OctetString(m_authPassword), priv, priv == null ? null : new OctetString(m_privPassword));
	}

	/** Returns the snmp4j ID of an authentication protocol code, null for none. */
	static OID authProtocolID(int code) {
		switch (code) {
		case MD5_AUTH:
			return AuthMD5.ID;
		case SHA_AUTH:
			return AuthSHA.ID;
		default:
			return null;
		}
	}

	/** Returns the snmp4j ID of a privacy protocol code, null for none. */
	static OID privProtocolID(int code) {
		switch (code) {
		case CBC_3DES:
			return Priv3DES.ID;
		case CBC_DES:
			return PrivDES.ID;
		default:
			return null;
		}
	}
}
