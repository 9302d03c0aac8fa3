/*
 * Collects fixed English warning and error texts as public static final String constants, so GUI
 * code can refer to one shared wording per condition. There is no behaviour here; each constant is
 * a compile-time string, some built from concatenated pieces.
 */
package swdl.Util;

/**
 *
 * Constants for GUI error messages
 *
 */
public class GUIErrorMessages {

   public final static String SPLIT_VLAN =
      "On one or more LANs there exists a split VLAN condition.";

   /**
    * Multi-piece texts rely on the space at the end of each piece; removing it would run words
    * together, as in "address.An".
    */
   public final static String SC_FAIL_COMMUNICATE =
      "A site controller in the subsystem is non-responsive at the expected IP address. " +
      "An operation cannot be performed.";

   /**
    * Escaped quotes keep the menu item name quoted; the same "Override restriction" wording
    * appears in the proxy text below, so both must change together.
    */
   public final static String SOME_FAIL_COMMUNICATE =
      "WARNING: One or more devices in the subsystem were non-responsive " +
      "at their expected IP address. Some operations may be blocked. " +
      "Select \"Override restriction\" from Action menu to proceed.";

   public final static String SOME_FAIL_VERSION =
      "WARNING: At least one LAN has a device version string and/or index mismatch.";

   /**
    * Here the joining space sits at the start of the second piece instead of the end of the first.
    */
   public final static String PROXY_FAIL_COMMUNICATE =
      "One or more devices on the highest (proxy) channel were non-responsive" +
      " at their expected IP address. Some operations may be blocked. " +
      "Select \"Override restriction\" from Action menu to proceed.";

   public final static String SUBSITE_NOT_COMMUNICATE =
      "One or more subsites have no responsive devices. " +
      "If all these are ASTRO-TAC Receiver subsites, click " +
      "'Remove All ASTRO-TAC Subsites' in 'Action' menu to proceed with the current operation.";

   public final static String NO_SELECTED_DEVICES =
      "No devices with versions have been selected for download.";

   /**
    * ONLYONESC and NOSCFOUND differ only in their first sentence, so their shared advice should be
    * kept in step.
    */
   public final static String ONLYONESC =
      "Only one Site Controller at the given site and zone responded to requests.  This caused a subsystem build error.  Check that the DNS information is correct and the Site Controller is active.";

   public final static String NOSCFOUND =
      "No Site Controllers at the given site and zone responded to requests.  This caused a subsystem build error.  Check that the DNS information is correct and the Site Controller is active.";

   public final static String NO_SUBSITES =
      "No subsites were contacted.  Will not be able to start an operation to a subsite lan device.";

   public final static String TRANSFER_MODE_MISMATCH =
      "Transfer operation is disabled due to mismatch in transfer mode "+
      "configuration. All devices must use the same transfer protocol.";

   public final static String ALL_CLEAR_BUT_SECURE_CAPABLE =
        "WARNING: All devices are capable of secure transfer mode but are configured for "+
        "unsecure clear mode.  For secure management of the System, secure transfer mode should "+
        "be configured and utilized on the devices. The secure transfer mode configuration may "+
        "be set via the UNC or CSS.";

      public final static String RDM_FAIL_COMMUNICATE = "One or more RDMs are not responding. The SWDL operation cannot be performed.";
}
