/*
 * Contract for entries that can be ordered with less and compared with equals.
 */
package swdl.Discriminator;

public interface SortableIF{

    boolean less ( Object O ); 
    boolean equals ( Object O );
}
