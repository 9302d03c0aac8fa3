/*
 * Checked exception for device errors; the two-argument constructor also logs its message at error
 * level through the multisite adapter picked by the site flag.
 */
package swdl.SystemComponents;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapterFactory;

public class DeviceException extends Exception {

    private static final long serialVersionUID = -8374687334829633334L;

    /**
     * Builds an exception with no message and logs nothing.
     */
    public DeviceException() {
        super();
    }

    public DeviceException(String logmesg, Integer siteFlag) {
        super(logmesg);
        MultisiteAdapterFactory.getMultiSiteAdapter(siteFlag).logMessage(ILogService.LogLevel.ERROR, logmesg);
    }

}
