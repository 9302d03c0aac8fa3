/*
 * STAND-IN for a radio-site device (site controller, comparator, base radio ...): NOT a real device
 * and no part of SWDL. The real devices are SNMP agents that SWDL drives, and they pull software
 * from SWDL's FTP/SFTP server. This small program plays one such device on a loopback address so
 * that SWDL's jobs can run here: it answers the OIDs the jobs read and set (sysObjectID, nmaVer
 * version table, device information, nmaSwdl agent/session tables, nmaMgr registration, heartbeat),
 * in SNMPv1 (community) and SNMPv3 (user MotoSWDL), sends the traps each step waits for to the
 * registered manager, and really fetches a transfer's fileset from the FTP or SFTP server into a
 * folder of its own. It never sends anything to a non-loopback address.
 *
 * Start: java -cp <classes>:<jars> sitedevice.SiteDevice <ip> [<file.properties>] [key=value ...]
 * (see sc-device.properties beside this file for the keys).
 */
package sitedevice;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import org.apache.sshd.ClientSession;
import org.apache.sshd.SshClient;
import org.apache.sshd.client.SftpClient;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** One stand-in radio-site device: an SNMP agent on a loopback address with SWDL's MIB. */
public class SiteDevice implements CommandResponder {

    /** Motorola NM agent prefix (nmaVer .1, nmaMgr .2, nmaSwdl .6, device information .9). */
    private static final String P = "1.3.6.1.4.1.161.3.5.";
    private static final int NOT_INITIALIZED = Integer.MAX_VALUE;
    private static final int AGENT = 1;

    private final TreeMap<OID, Variable> m_mib = new TreeMap<OID, Variable>();
    private final ExecutorService m_worker = Executors.newSingleThreadExecutor();
    private final long m_start = System.currentTimeMillis();
    private final Properties m_cfg;
    private final String m_ip;
    private final File m_folder;
    private final long m_stepDelay;
    private Snmp m_snmp;
    private byte[] m_engineId;
    private int m_v3Level;
    private int m_running;
    /** Target sysObjectID of each proxy agent; m_agent is the agent of the running download. */
    private final java.util.Map<Integer, OID> m_targets = new java.util.HashMap<Integer, OID>();
    /** FTP login of each proxy agent's device type: its filesets lie in that login's home. */
    private final java.util.Map<Integer, String> m_ftpUsers = new java.util.HashMap<Integer, String>();
    private int m_agent = AGENT;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: sitedevice.SiteDevice <loopback ip> [<file.properties>] [key=value ...]");
            System.exit(1);
        }
        Properties cfg = new Properties();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) {
                cfg.setProperty(args[i].substring(0, eq).trim(), args[i].substring(eq + 1).trim());
            } else {
                Properties file = new Properties();
                try (Reader r = new FileReader(args[i])) {
                    file.load(r);
                }
                file.putAll(cfg);
                cfg = file;
            }
        }
        if (!InetAddress.getByName(args[0]).isLoopbackAddress()) {
            System.err.println("The stand-in device only runs on a loopback address, not " + args[0]);
            System.exit(2);
        }
        new SiteDevice(args[0], cfg).start();
        Thread.currentThread().join();                                // snmp4j's threads are daemons: serve until ended
    }

    public SiteDevice(String ip, Properties cfg) {
        m_ip = ip;
        m_cfg = cfg;
        m_folder = new File(cfg.getProperty("folder", "sitedevice-" + ip));
        m_stepDelay = Long.parseLong(cfg.getProperty("stepDelay", "1000"));
        String type = cfg.getProperty("type", "SC");
        String sysOid = cfg.getProperty("sysObjectID", ".1.3.6.1.4.1.161.3.4.9.2");
        m_mib.put(new OID("1.3.6.1.2.1.1.1.0"), new OctetString("SWDL stand-in " + type + " device (not a real device)"));
        m_mib.put(new OID("1.3.6.1.2.1.1.2.0"), new OID(sysOid));
        m_mib.put(new OID("1.3.6.1.2.1.1.5.0"), new OctetString(type + "-" + ip));
        put("1.1.0", 1);                                              // nmaVerAgentStdRevNum
        put("5.2.0", 1);                                              // redundant agent state: active
        put("6.1.0", num("transferProtocol", 1));                     // 1 FTP, 3 SFTP
        put("6.2.0", num("vlanMax", 2));
        put("6.3.0", num("vlan", 1));
        put("6.4.0", num("vlan", 1));
        put("6.5.0", num("features", 0x10 | 0x80 | 0x100 | 0x200)); // API version, proxy/local agent, error codes, secure transfer
        put("6.6.0", 1);
        put("6.10.0", 1);                                             // preferred proxy
        put("6.11.0", 0);                                             // heartbeat
        put("6.12.0", 0);
        put("6.13.0", "");
        put("6.14.0", 0);
        put("6.15.0", "");
        put("9.2.0", 1);                                              // device information feature entries
        m_mib.put(new OID(P + "9.3.0"), new OctetString(new byte[] { 0, 0x20 })); // bit 0x20: SWDL supported
        put("6.7.1.1." + AGENT, AGENT);
        put("6.7.1.2." + AGENT, type);
        put("6.7.1.3." + AGENT, 0);
        put("6.7.1.4." + AGENT, 1);
        put("6.7.1.5." + AGENT, "");
        put("6.7.1.6." + AGENT, num("api", 1));                       // 1 DefaultAPI, 2 Swdlv1API
        put("6.7.1.7." + AGENT, 1);                                   // device agent
        for (String key : cfg.stringPropertyNames()) {                // proxy agents: agent.<n> = type text, 2, target sysObjectID[, FTP login]
            if (key.startsWith("agent.")) {
                int n = Integer.parseInt(key.substring(6).trim());
                String[] f = cfg.getProperty(key).split(",");
                Object[] cols = { n, f[0].trim(), 0, 1, "", num("api", 1), Integer.parseInt(f[1].trim()) };
                for (int col = 1; col <= cols.length; col++) {
                    put("6.7.1." + col + "." + n, cols[col - 1]);
                }
                m_targets.put(n, new OID(f[2].trim()));
                if (f.length > 3) {
                    m_ftpUsers.put(n, f[3].trim());
                }
            }
        }
        put("6.6.0", 1 + m_targets.size());
        for (String key : cfg.stringPropertyNames()) {                // the row in use (op status 3) is the running one
            if (key.startsWith("ver.") && cfg.getProperty(key).split(",")[4].trim().equals("3")) {
                m_running = Integer.parseInt(key.substring(4).trim());
            }
        }
        for (String key : cfg.stringPropertyNames()) {
            if (key.startsWith("ver.")) {
                String[] f = cfg.getProperty(key).split(",");
                setRow(Integer.parseInt(key.substring(4).trim()), f[0].trim(), f[1].trim(), Integer.parseInt(f[2].trim()),
                        Integer.parseInt(f[3].trim()), Integer.parseInt(f[4].trim()), "", 0);
            }
        }
        for (String key : cfg.stringPropertyNames()) {                // extra rows, e.g. a site controller's site MIB:
            if (key.startsWith("mib.")) {                             // mib.<oid> = <integer> | <text> | "<text>"
                String v = cfg.getProperty(key).trim();
                m_mib.put(new OID(key.substring(4)), v.matches("-?\\d+") ? new Integer32(Integer.parseInt(v))
                        : new OctetString(v.replaceAll("^\"|\"$", "")));
            }
        }
        refreshRows();
    }

    /** Binds the agent to ip:port and answers requests until the process is ended. */
    public void start() throws IOException {
        DefaultUdpTransportMapping transport =
                new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(m_ip), num("port", 161)));
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        String level = m_cfg.getProperty("v3", "none");
        if (!level.equals("none")) {
            SecurityProtocols protocols = SecurityProtocols.getInstance().addDefaultProtocols();
            protocols.addAuthenticationProtocol(new AuthMD5());
            protocols.addAuthenticationProtocol(new AuthSHA());
            protocols.addPrivacyProtocol(new PrivDES());
            protocols.addPrivacyProtocol(new Priv3DES());
            m_engineId = MPv3.createLocalEngineID(new OctetString(m_ip));
            USM usm = new USM(protocols, new OctetString(m_engineId), 1);
            m_v3Level = level.equals("authPriv") ? SecurityLevel.AUTH_PRIV
                    : level.equals("authNoPriv") ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV;
            OID auth = m_v3Level == SecurityLevel.NOAUTH_NOPRIV ? null
                    : m_cfg.getProperty("authProtocol", "SHA").equals("MD5") ? AuthMD5.ID : AuthSHA.ID;
            OID priv = m_v3Level != SecurityLevel.AUTH_PRIV ? null
                    : m_cfg.getProperty("privProtocol", "3DES").equals("DES") ? PrivDES.ID
                    : m_cfg.getProperty("privProtocol", "3DES").equals("AES") ? PrivAES128.ID : Priv3DES.ID;
            usm.addUser(new UsmUser(new OctetString("MotoSWDL"), auth, auth == null ? null : new OctetString(m_cfg.getProperty("authPassword")),
                    priv, priv == null ? null : new OctetString(m_cfg.getProperty("privPassword"))));
            dispatcher.addMessageProcessingModel(new MPv3(usm));
        }
        m_snmp = new Snmp(dispatcher, transport);
        m_snmp.addCommandResponder(this);
        transport.listen();
        log("listening on " + m_ip + "/" + num("port", 161) + ", SNMPv1 community '" + community() + "'"
                + (m_engineId == null ? "" : ", SNMPv3 user MotoSWDL (" + level + ")") + ", files in " + m_folder);
    }

    /** Stops answering and ends the worker (for a stand-in started inside another program). */
    public void stop() throws IOException {
        m_worker.shutdownNow();
        m_snmp.close();
    }

    /** Answers GET, GETNEXT and SET; a SET may start a step that runs on the worker thread. */
    @Override
    public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> e) {
        PDU req = e.getPDU();
        // Only GET, GETNEXT and SET get an answer here, so a GETBULK is dropped unanswered,
        // whereas an SNMPv2c or SNMPv3 agent answers GETBULK under RFC 3416; a request with either
        // the read or the write community may both read and SET here.
        if (req == null || (req.getType() != PDU.GET && req.getType() != PDU.GETNEXT && req.getType() != PDU.SET)
                || (e.getMessageProcessingModel() != MPv3.ID && !community().equals(new String(e.getSecurityName(), StandardCharsets.ISO_8859_1))
                        && !m_cfg.getProperty("writeCommunity", "M").equals(new String(e.getSecurityName(), StandardCharsets.ISO_8859_1)))) {
            return;
        }
        if (e.getMessageProcessingModel() == MPv3.ID && e.getSecurityLevel() < m_v3Level) { // a device refuses a lower level
            log("dropped an SNMPv3 request below its level from " + e.getPeerAddress());
            return;
        }
        PDU resp = (PDU) req.clone();
        resp.setType(PDU.RESPONSE);
        synchronized (m_mib) {
            m_mib.put(SnmpConstants.sysUpTime, new TimeTicks((System.currentTimeMillis() - m_start) / 10));
            // On an error the loop stops, but the bindings before it keep the values or next OIDs
            // already written into the clone. Under RFC 1157 and RFC 3416, an error response
            // carries the request's bindings unchanged.
            for (int i = 0; i < resp.size() && resp.getErrorStatus() == PDU.noError; i++) {
                VariableBinding vb = resp.get(i);
                Variable old = m_mib.get(vb.getOid());
                if (req.getType() == PDU.GETNEXT) {
                    OID next = m_mib.higherKey(vb.getOid());
                    old = next == null ? null : m_mib.get(next);
                    if (next != null) {
                        vb.setOid(next);
                    }
                }
                if (req.getType() == PDU.SET && old == null && vb.getOid().startsWith(new OID(P))) {
                    old = vb.getVariable();                           // rows of the writable tables are made by SET
                }
                // A missing OID, or a GETNEXT past the last OID, gives the whole-PDU error
                // noSuchName in every SNMP version. Under RFC 3416, an SNMPv2c or SNMPv3 agent
                // instead keeps the error status noError and puts a noSuchObject, noSuchInstance
                // or endOfMibView value in the binding. For a SET, that standard answers a missing
                // object with noCreation or notWritable.
                if (old == null) {
                    resp.setErrorStatus(PDU.noSuchName);
                    resp.setErrorIndex(i + 1);
                } else if (req.getType() == PDU.SET && old.getSyntax() != vb.getVariable().getSyntax()) {
                    resp.setErrorStatus(PDU.badValue);
                    resp.setErrorIndex(i + 1);
                } else if (req.getType() != PDU.SET) {
                    vb.setVariable(old);
                }
            }
            if (req.getType() == PDU.SET && resp.getErrorStatus() == PDU.noError) {
                for (VariableBinding vb : req.getVariableBindings()) {
                    m_mib.put(vb.getOid(), vb.getVariable());
                    onSet(vb.getOid(), vb.getVariable());
                }
                refreshRows();
            }
        }
        if (req.getType() == PDU.SET) {
            StringBuilder msg = new StringBuilder("SET");
            for (VariableBinding vb : req.getVariableBindings()) {
                msg.append(' ').append(vb.getOid()).append('=').append(vb.getOid().startsWith(new OID(P + "6.18")) ? "***" : vb.toValueString());
            }
            log(msg + (resp.getErrorStatus() == PDU.noError ? "" : " -> " + resp.getErrorStatusText()));
        }
        try {
            e.setProcessed(true);
            e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(), e.getSecurityName(),
                    e.getSecurityLevel(), resp, e.getMaxSizeResponsePDU(), e.getStateReference(), new StatusInformation());
        } catch (Exception ex) {
            log("cannot answer " + e.getPeerAddress() + ": " + ex);
        }
    }

    /** Acts on a stored SET as the device would: commands start steps, rows get their defaults. */
    private void onSet(OID oid, Variable value) {
        String s = oid.toDottedString();
        int v = value instanceof Integer32 ? value.toInt() : 0;
        if (s.startsWith(P + "2.4.1.3.")) {                           // nmaMgrRegCmd: 1 register, 2 deregister
            OID idx = oid.getSuffix(new OID(P + "2.4.1.3"));
            if (v == 2) {
                later(() -> deregister(idx));
            }
        } else if (s.startsWith(P + "6.7.1.3.") && has("6.7.1.1." + oid.last())) { // nmaSwdlAgentCmd
            int agent = oid.last();
            if (v == 1) {
                m_agent = agent;
                later(() -> agentStep(agent, 2, 9));                  // startDownload -> agent state 2, trap 9
            } else if (v == 2) {
                later(() -> agentStep(agent, 6, 16));                 // finish -> agent state 6, trap 16
            } else if (v == 3) {
                later(this::restart);
            }
        } else if (s.startsWith(P + "6.9.1.")) {                      // nmaSwdlTable (sessions)
            int col = oid.get(oid.size() - 2);
            int idx = oid.last();
            for (int c : new int[] { 1, 10, 11, 12, 13 }) {         // index, units, state, fail code
                m_mib.putIfAbsent(new OID(P + "6.9.1." + c + "." + idx), c == 1 ? new Integer32(idx)
                        : c == 12 ? new Integer32(1) : c == 13 ? new OctetString() : new Integer32(0));
            }
            if (col == 3 && v == 2) {
                later(() -> transfer(idx));
            } else if (col == 3 && v == 4) {
                later(() -> prepare(idx));
            } else if (col == 3 && v == 5) {
                later(() -> install(idx));
            } else if (col == 3 && v == 6) {
                later(() -> go(idx));
            }
        } else if (s.equals(P + "6.16.0")) {                          // configured transfer protocol (SWDL's Set Secure/Clear Transfer)
            put("6.1.0", v);
        } else if (s.equals(P + "6.3.0") || s.equals(P + "10.2.0")) { // nmaSwdlVLanRequest, change-VLAN-only request
            later(() -> changeVlan(v));
        } else if (s.startsWith(P + "1.5.1.14.") && v == 3) {         // nmaVerAdminStatus purge: the row and its files go
            purge(oid.last());
        } else if (s.startsWith(P + "1.5.1.14.") && v != 1) {         // nmaVerAdminStatus invalidate
            put("1.5.1.13." + oid.last(), 1);
        }
    }

    private void agentStep(int agent, int state, int trap) {
        put("6.7.1.4." + agent, state);
        trap(trap, vb("6.7.1.1." + agent), vb("6.7.1.4." + agent));
    }

    /** Restart after a VLAN change: the agent comes back on the running version. */
    private void restart() {
        bootFromProxy();
        put("6.7.1.4." + AGENT, 5);
        trap(12, vb("6.7.1.1." + AGENT), vb("6.7.1.4." + AGENT), vb("1.5.1.1." + m_running), vb("6.4.0"));
    }

    /** A proxied device boots the fileset a proxy serves for its type (bootFrom = the proxies' folders). */
    private void bootFromProxy() {
        File served = null;
        for (String dir : m_cfg.getProperty("bootFrom", "").split(",")) {
            File f = new File(dir.trim(), "boot/" + m_mib.get(new OID("1.3.6.1.2.1.1.2.0")));
            if (!dir.trim().isEmpty() && f.isFile() && (served == null || f.lastModified() > served.lastModified())) {
                served = f;
            }
        }
        if (served == null) {
            return;
        }
        try {
            int row = Integer.parseInt(new String(Files.readAllBytes(served.toPath())).trim());
            Path from = new File(served.getParentFile().getParentFile(), "v" + row).toPath();
            if (row == m_running && filesetInfo(from.toFile()).getProperty("filesetversion", "v" + row)
                    .equals(text("1.5.1.3." + row))) {                // runs it already (a new fileset in that index boots)
                return;
            }
            Path dest = new File(m_folder, "v" + row).toPath();
            deleteTree(dest);
            Files.createDirectories(dest.getParent());
            try (Stream<Path> all = Files.walk(from)) {
                for (Path f : (Iterable<Path>) all::iterator) {
                    Files.copy(f, dest.resolve(from.relativize(f).toString()));
                }
            }
            Properties meta = filesetInfo(dest.toFile());
            int location = has("1.5.1.6." + m_running) && intAt("1.5.1.6." + m_running) == 2 ? 3 : 2;
            if (m_running != 0) {
                put("1.5.1.13." + m_running, 2);
            }
            m_running = row;
            setRow(row, meta.getProperty("filesetname", "v" + row), meta.getProperty("filesetversion", "v" + row),
                    Integer.parseInt(meta.getProperty("filesettype", "1")), location, 3, dest.toString(), 0);
            refreshRows();
            log("booted version index " + row + " (" + text("1.5.1.3." + row) + ") from " + served.getParentFile().getParent());
        } catch (IOException ex) {
            log("cannot boot from " + served + ": " + ex);
        }
    }

    private void changeVlan(int vlan) {
        if (vlan >= 1 && vlan <= intAt("6.2.0")) {
            put("6.4.0", vlan);
            put("6.7.1.4." + AGENT, 3);
            trap(11, vb("6.7.1.1." + AGENT), vb("6.7.1.4." + AGENT), vb("6.4.0"));
        } else {
            put("6.7.1.4." + AGENT, 4);
            put("6.7.1.5." + AGENT, "VLAN " + vlan + " is out of range 1.." + intAt("6.2.0"));
            trap(11, vb("6.7.1.1." + AGENT), vb("6.7.1.4." + AGENT), vb("6.7.1.5." + AGENT));
        }
    }

    /** Fetches the fileset of session idx from the manager's FTP/SFTP server into a version table row. */
    private void transfer(int idx) {
        int verIdx = has("6.9.1.2." + idx) ? intAt("6.9.1.2." + idx) : NOT_INITIALIZED;
        int row = has("1.5.1.1." + verIdx) ? verIdx : freeRow();
        int total = intAt("6.9.1.10." + idx);
        session(idx, 2, "");
        trap(10, vb("6.9.1.12." + idx), vb("6.9.1.10." + idx));
        File dest = new File(m_folder, "v" + row);
        try {
            String host = InetAddress.getByAddress(((OctetString) get("6.9.1.5." + idx)).getValue()).getHostAddress();
            if (!InetAddress.getByName(host).isLoopbackAddress()) {
                throw new IOException("depot server " + host + " is not a loopback address");
            }
            int port = intAt("6.9.1.6." + idx);
            String path = text("6.9.1.7." + idx).replace('\\', '/').replaceAll("^/+", "");
            deleteTree(dest.toPath());
            Remote remote = intAt("6.1.0") == 3
                    ? new SftpRemote(host, port, text("6.18.1.3." + idx), text("6.18.1.4." + idx)) // nmaSwdlXferCredUser/Password
                    : new FtpRemote(host, port, m_ftpUsers.getOrDefault(m_agent, m_cfg.getProperty("ftpUser", "anonymous")),
                            m_cfg.getProperty("ftpPassword", ""));
            List<String[]> files = new ArrayList<String[]>();
            try {
                walk(remote, path, "", files);
                long bytes = 0;
                for (int i = 0; i < files.size(); i++) {
                    File to = new File(dest, files.get(i)[1]);
                    to.getParentFile().mkdirs();
                    try (InputStream in = remote.open(files.get(i)[0])) {
                        bytes += Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    put("6.9.1.11." + idx, (int) ((long) total * (i + 1) / files.size()));
                    trap(10, vb("6.9.1.12." + idx), vb("6.9.1.10." + idx), vb("6.9.1.11." + idx));
                }
                log("fetched " + files.size() + " files (" + bytes + " bytes) from " + host + ":" + port + "/" + path + " into " + dest);
                Properties meta = filesetInfo(dest);
                int location = has("1.5.1.6." + row) ? intAt("1.5.1.6." + row)
                        : has("1.5.1.6." + m_running) && intAt("1.5.1.6." + m_running) == 2 ? 3 : 2;
                setRow(row, meta.getProperty("filesetname", path), meta.getProperty("filesetversion", new File(path).getName()),
                        Integer.parseInt(meta.getProperty("filesettype", "1")), location, 4, dest.getPath(), (int) bytes);
                if (m_targets.containsKey(m_agent)) {                // fetched for a proxied device type
                    m_mib.put(new OID(P + "1.5.1.4." + row), m_targets.get(m_agent));
                }
                put("1.5.1.9." + row, has("6.9.1.8." + idx) ? intAt("6.9.1.8." + idx) : row);
                put("1.5.1.20." + row, now());
            } finally {
                remote.close();
            }
            refreshRows();
            put("6.9.1.2." + idx, row);
            session(idx, 3, "");
            trap(10, vb("6.9.1.12." + idx), vb("1.5.1.1." + row), vb("6.9.1.10." + idx), vb("6.9.1.11." + idx));
        } catch (Exception ex) {
            log("transfer failed: " + ex);
            session(idx, 4, "Transfer failed: " + ex.getMessage());
            lastError(0xDD020001, hex(get("6.9.1.5." + idx)) + ";" + ex.getMessage()); // TF_CONN_PROBLEM: device;server;text
            trap(10, vb("6.9.1.12." + idx), vb("6.9.1.13." + idx));
        }
    }

    private void prepare(int idx) {
        int row = intAt("6.9.1.2." + idx);
        session(idx, 6, "");
        trap(13, vb("6.9.1.12." + idx));
        if (usable(row)) {
            session(idx, 5, "");
            trap(13, vb("6.9.1.12." + idx), vb("6.9.1.2." + idx));
        } else {
            session(idx, 7, "Version index " + row + " holds no usable fileset");
            trap(13, vb("6.9.1.12." + idx), vb("6.9.1.13." + idx));
        }
    }

    private void install(int idx) {
        int next = intAt("6.9.1.16." + idx);
        session(idx, 8, "");
        trap(14, vb("6.9.1.12." + idx));
        if (usable(next)) {
            synchronized (m_mib) {
                for (OID o : new ArrayList<OID>(m_mib.subMap(new OID(P + "1.5.1.1"), new OID(P + "1.5.1.2")).keySet())) {
                    put("1.5.1.18." + o.last(), next);
                    put("1.5.1.19." + o.last(), intAt("6.9.1.17." + idx));
                }
            }
            session(idx, 9, "");
        } else {
            session(idx, 10, "Version index " + next + " holds no usable fileset");
        }
        trap(14, vb("6.9.1.12." + idx), vb("6.9.1.13." + idx));
    }

    /** Restarts on the installed version: it becomes the running one, the old one stays present. */
    private void go(int idx) {
        int next = has("6.9.1.16." + idx) ? intAt("6.9.1.16." + idx) : intAt("6.9.1.2." + idx);
        session(idx, 11, "");
        trap(15, vb("6.9.1.12." + idx));
        if (!usable(next)) {
            session(idx, 13, "Version index " + next + " holds no usable fileset");
            trap(15, vb("6.9.1.12." + idx), vb("6.9.1.13." + idx));
            return;
        }
        try {                                                         // served to the devices of its type at their boot
            Files.createDirectories(new File(m_folder, "boot").toPath());
            Files.write(new File(m_folder, "boot/" + get("1.5.1.4." + next)).toPath(), String.valueOf(next).getBytes());
        } catch (IOException ex) {
            log("cannot serve version index " + next + ": " + ex);
        }
        int agent = 0;                                                // the agent of another type the fileset is for
        for (java.util.Map.Entry<Integer, OID> target : m_targets.entrySet()) {
            if (target.getValue().equals(get("1.5.1.4." + next))) {
                agent = target.getKey();
            }
        }
        if (agent != 0 && intAt("6.7.1.7." + agent) != AGENT) {      // a proxied type's fileset: not run here
            put("1.5.1.13." + next, 3);
            session(idx, 12, "");
            trap(15, vb("6.9.1.12." + idx), vb("1.5.1.1." + next), vb("1.5.1.3." + next), vb("6.4.0"));
            return;
        }
        if (agent != 0) {                                             // an agent of type 1: the device restarts as its type
            m_mib.put(new OID("1.3.6.1.2.1.1.2.0"), m_targets.get(agent));
            put("6.7.1.2." + AGENT, text("6.7.1.2." + agent));
            m_cfg.setProperty("ftpUser", m_ftpUsers.getOrDefault(agent, m_cfg.getProperty("ftpUser")));
            log("converted to " + text("6.7.1.2." + AGENT) + " (" + m_targets.get(agent) + ")");
        }
        if (m_running != 0) {
            put("1.5.1.13." + m_running, 2);
        }
        m_running = next;
        put("1.5.1.13." + next, 3);
        put("1.5.1.21." + next, now());
        put("1.5.1.22." + next, now());
        refreshRows();
        log("restarted on version index " + next + " (" + text("1.5.1.3." + next) + ")");
        trap(12, vb("6.7.1.1." + AGENT), vb("6.7.1.4." + AGENT), vb("1.5.1.1." + next));
        session(idx, 12, "");
        trap(15, vb("6.9.1.12." + idx), vb("1.5.1.1." + next), vb("1.5.1.3." + next), vb("6.4.0"));
    }

    /** Drops version table row idx and deletes the files fetched into it. */
    private void purge(int idx) {
        for (int col = 1; col <= 23; col++) {
            m_mib.remove(new OID(P + "1.5.1." + col + "." + idx));
        }
        try {
            deleteTree(new File(m_folder, "v" + idx).toPath());
        } catch (IOException ex) {
            log("cannot delete the files of version index " + idx + ": " + ex);
        }
        log("purged version index " + idx);
    }

    /** Sends the deregistration trap to the manager of index idx (.4.a.b.c.d.port) and drops its row. */
    private void deregister(OID idx) {
        trapTo(idx, 7, vb("2.4.1.1." + idx), vb("2.4.1.2." + idx));
        synchronized (m_mib) {
            for (int col = 1; col <= 8; col++) {
                m_mib.remove(new OID(P + "2.4.1." + col + "." + idx));
            }
        }
    }

    // ---------------------------------------------------------------- traps

    private void trap(int type, VariableBinding... vbs) {
        List<OID> managers = new ArrayList<OID>();
        synchronized (m_mib) {
            for (OID o : m_mib.subMap(new OID(P + "2.4.1.3"), new OID(P + "2.4.1.4")).keySet()) {
                if (m_mib.get(o).toInt() == 1) {
                    managers.add(o.getSuffix(new OID(P + "2.4.1.3")));
                }
            }
        }
        for (OID idx : managers) {
            trapTo(idx, type, vbs);
        }
    }

    private void trapTo(OID idx, int type, VariableBinding... vbs) {
        try {
            InetAddress mgr = InetAddress.getByName(idx.get(1) + "." + idx.get(2) + "." + idx.get(3) + "." + idx.get(4));
            UdpAddress to = new UdpAddress(mgr, idx.get(5));
            if (!mgr.isLoopbackAddress()) {
                log("trap " + type + " NOT sent to non-loopback manager " + to);
                return;
            }
            Variable version = get("2.4.1.8." + idx);
            if (m_engineId != null && version != null && version.toInt() == 3) {
                ScopedPDU pdu = new ScopedPDU();
                pdu.setType(PDU.TRAP);
                pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks((System.currentTimeMillis() - m_start) / 10)));
                pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(P + "0." + type)));
                pdu.addAll(vbs);
                m_snmp.send(pdu, new UserTarget<UdpAddress>(to, new OctetString("MotoSWDL"), m_engineId, m_v3Level));
            } else {
                PDUv1 pdu = new PDUv1();
                pdu.setType(PDU.V1TRAP);
                pdu.setEnterprise(new OID(P.substring(0, P.length() - 1)));
                pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
                pdu.setSpecificTrap(type);
                pdu.setAgentAddress(new IpAddress(m_ip));
                pdu.setTimestamp((System.currentTimeMillis() - m_start) / 10);
                pdu.addAll(vbs);
                CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(to, new OctetString(community()));
                target.setVersion(SnmpConstants.version1);
                m_snmp.send(pdu, target);
            }
            log("trap " + type + " -> " + to + " " + java.util.Arrays.toString(vbs));
        } catch (IOException ex) {
            log("cannot send trap " + type + ": " + ex);
        }
    }

    // ---------------------------------------------------------------- file transfer

    /** The few calls a transfer needs from the FTP or SFTP server. */
    private interface Remote {
        /** Entries of a directory: {name, "d" or "f"}. */
        List<String[]> list(String dir) throws IOException;

        InputStream open(String path) throws IOException;

        void close();
    }

    /** FTP through the JDK's ftp: URL handler (one connection per request). */
    private static class FtpRemote implements Remote {
        private final String m_base;

        FtpRemote(String host, int port, String user, String password) throws IOException {
            m_base = "ftp://" + enc(user) + ":" + enc(password) + "@" + host + ":" + port + "/";
        }

        private static String enc(String s) throws IOException {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        }

        public List<String[]> list(String dir) throws IOException {
            List<String[]> out = new ArrayList<String[]>();
            try (Scanner sc = new Scanner(new URL(m_base + dir + "/").openStream(), "ISO-8859-1")) {
                while (sc.hasNextLine()) {
                    String[] f = sc.nextLine().trim().split("\\s+");
                    if (f.length >= 9) {                              // "drwxrwxrwx 2 ftp ftp 0 Apr 22 14:08 name"
                        out.add(new String[] { f[f.length - 1], f[0].startsWith("d") ? "d" : "f" });
                    }
                }
            }
            return out;
        }

        public InputStream open(String path) throws IOException {
            return new URL(m_base + path + ";type=i").openStream();
        }

        public void close() {
        }
    }

    /** SFTP through the served SSHD client. */
    private static class SftpRemote implements Remote {
        private final SshClient m_client = SshClient.setUpDefaultClient();
        private final ClientSession m_session;
        private final SftpClient m_sftp;

        SftpRemote(String host, int port, String user, String password) throws Exception {
            m_client.start();
            m_session = m_client.connect(host, port).await().getSession();
            if (!m_session.authPassword(user, password).await().isSuccess()) {
                close();
                throw new IOException("SFTP login refused for " + user);
            }
            m_sftp = m_session.createSftpClient();
        }

        public List<String[]> list(String dir) throws IOException {
            List<String[]> out = new ArrayList<String[]>();
            for (SftpClient.DirEntry e : m_sftp.readDir(dir)) {
                out.add(new String[] { e.filename, (e.attributes.perms & SftpClient.S_IFMT) == SftpClient.S_IFDIR ? "d" : "f" });
            }
            return out;
        }

        public InputStream open(String path) throws IOException {
            return m_sftp.read(path);
        }

        public void close() {
            m_session.close(false);
            m_client.stop();
        }
    }

    /** Collects {remote path, local relative path} of every file below dir. */
    private static void walk(Remote remote, String dir, String local, List<String[]> out) throws IOException {
        for (String[] e : remote.list(dir)) {
            if (e[0].equals(".") || e[0].equals("..")) {
                continue;
            }
            if (e[1].equals("d")) {
                walk(remote, dir + "/" + e[0], local + e[0] + "/", out);
            } else {
                out.add(new String[] { dir + "/" + e[0], local + e[0] });
            }
        }
    }

    /** FilesetName, FilesetVersion, FilesetType of the fetched swdl*.cfg (keys in lower case). */
    private static Properties filesetInfo(File dest) throws IOException {
        Properties meta = new Properties();
        try (Stream<Path> all = Files.walk(dest.toPath())) {
            for (Path cfg : (Iterable<Path>) all.filter(f -> f.getFileName().toString().matches("(?i)swdl(v1|v3)?\\.cfg"))::iterator) {
                for (String line : Files.readAllLines(cfg, StandardCharsets.ISO_8859_1)) {
                    int eq = line.indexOf('=');
                    String key = eq < 0 ? "" : line.substring(0, eq).trim().toLowerCase();
                    if (key.startsWith("fileset") && !meta.containsKey(key)) {
                        meta.setProperty(key, line.substring(eq + 1).trim().replace("\"", ""));
                    }
                }
            }
        }
        return meta;
    }

    private static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> all = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) all.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(p);
                }
            }
        }
    }

    // ---------------------------------------------------------------- MIB helpers

    /** Writes all 23 columns of version table row idx. */
    private void setRow(int idx, String name, String version, int filesetType, int location, int opStatus, String path, int size) {
        Object[] cols = { idx, name, version, null, 1, location, 6, path, idx, 1, size, 0, opStatus, 1, 1, "", m_running,
                m_running, m_running, 0, 0, 0, filesetType };
        for (int col = 1; col <= cols.length; col++) {
            put("1.5.1." + col + "." + idx, cols[col - 1]);
        }
        m_mib.put(new OID(P + "1.5.1.4." + idx), m_mib.get(new OID("1.3.6.1.2.1.1.2.0")));
    }

    /** Row counts and the running index every row shows (nmaVerCurrentIndex). */
    private void refreshRows() {
        synchronized (m_mib) {
            List<OID> rows = new ArrayList<OID>(m_mib.subMap(new OID(P + "1.5.1.1"), new OID(P + "1.5.1.2")).keySet());
            for (OID o : rows) {
                put("1.5.1.17." + o.last(), m_running);
            }
            put("1.3.0", rows.size());
            put("6.8.0", m_mib.subMap(new OID(P + "6.9.1.1"), new OID(P + "6.9.1.2")).size());
        }
    }

    private boolean usable(int row) {
        return has("1.5.1.13." + row) && intAt("1.5.1.13." + row) != 1;
    }

    /** The index a new fileset goes to when SWDL leaves the choice to the device. */
    private int freeRow() {
        synchronized (m_mib) {
            SortedMap<OID, Variable> rows = m_mib.subMap(new OID(P + "1.5.1.1"), new OID(P + "1.5.1.2"));
            return rows.isEmpty() ? 1 : rows.lastKey().last() + 1;
        }
    }

    /** nmaSwdlErrorCode/FailureText (.14.0/.15.0): the last error, text "device ip in hex;..." as SwdlErrorCodes reads it. */
    private void lastError(int code, String text) {
        put("6.14.0", code);
        put("6.15.0", hex(new IpAddress(m_ip)) + ";" + text);
    }

    private static String hex(Variable address) {
        byte[] b = address instanceof IpAddress ? ((IpAddress) address).toByteArray()
                : address instanceof OctetString ? ((OctetString) address).getValue() : new byte[0];
        return String.format("%08X", b.length == 4 ? java.nio.ByteBuffer.wrap(b).getInt() : 0);
    }

    private void session(int idx, int state, String cause) {
        put("6.9.1.12." + idx, state);
        put("6.9.1.13." + idx, cause);
    }

    private void put(String suffix, Object value) {
        synchronized (m_mib) {
            m_mib.put(new OID(P + suffix), value instanceof Integer ? new Integer32((Integer) value) : new OctetString(String.valueOf(value)));
        }
    }

    private Variable get(String suffix) {
        synchronized (m_mib) {
            return m_mib.get(new OID(P + suffix));
        }
    }

    private boolean has(String suffix) {
        return get(suffix) != null;
    }

    private int intAt(String suffix) {
        Variable v = get(suffix);
        return v == null ? 0 : v.toInt();
    }

    private String text(String suffix) {
        Variable v = get(suffix);
        return v == null ? "" : new String(((OctetString) v).getValue(), StandardCharsets.ISO_8859_1);
    }

    private VariableBinding vb(String suffix) {
        Variable v = get(suffix);
        return new VariableBinding(new OID(P + suffix), v == null ? new Null() : v);
    }

    private int num(String key, int dflt) {
        return Integer.decode(m_cfg.getProperty(key, String.valueOf(dflt)));
    }

    private String community() {
        return m_cfg.getProperty("community", "D");
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Runs a step after the device's reaction time, after the SET has been answered. */
    private void later(Runnable step) {
        m_worker.submit(() -> {
            try {
                Thread.sleep(m_stepDelay);
                step.run();
            } catch (Exception ex) {
                log("step failed: " + ex);
            }
        });
    }

    private void log(String msg) {
        System.out.println(new Date() + " [" + m_ip + "] " + msg);
    }
}
