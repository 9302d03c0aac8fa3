/*
 * Pairs a discriminator with the callback and user object that the dispatcher invokes when that
 * discriminator matches an event. The name joins the names of both parts with a space, so neither
 * part may be null at construction.
 */
package swdl.Discriminator;

public class DiscrEntry
{
   protected DiscriminatorIF _discriminator;
   protected DiscrStatusCbIF _callback;
   protected Object _cb_Object;

   protected String _name = null;

   public DiscrEntry( DiscriminatorIF discriminator, DiscrStatusCbIF callback, Object cb_Object )
   {
      _discriminator = discriminator;
      _callback = callback;
      _cb_Object = cb_Object;
      _name = new String( discriminator.name() + " " + callback.name() );
   }

   public DiscriminatorIF getDiscrIF()
   {
      return _discriminator;
   }

   public DiscrStatusCbIF getCbIF()
   {
      return _callback;
   }

   public Object getCb_Object()
   {
      return _cb_Object;
   }

   public String name()
   {
      return _name;
   }

}
