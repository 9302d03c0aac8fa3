/*
 * Decides whether an event is meant for a callback, and gives a name that is used in log lines.
 */
package swdl.Discriminator;

public interface DiscriminatorIF
{
   public boolean matches( SWDLEvent event );

   public String name();
}
