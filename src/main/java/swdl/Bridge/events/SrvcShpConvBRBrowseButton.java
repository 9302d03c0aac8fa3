/*
 * Starts a browse for the service shop window stored under the event's operation id. It passes the
 * window's version and the value 8, and logs the display name of device type 8.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlLogger;

public class SrvcShpConvBRBrowseButton extends PnmEvent
{
	private static final String FILE = "SrvcShpConvBRBrowseButton";
	private SwdlBridge swdlBridge = SwdlBridge.instance();
	
    public SrvcShpConvBRBrowseButton(){
		 super();
	 }
    
    public SrvcShpConvBRBrowseButton( String eventName, Object[] attributes )
    {
        super( eventName, attributes );
    }

    public void handleEvent()
    {
    	Integer thisOpId = (Integer)(this.getAttributeValues())[0];
    	SrvcShopWindow thisDownloadWindow = (SrvcShopWindow)swdlBridge.getSwdlMainDownloadWindowPacketList().get(thisOpId);
    	
		// The same number 8 chooses the device type named in the log and is the value given to
		// handleBrowseButton. A missing window throws at getVersion on the next line.
		SwdlLogger.warn(FILE, "Starting a Browse for " + DeviceType.instance(8).getDisplayName() + " with opId = " + thisOpId);
		EventManager.handleBrowseButton(thisDownloadWindow, thisDownloadWindow.getVersion(), 8);
    }
    
}
