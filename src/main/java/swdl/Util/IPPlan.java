/*
 * Resolves device host names to IPv4 addresses and sends name and address building to the
 * simulcast, IR and HPD plan classes. resolveDNS is the entry point, and a dotted-quad input comes
 * back unchanged. For other names, the public modeOfIPCalculation picks one of three ways:
 * automatic calculation, where parseDNSName fills static fields that computeIP then reads; lookup
 * in the table loaded by loadDnsProperties; or a real DNS query. getDnsName and getAllDnsNames
 * choose a plan by subsystem type, while computeIP chooses by the numeric device type that
 * parseDNSName assigns. The mode, and in file mode the loaded table, must be in place before
 * resolveDNS is called.
 */
package swdl.Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.SubSystemType;

public class IPPlan {

    /**
     * This container will hold the lookup table for IP resolution.
     */
    private static Properties c_dnsProperties = new Properties();
    
    /**
     * Log tag, taken once from the name of the thread that loads the class.
     */
    private static String FILE =  Thread.currentThread().getName() + " IPPlan.java";

    /** The mode of IP Calculation is not Defined. */
    public static final int IP_CALC_MODE_UNDEFINED = -1;

    /** The mode of IP Calculation is Automatic. */
    public static final int IP_CALC_MODE_AUTO     =  1;

    /** The mode of IP Calculation is in file mode. */
    public static final int IP_CALC_MODE_FILE     =  2;

    /**
     * Host name prefixes that parseDNSName tests with startsWith; the order of its checks, not
     * these values, settles overlaps such as ssc versus ss.
     */
    public static final String DNS_SSCPREFIX = "ssc";

    /**
     * DNS_CMPPREFIX and DNS_CHANNELPREFIX share the value chan; parseDNSName maps chan tokens to
     * type 4, and loadDnsProperties rewrites cmp keys to chan.
     */
    public static final String DNS_CMPPREFIX = "chan";

    /**
     * In parseDNSName a cmp token means type 2, and a trailing b adds 100 to its number.
     */
    public static final String DNS_CMP_ALIAS_PREFIX = "cmp";

    public static final String DNS_LSSPREFIX = "lss";

    public static final String DNS_IPSIMULCAST_LSSPREFIX = "ichan";

    public static final String DNS_ISCPREFIX = "isc";

    public static final String DNS_CHANNELPREFIX = "chan";

    /**
     * HPDIPPlan builds its controller names with dsc and its bridge names with hpdchan, and puts i
     * before them in colocated names, which produces the idsc and ihpdchan forms below.
     */
    public static final String DNS_HPDSCPREFIX = "dsc";

    public static final String DNS_IPSIMULCAST_HPDSCPREFIX = "idsc";

    public static final String DNS_HPDBRPREFIX = "hpdchan";

    public static final String DNS_IPSIMULCAST_HPDBRPREFIX = "ihpdchan";

    public static final String DNS_CONVSCPREFIX = "csc";

    public static final String DNS_NMDPREFIX = "nmd";

    public static final String DNS_SITEPREFIX = "site";

    public static final String DNS_ZONEPREFIX = "zone";

    public static final String DNS_LANPREFIX = "ss";

    public static final String DNS_IPSIMULCAST_DOMAIN_PREFIX = "ipss";

    /**
     * These three start colocated names such as z001s00302i..., whose leading zone, site and LAN
     * digits parseDNSName strips before it tokenizes.
     */
    public static final String ZONE_PREFIX = "z";

    public static final String SITE_PREFIX = "s";

    public static final String SIMULCAST_PREFIX = "i";

    public static final String DNS_RDMPREFIX = "rdm";

    /**
     * Picks the resolveDNS branch; it is public and mutable, and any value other than AUTO or
     * FILE, including the UNDEFINED default, falls back to a DNS query.
     */
    public static int modeOfIPCalculation = IP_CALC_MODE_UNDEFINED;

    public static final int MIN_ZONES = 1;

    public static final int MAX_ZONES = 7;

    public static final int ZONE_SUBNET = 10;

    /**
     * Added to the zone id to form the second octet of 10.x addresses in HPDIPPlan's single-site
     * branch; ZONE_OFFSET_LSS plays the same role in its multi-site branch.
     */
    public static final int ZONE_OFFSET = 100;

    public static final int ZONE_OFFSET_LSS = 150;

    public static final int CONTROLLER_OFFSET = 200;

    public static final int COMPARATOR_OFFSET = 0;

    public static final int STANDBY_COMPARATOR_OFFSET_1 = 57;

    public static final int STANDBY_COMPARATOR_OFFSET_2 = 98;

    public static final int ISR_OFFSET = 0;

    public static final int SUBNET_OFFSET = 0;

    /**
     * Shift counts that HPDIPPlan.computeIP uses to place site minus one and the LAN id in a
     * packed 16-bit value; they are not final, so assigning them elsewhere changes every address
     * computed there.
     */
    public static int prime_site_offset = 10;

    public static int sub_site_offset = 6;

    public static int lss_offset = 0;

    /**
     * Split the packed 16-bit value into the third octet (bits 8 to 15, shifted down afterwards)
     * and the fourth octet.
     */
    public static final int third_IP_byte_mask = 0xff00;

    public static final int fourth_IP_byte_mask = 0xff;
    
    /**
     * Results of parseDNSName, read by resolveDNS right after it returns; being static and shared,
     * they hold only the most recent parse.
     */
    private static int  m_deviceType;

    private static int m_zone = 0;

    private static int m_site = 0;

    private static int m_lan = 0;

    private static int m_device = 0;
    
	
    /**
     * Subsystems other than the three handled give an empty string; the IR plan takes no LAN id.
     */
    public static String getDnsName(SubSystemType subSystemType, int deviceType, int zoneId, int siteId, int lanId, int deviceId) {

        String returnDnsName = "";

        switch (subSystemType) {

            case SIMULCAST :
                returnDnsName = SimulcastIPPlan.getDnsName(deviceType, zoneId, siteId, lanId, deviceId);
                break;

            case IRSITE :
                returnDnsName = IRIPPlan.getDnsName(deviceType, zoneId, siteId, deviceId);
                break;

            case HPDSITE :
                returnDnsName = HPDIPPlan.getDnsName(deviceType, zoneId, siteId, lanId, deviceId);
                break;

            default :

                break;
        }
        return returnDnsName;
    }

    /**
     * The DeviceType is reduced to its numeric id before dispatch; an unhandled subsystem returns
     * an empty enumeration.
     */
    public static Enumeration<String> getAllDnsNames(SubSystemType subSystemType, DeviceType deviceType, int zoneId, int siteId,
            int lanId) {

        Enumeration<String> myEnum;
        Vector<String> myVector = new Vector<String> ();
        myEnum = myVector.elements();
        int deviceTypeId;

        deviceTypeId = deviceType.getDeviceType();
        
        switch (subSystemType) {
            case SIMULCAST :
                myEnum = SimulcastIPPlan.getAllDnsNames(deviceTypeId, zoneId, siteId, lanId);
                break;
                
            case IRSITE :
                myEnum = IRIPPlan.getAllDnsNames(deviceTypeId, zoneId, siteId);
                break;

            case HPDSITE :
                myEnum = HPDIPPlan.getAllDnsNames(deviceTypeId, zoneId, siteId, lanId);
                break;

            default :

                break;
        }
        return myEnum;
    }

    /**
     * Load a DNS Properties file in preparation for DNS resolution.
     */
    public static void loadDnsProperties(String dnsPropertiesFile) {
        // The whole file is read and rewritten into a buffer before it is parsed, so a failure
        // while reading keeps the earlier table; every exception is logged and swallowed.
        try {
            SwdlLogger.warn(FILE, "Load DNS properties file " + dnsPropertiesFile);

            // rewrite cmp alias host names to chan host names
            StringBuffer fileBuffer = new StringBuffer();
            BufferedReader br = new BufferedReader(new FileReader(dnsPropertiesFile));
            String line;
            Pattern p = Pattern.compile(DNS_CMP_ALIAS_PREFIX+"\\d+b{0,1}\\..*");
            
            while ((line = br.readLine()) != null) {
                fileBuffer.append(replaceCmpAlias(p, line, DNS_CMP_ALIAS_PREFIX, DNS_CMPPREFIX)).append("\n");
            }
            br.close();
            
            // A fresh table is built so keys from an earlier load do not survive into this one.
            c_dnsProperties = new Properties();
            c_dnsProperties.load(new StringReader(fileBuffer.toString()));
            
            
        } catch (Exception ex) {
            SwdlLogger.error(
                FILE, 
                "Unable to load DNS properties file. If DNS server not present, "
                    + "the Software Download Manager will not be able to resolve DNS names. "
                    + "DNS properties file is " + dnsPropertiesFile + " Exception is " + ex
                    );
        }
    }
    
    /**
     * Only lines matching the full pattern are rewritten, and replaceFirst swaps just the first
     * cmp, so any later occurrence on the line stays as it is.
     */
    private static String replaceCmpAlias(Pattern p, String s, String cmpAlias, String cmp)
    {
        Matcher m = p.matcher(s);
        String ret = s;
        
        if (m.matches()) {
            m.usePattern(Pattern.compile(cmpAlias));
            ret = m.replaceFirst(cmp);
        }
        
        return ret;
    }

    public static Properties getDnsProperties() {
        return c_dnsProperties;
    }

    /**
     * Device type ids 0, 1, 2 and 10 go to the simulcast plan, 3 and 4 to IR, and 5 and 6 to HPD,
     * the same ids that parseDNSName assigns; any other value, including -1 from an unrecognised
     * name, is logged and yields null.
     */
    protected static String computeIP(int deviceType, int zoneId, int siteId, int lanId, int deviceId) {
        String calculatedAddress = null;
        switch (deviceType) {

            case 0 :
            case 1 :
            case 2 :
            case 10 :
                calculatedAddress = SimulcastIPPlan.computeIP(deviceType, zoneId, siteId, lanId, deviceId);
                break;

            case 3 :
            case 4 :
                calculatedAddress = IRIPPlan.computeIP(deviceType, zoneId, siteId, lanId, deviceId);
                break;

            case 5 :
            case 6 :
                calculatedAddress = HPDIPPlan.computeIP(deviceType, zoneId, siteId, lanId, deviceId);
                break;

            default :
                SwdlLogger.error(FILE, "Unknown device type: " + deviceType
                                              + " undefined for automatic IP calculation ");
        }
        return calculatedAddress;
    }

    /**
     * Parse the DNS hostname into its component parts.
     * 
     */
    private static void parseDNSName(String hostname) {
        // All five fields are reset first so that nothing from an earlier parse carries into this
        // one.
        m_deviceType = -1;
        m_site = 0;
        m_zone = 0;
        m_lan = 0;
        m_device = 0;
        // Removes a leading z, three digits, s and five digits, which is the zone, site and LAN
        // block of colocated names, so z001s00302idsc01.ipss2.site3.zone1 becomes
        // idsc01.ipss2.site3.zone1.
        String newHostname = hostname.replaceFirst("^z\\d\\d\\ds\\d\\d\\d\\d\\d", "");
        // Each dot-separated token is classified by its prefix in the order below, and a later
        // token of the same kind overwrites an earlier one; idsc01.ipss2.site3.zone1 yields type
        // 5, device 1, LAN 2, site 3 and zone 1.
        StringTokenizer tokenizer = new StringTokenizer(newHostname, ".");
        String section;
        while (tokenizer.hasMoreTokens()) {
            section = tokenizer.nextToken();
            if (section.startsWith(DNS_SITEPREFIX)) {
                // siteid
                m_site = Integer.parseInt(section.substring(DNS_SITEPREFIX.length()));
            } else if (section.startsWith(DNS_NMDPREFIX)) {
                // siteid
                m_site = Integer.parseInt(section.substring(DNS_NMDPREFIX.length()));
            } else if (section.startsWith(DNS_ZONEPREFIX)) {
                // zoneid
                m_zone = Integer.parseInt(section.substring(DNS_ZONEPREFIX.length()));
            } else if (section.startsWith(DNS_SSCPREFIX)) {
                // devicetype
                m_deviceType = 1;
                // This ssc check comes before the ss LAN check, so ssc5 is read as device 5 of
                // type 1 and not as a LAN id.
                m_device = Integer.parseInt(section.substring(DNS_SSCPREFIX.length()));
            } else if (section.startsWith(DNS_LANPREFIX)) {
                // lanid
                m_lan = Integer.parseInt(section.substring(DNS_LANPREFIX.length()));
            } else if (section.startsWith(DNS_IPSIMULCAST_DOMAIN_PREFIX)) {
                // lanid
                m_lan = Integer.parseInt(section.substring(DNS_IPSIMULCAST_DOMAIN_PREFIX.length()));
            } else if (section.startsWith(DNS_CMP_ALIAS_PREFIX)) {
                // devicetype/id
                m_deviceType = 2;
                // Example: cmp7b gives device 107 and cmp7 gives device 7.
                String str = section.substring(DNS_CMP_ALIAS_PREFIX.length());
                if (str.endsWith("b")) {
                    m_device = 100 + Integer.parseInt(str.substring(0, str.length() - 1));
                } else {
                    m_device = Integer.parseInt(section.substring(DNS_CMP_ALIAS_PREFIX.length()));
                }
            } else if (section.startsWith(DNS_LSSPREFIX)) {
                // devicetype/id
                m_deviceType = 0;
                m_device = Integer.parseInt(section.substring(DNS_LSSPREFIX.length()));
            } else if (section.startsWith(DNS_IPSIMULCAST_LSSPREFIX)) {
                // devicetype/id
                m_deviceType = 0;
                // ichan tokens come from colocated LSS names once the leading block is stripped,
                // and they map to the same type 0 as lss.
                m_device = Integer.parseInt(section.substring(DNS_IPSIMULCAST_LSSPREFIX.length()));
            } else if (section.startsWith(DNS_ISCPREFIX)) {
                // devicetype
                m_deviceType = 3;
                m_device = Integer.parseInt(section.substring(DNS_ISCPREFIX.length()));
            } else if (section.startsWith(DNS_CHANNELPREFIX)) {
                // devicetype
                m_deviceType = 4;
                m_device = Integer.parseInt(section.substring(DNS_CHANNELPREFIX.length()));
            } else if (section.startsWith(DNS_HPDSCPREFIX)) {
                // devicetype
                m_deviceType = 5;
                m_device = Integer.parseInt(section.substring(DNS_HPDSCPREFIX.length()));
            } else if (section.startsWith(DNS_HPDBRPREFIX)) {
                // devicetype
                m_deviceType = 6;
                m_device = Integer.parseInt(section.substring(DNS_HPDBRPREFIX.length()));
            } else if (section.startsWith(DNS_IPSIMULCAST_HPDSCPREFIX)) {
                // devicetype
                m_deviceType = 5;
                m_device = Integer.parseInt(section.substring(DNS_IPSIMULCAST_HPDSCPREFIX.length()));
            } else if (section.startsWith(DNS_IPSIMULCAST_HPDBRPREFIX)) {
                // devicetype
                m_deviceType = 6;
                m_device = Integer.parseInt(section.substring(DNS_IPSIMULCAST_HPDBRPREFIX.length()));
            } else if (section.startsWith(DNS_RDMPREFIX)) {
                // devicetype
                m_deviceType = 10;
                m_device = Integer.parseInt(section.substring(DNS_RDMPREFIX.length()));
            } else {
                // Unknown tokens are only logged, and parsing continues with the next token.
                SwdlLogger.warn(FILE, "parseDNSName: Found unknown section of dns hostname " + newHostname + " -> " + section);
            }
        }
        
        SwdlLogger.warn(FILE, "parseDNSName: DNS hostname " + newHostname + " pasrsed into device type " + m_deviceType + " deviceId " + m_device + " lan " + m_lan + " site " + m_site + " zone " + m_zone);

        // A name with no device token leaves the type at -1, which computeIP rejects with null.
        if (m_deviceType == -1) {
            SwdlLogger.warn(FILE, "parseDNSName: Unknown deviceType found in DNS hostname " + newHostname);
        }

    }

    /**
     * Test DNS lookup to see if the host is valid.
     */
    public static String testDNSServer(String hostname) {

        // Asks the system resolver through InetAddress and returns the dotted address, or null
        // when the name cannot be resolved.
        String ipAddress;
        InetAddress ia;
        try {
            ia = InetAddress.getByName(hostname);
            ipAddress = ia.getHostAddress();
            SwdlLogger.warn(FILE, "testDNSServer: IP Address for host name: " + hostname + " is " + ipAddress);
        } catch (UnknownHostException ex) {
            ipAddress = null;
            SwdlLogger.warn(FILE, "testDNSServer: There is no DNS Server to resolve host: " + hostname);
        }

        return ipAddress;
    }


    /**
     * Resolve the existing host name to an IP Address.
     */
    public static String resolveDNS(String hostname) throws java.net.UnknownHostException {
        // A null name is rejected before any lookup.
        if (hostname == null) {
            SwdlLogger.error(FILE, "resolveDNS: hostName is null");
            throw new UnknownHostException("Unable to resolve null to IP Address");
        }

        String ipAddress = null;
        // check if hostName is already ip address, if yes, return it.
        Pattern p;
        Matcher m;
        String regex = "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$";

        p = Pattern.compile(regex);
        m = p.matcher(hostname);

        if (m.matches()) {
            ipAddress = new String(hostname);

        } else {
        
            switch (IPPlan.modeOfIPCalculation) {
                case IPPlan.IP_CALC_MODE_AUTO :
                    try {
                        // Fills the static m_ fields that the computeIP call below reads; a
                        // non-numeric id in any token raises NumberFormatException, which is
                        // reported as UnknownHostException.
                        parseDNSName(hostname);
                    } catch (NumberFormatException ex) {
                        SwdlLogger.warn(FILE, "resolveDNS: Unable to parse host name: " + hostname + " Exception is " + ex);
                        throw new UnknownHostException("Unable to resolve " + hostname + " to IP Address");
                    }
                    SwdlLogger.warn(FILE, "resolveDNS: Using automatic calculation to resolve: " + hostname
                                                  + " based on ASTRO Standard IP plan");
                    ipAddress = IPPlan.computeIP(m_deviceType, m_zone, m_site, m_lan, m_device);
                    break;
                case IPPlan.IP_CALC_MODE_FILE :
                    SwdlLogger.warn(FILE, "resolveDNS: Using DNS Properties resolution file to resolve host: "
                                                  + hostname);
                    // A missing key yields null, which ends in the exception below.
                    ipAddress = getDnsProperties().getProperty(hostname);
                    break;
                default :
                    SwdlLogger.warn(FILE, "resolveDNS: Using DNS server to resolve host: " + hostname);
                    ipAddress = testDNSServer(hostname);
                    break;
            }
        }

        // A null from any branch, whether a failed check, a missing key or a resolver miss,
        // becomes UnknownHostException.
        if (ipAddress != null) {
            SwdlLogger.warn(FILE, "resolveDNS: Resolve " + hostname + " to IP: " + ipAddress);
            return ipAddress;
        } else {
            SwdlLogger.warn(FILE, "resolveDNS: No IP Plan was selected or No DNS server to resolve: " + hostname);
            throw new UnknownHostException("Unable to resolve " + hostname + " to IP Address");
        }
    }

}
