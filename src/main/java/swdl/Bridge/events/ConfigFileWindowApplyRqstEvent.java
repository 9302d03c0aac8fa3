package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SwdlVersionField;

/**
 * This class defines the event to be generated when Apply button is pressed in Config File window
 * 
 */
public class ConfigFileWindowApplyRqstEvent extends PnmEvent
{
	private SwdlBridge swdlBridge = SwdlBridge.instance();

	protected Integer m_windowId;
	protected String m_versionString;

	public static String c_eventName = "ConfigFileWindowApplyRqstEvent";

	public ConfigFileWindowApplyRqstEvent()
	{
	}

	/**
	 * The window id is the key into the bridge's per-window maps; no attributes are passed to the
	 * base event.
	 */
	public ConfigFileWindowApplyRqstEvent(Integer windowId, String versionString)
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
	 * Handles the apply request from the Config File window
	 */
	public void handleEvent()
	{
		handleConfigFileWindowApplyRqstEvent();
	}


	protected void handleConfigFileWindowApplyRqstEvent()
	{
		String value = getVersionString();
		// Uses get rather than remove, unlike Ok, so the field stays bound to the window and Apply
		// can be pressed again.
		SwdlVersionField  field = swdlBridge.getBrowseFieldAssoc().get(getWindowId());
		// A window with no bound field is ignored without a message.
		if(field != null)
		{
			field.setValue(value);
		}
	}
}
