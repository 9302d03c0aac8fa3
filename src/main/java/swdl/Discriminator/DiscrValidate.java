/*
 * Accepts only events whose id equals ValidateEvent exactly; equals is called on the id, so it
 * must be non-null.
 */
package swdl.Discriminator;

public class DiscrValidate implements DiscriminatorIF 
{
	public static final String FILE = "DiscrValidate";

	   public DiscrValidate()
	   {
	   }

	   public boolean matches( SWDLEvent event )
	   {
	      if(event.getId().equals("ValidateEvent"))
	      	return true;
	      else
	      	return false;
	   }

	   public String name()
	   {
	      return "DiscrValidate";
	   }
}
