/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpOID of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

/** An SNMP OBJECT IDENTIFIER; it prints with a leading dot (".1.3.6.1..."). */
public class SnmpOID extends SnmpVar {

	private final String m_text;
	private final int[] m_subIds;

	/** Parses a dotted OID, with or without the leading dot. */
	public SnmpOID(String text) {
		this(text, parse(text));
	}

	SnmpOID(OID oid) {
		this(null, oid.getValue());
	}

	private SnmpOID(String text, int[] subIds) {
		super(subIds == null ? new OID() : new OID(subIds));
		m_text = text;
		m_subIds = subIds;
	}

	private static int[] parse(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		if (s.startsWith(".")) {
			s = s.substring(1);
		}
		String[] parts = s.split("\\.", -1);
		int[] subIds = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].matches("[0-9]{1,10}") || Long.parseLong(parts[i]) > 0xFFFFFFFFL) {
				return null;
			}
			subIds[i] = (int) Long.parseLong(parts[i]);
		}
		return subIds;
	}

	OID toOID() {
		return new OID(m_subIds);
	}

	/** Returns the sub-identifiers, or null if the text given was no OID. */
	@Override
	public Object toValue() {
		return m_subIds == null ? null : m_subIds.clone();
	}

	@Override
	public String toString() {
		if (m_subIds == null) {
			return m_text;
		}
		StringBuilder sb = new StringBuilder();
		for (int id : m_subIds) {
			sb.append('.').append(id & 0xFFFFFFFFL);
		}
		return sb.toString();
	}
}
