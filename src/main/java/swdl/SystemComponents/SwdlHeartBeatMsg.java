package swdl.SystemComponents;

/**
 * this class use to save some information for the submit request
 * and then use it in call back function 
 * 
 */
public class SwdlHeartBeatMsg
{
	/**
	 * The oid of the trap
	 */
	protected String [] m_oid;
	
	
	/**
	 * The value of the trap oid
	 */
	protected Object [] m_value;
	
	/**
	 * The Syntax of the trap value
	 */
	protected byte [] m_syntax;
	
	/**
	 * The type of heartbeat , it can be the primary or the secondary 
	 */
	protected int m_type;
	
	/**
	 * Flag to indicate that the request is to start or restart the primary heartbeat 
	 */
	public static final int PRIMARY_HEARTBEAT = 1;
	
	/**
	 * Flag to indicate that the request is to start or restart the secondary heartbeat 
	 */
	public static final int SECONDARY_HEARTBEAT = 2;
	
	
	
	/**
	 * Method to return the oid for this trap
	 * 
	 * @return the oid
	 */
	public String [] getOid()
	{
		return m_oid;
	}
	
	/**
	 * Method to return the value for this trap
	 * 
	 * @return the value
	 */	
	public Object [] getValue()
	{
	  return m_value;
	}
	
	/**
	 * Method to return the syntax for this trap
	 * 
	 * @return the syntax
	 */	
	public byte[] getSyntax()
	{
	  return m_syntax;
	}
	
	/**
	 * Method to return the type of heartbeat
	 * 
	 * @return the type
	 */	
	public int getType()
	{
	  return m_type;
	}
	
	/**
	 * Constructor
	 * 
	 * @param oid the oid
	 * @param value the value
	 * @param syntax the syntax 
	 * @param type the heartbeat type
	 */
	public SwdlHeartBeatMsg( String [] oid, Object [] value, byte[] syntax, int type )
	{
		// The arrays are kept by reference and the getters return the same arrays, so later
		// changes by the caller show up in the callback.
		m_oid = oid;
		m_value = value;
		m_syntax = syntax;
		// The type is not checked against PRIMARY_HEARTBEAT or SECONDARY_HEARTBEAT.
		m_type = type;
	}
}
