/*
 * Checks that EventManager.createEvent turns the name "ExitButton" into an ExitButton instance,
 * while an unmatched name still yields an event carrying that name.
 */
package swdl.Bridge.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pnm.util.PnmEvent;

/**
 * Events made from their names (buttons, menu items and window close events name them).
 */
public class EventManagerTest
{
    @Test
    public void nameGivesItsEventClassOrANamedEvent()
    {
        Object[] attrs = { Integer.valueOf(7) };
        PnmEvent exit = EventManager.createEvent("ExitButton", attrs);
        assertTrue(exit instanceof ExitButton);
        assertEquals("ExitButton", exit.getEventName());
        assertArrayEquals(attrs, exit.getAttributeValues());

        // Like the ExitButton event, the unmatched name keeps the given attribute values.
        PnmEvent plain = EventManager.createEvent("DEVOPEXIT", attrs);
        assertEquals("DEVOPEXIT", plain.getEventName());
        assertArrayEquals(attrs, plain.getAttributeValues());
    }
}
