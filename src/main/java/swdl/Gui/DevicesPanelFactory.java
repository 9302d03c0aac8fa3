package swdl.Gui;

/**
 * Makes the devices panels of the download windows.
 */
public class DevicesPanelFactory
{
    /**
     * @return the single device mode panel: one offline device panel offering
     *         the device types whose flags are set, for the device at the IP address
     */
    public static DevicesPanel getOfflineDevicesPanel(String ipAddress, boolean local, boolean net, boolean isiad,
            boolean ve2, boolean sunh, boolean dropship, boolean dexxa3, boolean dtm, boolean ve1, boolean hyper,
            boolean justib, boolean atm, boolean ima, boolean vxxxx, boolean ve21, boolean sb, boolean isdn,
            boolean xadsl)
    {
        DevicePanel[] panels = { new OfflineDevicePanel(local, net, isiad, ve2, sunh, dropship, dexxa3, dtm, ve1,
                hyper, justib, atm, ima, vxxxx, ve21, sb, isdn, xadsl) };
        return new DevicesPanel(panels, ipAddress);
    }
}
