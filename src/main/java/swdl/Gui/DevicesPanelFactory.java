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
    public static DevicesPanel getOfflineDevicesPanel(String ipAddress, boolean isc, boolean isr, boolean siteController,
            boolean lss, boolean cr, boolean hpdsc, boolean hpdbr, boolean convsc, boolean comparator, boolean cvbr,
            boolean convcm, boolean rdm, boolean vpm, boolean sxc, boolean tmg, boolean msbr3600, boolean irbr3600,
            boolean ac)
    {
        // All flags are booleans passed in the same order as the parameters, so swapping two of
        // them compiles without error and offers the wrong device types.
        DevicePanel[] panels = { new OfflineDevicePanel(isc, isr, siteController, lss, cr, hpdsc, hpdbr, convsc, comparator,
                cvbr, convcm, rdm, vpm, sxc, tmg, msbr3600, irbr3600, ac) };
        return new DevicesPanel(panels, ipAddress);
    }
}
