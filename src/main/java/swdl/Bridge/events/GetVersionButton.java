/*
 * Handles a get-version request for the operation whose id is the first event attribute. In
 * single-device mode it asks EventManager to show the get-version view for the one device held by
 * that operation's multisite adapter. Otherwise it does the same for each device in the
 * operation's change-VLAN device list. When that list is null or empty, it shows a warning dialog
 * instead.
 */
package swdl.Bridge.events;

import pnm.ui.UIDialog;
import pnm.util.PnmEvent;

import swdl.Bridge.DownloadInfo;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SWDLResourceBundle;
import swdl.SiteStateDB.DevicesToChangeVlan;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.IPDevice;
import swdl.Util.SwdlLogger;

public class GetVersionButton extends PnmEvent {

	private final static String FILE = "GetVersionButton";

	public GetVersionButton(){
	}
	
	public GetVersionButton(String eventName,Object[] eventAttrValues){
		super(eventName,eventAttrValues);
	}

	public void handleEvent() {
		Object[] eventAttrValues = getAttributeValues();
		Integer opId = (Integer) eventAttrValues[0];
		SwdlLogger.info(FILE,"In Regular Get Version");

		// The operation's site state manager picks the branch, and each branch reads the target
		// device from a different source.
		if(SiteStateMgrFactory.getSiteStateMgr(opId).isSingleDeviceMode()) {
			DownloadInfo singleAdapter = (MultisiteAdapterFactory.getMultiSiteAdapter(opId)).getDownloadInfo();
			String ipAddress = singleAdapter.getIPAddr();
			int deviceType = singleAdapter.getDeviceType(0);
			EventManager.showSrvcShopGetVersion(null, ipAddress, deviceType, null);
		} 
		else { // Multidevice mode
			DevicesToChangeVlan dev=new DevicesToChangeVlan(opId);
			Device deviceList[] = dev.getDevicesToChangeVlan();
			if( deviceList != null && deviceList.length > 0) {
				for( int i = 0; i < deviceList.length; i++) {
					// Each listed device is cast to IPDevice, so the list must hold only IP
					// devices or the cast throws ClassCastException.
					IPDevice pid = (IPDevice)deviceList[i];
					EventManager.showSrvcShopGetVersion(null, pid.getIpAddressNoDNS(), pid.getDevType(), null);
				}
			}
			else {
				// The warning text comes from the resource bundle key GET_VERSION.Error.
				UIDialog.showWarningDialog(null,SWDLResourceBundle.getResourceBundle().getString("GET_VERSION.Error"),true);
			}
		}
	}
}
