package swdl.Discriminator;

/** This DiscriminatorIF object applies when new progress has been reported and an appropriate object
 *  (e.g. download field, and version cbo box) should be notified. */
public class DiscrSelectionUpdate implements DiscriminatorIF
{

   public static final String FILE = "DiscrSelectionUpdate";

   public DiscrSelectionUpdate()
   {
   }

   public boolean matches( SWDLEvent event )
   {
   	// Shares its id with DiscrSendSelectionUpdate. A non-null status selects this one, so each
   	// "SelectionUpdate" event matches exactly one of the two.
   	if (event.getId().equals("SelectionUpdate") && (event.getStatus() != null) )
   	{
   		return true;
   	}
   	return false;
   }

   public String name()
   {
      return "DiscrSelectionUpdate";
   }
}
