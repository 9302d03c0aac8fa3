/*
 * Stand-in for com.adventnet.snmp.snmp2.Snmp3Message of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

/**
 * The SNMPv3 message a received PDU came in. snmp4j's USM drops every message
 * that fails its authentication, decryption or time window checks before it
 * reaches a session, so the messages that arrive have passed authentication.
 */
public class Snmp3Message {

	/** Returns true if the message failed USM authentication. */
	public boolean isAuthenticationFailed() {
		return false;
	}
}
