/*
 * Holds a fixed catalogue of SNMP object-identifier fragments and two helpers for dotted OID
 * strings. A static map, filled once when the class loads, turns a symbolic name into an OID
 * suffix. Separate getters return the common prefix and two short branch numbers, and callers
 * reach them through the lazily created shared instance. The two static helpers work on any dotted
 * OID: one checks whether the leading sub-IDs of two OIDs agree, the other cuts an OID down to its
 * first few sub-IDs. Neither helper touches the map or the instance.
 */
package swdl.Util;

import java.util.HashMap;
import java.util.StringTokenizer;

public class OIDStorage {
    
    protected static OIDStorage c_instance = null;
    
    protected OIDStorage(){}
    
    /**
     * Creates the instance on the first call and returns that same object on later calls; the
     * constructor is protected, so code outside the package and subclasses obtains it only here.
     */
    public static OIDStorage instance(){
        if (c_instance==null){
            c_instance = new OIDStorage();
        }
        return c_instance;
    }
    
    public static int MINIMUM_SYSOID_LENGTH = 10;
    
    /**
     * Built once at class load from the name of whichever thread triggers initialization, so it
     * names that thread, not the thread reading it later.
     */
    protected static String FILE = 
	Thread.currentThread().getName() + " " + 
	"OIDStorage.java";
	
    private final String m_strscCommonMIBOID = "23";
    private final String m_strscPLMIBOID = "9";
    /**
     * Common prefix returned by retrieveOIDPrefix; it ends with a dot, while the map's suffixes
     * come both dot-led, like ".2.1.2.1.1", and without a leading dot, like "5" or "8.2.1.3.0".
     */
    private static final String m_strPrefixMIBOID = ".1.3.6.1.4.1.161.3.6.";
    private static final String m_strscSubsiteNameMIBOID = "";
    /**
     * The int constants paired with the suffix strings are not keys of oidDefinitions; lookups
     * through retrieveOIDSuffix go by string name only.
     */
    public final int scSubsiteNameMIBOID = 0;
    private static final String m_strscSiteFaultNumOfEntriesMIBOID = ".2.1.1.0";
    public final int scSiteFaultNumOfEntriesMIBOID = 1;
    private static final String m_strscSiteAliasMIBOID = ".2.1.2.1.1";
    public final int scSiteAliasMIBOID = 2;
    private static final String m_strscSiteStateMIBOID = ".2.1.2.1.2";
    public final int scSiteStateMIBOID = 3;
    private static final String m_strscSiteRequestedStateMIBOID = ".2.1.2.1.3";
    public final int scSiteRequestedStateMIBOID = 4;
    private static final String m_strscSiteCauseMIBOID = ".2.1.2.1.4";
    public final int scSiteCauseMIBOID = 5;
    private static final String m_strscSiteTextMIBOID = ".2.1.2.1.6";
    public final int scSiteTextMIBOID = 6;
    private static final String m_strscSiteAlarmCodeMIBOID = ".2.1.2.1.5";
    public final int scSiteAlarmCodeMIBOID = 7;
    private static final String m_strscSiteInstanceIDMIBOID = ".2.1.2.1.7";
    public final int scSiteInstanceIDMIBOID = 8;
    private static final String m_strscSiteConfigNumOfEntriesMIBOID = ".2.1.3.0";
    public final int scSiteConfigNumOfEntriesMIBOID = 9;
    private static final String m_strscSiteConfigIndexIDMIBOID = ".2.1.4.1.1";
    public final int scSiteConfigIndexIDMIBOID= 10;
    private static final String m_strscSiteCurrCtrlChlMIBOID = ".2.1.4.1.16";
    public final int scSiteCurrCtrlChlMIBOID = 11;
    private static final String m_strscChlFaultNumOfEntriesMIBOID = ".2.2.1.0";
    public final int scChlFaultNumOfEntriesMIBOID = 12;
    private static final String m_strscChlAliasMIBOID = ".2.2.2.1.1";
    public final int scChlAliasMIBOID = 13;
    private static final String m_strscChlStateMIBOID = ".2.2.2.1.2";
    public final int scChlStateMIBOID = 14;
    private static final String m_strscChlRequestedStateMIBOID = "";
    public final int scChlRequestedStateMIBOID = 15;
    private static final String m_strscChlCauseMIBOID = "";
    public final int scChlCauseMIBOID = 16;
    private static final String m_strscChlAlarmCodeMIBOID = "";
    public final int scChlAlarmCodeMIBOID = 17;
    private static final String m_strscChlTextMIBOID = "";
    public final int scChlTextMIBOID = 18;
    private static final String m_strscChlInstanceIdMIBOID = ".2.2.2.1.1000";
    public final int scChlInstanceIdMIBOID = 19;
    private static final String m_strscChlConfigNumOfEntriesMIBOID = ".2.2.3.0";
    private static final String m_strscChlConfigTableMIBOID = ".2.2.4.1";
    private static final String m_strscCommonChlTableMIBOID = ".2.2.2.1";
    private static final String m_strscSiteConfigTableMIBOID = ".2.1.4.1";
    private static final String m_strscBoxConfigTableMIBOID = ".2.4.4.1";
    public final int scChlConfigNumOfEntriesMIBOID = 20;
    private static final String m_strscChlConfigIndexMIBOID = "";
    public final int scChlConfigIndexMIBOID = 21;
    /**
     * Single sub-ID values, unlike the dot-led paths above, stored in the map under their own
     * names such as "scChlControl".
     */
    private static final String m_strscChlControlMIBOID = "5";
    private static final String m_strscChlVoiceMIBOID = "10";
    private static final String m_strscChlServiceModeMIBOID = "36";
    private static final String m_strscSiteMinimumToTrunkMIBOID = "50";
    private static final String m_strscSiteGeoRedundancyMIBOID = "7";
    private static final String m_strscCommonChlStateMIBOID = "2"; 
    private static final String m_strscCommonChlRequestedStateMIBOID = "3";
    private static final String m_strscSubsiteFaultNumOfEntriesMIBOID = ".2.3.1.0";
    public final int scSubsiteFaultNumOfEntriesMIBOID = 23;
    private static final String m_strscSubsiteAliasMIBOID = ".2.3.2.1.1";
    public final int scSubsiteAliasMIBOID = 24;
    private static final String m_strscSubsiteStateMIBOID = ".2.3.2.1.2";
    public final int scSubsiteStateMIBOID = 25;
    private static final String m_strscSubsiteRequestStateMIBOID = "";
    public final int scSubsiteRequestStateMIBOID = 26;
    private static final String m_strscSubsiteCauseMIBOID = "";
    public final int scSubsiteCauseMIBOID = 27;
    private static final String m_strscSubsiteAlarmCodeMIBOID = "";
    public final int scSubsiteAlarmCodeMIBOID = 28;
    private static final String m_strscSubsiteTextMIBOID = "";
    public final int scSubsiteTextMIBOID = 29;
    private static final String m_strscSubsiteInstanceIDMIBOID = ".2.3.2.1.1000";
    public final int scSUbsiteInstanceIDMIBOID = 30;
    private static final String m_strscSubsiteConfigNumOfEntriesMIBOID = "";
    public final int scSubsiteConfigNumOfEntriesMIBOID = 31;
    private static final String m_strscSubsiteAvailabilityNumMIBOID = "";
    public final int scSubsiteAvailabilityNumMIBOID = 32;
    /**
     * These four suffixes begin with a digit and carry no leading dot, unlike the sc* paths.
     */
    private static final String cmConfigNumOfEntries = "8.2.1.3.0";
    private static final String cmChannelNumber = "8.2.1.4.1.1";
    private static final String cmHardwarePlatAct = "8.2.1.4.1.29";
    private static final String cmRedundancy = "8.2.1.4.1.34";
    
    /**
     * Keyed by the exact, case-sensitive names written in the static block, for example
     * "scSitestate" next to "scSubsiteState". A capacity of 64 keeps its 47 entries under the
     * resize threshold of 48 at the default 0.75 load factor, so filling it never triggers a
     * resize.
     */
    private static final HashMap<String, String> oidDefinitions = new HashMap<String, String>(64);
    
    static {
       
       oidDefinitions.put("cmConfigNumOfEntries", cmConfigNumOfEntries);
       oidDefinitions.put("cmChannelNumber", cmChannelNumber);
       oidDefinitions.put("cmHardwarePlatAct", cmHardwarePlatAct);
       oidDefinitions.put("cmRedundancy", cmRedundancy);
       oidDefinitions.put("scSubsiteName", m_strscSubsiteNameMIBOID);
       oidDefinitions.put("scSiteFaultNumOfEntries", m_strscSiteFaultNumOfEntriesMIBOID);
       oidDefinitions.put("scSiteAlias", m_strscSiteAliasMIBOID);
       oidDefinitions.put("scSitestate", m_strscSiteStateMIBOID);
       oidDefinitions.put("scSiteRequestedstate", m_strscSiteRequestedStateMIBOID);
       oidDefinitions.put("scSiteCause", m_strscSiteCauseMIBOID);
       oidDefinitions.put("scSiteText", m_strscSiteTextMIBOID);
       oidDefinitions.put("scSiteAlarmCode", m_strscSiteAlarmCodeMIBOID);
       oidDefinitions.put("scSiteInstanceID", m_strscSiteInstanceIDMIBOID);
       oidDefinitions.put("scSiteConfigNumOfEntries", m_strscSiteConfigNumOfEntriesMIBOID);
       oidDefinitions.put("scSiteConfigIndex", m_strscSiteConfigIndexIDMIBOID);
       oidDefinitions.put("scSiteCurrCtrlChl", m_strscSiteCurrCtrlChlMIBOID);
       oidDefinitions.put("scChlFaultNumOfEntries", m_strscChlFaultNumOfEntriesMIBOID);
       oidDefinitions.put("scChlAlias", m_strscChlAliasMIBOID);
       oidDefinitions.put("scChlState", m_strscChlStateMIBOID);
       oidDefinitions.put("scChlRequestedstate", m_strscChlRequestedStateMIBOID);
       oidDefinitions.put("scChlCause", m_strscChlCauseMIBOID);
       oidDefinitions.put("scChlAlarmCode", m_strscChlAlarmCodeMIBOID);
       oidDefinitions.put("scChlText", m_strscChlTextMIBOID);
       oidDefinitions.put("scChlInstanceId", m_strscChlInstanceIdMIBOID);
       oidDefinitions.put("scChlConfigNumOfEntries", m_strscChlConfigNumOfEntriesMIBOID);
       oidDefinitions.put( "scChlConfigTable", m_strscChlConfigTableMIBOID);
       oidDefinitions.put( "scCommonChlTable", m_strscCommonChlTableMIBOID);
       oidDefinitions.put( "scSiteConfigTable", m_strscSiteConfigTableMIBOID);
       oidDefinitions.put( "scBoxConfigTable", m_strscBoxConfigTableMIBOID);
       oidDefinitions.put("scChlConfigIndex", m_strscChlConfigIndexMIBOID);
       oidDefinitions.put("scChlControl", m_strscChlControlMIBOID);
       oidDefinitions.put("scChlVoice", m_strscChlVoiceMIBOID);
       oidDefinitions.put("scChlServiceMode", m_strscChlServiceModeMIBOID);
       oidDefinitions.put("scSiteMinimumToTrunk", m_strscSiteMinimumToTrunkMIBOID);
       oidDefinitions.put("scSiteGeoRedundancy", m_strscSiteGeoRedundancyMIBOID);
       oidDefinitions.put("scCommonChlState", m_strscCommonChlStateMIBOID);
       oidDefinitions.put("scCommonChlRequestedState", m_strscCommonChlRequestedStateMIBOID);
       oidDefinitions.put("scSubsiteFaultNumOfEntries", m_strscSubsiteFaultNumOfEntriesMIBOID);
       oidDefinitions.put("scSubsiteAlias", m_strscSubsiteAliasMIBOID);
       oidDefinitions.put("scSubsiteState", m_strscSubsiteStateMIBOID);
       oidDefinitions.put("scSubsiteRequeststate", m_strscSubsiteRequestStateMIBOID);
       oidDefinitions.put("scSubsiteCause", m_strscSubsiteCauseMIBOID);
       oidDefinitions.put("scSubsiteAlarmCode", m_strscSubsiteAlarmCodeMIBOID);
       oidDefinitions.put("scSubsiteText", m_strscSubsiteTextMIBOID);
       oidDefinitions.put("scSubsiteInstanceId", m_strscSubsiteInstanceIDMIBOID);
       oidDefinitions.put("scSubsiteConfigNumOfEntries", m_strscSubsiteConfigNumOfEntriesMIBOID);
       oidDefinitions.put("scSubsiteAvailabilityNum", m_strscSubsiteAvailabilityNumMIBOID);
    }
    
    /**
     * Returns the suffix registered under aKey, or null when no entry has that exact name, so
     * callers must handle a missing key.
     */
    public String retrieveOIDSuffix(final String aKey) {
        return oidDefinitions.get(aKey);
    }
    
    public String retrieveOIDPrefix() {
        return m_strPrefixMIBOID;
    }
    
    public String retrievescCommonMIBID() { 
        return m_strscCommonMIBOID;
    }
    
    public String retrievescPLMIBID() {
        return m_strscPLMIBOID;
    }
    
    public static boolean compareOIDs(final String strOID1, final String strOID2) {
        return compareOIDs(strOID1, strOID2, 0);
    }
    
    /**
     * Splits both strings on dots and ignores empty pieces, so ".1.3" and "1.3" yield the same
     * sub-IDs. A positive iNbrMatchingSubIDs compares only that many leading sub-IDs, while zero
     * means all of strOID1's. Null input or a negative count returns false.
     */
    public static boolean compareOIDs(final String strOID1, final String strOID2, final int iNbrMatchingSubIDs) {
        boolean bReturnVal =  false;
        
        int iTmpNbrMatchingSubIDs;
        
        int iCount;
        
        String strToken1;
        String strToken2;
        
        StringTokenizer subIDs1;
        StringTokenizer subIDs2;
            
        if (strOID1!=null && strOID2!=null && iNbrMatchingSubIDs>=0) {
            subIDs1 = new StringTokenizer(strOID1, ".");
            subIDs2 = new StringTokenizer(strOID2, ".");
            
            if (iNbrMatchingSubIDs==0) {
                iTmpNbrMatchingSubIDs = subIDs1.countTokens();
            }
            else {
                iTmpNbrMatchingSubIDs = iNbrMatchingSubIDs;
            }
            
            // Example with a count of 2 on "1.3.6" and "1.3.7": tokens 1 and 3 match, the loop
            // exits normally with iCount at 3, and the check below gives true. A mismatch at the
            // second token would leave iCount at 2.
            for (iCount=1; iCount<=iTmpNbrMatchingSubIDs; iCount++) {
                if (subIDs1.hasMoreTokens() && subIDs2.hasMoreTokens()) {
                    strToken1 = subIDs1.nextToken();
                    strToken2 = subIDs2.nextToken();
                    
                    if (!strToken1.equals(strToken2)) {
                        break;
                    }
                }
                else {
                    break;
                }
            }
            
            // all requested sub-IDs matched only if the loop ran to completion
            if (iCount==iTmpNbrMatchingSubIDs+1) {
                bReturnVal = true;
            }
        }
        
        return bReturnVal;
    }
    
    /**
     * Keeps the first iNbrSubOIDs sub-IDs of strOID and drops the rest; a count that is zero,
     * negative, or not smaller than the number of sub-IDs returns strOID unchanged.
     */
    public static String trimOID(final String strOID, final int iNbrSubOIDs) {
        String strReturnVal = strOID;
        
        StringTokenizer subIDs = new StringTokenizer(strOID, ".");
        
        // The upper bound guarantees that enough dots remain at index 1 or later for the loop
        // below, so indexOf never returns -1 here.
        if (iNbrSubOIDs>0 && iNbrSubOIDs <subIDs.countTokens()) {
            String strTrimmedOID = strOID;
            
            int iPos = 0;
            for (int iCount=0; iCount<iNbrSubOIDs; iCount++) {
                iPos = strOID.indexOf(".", iPos+1);
            }
            
            strTrimmedOID = strOID.substring(0, iPos);
            
            strReturnVal = strTrimmedOID;
        }
        
        return strReturnVal;
    }
}
