package swdl.Util;

import java.util.Enumeration;
import java.util.Vector;

import swdl.SystemComponents.DeviceType;

/*
 * This class encapsulates the knowledge about Simulcast IP addressing
 * calculation and naming.
 *
 * Device types: 0 = linear station, 1 = site controller,
 * 2 = comparator, 10 = reference distribution module.
 */

public class SimulcastIPPlan {
    /**
     * computeIP accepts site ids 1..64 and LAN ids 0..32. Device ids are range-checked per type
     * there.
     */
    public final static int MS_MAX_SITES = 64;
    public final static int MS_MIN_SITES = 1;
    private final static int MS_MIN_LANID = 0;
    public final static int MS_MAX_LANID=32;

    private final static int MS_MIN_SC_DEVICEID = 1;
    public final static int MS_MAX_SC_DEVICEID = 3;

    private final static int MS_MIN_CM_DEVICEID = 1;
    private final static int MS_MAX_CM_DEVICEID = 30;

    // MIN and MAX Base Radio device id's for IP Simulcast systems.
    private final static int MS_MIN_BR_DEVICEID = 1;
    private final static int MS_MAX_BR_DEVICEID = 30;

    private final static int MS_MIN_RDM_DEVICEID = 1;
    private final static int MS_MAX_RDM_DEVICEID = 2;

    /**
     * Inclusive DNS id ranges. getAllDnsNames uses element 0 as the first id and element 1 as the
     * last.
     */
    private static final int[] SSC_ID_DNS_RANGE = { 1, 2 };

    private static final int[] CMP_ID_DNS_RANGE = { 1, 30 };

    private static final int[] LSS_ID_DNS_RANGE = { 1, 30 };

    public static final int[] RDM_ID_DNS_RANGE = { 1, 2 };

    public static final String STANDBY_COMPARATOR_SUFFIX = "b";

    /**
     * Includes the name of the thread that loaded the class, and stays fixed from then on.
     */
    private final static String FILE = Thread.currentThread().getName() + " SimulcastIPPlan.java";

    /**
     * When set, linear-station naming and addressing come from IPSimulcastIPPlan instead of the
     * local formulas.
     */
    private static boolean ipSimulcastFlag = false;

    /**
     * This method sets the boolean flag to indicate if the installation is
     * Simulcast over IP.
     *
     * @param newFlag
     *            This parameter can be set to either true or false.
     */
    public static synchronized void setIPSimulcastFlag(boolean newFlag){
        SwdlLogger.warn(FILE, "setIPSimulcastFlag ("+newFlag+")");
        ipSimulcastFlag = newFlag;
    }

    /**
     * This method is used to to indicate if the Simulcast System is ATR or IP.
     *
     * @return true if the IP Simulcast flag is set.
     */
    public static boolean isIPSimulcast(){
        return ipSimulcastFlag;
    }

    /**
     * This method is used to get the Dns Name to a device
     *
     *
     * @param deviceType
     *            integer designating device type
     * @param zone
     *            <code>int</code> Zone identification number
     * @param site
     *            <code>int</code> Prime Site identification number
     * @param lanId
     *            <code>int</code> Simulcast - Lan identification number
     * @param deviceId
     *            <code>int</code> Simulcast - Device identification number
     */
    public static String getDnsName(int deviceType, int zone, int site,
            int lanId,
            int deviceId) {

        // Device types not listed below yield an empty string.
        String dnsName = "";

        if (deviceType == DeviceType.SITECONTROLLER) {
            dnsName = getSCDnsName(zone, site, deviceId);
        } else if (deviceType == DeviceType.COMPARATOR) {
            dnsName = getCMDnsName(zone, site, deviceId);
        } else if (deviceType == DeviceType.LSS) {
            dnsName = getLSSDnsName(zone, site, lanId, deviceId);
        } else if (deviceType == DeviceType.RDM) {
            dnsName = getRDMDnsName(zone, site, lanId, deviceId);
        }

        return dnsName;
    }

    /**
     * This method is used to get zone, prime site, and subsite name
     *
     *
     * @param deviceType
     *            integer designating device type
     * @param zone
     *            <code>int</code> Zone identification number
     * @param site
     *            <code>int</code> Prime Site identification number
     * @param lanId
     *            <code>int</code> Simulcast - Lan identification number
     * @return Enumeration for list of DNS names
     */
    public static Enumeration<String> getAllDnsNames(int deviceType, int zone, int site, int lanId) {
        Vector<String> dnsName = new Vector<String>();
        Enumeration<String> flavorEnumeration = dnsName.elements();

        int[] range = new int[0];

        if (deviceType == DeviceType.SITECONTROLLER) {
            range = SSC_ID_DNS_RANGE;
        } else if (deviceType == DeviceType.COMPARATOR) {
            range = CMP_ID_DNS_RANGE;
        } else if (deviceType == DeviceType.LSS) {
            range = LSS_ID_DNS_RANGE;
        } else if (deviceType == DeviceType.RDM) {
            range = RDM_ID_DNS_RANGE;
        }

        dnsName = new Vector<String>();

        // Both bounds are inclusive, so comparators give 30 names, ids 1 to 30.
        for (int i = range[0]; i <= range[1]; i++) {
            dnsName.addElement(getDnsName(deviceType, zone, site, lanId, i));
        }

        return dnsName.elements();
    }

    /**
     *
     * @param zone
     *            <code>int</code> Zone ID number
     * @param site
     *            <code>int</code> Site ID number
     * @param deviceId
     *            <code>int</code> Site Controller ID number
     */
    private static String getSCDnsName(int zone, int site, int deviceId) {
        String dnsName = new String("ssc" + deviceId +
                "." + "site" + site + "." +
                "zone" + zone);

        SwdlLogger.warn(FILE, "Site Controller DNS Name " + dnsName);

        return dnsName;
    }

    /**
     *
     * @param zone
     *            <code>int</code> Zone ID number
     * @param site
     *            <code>int</code> Site ID number
     * @param deviceId
     *            <code>int</code> Comparator ID number
     */
    private static String getCMDnsName(int zone, int site, int deviceId) {
        //
        // Device ids above 100 denote standby comparators: the name gets
        // the id minus 100 followed by "b", e.g. cmp1, cmp1b, cmp2, cmp2b ...
        //
        String suffix = null;

        // Mode 1 names comparators "cmp"; any other mode uses "chan".
        if(IPPlan.modeOfIPCalculation == 1)
            suffix = "cmp";
        else
            suffix = "chan";


        // Ids above 100 are standby units: 101 becomes "1b", so zone 3, site 2, id 101 in mode 1
        // gives cmp1b.site2.zone3.
        Object deviceIdString = deviceId > 100 ? (deviceId - 100) + "b" : Integer.valueOf(deviceId);

        String dnsName = new String(suffix + deviceIdString +
                "." + "site" + site +
                "." + "zone" + zone);

        SwdlLogger.warn(FILE, "Comparator DNS Name " + dnsName);
        return dnsName;
    }

    /**
     *
     * @param zone
     *            <code>int</code> Zone ID number
     * @param site
     *            <code>int</code> Site ID nmber
     * @param subSite
     *            <code>int</code> Sub Site ID number
     * @param deviceId
     *            <code>int</code> Linear Station Set ID number
     */
    private static String getLSSDnsName(int zone, int site, int subSite, int deviceId) {
        // non IP Simulcast names have the form lssX.ssY.siteZ.zoneK
        String dnsName = null;

        if (isIPSimulcast()) {
            dnsName = IPSimulcastIPPlan.getLSSDnsName(zone, site, subSite, deviceId);
        } else {
            // For example, device 4, sub site 2, site 5, zone 1 gives lss4.ss2.site5.zone1.
            dnsName = new String("lss" + deviceId +
                                 "." + "ss" + subSite +
                                 "." + "site" + site +
                                 "." + "zone" + zone);
        }

        SwdlLogger.warn(FILE, "Linear Station DNS Name " + dnsName);

        return dnsName;
    }

    /**
     * This method returns the DNS name of a Reference Distribution Module.
     *
     * @param zone the zone number
     * @param site the site number
     * @param subSite the subSite number
     * @param deviceId the device Id
     * @return String the DNS name
     */
    private static String getRDMDnsName(int zone, int site, int subSite, int deviceId) {
        String dnsName = null;
        // Always delegates, whatever the IP Simulcast flag says.
        dnsName = IPSimulcastIPPlan.getRDMDnsName(zone, site, subSite, deviceId);
        SwdlLogger.warn(FILE, "Reference Distribution Module DNS Name: " + dnsName);
        return dnsName;
    }

    /**
     * This method actually resolves names into IP addresses.
     *
     * @param deviceType type to compute the IP for.
     * @param zone the zone number
     * @param site the site number
     * @param lanId the lan number
     * @param deviceId the device Id
     * @return String the IP address or null if one of the parameters is invalid.
     */
    protected static String computeIP(int deviceType, int zone, int site, int lanId, int deviceId) {

        // check a range of parameters before continuing
        if((zone > 7) || (zone < 1)){
            // Zone must lie in 1..7. Every null returned by this method is logged first.
            SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Zone Id = " + zone);
            return null;
        }

        if(( lanId < MS_MIN_LANID ) || ( lanId > MS_MAX_LANID )){
            SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Lan Id = " + lanId);
            return null;
        }

        if((site > MS_MAX_SITES) || (site < MS_MIN_SITES)){
            SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Site Id = " + site);
            return null;
        }

        // create return value
        String returnIp = null;

        switch( deviceType ){

        case DeviceType.LSS: // linear station
            // Linear stations share the comparator id limits, 1..30.
            if(( deviceId < MS_MIN_CM_DEVICEID )|| ( deviceId > MS_MAX_CM_DEVICEID ) ){
                SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Device Id = " + deviceId);
                return null;
            }
            if (isIPSimulcast()){
                returnIp = IPSimulcastIPPlan.getLSSIP(zone, site, lanId, deviceId);
            } else {
                int  site4Ip, subSite4Ip;

                // site, lan and device id are packed into the last two octets
                int encodedSiteSubsite = ((( ( site - 1) << IPPlan.prime_site_offset) | (lanId << IPPlan.sub_site_offset) | deviceId) & 0xFF00 ) >>> 8;
                // The packed value is split into two octets: bits 8..15 give the third octet and
                // bits 0..7 the fourth. Higher bits are dropped.
                subSite4Ip = encodedSiteSubsite;

                int deviceId4Ip = (((( site - 1) << IPPlan.prime_site_offset) | (lanId << IPPlan.sub_site_offset) | deviceId) & 0x00FF );
                site4Ip = deviceId4Ip;
                // The second octet is 150 + zone, so zones 1..7 map to 151..157.
                returnIp = new String("10." + ( 150 + zone ) + "." + subSite4Ip + "." + site4Ip);
            }
            break;
        case DeviceType.SITECONTROLLER: // site controller
            if(( deviceId < MS_MIN_SC_DEVICEID )|| ( deviceId > MS_MAX_SC_DEVICEID ) ){
                SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Device Id = " + deviceId);
                return null;
            }
            // Id 3 maps to host 200, and ids 1 and 2 to 201 and 202. For example, zone 2, site 5,
            // id 1 gives 10.102.5.201.
            deviceId = MS_MAX_SC_DEVICEID == deviceId ? 200 : 200 + deviceId;
            returnIp = new String("10." + ( 100 + zone ) + "." + site + "." + deviceId);
            break;
        case DeviceType.COMPARATOR: // comparator
            // Accepts active ids 1..30 and standby ids 101..130.
            if(!(( deviceId >= MS_MIN_CM_DEVICEID && deviceId <= MS_MAX_CM_DEVICEID )
                    || ( deviceId > 100 && deviceId <= 130))){
                SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Device Id = " + deviceId);
                return null;
            }
            if (deviceId >= MS_MIN_CM_DEVICEID && deviceId <= MS_MAX_CM_DEVICEID){
                // Active comparators use their id as the host, e.g. zone 1, site 3, id 7 gives
                // 10.101.3.7.
                returnIp = new String("10." + (  100 + zone ) + "." + site + "." + (  0 + deviceId));
            } else {
                returnIp = getStandbyComparatorIp(zone, site, deviceId);
            }
            break;
        case DeviceType.RDM: // reference distribution module
            if (( deviceId >= MS_MIN_RDM_DEVICEID )&&(deviceId <= MS_MAX_RDM_DEVICEID))
            {
                // RDM ids 1..2 are always addressed by IPSimulcastIPPlan, whatever the IP
                // Simulcast flag says.
                returnIp = IPSimulcastIPPlan.getRDMIP(zone, site, lanId, deviceId);
            } else {
                SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Device Id = " + deviceId);
                return null;
            }
            break;
        // An unknown type is logged as an error and null is returned.
        default:
            SwdlLogger.error(FILE, "Unknown device type: " + deviceType +
                    " undefined for automatic IP calculation ");
        }// end switch
        SwdlLogger.warn(FILE, "computeIP: the returnIp is " + returnIp);
        return returnIp;
    }

    /**
     * This method computes the IP addresses for a standby comparator
     *
     * @param zone the zone value
     * @param site the site value
     * @param deviceId the deviceId
     * @return String ip the IP address of the comparator.
     */
    private static String getStandbyComparatorIp(int zone, int site, int deviceId) {
        String newDeviceId = "";
        String temp = new String("10." + (100 + zone) + "." + site + ".");

        // Ids 101..128 map to hosts 57..84, and ids 129..130 to 98..99. For example, zone 2, site
        // 4, id 105 gives 10.102.4.61.
        if (deviceId < 129) {
            newDeviceId = (57 + (deviceId - 101)) + "";
            newDeviceId = temp + newDeviceId;
        } else {
            newDeviceId = (98 + (deviceId - 101 - 28)) + "";
            newDeviceId = temp + newDeviceId;
        }

        return newDeviceId;
    }
}
