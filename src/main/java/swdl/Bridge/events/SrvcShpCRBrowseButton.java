package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.Util.SwdlLogger;

/**
 * Event handler for the browse button of the service shop window. Attribute 0 of the event must be
 * the Integer opId of that window.
 */
public class SrvcShpCRBrowseButton extends PnmEvent
{
    private static final String FILE = "SrvcShpCRBrowseButton";
    private SwdlBridge swdlBridge;

    public SrvcShpCRBrowseButton()
    {
        super();
        this.swdlBridge = SwdlBridge.instance();
    }

    public SrvcShpCRBrowseButton(String name, Object obj[])
    {
        super(name, obj);
        this.swdlBridge = SwdlBridge.instance();

    }


    /*****************************************************************************************
     *
     * Method Name:  handleEvent
     * Purpose:      This method is executed by the Event Manager whenever the event managed
     *               by this Event Handler is activated.
     * Parameters:   None
     * Return Value: None
     * Description:  This method is defined by the Event Manager. It is activated each time an
     *               event is posted. Its purpose is to cause a dialog for selecting candidate
     *               version information to be displayed.
     ****************************************************************************************/
    @Override
    public void handleEvent()
    {
        Integer iOpID = (Integer) getAttributeValues()[0];

        // The window is looked up by opId in the bridge's list of main download windows. The entry
        // must be a SrvcShopWindow, or the cast fails.
        SrvcShopWindow swdlDownload =  (SrvcShopWindow) swdlBridge.getSwdlMainDownloadWindowPacketList().get(iOpID);
        SwdlLogger.warn(FILE, "Starting a Browse for CR with opId = " + iOpID);
        // The window's current version is passed so the browse dialog starts from it.
        EventManager.handleBrowseButton(swdlDownload, swdlDownload.getVersion(), 17);
    }
}
