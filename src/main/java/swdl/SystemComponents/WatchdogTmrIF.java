package swdl.SystemComponents;

/**
 * Receives watchdog expiries, along with the timeout that fired.
 */
public interface WatchdogTmrIF
{
   /**
     * This method is called when a watchdog
     * timer has expired.
     * @param timeoutInMillis the value, in milliseconds, of the watchdog timer that expired
     */
    void WatchdogTmrExpired(int timeoutInMillis);
    
    
}
