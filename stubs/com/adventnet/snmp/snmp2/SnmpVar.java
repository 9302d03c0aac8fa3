/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpVar of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls; the value is kept as an snmp4j Variable.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

/**
 * An SNMP value. Its type is the BER tag of its syntax (2 INTEGER, 4 OCTET STRING,
 * 6 OBJECT IDENTIFIER, 64 IpAddress, 65 Counter32 ...).
 */
public class SnmpVar {

	private final Variable m_var;

	SnmpVar(Variable var) {
		m_var = var;
	}

	/**
	 * Makes a value of the given type from its text.
	 *
	 * @throws SnmpException if the text is no value of that type or the type is unknown.
	 */
	public static SnmpVar createVariable(String value, byte type) throws SnmpException {
		try {
			switch (type) {
			case SMIConstants.SYNTAX_INTEGER:
				return new SnmpInt(Integer.parseInt(value.trim()));
			case SMIConstants.SYNTAX_OCTET_STRING:
				return new SnmpString(value);
			case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
				SnmpOID oid = new SnmpOID(value);
				if (oid.toValue() != null) {
					return oid;
				}
				break;
			case SMIConstants.SYNTAX_IPADDRESS:
				return new SnmpVar(new IpAddress(value.trim()));
			case SMIConstants.SYNTAX_COUNTER32:
				return new SnmpVar(new Counter32(Long.parseLong(value.trim())));
			case SMIConstants.SYNTAX_GAUGE32:
				return new SnmpVar(new Gauge32(Long.parseLong(value.trim())));
			case SMIConstants.SYNTAX_TIMETICKS:
				return new SnmpVar(new TimeTicks(Long.parseLong(value.trim())));
			case SMIConstants.SYNTAX_COUNTER64:
				return new SnmpVar(new Counter64(Long.parseLong(value.trim())));
			default:
				break;
			}
		} catch (RuntimeException e) {
			// falls through to the exception below
		}
		throw new SnmpException("Cannot create a variable of type " + type + " from: " + value);
	}

	/** Wraps a received snmp4j value in the matching class. */
	static SnmpVar of(Variable var) {
		switch (var.getSyntax()) {
		case SMIConstants.SYNTAX_INTEGER:
			return new SnmpInt(((Integer32) var).getValue());
		case SMIConstants.SYNTAX_OCTET_STRING:
			return new SnmpString(((OctetString) var).getValue());
		case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
			return new SnmpOID((OID) var);
		default:
			return new SnmpVar(var);
		}
	}

	Variable toVariable() {
		return m_var;
	}

	/** Returns the BER tag of the value's syntax. */
	public byte getType() {
		return (byte) m_var.getSyntax();
	}

	/** Returns the name of the value's syntax. */
	public String getTypeString() {
		return m_var.getSyntaxString();
	}

	/**
	 * Returns the value as a Java object: a Long for counters, gauges and time ticks,
	 * an InetAddress for an IpAddress, null for NULL and the no-such exceptions.
	 */
	public Object toValue() {
		if (m_var instanceof UnsignedInteger32 || m_var instanceof Counter64) {
			return m_var.toLong();
		}
		if (m_var instanceof IpAddress) {
			return ((IpAddress) m_var).getInetAddress();
		}
		return null;
	}

	@Override
	public String toString() {
		return m_var.toString();
	}
}
