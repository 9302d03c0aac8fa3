/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpString of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.OctetString;

/**
 * An SNMP OCTET STRING. Text and bytes map one to one (ISO-8859-1), so a string of
 * chars 0-255 (as Swdl.dis2IP makes) goes on the wire as those bytes.
 */
public class SnmpString extends SnmpVar {

	private final byte[] m_bytes;

	public SnmpString(String text) {
		this(text.getBytes(StandardCharsets.ISO_8859_1));
	}

	public SnmpString(byte[] bytes) {
		super(new OctetString(bytes));
		m_bytes = bytes.clone();
	}

	/** Returns the bytes as two-digit hex numbers separated by spaces, e.g. "0a 00 20". */
	public String toByteString() {
		StringBuilder sb = new StringBuilder();
		for (byte b : m_bytes) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** Returns the string's text. */
	public String toTagString() {
		return toString();
	}

	/** Returns the string's text. */
	@Override
	public Object toValue() {
		return toString();
	}

	/** Returns the string's text. */
	@Override
	public String toString() {
		return new String(m_bytes, StandardCharsets.ISO_8859_1);
	}
}
