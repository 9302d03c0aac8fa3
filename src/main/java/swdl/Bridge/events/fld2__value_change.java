/*
 * Event type whose handling does nothing; its constructors only pass data to the base event.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

public class fld2__value_change extends PnmEvent
{
   public fld2__value_change()
   {
   }

   public fld2__value_change(String s, Object[] objArray)
   {
      super(s, objArray);
   }

   public void handleEvent()
   {
   }



}
