/*
 * Starts a version fetch from one operation's get-version window. It finds the operation's
 * GetVersionGuiPacket and maps the packet's device type to a subsystem type. It then passes
 * one-element arrays holding the device's type, zone, site, lane and device ids to
 * GetVersionController.getVersion. Afterwards it kills the window and moves the operation's
 * SwdlVersionField to the returned operation id. Nothing happens when no packet is registered. A
 * nonzero manager type or an unmapped device type posts a Browse selection event instead.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.GetVersionController;
import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.GetVersionGuiPacket;
import swdl.Gui.SwdlVersionField;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

public class GetVersionFetchButton extends PnmEvent {

	private final static String FILE = "GetVersionFetchButton";
	/**
	 * Shared bridge singleton that holds the per-operation maps read and updated here.
	 */
	private SwdlBridge swdlBridge = SwdlBridge.instance();
	
	public GetVersionFetchButton(){
	}
	
	public GetVersionFetchButton(String eventName,Object[] eventAttrValues){
		super(eventName,eventAttrValues);
	}

	public void handleEvent() {
		handleFetchButtonEvent();
	}


  	private void handleFetchButtonEvent() {
		
		// getVersion takes arrays, so the single device is wrapped in one-element arrays.
		SubSystemType subSysType[] = new SubSystemType[1];
		int deviceType[] = new int[1];
		int siteId[] = new int[1];
		int zoneId[] = new int[1];
		int laneType[] = new int[1];
		int deviceId[] = new int [1];
		
		int managerType;
		long operationId;
		GetVersionGuiPacket gvGuiPacket = null;
		
		boolean validOperation = true;

		Object[] eventAttrValues = getAttributeValues();
		Integer opId = (Integer) eventAttrValues[0];
		gvGuiPacket = swdlBridge.getVersionGuiPacketList().get(opId);
		
			
		if (gvGuiPacket != null) {
			managerType = (ApplParams.instance()).getManagerType();

			// Only manager type 0 is handled; any other value marks the operation invalid.
			if(managerType == 0) {
				deviceType[0] = gvGuiPacket.getDeviceType();
				// For example, device type 3 maps to IRSITE. A type outside the listed cases, such
				// as 7, falls to default and takes the Browse path.
				switch (deviceType[0]) {
					case 0:
					case 1:
					case 2:
					case 10:
						subSysType[0] = SubSystemType.SIMULCAST;					
						break;

					case 3:
					case 4:
						subSysType[0] = SubSystemType.IRSITE;
						break;
	
					case 5:
					case 6:
						subSysType[0] = SubSystemType.HPDSITE;
						break;
						
					default:
						validOperation = false;
	
				}
			} 
			else {
				validOperation = false;
			}

			if (validOperation == false ) {
				DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null,"Browse"));
				SwdlLogger.error(FILE, "Unable to obtain subsystem type based on manager type with value of " + managerType);
			} else {

				zoneId[0] = gvGuiPacket.getZoneId();
				siteId[0] = gvGuiPacket.getSiteId();
				laneType[0] = gvGuiPacket.getLanId();
				deviceId[0] = gvGuiPacket.getDeviceId();
	
				SwdlLogger.warn(FILE,"Creating ShowVersionGui");

        	        	operationId = GetVersionController.getVersion( subSysType, deviceType, zoneId, siteId, laneType,
                                                            deviceId, gvGuiPacket.m_returnSelectionFlag);
	
				// The packet is killed only after getVersion returns, because its ids and
				// m_returnSelectionFlag are read first.
				gvGuiPacket.kill();
				SwdlLogger.warn(FILE,"killed packet");

				// Correlate the ShowGuiId with originating swdlVersionField so that the cancel request
				// can removed the swdlVersionField from the swdlBrowseFieldAssoc
				SwdlVersionField swdlVersionField = swdlBridge.getBrowseFieldAssoc().remove(opId);
				if (swdlVersionField != null) {
					// The field is re-keyed under the new operation id as a Long, so later
					// handling of that operation can find it.
					swdlBridge.getBrowseFieldAssoc().put(new Long(operationId), swdlVersionField);
				}
			}
		}
	}

}
