/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpException of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.PDU;

/** An SNMP failure: a session that can't open or send, a value that can't be made. */
public class SnmpException extends Exception {

	private static final long serialVersionUID = 1L;

	public SnmpException(String message) {
		super(message);
	}

	/** Returns the text of an SNMP error status (e.g. 2 "No such name"). */
	public static String exceptionString(byte errorStatus) {
		return PDU.toErrorStatusText(errorStatus);
	}
}
