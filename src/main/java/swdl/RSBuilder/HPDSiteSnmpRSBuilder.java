/*
 * Builds the object model of an HPD site by querying its site controllers over SNMP, then hands
 * the result to subsystem validation. buildSubSystem resolves and probes a site controller. Only
 * when that controller reports the active state does it send an asynchronous query for the
 * channel-table size, recording the pending request in a shared table keyed by request id. PnmSnmp
 * later calls requestComplete, which walks the channel table with GetNext and builds the
 * subsystem, prime LAN, site controllers, channels and BRs through the inherited builders. It then
 * updates the site state, runs validation and reports one status to the caller. When a probe fails
 * or requestFail is called, the primary and secondary controller addresses are swapped and the
 * build is retried once.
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
 * This class queries an HPD site over SNMP to build the
 * corresponding system object model.
 * Pending asynchronous requests are kept in a hashtable that maps
 * the request id to the attributes of the subsystem being built.
 */
public final class HPDSiteSnmpRSBuilder extends RSBuilder implements PnmSnmpIF,SwdlConstants,nmaRedAgntConstants {

    /**
     * Holds what buildSubSystem was called with, so that requestComplete and requestFail, which
     * receive only a request id, can finish or retry the build for the right subsystem and site.
     */
    private class SubsystemAttr
    {
        int                     ssId;
        String                  ssAlias;
        SubSystemType           ssType;
        int                     zoneId;
        int                     siteId;
        int                     subsiteId;

        /**
         * Repackages the stored zone, site and subsite ids into the identifier form that
         * buildSubSystem and the inherited builders take.
         */
        public SubsystemIdentifier getSiteIfo() {
            SubsystemIdentifier result = new SubsystemIdentifier(zoneId, siteId, subsiteId);
            return result;
        }

    }
    /**
     * Starts as the DNS name of the primary site controller. buildSubSystem replaces it with the
     * resolved address, and a failover swaps it with m_backupIpAddr, so after a failover it holds
     * the controller being tried.
     */
    private String m_ipAddr;
    private String m_backupIpAddr;
    /**
     * Set on the first switch to the other controller. Once it is true, buildSubSystem and
     * requestFail both refuse another switch, which limits the retries to one.
     * buildHPDSiteControllers also reads it to decide which controller object becomes main.
     */
    private boolean m_backupTried = false;
    protected RSBuilderCallbackIF m_caller;
    /**
     * Pending asynchronous requests keyed by the id PnmSnmp returns. Every access in this class is
     * synchronized on the table itself and followed by notify, which wakes one thread waiting on
     * it, if any.
     */
    private Hashtable<Integer,SubsystemAttr> m_requests;
    /**
     * Counts channel rows whose state is not 3. It is incremented in requestComplete and not reset
     * in this class; a zero value there leads to the unconfigured report.
     */
    private int m_numOfConfiguredChannels = 0;
    private static String PRIME_LAN_ALIAS = "Prime Site";
    private static int PRIME_SC_ID = 1;
    private static String PRIME_SC_ALIAS = "Primary Site Controller";
    private static int SECONDARY_SC_ID = 2;
    private static String SECONDARY_SC_ALIAS = "Secondary Site Controller";
    private int m_opid;
    /**
     * Created only when the probed controller reports state 1. requestComplete reads it for the
     * channel-table column OIDs and stores it on the subsystem, so it relies on buildSubSystem
     * having set it first.
     */
    private AgentOIDs _agentoid;

    private static String T           = "HPDSiteSnmpRSBuilder.java";

    /**
     * The Constructor derives the DNS names of the primary and secondary
     * site controllers from the given site identifier.
     * @param     ident  The identifier of the site.
     * @param     caller  An
     * instance which implements the RSBuilderCallbackIF to be called back on
     * completion of the System Build operation.
     * @param  opid The operation Id
     */
    public HPDSiteSnmpRSBuilder( SubsystemIdentifier ident, RSBuilderCallbackIF caller, int opid ) {
        // Both DNS names come from the IP plan with device type 5 and controller ids 1 and 2, the
        // same type and ids later used to build the site controller objects.
        m_ipAddr = IPPlan.getDnsName (SubSystemType.HPDSITE, 5, ident.getZoneId(),
                        ident.getSiteId(), ident.getSubsiteId(), PRIME_SC_ID);
        m_backupIpAddr = IPPlan.getDnsName (SubSystemType.HPDSITE, 5, ident.getZoneId(),
                ident.getSiteId(), ident.getSubsiteId(), SECONDARY_SC_ID);
        m_caller = caller;
        m_opid = opid;
        m_requests = new Hashtable<Integer, SubsystemAttr>();
    }

    /**
     * @param      ssId     An integer which will be set as the id of subsystem object
     * @param      ssAlias  A string containing the alias of subsystem object
     * @param      ssType   The type of Subsystem being built.
     * @throws     RSBuilderException if it fails to build the system object model.
     */
    public int buildSubSystem(int ssId, String ssAlias, SubSystemType ssType, SubsystemIdentifier ident )
            throws RSBuilderException {
        SwdlLogger.warn(T, "In method buildSubSystem with subsystem id of " + ssId +
                ", subsystem alias of " + ssAlias + ", subsystem type of " + ssType
                + ", and zone id of " + ident.getZoneId());
        // Holds the async request id on success, or -1 when this controller could not be used; -1
        // triggers the one-time switch to the other controller below.
        int result = 0;

        if(null == ssType) {
            SwdlLogger.error(T,"Attempted to create invalid subsystem type. Subsystem type of " + 
                    ssType + " is invalid");
            throw new RSBuilderException("Building the subsystem failed: Incompatible subsystem type!");
        }
        /*
         * Resolve the address of the current site controller. If it cannot
         * be resolved, we stop now and report failure.
         */
        SwdlLogger.warn (T, "In method buildSubSystem ready to call getByName for " + m_ipAddr);
        // If the lookup throws, resolved stays null, so both the exception and a null result end
        // in the exception below, before the backup controller is tried.
        String resolved = null;
        try {
            resolved = IPPlan.resolveDNS (m_ipAddr);
        } catch (UnknownHostException e) {
            SwdlLogger.error (T, "Can not resolve Address with either DNS or "
                                + "DNS Properties Lookup. Name is " + m_ipAddr);
        }

        if (null == resolved) {
            SwdlLogger.warn (T, "HPDSiteSnmpRSBuilder: In buildSubSystem, unable"
                    + " to resolve hostname - " + m_ipAddr);
            throw new RSBuilderException ("Building the subsystem failed: "
                    + "IP error when resolving site controller!");
        } else {
            // From here on m_ipAddr is the numeric address, so a later swap puts the resolved
            // address into m_backupIpAddr.
            m_ipAddr = resolved;
            SwdlLogger.warn (T, "Found IP Address" + m_ipAddr);
        }

        String[] oids = new String[1];
        oids[0] = ".1.3.6.1.4.1.161.3.5.5.2.0";
        Object[] vals = new Object[oids.length];
        int status;
        // A synchronous get of the single value logged as nmaredAgentState; any nonzero status
        // marks the controller as unusable.
        if ((status = PnmSnmp.snmpGet (m_ipAddr, oids, vals)) != 0) {
            SwdlLogger.warn (T, "Request for nmaredAgentState returned an error "
                                + "for SC " + m_ipAddr + ": Report failure SNMP code - " + status);
            result = -1;
        } else {
            SwdlLogger.warn (T, "The SC (" + m_ipAddr + ") has responded to the "
                                + "redAgentState request");
            // Only value 1, which is logged as the active controller, goes on. Value 2 (logged as
            // stand-by) and any other value set result to -1, so the other controller is tried.
            if (((Integer) vals [0]).intValue() == 1) {
                _agentoid = new AgentOIDs(1);
                String[] oids_bis = new String[1];
                oids_bis[0] = _agentoid.retrieveOID("scChlFaultNumOfEntries");
                SwdlLogger.warn (T, "The SC (" + m_ipAddr + ") contacted is the Active SC");
                // The async request is sent while holding the lock. A completion callback on
                // another thread that removes this entry therefore blocks until the entry has been
                // stored.
                synchronized(m_requests) {
                    result = PnmSnmp.snmpAsyncGet (m_ipAddr, oids_bis, (byte) 0xA0, this);
                    if (result != -1) {
                        SubsystemAttr req = new SubsystemAttr();
                        req.ssId = ssId;
                        req.ssAlias = ssAlias;
                        req.ssType = ssType;
                        req.zoneId = ident.getZoneId();
                        req.siteId = ident.getSiteId();
                        req.subsiteId = ident.getSubsiteId();
                        m_requests.put(new Integer(result), req);
                    }
                    m_requests.notify();
                }
            } else if (((Integer) vals [0]).intValue() == 2) {
                SwdlLogger.warn (T, "The SC (" + m_ipAddr + ") contacted is the stand-by SC");
                result = -1;
            } else {
                SwdlLogger.warn (T, "nmaRedAgntState = " + ((Integer) vals [0]).intValue());
                result = -1;
            }
        }
        // Failover: if the other controller has not been tried, the two addresses are swapped, the
        // flag is set and the method calls itself. The recursive call sees the flag and throws
        // instead of recursing again. Example: the primary answers with state 2, result becomes -1
        // and the backup is probed; if that also fails, the exception reaches the original caller.
        if (result == -1) {
            if (m_backupTried || m_backupIpAddr == null) {
                throw new RSBuilderException("Building the subsystem failed: "
                        + "Unable to determine the Active Site Controller!");
            }
            String temp = m_ipAddr;
            m_ipAddr = m_backupIpAddr;
            m_backupIpAddr = temp;
            m_backupTried = true;
            result = buildSubSystem(ssId, ssAlias, ssType, ident);
        }
        return result;
    }

    /**
     * This is the method you must implement to get the notification from PnmSnmp.
     * It is called when an asynchronous request has completed.
     * @param valueNames The names of the values returned by the query.
     * @param values The values returned by the query.
     * @param requestId Identifies the query that has returned.
     */
    public void requestComplete( String[] valueNames, String[] values, int requestId ) {
        SwdlLogger.warn(T, "In method requestComplete with request id of " + requestId);

        SubsystemAttr       req = null;
        int                 expectedTraps = 0;

        String[] vLabels = new String[3];
        Object[] vValues = null;
        Object[] vValues1 = null;
        Object[] vValues2 = null;

        boolean error = false;

        // values[0] answers the scChlFaultNumOfEntries query and sizes the three parallel arrays
        // filled by the GetNext walk. With 0 entries nothing is walked, and the build ends with
        // the unconfigured status unless an earlier step fails.
        int entries = Integer.parseInt(values[0]);

        //---------------------------------
        // Channel
        //---------------------------------
        String[] names   = new String[entries];
        Integer[] states = new Integer[entries];
        Integer[] ids    = new Integer[entries];

        // The three column OIDs are the starting point of the walk; makeGetNextRequests overwrites
        // vLabels with the returned names on each row.
        vLabels[0] = _agentoid.retrieveOID("scChlAlias");
        vLabels[1] = _agentoid.retrieveOID("scChlState");
        vLabels[2] = _agentoid.retrieveOID("scChlInstanceId");

        // Status: 1 = success, 0 = failure, 2 = already connected
        int Status = makeGetNextRequests (entries,
                                          names,
                                          states,
                                          ids,
                                          vLabels,
                                          "GetNext call for channel information did not succeed",
                                          requestId);

        // From here on, each step runs only if all earlier ones succeeded.
        if (Status == 0) error = true;

        if (!error) {
            synchronized(m_requests) {
                // The entry is removed only after the walk succeeds; a failed walk leaves it in
                // the table. An unknown request id yields null and is treated as failure.
                req = m_requests.remove(new Integer(requestId));
                m_requests.notify();
            }
            if (req != null) {

                try {
                    // The next step expects the site state to hold the subsystem after this call;
                    // a null subsystem there counts as failure.
                    super.buildSubSystem (req.ssId, req.ssAlias, req.ssType, req.getSiteIfo());
                } catch (RSBuilderException ex) {
                    SwdlLogger.error (T, "Failed to build subsystem");
                    error = true;
                }

            }
            else {
                error = true;
            }
        }

        if (!error) {
            SubSystem ss =  SiteStateDB.getInstance().getSite(req.zoneId, req.siteId, req.subsiteId).getSubSystem();

            if (ss != null) {
                ss.storeAgentOIDs(_agentoid);
            }
            else {
                SwdlLogger.warn (T, "Invalid subsystem");
                error = true;
            }
        }

        if (!error) {
            try {
                buildLan (0, PRIME_LAN_ALIAS, req.ssId, req.zoneId, req.subsiteId);
            } catch (RSBuilderException ex) {
                SwdlLogger.error (T, "Failed to build primary lan");
                error = true;
            }
        }

        if (!error) {
            // Site controllers are built after the prime LAN because buildHPDSiteControllers looks
            // up the controller devices on the subsystem's prime LAN.
            Status = buildHPDSiteControllers(req.getSiteIfo(), requestId);
            error = (Status != 1);
        }

        // Create new instance of channels & BR's
        if (!error) {
            // Each configured row becomes a channel and then a BR on the same channel id. The
            // first failure stops the loop and leaves error and Status set for the report below.
            for (int ii=0;ii<entries;ii++) {

                // state 3: channel is not configured
                if (states[ii].intValue() != 3) {
                    m_numOfConfiguredChannels++;
                    Status = buildAChannel (ids[ii],names[ii],req,requestId);
                    error = (Status != 1);

                    if (!error) {
                        Status = buildAnHPDBR (ids[ii],req,requestId);
                        error = (Status != 1);
                    }
                    if (error) break;
                }

            }

            SwdlLogger.warn (T, "Number of Channel entries= " + entries +
                                ". Number of Configured Channels= "+m_numOfConfiguredChannels);
        } //  Create new instance of channels & BR's

        /*
         * Check whether there are any configured channels on the site.
         * If there are no configured channels than the RS Build process
         * should be aborted and reported as unsuccessful
         */
        if (!error) {
            if (m_numOfConfiguredChannels == 0) {
                m_caller.buildRequestComplete(m_opid,RSBuilderCallbackIF.REQUESTSTATUS_UNCONFIGURED);
            }
            else {
                // Compacts the ids of configured rows using the same state test as the build loop;
                // e.g. states [1,3,1] with ids [1,2,3] give [1,3].
                Integer[]  chnlholder    = new Integer[m_numOfConfiguredChannels];
                //
                // Save the configured channels in an array so it would be easier to pass to Device Id
                //
                int counter = 0;
                for (int ii=0; ii<ids.length; ii++) {

                    if (states[ii].intValue() != 3) {
                        chnlholder[counter] = ids[ii];
                        counter++;
                    }

                }

                SubsystemValidationInfo _validationInfo = new SubsystemValidationInfo( new String(SubsystemValidationInfo.SITENAME + String.valueOf(req.siteId)),Integer.valueOf( m_opid ) );

                _validationInfo.updateZone (req.zoneId);
                _validationInfo.updateSite (req.siteId);
                _validationInfo.updateSubsite (req.subsiteId);
                // Example: zone 1, site 5 and subsite -1 give "Zone: 1 - Site: 5"; subsite 2
                // appends " - Subsite: 2".
                String dispName = new String("Zone: "+String.valueOf( req.zoneId )+" - Site: "+String.valueOf( req.siteId ));
                if (req.subsiteId != -1) {
                    dispName = dispName.concat( new String(" - Subsite: "+String.valueOf( req.subsiteId )) );
                }

                _validationInfo.updateDisplayName (dispName);
                _validationInfo.setSubSystemType (SubSystemType.HPDSITE);

                // The highest configured channel comes from the compacted ids and the control
                // channel from the site ids. Both are recorded on the site and passed to the BR
                // device creation below.
                int highestchnl = getHighesetChannel(chnlholder);
                int ccchnl =  getControlChannel(req.zoneId, req.siteId, req.subsiteId);

                Site site =  SiteStateDB.getInstance().getSite(req.zoneId,req.siteId,req.subsiteId);
                if (null != site) {
                    IPDevice mainController = (IPDevice) site.getSubSystem().getMainController();
                    // Needs the main controller set by buildHPDSiteControllers; its address
                    // without DNS is the key for the minimum-to-trunk lookup.
                    site.setMinimumToTrunk(OIDMultichannel.getInstance().getMinimumToTrunk(mainController.getIpAddressNoDNS()));
                    site.setHighestChannel(highestchnl);
                    site.setControlChannel(ccchnl);

                    // Channel keys have the form zone.site.<id>Channel; e.g. zone 1, site 5,
                    // channel 7 give "1.5.7Channel". A missing channel is only logged.
                    Channel channel = site.getChannel(req.zoneId + "." + req.siteId + "." + highestchnl + "Channel");
                    if(null != channel) {
                        channel.setIsHighestChannel(true);
                    } else {
                        SwdlLogger.warn(T, "highest channel is null! channelId[" + highestchnl +"]");
                    }

                    channel = site.getChannel(req.zoneId + "." + req.siteId + "." + ccchnl + "Channel");
                    if(null != channel) {
                        channel.setIsControlChannel(true);
                    } else {
                        SwdlLogger.warn( T, "control channel is null! channelId[" + ccchnl +"]");
                    }

                } else {
                    SwdlLogger.warn(T, "site is null! zoneId[" + req.zoneId + "] siteId [" + req.siteId + "]");
                }


                Integer[] associatedDevIds1 = null;
                DeviceCollection dev_collection  = new DeviceCollection(SubsystemValidationInfo.HPDLANNAME,SubsystemValidationInfo.HPDLANNAME);

                // Ids 1 and 2 are listed unconditionally, whether or not buildHPDSiteControllers
                // created the secondary controller object.
                associatedDevIds1 = new Integer[] {new Integer(1), new Integer(2)}; // SC Id = 1, SC's backup Id = 2
                CreateAndStoreDevice (_validationInfo, DeviceType.instance(5), associatedDevIds1 , dev_collection, _validationInfo.retrieveSubsite(), 0, 0 ); //Creates the SC
                associatedDevIds1 = chnlholder; // All BR's
                // The BR collection gets every configured channel id plus the highest and control
                // channels; the controller call above passes 0 for both.
                CreateAndStoreDevice (_validationInfo, DeviceType.instance(6), associatedDevIds1 , dev_collection, _validationInfo.retrieveSubsite(),  highestchnl, ccchnl);

                // mark all the devices as assigned to current version validation process
                Enumeration elms      = _validationInfo.retrieveElements();
                Enumeration dev_elms  = null;
                DeviceCollection device_col = null;
                DeviceToContact dev         = null;

                // Tags every device gathered in the validation info with this operation id in the
                // site state, keyed by device IP, before validation starts.
                while (elms.hasMoreElements()) {
                    device_col = (DeviceCollection)elms.nextElement();
                    dev_elms = device_col.retrieveDevices();

                    while (dev_elms.hasMoreElements()) {
                        dev = (DeviceToContact) dev_elms.nextElement();
                        SiteStateDB.getInstance().putOperationId( dev.retrieveIP(), m_opid );
                    }
                }

                // SubsystemCheck is called before the success report reaches the caller.
                SubsystemValidationManager manager = new SubsystemValidationManager ();
                manager.SubsystemCheck(_validationInfo);

                m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_SUCCESSFUL);
            } // else --> m_numOfConfiguredChannels
        } else {
            // Status holds the code of the last step that returned one. If the failure came from a
            // step without a code, Status still holds the walk's 1 and the build is reported as
            // failed; only 2 gives the already-connected report.
            if( Status == 2 ) {
                m_caller.buildRequestComplete(m_opid,RSBuilderCallbackIF.REQUESTSTATUS_ALREADY_CONNECTED,_alreadyConnectedIpAddrString);
            } else {
                m_caller.buildRequestComplete(m_opid,RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
            }
        }
    }

    /**
     * This is the method you must implement to get the notification from PnmSnmp if
     * a trap is received. Traps are not expected here and are only logged.
     * @param pdu The trap received by PnmSnmp.
     */
    public void receiveTrap( SnmpPDU pdu ) {
        SwdlLogger.error(T, "In method receiveTrap. Instances of HPDSiteSnmpRSBuilder should not receive traps.");
    }

    /**
     * This is the method you must implement to get the notification from PnmSnmp.
     * It is called when an asynchronous request has failed; the build is then
     * retried once with the backup site controller.
     * @param errorStatus The status of the SnmpPDU if it is an error.
     * @param requestId Identifies the query that has failed.
     */
    public void requestFail( int errorStatus, int requestId ) {
        SwdlLogger.error(T, "In method requestFail with failId of " + errorStatus +
                " and requestId of " + requestId);

        // Once the other controller has been tried, or when none is known, the pending entry is
        // dropped and the build ends as failed.
        if (m_backupTried || m_backupIpAddr == null) {
            synchronized(m_requests) {
               m_requests.remove(new Integer(requestId));
               m_requests.notify();
            }
            m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
        } else {
            SwdlLogger.warn (T, "Primary agent failed, trying the backup agent");
            // The pending entry is taken out before the retry. buildSubSystem stores a new entry
            // for the new request id, and the put below replaces it with the original entry under
            // that same id.
            SubsystemAttr req = null;
            synchronized(m_requests) {
                req = m_requests.remove(new Integer(requestId));
                m_requests.notify();
            }
            String temp = m_ipAddr;
            m_ipAddr = m_backupIpAddr;
            m_backupIpAddr = temp;
            m_backupTried = true;
            int result;
            try {
                // Because m_backupTried is now true, a failure inside buildSubSystem throws
                // instead of retrying, and the exception lands in the handlers below.
                result = buildSubSystem (req.ssId, req.ssAlias, req.ssType, req.getSiteIfo());
                if (result != -1) {
                    synchronized(m_requests) {
                        m_requests.put(new Integer(result), req);
                        m_requests.notify();
                    }
                } else {
                    m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
                }
            } catch (RSBuilderException ex) {
                m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
            } catch (Exception ee) {
                SwdlLogger.warn (T, "Catch an exception - " + ee);
                m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
            }
        } // else
    }

    /**
     * Builds the primary controller object and, if the secondary answers an SNMP probe, the
     * secondary one. Roles follow m_backupTried, so the controller that answered as active in
     * buildSubSystem becomes main. Returns 1 on success, 0 on error and 2 when the primary is
     * already connected.
     */
    private int buildHPDSiteControllers(SubsystemIdentifier ident, int requestId) {
        SwdlLogger.warn(T, "Building HPD site controllers for zone " + ident.getZoneId() +
                " site " + ident.getSiteId());
        boolean error = false;
        // An empty channel list, so both controllers are built with no channels.
        int[] channelNum = new int[0];
        boolean alreadyConnected = false;

        // The subsystem type is read back from the site state, so this must run after the
        // subsystem has been built.
        SubSystemType type = SiteStateDB.getInstance().getSite(ident.getZoneId(), ident.getSiteId(),
                ident.getSubsiteId()).getSubSystemType();

        /*
         * Create new instances of Site Controller
         */
        String deviceIpAddr = IPPlan.getDnsName (type, 5, ident.getZoneId(),
                ident.getSiteId(), ident.getSubsiteId(), PRIME_SC_ID);
        try {
            buildIPDevice (PRIME_SC_ID, PRIME_SC_ALIAS, 5, deviceIpAddr, 0,
                    ident.getSiteId(), ident.getZoneId(), channelNum, m_opid, ident.getSubsiteId());
            SubSystem hps = SiteStateDB.getInstance().getSite(ident.getZoneId(),
                    ident.getSiteId(), ident.getSubsiteId()).getSubSystem();

            Lan lan = hps.getPrimeLan();
            Device sc1 = lan.getDevice(lan.getInstanceId()+"."+PRIME_SC_ID);
            if( m_backupTried == false ) {       // Set Site Controller-1 as the Main Site Controller
                SwdlLogger.warn(T, "Primary Site Controller be the main controller");
                hps.setMainController(sc1);
            } else{                // Set Site Controller-1 as the Secondary Site Controller
                SwdlLogger.warn(T, "Primary Site Controller be the second controller");
                hps.setSecondController(sc1);
            }
        } catch (RSBuilderAlreadyConnectedException ae) {
            alreadyConnected = true;
            SwdlLogger.error(T, "Already connected: " + deviceIpAddr);
        } catch (RSBuilderException ex) {
            error = true;
            SwdlLogger.error(T, "Failed to build primary site controller");
        }
        // The secondary controller is considered only when the primary was built; an
        // already-connected primary skips it.
        if( !error && !alreadyConnected ) {
            deviceIpAddr = IPPlan.getDnsName (type, 5, ident.getZoneId(),
            ident.getSiteId(), ident.getSubsiteId(), SECONDARY_SC_ID);
            String secondaryControllerIp = null;
            try {
                secondaryControllerIp = IPPlan.resolveDNS (deviceIpAddr);
            } catch (UnknownHostException e) {
                SwdlLogger.error(T, "Failed to resolve address of secondary site controller " + deviceIpAddr);
                error = true;
            }
            SwdlLogger.warn(T, "Resolved deviceIpAddr " + deviceIpAddr + " as " + secondaryControllerIp);
            if (!error) {
                String[] oids = new String[1];
                oids[0] = ".1.3.6.1.4.1.161.3.5.6.10.0";
                Object[] vals = new Object[oids.length];
                // The secondary object is created only if it answers this get. A nonzero status is
                // logged but is not an error, so the result stays 1.
                if (PnmSnmp.snmpGet (secondaryControllerIp, oids, vals) == 0) {
                    try {
                        buildIPDevice (SECONDARY_SC_ID, SECONDARY_SC_ALIAS, 5, deviceIpAddr, 0,
                                ident.getSiteId(), ident.getZoneId(), channelNum, m_opid, ident.getSubsiteId());
                        SubSystem hps = SiteStateDB.getInstance().getSite(ident.getZoneId(),
                                ident.getSiteId(), ident.getSubsiteId()).getSubSystem();

                        Lan lan = hps.getPrimeLan();
                        Device sc2 = lan.getDevice(lan.getInstanceId()+"."+SECONDARY_SC_ID);
                        if (m_backupTried == true) {        // Set Backup Site Controller as the Main Site Controller
                            SwdlLogger.warn(T, "Secondary Site Controller be the main controller");
                            hps.setMainController(sc2);
                        } else{                // Set Backup Site Controller as the Secondary Site Controller
                            SwdlLogger.warn(T, "Secondary Site Controller be the second controller");
                            hps.setSecondController(sc2);
                        }
                    } catch (RSBuilderException ex) {
                        SwdlLogger.error(T, "Failed to build secondary site controller");
                        error = true;
                    }
                } else {
                    SwdlLogger.warn(T, "Secondary site controller does not exist and object instance will not be created");
                }
            }
        }
        int status;
        // Already-connected takes precedence over error, because the caller reports code 2 with
        // its own status.
        if (alreadyConnected) {
            status = 2;
        }
        else if (error) {
            status = 0;
        }
        else {
            status = 1;
        }
        return status;
    }

    /**
     * Builds the BR object for one channel and maps the outcome to the same 1/0/2 codes as the
     * controller builder.
     */
    private int buildAnHPDBR(Integer chnl,
                             SubsystemAttr req,
                             int requestId) {
        boolean error = false;
        boolean alreadyConnected = false;
        DeviceType type = DeviceType.instance(6);
        String devName  = type.getDisplayName();

        SwdlLogger.warn(T, "Building a HPD " + devName + " for zone " + req.zoneId +
                " site " + req.ssId + " site " + req.ssId + " channel " + chnl);
        // Offsets the device id by the secondary controller id, so BRs on positive channels do not
        // reuse ids 1 and 2; e.g. channel 1 gives id 3 and alias "<display name> 1".
        int brsnmpid = chnl.intValue() + SECONDARY_SC_ID;
        String brsnmpAlias = new String(devName + " " + chnl);
        int[] chnls = new int[1];
        chnls[0] = chnl;

        // The DNS name uses device type 6 with the channel as device index, as the controller
        // names use type 5 with ids 1 and 2.
        String deviceIpAddr = IPPlan.getDnsName (req.ssType, 6, req.zoneId, req.ssId, req.subsiteId, chnl);
        try {
            buildIPDevice (brsnmpid, brsnmpAlias, 6, deviceIpAddr, 0, req.ssId, req.zoneId, chnls, m_opid, req.subsiteId);
        } catch (RSBuilderAlreadyConnectedException e) {
            alreadyConnected = true;
            SwdlLogger.error(T, "Already connected: " + deviceIpAddr);
        } catch (RSBuilderException ex) {
            error = true;
            SwdlLogger.error(T, "buildAnHPDBR: Failed to build " + devName + " with id " + brsnmpid);
        }
        int status;
        if (alreadyConnected) {
            status = 2;
        }
        else if (error) {
            status = 0;
        }
        else {
            status = 1;
        }

        return status;
    }


    /**
     * Wraps the inherited channel builder in the 1/0 code scheme; unlike the other builders it
     * never returns 2.
     */
    private int buildAChannel(Integer chnlid, String name,
                                SubsystemAttr req,
                                int requestId) {
        SwdlLogger.warn(T, "Building a Channel for zone " + req.zoneId + " site " + req.ssId);
        boolean error = false;
        try {
            buildChannel (chnlid, name, req.ssId, req.zoneId, req.subsiteId);
        } catch (RSBuilderException ex) {
            error = true;
            SwdlLogger.error(T, "Failed to build channel with id " + chnlid);
        }
        int status;
        if (error) {
            status = 0;
        }
        else {
            status = 1;
        }

        return status;
    }

    /**
     * Walks numRequests rows of a table with SNMP GetNext, reading three columns per call into the
     * three parallel arrays. Returns 1 when every row was read, or 0 on the first failed call,
     * which leaves later slots null.
     */
    private int makeGetNextRequests(int numRequests,
                                    String[] valueList1, Integer[] valueList2, Integer[] valueList3,
                                    String[] vLabels, String message,
                                    int requestId) {
        SwdlLogger.warn(T, "In makeGetNextRequests");
        boolean error = false;
        int i = 1;
        String[] nextNames = new String[vLabels.length];
        Object[] nextValues = new Object[vLabels.length];
        for (i = 0; i < numRequests; i++) {
            // Uses m_ipAddr, so it queries the controller that buildSubSystem resolved and
            // accepted as active.
            int status = PnmSnmp.snmpGetNext (m_ipAddr, vLabels, nextNames, nextValues);
            if (status != 0) {
                SwdlLogger.error(T, message);

                error = true;
                break;
            }
            // The first column goes through Swdl.oct2Dis and the other two are cast to Integer, so
            // the arrays must match the column order set in requestComplete.
            SwdlLogger.warn(T, "Loop return values are " + Swdl.oct2Dis(nextValues[0].toString()) + ", " +
                    nextValues[1].toString() + ", " + nextValues[2].toString());
            valueList1[i] = Swdl.oct2Dis(nextValues[0].toString());
            valueList2[i] = (Integer) nextValues[1];
            valueList3[i] = (Integer) nextValues[2];

            // Will use the nextNames for next call
            System.arraycopy(nextNames, 0, vLabels, 0, vLabels.length);
        }
        return error ? 0 : 1;
    }

    /**
     * Always answers false, so this builder claims no system description id.
     */
    @Override
    public boolean recognizeSysDecription(int id)
    {
        return false;
    }
}
