/*
 * Matches only events whose id equals buttonDisplayUpdate, compared case sensitively; the id must
 * be non-null, since equals is called on it.
 */
package swdl.Discriminator;

public class DiscrButtonDisplayUpdate implements DiscriminatorIF
{

   public static final String FILE = "DiscrButtonDisplayUpdate";

   public DiscrButtonDisplayUpdate()
   {
   }

   public boolean matches( SWDLEvent event )
   {
   	if (event.getId().equals("buttonDisplayUpdate"))
   	{
   		return true;
   	}
   	return false;
   }

   public String name()
   {
      return "DiscrButtonDisplayUpdate";
   }
}
