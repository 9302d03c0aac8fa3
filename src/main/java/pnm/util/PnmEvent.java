package pnm.util;

/**
 * An event of the pnm event bus: a name and its attribute values. The event
 * carries its own handling, handleEvent(), which the active object it is
 * generated for runs (see PnmEventDistributor).
 */
public abstract class PnmEvent
{
	private String m_eventName;
	private Object[] m_attributeValues;

	/**
	 * Creates an event without name or attributes.
	 */
	public PnmEvent( )
	{
	}

	/**
	 * Creates an event.
	 * @param eventName the name of the event
	 * @param attributeValues the values the event carries
	 */
	public PnmEvent( String eventName, Object[] attributeValues )
	{
		m_eventName = eventName;
		m_attributeValues = attributeValues;
	}

	/**
	 * @return the name of the event
	 */
	public String getEventName( )
	{
		return m_eventName;
	}

	/**
	 * @return the values the event carries
	 */
	public Object[] getAttributeValues( )
	{
		return m_attributeValues;
	}

	/**
	 * Handles the event; run by the receiving active object. Events that only
	 * carry data keep this empty.
	 */
	public void handleEvent( )
	{
	}
}
