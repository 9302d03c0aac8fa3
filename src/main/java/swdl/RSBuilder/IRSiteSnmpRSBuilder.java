/*
 * Discovers one IR site over SNMP and builds its subsystem model. buildSubSystem resolves a site
 * controller, asks it whether it is the active controller and, if it is, starts an asynchronous
 * read of the channel count, recording the request in m_requests. The SNMP layer then calls
 * requestComplete, which walks the channel table with GET-NEXT and builds several things through
 * inherited builder methods: the subsystem, prime LAN, site controllers, channels and repeaters.
 * It then marks the highest and control channels, runs subsystem validation and reports a status
 * for m_opid. When the controller reached is not active, or its request fails, the builder
 * switches to the other controller address once, guarded by m_backupTried.
 */
package swdl.RSBuilder;

import com.adventnet.snmp.snmp2.SnmpPDU;

import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;

import swdl.SiteStateDB.Channel;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SubsystemValidation.DeviceCollection;
import swdl.SubsystemValidation.DeviceToContact;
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
import swdl.Util.OIDMultichannel;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaRedAgntConstants;

/**
 * Acts as both the builder and the SNMP callback target: asynchronous requests pass this instance,
 * so replies arrive in requestComplete or requestFail on the same object and share its fields.
 */
public final
class IRSiteSnmpRSBuilder
       extends RSBuilder
       implements PnmSnmpIF, SwdlConstants, nmaRedAgntConstants
{
    /**
     * Holds the arguments of one buildSubSystem call so the later SNMP callback can build from
     * them without the caller.
     */
    private
    class SubsystemAttr
    {
        int ssId;
        String ssAlias;
        SubSystemType ssType;
        int zoneId;
        int siteId;
        int subsiteId;

        /**
         * Turns the stored zone, site and subsite back into the identifier form that the base
         * buildSubSystem and the failover retry take.
         */
        public SubsystemIdentifier getSiteIfo ()
        {
            return ( new SubsystemIdentifier (zoneId, siteId, subsiteId) );
        }
    }

    /**
     * Starts as the DNS name of controller 1. buildSubSystem replaces it with the resolved
     * address, and failover swaps it with m_backupIpAddr.
     */
    private String              m_ipAddr;
    private String              m_backupIpAddr;
    /**
     * Allows a single failover. Once it is true, a controller that is not active, or a failed
     * request, ends the build instead of trying the other address.
     */
    private boolean             m_backupTried = false;
    protected RSBuilderCallbackIF      m_caller;
    /**
     * Maps each outstanding async request id to the build that issued it. Every access
     * synchronizes on the map itself and calls notify before leaving the lock.
     */
    private Hashtable<Integer, SubsystemAttr>      m_requests;
    /**
     * Incremented in requestComplete for each channel whose state is not 3. A zero there reports
     * the site as unconfigured.
     */
    private int                 m_numOfConfiguredChannels = 0;
    private static String       PRIME_LAN_ALIAS = "Prime Site";
    private static int          PRIME_SC_ID = 1;
    private static String       PRIME_SC_ALIAS = "Primary Site Controller";
    private static int          SECONDARY_SC_ID = 2;
    private static String       SECONDARY_SC_ALIAS = "Secondary Site Controller";
    private int                 m_opid;
    private static String FILE = "IRSiteSnmpRSBuilder.java";
    /**
     * Created only when the active controller answers. requestComplete reads its channel OIDs from
     * it, so requestComplete depends on an earlier successful buildSubSystem.
     */
    private AgentOIDs           _agentoid;

    //------------------------------------------------------------------
    public IRSiteSnmpRSBuilder (SubsystemIdentifier ssi,
                                RSBuilderCallbackIF caller,
                                int opid)
    {
        // Both controller names use device type 3, subsite 0 and this zone and site, and differ
        // only in controller id 1 or 2.
        m_ipAddr   = IPPlan.getDnsName (SubSystemType.IRSITE, 3, ssi.getZoneId(), ssi.getSiteId(), 
                                        0, PRIME_SC_ID);
        m_backupIpAddr = IPPlan.getDnsName (SubSystemType.IRSITE, 3, ssi.getZoneId(), ssi.getSiteId(), 
                                        0, SECONDARY_SC_ID);
        m_caller   = caller;
        m_opid     = opid;
        m_requests = new Hashtable<Integer, SubsystemAttr> ();
    }

    //------------------------------------------------------------------

    public int buildSubSystem(int ssId, String ssAlias, 
                               SubSystemType ssType, SubsystemIdentifier ssi)
           throws RSBuilderException
    {
        SwdlLogger.warn(FILE, "In method buildSubSystem with subsystem id of " + ssId + ", subsystem alias of " +
                       ssAlias + ", subsystem type of " + ssType + ", and zone id of " + ssi.getZoneId());

        // Stays 0 unless an async request is issued. A failover retry replaces it with the request
        // id that the retry returns.
        int requestId = 0;

        // A null type is rejected before any name resolution or network traffic.
        if (null == ssType)
        {
            SwdlLogger.error (FILE, "Attempted to create invalid subsystem type. Subsystem type of " +
                    ssType + " is invalid");

            throw new RSBuilderException ("Building the subsystem failed: Incompatible subsystem type!");
        }

        SwdlLogger.warn (FILE, "In method buildSubSystem ready to call getByName for " + m_ipAddr);

        String dnsStr = null ;
        try 
        {
            // resolveDNS failures are caught and logged, leaving dnsStr null, so the check below
            // turns both kinds of failure into one exception. That exception is thrown before any
            // failover attempt.
            dnsStr = IPPlan.resolveDNS(m_ipAddr);
        }
        catch ( UnknownHostException uhOb)
        {
            SwdlLogger.error ( FILE , 
                               "Can not resolve Address with either DNS or DNS Properties Lookup. Name is "+
                               m_ipAddr);
        }

        if ( ( null == dnsStr ) )
        {
          SwdlLogger.warn (FILE, "IRSiteSnmpRSBuilder: In buildSubSystem, unable to resolve hostname - " + m_ipAddr);

          throw new RSBuilderException ("Building the subsystem failed: IP error when resolving site controller!");
        }
        else
        {
          // From here on every SNMP call for this build, including the GET-NEXT walk, goes to the
          // resolved address. After a failover swap, this resolved address becomes the backup.
          m_ipAddr = dnsStr;
          SwdlLogger.warn ( FILE , "Found IP Address" + m_ipAddr);
        }

        String[] redAgntAttr  = new String[1];
        // A single scalar is read; its integer answer selects the active or stand-by handling
        // below.
        redAgntAttr[0] = ".1.3.6.1.4.1.161.3.5.5.2.0"; 
       
        Object[] redAgntVal  = new Object[redAgntAttr.length];
        boolean  activeSc = false; 

        // A synchronous get that returns 0 on success. The value is then read as an Integer.
        int snmpGetResult = PnmSnmp.snmpGet (m_ipAddr, redAgntAttr, redAgntVal);
        if ( snmpGetResult == 0 )
        {
              SwdlLogger.warn ( FILE , "The SC (" + m_ipAddr + ") has responded to the redAgentState request");
              // The value 1 is handled as the active controller. AgentOIDs(1) supplies the OID
              // names used here and later in requestComplete.
              if ( ((Integer) redAgntVal[0]).intValue() == 1 )
              {
                  _agentoid      = new AgentOIDs(1);
                  String scChlOID  = _agentoid.retrieveOID("scChlFaultNumOfEntries");
                  String[] attribs = new String[1];
                  attribs[0]       = scChlOID;
                  SwdlLogger.warn ( FILE , "The SC (" + m_ipAddr + ") contacted is the Active SC");
                  // The request is sent and stored under one lock. A callback that locks
                  // m_requests before looking up its id therefore cannot run ahead of the put.
                  synchronized(m_requests)
                  {
                      int r = PnmSnmp.snmpAsyncGet(m_ipAddr, attribs,
                                                 (byte) -96, this);
                      // A -1 from snmpAsyncGet means no request was issued. activeSc stays false,
                      // so the failover path below runs.
                      if(r != -1)
                      {
                          activeSc = true;
                          SubsystemAttr entry = new SubsystemAttr ();
                          entry.ssId = ssId;
                          entry.ssAlias = ssAlias;
                          entry.ssType = ssType;
                          entry.zoneId = ssi.getZoneId();
                          entry.siteId = ssi.getSiteId();
                          entry.subsiteId = ssi.getSubsiteId();
                          m_requests.put(new Integer(r), entry);
                          requestId = r;
                      }
                      m_requests.notify();
                  }
              } 
              else if  ( ((Integer) redAgntVal[0]).intValue() == 2 )
              {
                  // A stand-by controller is only logged. activeSc stays false, which leads to
                  // trying the other address.
                  SwdlLogger.warn ( FILE , "The SC (" + m_ipAddr + ") contacted is the stand-by SC");
              }
              else
              {
                  SwdlLogger.warn ( FILE , "nmaRedAgntState = " + ((Integer) redAgntVal[0]).intValue() );
              }
        }
        else
        {
              // Any non-zero SNMP result counts as not active and falls through to failover.
              SwdlLogger.warn ( FILE , "Request for nmaredAgentState returned an error for SC " + m_ipAddr + ": Report failure SNMP code - " + snmpGetResult);
        }

        // Example: the primary answers 2 (stand-by), so the two addresses are swapped,
        // m_backupTried is set and the method recurses once. If the secondary is not active
        // either, the flag is now true and the exception is thrown.
        if (false == activeSc)
        {
            if (m_backupTried == true || m_backupIpAddr == null)
            {
                throw new RSBuilderException ("Building the subsystem failed: Unable to determine the Active Site Controller!");
            }
            else
            {
                String tmpip = m_ipAddr;
                m_ipAddr = m_backupIpAddr;
                m_backupIpAddr = tmpip;
    
                m_backupTried = true;

                // The retry resolves and queries the swapped address. Its request id, or its
                // exception, becomes this call's result.
                requestId = buildSubSystem (ssId, ssAlias, ssType, ssi);
            }
        }

        return requestId;
    }

    //------------------------------------------------------------------
    public void requestComplete(String[] attributes, 
                                 String[] values, int requestId)
    {
        SwdlLogger.warn (FILE, "In method requestComplete with request id of " + requestId);
        SubsystemAttr entry = null;
        boolean       result = true;
        String[]     oids = new String[3];
        SubsystemValidationInfo ssvi = null;
        int           highesetChannel;
        int               controlChannel;

        // values[0] carries the channel count from the async get. A value that is not a number
        // makes Integer.parseInt throw NumberFormatException out of this callback.
        int numOfChannels = Integer.parseInt(values[0]);

        // Parallel arrays indexed by table row: alias, state and instance id of the same channel
        // share an index.
        String[] chanAlias = new String[numOfChannels];
        Integer[] chanState = new Integer[numOfChannels];
        Integer[] chanId = new Integer[numOfChannels];

        // These three column OIDs are walked together, so each GET-NEXT returns one whole channel
        // row.
        oids[0] = _agentoid.retrieveOID("scChlAlias");
        oids[1] = _agentoid.retrieveOID("scChlState");
        oids[2] = _agentoid.retrieveOID("scChlInstanceId");

        // Reads one row per expected channel. A 0 means a GET-NEXT failed, and every later step is
        // skipped.
        int returnVal = makeGetNextRequests(numOfChannels, chanAlias, chanState
                                          ,chanId, oids
                                          ,"GetNext call for channel information did not succeed"
                                          ,requestId);

        if (returnVal == 0)
        {
            result = false;
        }


        if (result)
        {
            synchronized(m_requests)
            {
                // Removing the entry claims this request. If it is already gone, for example
                // removed by requestFail, the build fails rather than running twice.
                entry = m_requests.remove(new Integer(requestId));
                m_requests.notify();
            }
            if(entry != null)
            {
                try
                {
                    // The base class creates the subsystem record under the stored identifiers.
                    // The steps below look it up through SiteStateDB.
                    super.buildSubSystem(entry.ssId, entry.ssAlias,
                                       entry.ssType, entry.getSiteIfo());
                }
                catch(RSBuilderException e)
                {
                    SwdlLogger.error(FILE, "Failed to build subsystem");
                    result = false;
                }
            }
            else {
                result = false;
            }
        }

        SubSystem ss = null;
        if (result)
        {
            // Fetches the subsystem just built so the agent OIDs used for this site are stored
            // with it.
            ss = SiteStateDB.getInstance().
                    getSite(entry.zoneId, entry.siteId, entry.subsiteId).
                                                           getSubSystem();
            if ( ss == null )
            {
                 SwdlLogger.warn(FILE, "Invalid subsystem");
                 result = false;
            }
            else
            {
                ss.storeAgentOIDs(_agentoid);
            }
        }
        if (result)
        {
            try
            {
                 // Builds the prime LAN with instance 0 before any device, since the controllers
                 // below are found through the subsystem's prime LAN.
                 buildLan(0, PRIME_LAN_ALIAS, entry.ssId,
                                                    entry.zoneId, entry.subsiteId);
            }
            catch ( RSBuilderException rsbe )
            {
                SwdlLogger.error(FILE, "Failed to build primary lan");
                result = false;
            }
        }

        if(result)
        {
            // Returns 1 on success, 2 when a controller is already connected and 0 on any other
            // failure.
            returnVal = buildIntelliSiteControllers( entry.zoneId, entry.ssId, requestId);
        }

        // Any value other than 1 fails the build but keeps returnVal. A 2 from here or from a
        // repeater therefore reaches the already-connected report at the end.
        if ( 1 != returnVal )
        {
            result = false;
        }

        if ( result )
        {
            // Channels in state 3 are skipped. Each other channel gets a channel record and then a
            // repeater device, and the first failure stops the loop.
            for(int i =0; i < numOfChannels; i++)
            {
                // state 3 marks a channel that is not configured
                if ( chanState[i].intValue() != 3 )
                {
                    m_numOfConfiguredChannels++;
                    returnVal = buildAChannel(chanId[i], chanAlias[i], entry, 
                                              requestId);
                    if (returnVal == 0)
                    {
                        result = false;
                    }
                    if ( result )
                    {
						returnVal = buildAnIntelliRepeater(chanId[i], entry, requestId);
					}
					// Also catches a 0 from buildAChannel, because returnVal still holds it when
					// the repeater step is skipped.
					if ( 1 != returnVal )
                    {
                        result = false;
                    }
                }
                if ( !result )
                {
                    break;
                }
            }

            SwdlLogger.warn(FILE, "Number of Channel entries= " + numOfChannels
                            +". Number of Configured Channels= " + m_numOfConfiguredChannels);
        }


        if ( result )
        {
            // With no configured channel, the build is reported as unconfigured and no validation
            // runs.
            if (m_numOfConfiguredChannels == 0)
            {
                /* loop through all of the channels can't find a configured
                 * one. Report back to ssb that build is complete.
                 */

                 m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_UNCONFIGURED);
            }
            else
            {
                // Collects the ids of configured channels in table order. For example, states
                // {1,3,1} with ids {1,2,3} give configChanId {1,3}.
                Integer[] configChanId = new Integer[m_numOfConfiguredChannels];
                int j=0;
                for ( int i=0; i < chanId.length; i++)
                {
                    if ( chanState[i].intValue() != 3 )
                    {
                        configChanId[j] = chanId[i];
                        j++;
                    }
                }
                
                // The validation record is named SITENAME followed by the site id and is tied to
                // m_opid.
                ssvi = new SubsystemValidationInfo ( new String (
                                     SubsystemValidationInfo.SITENAME + entry.siteId),
                                     Integer.valueOf(m_opid));
                ssvi.updateZone(entry.zoneId);
	            ssvi.updateSite(entry.siteId);
	            ssvi.updateDisplayName(new String ("Zone: " 
	                                       + entry.zoneId + " - Site: " + entry.siteId));
                ssvi.setSubSystemType(SubSystemType.IRSITE);
                
                // Both helpers are inherited. The highest channel is chosen from configured ids
                // only, and the control channel from the stored site.
                highesetChannel = getHighesetChannel(configChanId);
                controlChannel = getControlChannel(entry.zoneId, entry.siteId, entry.subsiteId);
                
                Site site = SiteStateDB.getInstance().getSite(entry.zoneId,
                                   entry.siteId, entry.subsiteId);
                if (null != site)
                {
                    // The main controller set in buildIntelliSiteControllers is read as an
                    // IPDevice. Its address without DNS keys the minimum-to-trunk lookup.
                    IPDevice ipd = (IPDevice)site.getSubSystem().getMainController();
                    OIDMultichannel oidMulti = OIDMultichannel.getInstance();
                    site.setMinimumToTrunk(oidMulti.getMinimumToTrunk(ipd.getIpAddressNoDNS()));
                    site.setHighestChannel(highesetChannel);

                    site.setControlChannel(controlChannel);
                    
                    // Channel keys are zone, site and channel joined by dots with "Channel"
                    // appended. For example, zone 1, site 4, channel 7 gives "1.4.7Channel". A
                    // missing channel is only logged.
                    Channel chan = site.getChannel(entry.zoneId + "." + entry.siteId +"." + highesetChannel + "Channel");
                    if  ( null != chan )
                    {
                        chan.setIsHighestChannel(true);
                    }
                    else
                    {
                        SwdlLogger.warn(FILE, "highest channel is null! channelId[" + highesetChannel +"]");
                    }
                    
                    Channel controlchan = site.getChannel(entry.zoneId + "." + entry.siteId +"." + controlChannel + "Channel");
                    if  ( null != controlchan )
                    {
                        controlchan.setIsControlChannel(true);
                    }
                    else
                    {
                        SwdlLogger.warn(FILE, "control channel is null! channelId[" + controlChannel +"]");
                    }
                    
                }
                else
                {
                    // A missing site is only logged, and validation still runs.
                    SwdlLogger.warn(FILE, "site is null! zoneId[" + entry.zoneId +"] siteId [" + entry.siteId +"]");
                }
                
                
                SwdlLogger.warn(FILE, "Building the SubsystemValidationInfo class with highest channel: " +
                                        highesetChannel + " and control channel: " + controlChannel);
                DeviceCollection primeLan = new DeviceCollection ( 
                                                             SubsystemValidationInfo.PRIMELANNAME,
                                                             SubsystemValidationInfo.PRIMELANNAME);
            
                // The controller collection lists ids 1 and 2 as type 3 devices. The repeater
                // entries use the configured channel ids and carry the highest and control
                // channels.
                Integer[] hsc = { new Integer(1), new Integer(2)};
                CreateAndStoreDevice (ssvi, DeviceType.instance(3), hsc, primeLan, 
                                      0, 0, 0);
    
                CreateAndStoreDevice (ssvi, 
                                       DeviceType.instance(4), 
                                       configChanId, primeLan, 
                                       0, highesetChannel, controlChannel); 
                
                // Put Operation Id for each device in system
                Enumeration devCol = ssvi.retrieveElements();
                // Every device in every collection gets this operation id recorded under its IP
                // before the check runs.
                while ( devCol.hasMoreElements() )
                {
                    Enumeration devices = 
                        ((DeviceCollection)devCol.nextElement()).retrieveDevices();
                    while ( devices.hasMoreElements() )
                    {
                        DeviceToContact dev = (DeviceToContact)devices.nextElement();
                        SiteStateDB.getInstance().putOperationId(dev.retrieveIP(), m_opid);
                    }
                }               
	                
                SubsystemValidationManager ssvm = new SubsystemValidationManager ();
                // The success status is sent only after SubsystemCheck returns.
                ssvm.SubsystemCheck (ssvi);
                
                m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_SUCCESSFUL);
            }
        }
        else
        {
            if ( 2 == returnVal )
            {
                // The already-connected address comes from the inherited field and is handed to
                // the caller with this status.
                m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_ALREADY_CONNECTED, _alreadyConnectedIpAddrString);
            }
            else
            {
                m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
            }
        }
    }

    //------------------------------------------------------------------
    public void requestFail(int errorCode, int requestId)
    {
        SwdlLogger.error (FILE, "In method requestFail with failId of " + errorCode + " and requestId of " + requestId);

        // On the first failure, if a backup address exists, the build is retried there. Otherwise
        // the request is dropped and FAILED is reported.
        if (m_backupTried == false && m_backupIpAddr != null)
        {
            SwdlLogger.warn(FILE, "Primary agent failed, trying the backup agent");            
            SubsystemAttr entry = null;
            int newRequestId;
            synchronized(m_requests)
            {
                // The old id is removed first so a late reply under it finds no entry.
                entry = m_requests.remove(new Integer(requestId));
                m_requests.notify();
            }
            String tmpip = m_ipAddr;
            m_ipAddr = m_backupIpAddr;
            m_backupIpAddr = tmpip;

            m_backupTried = true;

            try
            {
                // With m_backupTried now set, buildSubSystem does not recurse again. It either
                // returns a new id, already stored with a fresh entry, or throws.
                newRequestId = buildSubSystem(entry.ssId, entry.ssAlias,
                                   entry.ssType, entry.getSiteIfo());
                if(newRequestId != -1)
                {
                    synchronized(m_requests)
                    {
                        // Re-stores the original entry under the new id. It holds the same values
                        // as the entry buildSubSystem stored.
                        m_requests.put(new Integer(newRequestId), entry);
                        m_requests.notify();
                    }
                }
                else
                {
                    m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
                }
            }
            catch (RSBuilderException e)
            {
                // Reported as FAILED, and the method returns at once.
                m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
                return;
            }
            catch (Exception e)
            {
                SwdlLogger.warn(FILE, "Catch an exception - " + e);   
                m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
            }
        }
        else
        {
            synchronized(m_requests)
            {
                m_requests.remove(new Integer(requestId));
                m_requests.notify();
            }
            m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
        }
    }

    //------------------------------------------------------------------

    /**
     * Build the PRIME SITE CONTROLLER and, if it responds, the SECONDARY SITE CONTROLLER.
     */

    private int buildIntelliSiteControllers(
                               int zoneId,
                               int ssId,
                               int reqId)
    {
        SwdlLogger.warn (FILE, "Building site controllers for zone " + zoneId + " site " + ssId);

        boolean result = true;
        int returnVal = 0;
        SubSystem subsystem;
        Device   hsc;
        // Site controllers are built with no slots.
        int[] slots = new int[0];

        SubSystemType substype = SiteStateDB.getInstance().getSite(zoneId,
                                     ssId, -1).getSubSystemType();
        // The prime controller name uses the site's subsystem type, device type 3 and controller
        // id 1.
        String deviceIpAddr = IPPlan.getDnsName (substype, 3,
                                                 zoneId, ssId, 0, PRIME_SC_ID);

        try
        {
             buildIPDevice( PRIME_SC_ID, PRIME_SC_ALIAS, 3, 
                            deviceIpAddr, 0, ssId, zoneId , slots, m_opid, -1);

             subsystem = SiteStateDB.getInstance().getSite(zoneId,
                                                  ssId ,-1).getSubSystem();
             Lan lan = subsystem.getPrimeLan();
             hsc = lan.getDevice(lan.getInstanceId()+"."+PRIME_SC_ID);

             // The prime controller becomes main unless failover occurred; in that case the
             // secondary, built below, is made main instead.
             if ( m_backupTried == false )
             {
                 SwdlLogger.warn(FILE, "Primary Site Controller be the main controller");
                 subsystem.setMainController(hsc);
             }
             else
             {
                 SwdlLogger.warn(FILE, "Primary Site Controller be the second controller");
                 subsystem.setSecondController(hsc);
             }
        }
        catch (RSBuilderAlreadyConnectedException raece)
        {
            SwdlLogger.error(FILE,"Already connected: " + deviceIpAddr);
            result = false;
            // Code 2 lets the caller report an already-connected status instead of a plain
            // failure.
            returnVal = 2;
        }
        catch ( RSBuilderException rsbe )
        {
            SwdlLogger.error(FILE, "Failed to build primary site controller");
            result = false;
        }
        // The secondary is attempted only after the primary was built.
        if ( result )
        {
            String secondaryDnsName = IPPlan.getDnsName(substype, 3, zoneId, ssId, 
                                                  0, SECONDARY_SC_ID);
            String resolvedIpAddr = null;

            try 
            {
                resolvedIpAddr = IPPlan.resolveDNS( secondaryDnsName );
            }
            catch ( UnknownHostException ukhe )
            {
                SwdlLogger.error(FILE, "Failed to resolve address of secondary site controller " + 
                                    secondaryDnsName );
                // An unresolvable secondary name fails this whole step. resolvedIpAddr stays null,
                // and the next line logs that.
                result = false;
            }
                                    
            SwdlLogger.warn ( FILE, "Resolved deviceIpAddr "+ secondaryDnsName + " as "+resolvedIpAddr );


            if ( result )
            {
	            String[] redAgentAttr  = new String[1];
	            redAgentAttr[0] = ".1.3.6.1.4.1.161.3.5.6.10.0"; 
	       
	            Object[] redAgentVal  = new Object[redAgentAttr.length];

	            // The secondary is built only if it answers this get. No answer just logs and
	            // leaves result true, so a site with one controller still succeeds.
	            if ( PnmSnmp.snmpGet (resolvedIpAddr, redAgentAttr,
                                      redAgentVal ) == 0 )
	            {
                    try
                    {
	               	    // Built with its DNS name; the resolved address is used only for the probe
	               	    // above.
	               	    buildIPDevice( SECONDARY_SC_ID, SECONDARY_SC_ALIAS, 3, 
                                   secondaryDnsName, 0, ssId, zoneId , slots, m_opid, -1);
                        subsystem = SiteStateDB.getInstance().getSite(zoneId,
                                                          ssId ,-1).getSubSystem();
                        Lan lan = subsystem.getPrimeLan();
                        hsc = lan.getDevice(lan.getInstanceId()+"."+SECONDARY_SC_ID);
                        if ( m_backupTried == true )
                        {
                            SwdlLogger.warn(FILE, "Secondary Site Controller be the main controller");
                            subsystem.setMainController(hsc);
                        }
                        else
                        {
                            SwdlLogger.warn(FILE, "Secondary Site Controller be the second controller");
                           subsystem.setSecondController(hsc);
                        }
                    }
                    catch ( RSBuilderException rsbe )
                    {
                        SwdlLogger.error(FILE, "Failed to build secondary site controller");
                        result = false;
                    }
				} else
				{
					SwdlLogger.warn ( FILE , 
					    "Secondary site controller does not exist and object instance will not be created");
				}
            }
        }
        
         // Maps the outcome to 1 for success, keeps 2 for already connected and gives 0 for any
         // other failure.
         if ( result )
        {
            returnVal = 1;
        }
        else
        {
            if ( 2 == returnVal )
            {
                 returnVal = 2;
            } 
            else
            {
                returnVal = 0;
            }
        }

        return ( returnVal );
    }

    //------------------------------------------------------------------
    public void receiveTrap(SnmpPDU trap)
    {
        // Traps are not handled by this builder; they are only logged.
        SwdlLogger.error (FILE, "In method receiveTrap. Instances of IRSiteSnmpRSBuilder should not receive traps.");
    }

    //------------------------------------------------------------------

	/*
	 * Creates IRepeater IPDevices.
	 * The device id is the channel id offset by SECONDARY_SC_ID; the channel id is kept as the only slot.
	 */
    private int buildAnIntelliRepeater( Integer _chanId,
                                SubsystemAttr sstr, int rbid )
    {
        boolean result = true;
        int returnVal = 0;
        String name = DeviceType.instance(4).getDisplayName();
        SwdlLogger.warn (FILE, "Building a " + name + " for zone " + sstr.zoneId + " site " + sstr.ssId + " channel " + _chanId);
        
        // The device id is the channel id plus 2. For example, channel 1 gets device id 3, just
        // past the two controller ids.
        int deviceId = _chanId.intValue() + SECONDARY_SC_ID;
        
        String  device_name = new String (name + " " + _chanId);
        int[] slots = new int[1];
        slots[0] = _chanId.intValue();
        // The repeater DNS name uses device type 4 and the channel id in the position where the
        // controllers use their controller id.
        String deviceIpAddr = IPPlan.getDnsName(sstr.ssType, 4, 
                                                sstr.zoneId, sstr.ssId , 0, _chanId);
        try
        {
             buildIPDevice( deviceId, device_name, 4,
                        deviceIpAddr, 0, sstr.ssId, sstr.zoneId, slots, m_opid, -1);
        }
        catch (RSBuilderAlreadyConnectedException raece)
        {
            // Code 2 travels back through requestComplete to the already-connected status.
            SwdlLogger.error(FILE,"Already connected: " + deviceIpAddr);
            result = false;
            returnVal = 2;
        }
        catch ( RSBuilderException rsbe )
        {
            SwdlLogger.error(FILE, "Failed to build " + name + " with id " + deviceId);
            result = false;
        }
        if ( result )
        {
            returnVal = 1;
        }
        else
        {
            if ( 2 == returnVal )
            {
                 returnVal = 2;
            } 
            else
            {   
                // Any other builder failure gives 0, which stops the channel loop.
                returnVal = 0;  
            }
        }
        
        return ( returnVal );
    }

    //------------------------------------------------------------------

    private int buildAChannel(Integer _chanId, String alias,
                              SubsystemAttr sstr, int rbid)
    {
		SwdlLogger.warn (FILE, "Building a Channel for zone " + sstr.zoneId + " site " + sstr.ssId);

        boolean result = true;
        int returnVal;
         
        try
        {
             // The channel is built with subsite -1. Unlike devices, this path has no
             // already-connected case, so only 1 or 0 is returned.
             buildChannel(_chanId, alias,
                                                   sstr.ssId, sstr.zoneId, -1);
        }
        
        catch ( RSBuilderException rsbe )
        {
            SwdlLogger.error(FILE, "Failed to build channel with id " + _chanId);
            result = false;
        }
        
        if ( result )
        {
            returnVal = 1;
        }
        else
        {
            returnVal = 0;  
        }
        
        return ( returnVal );
    }

    /**
     * Walks a table column set with repeated GET-NEXT calls, one per expected row, filling the
     * caller's arrays. Each call starts from the OIDs returned by the previous one, so calls must
     * run in order. It returns 1 when every row was read and 0 at the first SNMP error; rows read
     * before the error stay in the arrays. A count of 0 returns 1 at once.
     */
    private int makeGetNextRequests (int numOfChannels, 
                                 String[] chanAlias, Integer[] chanState
                                 ,Integer[] chanId, String[] oids, String errorMessage,
                                 int reqId)
    {
         SwdlLogger.warn (FILE, "In makeGetNextRequests");
         int snmpReturn;
         int returnVal = 1;
         Object[] oidsgnxt = new Object[oids.length];

         // Receives the OIDs of the row just returned; values go into oidsgnxt in the same column
         // order as oids.
         String[] nxtOids = new String[oids.length];

         for ( int nxtcnt=0; nxtcnt < numOfChannels; nxtcnt++ )
         {
            // Queries m_ipAddr, which by now holds the resolved address of the controller that
            // answered as active.
            snmpReturn = PnmSnmp.snmpGetNext(m_ipAddr, oids,
                                             nxtOids, oidsgnxt );

            if (snmpReturn != 0 )
            {
                 SwdlLogger.error ( FILE , errorMessage );
                 returnVal = 0;
                 break;
            }
            else
            {
                SwdlLogger.warn ( FILE , "Loop return values are " + Swdl.oct2Dis(oidsgnxt[0].toString())
                             + ", " + oidsgnxt[1].toString() + ", " + oidsgnxt[2].toString());
                // The alias arrives as octets and is converted by Swdl.oct2Dis. State and instance
                // id are read as Integers.
                chanAlias[nxtcnt] = Swdl.oct2Dis(oidsgnxt[0].toString());
                chanState[nxtcnt] = (Integer) oidsgnxt[1];
                chanId[nxtcnt] = (Integer) oidsgnxt[2];
                // Copying the returned OIDs over the request OIDs advances the walk, so the next
                // call asks for the row after the one just read. This overwrites the caller's oids
                // array.
                System.arraycopy(nxtOids, 0, oids, 0, oids.length);
            }
         }
     
         return ( returnVal );
    }

    //------------------------------------------------------------------
    public boolean recognizeSysDecription(int index)
    {
        // Reports no match for any index.
        return false;

    }

    // ------------------------------------------------------------------
} // End of class IRSiteSnmpRSBuilder
//==================================================================
