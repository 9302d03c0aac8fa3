/*
 * Packs zone, site, LAN and device ids bit by bit into colocated IP simulcast addresses, and
 * builds the matching host names. HPDIPPlan.computeIP calls getLSSIP for colocated multi-site
 * devices. The name builders write a z###s#####-prefixed form that IPPlan.parseDNSName strips and
 * reads back.
 */
package swdl.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class IPSimulcastIPPlan {

    
    private static final String FILE = Thread.currentThread().getName() + " IPSimulcastIPPlan";

    // LSS zone offset
    private static final int LSS_ZONE_OFFSET = 0xB8; // 10111000

    // LSS zone mask
    private static final int LSS_ZONE_MASK_1 = 0x60; // 01100000
    private static final int LSS_ZONE_MASK_2 = 0x1F; // 00011111

    // LSS site offset
    private static final int LSS_SITE_OFFSET = -1;

    // LSS site mask
    private static final int LSS_SITE_MASK_1 = 0x38; // 00111000
    private static final int LSS_SITE_MASK_2 = 0x07; // 00000111

    // LSS Simulcast subsite offset
    private static final int LSS_SIMULCAST_SUBSITE_OFFSET = -1;

    // LSS Simulcast subsite mask
    private static final int LSS_SIMULCAST_SUBSITE_MASK_1 = 0x3E; // 00111110
    private static final int LSS_SIMULCAST_SUBSITE_MASK_2 = 0x01; // 00000001

    private static final int RDM_SITE_OFFSET = 63; // 00111111
    private static final int RDM_SITE_MASK = 0x01; // 00000001

	/**
	 * Packs zone, site, lan and device ids into an LSS IP address.
	 */
	public static String getLSSIP( int zoneId, int siteId, int lanId, int deviceId ) {
		
		SwdlLogger.warn(FILE + ".computeLSSIP", "deviceId:" + deviceId + "\nzoneId:" + zoneId + "\nsiteId:" + siteId + "\nlanId:" + lanId);
		
		StringBuffer buf = new StringBuffer(16);
        // Zone bits 5 and 6 fill the low two bits of octet one on top of 0xB8, zone bits 0 to 4
        // the top of octet two, site-1 bits 3 to 5 its bottom, site-1 bits 0 to 2 the top of octet
        // three, lan-1 bits 1 to 5 its bottom, and lan-1 bit 0 the top bit of octet four, with the
        // device id ORed in unmasked; zone 1, site 3, LAN 2, device 34 gives 184.8.64.162.
        buf.append((LSS_ZONE_OFFSET | (LSS_ZONE_MASK_1 & zoneId) >> 5)).append('.').
            append(((LSS_ZONE_MASK_2 & zoneId) << 3 | (LSS_SITE_MASK_1 & (siteId-1)) >> 3)).append('.').
            append(((LSS_SITE_MASK_2 & (siteId-1)) << 5 | (LSS_SIMULCAST_SUBSITE_MASK_1 & (lanId-1)) >> 1)).append('.').
            append(((LSS_SIMULCAST_SUBSITE_MASK_2 & (lanId-1)) << 7 | deviceId));
        
        SwdlLogger.warn(FILE + ".getLSSIP", "return:"+ buf.toString());
        return buf.toString();
	}

	/**
	 * Packs zone, site and lan ids into an RDM IP address.
	 */
	public static String getRDMIP( int zoneId, int siteId, int lanId, int deviceId ) {
		
		SwdlLogger.warn(FILE + ".computeRDMIP", "deviceId:" + deviceId + "\nzoneId:" + zoneId + "\nsiteId:" + siteId + "\nlanId:" + lanId);
		
		StringBuffer buf = new StringBuffer(16);
        // Same packing as getLSSIP, except that the low bits of the last octet are (deviceId & 1)
        // XOR 63, because & binds tighter than ^ and ^ tighter than |; device 1 gives 62 and
        // device 2 gives 63, so zone 1, site 3, LAN 2, device 1 gives 184.8.64.190.
        buf.append((LSS_ZONE_OFFSET | (LSS_ZONE_MASK_1 & zoneId) >> 5)).append('.').
            append(((LSS_ZONE_MASK_2 & zoneId) << 3 | (LSS_SITE_MASK_1 & (siteId-1)) >> 3)).append('.').
            append(((LSS_SITE_MASK_2 & (siteId-1)) << 5 | (LSS_SIMULCAST_SUBSITE_MASK_1 & (lanId-1)) >> 1)).append('.').
            append(((LSS_SIMULCAST_SUBSITE_MASK_2 & (lanId-1)) << 7 | (deviceId & RDM_SITE_MASK) ^ RDM_SITE_OFFSET));
        
        SwdlLogger.warn(FILE + ".getRDMIP", "return:"+ buf.toString());
        return buf.toString();
	}

	public static String getLSSDnsName( int zoneId, int siteId, int lanId,
			int deviceId ) {
		StringBuffer buf = new StringBuffer(64);
		
		// Zone and site get three digits, LAN and device two; zone 1, site 3, LAN 2, device 1
		// gives z001s00302ichan01.ipss2.site3.zone1, which parseDNSName reads back as type 0.
		NumberFormat lanFormat = new DecimalFormat("00");
		NumberFormat siteFormat = new DecimalFormat("000");
		buf.append(IPPlan.ZONE_PREFIX).append(siteFormat.format(zoneId)).
			append(IPPlan.SITE_PREFIX).append(siteFormat.format(siteId)).
			append(lanFormat.format(lanId)).append(IPPlan.SIMULCAST_PREFIX).
			append(IPPlan.DNS_CHANNELPREFIX).append(lanFormat.format(deviceId)).
			append('.').append(IPPlan.DNS_IPSIMULCAST_DOMAIN_PREFIX).append(lanId).append('.').
			append(IPPlan.DNS_SITEPREFIX).append(siteId).append('.').
			append(IPPlan.DNS_ZONEPREFIX).append(zoneId);
		
		SwdlLogger.warn(FILE + ".getLSSDns", "return:" + buf.toString());
		
		return buf.toString();
	}

	public static String getRDMDnsName( int zoneId, int siteId, int lanId,
			int deviceId ) {
		StringBuffer buf = new StringBuffer(64);
		
		// Unlike the LSS name there is no i and the device id is not padded, so the same ids give
		// z001s00302rdm1.ipss2.site3.zone1, which parseDNSName reads back as type 10.
		NumberFormat lanFormat = new DecimalFormat("00");
		NumberFormat siteFormat = new DecimalFormat("000");
		buf.append(IPPlan.ZONE_PREFIX).append(siteFormat.format(zoneId)).
			append(IPPlan.SITE_PREFIX).append(siteFormat.format(siteId)).
			append(lanFormat.format(lanId)).
			append(IPPlan.DNS_RDMPREFIX).append(deviceId).
			append('.').append(IPPlan.DNS_IPSIMULCAST_DOMAIN_PREFIX).append(lanId).append('.').
			append(IPPlan.DNS_SITEPREFIX).append(siteId).append('.').
			append(IPPlan.DNS_ZONEPREFIX).append(zoneId);
		
		SwdlLogger.warn(FILE + ".getRDMDnsName", "return:" + buf.toString());
		
		return buf.toString();
	}
	

}
