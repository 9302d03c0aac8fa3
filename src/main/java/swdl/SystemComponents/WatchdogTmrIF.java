package swdl.SystemComponents;

public interface WatchdogTmrIF
{
   /**
     * This method is called when a watchdog
     * timer has expired.
     * @param id the id of the watchdog timer that expired
     */
    void WatchdogTmrExpired(int id);
    
    
}
