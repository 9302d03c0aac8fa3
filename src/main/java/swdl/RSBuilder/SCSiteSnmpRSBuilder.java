package swdl.RSBuilder;

import com.adventnet.snmp.snmp2.SnmpPDU;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;

import swdl.SiteStateDB.Channel;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SubsystemValidation.DeviceCollection;
import swdl.SubsystemValidation.SubsystemValidationInfo;
import swdl.SubsystemValidation.SubsystemValidationManager;
import swdl.Swdl;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.AgentOIDs;
import swdl.Util.IPPlan;
import swdl.Util.OIDGeoRedundancy;
import swdl.Util.OIDMultichannel;
import swdl.Util.SimulcastIPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaRedAgntConstants;
import swdl.Util.scSiteConstants;
import swdl.snmpUtil.objectIds;

/**
 *  This RSBuilder implementation builds the simulcast subsystem model.
 *
 *@see RSBuilder
 *@see RSBuilderCallbackIF
 *
 *
 *@see swdl.SiteStateDB.SiteStateDB
 *@see swdl.SiteStateDB.Site
 *@see swdl.SiteStateDB.Channel
 */
public final class SCSiteSnmpRSBuilder extends RSBuilder
    implements PnmSnmpIF, SwdlConstants, scSiteConstants, nmaRedAgntConstants {
  private String m_ipAddr;
  private String m_backupIpAddr;

  private class SubsystemAttr {
    int ssId;
    String ssAlias;
    SubSystemType ssType;
    int zoneId;
    int siteId;
    int subsiteId;
    public SubsystemIdentifier getSiteIfo() {
      return new SubsystemIdentifier(zoneId, siteId, subsiteId);
    }
  }

  private boolean m_backupTried = false;
  private RSBuilderCallbackIF m_caller;
  private Hashtable<Integer, SubsystemAttr> m_requests;
  private int m_numOfConfiguredChannels = 0;
  private int m_numOfConfiguredSubsites = 0;

  // Site controller attributes
  private static String PRIME_LAN_ALIAS = "Prime Site";
  /** The Extension to the IP address of the primary site controller. */
  private static int PRIME_SC_ID = 1;
  private static String PRIME_SC_ALIAS = "Primary Site Controller";
  /** The Extension to the IP address of the secondary site controller. */
  private static int SECONDARY_SC_ID = 2;
  private static String SECONDARY_SC_ALIAS = "Secondary Site Controller";
  private static String GEOREDUNDANT_SC_ALIAS = "GeoRedundant Site Controller";

  private static String FILE = "SCSiteSnmpRSBuilder.java";


  private int m_opid;

  private AgentOIDs _agentoid;
  //Variable used to check if a Comparator has been checked for an IPSimulcast
  private boolean comparatorChecked = false;
  //ipSimulcastFlag cach the return of the isSummitComparator call
  private int ipSimulcastFlag = -1;
  private boolean redundantComparatorConfiguration = false;
  private boolean geoRedundancyFlag = false;

  /**
   * @param ssIdentifier An identifier to the subsystem for which this
   * RSBuilder is trying to build.
   */
  public SCSiteSnmpRSBuilder(SubsystemIdentifier ssIdentifier,
      RSBuilderCallbackIF caller, int opid) {

    m_ipAddr = IPPlan.getDnsName(SubSystemType.SIMULCAST, 1,
        ssIdentifier.getZoneId(),
        ssIdentifier.getSiteId(),
        0, PRIME_SC_ID);

    m_backupIpAddr = IPPlan.getDnsName(SubSystemType.SIMULCAST, 1,
        ssIdentifier.getZoneId(),
        ssIdentifier.getSiteId(),
        0, SECONDARY_SC_ID);

    m_caller = caller;

    m_opid = opid;
    m_requests = new Hashtable<Integer,SubsystemAttr>();
  }

  /**
   * Builds the SITE subsystem including all LANs and devices.<br>
   *
   * The active site controller is located first; the channel and subsite
   * counts are then requested asynchronously and the rest of the build
   * continues in requestComplete.<br>
   *
   * @param ssId - the id of this subsystem
   * @param ssAlias - the name of this subsystem
   * @param ssType - the type of this subsystem
   * @param ssIdentifier - the subsystem identifier which composed by zone id, site id and subsite id.
   * @return A request id specify this request.This request id will be provided with any event 
   * notify or error event notify.
   * @throws RSBuilderException if the subsystem type is invalid, the address cannot be resolved
   * or none of the site controllers is active.
   */
  @Override
  public int buildSubSystem(int ssId,
                             String ssAlias,
                             SubSystemType ssType,
                             SubsystemIdentifier ssIdentifier
                            ) throws RSBuilderException {
    SwdlLogger.warn(FILE, "In method buildSubSystem with subsystem id of " + ssId +
                    ", subsystem alias of " + ssAlias + ", subsystem type of " +
                    ssType + ", and zone id of " + ssIdentifier.getZoneId());

    int retval = 0;

    //is this a reasonable subsystem type?
    if (null == ssType) {
    	SwdlLogger.error(FILE,
        "Attempted to create invalid subsystem type. Subsystem type of " + ssType +
        " is invalid");
        throw new RSBuilderException(
            "Building the subsystem failed: Incompatible subsystem type!");
    }
    SwdlLogger.warn(FILE, "In method buildSubSystem ready to call getByName for " +
            m_ipAddr);
    //try to resolve name with dns properties files
    String resolvedIp = null;
    try {
      resolvedIp = IPPlan.resolveDNS(m_ipAddr);
    } catch (UnknownHostException e) {
      SwdlLogger.error(FILE,
          "Can not resolve Address with either DNS or DNS Properties Lookup." +
          " Name is " + m_ipAddr);
    }
    if (resolvedIp != null) {
      m_ipAddr = resolvedIp;
      SwdlLogger.warn(FILE, "Found IP Address " + m_ipAddr);
    } else {
      throw new RSBuilderException(
          "Attempted to build the subsystem instance with an invalid/missing IP Address");
    }

    // Determine if the site controller being queried is the active site controller
    // prior to querying any of the RDM or comparator conditions.
    String [] redAgntOids = {".1.3.6.1.4.1.161.3.5.5.2.0"};
    Object [] redAgntValues = new Object[redAgntOids.length];
    int errorCode;
    if ((errorCode = PnmSnmp.snmpGet(m_ipAddr, redAgntOids, redAgntValues)) == 0) {
      SwdlLogger.warn(FILE, "The SC (" + m_ipAddr +
                      ") has responded to the redAgentState request");
      // Ensure that the SC being queried is the active SC
      if(((Integer)redAgntValues[0]).intValue() == 1) {
        // Create the AgentOIDs instance used to look up the OIDs for this
        // agent's MIB structure.
        SwdlLogger.warn(FILE, "Starting the AgentOIDs instance");
        try {
          _agentoid = new AgentOIDs(m_ipAddr);
        } catch (Exception e) {
          SwdlLogger.warn(FILE, "AgentOIDs instance returned - " + e);
          throw new RSBuilderException(
              "Building the subsystem failed: Unable to determine the MIB structure type!");
        }
        SwdlLogger.warn(FILE, "AgentOIDs instance determined to be " + _agentoid.getOIDStructure());

        //We need to make initial asynchronous requests for the channel and subsite numbers
        String[] oids = new String[2];
        oids[0] = _agentoid.retrieveOID("scChlFaultNumOfEntries");
        oids[1] = _agentoid.retrieveOID("scSubsiteFaultNumOfEntries");

        SwdlLogger.warn(FILE, "The SC (" + m_ipAddr +
                      ") contacted is the Active SC");
        synchronized (m_requests) {
          // -96 is the GET request PDU type
          int requestId = PnmSnmp.snmpAsyncGet(m_ipAddr,
                                               oids,
                                               (byte) -96,
                                               this);
          if (requestId != -1) {

            SubsystemAttr attrs = new SubsystemAttr();
            attrs.ssId = ssId;
            attrs.ssAlias = ssAlias;
            attrs.ssType = ssType;
            attrs.zoneId = ssIdentifier.getZoneId();
            attrs.siteId = ssIdentifier.getSiteId();
            attrs.subsiteId = ssIdentifier.getSubsiteId();
            m_requests.put(new Integer(requestId), attrs);
          }
          retval = requestId;
          m_requests.notify();
        }
      }
      else if(((Integer)redAgntValues[0]).intValue() == 2) {
        SwdlLogger.warn(FILE, "The SC (" + m_ipAddr +
                      ") contacted is the stand-by SC");
        // The site controller being probed is the stand-by site controller.
        // Try to find the active site controller via the method below.
        retval = -1;

      }
      else {
        SwdlLogger.warn(FILE, "nmaRedAgntState = " + (Integer)redAgntValues[0]);
        // Redundancy agent state is not determined.
        retval = -1;
      }
    } else {
      SwdlLogger.warn(FILE, "Request for nmaredAgentState returned an error for SC " + m_ipAddr +
                      ": Report failure SNMP code - " + errorCode);
      // Unable to complete the request for nmaRedAgntState.
      retval = -1;
    }
    //we could not create the object, try its backup if available
    if (-1 == retval) {
      if (m_backupTried || (null == m_backupIpAddr)) {
        m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
        throw new RSBuilderException(
            "Building the subsystem failed: None of " +
            m_backupIpAddr + " and " + m_ipAddr + " Site Controllers is active!");
      } else {
        String tmpbkaddr = m_ipAddr;
        m_ipAddr = m_backupIpAddr;
        m_backupIpAddr = tmpbkaddr;
        m_backupTried = true;
        retval = buildSubSystem(ssId, ssAlias, ssType, ssIdentifier);
      }
    }
    return retval;
  }

  /**
   * Callback method Queries the SC Site channel and subsite entries.
   *
   * @param oids the OIDs corresponding to the values of the parameters of
   * interest.
   * @param values the values of the parameters of interest corresponding to the
   * OIDs.
   * @param requestId the id of the completed request.
   * @see #buildSubSystem( int,String,SubSystemType,SubsystemIdentifier)
   */
  @Override
  public void requestComplete(String[] oids, String[] values, int requestId) {
    SubsystemAttr attrs = null;
    int complete = 1;
    int result = 0;
    int numSubsites = 0;
    String[] subsiteAlias = null;
    Integer[] subsiteState = null;
    Integer[] subsiteInstanceId = null;
    Integer[] channelState = null;
    Integer[] channelInstanceId = null;
    String[] channelAlias = null;
    int requestID = requestId;
    String[] getNextOids = new String[3];
    SwdlLogger.warn(FILE, "In method requestComplete with request id of " + requestID);
    //get the channel list
    int numChannels = Integer.parseInt(values[0]);

    channelAlias = new String[numChannels];
    channelState = new Integer[numChannels];
    channelInstanceId = new Integer[numChannels];
    getNextOids[0] = _agentoid.retrieveOID("scChlAlias");
    getNextOids[1] = _agentoid.retrieveOID("scChlState");
    getNextOids[2] = _agentoid.retrieveOID("scChlInstanceId");
    result = makeGetNextRequests(numChannels, channelAlias, channelState, channelInstanceId, getNextOids,
                                 "GetNext call for channel information did not succeed", requestID);
    if (result == 0) {
      complete = 0;
    }

    if (complete == 1) {
      //get the subsite list information as well

      numSubsites = Integer.parseInt(values[1]);
      subsiteAlias = new String[numSubsites];
      subsiteState = new Integer[numSubsites];
      subsiteInstanceId = new Integer[numSubsites];
      getNextOids[0] = _agentoid.retrieveOID("scSubsiteAlias");
      getNextOids[1] = _agentoid.retrieveOID("scSubsiteState");
      getNextOids[2] = _agentoid.retrieveOID("scSubsiteInstanceId");
      result = makeGetNextRequests(numSubsites, subsiteAlias, subsiteState, subsiteInstanceId, getNextOids,
                                   "GetNext call for subsite information did not succeed",
                                   requestID);
    }
    if (result == 0) {
      complete = 0;
    }


    //build the subsystem
    if (complete == 1) {
      synchronized (m_requests) {
        attrs = m_requests.remove(new Integer(requestID));
        m_requests.notify();
      }
      if (attrs != null) {
        try {
          super.buildSubSystem(attrs.ssId, attrs.ssAlias, attrs.ssType, attrs.getSiteIfo());
        } catch (RSBuilderException e) {
          SwdlLogger.error(FILE, "Failed to build subsystem");
          complete = 0;
        }
      } else {
        complete = 0;
      }
    }

    if (complete == 1) {
      SubSystem subSystem = SiteStateDB.getInstance().getSite(
          attrs.zoneId, attrs.siteId, attrs.subsiteId).getSubSystem();
      if (subSystem == null) {
        SwdlLogger.warn(FILE, "Invalid subsystem");
        complete = 0;
      } else {
        subSystem.storeAgentOIDs(_agentoid);
      }
    }

    // Building primary zone lan
    if (complete == 1) {
      try {
        buildLan(0,
                 PRIME_LAN_ALIAS, attrs.ssId, attrs.zoneId, attrs.subsiteId);
      } catch (RSBuilderException e) {
        SwdlLogger.error(FILE, "Failed to build primary lan");
        complete = 0;
      }
    }


    // Building site controllers
    if (complete == 1) {
      result = buildSiteControllers(attrs.zoneId, attrs.ssId, requestID);
      if (result != 1) {
        complete = result;
      }
    }


    //Build devices for the zones subsites
    if (complete == 1) {
      result = buildNonPrimeLans(subsiteAlias, subsiteState, subsiteInstanceId,
                                 numSubsites, attrs, requestID);
      if (result != 1) {
        complete = result;
      }
    }


    ArrayList<String> rdmErrList = new ArrayList<String>();
    boolean rdmErrPresent = false;

    //Add RDMs for the Lans that have them
    if (complete == 1) {
      result = buildRDMs(numChannels, attrs, requestID, rdmErrList);
      if (0 == result) {
        //a zero return value indicates that at least one RDM reported an error
        rdmErrPresent = true;
      }
    }
    if (result != 1) {
      complete = result;
    }

    //results of building the standby comparators; a value of 1 means the
    //standby comparator of that channel has been built
    int[] isComparatorConfigured = new int[numChannels];
    //build devices for the subsites
    if (complete == 1) {
      for (int i = 0; i < numChannels; ++i) {
        if (channelState[i].intValue() != 3) {
          m_numOfConfiguredChannels ++;
          //Building a channel
          result = buildAChannel(channelInstanceId[i], channelAlias[i], attrs, requestID);
          if (result == 0) {
            complete = 0;
          }

          //Building a comparator
          if (complete == 1) {
            result = buildAComparator(channelInstanceId[i], attrs, requestID);
          }
          if (result != 1) {
            complete = result;
            break;
          }

          //Building an lss
          if (complete == 1) {
            result = buildAnLSS(channelInstanceId[i], attrs, requestID);
          }
          if (result != 1) {
        	  complete = result;
          }
        }
        if(complete != 1){
        	break;
        }
      }

      if(true == this.redundantComparatorConfiguration){
    	  for(int idx = 0; idx < numChannels; idx++){
    		  isComparatorConfigured[idx] = buildAStandbyComparator(channelInstanceId[idx], attrs, requestID);
        	  // Check for standby fail-back.
        	  if(2 == isComparatorConfigured[idx]){
        		  complete = 2;
        		  break;
        	  }
          }
      }


      SwdlLogger.warn(FILE, "Number of Subsite entries= " + numSubsites + ". Number of Configured Subsites= " + m_numOfConfiguredSubsites);
      SwdlLogger.warn(FILE, "Number of Channel entries= " + numChannels + ". Number of Configured Channels= " + m_numOfConfiguredChannels);

    }

    //store build data for the validation
    if (complete == 1) {

      //if we did not configure any of the channels or subsites here then we really can
      //not do much with the build request here.
      if ((m_numOfConfiguredChannels == 0)
          ||
          (m_numOfConfiguredSubsites == 0)) {
        m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_UNCONFIGURED);

      } else {

        Integer[] channelIds = new Integer[m_numOfConfiguredChannels];
        Integer[] devIds = new Integer[m_numOfConfiguredChannels *2];

        // Sort the configured channel Ids out
        int channelIdx = 0;
        for (int x=0; x < channelInstanceId.length; x ++) {
          if (channelState[x].intValue() != 3) {
            channelIds[channelIdx] = channelInstanceId[x];
            devIds[channelIdx *2] = channelInstanceId[x];
            if(1 == isComparatorConfigured[x]){
				devIds[(channelIdx * 2) + 1] = new Integer(
                    channelInstanceId[x].intValue() +
                    100);
            }
            channelIdx ++;
          }
        }

        // Sort the configured sub site Ids out
        int subsiteIdx = 0;
        Integer[] subSiteIds = new Integer[m_numOfConfiguredSubsites];
        for (int y=0; y < subsiteInstanceId.length; y ++) {
          if (subsiteState[y].intValue() != 3) {
            subSiteIds[subsiteIdx] = subsiteInstanceId[y];
            SwdlLogger.warn(FILE,
                "SCSiteSnmpRSBuilder: Adding configured subsite - " +
                subsiteAlias[(subSiteIds[subsiteIdx]).intValue() - 1] +
                " for subsystem validation");
            subsiteIdx ++;
          }
        }

        SubsystemValidationInfo sSSVData =
            new SubsystemValidationInfo(new String(SubsystemValidationInfo.SITENAME + attrs.siteId),
                                        new Integer(m_opid));
        sSSVData.updateZone(attrs.zoneId);
        sSSVData.updateSite(attrs.siteId);
        sSSVData.updateDisplayName(new String("Zone: " + attrs.zoneId + " - Site: " +
                                              attrs.siteId));

        sSSVData.setSubSystemType(SubSystemType.SIMULCAST);
        int highestChannelId = getHighesetChannel(channelIds);
        int controlChannelId = getControlChannel(attrs.zoneId,attrs.siteId,attrs.subsiteId);
        Site site = SiteStateDB.getInstance().getSite(attrs.zoneId,attrs.siteId,attrs.subsiteId);
        if (null != site ) {

          IPDevice mainController = (IPDevice)site.getSubSystem().getMainController();
          site.setMinimumToTrunk(OIDMultichannel.getInstance().getMinimumToTrunk(mainController.getIpAddressNoDNS()));

          site.setHighestChannel(highestChannelId);
          site.setControlChannel(controlChannelId);
          Channel channel = site.getChannel(attrs.zoneId + "." +
        		  							attrs.siteId + "." +
        		  							highestChannelId +
        		  							"Channel");
          if (null != channel) {
        	  channel.setIsHighestChannel(true);
          } else {
        	  SwdlLogger.warn(FILE,"highest channel is null! channelId[" + highestChannelId + "]");
          }
          Channel controlChannel = site.getChannel(attrs.zoneId + "." +
        		  								 	 attrs.siteId + "." +
        		  								 	 controlChannelId +
        		  								 	 "Channel");
          if (null != controlChannel) {
        	  controlChannel.setIsControlChannel(true);
          } else {
        	  SwdlLogger.warn(FILE,"control channel is null! channelId[" + controlChannelId + "]");
          }
        } else {
        	SwdlLogger.warn(FILE,"site is null! zoneId[" + attrs.zoneId + "] siteId [" + attrs.siteId + "]");
        }

        SwdlLogger.warn(FILE, "Building the SubsystemValidationInfo class with highest channel: " + highestChannelId
                        + " and control channel: " + controlChannelId);


        // Set up the prime LAN
        DeviceCollection primComp =
            new DeviceCollection(SubsystemValidationInfo.PRIMELANNAME,
                                 SubsystemValidationInfo.PRIMELANNAME);
        Integer[] mDevIds = {
            new Integer(1), new Integer(2)};
        CreateAndStoreDevice(sSSVData, DeviceType.instance(1),
                             mDevIds, primComp, 0, 0, 0);

        // Check if the subsystem have a 3rd Geo-Redundant site controller
        if (geoRedundancyFlag) {
            Integer[] devId = {
                new Integer(3)};
                CreateAndStoreDevice(sSSVData, DeviceType.instance(1),
                                     devId, primComp, 0, 0, 0);
        }

        // Add the channels for the prime LAN
        CreateAndStoreDevice(sSSVData, DeviceType.instance(2),
                             devIds, primComp, 0, highestChannelId,controlChannelId);

        boolean rdmPresent = false;
        //NOTE: The subsites are assigned id's starting at 1, so subsite's id's + 1 needs to be accounted for
        for (int x = 0; x < subSiteIds.length; x ++) {
          DeviceCollection subsiteComp =
              new DeviceCollection(subsiteAlias[subSiteIds[x].intValue() - 1],
                                   new String(SubsystemValidationInfo.LANNAME +  "-" + subSiteIds[x].toString()));
          SubSystem subSys = SiteStateDB.getInstance().getSite(attrs.zoneId, attrs.siteId,attrs.subsiteId).getSubSystem();
          Lan aLan = null;
          boolean dualLan = false;
          if (null != subSys) {
              aLan = subSys.getLan(attrs.zoneId + "." + attrs.siteId + "." + subSiteIds[x].toString());
          }
          if (null != aLan) {
              dualLan = aLan.isDualLan();
          }
          Device device = null;
          if (dualLan) {
            //Now Add the Redundant Device Managers
            int[] rdmIDRange = SimulcastIPPlan.RDM_ID_DNS_RANGE;
            Integer[] rdmIDs = new Integer[(rdmIDRange[1] - rdmIDRange[0]) + 1];
            rdmIDs[0] = rdmIDRange[0];
            rdmIDs[1] = rdmIDRange[1];
            DeviceType aRdm = DeviceType.instance(10);
            if (aRdm != null) {
              CreateAndStoreDevice(sSSVData, aRdm, rdmIDs, subsiteComp,subSiteIds[x], 0, 0);
            }
            rdmPresent = true;
          }

          //now add the Kit Managers to the appropriate list
          DeviceType kmIds = DeviceType.instance(0);
          if (kmIds != null) {
            CreateAndStoreDevice(sSSVData, kmIds, channelIds, subsiteComp,subSiteIds[x], highestChannelId,controlChannelId);
          }
          SwdlLogger.warn(FILE, "SCSiteSnmpRSBuilder: Checking the subsite alias of added DeviceCollection, name is " +
                          subsiteComp.getdisplayName() + " and the unique ID for the ValidationManager hashtable is " +
                          subsiteComp.retrieveID());
        }

        // Start the validation process.
        SubsystemValidationManager svm = new SubsystemValidationManager();
        svm.SubsystemCheck(sSSVData);


        // Send the callback to inform of duplex subsystem
        if (rdmPresent) {
          m_caller.buildRequestComplete(m_opid,
              RSBuilderCallbackIF.REQUESTSTATUS_IS_DUAL_LAN,
              Boolean.TRUE);
        } else {
          m_caller.buildRequestComplete(m_opid,
                                        RSBuilderCallbackIF.REQUESTSTATUS_IS_DUAL_LAN,
                                        Boolean.FALSE);
        }

        m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_SUCCESSFUL);
      }

    } else {
      if (m_caller == null) {
    	  SwdlLogger.error(FILE, "m_caller is null");
      } else {
        if (2 == complete) {
          m_caller.buildRequestComplete(m_opid,
              RSBuilderCallbackIF.REQUESTSTATUS_ALREADY_CONNECTED,
              _alreadyConnectedIpAddrString);
        } else if (16 == complete) {
        	m_caller.buildRequestComplete(m_opid,
        			RSBuilderCallbackIF.REQUESTSTATUS_SC3_UNAVAILABLE);
        } else if (rdmErrPresent) {
          m_caller.buildRequestComplete(m_opid, 
                                        RSBuilderCallbackIF.REQUESTSTATUS_RDM_UNAVAILABLE,
                                        rdmErrList);
        } else {
        	m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
        }
      }
    }
  }


  /**
   * Logs an error; instances of this builder do not expect traps.
   * @param pdu the incoming trap PDU.
   * @see RSBuilder#receiveTrap( SnmpPDU)
   */
  @Override
  public void receiveTrap(SnmpPDU pdu) {
    SwdlLogger.error(FILE, "In method receiveTrap. Instances of SCSiteSnmpRSBuilder should not receive traps.");
  }

  /**
   * Handles the failure responses to an earlier buildSubSystem() call.<br>
   * If the backup site controller has not been tried yet, the build is
   * retried with it. Otherwise the build failure is reported to the caller.
   *
   * @param failId The SNMP error code.
   * @param requestId An id specifies this request.This request id will be provided with any event 
   * notify or error event notify.
   */
  @Override
  public void requestFail(int failId, int requestId) {
    SwdlLogger.error(FILE, "In method requestFail with failId of " + failId +
                    " and requestId of " + requestId);
    if (!m_backupTried && (null != m_backupIpAddr)) {
      SwdlLogger.warn(FILE, "Primary agent (SC1) failed, try backup");
      //remove the one in Q!
      SubsystemAttr attrs = null;
      synchronized (m_requests) {
        attrs = m_requests.remove(new Integer(requestId));
        m_requests.notify();
      }

      //try to build the site using the backup
      String tmpbkaddr = m_ipAddr;
      m_ipAddr = m_backupIpAddr;
      m_backupIpAddr = tmpbkaddr;
      m_backupTried = true;
      try {
        requestId = buildSubSystem(attrs.ssId, attrs.ssAlias, attrs.ssType , attrs.getSiteIfo());
        if (requestId != -1) {
          synchronized (m_requests) {
            m_requests.put(new Integer(requestId), attrs);
            m_requests.notify();
          }
        } else {
          m_caller.buildRequestComplete(m_opid,
                                        RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
        }

      } catch (RSBuilderException e) {
        m_caller.buildRequestComplete(m_opid,
                                      RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
      } catch (Exception e) {
        SwdlLogger.warn(FILE, "Catch an exception - " +e);
        m_caller.buildRequestComplete(m_opid,
                                      RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
      }

    } else {
      synchronized (m_requests) {
        m_requests.remove(new Integer(requestId));
        m_requests.notify();
      }
      m_caller.buildRequestComplete(m_opid,
                                    RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
    }
  }

  private int buildSiteControllers(int zone, int site, int requestID) {
    SwdlLogger.warn(FILE, "Building site controllers for zone " + zone + " site " + site);
    int complete = 1;
    String scDnsName = null;
    String ip = null;

    //Set an empty subsite map
    int[] subsiteMap = new int[0];
    SubSystemType aSubSystemType = SiteStateDB.getInstance().getSite(
        zone, site, -1).getSubSystemType();

    // Building primary site controller

    scDnsName = IPPlan.getDnsName(aSubSystemType,
                                  1, zone, site, 0, PRIME_SC_ID);
    try {
      ip = buildIPDevice(PRIME_SC_ID,
                             PRIME_SC_ALIAS,
                             1,
                             scDnsName, 0, site, zone, subsiteMap,
                             m_opid, -1);

      SubSystem aSubSystem = SiteStateDB.getInstance().getSite(
          zone, site, -1).getSubSystem();

      Lan primeLan = aSubSystem.getPrimeLan();
      Device devStoredInPrimeLan = primeLan.getDevice(primeLan.getInstanceId() + "." + PRIME_SC_ID);
      // Make sure that the main and second controller pointer points to the correct control device.
      if (!m_backupTried) {
        SwdlLogger.warn(FILE, "Primary Site Controller be the main controller");
        aSubSystem.setMainController(devStoredInPrimeLan);
      } else {
        SwdlLogger.warn(FILE, "Primary Site Controller be the second controller");
        aSubSystem.setSecondController(devStoredInPrimeLan);
      }
      if(true == OIDGeoRedundancy.getInstance().getGeoRedundancy(ip)){
    	  geoRedundancyFlag = true;
    	  SiteStateDB.getInstance().getSite(
    			  zone, site, -1).setGeoRedundant(true);
      }
    } catch (RSBuilderAlreadyConnectedException e) {
      SwdlLogger.error(FILE, "Cannot connect to Zone " + zone + " Site " + site + ". Already connected to " + scDnsName
                       + " in single device mode.");
      complete = 2;
    } catch (RSBuilderException e) {
      SwdlLogger.error(FILE, "Failed to build primary site controller");
      complete = 0;
    }

    if (complete == 1) {
      ip = null;
      scDnsName = IPPlan.getDnsName(aSubSystemType,
                                    1, zone, site, 0, SECONDARY_SC_ID);
      try {
        ip = IPPlan.resolveDNS(scDnsName);
      } catch (UnknownHostException e) {
        SwdlLogger.error(FILE, "Failed to resolve address of secondary site controller " + scDnsName);
        complete = 0;
      }
      SwdlLogger.warn(FILE, "Resolved deviceIpAddr " + scDnsName + " as " + ip);
      if (complete == 1) {
        String[] oids = {".1.3.6.1.4.1.161.3.5.6.10.0"};
        Object[] values = new Object[oids.length];
        if (PnmSnmp.snmpGet(ip,oids,values) == 0) {
          try {
            ip = buildIPDevice(SECONDARY_SC_ID,
                                   SECONDARY_SC_ALIAS,
                                   1,
                                   scDnsName, 0, site, zone, subsiteMap,
                                   m_opid, -1);

            SubSystem aSubSystem = SiteStateDB.getInstance().getSite(
                zone, site, -1).getSubSystem();

            Lan primeLan = aSubSystem.getPrimeLan();
            Device devStoredInPrimeLan = primeLan.getDevice(primeLan.getInstanceId() + "." + SECONDARY_SC_ID);
            // Make sure that the main and second controller pointer points to the correct control device.
            if (m_backupTried) {
              SwdlLogger.warn(FILE, "Secondary Site Controller be the main controller");
              aSubSystem.setMainController(devStoredInPrimeLan);
            } else {
              SwdlLogger.warn(FILE, "Secondary Site Controller be the second controller");
              aSubSystem.setSecondController(devStoredInPrimeLan);
            }

          } catch (RSBuilderException e) {
            SwdlLogger.error(FILE, "Failed to build secondary site controller");
            complete = 0;
          }
        } else {
          SwdlLogger.warn(FILE, "Secondary site controller does not exist and object instance will not be created");
        }
      }
    }
    if (complete == 1 && true == geoRedundancyFlag) {
        ip = null;
        scDnsName = IPPlan.getDnsName(aSubSystemType,
                                      1, zone, site, 0, 3);
        try {
            ip = buildIPDevice(3,
                                   GEOREDUNDANT_SC_ALIAS,
                                   1,
                                   scDnsName, 0, site, zone, subsiteMap, m_opid, -1);
            if(true != OIDGeoRedundancy.getInstance().getGeoRedundancy(ip)) {
                SwdlLogger.error(FILE, "Failed to build GeoRedundant Site Controller, 3rd Site Controller did not return scSiteGeoRedundancy set to true");
                complete = 16;
            }
        } catch (RSBuilderException e) {
            SwdlLogger.error(FILE, "Failed to build GeoRedundant Site Controller");
            complete = 0;
        }
    }

    return complete;
  }

  private int buildNonPrimeLans(String[] subsiteAlias,
                                Integer[] subsiteState,
                                Integer[] subsiteId,
                                int numSubsites,
                                SubsystemAttr attrs,
                                int requestID) {

    SwdlLogger.warn(FILE, "Building Lans for zone " + attrs.zoneId + " site " + attrs.ssId);

    int complete = 1;

    for (int i = 0; i < numSubsites; ++i) {
      if (subsiteState[i].intValue() != 3) {
        m_numOfConfiguredSubsites ++;
        try {
          buildLan(subsiteId[i].intValue(),
                         subsiteAlias[i],
                         attrs.ssId,
                         attrs.zoneId,
                         -1);
        } catch (RSBuilderException e) {
          SwdlLogger.error(FILE, "Failed to build lan with id " + subsiteId[i]);
          complete = 0;
          break;
        }
      }
    }
    return complete;
  }

  /**
   * Builds the comparator of the given channel.
   */
  private int buildAComparator(Integer channelInstanceId, SubsystemAttr attrs,
      int requestID) {
    int complete = 1;

    DeviceType cmpType = DeviceType.instance(2);
    String cmpAlias = cmpType.getDisplayName();

    SwdlLogger.warn(FILE, "Building a " + cmpAlias + " for zone " + attrs.zoneId + " site " +
                    attrs.ssId + " channel " + channelInstanceId);

    String cmpDnsName = null;

    int deviceId = channelInstanceId.intValue() + SECONDARY_SC_ID + 1;
    String deviceAlias = new String(cmpAlias + " " + channelInstanceId);

    int[] channelAssociation = new int[1];
    channelAssociation[0] = channelInstanceId.intValue();

    cmpDnsName = IPPlan.getDnsName(attrs.ssType,
                                    2,
                                    attrs.zoneId,
                                    attrs.ssId,
                                    0, channelInstanceId.intValue());
    try {
    	String tempIp = buildIPDevice(deviceId,
                 deviceAlias,
                 2,
                 cmpDnsName, 0, attrs.ssId,
                 attrs.zoneId, channelAssociation,
                 m_opid, -1);

    	IPDevice comparator = new IPDevice(1,
                "Comparator",2,tempIp,null);
        Integer cmRedund = comparator.getCmRedundancy();
        if(null != cmRedund && objectIds.cmRedundancy.NON_REDUNDANT.getValue() != cmRedund.intValue()) {
          redundantComparatorConfiguration = true;
        }
    	// Ensure only one call per build is made in order to verify the comparator is a summit.
    	if(!comparatorChecked) {
    		ipSimulcastFlag = comparator.isSummitComparator();
    		if(ipSimulcastFlag != -1) {
    			SimulcastIPPlan.setIPSimulcastFlag(ipSimulcastFlag != 0);
    			comparatorChecked = true;
    		}
    	}
    }
    catch (RSBuilderAlreadyConnectedException e) {
      SwdlLogger.error(FILE, "Cannot connect to Zone " + attrs.zoneId + " Site " + attrs.ssId + ". Already connected to " + cmpAlias +
                     " with id " + deviceId + " in single device mode.");
      complete = 2;
    } catch (RSBuilderException e) {
      SwdlLogger.error(FILE,
          "Failed to build " + cmpAlias + " with id " + deviceId);
      complete = 0;
    }

    return complete;
  }

  /**
   * Builds the standby comparator of the given channel.
   */
  private int buildAStandbyComparator(Integer channelInstanceId, SubsystemAttr attrs,
      int requestID) {
    int complete = 1;

    DeviceType cmpType = DeviceType.instance(2);
    String cmpAlias = cmpType.getDisplayName();

    SwdlLogger.warn(FILE, "Building a standby " + cmpAlias + " for zone " +
                    attrs.zoneId + " site " + attrs.ssId +
                    " channel " + channelInstanceId);

    String cmpDnsName = null;

    int deviceId = channelInstanceId.intValue() + SECONDARY_SC_ID +
        100;
    String deviceAlias = new String(cmpAlias + " " + channelInstanceId) + "b";

    int[] channelAssociation = new int[1];
    channelAssociation[0] = channelInstanceId.intValue();

    cmpDnsName = IPPlan.getDnsName(attrs.ssType,
                                   2,
                                   attrs.zoneId,
                                   attrs.ssId,
                                   0, channelInstanceId.intValue() + 100);
    try {
      String tempIp = buildIPDevice(deviceId,
                                        deviceAlias,
                                        2,
                                        cmpDnsName, 0, attrs.ssId,
                                        attrs.zoneId, channelAssociation,
                                        m_opid, attrs.subsiteId);
      if(!comparatorChecked) {
    	    IPDevice comparator = new IPDevice(1,
                    "Comparator",2,tempIp,null);
    		ipSimulcastFlag = comparator.isSummitComparator();
    		if(ipSimulcastFlag == 0 || ipSimulcastFlag == 1) {
    			SimulcastIPPlan.setIPSimulcastFlag(ipSimulcastFlag != 0);
    			comparatorChecked = true;
    		}
    	}
    } catch (RSBuilderAlreadyConnectedException e) {
      SwdlLogger.error(FILE,
                       "Cannot connect to Zone " + attrs.zoneId + " Site " +
                       attrs.ssId +
                       ". Already connected to " + cmpAlias + " in single device mode.");
      complete = 2;
    } catch (RSBuilderException e) {
      SwdlLogger.info(FILE,
                    "Cannot build standby comparator" + cmpAlias + " with id " + deviceId);
      complete = 0;
    }

    return complete;
  }

  private int buildAChannel(Integer channelInstanceId, String channelAlias, SubsystemAttr attrs,
                            int requestID) {
    SwdlLogger.warn(FILE, "Building a Channel for zone " + attrs.zoneId + " site " +
                    attrs.ssId);
    int complete = 1;

    try {
      buildChannel(channelInstanceId.intValue(),
                         channelAlias,
                         attrs.ssId,
                         attrs.zoneId,
                         attrs.subsiteId);
    } catch (RSBuilderException e) {
      SwdlLogger.error(FILE, "Failed to build channel with id " + channelInstanceId);
      complete = 0;
    }
    return complete;
  }

  private int buildAnLSS(Integer channelInstanceId, SubsystemAttr attrs,
                            int requestID) {
    int complete = 1;

    DeviceType kitType = DeviceType.instance(0);
    String kitAlias = kitType.getDisplayName();

    SwdlLogger.warn(FILE, "Building an " + kitAlias + " for zone " + attrs.zoneId + " site " +
                    attrs.ssId);
    SiteStateDB siteStDb = SiteStateDB.getInstance();
    Site aLocation = siteStDb.getSite(attrs.zoneId, attrs.ssId, attrs.subsiteId);
    Enumeration allLans = aLocation.getSubSystem().getAllLans();
    String deviceId = null;
    String kitDnsName = null;
    Lan aLan;
    while (allLans.hasMoreElements()) {

      aLan = (Lan) allLans.nextElement();
      int lanNumber = aLan.getLanId();
      // We skip over the prime LAN
      if (lanNumber == 0) {
        continue;
      }
      deviceId = new String(aLan.getLanAlias() + ": " + kitAlias +
                            " " + channelInstanceId);

      int[] channelAssociation = new int[1];
      channelAssociation[0] = channelInstanceId.intValue();

      kitDnsName = IPPlan.getDnsName(attrs.ssType,
                                     0, attrs.zoneId, attrs.ssId, lanNumber,
                                     channelInstanceId.intValue());
      try {
          buildIPDevice(channelInstanceId.intValue(),
                         deviceId,
                         0,
                         kitDnsName, lanNumber, attrs.ssId,
                         attrs.zoneId, channelAssociation,
                         m_opid, attrs.subsiteId);
      } catch (RSBuilderAlreadyConnectedException e) {
        SwdlLogger.error(FILE,
                         "Cannot connect to Zone " + attrs.zoneId + " Site " +
                         attrs.ssId +
                         ". Already connected to " + kitDnsName + " in single device mode.");
        complete = 2;
      } catch (RSBuilderException e) {
        SwdlLogger.error(FILE, "Failed to build " + kitAlias + " with id " + channelInstanceId);
        complete = 0;
        break;
      }
    }
    return complete;
  }

  private int makeGetNextRequests(int number, String[] alias, Integer[] state,
                                  Integer[] id, String[] getNextOids,
                                  String errMessage, int requestID) {

    SwdlLogger.warn(FILE, "In makeGetNextRequests");
    int complete = 1;
    int validSet = 1;
    String[] nextOids = new String[getNextOids.length];
    Object[] varVal = new Object[getNextOids.length];
    for (int i = 0; i < number; ++i) {
      int value = PnmSnmp.snmpGetNext(m_ipAddr, getNextOids, nextOids, varVal);
      if (value != 0) {
        SwdlLogger.error(FILE, errMessage);
        complete = 0;
        break;
      }
      SwdlLogger.warn(FILE, "Loop return values are " +
                      Swdl.oct2Dis(varVal[0].toString()) +
                      ", " + varVal[1].toString() + ", " + varVal[2].toString());
      alias[i] = Swdl.oct2Dis(varVal[0].toString());
      state[i] = (Integer) varVal[1];
      id[i] = (Integer) varVal[2];
      System.arraycopy(nextOids, 0, getNextOids, 0, getNextOids.length);

    }
    return complete;
  }


  private int buildRDMs(int channelCount, SubsystemAttr attrs,
                        int requestID, List<String> rdmErrList) {
    int complete = 1;
    Enumeration allLans = null;

    if (attrs == null) {
      SwdlLogger.error(FILE, "Building an RDM, subsystemAttributes is NULL");
      complete = 0;
    } else {
      SwdlLogger.warn(FILE, "Building an RDM for zone " + attrs.zoneId + " site " +
                      attrs.ssId);
      SubSystem subSys = SiteStateDB.getInstance().getSite(
          attrs.zoneId, attrs.ssId, attrs.subsiteId).getSubSystem();
      if (null != subSys) {
        allLans = subSys.getAllLans();
      }
      //Get and Add the Redundant Device Managers
      DeviceType rdmType = DeviceType.instance(10);
      if (null != allLans){
        while (allLans.hasMoreElements()) {

          Lan aLan = (Lan) allLans.nextElement();
          int lanNumber = aLan.getLanId();
          // We skip over the prime LAN
          if (lanNumber == 0) {
              continue;
          }

          //get the DNS names for the RDMs
          Enumeration rdmDnsNames = IPPlan.getAllDnsNames(attrs.ssType,
            rdmType, attrs.zoneId, attrs.ssId, lanNumber);

          String rdmDnsArray[] = new String[(SimulcastIPPlan.RDM_ID_DNS_RANGE[1] - SimulcastIPPlan.RDM_ID_DNS_RANGE[0]) + 1];
          //counter to store the number of RDMs that resolve and respond
          int accessibleRdmCount = 0;
          //resolved RDM addresses, tagged when the RDM is not accessible; used for error reporting
          String originalArray[] = new String[(SimulcastIPPlan.RDM_ID_DNS_RANGE[1] - SimulcastIPPlan.RDM_ID_DNS_RANGE[0]) + 1];
          int index = 0;
          while (rdmDnsNames.hasMoreElements()) {
            rdmDnsArray[index] = ((String)rdmDnsNames.nextElement()).toString();
            String rdmIP = getRDMIP(rdmDnsArray[index]);
            originalArray[index] = rdmIP;
            if (rdmIP != null && rdmIP.indexOf("Not accessible") == -1) {
              accessibleRdmCount++;
            }
            index++;
          }
          if (accessibleRdmCount == SimulcastIPPlan.RDM_ID_DNS_RANGE[1]) {
            //this site has a duplex LAN
            aLan.setIsDualLan(true);
            Site aSite = SiteStateDB.getInstance().getSite(attrs.zoneId, attrs.ssId, attrs.subsiteId);
            if (null != aSite) {
              swdl.SiteStateDB.Lan aSelectedLan = aSite.getLan(aLan.getInstanceId());
              if(null != aSelectedLan){
              	aSelectedLan.setIsDualLan(true);
              }
            }
            int[] empSubsiteMap = new int[0];
            //now pass off the rdms
            for (int i=0; i < originalArray.length; i++) {
              String rdmAlias = aLan.getLanAlias() + ": "
                  + rdmType.getDisplayName() + " " + (i + 1);
              try {
                buildIPDevice(channelCount + SimulcastIPPlan.RDM_ID_DNS_RANGE[i],
                                  rdmAlias,
                                  10,
                                  rdmDnsArray[i], lanNumber,
                                  attrs.ssId, attrs.zoneId,
                                  empSubsiteMap,
                                  m_opid, attrs.subsiteId);
              } catch (RSBuilderAlreadyConnectedException e) {
                SwdlLogger.error(FILE, "Cannot connect to Zone " + attrs.zoneId +
                                 " Site " +
                                 attrs.ssId + ". Already connected to " + originalArray[i] +
                                 " in single device mode.");
                complete = 2;
              } catch (RSBuilderException e) {
                SwdlLogger.error(FILE, "Failed to build " +
                                 rdmType.getDisplayName() +
                                 " with id " + SimulcastIPPlan.RDM_ID_DNS_RANGE[i]);
                complete = 0;
                break;
              }
            }
          }
          else if (accessibleRdmCount == 1){
            //Add the RDM IPs to the rdmErrorList that we will pass on when we
            //notify our caller
            for (int i=0; i < originalArray.length; i++) {
              rdmErrList.add(originalArray[i]);
            }
            complete = 0;
          }
        }
      }
    }
    return complete;
  }

  /**
   * Resolves the DNS name of an RDM and checks whether it is accessible.
   * @param rdmAddr the DNS name of the RDM
   * @return the resolved address, tagged with ": Not accessible" if the RDM does not
   * respond, or null if the name cannot be resolved
   */
  private String getRDMIP(String rdmAddr) {
    // try to resolve name with dns properties files
    String rdmIP = null;
    try {
      rdmIP = IPPlan.resolveDNS(rdmAddr);
      // If we could resolve the name look to see if it is active.
      if (PnmSnmp.ping(rdmIP, 6000) == -1) {
        rdmIP += (": Not accessible");
      }
    } catch (UnknownHostException e) {
      SwdlLogger.error(FILE,
                       "Can not resolve Address with either DNS or DNS Properties Lookup." +
                       " Name is " + rdmAddr);
    }
    return rdmIP;
  }

  /**
   * Indicates whether this subsystem build object recognizes and
   * can build the subsystem and the devices by querying their
   * agents. For instance, if the subsystem builder is an LCSiteSnmp
   * builder and if the systemDescription is "LCSiteController.."
   * it would recognize the description, return <CODE>true</CODE>.
   * If not return <CODE>false</CODE>.
   * @param systemDescription system description of the subsystem registered
   * @return <CODE>boolean</CODE>
   */
  @Override
  public boolean recognizeSysDecription(int systemDescription) {
    if (systemDescription == 2) {
      return true;
    }
    else {
      return false;
    }
  }

}
