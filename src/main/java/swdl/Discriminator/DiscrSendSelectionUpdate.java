package swdl.Discriminator;

/** This DiscriminatorIF object applies when user make a new selection and get version need
 *  to be called */
public class DiscrSendSelectionUpdate implements DiscriminatorIF
{

   public static final String FILE = "DiscrSendSelectionUpdate";

   public DiscrSendSelectionUpdate()
   {
   }

   /**
    * Returns true if the event should be handled by the associated callback.
    */
   public boolean matches( SWDLEvent event )
   {
   	// The counterpart of DiscrSelectionUpdate. A null status marks a fresh user selection rather
   	// than reported progress.
   	if (event.getId().equals("SelectionUpdate") && (event.getStatus() == null) )
   	{
   		return true;
   	}
   	return false;
   }

   public String name()
   {
      return "DiscrSendSelectionUpdate";
   }
}
