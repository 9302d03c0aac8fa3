/*
 * Starts a software browse for device type index 15 from a service shop window. The first
 * attribute's operation id selects the window from the bridge's download window list. The handler
 * logs the device type's display name and, only when a window is found, passes it with its version
 * and index 15 to EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlLogger;

/**
 * 
 * SrvcShpTMGBrowseButton - Listener added to SrvcShpTMGBrowseButton to handle triggering of SWDL Browse window.
 */
public class SrvcShpTMGBrowseButton extends PnmEvent	{
   
    private static final String FILE = SrvcShpTMGBrowseButton.class.getSimpleName();
    private SwdlBridge swdlBridge = SwdlBridge.instance();

    public SrvcShpTMGBrowseButton()    {
	    super();
	}
	
	public SrvcShpTMGBrowseButton(String id, Object[] attrValues) {
	    super(id, attrValues);
	}
	
   	@Override
   	public void handleEvent() {
  		
	    Integer opId = (Integer) getAttributeValues()[0];
	    SrvcShopWindow srvcShpWin = (SrvcShopWindow)swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);
	    DeviceType replicatedDevice = DeviceType.instance(15);
	    // A null device type yields an empty name, so logging still happens.
	    String displayName = (replicatedDevice!= null) ? replicatedDevice.getDisplayName() : "";
	    SwdlLogger.warn(FILE, "Starting a Browse for " + displayName + " with opId = " + opId);
	    // No window for this operation id means no browse is started.
	    if (srvcShpWin != null) {
	    	EventManager.handleBrowseButton(srvcShpWin,srvcShpWin.getVersion(), 15);
	    }
    }
}
