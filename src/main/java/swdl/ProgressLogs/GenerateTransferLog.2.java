package swdl.ProgressLogs;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

import swdl.Bridge.DownloadInfo;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLProgressLogEvent;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SystemComponents.DeviceType;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.TreeTableGUI.ValidationModel;
import swdl.Util.OperationType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class GenerateTransferLog implements GenerateOperationLogIF
{
    
    public void generateLog(final Integer inOperationID)
    {
        try
        {
            MultisiteAdapter mstAdapter;

            Hashtable macroTable = new Hashtable();
            Hashtable deviceSetupTable = new Hashtable();
            String APPRUNSTARTTIMESTPREFIX = "Operation_" + inOperationID + "-";
            
            DateFormat shortFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CANADA);
            Calendar cal = Calendar.getInstance();
            String startTimeStamp = shortFormat.format(cal.getTime());
            
            String zeroMinute = "";
            String zeroHour = "";
            
            if (Integer.toString(cal.get(Calendar.HOUR_OF_DAY)).length() < 2)
            {
                zeroHour = "0";
            }
            
            if (Integer.toString(cal.get(Calendar.MINUTE)).length() < 2)
            {
                zeroMinute = "0";
            }
            
            String tempMin = zeroMinute + Integer.toString(cal.get(Calendar.MINUTE));
            String tempHour = zeroHour + Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
            String logFileName = APPRUNSTARTTIMESTPREFIX + startTimeStamp + "_" + tempHour + "_" + tempMin + ".log";
            
            SWDLProgressLogEvent newEvent = new SWDLProgressLogEvent(logFileName, "Initialize", inOperationID);
            
            DiscriminatorCtrl.instance().addEvent(newEvent);
            
            //Get the operation's adapter and extract all the device setup and preoptabledata from the active operation
            String deviceType = null;
            String versionDevice = null;
            
            mstAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(inOperationID);
            final DownloadInfo downloadInfo = mstAdapter.getDownloadInfo();
            for (int devCnt = 0; devCnt < downloadInfo.getCount(); ++devCnt)
            {
                deviceType = DeviceType.instance(downloadInfo.getDeviceType(devCnt)).getDisplayName();
                versionDevice = downloadInfo.getVersionOfFileset(devCnt);
                deviceSetupTable.put(deviceType, versionDevice);
            }

            
            SWDLProgressLogEvent newDeviceSetupTableEvent = new SWDLProgressLogEvent(deviceSetupTable, "Update Device Setup table", inOperationID);
            DiscriminatorCtrl.instance().addEvent(newDeviceSetupTableEvent);
            
            //Add macrotable data
            macroTable.put("SWDL NM Version ID: ", System.getProperty("PNMVERS", "N/A"));
            macroTable.put("SWDL Internal Version ID: ", SwdlConstants.SWDL_INTERNAL_VERSION);
            macroTable.put("Operation ID: ", inOperationID.toString());
            macroTable.put("Operation Type", OperationType.TRANSFER.toString());

            SWDLProgressLogEvent newMacroTableEvent = new SWDLProgressLogEvent(macroTable, "Update Operation Setup table", inOperationID);
            DiscriminatorCtrl.instance().addEvent(newMacroTableEvent);
            DiscriminatorCtrl.instance().addEvent(newMacroTableEvent);

            //Add Tree Table data
            ValidateDataController controller = mstAdapter.getTreeController();           
            
            if (null != controller)
            {
                ValidationModel treeModel = controller.getModel();            
                if (null != treeModel)
                {
                    Hashtable treeData = new Hashtable();
                    treeData.put(SWDLLogManager.PREOPTABLEDATA, treeModel);
                    SWDLProgressLogEvent newTreeUpdateEvent = new SWDLProgressLogEvent(treeData, "Update TreeTable", inOperationID);
                    DiscriminatorCtrl.instance().addEvent(newTreeUpdateEvent);
                }
            }

          
            //Add an item to indicate the start of the operation.
            SWDLProgressLogEvent newStartEvent = new SWDLProgressLogEvent(OperationStep.OPERATION_STARTED, "Current Time", inOperationID);
            DiscriminatorCtrl.instance().addEvent(newStartEvent);
            
        }
        catch (Exception reason)
        {
            SwdlLogger.warn("GenerateTransferLog.java", "generateLog(): Error generating Operation Subsystem State log file: " + reason.toString());
        }
    }
}
