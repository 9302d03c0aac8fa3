package pnm.util;

import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * Called back by PnmSnmp with the outcome of an asynchronous request, and with the
 * traps of the agents the object registered for (PnmSnmp.registerForTraps).
 */
public interface PnmSnmpIF {

	/**
	 * The answer of a request came.
	 *
	 * @param oids
	 *            the OIDs of the answer (leading dot)
	 * @param values
	 *            their values as text
	 * @param reqId
	 *            the id PnmSnmp returned for the request
	 */
	void requestComplete(String[] oids, String[] values, int reqId);

	/**
	 * The request failed.
	 *
	 * @param code
	 *            the SNMP error status of the answer, or PnmSnmp.TIMEOUT
	 * @param reqId
	 *            the id PnmSnmp returned for the request
	 */
	void requestFail(int code, int reqId);

	/**
	 * A trap came from a registered agent; its specific type tells which.
	 *
	 * @param pdu
	 *            the trap
	 */
	void receiveTrap(SnmpPDU pdu);
}
