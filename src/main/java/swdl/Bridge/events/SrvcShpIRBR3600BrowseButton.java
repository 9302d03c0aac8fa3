/*
 * Starts a software browse for device type index 13 from a service shop window. The operation id
 * in the first attribute selects the window from the bridge's list. The handler logs the device
 * type's display name and, only when a window was found, passes it with its version and index 13
 * to EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlLogger;

/**
 * 
 * SrvcShpIRBR3600BrowseButton class - starts the SWDL browse for the IRBR 3600. 
 *
 */
public class SrvcShpIRBR3600BrowseButton extends PnmEvent	{
   private static final String FILE = SrvcShpIRBR3600BrowseButton.class.getSimpleName();
   private SwdlBridge swdlBridge = SwdlBridge.instance();

    public SrvcShpIRBR3600BrowseButton()    {
	    super();
	}
	
	public SrvcShpIRBR3600BrowseButton(String id, Object[] attrValues) {
	    super(id, attrValues);
	}
	

   	@Override
   	public void handleEvent() {

	    Integer opId = (Integer) getAttributeValues()[0];
	    SrvcShopWindow srvcShpWin = (SrvcShopWindow)swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);
	    DeviceType replicatedDevice = DeviceType.instance(13);
	    // If DeviceType.instance(13) returns null, the name falls back to an empty string, so the
	    // log line is still written.
	    String displayName = (replicatedDevice!= null) ? replicatedDevice.getDisplayName() : "";
	    SwdlLogger.warn(FILE, "Starting a Browse for " + displayName + " with opId = " + opId);
	    // With no window for this operation id, the handler only logs and returns.
	    if (srvcShpWin != null) {
	    	EventManager.handleBrowseButton(srvcShpWin,srvcShpWin.getVersion(), 13);
	    }
  	}
}
