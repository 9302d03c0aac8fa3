/*
 * Accepts an event only when its id equals ProgressLogEvent exactly; a null id would throw,
 * because equals is called on it.
 */
package swdl.Discriminator;

/** This object matches progress log events */
public class DiscrLog implements DiscriminatorIF
{

   public static final String FILE = "DiscrLog";

   public DiscrLog()
   {
   }

   public boolean matches( SWDLEvent event )
   {
      if(event.getId().equals("ProgressLogEvent"))
      	return true;
      else
      	return false;
   }

   public String name()
   {
      return "DiscrLog";
   }
}
