/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpClient of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls; SnmpSession hands it incoming PDUs.
 */
package com.adventnet.snmp.snmp2;

/**
 * Receiver of a session's incoming PDUs: every incoming PDU is first passed to
 * {@link #authenticate}, and only when that accepts it to {@link #callback}.
 * A request that timed out reaches {@link #callback} with a null PDU.
 */
public interface SnmpClient {

	/** Returns true if the received PDU is accepted; community is the session's. */
	boolean authenticate(SnmpPDU pdu, String community);

	/** Handles a received PDU (or null for a timed out request) of the request reqid. */
	boolean callback(SnmpSession session, SnmpPDU pdu, int reqid);

	/** Prints a debug message. */
	void debugPrint(String message);
}
