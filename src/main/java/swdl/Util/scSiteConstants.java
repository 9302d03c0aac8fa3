package swdl.Util;

/**
 * SC_SITE_CONFIG_ENTRY_SIZE Size of the SC site configuration table. <br>
 * SC_SITE_CURR_CTRL_CHL_INDEX Index of the current control channel
 *
 */
public interface scSiteConstants {
    
 // Number of entries in the site configuration table 
 public static final int SC_SITE_CONFIG_ENTRY_SIZE = 16; 
 // Index of current control channel in site configuration table 
 public static final int SC_SITE_CURR_CTRL_CHL_INDEX = 15; 

}
