/*
 * Starts a software browse for device type index 3 from a service shop window. The operation id in
 * the first attribute selects the window from the bridge's download window list. After a fixed log
 * message, the handler passes the window, its version and index 3 to
 * EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.Util.SwdlLogger;

/**
 * This class implements the action that the ISCBrowseButton does when pressed.
 */
public class SrvcShpISCBrowseButton extends PnmEvent
{
	
    private static final String FILE = SrvcShpISCBrowseButton.class.getSimpleName();

    private SwdlBridge swdlBridge = SwdlBridge.instance();
    
	public SrvcShpISCBrowseButton() {
	    super();
	}
	
	public SrvcShpISCBrowseButton(String id, Object[] attrValues)  {
	    super(id, attrValues);
	}
	
   	@Override
   	public void handleEvent()  {
   		
   		Integer opId = (Integer)getAttributeValues()[0];
   		// The cast needs the window under this id to be a SrvcShopWindow, or it throws
   		// ClassCastException.
   		SrvcShopWindow srvcShpWin = (SrvcShopWindow)swdlBridge.
   				getSwdlMainDownloadWindowPacketList().get(opId);
   		
   		SwdlLogger.warn(FILE, "Starting a Browse for ISC with opId = " + opId);
   		EventManager.handleBrowseButton(srvcShpWin, srvcShpWin.getVersion(), 3);

 	}

}
