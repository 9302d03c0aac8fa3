/*
 * Chooses the proxy device through which a LAN's software will be transferred, and ends the step
 * with success only when a responding proxy is set on the context. The proxy device type comes
 * from the first software component's device type, or is fixed at 10 for a dual LAN. Devices of
 * that type are sorted and tried in order with contactDevice, skipping geo-redundant site
 * controllers. The chosen device is then checked with verifyDeviceConnection, and doNextStep moves
 * to DeviceTransferState or TransferFailState.
 */
package swdl.SystemComponents.StateMachine.Transfer;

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
import swdl.SystemComponents.StateMachine.NonSyncState;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

public class FindTransferProxyState extends NonSyncState implements nmaSwdlConstants,SwdlConstants
{
    private final String FILE = this.getClass().getSimpleName() + ".java";
	private TransferStateContext _ctx;
	private String auditString = new String(); 
	private String auditStringPreffix = new String();
	
	public FindTransferProxyState(int operationId)
	{
		super(operationId);
	}

	@Override
	public void execute(IStateContext ctx)
	{
		_ctx = (TransferStateContext) ctx; 
		// Only the first component decides the proxy type; DeviceTransferState later sends every
		// component through the one proxy set here.
		SWComponent swc = _ctx.getSWComponents().get(0);
		if(null == swc || null == swc.getDeviceType())
		{	
            // The prefix is assigned only in the else branch, so it is still empty here and this
            // message has no LAN tag.
            auditString = auditStringPreffix + "FindTransferProxyState, Incorrect selected software component";
            SwdlLogger.warn(FILE, auditString);
			stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
		}
		else
		{
			int proxyDev = 0;
			auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "][" + _ctx.getLan().getLanAlias() + "] ";
            auditString = auditStringPreffix + "begin execute FindTransferProxyState";
            SwdlLogger.info(FILE, auditString);
			if(_ctx.getLan().isDualLan()) 
			{
				proxyDev = 10;		// dual-lan modules are always proxied by RDM
			}
			else
			{
				// The flag passed is true in single-device mode or console mode.
				proxyDev = swc.getDeviceType().getProxyDeviceType(siteStateMgr.isSingleDeviceMode() || siteStateMgr.isConsoleMode());
			}
			Enumeration<Device> enumeration = _ctx.getLan().getAllDevices();
			ArrayList<Device> devList = new ArrayList<Device>();
			Device devToContact = null;
			Device myDev;
			boolean isContacted = false;
			int i = 0;
			while(enumeration.hasMoreElements())
			{
				devList.add(enumeration.nextElement());
			}
			// Orders by device type, then by id: ascending for type 10, descending for any other
			// type. Example: type 10 with ids 4 and 2 gives 2, 4; type 5 with ids 4 and 2 gives 4,
			// 2.
			Collections.sort(devList, new Comparator<Device>() 
			{
				@Override
				public int compare(Device x, Device y) 
				{
					if(x.getDevType() != y.getDevType())
					{
						return Integer.compare(x.getDevType(), y.getDevType());
					}
					return x.getDevType()== 10 ? Integer.compare(x.getDevId(), y.getDevId()) : Integer.compare(y.getDevId(), x.getDevId());
				}
			});
			ArrayList<Device> proxyDevList = new ArrayList<Device>();
			for(Device device : devList)
			{
				if(device.getDevType() == proxyDev)
				{
					proxyDevList.add(device);
				}

			}
			if(false == proxyDevList.isEmpty())
			{
				// Stops at the first non geo-redundant device that contactDevice accepts;
				// otherwise devToContact ends up as the last non geo-redundant device tried.
				while(i < proxyDevList.size())
				{
					myDev = proxyDevList.get(i);
					if(!myDev.isGeoRedundantSiteController())
					{
						devToContact = myDev;
						if(true == _ctx.contactDevice(devToContact))
						{
							isContacted = true;
                            auditString = auditStringPreffix + "found proxy device " + devToContact.getDevAlias(); 
                            SwdlLogger.info(FILE, auditString);
							break;
						}							
					}
					i++;
				}
				// Still null only when every candidate of the proxy type is a geo-redundant site
				// controller.
				if(null == devToContact)
				{
                    auditString = auditStringPreffix + "no proxy devices to contact were found! Execute TransferFailState";
                    SwdlLogger.error(FILE, auditString);
					stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
					return;
				}
				// When no contact succeeded a proxy is still chosen. For type 10 it is the first
				// sorted entry, the lowest id. Otherwise it is the last device tried, which by the
				// descending sort is the lowest-id non geo-redundant device.
				if(false == isContacted)
				{
					if(devToContact.getDevType() == 10)
                    {
                        devToContact = proxyDevList.get(0);
                        auditString = auditStringPreffix + "proxy device not found. Set proxy to first RDM " + devToContact.getDevAlias(); 
                    }
                    else
                    {
                        auditString = auditStringPreffix + "proxy device not found. Set proxy to last contacted device " + devToContact.getDevAlias(); 
                    }
                    SwdlLogger.info(FILE, auditString);
				}
				// The proxy is stored before verification, so the context holds it even if the
				// step then fails.
				_ctx.setProxy(devToContact);
				if(false == _ctx.verifyDeviceConnection(devToContact))
				{
                    auditString = auditStringPreffix + "proxy device not responding! Execute TransferFailState";
                    SwdlLogger.error(FILE, auditString);
                    // The message for the multisite log adds the proxy's address taken from
                    // getIpAddressNoDNS.
                    String text = "Selected proxy not responding. " + ((IPDevice)devToContact).getIpAddressNoDNS() + ".";
                    MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId()).logMessage(ILogService.LogLevel.ERROR, text);
                    stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
				}
				else
				{
                    auditString = auditStringPreffix +  "end execute FindTransferProxyState. Execute DeviceTransferState";
                    SwdlLogger.info(FILE, auditString);
					stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
				}
			}
			else
			{
                // Reached when no device on the LAN has the proxy type.
                auditString = auditStringPreffix + "no proxy devices to contact were found! Execute TransferFailState";
                SwdlLogger.error(FILE, auditString);
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
			}	
		}
	}

	@Override
	public void doNextStep() 
	{
		// A failed step goes to TransferFailState; any other stored status leads to
		// DeviceTransferState, which uses the proxy set above.
		if(OperationStatus.State.COMPLETED_FAILURE == siteStateMgr.getOperationStatus(getStateKey()).getState()) 
		{
			_ctx.setState(new TransferFailState(_ctx.getOperationId()));			
		}
		else
		{
			_ctx.setState(new DeviceTransferState(_ctx.getOperationId()));
		}
		_ctx.execute();	
	}
	
	public TransferStateContext getContext()
	{
		return _ctx;
	}

	public void setContext(TransferStateContext ctx)
	{
		_ctx = ctx;
	}

}
