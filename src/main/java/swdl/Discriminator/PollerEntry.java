/*
 * Pairs a status poller with its next poll time; less and equals return false for every argument.
 */
package swdl.Discriminator;

import java.util.Date;

public class PollerEntry implements SortableIF{

    public StatusPollerIF poller;
    Date nextPoll;

    public boolean less( Object O )
    {
        return false;
    }

    public boolean equals(Object O)
    {
        return false;
    }

}
