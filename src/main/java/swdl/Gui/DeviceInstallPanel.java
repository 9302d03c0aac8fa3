package swdl.Gui;

/**
 * Device panel of a device type for the install operation.
 */
public class DeviceInstallPanel extends DevicePanel
{
    private static final long serialVersionUID = 1L;

    public DeviceInstallPanel(String strDeviceName, int iDeviceType)
    {
        super(strDeviceName, iDeviceType);
    }
}
