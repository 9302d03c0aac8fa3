/*
 * Starts a browse for device type index 15 from a centralized download window. The operation id in
 * the first attribute selects the window from the bridge's list. If the window exists, its SC
 * version and index 15 go to EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.CentralizedDownloadWindow;
import swdl.Util.SwdlLogger;

public class TMGBrowseButton extends PnmEvent	{

    private static final String FILE = TMGBrowseButton.class.getSimpleName();
    private SwdlBridge swdlBridge = SwdlBridge.instance();

    public TMGBrowseButton()	{
	    super();
	}
	
	public TMGBrowseButton(String id, Object[] attrValues) {
	    super(id, attrValues);

	}
	
   	@Override
   	public void handleEvent() {
  		
	    Integer opId = (Integer)getAttributeValues()[0];
 		// The cast needs the entry to be a CentralizedDownloadWindow; a service shop window here
 		// would throw ClassCastException.
 		CentralizedDownloadWindow win = (CentralizedDownloadWindow)swdlBridge
 				.getSwdlMainDownloadWindowPacketList().get(opId);
	    SwdlLogger.warn(FILE, "Starting a Browse with opId = " + opId);
	    if (win != null) {
	    	EventManager.handleBrowseButton(win,win.getSCVersion(),15);
	    }
 	}
}
