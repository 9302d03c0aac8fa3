/*
 * Wraps the installation information for a group of devices in a progress log event and posts it
 * to the discriminator controller. Each generateLog call posts a new event for the given operation
 * id, carrying the same information object.
 */
package swdl.ProgressLogs;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLProgressLogEvent;
import swdl.Util.DevicesGroupInstallationInformation;

public class GenerateDevicesGroupInstallationStatusLog implements GenerateOperationLogIF
{
    private DevicesGroupInstallationInformation devicesGroupInstallationInformation;

    public GenerateDevicesGroupInstallationStatusLog(DevicesGroupInstallationInformation devicesGroupInstallationInformation){
        this.devicesGroupInstallationInformation = devicesGroupInstallationInformation;
    }

    public void generateLog(Integer operationId){
        SWDLProgressLogEvent ProgressLog = new SWDLProgressLogEvent( devicesGroupInstallationInformation,
                "Update Devices Group Installation Info", operationId );
        DiscriminatorCtrl.instance().addEvent( ProgressLog );
    }
}
