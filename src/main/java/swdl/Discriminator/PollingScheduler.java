package swdl.Discriminator;

import java.util.Date;

public class PollingScheduler{

    /* three kinds of devices in the system
     *
     * - those waiting for a polling event
     * - those being polled right now
     * - those just polled and are waiting their
     *   answer.
     *
     * */
    public SortedList  waitingToBePolled;
    /**
     * Holds the entries being polled right now, which is the second group named in the comment
     * above.
     */
    public PollerEntry pollingInProgress[];
    private Date currentPoll;
    private Date nextPoll;


    public void run()
    {
    }

    public void regPoller( StatusPollerIF spif)
    {
    }

    public void deregPoller( StatusPollerIF spif)
    {
    }
}
