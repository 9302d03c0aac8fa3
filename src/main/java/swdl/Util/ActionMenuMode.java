/*
 * Each mode fixes the list of action-menu item labels that getEnabledMenuItems returns while that
 * mode is active.
 */
package swdl.Util;

public enum ActionMenuMode {
    SITE_VIEW("Change VLAN", "Get Version", "View Errors", "Expand All", "Collapse All"),
    SITE_VIEW_WHEN_FAILED_SUBSITES("Remove All ASTRO-TAC Subsites", "Change VLAN", "Get Version", "View Errors", "Expand All", "Collapse All"),
    SITE_VIEW_AFTER_OPERATION("Get Version", "View Errors", "Expand All", "Collapse All"),
    OPERATION_STATUS("Expand All", "Collapse All"),
    MESSAGE_BOX("Clear Message Box"),
    OPERATION_STATUS_SINGLE_CONNECTED("Expand All", "Collapse All", "Get Version", "View Errors"),
    MESSAGE_BOX_SINGLE_CONNECTED("Clear Message Box", "Get Version", "View Errors"),
    SINGLE_DEVICE_CONNECTED("Get Version", "View Errors"),
    /**
     * NONE passes no arguments, so its varargs array is empty and it enables no items.
     */
    NONE;
    private String[] enabledMenuItems;

    private ActionMenuMode(String... enabledMenuItems) {
        this.enabledMenuItems = enabledMenuItems;
    }

    /**
     * Returns names of enabled menu items for this mode. 
     */
    public String[] getEnabledMenuItems() {
        // Returns the stored array itself, so a caller that changes its entries changes the mode
        // for every later caller.
        return enabledMenuItems;
    }
}
