package swdl.Gui;

/**
 * Install device panel of the offline (single device) windows, where the
 * version is browsed for.
 */
public class DeviceInstallBrowsePanel extends DeviceInstallPanel
{
    private static final long serialVersionUID = 1L;

    public DeviceInstallBrowsePanel(String strDeviceName, int iDeviceType)
    {
        super(strDeviceName, iDeviceType);
    }
}
