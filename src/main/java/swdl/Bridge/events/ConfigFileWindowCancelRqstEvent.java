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
public class ConfigFileWindowCancelRqstEvent extends PnmEvent
{
	private static final String FILE = "ConfigFileWindowCancelRqstEvent";

	private SwdlBridge swdlBridge = SwdlBridge.instance();

	protected Integer m_windowId;

	public static final String c_eventName = "ConfigFileWindowCancelRqstEvent";

	public ConfigFileWindowCancelRqstEvent()
	{
	}

	public ConfigFileWindowCancelRqstEvent(Integer windowId)
	{
		super(c_eventName, new Object[0]);
		m_windowId = windowId;
	}


	public Integer getWindowId()
	{
		return m_windowId;
	}


	/**
	 * Handles the cancel request from the Config File window
	 */
	public void handleEvent()
	{
		// Removing the packet first means a repeated cancel for the same window only logs and
		// queues Browse.
		ShowConfigFileGuiPacket showGuiPacket = (ShowConfigFileGuiPacket) swdlBridge.getShowGuiPacket().remove(getWindowId());
		SwdlLogger.warn(FILE, "ConfigFileWindowCancelRqstEvent event with windowid of " + getWindowId());

		if(showGuiPacket != null)
		{
			// The field binding is dropped without setting a value, so the field keeps whatever it
			// held before.
			swdlBridge.getBrowseFieldAssoc().remove(getWindowId());
			showGuiPacket.kill();
		}
		// Browse is queued whether or not a window was found for the id.
		DiscriminatorCtrl.instance().addEvent(
			new SWDLSelectionEvent(null, "Browse"));

	}
}
