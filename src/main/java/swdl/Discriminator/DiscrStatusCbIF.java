/*
 * Callback given each matched event and the user object registered with it.
 */
package swdl.Discriminator;

public interface DiscrStatusCbIF
{
   public void statusCb( SWDLEvent event, Object aUserObject );
   public String name();
}
