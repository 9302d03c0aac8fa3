/*
 * Matches only events whose id equals FileManager exactly; the id must be non-null, because equals
 * is called on it.
 */
package swdl.Discriminator;

public class DiscrFileManager implements DiscriminatorIF
{

   public static final String FILE = "DiscrFileManager";

   public DiscrFileManager()
   {
   }

   public boolean matches( SWDLEvent event )
   {
   	if (event.getId().equals("FileManager"))
   	{
   		return true;
   	}
   	return false;
   }

   public String name()
   {
      return "DiscrFileManager";
   }
}
