package swdl.Util;

/**
 * Installation information for a group of proxy devices, identified by a
 * group description.
 */
public class ProxyDevicesInstallationInformation extends DevicesGroupInstallationInformation {

    private String groupDescription;
    
    /**
     * The description is kept exactly as given and is returned by getDevicesGroupDescription().
     */
    public ProxyDevicesInstallationInformation(final String groupDescription) {
        super();
        this.groupDescription = groupDescription;
    }

    @Override
	protected String getDevicesGroupDescription() {
        return groupDescription;
    }

}
