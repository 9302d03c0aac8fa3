/*
 * Keeps a fixed registry of device-type descriptors keyed by small integer codes. Each descriptor
 * holds proxy relationships, an OID, display names, an FTP login, an SLK-support flag and a
 * component directory. Static initializers fill two arrays indexed by type code and then put one
 * shared instance per code into a Hashtable, reading most SLK flags from ApplParams when the class
 * loads. Callers get instances by code through instance(), or by scanning the table by short name,
 * display name or OID, and classify them by switching on the code. Instances are shared and
 * mutable, so any setter call is seen by every holder of that type.
 */
package swdl.SystemComponents;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import swdl.Util.ApplParams;
import swdl.Util.OIDStorage;
import swdl.Util.SwdlLogger;

/**
 * DeviceType provides an encapsulation for the device type
 * specific attributes.
 */
public class DeviceType
{
	/**
	 * These names are what getInstanceByDisplayName and isSLKSupported match against, with exact,
	 * case-sensitive equals, so a caller's string must match one of them character for character.
	 */
	public static final String SITECONTROLLER_DISPLAY_NAME      = "Multisite Controller";
	public static final String COMPARATOR_DISPLAY_NAME          = "Comparator";
	public static final String LSS_DISPLAY_NAME                 = "Multisite Base Radio";
	public static final String ISC_DISPLAY_NAME                 = "Repeater Site Controller";
	public static final String ISR_DISPLAY_NAME                 = "Site Repeater";
	public static final String CR_DISPLAY_NAME                  = "Conventional Repeater";
	public static final String HPDSC_DISPLAY_NAME               = "HPD Site Controller";
	public static final String HPDBR_DISPLAY_NAME               = "HPD Base Radio";
	public static final String CONVSC_DISPLAY_NAME              = "Conventional Site Controller";
	public static final String CVBR_DISPLAY_NAME                = "Conventional Base Radio";
	public static final String CONVCM_DISPLAY_NAME              = "Conventional GCM 8000 Comparator";
	public static final String VPM_DISPLAY_NAME                 = "Voice Processor Module";
	public static final String RDM_DISPLAY_NAME                 = "Reference Distribution Module";
	public static final String RDM_LONG_DISPLAY_NAME            = "GPB 8000 Reference Distribution Module";
	public static final String MSBR3600_DISPLAY_NAME            = "3600 Multisite Base Radio";
	public static final String IRBR3600_DISPLAY_NAME            = "3600 IntelliRepeater";
	public static final String SXC_DISPLAY_NAME                 = "SmartX Site Converter";
	public static final String TMG_DISPLAY_NAME                 = "Telephone Media Gateway";
	public static final String AC_DISPLAY_NAME                  = "Audio Combiner";
	
	//Device type values
	public static final int NO_DEVICE  =   -1;
	/**
	 * Type codes also serve as indexes into deviceTypes and browseButtons, so every code must stay
	 * between 0 and MAX_DEVICES - 1; codes 0 to 17 are in use.
	 */
	public static final int LSS        =   0;
	public static final int SITECONTROLLER =   1;
	public static final int COMPARATOR =   2;
	public static final int ISC        =   3;
	public static final int ISR        =   4;
	public static final int HPDSC      =   5;
	public static final int HPDBR      =   6;
	public static final int CONVSC     =   7;
	public static final int CVBR       =   8;
	public static final int CONVCM     =   9;
	public static final int RDM        =  10;
	public static final int VPM        =  11;
	public static final int MSBR3600 = 12;
	public static final int IRBR3600 = 13;
	public static final int SXC = 14;
	public static final int TMG = 15;
	public static final int AC         = 16;
	public static final int CR         = 17;
	public static final int GCM8000    =  1;
	
	public static final int SUMMIT_CM_HARDWARE_PLAT = 1;
	/**
	 * Sizes both lookup arrays and is the initial capacity of the registry Hashtable; a type code
	 * of 32 or more would not fit the arrays.
	 */
	public static final int MAX_DEVICES = 32;
	
	/*
	 *  Each selectable device type is stored at its own index; all other entries are -1.
  	 */
  	private static int[] deviceTypes = new int[MAX_DEVICES];
  	/*
  	 *  Ids of the browse buttons.
  	 *  The array index correspond to device type.
  	*/
  	private static String[] browseButtons = new String[MAX_DEVICES];
	
	/**
	 * Runs before the registry block below because static initializers execute in textual order.
	 * VPM and CR are not assigned here, so their deviceTypes entries stay NO_DEVICE and their
	 * browseButtons entries stay null.
	 */
	static
	{
		// Filling first is needed because the int default of 0 equals LSS, so every slot that is
		// not a real type would otherwise read as LSS.
		Arrays.fill(deviceTypes, NO_DEVICE);
		deviceTypes[SITECONTROLLER]     = SITECONTROLLER;
		deviceTypes[COMPARATOR]         = COMPARATOR;
		deviceTypes[LSS]           		= LSS;
		deviceTypes[ISC]                = ISC;
		deviceTypes[ISR]                = ISR;
		deviceTypes[HPDSC]              = HPDSC;
		deviceTypes[HPDBR]              = HPDBR;
		deviceTypes[CONVSC]             = CONVSC;
		deviceTypes[CVBR]               = CVBR;
		deviceTypes[RDM]                = RDM;
		deviceTypes[CONVCM]             = CONVCM;
		deviceTypes[MSBR3600]           = MSBR3600;
		deviceTypes[IRBR3600] = IRBR3600;
		deviceTypes[SXC] = SXC;
		deviceTypes[TMG]   = TMG;
		deviceTypes[AC]    = AC;
		
		// Slots with no assignment, such as VPM, CR and codes 18 to 31, remain null, and
		// getDevTypeBrowseID returns that null.
		browseButtons[SITECONTROLLER]  = "SCBrowseButton";
		browseButtons[COMPARATOR]      = "CMBrowseButton";
		browseButtons[LSS]             = "LSSBrowseButton";
		browseButtons[ISC]             = "IRISCBrowseButton";
		browseButtons[ISR]             = "IRISRBrowseButton";
		browseButtons[HPDSC]           = "HPDSCBrowseButton";
		browseButtons[HPDBR]           = "HPDBRBrowseButton";
		browseButtons[CONVSC]          = "ConvSCBrowse";
		browseButtons[CVBR]            = "ConvBRBrowse";
		browseButtons[CONVCM]          = "ConvCMBrowse";
		browseButtons[RDM]             = "RDMBrowseButton";
		browseButtons[MSBR3600]        = "MSBR3600BrowseButton";
		browseButtons[IRBR3600]      = "IRBR3600BrowseButton";
		browseButtons[SXC] = "SXCBrowseButton";
		browseButtons[TMG]  = "TMGBrowseButton";
		browseButtons[AC]   = "ACBrowseButton";
		
	}
	
	/**
	 * The only field that equals compares, and the code that the classification switches test.
	 */
	protected int				m_deviceType;
	protected boolean			m_swdlCapableFlag;
	/**
	 * The type that speaks for this one; it equals m_deviceType when the type is its own proxy,
	 * which is what isProxy checks. For example COMPARATOR stores SITECONTROLLER here.
	 */
	protected int				m_proxyDeviceType;
	/**
	 * The type this one proxies for, or NO_DEVICE. For example SITECONTROLLER stores COMPARATOR
	 * and ISC stores ISR.
	 */
	protected int				m_DeviceProxiedFor;
	protected String			m_deviceTypeString;
	protected boolean			m_crossLoadFlag;
	protected boolean			m_overrideFlag = false;
	protected boolean			m_initPerformedFlag = false;
	protected String			m_oid;
	protected static String    FILE = "DeviceType.java";
	protected String			m_displayName;
	protected String			m_ftpLogin;
	
	/**
	 * Holds one shared instance per registered code; Hashtable synchronizes each call, but scans
	 * through elements() are not atomic with respect to writers.
	 */
	protected static Hashtable<Integer, DeviceType> c_deviceTypeRefs 
	= new Hashtable<Integer, DeviceType>(MAX_DEVICES); 
	
	// Register one instance per device type.
	static
	{
		// Constructor arguments in order are: code, proxy type, type proxied for, short name,
		// crossload flag, OID, display name, FTP login, SLK support, component directory. Each SLK
		// flag is read from ApplParams.instance() once, here, so ApplParams must be usable when
		// DeviceType is first initialized, and later ApplParams changes are seen only after
		// setSupportSLK is called.
		c_deviceTypeRefs.put(new Integer(LSS),
				new DeviceType(LSS, LSS, NO_DEVICE, "LSS", true, ".1.3.6.1.4.1.161.3.4.12.2", LSS_DISPLAY_NAME,
						"swdl_linearstation", ApplParams.instance().getSLKSupport_MultisiteBaseRadio(), "MSiteBR"));
		c_deviceTypeRefs.put(new Integer(SITECONTROLLER),
				new DeviceType(SITECONTROLLER, SITECONTROLLER, COMPARATOR, "SC", true, ".1.3.6.1.4.1.161.3.4.9.2", SITECONTROLLER_DISPLAY_NAME,
						"swdl_sitecontroller", ApplParams.instance().getSLKSupport_MultisiteController(), "MSiteSC"));
		// COMPARATOR names SITECONTROLLER as its proxy, matching the SITECONTROLLER entry above,
		// which names COMPARATOR as the type it proxies for; ISC/ISR and HPDSC/HPDBR are paired
		// the same way.
		c_deviceTypeRefs.put(new Integer(COMPARATOR),
				new DeviceType(COMPARATOR, SITECONTROLLER, NO_DEVICE, "CM", true, ".1.3.6.1.4.1.161.3.4.8.2", COMPARATOR_DISPLAY_NAME,
						"swdl_comparator", ApplParams.instance().getSLKSupport_Comparator(), "CM"));
		c_deviceTypeRefs.put(new Integer(ISC),
				new DeviceType(ISC, ISC, ISR, "PSC", true, ".1.3.6.1.4.1.161.3.4.23.2", ISC_DISPLAY_NAME,
						"swdl_privatesitecontroller", ApplParams.instance().getSLKSupport_RepeaterSiteController(), "RptrSC"));
		c_deviceTypeRefs.put(new Integer(ISR),
				new DeviceType(ISR, ISC, NO_DEVICE, "ISR", true, ".1.3.6.1.4.1.161.3.4.21.2", ISR_DISPLAY_NAME,
						"swdl_intellirepeater", ApplParams.instance().getSLKSupport_SiteRepeater(), "SiteRptr"));
		c_deviceTypeRefs.put(new Integer(HPDSC),
				new DeviceType(HPDSC, HPDSC, HPDBR, "HPDSC", true, ".1.3.6.1.4.1.161.3.4.31.2", HPDSC_DISPLAY_NAME,
						"swdl_hpdsitecontroller", ApplParams.instance().getSLKSupport_HPDSiteController(), "HPDSC"));
		c_deviceTypeRefs.put(new Integer(HPDBR),
				new DeviceType(HPDBR, HPDSC, NO_DEVICE, "HPDBR", true, ".1.3.6.1.4.1.161.3.4.32.2", HPDBR_DISPLAY_NAME,
						"swdl_hpdstation", ApplParams.instance().getSLKSupport_HPDBaseRadio(), "HPDBR"));
		c_deviceTypeRefs.put(new Integer(CONVSC),
				new DeviceType(CONVSC, CONVSC, NO_DEVICE, "CONVSC", true, ".1.3.6.1.4.1.161.3.4.36.2", CONVSC_DISPLAY_NAME,
						"swdl_conventionalsitecontroller", ApplParams.instance().getSLKSupport_ConventionalSiteController(), "ConvSC"));
		c_deviceTypeRefs.put(new Integer(CVBR),
				new DeviceType(CVBR, CVBR, NO_DEVICE, "CVBR", true, ".1.3.6.1.4.1.161.3.4.46", CVBR_DISPLAY_NAME,
						"swdl_conventionalbaseradio", ApplParams.instance().getSLKSupport_ConventionalBaseRadio(), "CvBR"));
		c_deviceTypeRefs.put(new Integer(CONVCM),
				new DeviceType(CONVCM, CONVCM, NO_DEVICE, "CONVCM", true, ".1.3.6.1.4.1.161.3.4.47", CONVCM_DISPLAY_NAME,
						"swdl_convcm", ApplParams.instance().getSLKSupport_ConventionalComparator(), "ConvCM"));
		// RDM is its own proxy and proxies for LSS, while LSS names itself as proxy, so this
		// pairing is one-directional.
		c_deviceTypeRefs.put(new Integer(RDM),
				new DeviceType(RDM, RDM, LSS, "RDM", true, ".1.3.6.1.4.1.161.3.4.51.2", RDM_DISPLAY_NAME,
						"swdl_rdm", ApplParams.instance().getSLKSupport_ReferenceDistributionModule(), "RDM"));
		c_deviceTypeRefs.put(new Integer(VPM),
				new DeviceType(VPM, VPM, NO_DEVICE, "VPM", true, ".1.3.6.1.4.1.161.3.4.43.2", VPM_DISPLAY_NAME,
						"swdl_vorfresh", ApplParams.instance().getSLKSupport_VoiceProcessingModule(), "VPM"));
		c_deviceTypeRefs.put(new Integer(MSBR3600),
				new DeviceType(MSBR3600, MSBR3600, NO_DEVICE, "MSBR3600", true, ".1.3.6.1.4.1.161.3.4.60.2", MSBR3600_DISPLAY_NAME,
						"swdl_msbr3600", ApplParams.instance().getSLKSupport_MSBR3600(), "MSBR3600"));
		c_deviceTypeRefs.put(new Integer(IRBR3600),
				new DeviceType(IRBR3600, IRBR3600, NO_DEVICE, "IRBR3600", true, ".1.3.6.1.4.1.161.3.4.61.2", IRBR3600_DISPLAY_NAME,
						"swdl_irbr3600", ApplParams.instance().getSLKSupport_IRBR3600(), "IRBR3600"));
		c_deviceTypeRefs.put(new Integer(SXC),
				new DeviceType(SXC, SXC, NO_DEVICE, "SXC", true, ".1.3.6.1.4.1.161.3.4.42.2", SXC_DISPLAY_NAME,
						"swdl_smartxsc", ApplParams.instance().getSLKSupport_SmartXSiteConverter(), "SXC"));
		c_deviceTypeRefs.put(new Integer(TMG),
				new DeviceType(TMG, TMG, NO_DEVICE, "TMG", true, ".1.3.6.1.4.1.161.3.4.50.2", TMG_DISPLAY_NAME,
						"swdl_tmg", ApplParams.instance().getSLKSupport_TelephoneMediaGateway(), "TMG"));
		// AC's SLK support is a literal false rather than an ApplParams value, so only
		// setSupportSLK can turn it on.
		c_deviceTypeRefs.put(new Integer(AC),
				new DeviceType(AC, AC, NO_DEVICE, "AC", true, ".1.3.6.1.4.1.161.3.4.68.1.1", AC_DISPLAY_NAME,
						"swdl_ac_dummy", false, "AC"));
		c_deviceTypeRefs.put(new Integer(CR),
				new DeviceType(CR, CR, NO_DEVICE, "CR", true, ".1.3.6.1.4.1.161.3.4.25.2", CR_DISPLAY_NAME,
						"swdl_conventionalrepeater", ApplParams.instance().getSLKSupport_ConvRptr(), "ConvRptr"));
	}
	
	/**
	 * Stays 0 until setVerNumberOfEntries is called; the constructor does not set it.
	 */
	protected int m_verNumberOfEntries;
	
	protected boolean m_supportSLK = false;
	
	/**
	 * Assigned only by the constructor; there is no setter, so it keeps its registration value,
	 * e.g. "MSiteBR" for LSS.
	 */
	private String m_componentDirPath = "";
	
	/*
	 *  Construct the DeviceType for the specified type.
	 */
	protected DeviceType(
			int   type,
			int   proxyDevType,
			int   DeviceProxiedFor,
			String   typeString,
			boolean  crossLoadFlag,
			String   oid,
			String   displayName,
			String   ftpLogin,
			boolean  supportSLK,
			String componentDirPath )
	{
		SwdlLogger.debug(FILE, "Constructing DeviceType with type of " + type + ", proxy device type of " + 
				proxyDevType + ", device type string of " + typeString + ", and crossload flag value of " + crossLoadFlag);
		m_deviceType = type;
		// Every type starts not SWDL-capable whatever its code; only setSwdlCapableFlag changes
		// it.
		m_swdlCapableFlag = false;
		m_proxyDeviceType = proxyDevType;
		m_DeviceProxiedFor = DeviceProxiedFor;
		
		m_deviceTypeString = typeString;
		m_crossLoadFlag = crossLoadFlag;
		m_oid = oid;
		m_displayName = displayName;
		m_ftpLogin = ftpLogin;
		
		m_supportSLK = supportSLK;
		m_componentDirPath = componentDirPath;
	}
	
	/**
	 *  Return the registered DeviceType instance
	 *  
	 *  @param type The type of device to look up.
	 */
	public static DeviceType instance(int type)
	{
		// Returns null for any code that has no registered entry, such as NO_DEVICE or 32; the
		// boxed Integer key matches by value.
		return c_deviceTypeRefs.get(new Integer(type));
	}
	
	/*
	 * Equality -- two device types object are considered equal if they
	 * are the same type. 
	 */
	@Override
	public boolean equals(Object rhs)
	{
		// Only the type code counts; OID, names and flags are ignored, so two instances with the
		// same code are equal even if their other fields differ.
		return (((rhs instanceof DeviceType) &&
				(((DeviceType)rhs).m_deviceType == m_deviceType)));
	}
	
	/**
	* Is this DeviceType a member if mutlisite channel.
	*/
	public boolean isChannelMember()
	{
		// Only LSS, COMPARATOR, ISR and HPDBR give true; every other code, including unregistered
		// ones, falls through to false.
		boolean result = false;
		switch (m_deviceType)
		{
		case LSS:
		case COMPARATOR:
		case ISR:
		case HPDBR:
			result = true;
			break;
		default:
		}
		return result;
	}
	
	/*
	 *  Return the device type we get proxied for
	 */
	public int getDeviceTypeProxiedFor()
	{
		// Returns the same field as getDeviceProxiedFor.
		return m_DeviceProxiedFor;
	}
	
	/*
	 *  Return the device type.
	 */
	public int getDeviceType()
	{
		return m_deviceType;
	}
	
	public void setDeviceType(int value)
	{
		// Changes the code used by equals, isProxy and the classification methods, but the
		// registry key stays the same, so instance() with the old code still returns this object.
		m_deviceType = value;
	}
	
	/*
	 *  Return the SwdlCapable type.
	 */
	public boolean getSwdlCapableFlag()
	{
		return m_swdlCapableFlag;
	}
	
	public void setSwdlCapableFlag(boolean value)
	{
		m_swdlCapableFlag = value;
	}
	
	/*
	 *  Return the proxy device type.
	 */
	public int getProxyDeviceType(boolean ignoreProxy)
	{
		// Example: for COMPARATOR, ignoreProxy false gives SITECONTROLLER (1), and ignoreProxy
		// true gives COMPARATOR (2).
		int proxyDevType = m_proxyDeviceType;
		if (ignoreProxy)
		{
			// Ignore the proxy value and pass back the type for this
			// device type instance.
			proxyDevType =m_deviceType;
		}
		return proxyDevType;
	}
	
	public void setProxyDeviceType(int value)
	{
		m_proxyDeviceType = value;
	}
	
	/*
	 *  Return the device type we get proxied for
	 */
	public int getDeviceProxiedFor()
	{
		return m_DeviceProxiedFor;
	}
	
	public void setDeviceProxiedFor(int value)
	{
		m_DeviceProxiedFor = value;
	}
	
	/*
	 *  Return the crossload flag type.
	 */
	public boolean getCrossLoadFlag()
	{
		return m_crossLoadFlag;
	}
	
	public void setCrossLoadFlag(boolean value)
	{
		m_crossLoadFlag = value;
	}
	
	/*
	 *  Return the ftpLogin type.
	 */
	public String getFtpLogin()
	{
		return m_ftpLogin;
	}
	
	public void setFtpLogin(String value)
	{
		m_ftpLogin = value;
	}
	
	/*
	 *  Return the device type string
	 */
	public String getDeviceTypeString()
	{
		return m_deviceTypeString;
	}
	
	public void setDeviceTypeString(String value)
	{
		m_deviceTypeString = value;
	}
	
	/**
	*  Return the init performed flag
	*/
	public boolean getInitPerformedFlag()
	{
		return m_initPerformedFlag;
	}
	
	public void setInitPerformedFlag(boolean value)
	{
		m_initPerformedFlag = value;
	}
	
	/**
	  * Return the OID.
	  */
	public String getOid()
	{
		return m_oid;
	}
	
	public void setOid(String value)
	{
		m_oid = value;
	}
	
	public String getDisplayName()
	{
		return m_displayName;
	}
	
	public void setDisplayName(String displayName)
	{
		m_displayName = displayName;
	}
	
	public String getLongDisplayName()
	{
		// Only RDM has a long name that differs from its display name. Because
		// getInstanceByDisplayName compares against getDisplayName, looking up
		// RDM_LONG_DISPLAY_NAME returns null.
		if (m_deviceType == DeviceType.RDM)
		{
			return RDM_LONG_DISPLAY_NAME;
		}
		else
		{
			return m_displayName;
		}
	}
	
	/**
	 *  Set the number of versions string I expect to get back
	 */
	public void setVerNumberOfEntries(int value)
	{
		m_verNumberOfEntries = value;
	}
	
	/**
	 *  Get the number of versions string I expect to get back
	 */
	public int getVerNumberOfEntries()
	{
		return m_verNumberOfEntries;
	}
	
	/**
	 * Return whether or not SLK is support for this type.
	 */
	public boolean getSupportSLK()
	{
		return (m_supportSLK);
	}
	
	/**
	 * Set the support SLK flag
	 */
	public synchronized void setSupportSLK(boolean value)
	{
		m_supportSLK = value;
	}
	
	/**
	 *  Return a boolean that indicates if the given device reports the
	 *  version information for all of its instances (no channel members) or not.
	 */
	public boolean allInstanceReports()
	{
		// Lists four site-controller codes; RDM is not included here, unlike in
		// isThisDeviceASiteController.
		return (m_deviceType == SITECONTROLLER ||
				m_deviceType == ISC ||
				m_deviceType == HPDSC ||
				m_deviceType == CONVSC);
	}
	
	/*
	 *  Create a string that identifies this instance.
	 */
	@Override
	public String toString()
	{
		// Yields only the numeric code, e.g. "2" for COMPARATOR; the debug lines in
		// getInstanceByDisplayName print instances this way.
		return String.valueOf(m_deviceType);
	}
	
	public static DeviceType getInstanceByName(String deviceTypeString)
	{
		// Linear scan in Hashtable enumeration order, which is unspecified; the first exact,
		// case-sensitive match wins, and null is returned when nothing matches, including for a
		// null argument.
		DeviceType retDeviceType = null;
		SwdlLogger.debug(FILE, "getInstanceByName deviceTypeString = " + deviceTypeString);
		Enumeration deviceTypesEnum = DeviceType.c_deviceTypeRefs.elements();
		while (deviceTypesEnum.hasMoreElements())
		{
			DeviceType deviceType = (DeviceType)deviceTypesEnum.nextElement();
			SwdlLogger.debug(FILE, "getInstanceByName comparing deviceTypeString " + deviceTypeString
					+ " to deviceType " + deviceType.getDeviceTypeString());
			if (deviceType.getDeviceTypeString().equals(deviceTypeString))
			{
				retDeviceType = deviceType;
				SwdlLogger.debug(FILE, "getInstanceByName Found matching device type for deviceTypeString " + deviceTypeString);
				break;
			}
		}
		return retDeviceType;
	}
	
	public static DeviceType getInstanceByDisplayName(String displayNameString)
	{
		DeviceType retDeviceType = null;
		SwdlLogger.debug(FILE, "getInstanceByDisplayName displayNameString = " + displayNameString);
		Enumeration deviceTypesEnum = DeviceType.c_deviceTypeRefs.elements();
		while (deviceTypesEnum.hasMoreElements())
		{
			DeviceType deviceType = (DeviceType)deviceTypesEnum.nextElement();
			SwdlLogger.debug(FILE, "getInstanceByDisplayName comparing displayNameString " + displayNameString
					+ " to deviceType " + deviceType.getDisplayName());
			if (deviceType.getDisplayName().equals(displayNameString))
			{
				// The result is not this scanned entry but whatever getInstanceByOid resolves from
				// its OID, so it is null if that OID comparison finds nothing.
				DeviceType deviceTypeByDisplayName = deviceType;
				SwdlLogger.debug(FILE, "deviceType=" + deviceTypeByDisplayName);
				String tmpOID = deviceTypeByDisplayName.getOid();
				SwdlLogger.debug(FILE, "oid " + tmpOID);
				DeviceType deviceTypeByOid = DeviceType.getInstanceByOid(tmpOID);
				SwdlLogger.debug(FILE, "deviceTypeByOid=" + deviceTypeByOid);
				retDeviceType = deviceTypeByOid;
				SwdlLogger.debug(FILE, "getInstanceByDisplayName Found matching device type for displayNameString " + displayNameString);
				break;
			}
		}
		return retDeviceType;
	}
	
	/**
	 * Get the instance of this class from the oid string that is passed in.
	 */
	public static DeviceType getInstanceByOid(String oidValue)
	{
		DeviceType retDeviceType = null;
		Enumeration deviceTypesEnum = DeviceType.c_deviceTypeRefs.elements();
		while (deviceTypesEnum.hasMoreElements())
		{
			DeviceType deviceType = (DeviceType)deviceTypesEnum.nextElement();
			// A match is decided by OIDStorage.compareOIDs, with the registered OID first and the
			// caller's value second, using OIDStorage.MINIMUM_SYSOID_LENGTH; the first matching
			// entry in enumeration order wins.
			if (OIDStorage.compareOIDs(deviceType.getOid(), oidValue, OIDStorage.MINIMUM_SYSOID_LENGTH))
			{
				retDeviceType = deviceType;
				break;
			}
		}
		if (retDeviceType != null)
		{
			// Look up the registered instance for the matched type.
			retDeviceType = DeviceType.instance(retDeviceType.getDeviceType());
		}
		// Used only when no registered OID matched: an OID that compares equal to this value under
		// the same rule is reported as ISC.
		if (retDeviceType == null && OIDStorage.compareOIDs(oidValue, ".1.3.6.1.4.1.161.3.4.20", OIDStorage.MINIMUM_SYSOID_LENGTH))
		{
			retDeviceType = DeviceType.instance(DeviceType.ISC);
		}
		return retDeviceType;
	}
	
	public static int getNumOfTypes()
	{
		// Counts registered entries, currently 18 (codes 0 to 17). That is not the count of
		// non-NO_DEVICE slots in getDeviceTypes, which is 16.
		return DeviceType.c_deviceTypeRefs.size();
	}
	
	/**
	 * Am I a type that acts like a site controller (multisite, IR, HPD, Convtl, or RDM)?
	 */
	public boolean isThisDeviceASiteController()
	{
		boolean result = false;
		
		
		switch (m_deviceType)
		{
		// Cases fall through, so each of these five codes, RDM included, sets result to true.
		case SITECONTROLLER:
			// Multisite
		case ISC:
			// IntelliRepeater
		case HPDSC:
			// HPD
		case CONVSC:
			// Conventional
		case RDM:
			// RDM
			result = true;
			break;
		default:
		}
		
		
		return result;
	}
	
	/**
	 * Am I a base radio type?
	 */
	public boolean isThisDeviceABaseRadio()
	{
		boolean result = false;
		switch (m_deviceType)
		{
		// Five codes fall through to true; CVBR is not treated as a base radio here.
		case LSS:
			// MultiSite
		case ISR:
			// IntelliRepeater
		case HPDBR:
			// HPD
		case MSBR3600:
		case IRBR3600:
			// 3600
			result = true;
			break;
		default:
		}
		return result;
	}
	
	/**
	 * Am I a comparator type?
	 */
	public boolean isThisDeviceAComparator()
	{
		// Only the two comparator codes match; SITECONTROLLER, their proxy, does not.
		return ((COMPARATOR == m_deviceType) ||
				(CONVCM == m_deviceType));
	}
	
	
	/**
	 *  Whether or not this device is a proxy
	 */
	public boolean isProxy()
	{
		boolean result = false;
		// Examples: SITECONTROLLER, LSS and CVBR name themselves as proxy and give true, while
		// COMPARATOR, ISR and HPDBR give false.
		if (m_deviceType == m_proxyDeviceType)
		{
			result = true;
		}
		return (result);
	}
	
	
	/**
	 *  Returns a mapping of long display name to OID for each of the
	 *  supported device types.
	 */
	public static Hashtable<String, String> getSupportingDevicesDisplayNameToOIDMap()
	{
		String oid = null;
		// Keys are long display names and values are OIDs, so a repeated long name would keep only
		// the last entry enumerated.
		Hashtable<String, String> validDevices = new Hashtable<String, String>();
		String devName = null;
		DeviceType deviceType = null;
		
		Enumeration enumeration = c_deviceTypeRefs.elements(); 
		while (enumeration.hasMoreElements())
		{
			deviceType = (DeviceType) enumeration.nextElement();
			// The case list covers all 18 registered codes, so the default branch is reached only
			// if setDeviceType has moved an instance to another code.
			switch (deviceType.getDeviceType())
			{
			case SITECONTROLLER:
			case ISC:
			case HPDSC:
			case CONVSC:
			case LSS:
			case ISR:
			case HPDBR:
			case COMPARATOR:
			case CONVCM:
			case RDM:
			case CVBR:
			case VPM:
			case MSBR3600:
			case IRBR3600:
			case SXC:
			case TMG:
			case AC:
			case CR:
				oid = deviceType.getOid();
			devName = deviceType.getLongDisplayName();
			try
			{
				// Hashtable.put rejects a null name or OID with NullPointerException; the handler
				// then logs and returns an empty map, dropping entries already added.
				validDevices.put(devName, oid);
			}
			catch (NullPointerException e)
			{
				SwdlLogger.fatal("DeviceType", "Unable to create Hashtable: " + e.getMessage());
				return new Hashtable<String, String>();
			}
			break;
			
			default:
			}
		}
		return validDevices;
	}
	
	/**
	 *  We want a static method that returns a list of Devices that we support.
	 *
	 */
	public static Vector<String> getSupportingDevices()
	{
		String devName = null;
		// Element order follows Hashtable enumeration, so it is unspecified and can differ from
		// the code order.
		Vector<String> supportingDevices = new Vector<String>();
		DeviceType deviceType = null;
		
		Enumeration enumeration = c_deviceTypeRefs.elements(); 
		while (enumeration.hasMoreElements())
		{
			deviceType = (DeviceType) enumeration.nextElement();
			switch (deviceType.getDeviceType())
			{
			case SITECONTROLLER:
			case ISC:
			case HPDSC:
			case CONVSC:
			case LSS:
			case ISR:
			case HPDBR:
			case COMPARATOR:
			case CONVCM:
			case RDM:
			case CVBR:
			case VPM:
			case MSBR3600:
			case IRBR3600:
			case SXC:
			case TMG:
			case AC:
			case CR:
				// The RDM entry contributes its long name, so a value taken from this list for RDM
				// will not match in getInstanceByDisplayName or isSLKSupported.
				devName = deviceType.getLongDisplayName();
			try
			{
				supportingDevices.addElement(devName);
			}
			catch (NullPointerException e)
			{
				SwdlLogger.fatal("DeviceType", "Unable to create Hashtable: " + e.getMessage());
				return new Vector<String>();
			}
			break;
			
			default:
			}
		}
		return supportingDevices;
	}
	
	public static int[] getDeviceTypes()
	{
		// Returns the internal array itself, not a copy, so a caller's writes change the shared
		// table for everyone.
		return deviceTypes;
	}

	public static String getDevTypeBrowseID(int devType)
	{
		// Throws ArrayIndexOutOfBoundsException for a negative code, including NO_DEVICE, or for
		// 32 and above, and returns null for slots that were never assigned.
		return browseButtons[devType];
	}
	
	public static boolean isSLKSupported(String displayName )
	{
		SwdlLogger.debug(FILE, "before getInstanceByDisplayName for " + displayName );
		// Resolves the name through getInstanceByDisplayName, including its OID re-lookup; an
		// unknown name, or the RDM long name, gives false.
		DeviceType instance = DeviceType.getInstanceByDisplayName( displayName );
		SwdlLogger.debug(FILE, "after getInstanceByDisplayName for " + displayName );
		if ( null != instance )
		{
			SwdlLogger.debug(FILE, "not null device type" );
			return instance.getSupportSLK();
		}
		return false;
	}
	
	/**
	 * @return the componentDir
	 */
	public String getComponentDirPath()
	{
		return (m_componentDirPath);
	}
}
