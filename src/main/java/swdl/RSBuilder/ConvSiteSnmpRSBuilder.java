package swdl.RSBuilder;

import com.adventnet.snmp.snmp2.SnmpPDU;

import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;

import pnm.util.PnmSnmpIF;

import swdl.SiteStateDB.SiteStateDB;
import swdl.SubsystemValidation.DeviceCollection;
import swdl.SubsystemValidation.DeviceToContact;
import swdl.SubsystemValidation.SubsystemValidationInfo;
import swdl.SubsystemValidation.SubsystemValidationManager;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.AgentOIDs;
import swdl.Util.IPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * The ConvSiteSnmpRSBuilder class represents a Resource Schema Builder that
 * relies on SNMP calls to build the resource schema using a
 * Conventional Site address
 * <p>
 * This class retrieves the MIB structure type of the site controller so that
 * the subsystem can be properly managed
 */
public final class ConvSiteSnmpRSBuilder extends RSBuilder implements
        PnmSnmpIF, SwdlConstants {
    /**
     * Holds the site controller's DNS name until buildSubSystem replaces it with the resolved
     * address.
     */
    protected String m_ipAddr;

    /**
     * Holds the arguments of buildSubSystem until requestComplete picks them up from m_requests.
     */
    protected class SubsystemAttr {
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

    /**
     * The only key ever used in m_requests, since this builder sends no further requests.
     */
    protected final int m_originalRequestId = -1;

    protected RSBuilderCallbackIF m_caller;

    protected HashMap<Integer, SubsystemAttr> m_requests;

    protected final int m_numOfConfiguredChannels = 0;

    protected static final String PRIME_LAN_ALIAS = "Prime Site";

    protected static final int PRIME_SC_ID = 1;

    protected static final String PRIME_SC_ALIAS = "Primary Site Controller";

    private static final String FILE = " ConvSiteSnmpRSBuilder.java";

    protected int m_opid;

    protected AgentOIDs _agentoid;

    /**
     * Creates an ConvSiteSnmpRSBuilder instance with the specified construction
     * parameters.
     * 
     * @param ssid
     *            The identifier of the subsystem whose site controller is contacted
     * @param caller
     *            The interface establishing the Builder request
     * @param opid
     *            The operation ID
     * 
     */
    public ConvSiteSnmpRSBuilder(SubsystemIdentifier ssid,
            RSBuilderCallbackIF caller, int opid) {
        // Only the name is built here; resolution and the SNMP contact wait until buildSubSystem.
        m_ipAddr = IPPlan.getDnsName(SubSystemType.CONVSITE, 7,
                ssid.getZoneId(), ssid.getSiteId(), 0, PRIME_SC_ID);
        m_caller = caller;
        m_opid = opid;

        m_requests = new HashMap<Integer, SubsystemAttr>();
    }

    /**
     * @see RSBuilderIF#buildSubSystem(int, String, SubSystemType,
     *      SubsystemIdentifier)
     */
    @Override
    public int buildSubSystem(int subSystemId, String subSystemAlias,
            SubSystemType subSystemType, SubsystemIdentifier ssid)
            throws RSBuilderException {
        SwdlLogger.warn(FILE, "In method buildSubSystem"
                + " with subsystem id of " + subSystemId
                + ", subsystem alias of " + subSystemAlias
                + ", subsystem type of " + subSystemType + ", and zone id of "
                + ssid.getZoneId());

        int ret = 0;
        // A null type is rejected before any DNS or SNMP work is done.
        if (null == subSystemType) {
            SwdlLogger
                    .error(
                            FILE,
                            "Attempted to create invalid subsystem type. Subsystem type of "
                                    + subSystemType + " is invalid");
            throw new RSBuilderException(
                    "Building the subsystem failed: Incompatible subsystem type!");
        }
        SwdlLogger.warn(FILE, "In method buildSubSystem"
                + " ready to call getByName for " + m_ipAddr);

        // Resolve the site controller's DNS name
        String ipAddrStr;
        ipAddrStr = null;
        try {
            ipAddrStr = IPPlan.resolveDNS(m_ipAddr);
        } catch (UnknownHostException uhe) {
            SwdlLogger.error(FILE,
                    "Can not resolve Address with either DNS or DNS Properties Lookup. Name is "
                            + m_ipAddr);
        }
        if (ipAddrStr != null) {
            // If we resolved the SC's DNS address, store it for future use
            m_ipAddr = ipAddrStr;
            SwdlLogger.warn(FILE, "Found IP Address " + m_ipAddr);
        } else {
            // Failures before the request is queued are thrown to the caller; m_caller is not
            // notified through the callback in these cases.
            throw new RSBuilderException(
                    "Attempted to build the subsystem instance with an invalid/missing IP Address");
        }

        // Contact SC to retrieve the MIB structure type.
        SwdlLogger.warn(FILE, "Starting the AgentOIDs instance");
        try {
            // Constructing AgentOIDs contacts the site controller; any exception becomes an
            // RSBuilderException before anything is queued.
            _agentoid = new AgentOIDs(m_ipAddr);
        } catch (Exception ex) {
            SwdlLogger.warn(FILE, "AgentOIDs instance returned - " + ex);
            throw new RSBuilderException(
                    "Building the subsystem failed: Unable to determine the MIB structure type!");
        }
        SwdlLogger.warn(FILE, "AgentOIDs instance determined to be "
                + _agentoid.getOIDStructure());
        // The SC contacted is reported as the Active SC
        SwdlLogger.warn(FILE, "The SC (" + m_ipAddr + ") contacted is the "
                + "Active SC");
        SubsystemAttr attr;

        int originRequestId;
        synchronized (m_requests) {
            attr = new SubsystemAttr();
            attr.ssId = subSystemId;
            attr.ssAlias = subSystemAlias;
            attr.ssType = subSystemType;
            attr.zoneId = ssid.getZoneId();
            attr.siteId = ssid.getSiteId();
            attr.subsiteId = ssid.getSubsiteId();
            // Every call stores under the same key of -1, so only one pending request exists per
            // instance; a second buildSubSystem before requestComplete runs replaces the first
            // one's attributes.
            m_requests.put(new Integer(m_originalRequestId), attr);
            // Since this interface doesn't send additional requests, the request
            // id will be the constant value of -1.
            originRequestId = m_originalRequestId;

            // Wakes one thread waiting on the map, if any; the put above is already visible to it.
            m_requests.notify();

        }

        // Invoke the requestComplete code with all of the parameters having
        // null values.
        requestComplete(null, null, originRequestId);
        ret = originRequestId;

        return ret;
    }

    /**
     * Invoked method used to process a request for more data.
     * 
     * @param ssNames
     *            the new set of subsystem names to process
     * @param ssOtherNames
     *            the set of subsystem alias names
     * @param requestId
     *            the id of the request just completed.
     */
    @Override
    public void requestComplete(String[] ssNames, String[] ssOtherNames,
            int requestId) {

        SwdlLogger.warn(FILE, "In method requestComplete with request id of "
                + requestId);

        boolean success = true;
        boolean configSuccess = true;

        SubsystemAttr attr;
        synchronized (m_requests) {
            // Removing the entry means a repeated requestComplete for the same id finds nothing
            // and reports failure.
            attr = m_requests.remove(new Integer(requestId));
            m_requests.notify();
        }

        // Each later step is guarded by success, so attr is never dereferenced when it is null.
        if (null == attr) {
            success = false;
        } else {
            // Build the subsystem on the StateDB.
            try {
                super.buildSubSystem(attr.ssId, attr.ssAlias, attr.ssType,
                        attr.getSiteIfo());
            } catch (RSBuilderException rbe) {
                SwdlLogger.error(FILE, "Failed to build subsystem");
                success = false;
            }
        }

        if (success) {
            SubSystem subSystem = SiteStateDB.getInstance()
                    .getSite(attr.zoneId, attr.siteId, attr.subsiteId)
                    .getSubSystem();
            if (subSystem == null) {
                SwdlLogger.warn(FILE, "Invalid subsystem");
                success = false;
            } else {
                // _agentoid is whatever the latest buildSubSystem on this instance stored.
                subSystem.storeAgentOIDs(_agentoid);
            }
        }
        if (success) {
            // Build the Primary Lan
            try {
                // LAN instance 0 is the prime LAN that buildConventionalSiteControllers later
                // reads through getPrimeLan.
                buildLan(0, PRIME_LAN_ALIAS, attr.ssId, attr.zoneId,
                        attr.subsiteId);
            } catch (RSBuilderException rbe) {
                SwdlLogger.error(FILE, "Failed to build primary lan");
                success = false;
            }
        }
        if (success) {
            configSuccess = buildConventionalSiteControllers(attr.zoneId,
                    attr.ssId, requestId);
        }
        // configSuccess stays true unless the site controllers were attempted and failed.
        if ((configSuccess == false))
            success = false;

        if (success) {
            // The resource schema is built properly and the inventory can now
            // be validated

            // Create the required informational structures
            SubsystemValidationInfo ssvo = new SubsystemValidationInfo(
                    new String(SubsystemValidationInfo.SITENAME + attr.siteId),
                    Integer.valueOf(m_opid));
            ssvo.updateZone(attr.zoneId);
            ssvo.updateSite(attr.siteId);
            ssvo.updateDisplayName(new String("Zone: " + attr.zoneId
                    + " - Site: " + attr.siteId));
            // TODO: Use appropriate subsystem type
            ssvo.setSubSystemType(SubSystemType.CONVSITE);
            DeviceCollection deviceCollection = new DeviceCollection(
                    SubsystemValidationInfo.PRIMELANNAME,
                    SubsystemValidationInfo.PRIMELANNAME);
            // Only one instance number is given, so validation covers the primary site controller
            // alone.
            Integer[] instanceNums = { new Integer(PRIME_SC_ID) };
            CreateAndStoreDevice(ssvo, DeviceType.instance(7),
                    instanceNums, deviceCollection, 0, 0, 0);

            // Every device in every collection gets the operation id recorded against its IP; here
            // that is only the primary site controller.
            Enumeration devCollElements = ssvo.retrieveElements();
            // update state db with op id
            while (devCollElements.hasMoreElements()) {
                DeviceCollection deviceCollec = (DeviceCollection) devCollElements
                        .nextElement();
                Enumeration deviceEnum = deviceCollec.retrieveDevices();
                while (deviceEnum.hasMoreElements()) {
                    DeviceToContact device = (DeviceToContact) deviceEnum
                            .nextElement();
                    SiteStateDB.getInstance().putOperationId(
                            device.retrieveIP(), m_opid);
                }
            }
            // The success callback is only sent after SubsystemCheck returns.
            SubsystemValidationManager ssvm = new SubsystemValidationManager();
            ssvm.SubsystemCheck(ssvo);
            // Invoke the return callback method notifying the caller of the
            // method that the subsystem has successfully been built.
            m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_SUCCESSFUL);
        } else
            // The request to build the resource schema failed, notify the
            // caller accordingly!
            m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
    }

    @Override
    public boolean recognizeSysDecription(int swtVersID) {
        // No software version is recognized by this builder.
        return false;
    }

    /**
     * @see PnmSnmpIF#receiveTrap(SnmpPDU)
     */
    @Override
    public void receiveTrap(SnmpPDU pdu) {
        // Traps are only logged; no state changes and the caller is not notified.
        SwdlLogger.error(
                FILE,
                "In method receiveTrap. Instances of ConvSiteSnmpRSBuilder should not receive traps.");
    }

    /**
     * @see RSBuilderIF#requestFail(int, int)
     */
    @Override
    public void requestFail(int failId, int requestId) {
        SwdlLogger.error(FILE, "In method requestFail with failId of "
                + failId + " and requestId of " + requestId);
        // The pending -1 entry is left in m_requests; it stays until the next put or
        // requestComplete replaces or removes it.
        m_caller.buildRequestComplete(m_opid, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
    }

    /**
     * This private method builds a set of site controllers for a conventional
     * site.
     * 
     * @param zId
     *            The zone number of the parent site.
     * @param siteNum
     *            the site number of the parent site.
     * @param requestId
     *            the request id.
     * @return a boolean indicating if the site controllers were built
     *         successfully.
     */
    private boolean buildConventionalSiteControllers(int zId, int siteNum,
            int requestId) {
        SwdlLogger.warn(FILE, "Building site controllers for zone " + zId
                + " site " + siteNum);

        boolean isSuccess = true;
        int[] apIds = {};
        String dnsName = "";
        dnsName = IPPlan.getDnsName(
                SiteStateDB.getInstance().getSite(zId, siteNum, -1)
                        .getSubSystemType(),
                7, zId, siteNum, 0,
                PRIME_SC_ID);
        try {
            buildIPDevice(PRIME_SC_ID, PRIME_SC_ALIAS,
                    7, dnsName, 0,
                    siteNum, zId, apIds, m_opid, -1);

            SubSystem ssref = SiteStateDB.getInstance()
                    .getSite(zId, siteNum, -1).getSubSystem();

            Lan lan = ssref.getPrimeLan();
            // Device keys are "<lan instance id>.<sc id>"; with a LAN instance id of 0 this looks
            // up "0.1".
            Device pac = lan.getDevice(lan.getInstanceId() + "."
                    + PRIME_SC_ID);

            SwdlLogger.warn(FILE, "Primary Site Controller be the main controller");
            // The controller found under the prime LAN becomes the subsystem's main controller.
            ssref.setMainController(pac);

        } catch (RSBuilderException rbe) {
            SwdlLogger.error(FILE, "Failed to build primary site controller:"
                    + rbe.toString());
            // Any failure building the controller is reported through the return value instead of
            // being thrown, and requestComplete turns it into a failed callback.
            isSuccess = false;
        }

        return isSuccess;
    }
}
