/*
 * Chooses the proxy device for a LAN install and, in multi-device modes, a second proxy. execute
 * derives the wanted device type from the first selected software component, or uses type 10 on a
 * dual LAN. It sorts the LAN devices, keeps those of that type and tries to contact them in order,
 * skipping geo-redundant site controllers. The chosen device is stored with setProxy and must then
 * pass verifyDeviceConnection. The outcome goes to stepFinished, and doNextStep reads it back to
 * move to InstallProxyState or InstallFailState.
 */
package swdl.SystemComponents.StateMachine.Install;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.OperationStatus;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.SyncState;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

public class FindInstallProxyState extends SyncState implements nmaSwdlConstants, SwdlConstants
{

    private final String FILE                   = this.getClass().getSimpleName();
    private InstallStateContext _ctx;
    /**
     * Set only when the chosen proxy fails verifyDeviceConnection; every other failure path leaves
     * -1.
     */
    private int _failedDevType = -1;
    private String auditString = "";

    public FindInstallProxyState(int key)
    {
        super(key);
    }

    @Override
    public void execute(IStateContext ctx)
    {
        _ctx = (InstallStateContext) ctx;
        String auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "]" + "[" + _ctx.getLan().getLanAlias() + "] ";

        auditString = auditStringPreffix + "begin execute FindInstallProxyState";
        SwdlLogger.info(FILE, auditString);

        // get(0) throws on an empty list, so at least one software component must be selected;
        // only the first one decides the proxy type.
        SWComponent firstSoftwareComponent = _ctx.getSWComponents().get(0);
        if (null == firstSoftwareComponent || null == firstSoftwareComponent.getDeviceType())
        {
            auditString = auditStringPreffix + "FindInstallProxyState, Incorrect selected software component";
            SwdlLogger.warn(FILE, auditString);
            stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
            return;
        }
        
        int deviceType;
        
        // For second LAN in Dual Lan, fix the RDM associated to that LAN  
        if(_ctx.getLan().isDualLan())
        {
              deviceType = 10; // RDM
        }
        else
        {
              // The flag passed tells getProxyDeviceType whether single-device or console mode is
              // active.
              deviceType = firstSoftwareComponent.getDeviceType().getProxyDeviceType(
                      siteStateMgr.isSingleDeviceMode() || siteStateMgr.isConsoleMode());
        }
        
        boolean ret = false;

        // Get the devices
        Enumeration<?> dev = _ctx.getLan().getAllDevices();

        ArrayList<Device> devices = new ArrayList<Device>();

        while (dev.hasMoreElements())
        {
            devices.add((Device) dev.nextElement());
        }

        // Orders by device type, then by id: ascending for type 10 and descending for other types.
        // For example, type-10 ids 2,1 become 1,2, while other ids 1,3 become 3,1. This order
        // decides which device is tried first and which becomes the second proxy.
        Collections.sort(devices, new Comparator<Device>()
        {
            @Override
            public int compare(Device o1, Device o2)
            {
                if (o1.getDevType() != o2.getDevType())
                {
                    return Integer.compare(o1.getDevType(), o2.getDevType());
                }
                return o1.getDevType() == 10 ? o1.getDevId() - o2.getDevId() : o2.getDevId() - o1.getDevId();
            }
        });

        // Build an ArrayList of the devices that will be contacted
        ArrayList<Device> proxies = new ArrayList<Device>();
        for (Device d : devices)
        {
            if (d.getDevType() == deviceType) // Collect devices ONLY to the right type
            {
                proxies.add(d);
            }
        }

        Device deviceToContact = null;
        if (false == proxies.isEmpty()) // If at least one was found
        {
            // Contact the first device in the array and save it
            for (int proxyIndex = 0; proxyIndex < proxies.size(); proxyIndex++)
            {
                // Geo-redundant site controllers are never tried as first proxy. After the loop,
                // deviceToContact is the device that answered, or else the last one tried.
                if (proxies.get(proxyIndex).isGeoRedundantSiteController())
                {
                    continue;
                }
                deviceToContact = proxies.get(proxyIndex);
                ret = _ctx.contactDevice(deviceToContact);
                if (true == ret)
                {
                    auditString = auditStringPreffix + "found proxy device " + deviceToContact.getDevAlias();
                    SwdlLogger.info(FILE, auditString);
                    break;
                }
            }

            // Still null only when every candidate of the wanted type was a geo-redundant site
            // controller.
            if (null == deviceToContact)
            {
                auditString = auditStringPreffix + "no proxy devices to contact were found! " + "Execute InstallFailState";
                SwdlLogger.error(FILE, auditString);
                stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
                return;
            }

            //if none of the devices were contacted
            if (false == ret)
            {

                // Fallback when no candidate answered: type 10 takes the first device in sorted
                // order, while other types keep the last device tried.
                if (deviceToContact.getDevType() == 10)
                {
                    deviceToContact = proxies.get(0);
                    auditString = auditStringPreffix + "proxy device not found. Set proxy to first RDM " + deviceToContact.getDevAlias();                    
                }
                else
                {
                    auditString = auditStringPreffix + "proxy device not found. Set proxy to last contacted device " + deviceToContact.getDevAlias();                    
                }
                SwdlLogger.info(FILE, auditString);
            }
            _ctx.setProxy(deviceToContact);
            
            // Check if selected proxy not responding
            if (false == _ctx.verifyDeviceConnection(deviceToContact))
            {
                auditString = auditStringPreffix + "proxy device not responding! Execute TransferFailState";
                SwdlLogger.error(FILE, auditString);
                MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId()). logMessage(ILogService.LogLevel.ERROR, "Selected proxy not responding. " + ((IPDevice)deviceToContact).getIpAddressNoDNS() + ".");
                _failedDevType = deviceToContact.getDevType();
                stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
                return;
            }
            
            // In console and station mode and for simulcast on a single, non-first LAN do not set a second proxy
            if (siteStateMgr.isSingleDeviceMode() || siteStateMgr.isConsoleMode() 
                    || (SubSystemType.SIMULCAST == siteStateMgr.getSubSystemType() && false == _ctx.getLan().isDualLan() && 0 != _ctx.getLan().getLanId()))
            {
                auditString = auditStringPreffix + "do not set second proxy device!";
                SwdlLogger.info(FILE, auditString);
            }
            else
            {
                //Set second proxy device
                if(proxies.size() > 1)
                {
                    // After the first proxy is removed, the new head of the list becomes the
                    // second proxy; it is first dropped once if it is a geo-redundant site
                    // controller.
                    proxies.remove(deviceToContact);
                    if(proxies.get(0).isGeoRedundantSiteController())
                    {
                        proxies.remove(proxies.get(0));
                    }
                    if (false == proxies.isEmpty())
                    {
                        deviceToContact = proxies.get(0);
                        _ctx.setSecondProxy(deviceToContact);
                        auditString = auditStringPreffix + "set second proxy device " + deviceToContact.getDevAlias();
                        SwdlLogger.info(FILE, auditString);
                    }
                }
            }
            auditString = auditStringPreffix + "end execute FindInstallProxyState. Execute InstallProxyState";
            SwdlLogger.info(FILE, auditString);
            stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
            return;
        }
        else
        {
            auditString = auditStringPreffix + "no proxy devices to contact were found! " + "Execute InstallFailState";
            SwdlLogger.error(FILE, auditString);
            stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
        }
    }

    @Override
    public void doNextStep()
    {
        // Unlike ComputeVlanInstallState there is no null check, so a status must already be
        // recorded under this state key before this runs.
        if (OperationStatus.State.COMPLETED_FAILURE == siteStateMgr.getOperationStatus(this.getStateKey()).getState())
        {
            _ctx.setState(new InstallFailState(_ctx.getOperationId(), _failedDevType));
        }
        else
        {
            _ctx.setState(new InstallProxyState(_ctx.getOperationId()));
        }
        _ctx.execute();
    }
    
    public InstallStateContext getContext()
    {
        return _ctx;
    }
    
    public void setContext(InstallStateContext ctx)
    {
        _ctx = ctx;
    }
}
