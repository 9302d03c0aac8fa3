/*
 * Opens a View Errors window for an operation whose id is the first attribute value. The handler
 * gets the operation's multisite adapter and, when there is one, its download info and its site
 * state manager. In single device mode the window is built from the device's IP address and first
 * device type; otherwise from the zone, site and sub-site ids. When no adapter is found, no window
 * is shown.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.DownloadInfo;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.Gui.ViewErrorsWindow;
import swdl.SiteStateMgr.SiteStateMgr;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.Util.SwdlLogger;

public class ViewErrorsButton extends PnmEvent
{

	private static final String FILE = "ViewErrorsButton";

	public ViewErrorsButton()
	{
	}

	public ViewErrorsButton(String s, Object[] objArray)
	{
		super(s, objArray);
	}
	
	/**
	 * Brings up the View Errors Window for the operation
	 *
	 */
	public void handleEvent()
	{
        Integer operationIdKey = (Integer) getAttributeValues()[0];
        MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationIdKey);
        SwdlLogger.warn(FILE,"In Get Errors");
        if(multiSiteAdapter != null)
        {
            DownloadInfo dlInfo = multiSiteAdapter.getDownloadInfo();
            
            SiteStateMgr siteStateMgr = SiteStateMgrFactory.getSiteStateMgr(operationIdKey);

            MultisiteManager multisiteManager = MultisiteManager.getMultisiteManager();
            
            // The site state manager is used without a null check, so it must exist whenever the
            // adapter does.
            if (siteStateMgr.isSingleDeviceMode())
            {
                new ViewErrorsWindow(multisiteManager, dlInfo.getIPAddr(), dlInfo.getDeviceType(0));
            }
            else
            {
                new ViewErrorsWindow(multisiteManager, dlInfo.getZoneId(), dlInfo.getSiteId(), dlInfo.getSubSiteId());
            }
        }
	}
}
