package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.Util.SwdlLogger;

public class SrvcShpCRBrowseButton extends PnmEvent 
{
	private SwdlBridge swdlBridge = SwdlBridge.instance();
	 private static final String FILE = "SrvcShpCRBrowseButton";
    
	 public SrvcShpCRBrowseButton(){
		 super();
	 }
	 
    public SrvcShpCRBrowseButton(String eventName,  Object[] attributes)
    {
        super(eventName, attributes);
    }

    public void handleEvent()   
    {   	
    	Integer thisOpId = (Integer)(this.getAttributeValues())[0];
    	SrvcShopWindow thisDownloadWindow = (SrvcShopWindow)swdlBridge.getSwdlMainDownloadWindowPacketList().get(thisOpId);
    	
		SwdlLogger.warn(FILE, "Starting a Browse for CR with opId = " + thisOpId);
		EventManager.handleBrowseButton(thisDownloadWindow, thisDownloadWindow.getVersion(), 17);
    }
}
