/*
 * Callback a field implements to run its handling when it loses focus.
 */
package pnm.ui;

/****************************************************************
//
// UIFocusLostListener
//
****************************************************************/
public interface UIFocusLostListener
{
   public void fieldFocusLost();
}
