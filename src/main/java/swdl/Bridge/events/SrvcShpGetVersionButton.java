/*
 * Handles a get-version request in single device mode. The operation id comes from the event's
 * first attribute. It selects that operation's main download window from the bridge and its
 * multisite adapter from the factory. If the single-mode IP address is null, the handler shows an
 * error dialog, logs and returns. Otherwise it passes the window, the download info's IP address
 * and its first device type to EventManager.showSrvcShopGetVersion.
 */
package swdl.Bridge.events;

import pnm.ui.UIDialog;
import pnm.util.PnmEvent;

import swdl.Bridge.DownloadInfo;
import swdl.Bridge.SwdlBridge;
import swdl.Gui.MainDownloadWindow;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Util.SwdlLogger;

public class SrvcShpGetVersionButton extends PnmEvent
{
    private static final String FILE = SrvcShpGetVersionButton.class.getSimpleName();
    private SwdlBridge swdlBridge = SwdlBridge.instance();

    public SrvcShpGetVersionButton()
    {
        super();
    }

    public SrvcShpGetVersionButton(String id, Object[] attrValues)
    {
        super(id, attrValues);
    }

    @Override
    public void handleEvent()
    {
        // The first attribute must be an Integer operation id, or the cast throws
        // ClassCastException.
        Integer opId = (Integer) this.getAttributeValues()[0];
        MainDownloadWindow win =
                swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);
        SwdlLogger.warn(FILE, "In Single Device Mode Swdl Get Version");
        
        //Check that the user entered an IP address
        MultisiteAdapter multiSiteAdapter=MultisiteAdapterFactory.getMultiSiteAdapter(opId);

        if (multiSiteAdapter.getSingleMode().getIpAddress() == null)
        {
            UIDialog.showErrorDialog(null, "The IP Address is either missing or invalid! Please try again.", true);
            SwdlLogger.warn(FILE, "Single Device Mode Swdl getversion exiting because there are errors in the users choices.");
            return;
        }

        DownloadInfo requestDetail = multiSiteAdapter.getDownloadInfo();
        
        // Only device type index 0 is read, so one device is queried per request.
        EventManager.showSrvcShopGetVersion(win,
                                            requestDetail.getIPAddr(),
                                            requestDetail.getDeviceType(0),
                                            null);
    }
}
