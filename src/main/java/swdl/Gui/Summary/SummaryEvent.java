package swdl.Gui.Summary;

import java.util.Arrays;
import java.util.List;

/**
 * An event that changes the Summary tab (summary and history tables) for one system.
 * The SummaryAdapter handles it on the Swing thread.
 */
public abstract class SummaryEvent {

	private final String _systemKey;
	private final List<Object> _attributes;

	/**
	 * @param systemKey
	 *            the key of the system (site key or ip address)
	 * @param attributes
	 *            the values the event carries
	 */
	public SummaryEvent(String systemKey, Object... attributes) {
		_systemKey = systemKey;
		_attributes = Arrays.asList(attributes);
	}

	public String getSystemKey() {
		return _systemKey;
	}

	public List<Object> getAttributes() {
		return _attributes;
	}

	/**
	 * Applies the event to the Summary tab.
	 */
	public abstract void handleEvent();
}
