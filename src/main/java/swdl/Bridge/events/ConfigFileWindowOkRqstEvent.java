/*
 * Carries the window id and version string of an Ok press in the Config File window; handling it
 * drops that window's packet and version field from the bridge's maps, writes the version into the
 * field, closes the window and queues a "Browse" selection event.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.ShowConfigFileGuiPacket;
import swdl.Gui.SwdlVersionField;

/**
 * This class defines the event to be generated when Ok button is pressed in Config File window
 * 
 */
public class ConfigFileWindowOkRqstEvent extends PnmEvent
{
	private SwdlBridge swdlBridge = SwdlBridge.instance();

	protected Integer m_windowId;
	protected String m_versionString;

	public static String c_eventName = "ConfigFileWindowOkRqstEvent";

	public ConfigFileWindowOkRqstEvent()
	{
	}

	public ConfigFileWindowOkRqstEvent(Integer windowId, String versionString)
	{
		super(c_eventName, new Object[0]);
		m_windowId = windowId;
		m_versionString = versionString;
	}


	public Integer getWindowId()
	{
		return m_windowId;
	}


	public String getVersionString()
	{
		return m_versionString;
	}


	/**
	 * Handles the Ok request from the Config File window
	 */
	public void handleEvent()
	{
		// Removing the packet first means a repeated Ok for the same window finds null and only
		// queues the Browse event.
		ShowConfigFileGuiPacket showGuiPacket = (ShowConfigFileGuiPacket) swdlBridge.getShowGuiPacket().remove(getWindowId());

		if(showGuiPacket != null)
		{
			String value = getVersionString();
			SwdlVersionField  field = swdlBridge.getBrowseFieldAssoc().remove(getWindowId());
			if(field != null)
			{
				field.setValue(value);
			}
			showGuiPacket.kill();
		}
		DiscriminatorCtrl.instance().addEvent(
			new SWDLSelectionEvent(null, "Browse"));

	}
}
