package pnm.util;

/**
 * The SNMPv3 settings PnmSnmp keeps for one operation: the credentials the user gave
 * (security level 0 noAuthNoPriv, 1 authNoPriv, 3 authPriv, with the passwords), whether
 * they were asked for already, and whether the user canceled.
 */
public class SnmpAttributes {

	private byte[] m_authPass;
	private byte[] m_privPass;
	private byte m_securityLevel;
	private boolean m_stopFlag;
	private boolean m_snmpCredentialsFlag;

	public byte[] getAuthPass() {
		return m_authPass;
	}

	public void setAuthPass(byte[] authPass) {
		m_authPass = authPass;
	}

	public byte[] getPrivPass() {
		return m_privPass;
	}

	public void setPrivPass(byte[] privPass) {
		m_privPass = privPass;
	}

	public byte getSecurityLevel() {
		return m_securityLevel;
	}

	public void setSecurityLevel(byte securityLevel) {
		m_securityLevel = securityLevel;
	}

	/** @return true if the user canceled giving the credentials. */
	public boolean getStopFlag() {
		return m_stopFlag;
	}

	public void setStopFlag(boolean stopFlag) {
		m_stopFlag = stopFlag;
	}

	/** @return true once the credentials have been asked for. */
	public boolean getSnmpCredentialsFlag() {
		return m_snmpCredentialsFlag;
	}

	public void setSnmpCredentialsFlag(boolean snmpCredentialsFlag) {
		m_snmpCredentialsFlag = snmpCredentialsFlag;
	}

	/** Shows the settings without the passwords. */
	@Override
	public String toString() {
		return "SnmpAttributes[securityLevel=" + m_securityLevel + ", credentialsAsked=" + m_snmpCredentialsFlag + ", stop=" + m_stopFlag + "]";
	}
}
