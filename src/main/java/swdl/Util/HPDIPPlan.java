/*
 * Builds DNS host names and IPv4 addresses for HPD devices from zone, site, LAN and device ids.
 * IPPlan routes the HPD subsystem and device types 5 and 6 here: getDnsName and getAllDnsNames
 * return names, and computeIP returns addresses when IPPlan resolves in automatic mode. A LAN id
 * of 0 or -1 selects the single-site forms and a positive LAN id the multi-site forms. For
 * positive LAN ids, the shared colocated flag switches both the names and the addresses to the
 * colocated IP simulcast format, so it must be set before either is computed.
 */
package swdl.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

import swdl.SystemComponents.DeviceType;

public class HPDIPPlan {

    /**
     * Added to a site controller id in computeIP's LAN 0/-1 branch, so ids 1 and 2 become last
     * octets 91 and 92.
     */
    public static final int HPD_PRIMESITE_SC_OFFSET = 90;

    /**
     * Bridge counterpart of the value above: bridge ids 1 to 5 become last octets 93 to 97.
     */
    public static final int HPD_PRIMESITE_BR_OFFSET = 92;

    /**
     * Added to a controller id when the LAN id is positive, before the id is packed into the low
     * bits of the address; controller 1 becomes 34.
     */
    public static final int HPD_SUBESITE_SC_OFFSET = 33;

    /**
     * Bridge counterpart for positive LAN ids; bridge 1 becomes 56.
     */
    public static final int HPD_SUBESITE_BR_OFFSET = 55;

    /**
     * Upper site bound when the LAN id is positive; HPD_MAX_IR_SITES applies instead when the LAN
     * id is 0 or -1.
     */
    public static final int HPD_MAX_MS_SITES = 64;

    public static final int HPD_MAX_IR_SITES = 150;

    public static final int HPD_MIN_SITES = 1;

    /**
     * computeIP accepts LAN ids from -1 through this value inclusive.
     */
    public static final int HPD_MAX_LANID = 32;

    public static final int HPD_MIN_LANID = 0;

    public static final int HPD_MIN_SC_DEVICEID = 1;

    public static final int HPD_MAX_SC_DEVICEID = 2;

    public static final int HPD_MIN_BR_DEVICEID = 1;

    public static final int HPD_MAX_BR_DEVICEID = 5;

    /**
     * Inclusive first and last device ids that getAllDnsNames walks for controllers; the bridge
     * range below walks 1 to 5.
     */
    public static final int[] HPDSC_ID_DNS_RANGE = new int[] {HPD_MIN_SC_DEVICEID, HPD_MAX_SC_DEVICEID};

    public static final int[] HPDBR_ID_DNS_RANGE = new int[] {HPD_MIN_BR_DEVICEID, HPD_MAX_BR_DEVICEID};

    /**
     * Log tag, taken once from the name of the thread that loads the class.
     */
    private static final String FILE =  Thread.currentThread().getName() + " HPDIPPlan.java";

    /**
     * Chooses the colocated format for positive LAN ids in both the DNS names and computeIP; one
     * value is shared by every caller in the process.
     */
    private static boolean colocatedFlag = false;

    public synchronized static void setColocatedFlag(boolean isColocated) {
    	SwdlLogger.warn(FILE, "setColocatedFlag (" + isColocated + ")");
    	colocatedFlag = isColocated;
    }


    private static boolean isColocated() {
        return colocatedFlag;
    }

    /**
     * Any device type other than HPDSC or HPDBR gets an empty string.
     */
    public static String getDnsName(int deviceType, int zoneId, int siteId, int lanId, int deviceId) {
        String dnsName = "";

        // 5 = HPD site controller, 6 = HPD bridge
        if (deviceType == DeviceType.HPDSC) {
            dnsName = getSCDnsName(zoneId, siteId, lanId, deviceId);

        } else if (deviceType == DeviceType.HPDBR) {
            dnsName = getBRDnsName(zoneId, siteId, lanId, deviceId);
        }
        return dnsName;
    }


    /**
     * Builds one name per device id in the type's inclusive range, in ascending order, so a
     * controller yields two names and a bridge yields five.
     */
    public static Enumeration<String> getAllDnsNames(int deviceType, int zoneId, int siteId, int lanId) {
        Enumeration<String> myEnum;
        Vector<String> vector = new Vector<String> ();
        myEnum = vector.elements();

        int[] scRange = new int[] {};

        if (deviceType == DeviceType.HPDSC) {
            scRange = HPDSC_ID_DNS_RANGE;

        } else if (deviceType == DeviceType.HPDBR) {
            scRange = HPDBR_ID_DNS_RANGE;
        }

        for (int deviceId = scRange[0]; deviceId <= scRange[1]; deviceId++) {
            vector.addElement(getDnsName(deviceType, zoneId, siteId, lanId, deviceId));
        }

        return vector.elements();
    }

    /**
     * Example with zone 1, site 3, device 1: LAN 0 or -1 gives dsc1.site3.zone1, LAN 2 gives
     * dsc1.ss2.site3.zone1, and LAN 2 when colocated gives z001s00302idsc01.ipss2.site3.zone1.
     */
    private static String getSCDnsName(int zoneId, int siteId, int lanId, int deviceId) {

        String dnsName;
        if (lanId == -1 || lanId == 0) {
            dnsName = new String(IPPlan.DNS_HPDSCPREFIX + deviceId + "." + IPPlan.DNS_SITEPREFIX + siteId + "."
                                 + IPPlan.DNS_ZONEPREFIX + zoneId);
        } else {
            if (isColocated()) {
                // colocated IP simulcast
                NumberFormat lanFormat = new DecimalFormat("00");
                NumberFormat siteFormat = new DecimalFormat("000");

                // The zone is also padded to three digits, so zone 1 becomes 001. The leading
                // z###s##### block matches what IPPlan.parseDNSName strips, and i followed by dsc
                // forms the idsc token that it maps to type 5.
                dnsName = new String(IPPlan.ZONE_PREFIX + siteFormat.format(zoneId) + IPPlan.SITE_PREFIX + siteFormat.format(siteId)
                                     + lanFormat.format(lanId) + IPPlan.SIMULCAST_PREFIX + IPPlan.DNS_HPDSCPREFIX
                                     + lanFormat.format(deviceId) + '.' + IPPlan.DNS_IPSIMULCAST_DOMAIN_PREFIX + lanId
                                     + '.' + IPPlan.DNS_SITEPREFIX + siteId + '.' + IPPlan.DNS_ZONEPREFIX + zoneId);
            } else {
                // Simulcast

                dnsName = new String(IPPlan.DNS_HPDSCPREFIX + deviceId + "." + IPPlan.DNS_LANPREFIX + lanId + "."
                                     + IPPlan.DNS_SITEPREFIX + siteId + "." + IPPlan.DNS_ZONEPREFIX + zoneId);
            }
        }

        SwdlLogger.warn(FILE, "getSCDnsName: HPD Site Controller DNS Name " + dnsName);

        return dnsName;
    }

    /**
     * Same three forms as the controller name but with the hpdchan prefix; bridge 2 on LAN 2 at
     * zone 1, site 3, colocated, gives z001s00302ihpdchan02.ipss2.site3.zone1.
     */
    private static String getBRDnsName(int zoneId, int siteId, int lanId, int deviceId) {

        String dnsName;
        if (lanId == -1 || lanId == 0) {
            dnsName = new String(IPPlan.DNS_HPDBRPREFIX + deviceId + "." + IPPlan.DNS_SITEPREFIX + siteId + "."
                                 + IPPlan.DNS_ZONEPREFIX + zoneId);
        } else {
            if (isColocated()) {
                // colocated IP simulcast
                NumberFormat lanFormat = new DecimalFormat("00");
                NumberFormat siteFormat = new DecimalFormat("000");

                dnsName = new String(IPPlan.ZONE_PREFIX + siteFormat.format(zoneId) + IPPlan.SITE_PREFIX + siteFormat.format(siteId)
                                     + lanFormat.format(lanId) + IPPlan.SIMULCAST_PREFIX + IPPlan.DNS_HPDBRPREFIX
                                     + lanFormat.format(deviceId) + '.' + IPPlan.DNS_IPSIMULCAST_DOMAIN_PREFIX + lanId
                                     + '.' + IPPlan.DNS_SITEPREFIX + siteId + '.' + IPPlan.DNS_ZONEPREFIX + zoneId);
            } else {
                // Simulcast

                dnsName = new String(IPPlan.DNS_HPDBRPREFIX + deviceId + "." + IPPlan.DNS_LANPREFIX + lanId + "."
                                     + IPPlan.DNS_SITEPREFIX + siteId + "." + IPPlan.DNS_ZONEPREFIX + zoneId);
            }
        }

        SwdlLogger.warn(FILE, "getSCDnsName: HPD BR DNS Name " + dnsName);

        return dnsName;
    }

    /**
     * Checks zone, LAN and site, and for LAN 0 or -1 also the device id, returning null with a
     * warning at the first bad value; IPPlan.resolveDNS turns that null into UnknownHostException.
     */
    protected static String computeIP(int deviceType, int zoneId, int siteId, int lanId, int deviceId) {
        String returnIp = "";

        if (zoneId > IPPlan.MAX_ZONES || zoneId < IPPlan.MIN_ZONES) {
            SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Zone Id = " + zoneId);
            return null;
        }

        // -1 and 0 both take the single-site path; 1 through HPD_MAX_LANID take the multi-site
        // path.
        if (lanId < -1 || lanId > HPD_MAX_LANID) {
            SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Lan Id = " + lanId);
            return null;
        }

        if (lanId > 0) {
            if (siteId > HPD_MAX_MS_SITES || siteId < HPD_MIN_SITES) {
                SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Site Id = " + siteId);
                return null;
            }
        } else {
            if (siteId > HPD_MAX_IR_SITES || siteId < HPD_MIN_SITES) {
                SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Site Id = " + siteId);
                return null;
            }
        }

        if (lanId == -1 || lanId == 0) {
            // IR
            if (deviceType == DeviceType.HPDSC) {
            	if (deviceId >= HPD_MIN_SC_DEVICEID && deviceId <= HPD_MAX_SC_DEVICEID) {
            		deviceId += HPD_PRIMESITE_SC_OFFSET;
            	} else {
            		SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Device Id = " + deviceId);
                    return null;
            	}
            } else {
            	// Every type other than HPDSC reaches this branch and is checked against the
            	// bridge id range.
            	if (deviceId >= HPD_MIN_BR_DEVICEID && deviceId <= HPD_MAX_BR_DEVICEID) {
            		deviceId += HPD_PRIMESITE_BR_OFFSET;
            	} else {
            		SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Device Id = " + deviceId);
                    return null;
            	}
            }

            returnIp = new String("10." + (IPPlan.ZONE_OFFSET + zoneId) + "." + siteId + "." + deviceId);
        } else {
            // MS
        	if (deviceType == DeviceType.HPDSC) {
                // The offset is added before either packing below, so getLSSIP receives 34 for
                // controller 1.
                deviceId += HPD_SUBESITE_SC_OFFSET;
            } else {
                deviceId += HPD_SUBESITE_BR_OFFSET;
            }


            // Colocated addresses come from IPSimulcastIPPlan.getLSSIP and do not use the 10.x
            // prefix built below.
            if (isColocated()) {
                returnIp = IPSimulcastIPPlan.getLSSIP(zoneId, siteId, lanId, deviceId);
            } else {
                int tempThirdIPByte = 0;
                int tempFourthIPByte = 0;
                // Site minus one is shifted by IPPlan.prime_site_offset (10) and the LAN id by
                // sub_site_offset (6); both are non-final statics of IPPlan, so assigning them
                // changes every address computed here.
                int firstBitsMask = (siteId - 1) << IPPlan.prime_site_offset;
                int secondBitsMask = lanId << IPPlan.sub_site_offset;

                // Example: site 2, LAN 3, controller 1 gives (1<<10)|(3<<6)|34 = 1250. The third
                // octet is then 1250>>>8 = 4 and the fourth is 1250&0xff = 226, so zone 1 yields
                // 10.151.4.226.
                tempThirdIPByte = (firstBitsMask | secondBitsMask | deviceId);
                tempThirdIPByte = (IPPlan.third_IP_byte_mask & tempThirdIPByte) >>> 8;
                tempFourthIPByte = (firstBitsMask | secondBitsMask | deviceId);
                tempFourthIPByte = IPPlan.fourth_IP_byte_mask & tempFourthIPByte;
                returnIp = new String("10." + (IPPlan.ZONE_OFFSET_LSS + zoneId) + "." + tempThirdIPByte + "."
                                      + tempFourthIPByte);
            }
        }
        SwdlLogger.warn(FILE, "computeIP: the returnIp is " + returnIp);

        return returnIp;
    }
}
