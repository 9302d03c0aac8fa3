/*
 * Picks the VLAN pair for a LAN install. It queries the LAN's devices over SNMP one at a time
 * until one answers, derives the active and next VLAN from that reply, and stores both values on
 * the install context and on every device of the LAN. execute records success or failure through
 * stepFinished, and doNextStep later reads that status back from the site state manager to move to
 * ComputeVersionIndexState or InstallFailState. computeNewVlan writes _vlan, _newVlan, _errorFound
 * and _failedDevType, and execute and doNextStep read them afterwards, so execute must run before
 * doNextStep.
 */
package swdl.SystemComponents.StateMachine.Install;

import java.util.Enumeration;

import pnm.util.PnmSnmp;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.OperationStatus;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.SyncState;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

public class ComputeVlanInstallState extends SyncState implements SwdlConstants, nmaSwdlConstants
{
    private final String FILE = this.getClass().getSimpleName() + ".java";
    private InstallStateContext _ctx;
    /**
     * Active VLAN read from the first device that answers; it is copied to the context and to all
     * LAN devices once found.
     */
    private int _vlan = 0;
    private int _newVlan = 0;
    private String auditString = "";
    private String auditStringPreffix = "";
    /**
     * Set by computeNewVlan on the first SNMP failure; execute checks it after each device and
     * ends the whole step as a failure.
     */
    private boolean _errorFound = false;
    /**
     * Device type handed to InstallFailState; it stays -1 when no specific device failed, and
     * InstallFailState then reports no per-device failure in site mode.
     */
    private int _failedDevType = -1;
    
    public ComputeVlanInstallState(int key) 
    {
        super(key);
    }

    @Override
    public void execute(IStateContext ctx)
    {
        _ctx = (InstallStateContext)ctx;
        // The start date recorded here pairs with registerEndDate in InstallFailState.doNextStep
        // when the install fails.
        siteStateMgr.getProxyDeviceInstallationInformation().regiterStartDate();

        auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "]" + "[" + _ctx.getLan().getLanAlias() + "] "; 
        auditString = auditStringPreffix + "begin execute ComputeVlanInstallState";
        SwdlLogger.info(FILE, auditString);
        
        // Looking for active devices and compute the vlan
        boolean newVlanFound = false;
        Enumeration<?> e = _ctx.getLan().getAllDevices();
        Device dev = null;
        // The loop stops at the first device that answers; a device that does not answer ends the
        // step as a failure instead of trying the next device.
        while(e.hasMoreElements())
        {
            dev = (Device)e.nextElement();
            newVlanFound = computeNewVlan(dev);
            
            if (true == _errorFound)
            {
                auditString = auditStringPreffix + "error found, end execute ComputeVlanInstallState";
                SwdlLogger.error(FILE, auditString);
                stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
                return;
            }
            
            if (true == newVlanFound)
            {
                break;
            }
        }
        
        // computeNewVlan returns false only after setting _errorFound, which already returned
        // above, so reaching here means the LAN yielded no devices; dev is then null and
        // _failedDevType stays -1.
        if (false == newVlanFound) // Execute InstallFailState if no devices found
        {
            auditString = auditStringPreffix + "new vlan not found. Execute InstallFailState";
            SwdlLogger.error(FILE, auditString);
            _failedDevType = null != dev ? dev.getDevType() : -1;
            stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
            return;
        }
        auditString = auditStringPreffix + "new vlan found";
        SwdlLogger.info(FILE, auditString);
        
        _ctx.setVlan(_vlan);
        _ctx.setNewVlan(_newVlan);
        
        //Set vlan & new vlan for all devices from LAN
        Enumeration<?> iterator = _ctx.getLan().getAllDevices();
        // A fresh enumeration is taken because the first loop may have stopped early and has
        // consumed its own.
        Device temp = null;
        while(iterator.hasMoreElements())
        {
            temp = (Device)iterator.nextElement();
            temp.setVlan(_vlan);
            temp.setNewVlan(_newVlan);
            auditString = auditStringPreffix + "set vlan [" + _vlan + "] and new vlan [" + _newVlan + "] for " + temp.getDevAlias();
            SwdlLogger.info(FILE, auditString); 
        }
        
        auditString = auditStringPreffix + "end execute ComputeVlanInstallState. Execute ComputeVersionIndexState";
        SwdlLogger.info(FILE, auditString);
        stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
    }

    /**
     * Reads two SNMP values from the device, using res[1] as the active VLAN and res[0] as the
     * highest VLAN allowed; the next VLAN is active plus one, wrapping to 1 past that limit. On
     * success it sets _vlan and _newVlan and returns true; on failure it sets _errorFound and
     * _failedDevType and returns false. The device must be an IPDevice and both results Integers,
     * or the casts throw.
     */
    private boolean computeNewVlan(Device device)
    {
        final String snmpGetString = ".1.3.6.1.4.1.161.3.5.6.2.0"; 
        final String snmpGetActiveVlan = ".1.3.6.1.4.1.161.3.5.6.4.0";
        
        String[] OIDVALS = new String[2];
        OIDVALS[0] = snmpGetString;
        OIDVALS[1] = snmpGetActiveVlan;

        Object res[] = new Object[OIDVALS.length];
        boolean isActive = false;
        
        MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());
        
        auditString = auditStringPreffix + "compute new vlan for " + device.getDevAlias();
        SwdlLogger.info(FILE, auditString);
        //Contact with the device
        int ret = PnmSnmp.snmpGet(((IPDevice)device).getIpAddressNoDNS(), OIDVALS, res);
        // A return code of 0 is taken to mean both values were read into res.
        if (0 == ret)  //Device is active
        {
            _vlan = ((Integer)res[1]).intValue();
            _newVlan = _vlan + 1;
            // Example: active 5 with limit 10 gives new 6; active 10 with limit 10 gives 11, which
            // exceeds the limit, so new becomes 1.
            if (_newVlan > ((Integer)res[0]).intValue())
            {
                _newVlan = 1;
            }
            multiSiteAdapter.logMessage(ILogService.LogLevel.NORMAL, "Compute new VLAN successful on " + _ctx.getLan().getLanAlias() + ".");
            isActive = true;
            auditString = auditStringPreffix + "new vlan found [" + _newVlan + "]";
            SwdlLogger.info(FILE, auditString);
        }
        else
        {
            auditString = auditStringPreffix + "snmpGet for " + snmpGetString + " and " + snmpGetActiveVlan + " failed. Execute InstallFailState";
            SwdlLogger.error(FILE, auditString);
            _errorFound = true;
            _failedDevType = device.getDevType();
            multiSiteAdapter.logMessage(ILogService.LogLevel.ERROR, "Compute new VLAN failed on " + _ctx.getLan().getLanAlias() + ".");
        }
        return isActive;
    }

    @Override
    public void doNextStep()
    {
        //Transition to next state
        OperationStatus operationStatus = siteStateMgr.getOperationStatus(this.getStateKey());
        // A missing status is treated like a failure, so the machine moves to
        // ComputeVersionIndexState only after a recorded success.
        if (null == operationStatus || OperationStatus.State.COMPLETED_FAILURE == operationStatus.getState())
        {
           _ctx.setState(new InstallFailState(_ctx.getOperationId(), _failedDevType)); 
        }
        else
        {
           _ctx.setState(new ComputeVersionIndexState(_ctx.getOperationId()));
        }
        // Runs the state just set, so this step chains directly into the next one.
        _ctx.execute();
    }

    public void setContext(InstallStateContext ctx)
    {
        _ctx = ctx;
    }
}
