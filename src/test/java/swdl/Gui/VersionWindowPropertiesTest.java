package swdl.Gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

/**
 * Which version table rows a version window shows.
 */
public class VersionWindowPropertiesTest
{
    private static final int[] SELECT = { 0, 2, 22, 5 };

    private static Object[] row(String testValue, String status, String method)
    {
        Object[] row = new Object[23];
        row[3] = testValue;
        row[5] = status;
        row[12] = method;
        return row;
    }

    @Test
    public void overviewShowsRowsOfTheTestValueThatAreNotInvalid()
    {
        Hashtable<Integer, String> values = new Hashtable<Integer, String>();
        values.put(3, "6");
        values.put(-5, "1");
        values.put(-12, "Invalid (1)");
        VersionWindowProperties props = new VersionWindowProperties(0, SELECT, new int[] { 0, 1 }, values);

        assertTrue(props.selectRow(row("6", "2", "Valid (2)")));
        assertFalse(props.selectRow(row("5", "2", "Valid (2)")));
        assertFalse(props.selectRow(row("6", "1", "Valid (2)")));
        assertFalse(props.selectRow(row("6", "2", "Invalid (1)")));
        assertTrue(new VersionWindowProperties(0, SELECT, new int[] { 0 }, new Hashtable<Integer, String>())
                .selectRow(row("5", "1", "Invalid (1)")));
    }

    @Test
    public void groupFilterShowsAllRowsOrThoseOfItsGroup()
    {
        assertTrue(new VersionWindowProperties(0, new int[] { 1 }, new int[] { 0, 1 }, 1, "*")
                .selectRow(new Object[] { "a", "R1" }));
        VersionWindowProperties group = new VersionWindowProperties(0, new int[] { 1 }, new int[] { 0, 1 }, 1, "R2");
        assertTrue(group.selectRow(new Object[] { "a", "R2" }));
        assertFalse(group.selectRow(new Object[] { "a", "R1" }));
    }
}
