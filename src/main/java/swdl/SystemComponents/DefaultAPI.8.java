package swdl.SystemComponents;

import com.adventnet.snmp.snmp2.SnmpPDU;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;
import swdl.Swdl;
import swdl.Util.ApplParams;
import swdl.Util.OIDStorage;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;

public class DefaultAPI implements SwdlConstants, nmaMgrConstants, nmaVerConstants, nmaSwdlConstants, PnmTimerIF, ApiDeviceIF, PnmSnmpIF, WatchdogTmrIF {

/* Variables */

/* install api job description. Used to generate messages */
protected ApiParameters m_apiParams;
protected ApiReport m_apiReport;
protected String m_swdlIndex;  //SWDL index
protected int    m_agentIndex; //Agent index
protected int    m_verIndex;   //Version table index corresponding to job in progress
private   int    m_verCurIndex;//Version table index corresponding to currently running version

protected  int m_req_id; //pnmSnmp request id for matching requests and responses
private   int m_apiIndex;//Index into m_apiCode array, which tells which api function to run

private  int[] m_apiCode;

private static String FILE = Thread.currentThread().getName() + " DefaultAPI.java";

protected PnmTimer  m_timer;

/*
 * Description : SNMP trap handler for a finish APIComplete trap during the finish phase.
 * Parameters : pdu - SNMP PDU
 */
protected void finishAPITrapHandler(SnmpPDU pdu)
{
  String msg = "finishAPITrapHandler for device IP address = " + m_apiParams.getDeviceIp() + " trap type = " +
   pdu.getSpecificType();
  SwdlLogger.warn(FILE, msg);

  if ( pdu.getSpecificType() == 16 )
  {
    SwdlLogger.debug(FILE, "finishAPITrapHandler, finish complete trap received.");
    clear_reqid();
    if ( m_timer != null ) // cancel the timer
     {
       SwdlLogger.debug(FILE,"finishAPITrapHandler, cancelling the timer.");
       m_timer.stop_thread();
     }

    // Signal the subsystem about the status of the last task in the API series
    if ( m_apiReport.getTaskStatus() == 0)
      m_apiReport.setTaskStatus(2);

    m_apiReport.setApiStatus(2);
    m_apiReport.setMsg(" Successful.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    // We were expecting a finish complete trap, but we received something else.
    SwdlLogger.error(FILE, "finishAPITrapHandler, unexpected trap received, trap type = " + pdu.getSpecificType());
  }
}


/*
 * Description: Find index of entry in agent table for desired swdl agent.
 *              Sends an asynchronous get of the number of agent table entries;
 *              the response is processed by initAgentIndexResponseHandler.
 *
 */
public void initAgentIndex()
{
  // nmaSwdlAgentNumOfEntries
  String[] attrName = new String[1];
  attrName[0] = ".1.3.6.1.4.1.161.3.5.6.6.0";
  // Start of the initAgentIndex processing
  String strMsg = "initAgentIndex, method started on device IP address = " + m_apiParams.getDeviceIp();
  SwdlLogger.debug(FILE, strMsg);

  m_apiReport.setApiString("Initialize Agent Index for ");

  // Send the get call to the desired device
  if ( (m_req_id = PnmSnmp.snmpAsyncGet(m_apiParams.getDeviceIp(),attrName, (byte) -96, this) ) == -1 )
  {
    SwdlLogger.error(FILE, "initAgentIndex, failed to send get nmaSwdlAgentNumOfEntries request for " +
    m_apiParams.getDeviceIp() + " Request Id = " + m_req_id);

    // Request could not be sent. Signal the subsystem about agent failure
    m_apiReport.setTaskStatus(4);
    m_apiReport.setApiStatus(4);
    m_apiReport.setMsg(" Failed.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    SwdlLogger.debug(FILE, "initAgentIndex, Request Id = " + m_req_id);
  }
}


/*
 * Description: Error handler for initAgentIndexErrorHandler.
 *
 * Parameters : errCode - Failure code
 *              status - unused
 */
protected void initAgentIndexErrorHandler(int errCode, int status)
{
  String strMsg = "initAgentIndexErrorHandler for device IP address = " + m_apiParams.getDeviceIp() + " Fail Code = " +
  errCode;
  SwdlLogger.error(FILE, strMsg);

  // Something wrong !!!! Signal the subsystem about it.

  m_apiReport.setTaskStatus(4);
  m_apiReport.setApiStatus(4);
  m_apiReport.setMsg(" Failed.");
  m_apiParams.getIpDevice().apiStateChange(m_apiReport);
}

/*
 * Description: Determine the Swdl Agent type being used.
 *
 * Parameters : deviceType string in the nmaVerObjectId
 *
 */
protected int findingSwdlAgentType(String deviceType)
{
  int rc;

  String attributeDeviceType = DeviceType.instance(m_apiParams.getIpDevice().getDevType()).getDeviceTypeString();
  //
  // There are two types of SWDL agents: device agents (1) and proxy agents (2).

  if(SubSystemType.SS_SWDLSITE == m_apiParams.getIpDevice().getSubSystem().getSsType())
  {
    // SWDL subsystem. OP_Type is honored.

    if(2 == getSwApplicationInfo().getOpType())
    {
      rc = 2; //OP_Type 2: proxy Swdl agent
    }else{
      rc = 1; // For all others: normal Swdl agent
    }
  }else{
    // Non-SWDL subsystems: the agent type follows the device type
    if(deviceType.equalsIgnoreCase(attributeDeviceType))
    {
      rc = 1; //normal Swdl agent
    }else{
      rc = 2; //proxy Swdl agent
    }
  }
  return rc;
}

/*
 * Description: Determine if desired operation and images are internally consistent
 *
 * Parameters : newVerIndex - desired table index
 *
 */
protected boolean isVerIndexOK(int newVerIndex)
{
  int origVerIndex = m_apiParams.getVerIndex();

  boolean bRet = ( origVerIndex == newVerIndex );

  SwdlLogger.debug(FILE, " isVerIndexOK: origIndex=" + origVerIndex + " newIndex=" + newVerIndex );

  if ( (!bRet) && (SubSystemType.SS_SWDLSITE == m_apiParams.getIpDevice().getSubSystem().getSsType()) &&
       (4 == getSwApplicationInfo().getOpType()) )
  {
     DeviceType userDeviceType = getSwApplicationInfo().getSWAppType();//Original Device Type
     int origBridgeIndex = newVerIndex/1000;//Device Type from VerIndex
     //Adapted device type
     DeviceType newDeviceType = DeviceType.getInstanceByOid(m_apiParams.getDeviceTypeOid());

     SwdlLogger.debug(FILE, " isVerIndexOK: User selected CONVERT operation in Offline mode Convert from " +
        userDeviceType.getDeviceTypeString() + " to " + newDeviceType.getDeviceTypeString() );

     int mask = UpgradeConvertModel.getConvertIndexMask(userDeviceType, newDeviceType);
     bRet = ( (origBridgeIndex & mask) == origBridgeIndex );
  }

  SwdlLogger.debug(FILE, " isVerIndexOK: return " + bRet);

  return bRet;
}

/*
 * Description: Processes initAgentIndex response
 *
 * Parameters : attrName - nmaSwdlAgentNumOfEntries
 *              result - value received
 *
 */
protected void initAgentIndexResponseHandler(String[] attrName, String[] result, int requestId)
{
  int i = 0; // Counter variable
  int entries = 0; // Number of entries in the nmaSwdlAgentTable
  String attributeDeviceType;
  String deviceType;
  String ipAddress;
  boolean bProxyLocalAgent;
  Integer sType = null;
  boolean bFound = false;

  // Walk the nmaSwdlAgentTable column by column with get next calls
  String[] initAttr = null;
  String[] nextAttr = null;
  Object[] initValue = null;

  bProxyLocalAgent = IPDevice.supportProxyLocalAgent(m_apiParams.getDeviceIp());
  int  initNext;

  if(!bProxyLocalAgent)
  {
    initAttr = new String[6];
    initNext = 6;
  }else{
    initAttr = new String[7];
    initNext = 7;
  }

  nextAttr = new String[initAttr.length];
  initValue = new Object[initAttr.length];

  if(!bProxyLocalAgent)
  {
    initAttr[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.1"; // index
    initAttr[1] = ".1.3.6.1.4.1.161.3.5.6.7.1.2"; // device type
    initAttr[2] = ".1.3.6.1.4.1.161.3.5.6.7.1.3";
    initAttr[3] = ".1.3.6.1.4.1.161.3.5.6.7.1.4";
    initAttr[4] = ".1.3.6.1.4.1.161.3.5.6.7.1.5";
    initAttr[5] = ".1.3.6.1.4.1.161.3.5.6.7.1.6";
  }else{
    initAttr[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.1"; // index
    initAttr[1] = ".1.3.6.1.4.1.161.3.5.6.7.1.2"; // device type
    initAttr[2] = ".1.3.6.1.4.1.161.3.5.6.7.1.3";
    initAttr[3] = ".1.3.6.1.4.1.161.3.5.6.7.1.4";
    initAttr[4] = ".1.3.6.1.4.1.161.3.5.6.7.1.5";
    initAttr[5] = ".1.3.6.1.4.1.161.3.5.6.7.1.6";
    initAttr[6] = ".1.3.6.1.4.1.161.3.5.6.7.1.7";//Agent type: proxy or device agent
  }

  // Retrieve the number of entries
  try
  {
    entries = Integer.valueOf(result[0]).intValue();
  }
  catch( NumberFormatException e )
  {
      SwdlLogger.error(FILE, "numberOfResults:" + e.getMessage());
  }
  finally
  {
    SwdlLogger.info(FILE, "Number of SwdlAgentTable is equal " + entries );
  }

  deviceType = m_apiParams.getDeviceType();
  ipAddress = m_apiParams.getDeviceIp();

  String strMsg = "initAgentIndexResponseHandler, continuing the preparation for device IP address = " + ipAddress + " for req id = " + requestId;
  SwdlLogger.debug(FILE, strMsg);

  // Now that we have the number of entries in the nmaSwdlAgentTable, we can walk it
  for(i = 1; i <= entries; i++)
  {
     // Start a series of Get Next calls to retrieve each entry in the table
  if( PnmSnmp.snmpGetNext(ipAddress, initAttr, nextAttr, initValue) == 0 ) // Got the values
  {
    attributeDeviceType = Swdl.oct2Dis( initValue[1].toString() );
            
    if (bProxyLocalAgent)
      sType = (Integer)initValue[6];

    SwdlLogger.info(FILE, "[" + i +"]: DeviceType: "+ attributeDeviceType + " Looking for: " + deviceType +
            " Swdl Agent Type: " + (null != sType ? sType.toString() : "null"));

    if( attributeDeviceType.equalsIgnoreCase(deviceType) )
    {
      if(sType == null)
        bFound = true;
      else
      {
        if(findingSwdlAgentType(attributeDeviceType) == sType.intValue())
          bFound = true;
      }
      
    if(bFound)
    {
      // We'll just bother with saving the swdlAgent Index
      m_agentIndex = ((Integer)initValue[0]).intValue();
          SwdlLogger.info(FILE, "Found index:"+m_agentIndex);
            break;
        }
    }
    // Continue the walk from the oids just returned
    System.arraycopy(nextAttr, 0, initAttr, 0, initNext);
  }
  }

  if(bFound == false)
  {
    SwdlLogger.error(FILE, "initAgentIndexResponseHandler, unable to find the agent index corresponding to the device type. Device Type Looking For: "+ deviceType+ " and IP " +ipAddress);

    // Fail the operation
    m_apiReport.setTaskStatus(4);
    m_apiReport.setApiStatus(4);
    m_apiReport.setMsg(" Failed.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    try{
      // Need to register for traps as well
      PnmSnmp.registerForTraps(this, InetAddress.getByName(ipAddress)); // For SWDL traps from agents
    }catch(UnknownHostException ex)
    {
      SwdlLogger.error(FILE, "initAgenIndexResponseHandler, exception caught, exception = " + ex.getMessage() );
    }

    m_apiReport.setApiStatus(2);
    m_apiReport.setMsg(" Successful.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
}


/*
 * Description: Find version index of existing fileset.
 *
 */
public void initVerIndex()
{
  String [] initAttr = new String[6];

  // nmaVerTable Version name
  initAttr[0] = ".1.3.6.1.4.1.161.3.5.1.5.1.3" + "." + m_apiParams.getVerIndex();
  // nmaVerTable Device Type ObjectID attribute
  initAttr[1] = ".1.3.6.1.4.1.161.3.5.1.5.1.4" + "." + m_apiParams.getVerIndex();
  // nmaVerTable Version file set type attribute
  initAttr[2] = ".1.3.6.1.4.1.161.3.5.1.5.1.23" + "." + m_apiParams.getVerIndex();
  // nmaVerTable index of running fileset
  initAttr[3] = ".1.3.6.1.4.1.161.3.5.1.5.1.17" + "." + m_apiParams.getVerIndex();
  // nmaVerType
  initAttr[4] = ".1.3.6.1.4.1.161.3.5.1.5.1.7" + "." + m_apiParams.getVerIndex();
  // nmaVerOperationalStatus
  initAttr[5] = ".1.3.6.1.4.1.161.3.5.1.5.1.13" + "." + m_apiParams.getVerIndex();

  String strMsg = "initVerIndex, method started on device IP address = " + m_apiParams.getDeviceIp() + " using verIndex of " + m_apiParams.getVerIndex();
  SwdlLogger.debug(FILE, strMsg);

  m_apiReport.setApiString("Initialize Version Table Index for ");

  // Send the get call to the desired device
  if( (m_req_id = PnmSnmp.snmpAsyncGet(m_apiParams.getDeviceIp(),initAttr, (byte) -96, this) ) == -1 )
  {
    SwdlLogger.error(FILE, "initVerIndex, failed to send get request for " + m_apiParams.getDeviceIp() + " Request Id = "+ m_req_id);

    // Request could not be sent. Signal the subsystem & fail it
    m_apiReport.setTaskStatus(4);
    m_apiReport.setApiStatus(4);
    m_apiReport.setMsg(" Failed.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    SwdlLogger.debug(FILE, "initVerIndex, Request Id = " + m_req_id);
  }
}


/*
 * Description: Error handler for initVerIndexErrorHandler.
 *
 * Parameters : errCode - Failure code
 *              status - unused
 */
protected void initVerIndexErrorHandler(int errCode, int status)
{
  String strMsg = "initVerIndex for device IP address = " + m_apiParams.getDeviceIp() + " Fail Code = " + errCode;
  SwdlLogger.error(FILE, strMsg);

  // Something's wrong !!!! Signal the subsystem about it and do not bother to continue
  m_apiReport.setTaskStatus(4);
  m_apiReport.setApiStatus(4);
  m_apiReport.setMsg(" Failed.");
  m_apiParams.getIpDevice().apiStateChange(m_apiReport);
}


/*
 * Description: Processes initVerIndex response
 *
 * Parameters : attrName - requested nmaVerTable attributes
 *              result - values received
 *
 */
protected void initVerIndexResponseHandler(String[] attrName, String[] result, int requestId)
{
  boolean bFound = false;

  String strMsg = "initVerIndexResponseHandler, continuing install preparation for device IP address = " + m_apiParams.getDeviceIp() + " comparing verIndex attributes with what ought to be installed"
     + " for req id = " + requestId ;
  SwdlLogger.debug(FILE, strMsg);
  String msg ="Version: "+ result[0] + " Looking for: " + m_apiParams.getVersion() + " OBJECT ID: " + result[1] + " Looking for: " +
    m_apiParams.getDeviceTypeOid() + " FileSetType: " + result[2] + " Looking for: "  + m_apiParams.getFileSetType() + " nmaVerType: " + result[4] +
    " nmaVerOpStatus: " + result[5];

  SwdlLogger.debug(FILE, msg);

  if(result[4] == null) return;
  Integer verType = new Integer(result[4]);
  Integer verOperStatus = new Integer(result[5]);

  if((result[0].equalsIgnoreCase(m_apiParams.getVersion()) ||
        (ApplParams.instance().getSimulatorMode()>0 && result[0].equalsIgnoreCase(stringToHex(m_apiParams.getVersion()))))&&
       OIDStorage.compareOIDs(m_apiParams.getDeviceTypeOid(), result[1], OIDStorage.MINIMUM_SYSOID_LENGTH ) &&
       result[2].equalsIgnoreCase(String.valueOf(m_apiParams.getFileSetType())) &&
       (verType.intValue() == 6) &&
       (verOperStatus.intValue() != 1)) // This is the one we want in the nmaVerTable
   {
    bFound = true;

    // Save the version table indexes
    m_verIndex = m_apiParams.getVerIndex();
    m_verCurIndex = new Integer(result[3]);
    SwdlLogger.debug(FILE,"Found match for VerIndex" +m_apiParams.getVerIndex());
   }


  if(bFound == false)
  {
    // The entry does not match: log the differences and signal failure to device.
    String errMsg = "initVerIndexResponseHandler, entry pointed to by verIndex " + m_apiParams.getVerIndex() +
	" does not match version and fileset information";
    SwdlLogger.error(FILE, errMsg);
    if (!result[0].equalsIgnoreCase(m_apiParams.getVersion()))
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Versions don't match" +
	 " Version: " + result[0] + " Looking for: " + m_apiParams.getVersion());
    if (!OIDStorage.compareOIDs(m_apiParams.getDeviceTypeOid(), result[1], OIDStorage.MINIMUM_SYSOID_LENGTH ))
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Device types don't match " +
         " OBJECT ID: " + result[1] + " Looking for: " + m_apiParams.getDeviceTypeOid());
    if (!result[2].equalsIgnoreCase(String.valueOf(m_apiParams.getFileSetType())))
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Device types don't match " +
         " FileSetType: " + result[2] + " Looking for: " + m_apiParams.getFileSetType());
    if (verType.intValue() != 6)
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Entry is not a fileset " +
         " nmaVerType: " + result[4]);
    if (verOperStatus.intValue() == 1)
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Entry is INVALID " +
         " nmaOpStatus: " + result[5]);

    // Do not bother continuing further, just signal the device regarding failure
    m_apiReport.setTaskStatus(4);
    m_apiReport.setApiStatus(4);
    m_apiReport.setMsg(" Failed.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    try{
	    // Need to register for traps as well
      PnmSnmp.registerForTraps(this, InetAddress.getByName(m_apiParams.getDeviceIp())); // For SWDL traps from agents
    }catch(UnknownHostException ex)
    {
      SwdlLogger.error(FILE, "initVerIndexResponseHandler, exception caught, exception = " + ex.getMessage() );
    }

    // Signal the subsystem about the successful completion
    m_apiReport.setApiStatus(2);
    m_apiReport.setMsg(" Successful.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
}

// Hex codes of the characters, separated by spaces
private static String stringToHex(String string){
		StringBuffer sb = new StringBuffer();
		int length = string.length();
		for (int i = 0; i < length; i++){
				sb.append(Integer.toHexString(string.charAt(i)));
				if (i < length-1)
					sb.append(" ");
		}
		return sb.toString();
	}


/*
 * Callback which is called by PnmSnmp to relay responses to sent snmp commands.
 * Function calls a specific handler based on what commands we sent.
 *
 * @param attrName  Attribute oids requested by original command
 * @param result    Result of a request
 * @param requestId Request ID number to match responses to requests
 */
@Override
public void requestComplete(String[] attrName, String[] result, int requestId)
{

  String strMsg = "requestComplete, get response distributor for device IP address = " + m_apiParams.getDeviceIp() + " RequestID = " + requestId +
                  " attrName=" + Arrays.toString(attrName) + " result=" +Arrays.toString(result);
  SwdlLogger.debug(FILE, strMsg);

  if ( m_apiIndex >= m_apiCode.length )
  {
    // This should never happen. Log it just in case.
    SwdlLogger.error(FILE, "requestComplete, unknown API state, m_apiIndex is " + m_apiIndex +
        " m_apiCode.length is " + m_apiCode.length);
    return;
  }
  
  //Simulators may not return proper requestId. 
  if( ApplParams.instance().getSimulatorMode() > 0 || m_req_id == requestId )
  {
    clear_reqid();
	
    switch(m_apiCode[m_apiIndex])
    {
      case 0:
    	initAgentIndexResponseHandler(attrName, result, requestId);
    	break;
      case 1:
        initVerIndexResponseHandler(attrName, result, requestId);
        break;
      case 3:
    	registerAPIResponseHandler(attrName, result, requestId);
    	break;
      case 4:
        startDownloadAPIResponseHandler(attrName, result, requestId);
        break;
      case 5:
        deleteVersionAPIResponseHandler(attrName, result, requestId);
      	break;
      case 6:
    	transferAPIResponseHandler(attrName, result, requestId);
    	break;
      case 7:
    	finishAPIResponseHandler(attrName, result, requestId);
    	break;
      case 8:
    	deregisterAPIResponseHandler(attrName, result, requestId);
    	break;
      case 9:
    	goAPIResponseHandler(attrName, result, requestId);
    	break;
      case 10:
    	prepToInstallAPIResponseHandler(attrName, result, requestId);
    	break;
      case 11:
    	installAPIResponseHandler(attrName, result, requestId);
    	break;
      case 12:
    	vlanItAPIResponseHandler(attrName, result, requestId);
    	break;
      case 13:
    	 SwdlLogger.warn(FILE,"Receive requestComplete during processing");
    	 break;
      default:
    	SwdlLogger.error(FILE,"requestComplete, unknown response handler.  API code: " + m_apiCode[m_apiIndex]);
          break;
    }
  }else{
    // Response to another request; ignore it.
    SwdlLogger.debug(FILE, "requestComplete, id=" + requestId + ". This response is not meant for current API index=" + m_apiIndex +" Doesn't match the expected id(" + m_req_id + "). Ignore it.");
  }
}

/**
 * Method checks if new verIndex was injected. If so then replaces old one from oidList.
 * @param ip      device IP address
 * @param oidList oids whose version index is updated in place
 */
public void findVerIndex(String ip, String[] oidList)
{

  SwdlLogger.debug(FILE, "findVerIndex for ip: "+ip);

  int newVerIndex = Integer.MAX_VALUE;
  int currentVersion; //Version Index in nmaVer table, currently under processing
  int status = 0;

  final int size = 2;
  String namesOID[]={
      ".1.3.6.1.4.1.161.3.5.1.5.1.4", //nmaVerTable Device Type ObjectID
      ".1.3.6.1.4.1.161.3.5.1.5.1.17"}; //nmaVerTable index of running fileset
  String nextNamesOID[] = new String[size];
  String newVersionOID;
  Object tempVal[] = new Object[size];

  String namesFound[]={".1.3.6.1.4.1.161.3.5.6.9.1.12." + m_swdlIndex}; //Agent's restart state;
  Object valueFound[] = new Object[namesFound.length];
  int res = 0;

  res = PnmSnmp.snmpGet(ip, namesFound, valueFound);
  // Path for injected fileset
  if(0 == res && 12 == Integer.parseInt(valueFound[0].toString()))
  {
/************ Post injection support start *******************/
    SwdlLogger.debug(FILE, "findVerIndex - restart complete");
    while(Integer.MAX_VALUE == newVerIndex && 0 == status)
    {
      status = PnmSnmp.snmpGetNext(ip, namesOID, nextNamesOID, tempVal);
      if(0 == status )// Got next values
      {
        newVersionOID = tempVal[0].toString();
        currentVersion = Integer.parseInt(tempVal[1].toString());

        SwdlLogger.debug(FILE, "findVerIndex - CurrentVersion: " + currentVersion + " ,versionOID: " + newVersionOID + " ,DeviceTypeOID: " + m_apiParams.getDeviceTypeOid());
        if ((Integer.MAX_VALUE != currentVersion) &&
            OIDStorage.compareOIDs(m_apiParams.getDeviceTypeOid(), newVersionOID, OIDStorage.MINIMUM_SYSOID_LENGTH))
        {
          SwdlLogger.warn(FILE, "findVerIndex - new VersionIndex found: " + currentVersion);
          newVerIndex = currentVersion;
        }
        System.arraycopy(nextNamesOID, 0, namesOID, 0, size);//update array
      }
    }
/************ Post injection support end ********************/
    SwdlLogger.debug(FILE, "findVerIndex return: " + newVerIndex);

    if(Integer.MAX_VALUE != newVerIndex )
    {
      for(int i=0; i < oidList.length; i++)
      {
        if(oidList[i].startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.1"))
        {
          oidList[i] = ".1.3.6.1.4.1.161.3.5.1.5.1.1." + newVerIndex;
          m_verIndex = newVerIndex;//Update Version Index
          SwdlLogger.debug(FILE, "findVerIndex - oid updated: " + oidList[i]);
        }
      }
    }
  }
}

}
