/*
 * JLabel kept out of keyboard focus: every constructor turns off focus requests and
 * isFocusTraversable always returns false, so focus traversal skips it.
 */
package pnm.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

public class UILabel extends JLabel
{
    public UILabel ( String text )
    {
        super(text);
        setRequestFocusEnabled(false);
    }
                                                                                
    public UILabel ( String text, Icon icon, int horizontalAlignment )
    {
        super(text, icon, horizontalAlignment);
        setRequestFocusEnabled(false);
    }
                                                                                
    public UILabel ( String text, int horizontalAlignment )
    {
        super(text, horizontalAlignment);
        setRequestFocusEnabled(false);
    }
                                                                                
    /**
     * Overriding the traversal query as well keeps the label out of the tab order on top of
     * disabling focus requests.
     */
    public boolean isFocusTraversable()
    {
        return false;
    }
}
