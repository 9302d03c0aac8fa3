/*
 * Callback for a field gaining focus, passing the previous field's focus-lost listener and the
 * newly focused component.
 */
package pnm.ui;

import java.awt.Component;

/****************************************************************
//
// UIFocusGainedListener
//
****************************************************************/
public interface UIFocusGainedListener
{
   public void fieldFocusGained(UIFocusLostListener oldFieldInFocus, Component component);
}
