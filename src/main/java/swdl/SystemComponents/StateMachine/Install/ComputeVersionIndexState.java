/*
 * Finds, for one LAN of an install operation, the row in a device's SNMP version table that
 * matches the software component chosen for its device type, and copies the resulting indexes and
 * version strings onto every device in the LAN. execute samples one proxy device (type 10) and one
 * other device. computeIndex walks each sampled device's table and stores the matches in the
 * InstallStateContext, and setIndex then spreads them to all devices. Errors pass through
 * _errorFound and _failedDevType to doNextStep, which must run after execute and moves the context
 * to InstallFailState or FindInstallProxyState.
 */
package swdl.SystemComponents.StateMachine.Install;

import java.util.Enumeration;

import pnm.util.PnmSnmp;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.OperationStatus;
import swdl.Swdl;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.SyncState;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaVerConstants;

public class ComputeVersionIndexState extends SyncState implements SwdlConstants, nmaVerConstants {

    /**
     * Log tag built from the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String FILE = getClass().getSimpleName() + ".java";
    private InstallStateContext _ctx;
    private Device _proxyDevice = null;
    private Device _nonProxyDevice = null;
    /**
     * Scratch text reused for every log line. The prefix is built once per execute from the LAN
     * instance id and alias and is put before each message.
     */
    private String auditString = "";
    private String auditStringPreffix = "";
    /**
     * Set together by either computeIndex on the first failure. _failedDevType stays -1 until
     * then, and doNextStep hands it to InstallFailState.
     */
    private boolean _errorFound = false;
    private int _failedDevType = -1;

    public ComputeVersionIndexState(int operationId) {
        super(operationId);
    }

    @Override
    public void execute(IStateContext ctx) {
        // The cast requires an InstallStateContext. The field is kept so that doNextStep can
        // switch states on the same context.
        _ctx = (InstallStateContext) ctx;
        auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "][" + _ctx.getLan().getLanAlias() + "] ";
        auditString = "begin execute ComputeVersionIndexState";
        auditString = auditStringPreffix + auditString;
        SwdlLogger.info(FILE, auditString);
        // For prim Lan we need verIndex only in few cases
        if (0 == _ctx.getLan().getLanId() && false == siteStateMgr.isSingleDeviceMode() && false == siteStateMgr.isConsoleMode()) {
            // Only LAN id 0 outside single-device and console mode skips the work. It still ends
            // with a success status below and leaves the context's indexes untouched.
            auditString = "for prime lan leave index as not initialized";
            auditString = auditStringPreffix + auditString;
            SwdlLogger.info(FILE, auditString);
        } else {

            Enumeration e = _ctx.getLan().getAllDevicesSorted();   // get all managed devices

            while (e.hasMoreElements()) {
                Device dp = (Device) e.nextElement();
                // device type 10 is the proxy device
                if (dp.getDevType() == 10) {
                    // Each device of a kind replaces the previous one until both kinds are held.
                    // With P1, P2, N1 the pair is P2 and N1; with N1, N2, P1 it is N2 and P1.
                    _proxyDevice = dp;
                    auditString = "found proxy device " + _proxyDevice.getDevAlias();
                    auditString = auditStringPreffix + auditString;
                    SwdlLogger.info(FILE, auditString);
                } else {
                    _nonProxyDevice = dp;
                    auditString = "found non proxy device " + _nonProxyDevice.getDevAlias();
                    auditString = auditStringPreffix + auditString;
                    SwdlLogger.info(FILE, auditString);
                }
                // Stop once one of each kind is held. A LAN with only one kind leaves the other
                // field null, and computeIndex skips it.
                if (null != _proxyDevice && null != _nonProxyDevice) {
                    break;
                }
            }
            // computeIndex fills the context and may set _errorFound. setIndex runs only when the
            // flag stayed false, so devices are not updated after a failed run.
            computeIndex();
            MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());
            if (true == _errorFound) {
                adapter.logMessage(ILogService.LogLevel.ERROR, "Compute verIndex failed on " + _ctx.getLan().getLanAlias() + ".");
                // Failure returns here without the end log. doNextStep reads this status and
                // routes to InstallFailState.
                stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
                return;
            } else {
                adapter.logMessage(ILogService.LogLevel.NORMAL, "Compute verIndex successful on " + _ctx.getLan().getLanAlias() + ".");
            }
            setIndex();
        }
        auditString = "end execute ComputeVersionIndexState. Execute FindInstallProxyState";
        auditString = auditStringPreffix + auditString;
        SwdlLogger.info(FILE, auditString);
        OperationStatus stepStatus = new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS);
        stepFinished(stepStatus);
    }

    /**
     * Handles the non-proxy device first, then the proxy. The first failure returns at once, so a
     * non-proxy failure leaves the proxy uncomputed. A missing SWComponent for a device is only
     * logged and is not an error.
     */
    private void computeIndex() {
        int index = -1;
        if (null != _nonProxyDevice) {
            auditString = "compute version index for non proxy device " + _nonProxyDevice.getDevAlias();
            auditString = auditStringPreffix + auditString;
            SwdlLogger.info(FILE, auditString);
            SWComponent longSwComponentNonProxy = getSWComponent(_nonProxyDevice.getDevType());
            if (null != longSwComponentNonProxy) {
                index = computeIndex(_nonProxyDevice, longSwComponentNonProxy);
                if (-1 == index) {
                    auditString = "version index not found for non proxy device " + _nonProxyDevice.getDevAlias()
                            + ". Execute InstallFailState";
                    auditString = auditStringPreffix + auditString;
                    SwdlLogger.error(FILE, auditString);
                    _errorFound = true;
                    _failedDevType = longSwComponentNonProxy.getDeviceType().getDeviceType();
                    return;
                }
                auditString = "found version index [" + index + "][" + longSwComponentNonProxy.getNmaVersionString() + "] for non proxy device";
                auditString = auditStringPreffix + auditString;
                SwdlLogger.info(FILE, auditString);
                // Non-proxy results have their own context slots, which setIndex copies to every
                // non-proxy device.
                _ctx.setNonProxyVerIdx(index);
                _ctx.setNonProxyVerString(longSwComponentNonProxy.getNmaVersionString());
            } else {
                auditString = "software not found for non proxy device";
                auditString = auditStringPreffix + auditString;
                SwdlLogger.info(FILE, auditString);
            }
        }
        if (null != _proxyDevice) {
            auditString = "compute version index for proxy device " + _proxyDevice.getDevAlias();
            auditString = auditStringPreffix + auditString;
            SwdlLogger.info(FILE, auditString);
            SWComponent longSwComponentProxy = getSWComponent(_proxyDevice.getDevType());
            if (null != longSwComponentProxy) {
                index = computeIndex(_proxyDevice, longSwComponentProxy);
                if (-1 == index) {
                    auditString = "version index not found for proxy device " + _proxyDevice.getDevAlias()
                            + ". Execute InstallFailState";
                    auditString = auditStringPreffix + auditString;
                    SwdlLogger.error(FILE, auditString);
                    _errorFound = true;
                    _failedDevType = longSwComponentProxy.getDeviceType().getDeviceType();
                    return;
                }
                auditString = "found version index [" + index + "][" + longSwComponentProxy.getNmaVersionString() + "] for proxy device";
                auditString = auditStringPreffix + auditString;
                SwdlLogger.info(FILE, auditString);
                // The component of the proxy's own type fills the plain version slots, which
                // setIndex gives only to proxy devices.
                _ctx.setVerIdx(index);
                _ctx.setVerString(longSwComponentProxy.getNmaVersionString());
            } else {
                auditString = "software not found for proxy device";
                auditString = auditStringPreffix + auditString;
                SwdlLogger.info(FILE, auditString);
            }
            // Device type 0 selects a second component that is also matched against the proxy
            // device's table. Its result fills the separate proxy version slots.
            SWComponent longSwComponentProxyExt = getSWComponent(0);
            if (null != longSwComponentProxyExt) {
                index = computeIndex(_proxyDevice, longSwComponentProxyExt);
                if (-1 == index) {
                    auditString = "proxy version index not found for proxy device " + _proxyDevice.getDevAlias()
                            + ". Execute InstallFailState";
                    auditString = auditStringPreffix + auditString;
                    SwdlLogger.error(FILE, auditString);
                    _errorFound = true;
                    _failedDevType = longSwComponentProxyExt.getDeviceType().getDeviceType();
                    return;
                }
                auditString = "found proxy version index [" + index + "][" + longSwComponentProxyExt.getNmaVersionString() + "] for proxy device";
                auditString = auditStringPreffix + auditString;
                SwdlLogger.info(FILE, auditString);
                _ctx.setProxyVerIdx(index);
                _ctx.setProxyVerString(longSwComponentProxyExt.getNmaVersionString());
            } else {
                auditString = "proxy software not found for proxy device";
                auditString = auditStringPreffix + auditString;
                SwdlLogger.info(FILE, auditString);
            }
        }
    }

    /**
     * Walks every LAN device, not just the two sampled ones. Each type 10 device gets both proxy
     * and plain values, and each other device gets the non-proxy values.
     */
    private void setIndex() {
        Enumeration e = _ctx.getLan().getAllDevicesSorted();   // get all managed devices

        while (e.hasMoreElements()) {
            Device dp = (Device) e.nextElement();
            if (dp.getDevType() == 10) {
                dp.setProxyVerIndex(_ctx.getProxyVerIdx());
                dp.setProxyVerString(_ctx.getProxyVerString());
                dp.setVerIndex(_ctx.getVerIdx());
                dp.setVerString(_ctx.getVerString());
                auditString = "set proxy version index [" + _ctx.getProxyVerIdx() + "] and version index ["
                        + _ctx.getVerIdx() + "] for proxy " + dp.getDevAlias();
                auditString = auditStringPreffix + auditString;
                SwdlLogger.info(FILE, auditString);
            } else {
                dp.setVerIndex(_ctx.getNonProxyVerIdx());
                dp.setVerString(_ctx.getNonProxyVerString());
                auditString = "set version index [" + _ctx.getNonProxyVerIdx() + "] for non proxy " + dp.getDevAlias();
                auditString = auditStringPreffix + auditString;
                SwdlLogger.info(FILE, auditString);
            }
        }
    }

    /**
     * Returns value 0 of the first row that matches including location. Otherwise it returns the
     * first row that matches on all but location, else -1. SNMP failure and no match both give -1,
     * but only failure sets _errorFound here; callers set it for no match. dp must be an IPDevice
     * or the cast throws.
     */
    private int computeIndex(Device dp, SWComponent longSwComponent) {
        int numSoftwares;
        int index = -1;
        String nmaVersionStringOID = ".1.3.6.1.4.1.161.3.5.1.5.1.1";
        String nmaLocationIDOID = ".1.3.6.1.4.1.161.3.5.1.5.1.3";
        String nmaFileSetTypeOID = ".1.3.6.1.4.1.161.3.5.1.5.1.4";
        String nmaActivationStateOID = ".1.3.6.1.4.1.161.3.5.1.5.1.6";
        String nmaHttpDownLoadStatusOID = ".1.3.6.1.4.1.161.3.5.1.5.1.23";
        String swDownLoadNumOptsOID = ".1.3.6.1.4.1.161.3.5.1.3.0"; // returns number of software component
        String nmaHttpVersionStringOID = ".1.3.6.1.4.1.161.3.5.1.5.1.13";

        String NMA_VERSION_TABLE_OID = ".1.3.6.1.4.1.161.3.4.";
        String ipAddr = ((IPDevice) dp).getIpAddressNoDNS();
        boolean diffLovcationMatchingIndex = false;

        // step 0: Get num software images from nma
        if (null != longSwComponent) {
            // A snmpGet result of 0 means success. The single value is read as an Integer row
            // count and bounds the walk below.
            Object dummyOut[] = new Object[1];
            String oidNumImages[] = {
                swDownLoadNumOptsOID
            };

            if (PnmSnmp.snmpGet(ipAddr, oidNumImages, dummyOut) == 0) {
                numSoftwares = ((Integer) dummyOut[0]).intValue();
            } else {
                auditString = "snmpGet for " + swDownLoadNumOptsOID + " failed. Execute InstallFailState";
                auditString = auditStringPreffix + auditString;
                SwdlLogger.error(FILE, auditString);
                _errorFound = true;
                _failedDevType = longSwComponent.getDeviceType().getDeviceType();
                return index;
            }

            // Step 1: use snmpGetNext to retrieve oids + values
            Object dummyVal[] = new Object[6];
            // The six column OIDs are walked together. After each call the returned OIDs replace
            // the inputs, so the next snmpGetNext reads the following row.
            String oidsNext[] = {
                nmaVersionStringOID, nmaLocationIDOID, nmaFileSetTypeOID, nmaActivationStateOID,
                nmaHttpDownLoadStatusOID, nmaHttpVersionStringOID
            };
            String oidsNextOut[] = new String[oidsNext.length];

            for (int i = 0; i < numSoftwares; i++) {
                if (PnmSnmp.snmpGetNext(ipAddr, oidsNext, oidsNextOut, dummyVal) == 0) {
                    // Value 2 is cut at the first dot at or after the length of
                    // NMA_VERSION_TABLE_OID (21 chars), e.g. .1.3.6.1.4.1.161.3.4.7.2 becomes
                    // .1.3.6.1.4.1.161.3.4.7. The component's getNmaVerTableOID is cut at the same
                    // position, so both strings need to reach that far.
                    int nmaVerTableOidLen = NMA_VERSION_TABLE_OID.length();
                    int ndx = ((String) dummyVal[2]).indexOf(".", nmaVerTableOidLen);
                    String nmaVerTableOIDPrfx = ((String) dummyVal[2]).substring(0, ndx);
                    String nmaVerTableOIDStrPrfx = longSwComponent.getNmaVerTableOID().substring(0, ndx);
                    // A row matches when values 3 and 5 are not 1, value 4 equals the component's
                    // file set type, value 1 after Swdl.oct2Dis equals its version string, and the
                    // table prefixes agree.
                    if (((Integer) dummyVal[3]).intValue() != 1
                            && ((Integer) dummyVal[4]).intValue() == longSwComponent.getFileSetType()
                            && Swdl.oct2Dis((String) dummyVal[1]).equals(longSwComponent.getNmaVersionString())
                            && nmaVerTableOIDPrfx.equals(nmaVerTableOIDStrPrfx)
                            && ((Integer) dummyVal[5]).intValue() != 1) {
                        // Value 3 equal to the component's location id is a perfect match and ends
                        // the walk. Otherwise only the first different-location match is kept, and
                        // later ones do not replace it.
                        if (((Integer) dummyVal[3]).intValue() == longSwComponent.getLocationID()) {
                            index = ((Integer) dummyVal[0]).intValue();
                            auditString = "found perfect matching index [" + index + "]";
                            auditString = auditStringPreffix + auditString;
                            SwdlLogger.info(FILE, auditString);
                            return index;
                        } else if (false == diffLovcationMatchingIndex) {
                            diffLovcationMatchingIndex = true;
                            index = ((Integer) dummyVal[0]).intValue();
                            auditString = "found diff location matching index ["
                                    + index + "]. Continue searching for perfect match";
                            auditString = auditStringPreffix + auditString;
                            SwdlLogger.info(FILE, auditString);
                        }
                    }
                    // Without this copy each iteration would reread the same first row.
                    System.arraycopy(oidsNextOut, 0, oidsNext, 0, oidsNext.length);
                } else {
                    auditString = "snmpGetNext for " + nmaVersionStringOID + ", " + nmaLocationIDOID + ", "
                            + nmaFileSetTypeOID + ", " + nmaActivationStateOID + ", " + nmaHttpDownLoadStatusOID
                            + ", " + nmaHttpVersionStringOID + " failed. Execute InstallFailState";
                    auditString = auditStringPreffix + auditString;
                    SwdlLogger.error(FILE, auditString);
                    _errorFound = true;
                    _failedDevType = longSwComponent.getDeviceType().getDeviceType();
                    return index;
                }
            }
        }

        return index;
    }

    /**
     * Linear search returning the first non-null component whose device type number equals
     * devType, skipping entries without a device type. Returns null when none matches.
     */
    private SWComponent getSWComponent(int devType) {
        SWComponent longSwComponent = null;
        for (int i = 0; i < _ctx.getSWComponents().size(); i++) {
            SWComponent comp = _ctx.getSWComponents().get(i);
            if (comp != null && null != comp.getDeviceType() && comp.getDeviceType().getDeviceType() == devType) {
                longSwComponent = comp;
                break;
            }
        }
        return longSwComponent;
    }

    @Override
    public void doNextStep() {
        // A COMPLETED_FAILURE status under this state's key leads to InstallFailState with
        // _failedDevType. Any other state goes on to FindInstallProxyState.
        if (OperationStatus.State.COMPLETED_FAILURE == siteStateMgr.getOperationStatus(getStateKey()).getState()) {
            _ctx.setState(new InstallFailState(_ctx.getOperationId(), _failedDevType));
        } else {
            _ctx.setState(new FindInstallProxyState(_ctx.getOperationId()));
        }
        // The new state runs at once on the same context.
        _ctx.execute();
    }

    public void setContext(InstallStateContext ctx) {
        // execute overwrites this field from its argument, so this only matters for calls made
        // before execute, such as doNextStep.
        _ctx = ctx;
    }
}
