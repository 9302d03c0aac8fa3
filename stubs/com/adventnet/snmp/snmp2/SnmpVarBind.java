/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpVarBind of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

/** An OID and its value. */
public class SnmpVarBind {

	private final SnmpOID m_oid;
	private final SnmpVar m_var;

	public SnmpVarBind(SnmpOID oid, SnmpVar var) {
		m_oid = oid;
		m_var = var;
	}

	public SnmpOID getObjectID() {
		return m_oid;
	}

	public SnmpVar getVariable() {
		return m_var;
	}

	@Override
	public String toString() {
		return m_oid + ": " + m_var;
	}
}
