package pnm.util;

/**
 * Called back by a PnmTimer when its time has elapsed.
 */
public interface PnmTimerIF
{
	/**
	 * @param msg the message the timer was given for this expiry
	 */
	void timeElapsed( Object msg );
}
