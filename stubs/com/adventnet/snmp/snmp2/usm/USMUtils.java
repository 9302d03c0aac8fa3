/*
 * Stand-in for com.adventnet.snmp.snmp2.usm.USMUtils of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2.usm;

import java.util.Arrays;

import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.OctetString;

/** USM helpers. */
public class USMUtils {

	/**
	 * Localizes a password to a key for an engine (RFC 3414 A.2): with MD5 for
	 * MD5_AUTH, with SHA-1 for the other codes.
	 */
	public static byte[] password_to_key(int protocol, byte[] password, int length, byte[] engineID) {
		return SecurityProtocols.getInstance().passwordToKey(protocol == USMUserEntry.MD5_AUTH ? AuthMD5.ID : AuthSHA.ID, new OctetString(Arrays.copyOf(password, length)), engineID);
	}
}
