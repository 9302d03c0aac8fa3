package swdl.SystemComponents;

import pnm.util.PnmTimer;

/**
 * this class use to save some information for a timer
 * and then use it in call back function 
 * 
 */
public class SwdlTimerMsg
{
	/**
	 * The api associated with this timer message.
	 * 
	 */
	protected int m_api;
	
	/**
	 * The oid of the trap
	 */
	protected String [] m_oid;
	
	
	/**
	 * The value of the trap oid
	 */
	protected Object [] m_value;
	
	/**
	 * The varbinds of the trap
	 */
	protected String [] m_vars;
	
	/**
	 * The Syntax of the trap value
	 */
	protected byte [] m_syntax;
	
	/**
	 * The timer passed to invoke the call back 
	 */
	protected PnmTimer m_msg_timer;
	
	/**
	 * Indicates if this timer is an interval timer or not
	 */
	protected boolean m_intervalTimer = false;
	
	/**
	 * Method to return the api for this trap
	 * 
	 * @return the api
	 */
	public int getApi()
	{
		return m_api;
	}
	
	
	/**
	 * Method to return whether this timer is an interval or
	 * a single timeout.
	 * 
	 * @return true if it is an interval timer, false otherwise
	 */
	public boolean getIntervalTimer()
	{
		return m_intervalTimer;
	}
	
	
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
	 * Method to return the varbinds for this trap
	 * 
	 * @return the varbinds
	 */	
	public String [] getVars()
	{
	  return m_vars;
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
	 * Utility method to update the PnmTimer object
	 * @param timer Corresponding timer to the timer message
	 */
	public void updateTimerInfo(PnmTimer timer)
	{
		// The timer is attached after construction, so getTimer returns null until this is called.
		m_msg_timer = timer;
	}
	
	
	/**
	 * Get the timer which associated with the msg.
	 * 
	 * @return the timer
	 */
	public PnmTimer getTimer()
	{
		return m_msg_timer;
	}
	
	
	
	/**
	 * Constructor
	 * 
	 * @param api the api id of sub api 
	 * @param oid the oid
	 * @param value the value
	 * @param vars the varbinds
	 * @param syntax the syntax 
	 */
	public SwdlTimerMsg( int api, String [] oid, Object [] value, 
			String [] vars, byte[] syntax )
	{
		// This form leaves m_intervalTimer false, so the message describes a single timeout.
		m_api = api;
		// The arrays are kept by reference, not copied. The getters hand out the same instances.
		m_oid = oid;
		m_value = value;
		m_vars = vars;
		m_syntax = syntax;
	}
	
	
	
	/**
	 * Constructor
	 * @param api the api id of sub api
	 */
	public SwdlTimerMsg( int api )
	{
		// Only the api is set. oid, value, vars, syntax and the timer stay null, and the interval
		// flag stays false.
		m_api = api;
	}
	
	/**
	 * Constructor
	 * @param api the api id of sub api
	 * @param oid the oid
	 * @param value the value
	 * @param vars the varbinds
	 * @param syntax the syntax 
	 * @param intervalTimer whether the timer is a interval timer or not.
	 */
	public SwdlTimerMsg( int api, String [] oid, Object [] value, 
			String [] vars, byte[] syntax, boolean intervalTimer)
	{
		m_api = api;
		m_oid = oid;
		m_value = value;
		m_vars = vars;
		m_syntax = syntax;
		// This is the only constructor that can mark the message as an interval timer.
		m_intervalTimer = intervalTimer;
	}
}
