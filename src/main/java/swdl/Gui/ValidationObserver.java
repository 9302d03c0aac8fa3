/*
 * Applies a reported validity to a component by setting its enabled state, focus traversal keys
 * and focusability together, and ignores null values.
 */
package swdl.Gui;

import java.awt.Component;

import swdl.Util.SwdlObserver;

public class ValidationObserver implements SwdlObserver<Boolean>
{
    
    private Component component;
    
    public ValidationObserver(Component component)
    {
        this.component = component;
    }
    
    @Override
    public void notifyObserver(Boolean value)
    {
        if (value != null)
        {
            component.setEnabled(value);
            // Turning off focusability as well keeps keyboard navigation from stopping on the
            // disabled component.
            component.setFocusTraversalKeysEnabled(value);
            component.setFocusable(value);
        }
    }
}
