/*
 * Starts a browse for the centralized download window stored under the event's operation id,
 * passing that window's SC version and the value 10 to the event manager.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.CentralizedDownloadWindow;
import swdl.Util.SwdlLogger;

public class RDMBrowseButton extends PnmEvent {    
    private  SwdlBridge swdlBridge = SwdlBridge.instance();
    private static final String FILE = "RDMBrowseButton";

    public RDMBrowseButton() {
		super();
	}
    
    public RDMBrowseButton(String eventName, Object[] attributes) {
		super(eventName, attributes);
	}

    public void handleEvent() {
    	Integer thisOpId = (Integer)(this.getAttributeValues())[0];
    	
    	// The cast requires a CentralizedDownloadWindow. Nothing checks for null here, so a
    	// missing window fails at the getSCVersion call below.
    	CentralizedDownloadWindow thisDownloadWindow = (CentralizedDownloadWindow)swdlBridge.getSwdlMainDownloadWindowPacketList().get(thisOpId);
		SwdlLogger.warn(FILE, "Starting a Browse with opId = " + thisOpId);
		
		EventManager.handleBrowseButton(thisDownloadWindow, thisDownloadWindow.getSCVersion(), 10);
    }
}
