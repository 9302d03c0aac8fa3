/*
 * Starts a software browse for device type index 14 from a service shop window. The operation id
 * from the first attribute selects the window in the bridge's list. The handler logs the device
 * type's display name and, only when the window exists, passes it with its version and index 14 to
 * EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlLogger;

/**
 * Handles the SXC browse button.
 */
public class SrvcShpSXCBrowseButton extends PnmEvent {
	
	private final static String FILE = SrvcShpSXCBrowseButton.class.getSimpleName();
	private SwdlBridge swdlBridge = SwdlBridge.instance();
	
	public SrvcShpSXCBrowseButton() {
		super();
	}
	
	public SrvcShpSXCBrowseButton(String id, Object[] attrValues) {
		super(id, attrValues);
	}
	
	@Override
	public void handleEvent() {
		
		Integer opId = (Integer) this.getAttributeValues()[0];
        SrvcShopWindow srvcShpWin = (SrvcShopWindow)
           swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);
        
        DeviceType replicatedDevice = DeviceType.instance(14);
        // If DeviceType.instance(14) returns null, an empty display name is logged instead.
        String displayName = (replicatedDevice!= null) ? replicatedDevice.getDisplayName() : "";
        SwdlLogger.warn(FILE, "Starting a Browse for " + displayName + " with opId = " + opId);
        // A missing window for this id ends the handler after the log line.
        if (srvcShpWin != null) {
            EventManager.handleBrowseButton(srvcShpWin,srvcShpWin.
            					getVersion(),14);
        }
	}
}
