/*
 * Vector-backed list read from the front: firstEntry returns element 0 and pop removes it, and
 * both throw when the list is empty.
 */
package swdl.Discriminator;

import java.util.Vector;

public class SortedList{

    public Vector elements;

    public SortedList()
    {
         elements = new Vector();
    }

    public void addElement( SortableIF sif )
    {
    }

    public void removeElement( SortableIF sif )
    {
    }

    public Object firstEntry()
    {
        return elements.firstElement();
    }

    public void pop()
    {
        elements.removeElementAt( 0 );
    }
}
