package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.ShowConfigFileGuiPacket;
import swdl.Util.SwdlLogger;

/**
 * This class defines the event to be generated when close button is choosen in Config File window
 * 
 */
public class ConfigFileWindowCloseEvent extends PnmEvent
{
	private static final String FILE = "ConfigFileWindowCloseEvent";

	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public ConfigFileWindowCloseEvent()
	{
	}

	public ConfigFileWindowCloseEvent(String eventname, Object[] attribs)
	{
		super(eventname, attribs);
	}

	/**
	 * Handles the close button X of the Config File window
	 */
	public void handleEvent()
	{
		SwdlLogger.warn(FILE, "Received Close button X in Config File Window");
		// Attribute 0 must be the Integer window id; a missing value or another type throws here.
		Integer windowId = (Integer) getAttributeValues()[0];
		// This event only carries the id and is never queued; the cancel handling is repeated
		// inline below.
		ConfigFileWindowCancelRqstEvent e = new ConfigFileWindowCancelRqstEvent(windowId);

		ShowConfigFileGuiPacket showGuiPacket = (ShowConfigFileGuiPacket) swdlBridge.getShowGuiPacket().remove(e.getWindowId());
		SwdlLogger.warn(FILE, "ConfigFileWindowCloseEvent event with windowid of " + e.getWindowId());

		if(showGuiPacket != null)
		{
			swdlBridge.getBrowseFieldAssoc().remove(e.getWindowId());
			showGuiPacket.kill();
		}

		// Browse is queued even when the window was already gone.
		DiscriminatorCtrl.instance().addEvent(
			new SWDLSelectionEvent(null, "Browse"));
	}
}
