/*
 * Stand-in for the security provider of the AdventNet SNMP API (SnmpAPI.getSecurityProvider()),
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUserTable;

/** Gives the user table of a security model; only USM (3) is there. */
public class SecurityProvider {

	private final USMUserTable m_usmTable;

	SecurityProvider(USMUserTable usmTable) {
		m_usmTable = usmTable;
	}

	/** Returns the user table of the security model (3 = USM), or null. */
	public Object getTable(int securityModel) {
		return securityModel == 3 ? m_usmTable : null;
	}
}
