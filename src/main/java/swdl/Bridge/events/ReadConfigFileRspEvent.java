/*
 * Carries the result of a config file read and shows it on the GUI thread's event handling. On
 * success it stores the packet under its window id, moves any version field from the request id to
 * the window id, and shows the window at the top-right. On failure it shows an info dialog and
 * queues a Browse selection event.
 */
package swdl.Bridge.events;

import pnm.ui.UIConstants;
import pnm.ui.UIDialog;
import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.ShowConfigFileGuiPacket;
import swdl.Gui.SwdlVersionField;
import swdl.Util.SwdlConstants;

public class ReadConfigFileRspEvent extends PnmEvent
{	private SwdlBridge swdlBridge = SwdlBridge.instance();
	/**
	 * Key under which a browse version field may be stored in the bridge until this response moves
	 * it.
	 */
	protected Integer m_requestId;

	/**
	 * The success or failure status of the sxc config file retrieval.
	 */
	protected Boolean m_successFlag;

	/**
	 * Window to show on success; it is not used on failure.
	 */
	protected ShowConfigFileGuiPacket m_showConfigFileGuiPacket;
	
    public static final String c_eventName = "ReadConfigFileRspEvent";

    public ReadConfigFileRspEvent()
    {
        super();
    } 

    /**
   	 * Construct a read config file response event.
   	 */
    public ReadConfigFileRspEvent( Integer requestId,  Boolean successFlag, ShowConfigFileGuiPacket showConfigFileGuiPacket )
    {
        super( c_eventName, new Object[0] );

		m_requestId = requestId;
		m_successFlag = successFlag;
		m_showConfigFileGuiPacket = showConfigFileGuiPacket;
    }

	public Integer getRequestId()
	{
		return m_requestId;
	}

	/**
	 * Get the success or failure status of the config file read.
	 */
	public Boolean getSuccessFlag()
	{
		return m_successFlag;
	}

	/**
	 * Get the showConfigFileGuiPacket.
	 */
	public ShowConfigFileGuiPacket getConfigFileGuiPacket()
	{
		return m_showConfigFileGuiPacket;
	}
	
    public void handleEvent() 
    {
    	handleReadConfigFileRspEvent(); 
    }
    
    protected void handleReadConfigFileRspEvent()
    {
    	 
    	// The Boolean is unboxed, so a null flag throws NullPointerException.
    	if(getSuccessFlag())
		 {
    		ShowConfigFileGuiPacket thisShowConfigFileGuiPacket = getConfigFileGuiPacket();
    		Integer windowId = new Integer(thisShowConfigFileGuiPacket.getWindowId());
    		// Stored under its window id, so the packet can be found again by that id.
    		swdlBridge.getShowGuiPacket().put(windowId,thisShowConfigFileGuiPacket);

    		// The field is rekeyed from the request id to the window id, for example from 12 to 5;
    		// if none is stored, nothing is put back.
    		SwdlVersionField field = swdlBridge.getBrowseFieldAssoc().remove(getRequestId());
            if(field != null)
            {
            	Integer oldWindowId = new Integer(windowId);
            	swdlBridge.getBrowseFieldAssoc().put(oldWindowId, field);
            }
    		// The x value is screen width minus window width, so the window sits in the top-right
    		// corner; a 400-wide window on a 1280-wide screen lands at x 880, y 0.
    		thisShowConfigFileGuiPacket.setLocation(UIConstants.SCREEN_WIDTH  - thisShowConfigFileGuiPacket.getWidth(), 0);
            thisShowConfigFileGuiPacket.showWindow();           		
		 } 
    	else
    	{	
    		// The null parent means the dialog has no owner window; the last argument is passed
    		// through as false.
    		UIDialog.showInfoDialog(null, "Read Configuration File",
    				EventManager.getReasonText(SwdlConstants.NO_CONFIG_INFO), false);
    		// Queues a Browse selection event with no source for the discriminator after the
    		// failure.
    		DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
    	} 
    }

}
