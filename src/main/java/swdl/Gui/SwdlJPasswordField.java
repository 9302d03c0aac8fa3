package swdl.Gui;

import javax.swing.JPasswordField;

/**
 * Password field of the SWDL windows (the SNMPv3 authentication and privacy
 * passwords).
 */
public class SwdlJPasswordField extends JPasswordField
{
    private static final long serialVersionUID = 1L;

    public SwdlJPasswordField()
    {
        super();
    }
}
