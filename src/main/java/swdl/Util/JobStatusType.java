/*
 * Adds COMPLETED (1) to the inherited status-range check, so a job status accepts that value plus
 * whatever the parent's isInRange already accepts.
 */
package swdl.Util;

import java.io.Serializable;

////////////////////////////////////////////////////////////////////////////////
/**
 * This Class has the job status types
 */
////////////////////////////////////////////////////////////////////////////////
public class JobStatusType extends StatusType implements Serializable
{
    public static final int COMPLETED = 1;

    @Override
    protected boolean isInRange(int value)
    {
        boolean isInRange = false;

        switch (value)
        {
            case COMPLETED:
                isInRange = true;
                break;
            default:
                // Delegating keeps every value the parent accepts valid here.
                isInRange = super.isInRange(value);
        }
        return isInRange;
    }

}
