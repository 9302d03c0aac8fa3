package swdl.SystemComponents;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import pnm.srvmgr.TransferService;
import pnm.util.PnmSnmp;

import swdl.Bridge.StatusInfo;
import swdl.Swdl;
import swdl.Util.BankSelection;
import swdl.Util.OIDStorage;
import swdl.Util.OptionType;
import swdl.Util.SimulcastIPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;
import swdl.Util.sysConstants;

/**
 * The SW information of agent. The connected remote agent has some fixed SW type.
 * User can use this class to get upgrade/convert SW. 
 * 
 */
public class SWApplicationInfo implements SwdlConstants, sysConstants, nmaSwdlConstants, nmaVerConstants
{
	
	/**
	 * SW Option type: no option
	 */
	public static final int SW_OPTION_NONE = 0x00;
	/**
	 * SW Option type: upgrade option
	 */
	public static final int SW_OPTION_UPGRADE = 0x01;
	/**
	 * SW Option type: Proxied upgrade option
	 */
	public static final int SW_OPTION_PROXIED_UPGRADE = 0x02;
	/**
	 * SW Option type: convert option
	 */
	public static final int SW_OPTION_CONVERT = 0x04;

	
	/**
	 *  the IP address of agent
	 */
	private String m_ipaddr = null;
	/**
	 * Will this SW support upgrade? True if upgrade supported...
	 */
	private boolean m_bUpgrade=false;
	/**
	 * m_bConvert indicate that the agent's SW support Convert feature
	 */
	private boolean m_bConvert=false;
	/**
	 * m_bUpgradeProxied indicate that the agent's SW support proxied upgrade feature
	 */
	private boolean m_bUpgradeProxied=false;
	
	/**
	 * m_user_option could be upgrade,convert,or upgrade over proxy. It presents what action will user take.
	 */
	private int m_user_option = SW_OPTION_NONE;
	
	/**
	 * the value of sysObjectID indicate the SW type
	 */
	private String m_sysoid = null;
	/**
	 * It's SW type.
	 * <p> We can get its meaning from class DeviceType
	 */
	private int m_sysoid_sw_type; // the snmp device type
	
	/**
	 * This is the string to indicate the running S/W version
	 * It is read from the version information of the agent
	 */
	private String m_SW_ver_str = "Unknown";
	


	/**
	 * Mode of transfer protocol supported by peer.
	 */
	private TransferService.TransferMode m_transferProtocol = TransferService.TransferMode.CLEAR;
	
	/**
	 * This Array list contains the software list supported by the agent.
	 */
	private String [] m_AgentTableList;

	/**
	 * Source file for logging purposes
	 */
	protected static String 						FILE = Thread.currentThread().getName() + " SWApplicationInfo.java";
	
	/**
	 * User selected bank selection mode.
	 */
	private BankSelection m_bankSelectionMode = BankSelection.AUTOMATIC;
	
	/**
	 * Initialize variables for this class
	 */
	private void reset_internal_var()
	{
		// Clears all agent-derived state so a repeated setIP starts fresh. m_transferProtocol and
		// m_bankSelectionMode are not reset, so they keep values from an earlier agent or user
		// choice.
		m_ipaddr = null;
		m_sysoid = null;
		m_bUpgrade = false;
		m_bConvert = false;
		m_bUpgradeProxied = false;
		m_user_option = SW_OPTION_NONE;
		m_AgentTableList =null;
		m_sysoid_sw_type=0;
		m_SW_ver_str = "Unknown";
	}
	
	
	
	/**
	 * Get the agent software type
	 * <p> There are 3 step to get the type, 
	 * 1 get  the sysObjectID
	 * 2 find the corresponding string
	 * 3 get the software type, if not found, log an error
	 * <p> if user call setIP more than one time, internal variable should be reseted
	 * 
	 * @return true if successful get the software type
	 */
	private boolean recognizedAgent()
	{
		int i;
		boolean ret = false;
		
		// Both OIDs are fetched in one get, but only value[0], the sysObjectID, is used here.
		String[] oid = { ".1.3.6.1.2.1.1.2.0", ".1.3.6.1.4.1.161.3.5.6.6.0" };
		Object[] value = new Object[oid.length]; 

		// If the get fails, ret stays false and m_sysoid stays null.
		if ( 0 == PnmSnmp.snmpGet(m_ipaddr, oid, value))
		{
			/*lint -e{413} */
			m_sysoid =  value[0].toString();
			SwdlLogger.debug(FILE, "SysOID: "+ m_sysoid );
			
			// The loop stops at the first match, so an earlier DeviceType entry wins when several
			// would match. The loop index becomes the stored type index.
			for (i=0;(!ret && i<DeviceType.getNumOfTypes());i++)
			{
				ret = OIDStorage.compareOIDs(m_sysoid, DeviceType.instance(i).getOid() , OIDStorage.MINIMUM_SYSOID_LENGTH);
				
				if (ret)
				{
					m_sysoid_sw_type = i; 
					SwdlLogger.info(FILE, "Current S/W type is "+
							DeviceType.instance(m_sysoid_sw_type).getDisplayName());
				}
			}
			
			if (ret==false)
			{
				// Fallback for sysObjectIDs under this OID, which map to type index 3. The fixed
				// OID is the first argument here, the reverse of the loop above.
				if ( OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.4.20", m_sysoid,  OIDStorage.MINIMUM_SYSOID_LENGTH))
				{
					SwdlLogger.warn(FILE, "Current S/W type is "+ DeviceType.instance(3).getDisplayName());
				  	m_sysoid_sw_type =3;
					ret = true;
				}
				else
				{
                    SwdlLogger.error(FILE, "Don't recognize S/W type. Please check sysObjectID! Agent indicate:" + m_sysoid);
				}
			}
		}
		
		return ret;
	}

	
	/**
	 * Get the transfer mode opened for this agent.
	 * @return the m_transferProtocol
	 */
	public TransferService.TransferMode getTransferProtocol()
	{
		return m_transferProtocol;
	}


	/**
	 * Constructor
	 * <p> and clear the variables.
	 */
	public SWApplicationInfo()
	{
      
          reset_internal_var();
          
      	
	}
	/**
	 * tell user(GUI) to provide upgrade feature
	 * 
	 * @return true  if support
	 */
	public boolean upgrade_sw()
	{ 
		return m_bUpgrade; 
	}
	
	/**
	 * tell user(GUI) to provide convert feature
	 * 
	 * @return true  if convert is supported
	 */
	public boolean convert_sw()
	{ 
		return m_bConvert; 
	}
	
	/**
	 * tell user(GUI) to provide proxied upgrade feature
	 * 
	 * @return true  for proxied upgrade
	 */
	public boolean proxied_sw_upgrade()
	{ 
		return m_bUpgradeProxied; 
	}
	/**
	 * get the sw(or device) type 
	 * 
	 * @return object of swdl.SystemComponents.DeviceType
	 *    
	 */
	public DeviceType getSWAppType()
	{ 
		// Before a successful recognition the index is 0, so this returns DeviceType.instance(0).
		return DeviceType.instance(m_sysoid_sw_type); 
	}
	/**
	 * set the user option(upgrade or convert)
	 * @param UpgradeConvertValue This value is the SW option user selected.
 	 * @see #SW_OPTION_CONVERT
	 * @see #SW_OPTION_UPGRADE
	 * @see #SW_OPTION_PROXIED_UPGRADE
	 * 
	 */
	public void setOpType(int UpgradeConvertValue)
	{
		// The value is stored without checking; bits are tested in isSWavailable.
		m_user_option = UpgradeConvertValue;

		SwdlLogger.warn(FILE, "setOpType, User selects to:"+m_user_option);
	}
	/**
	 * get the user option(upgrade or convert)
 	 * @see #SW_OPTION_CONVERT
	 * @see #SW_OPTION_UPGRADE
	 * @see #SW_OPTION_PROXIED_UPGRADE
	 * @return returns the Operation type that the user selected.
	 */
	public int getOpType()
	{

		return m_user_option;
	}
	
	

	/**
	 * Set the bank selection mode 
	 * @param m_bankSelectionMode the bank selection mode selected by user
	 */ 
	public void setBankSelectionMode( BankSelection m_bankSelectionMode )
	{
		this.m_bankSelectionMode = m_bankSelectionMode;
	}


	/**
	 * Get the bank selection mode 
	 * @return the bank selection mode selected by user
	 */
	public BankSelection getBankSelectionMode() 
	{
		return m_bankSelectionMode;
	}
	
	
	
	/**
	 * This method enables the GUI to obtain a list of available options.
	 * <p> This API is available for plug in as an external api.
	 * @param targetDevType DeviceType object of the SW selected by user.
	 * @return AvailableOptions Set of Option Type objects. 
	 */
	public Set<OptionType> getAvailableOptions(DeviceType targetDevType)
	{
		// Depends only on the target type, not on the agent set by setIP. Equal OptionType values
		// collapse in the set.
		UpgradeConvertModel compatibility = new UpgradeConvertModel();
		
		Set<Integer> intAvailOptions;
		Set<OptionType> AvailableOptions= new HashSet<OptionType>(); 
		
		intAvailOptions = compatibility.getAvailableOptions(targetDevType);
		
		for (Integer integer : intAvailOptions) 
		{
			AvailableOptions.add(OptionType.getValue(integer));
		}
		
		return AvailableOptions;
		
	}
	
	/**
	 * Set the ip address of agent
	 * after set IP address, it will gather some information from agent
	 * such as "will agent support upgrade?","will agent support convert?"
	 * number of entries in swdl agent table...
	 * <p> We can call this method to see if the agent support swdl or not
	 * @param ip the ip address of agent
	 * @return 1 if set success, 0 otherwise
	 */
	public int setIP( String ip )
	{
		int num_of_entries=0;
		int i=0;
		Enumeration upgradeEntry=null;
		reset_internal_var();
		NmaVerEntry nmaVerEntry;
	
		m_ipaddr = ip;
		
		//lint -e534
		SwdlLogger.warn( FILE, "setIP, IP set to:"+m_ipaddr);
		
		// check if the agent support SWDL. Do not continue if it doesn't
		IPDevice tmpIPdev = new IPDevice(0, "fake device", 0, m_ipaddr, null);
		StatusInfo ret = tmpIPdev.supportSwdlCheck(m_ipaddr);
		// Only status 5 lets setIP continue. m_ipaddr is already set when this returns 0.
		if (ret.getStatus() != 5)
		{
            SwdlLogger.warn(FILE, "Agent (" + ip + ") does not support SWDL -" +
                " StatusInfo code: "+ ret.getStatus() );
			return 0;
		}
		
		// check the device type.
		if (!recognizedAgent() )
		{
			return 0;
		}
		tmpIPdev.setDevAlias(DeviceType.instance(m_sysoid_sw_type).getDisplayName());
		tmpIPdev.setDevType(m_sysoid_sw_type);
		
		//For summit only :
		if(m_sysoid_sw_type == 2){

		    if((tmpIPdev.isSummitComparator() == 1) && 
		            IPDevice.supportOfflineOperation(m_ipaddr)){
		        SimulcastIPPlan.setIPSimulcastFlag(true);//If the summit is comparator then this is set to true.
		    }else{
            SwdlLogger.error(FILE, "Offline mode is not supported by agent");
		        return 0;
		    }
		}


		String[] oid2 = { ".1.3.6.1.4.1.161.3.5.6.7.1.2" } ;
		String[] oid_next2 = new String[oid2.length];
		Object[] value2 = new Object[oid2.length];
		
		String[] oid = { ".1.3.6.1.4.1.161.3.5.6.6.0" };
		Integer[] value = new Integer[oid.length];
		
		// first discover the list of agents supported by the remote agent
		if( 0 != PnmSnmp.snmpGet(m_ipaddr,oid,value) )
		{
      SwdlLogger.error(FILE, "Manager cannot get nmaSwdlAgentNumOfEntries");
			return 0;
		}
		
		num_of_entries = value[0].intValue();//0 means no entry in Agent Table

		SwdlLogger.warn(FILE, "Number of entries in the SwdlAgentTable is "+num_of_entries );
		// This value is overwritten by getVal before it is tested.
		int option = 0xFF;
		UpgradeConvertModel tmpCompat = new UpgradeConvertModel();
		
		// Slot 0 is left unused and entries fill from index 1, which is why isSWavailable starts
		// at 1. With 0 entries the array has length 1 and all option flags stay false.
		m_AgentTableList = new String[num_of_entries+1];
		while( num_of_entries > 0 )
		{
			// A failure mid-walk returns 0, leaving the list partly filled and the flags as
			// collected so far.
			if (0!=PnmSnmp.snmpGetNext(m_ipaddr, oid2, oid_next2, value2))
			{
				return 0;
			} 
			/*lint -e{413} */
			
			
			m_AgentTableList[++i] = value2[0].toString();
			m_AgentTableList[i]=Swdl.oct2Dis(m_AgentTableList[i]);
			
			
			SwdlLogger.info( FILE, "Support S/W: "+ m_AgentTableList[i] );
			
			String curSWtype = getSWAppType().getDeviceTypeString();
			option = tmpCompat.getVal(m_AgentTableList[i], curSWtype );
			
			// The flags from all entries are ORed. For example, option 0x05 sets upgrade and
			// convert but not proxied upgrade.
			if( 1 == (option & SW_OPTION_UPGRADE )) 	 m_bUpgrade = true;
			if( 2 == (option & SW_OPTION_PROXIED_UPGRADE )) 	 m_bUpgradeProxied = true;
			if( 4 == (option & SW_OPTION_CONVERT ))  m_bConvert = true;
			
			// The returned OID becomes the next start point, so each getNext advances one row.
			System.arraycopy(oid_next2, 0, oid2, 0, oid2.length );
			num_of_entries--;
		}
		
		SwdlLogger.info( FILE, "Option flags\nUpgrade: "+m_bUpgrade+", Convert:"+m_bConvert+
                ", Upgrade Proxy:"+ m_bUpgradeProxied 
      				);
      	// retrieve version for running S/W
      	try
      	{
        	SwdlLogger.info( FILE, "Requesting version information for " + ip );
        	upgradeEntry = IPDevice.requestVersionInfo(m_ipaddr, DeviceType.instance(m_sysoid_sw_type));
        	// The first entry with location other than 1, operational status 3 and type 6 is
        	// taken. If none matches, the version stays "Unknown".
        	while (upgradeEntry.hasMoreElements())
    		{
    			nmaVerEntry = (NmaVerEntry)upgradeEntry.nextElement();
    			// find running S/W version
    			if (nmaVerEntry.getNmaVerLocationID().intValue() != 1 &&
    					nmaVerEntry.getNmaVerOpStatus().intValue() == 3 &&
    					nmaVerEntry.getNmaVerType().intValue() == 6)
    			{
    				m_SW_ver_str = nmaVerEntry.getNmaVerVersionString();
    				
    				SwdlLogger.warn(FILE, "Got S/W version: "+m_SW_ver_str);
    				break;
    			}
    		}
        	SwdlLogger.warn(FILE, "Running "+getSWAppType().getDisplayName() + " S/W version: "+m_SW_ver_str);
      	}    
    	catch(DeviceException e)
    	{
    		// A version lookup failure is only logged, and setIP still returns 1.
    		SwdlLogger.warn(FILE, "Exception thrown in requestVersionInformation:"+e.getMessage());
    	}
		
		// This is reached only on success. Earlier returns keep the previous transfer mode.
		m_transferProtocol = IPDevice.getTransferProtocol(m_ipaddr);

		return 1;
	}
	
	/**
	 * get the ip address of agent
	 * @return the ip address of agent
	 */
	public String getIP()
	{
		return m_ipaddr;		
	}		
	
	
	/**
	 * check if I can support the SW whose type is i
	 * @param SWtype the SW type
	 * @return true ok
	 */
	public boolean isSWavailable(int SWtype)
	{
		boolean ret=false;
		String targetSWType = DeviceType.instance(SWtype).getDeviceTypeString();
		int i=1,option=0;
	
		String curSWtype = getSWAppType().getDeviceTypeString();
		UpgradeConvertModel tmpCompat = new UpgradeConvertModel();
		
		// Requires a successful setIP, because m_AgentTableList is null after a reset.
		while ((!ret) && (i < m_AgentTableList.length))
		{
			if( m_AgentTableList[i].equalsIgnoreCase(targetSWType) == true )
			{
				option = tmpCompat.getVal(targetSWType, curSWtype );
				// Every bit of the user option must be present. User 0x01 with option 0x05 gives
				// true. User 0x03 with option 0x01 gives false. SW_OPTION_NONE matches any listed
				// type.
				ret = ( ( option & m_user_option) == m_user_option );
				
			}
			i++;
		}
		
		//lint -e534
		SwdlLogger.debug(FILE, "Device Type is:"+curSWtype
				+"\n isSWavailable("+ targetSWType +") return:"+ret
				+"\nuser option:"+m_user_option
				);
		
		return ret;		
	}
	
	/**
	 *  This method is used to get the running S/W version. 
	 * 
	 * @return the running S/W version string, "Unknown" if not found
	 */
	
	public String get_SW_version_string()
	{
		return m_SW_ver_str;
	}

}
