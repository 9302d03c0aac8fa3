/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpPDU of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls; SnmpSession turns it into an snmp4j PDU and back.
 */
package com.adventnet.snmp.snmp2;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TransportIpAddress;
import org.snmp4j.smi.VariableBinding;

/**
 * An SNMP PDU with its message data. The command is the BER tag of the PDU type:
 * -96 GET, -95 GETNEXT, -93 SET, -94 RESPONSE, -92 v1 trap, -89 v2/v3 trap, -88 report.
 * The version is 0 (v1), 1 (v2c) or 3; a PDU without one is sent with its session's.
 */
public class SnmpPDU {

	/** snmpTrapOID.0, the varbind naming a v2/v3 trap. */
	private static final String TRAP_OID = ".1.3.6.1.6.3.1.1.4.1.0";

	private byte m_command = (byte) PDU.GET;
	private int m_version = -1;
	private int m_reqid;
	private int m_errstat;
	private int m_errindex;
	private String m_community;
	private final Vector<SnmpVarBind> m_varBinds = new Vector<SnmpVarBind>();
	private UDPProtocolOptions m_protocolOptions;
	private byte[] m_userName = new byte[0];
	private byte[] m_contextName = new byte[0];
	private byte[] m_contextID = new byte[0];
	private int m_securityModel;
	private Snmp3Message m_msg;
	private InetAddress m_agentAddress;
	private int m_specificType;

	public byte getCommand() {
		return m_command;
	}

	public void setCommand(byte command) {
		m_command = command;
	}

	/** Returns 0 (v1), 1 (v2c), 3, or -1 when the session's version is to be used. */
	public int getVersion() {
		return m_version;
	}

	public void setVersion(int version) {
		m_version = version;
	}

	public int getReqid() {
		return m_reqid;
	}

	public int getErrstat() {
		return m_errstat;
	}

	public int getErrindex() {
		return m_errindex;
	}

	/** Returns the text of the error status. */
	public String getError() {
		return PDU.toErrorStatusText(m_errstat);
	}

	public String getCommunity() {
		return m_community;
	}

	public UDPProtocolOptions getProtocolOptions() {
		return m_protocolOptions;
	}

	public void setProtocolOptions(UDPProtocolOptions options) {
		m_protocolOptions = options;
	}

	public byte[] getUserName() {
		return m_userName;
	}

	public void setUserName(byte[] userName) {
		m_userName = userName;
	}

	public void setContextName(byte[] contextName) {
		m_contextName = contextName;
	}

	public void setContextID(byte[] contextID) {
		m_contextID = contextID;
	}

	public void setSecurityModel(int securityModel) {
		m_securityModel = securityModel;
	}

	/** Returns the SNMPv3 message of a received v3 PDU, else null. */
	public Snmp3Message getMsg() {
		return m_msg;
	}

	/** Returns the agent address field of a v1 trap. */
	public InetAddress getAgentAddress() {
		return m_agentAddress;
	}

	/** Returns the agent address field of a v1 trap as text ("10.1.2.3"), or null. */
	public String getAgentAddr() {
		return m_agentAddress == null ? null : m_agentAddress.getHostAddress();
	}

	public int getSpecificType() {
		return m_specificType;
	}

	public void setSpecificType(int specificType) {
		m_specificType = specificType;
	}

	/** Returns the value of snmpTrapOID.0 of a v2/v3 trap, or null. */
	public SnmpOID getTrapOID() {
		for (SnmpVarBind vb : m_varBinds) {
			if (TRAP_OID.equals(vb.getObjectID().toString()) && vb.getVariable() instanceof SnmpOID) {
				return (SnmpOID) vb.getVariable();
			}
		}
		return null;
	}

	public Vector<SnmpVarBind> getVariableBindings() {
		return m_varBinds;
	}

	public void addVariableBinding(SnmpVarBind varBind) {
		m_varBinds.add(varBind);
	}

	/** Adds the OID with a NULL value, as a GET carries it. */
	public void addNull(SnmpOID oid) {
		m_varBinds.add(new SnmpVarBind(oid, new SnmpVar(Null.instance)));
	}

	/** Returns the i-th varbind, or null. */
	public SnmpVarBind getVariableBinding(int i) {
		return i < m_varBinds.size() ? m_varBinds.get(i) : null;
	}

	/** Returns the i-th value, or null. */
	public SnmpVar getVariable(int i) {
		SnmpVarBind vb = getVariableBinding(i);
		return vb == null ? null : vb.getVariable();
	}

	/** Returns the i-th OID, or null. */
	public SnmpOID getObjectID(int i) {
		SnmpVarBind vb = getVariableBinding(i);
		return vb == null ? null : vb.getObjectID();
	}

	/** Returns one line per varbind: "Object ID: .1.3...: TYPE: value". */
	public String printVarBinds() {
		StringBuilder sb = new StringBuilder();
		for (SnmpVarBind vb : m_varBinds) {
			sb.append("Object ID: ").append(vb.getObjectID()).append(": ").append(vb.getVariable().getTypeString()).append(": ").append(vb.getVariable()).append('\n');
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return "SnmpPDU[command=" + m_command + ", version=" + m_version + ", reqid=" + m_reqid + ", errstat=" + m_errstat + ", specificType=" + m_specificType + "]\n" + printVarBinds();
	}

	/** Builds the snmp4j PDU to send with the given version. */
	PDU toSnmp4j(int version) {
		PDU pdu;
		if (version == 3) {
			ScopedPDU scoped = new ScopedPDU();
			scoped.setContextName(new OctetString(m_contextName));
			scoped.setContextEngineID(new OctetString(m_contextID));
			pdu = scoped;
		} else if (version == 0) {
			pdu = new PDUv1();
		} else {
			pdu = new PDU();
		}
		pdu.setType(m_command);
		for (SnmpVarBind vb : m_varBinds) {
			pdu.add(new VariableBinding(vb.getObjectID().toOID(), vb.getVariable().toVariable()));
		}
		return pdu;
	}

	/** Builds the PDU of a received snmp4j PDU. */
	static SnmpPDU fromSnmp4j(PDU pdu, int version, Address peer, byte[] securityName) {
		SnmpPDU r = new SnmpPDU();
		r.m_command = (byte) pdu.getType();
		r.m_version = version;
		r.m_reqid = pdu.getRequestID().getValue();
		r.m_errstat = pdu.getErrorStatus();
		r.m_errindex = pdu.getErrorIndex();
		for (VariableBinding vb : pdu.getVariableBindings()) {
			r.m_varBinds.add(new SnmpVarBind(new SnmpOID(vb.getOid()), SnmpVar.of(vb.getVariable())));
		}
		if (pdu instanceof PDUv1 && pdu.getType() == PDU.V1TRAP) {
			r.m_agentAddress = ((PDUv1) pdu).getAgentAddress().getInetAddress();
			r.m_specificType = ((PDUv1) pdu).getSpecificTrap();
		}
		if (peer instanceof TransportIpAddress) {
			TransportIpAddress ip = (TransportIpAddress) peer;
			r.m_protocolOptions = new UDPProtocolOptions(ip.getInetAddress(), ip.getPort());
		}
		if (version == 3) {
			r.m_msg = new Snmp3Message();
			r.m_securityModel = 3;
			r.m_userName = securityName;
		} else {
			r.m_community = new String(securityName, StandardCharsets.ISO_8859_1);
		}
		return r;
	}
}
