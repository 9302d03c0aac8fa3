/*
 * Starts a software browse for device type index 4 from a service shop window. The operation id
 * from the first attribute selects the window in the bridge's download window list. The handler
 * writes a fixed log line, then passes the window, its version and index 4 to
 * EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.Util.SwdlLogger;

/**
 * This class implements the action that the BrowseButton does when pressed.
 */
public class SrvcShpISRBrowseButton extends PnmEvent
{
    private static final String FILE = SrvcShpISRBrowseButton.class.getSimpleName();

    private SwdlBridge swdlBridge = SwdlBridge.instance();
    
	public SrvcShpISRBrowseButton() {
	    super();
	}
	
	public SrvcShpISRBrowseButton(String id, Object[] attrValues)  {
	    super(id, attrValues);
	}
	
  	@Override
  	public void handleEvent()   {
 		
   		Integer opId = (Integer)getAttributeValues()[0];
   		
   		// The cast needs the entry to be a SrvcShopWindow, or it throws ClassCastException.
   		SrvcShopWindow srvcShpWin = (SrvcShopWindow)swdlBridge.
   				getSwdlMainDownloadWindowPacketList().get(opId);

   	    SwdlLogger.warn(FILE, "Starting a Browse for SiteRptr with opId = " + opId);
   	    EventManager.handleBrowseButton(srvcShpWin,
            					srvcShpWin.getVersion(),
            					4);
 		
}
}
