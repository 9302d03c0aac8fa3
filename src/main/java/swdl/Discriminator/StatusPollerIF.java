package swdl.Discriminator;

import swdl.Util.StatusType;

/** The interface to be implemented by classes willing to
 *  register themselves at the <code>Discriminator</code>.
 * */

public interface StatusPollerIF {

    /** do the event poll and returns a <code>StatusType</code> event.*/
    public StatusType doPoll();

    /** returns the interval in which this event
     * is to be polled by the Discriminator */
    public int pollInterval();
}
