/*
 * Shared string constants for button captions and fileset transfer field labels, plus a regular
 * expression for passwords.
 */
package swdl.Gui;

public interface GuiTokensIF
{
    //buttons
    String OK_LABEL                 = "Ok";
    String APPLY_LABEL              = "Apply";
    String DETAILS_LABEL            = "Details";
    String OVERVIEW_LABEL           = "Overview";
    String CLOSE_LABEL              = "Close";
    
    //label
    String FILESET_NAME_LABEL       = "Fileset Name";
    String FILESET_VER_LABEL        = "Fileset Version";
    String PROXY_AGENT_OID_LABEL    = "Proxy Agent OID";
    String TARGET_AGENT_OID_LABEL   = "Target Agent OID";
    String PROXY_PATH_LABEL         = "Proxy Path";
    String XFER_DIR_LABEL           = "Transfer Direction";
    String TOTAL_UNITS_LABEL        = "Total Units";
    String FILESET_INDEX_LABEL      = "Fileset Index";
    String FILESET_TYPE_LABEL       = "Fileset Type";
    
    /**
     * Matches one or more characters from its class; in the Java literal \b is a backspace
     * character, and the comma-to-period range also admits the hyphen.
     */
    String PasswordPattern 			= "[A-Za-z0-9:!\"%&'()\\*\\+,-\\./:;<=>?\b]+";
}
