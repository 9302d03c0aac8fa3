package pnm.util;

/**
 * A timer thread calling back a PnmTimerIF once started. The one shot form
 * calls timeElapsed(msg) when its time has elapsed. The interval form cuts its
 * total time into equal intervals: at the end of each but the last it calls
 * timeElapsed(intervalMsg), at the end of the last timeElapsed(finalMsg).
 * After stop_thread no call back follows.
 */
public class PnmTimer extends Thread
{
	private final long m_intervalMs;
	private final int m_intervals;
	private final PnmTimerIF m_listener;
	private final Object m_intervalMsg;
	private final Object m_finalMsg;
	private final Object m_lock = new Object( );
	private volatile boolean m_threadActive = true;

	/**
	 * One shot timer.
	 * @param ms the time in milliseconds
	 * @param listener the object called back
	 * @param msg the message passed to the call back
	 */
	public PnmTimer( long ms, PnmTimerIF listener, Object msg )
	{
		this( ms, 1, listener, null, msg );
	}

	/**
	 * One shot timer with a thread name.
	 */
	public PnmTimer( long ms, PnmTimerIF listener, Object msg, String name )
	{
		this( ms, listener, msg );
		setName( name );
	}

	/**
	 * Interval timer.
	 * @param totalMs the total time in milliseconds
	 * @param intervals the number of intervals the total time is cut into
	 * @param listener the object called back
	 * @param intervalMsg the message passed at the end of each interval but the last
	 * @param finalMsg the message passed when the total time has elapsed
	 * @param name the thread name
	 */
	public PnmTimer( long totalMs, int intervals, PnmTimerIF listener,
			Object intervalMsg, Object finalMsg, String name )
	{
		this( totalMs, intervals, listener, intervalMsg, finalMsg );
		setName( name );
	}

	private PnmTimer( long totalMs, int intervals, PnmTimerIF listener,
			Object intervalMsg, Object finalMsg )
	{
		m_intervalMs = totalMs / intervals;
		m_intervals = intervals;
		m_listener = listener;
		m_intervalMsg = intervalMsg;
		m_finalMsg = finalMsg;
	}

	public void run( )
	{
		for ( int i = 1; i <= m_intervals; i++ ) {
			long end = System.currentTimeMillis( ) + m_intervalMs;
			synchronized ( m_lock ) {
				long left;
				while ( m_threadActive && ( left = end - System.currentTimeMillis( ) ) > 0 ) {
					try {
						m_lock.wait( left );
					} catch ( InterruptedException e ) {
						return;
					}
				}
			}
			if ( !m_threadActive ) {
				return;
			}
			m_listener.timeElapsed( ( i < m_intervals ) ? m_intervalMsg : m_finalMsg );
		}
	}

	/**
	 * Stops the timer: no further call back follows. May be called from the
	 * call back itself.
	 */
	public void stop_thread( )
	{
		synchronized ( m_lock ) {
			m_threadActive = false;
			m_lock.notifyAll( );
		}
	}

	/**
	 * @return true until stop_thread is called, also during the last call back
	 */
	public boolean getThreadActive( )
	{
		return m_threadActive;
	}
}
