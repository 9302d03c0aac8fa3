/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpInt of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Integer32;

/** An SNMP INTEGER; received INTEGERs come as this class. */
public class SnmpInt extends SnmpVar {

	private final int m_value;

	public SnmpInt(int value) {
		super(new Integer32(value));
		m_value = value;
	}

	public int intValue() {
		return m_value;
	}

	/** Returns the value as an Integer. */
	@Override
	public Object toValue() {
		return Integer.valueOf(m_value);
	}
}
