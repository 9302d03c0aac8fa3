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
import swdl.TreeTableGUI.ValidationModel;
import swdl.Util.OperationType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class GenerateTransferInstallLog implements GenerateOperationLogIF
{
    
    public void generateLog(final Integer inOperationID)
    {
        try
        {
            String modelLevel = null;
            Hashtable dataNavigatorTableData = new Hashtable();
            Hashtable macroTable = new Hashtable();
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
            
            //Get the operation's adapter and extract all the device setup info
            final MultisiteAdapter operation = MultisiteAdapterFactory.getMultiSiteAdapter(inOperationID);
            final DownloadInfo downloadInfo = operation.getDownloadInfo();
            String versionDevice = null;
            String deviceType = null;

            for (int devCnt = 0; devCnt < downloadInfo.getCount(); ++devCnt)
            {
                deviceType = DeviceType.instance(downloadInfo.getDeviceType(devCnt)).getDisplayName();
                versionDevice = downloadInfo.getVersionOfFileset(devCnt);
                dataNavigatorTableData.put(deviceType,versionDevice);
            }

            
            SWDLProgressLogEvent newNavigatorTableEvent = new SWDLProgressLogEvent(dataNavigatorTableData, "Update Device Setup table", inOperationID);
            DiscriminatorCtrl.instance().addEvent(newNavigatorTableEvent);
            
            
            if (null != System.getProperty("PNMVERS"))
            {
                modelLevel = new String(System.getProperty("PNMVERS"));
                
            }
            else
            {
                modelLevel = new String("N/A");
            }
            
            macroTable.put("SWDL NM Version ID: ", modelLevel);
            macroTable.put("SWDL Internal Version ID: ", SwdlConstants.SWDL_INTERNAL_VERSION);
            macroTable.put("Operation ID: ", inOperationID.toString());
            macroTable.put("Operation Type", OperationType.TRANSFER + " and " + OperationType.INSTALL);
            
            SWDLProgressLogEvent newMacroTableEvent = new SWDLProgressLogEvent(macroTable, "Update Operation Setup table", inOperationID);
            DiscriminatorCtrl.instance().addEvent(newMacroTableEvent);
            DiscriminatorCtrl.instance().addEvent(newMacroTableEvent);

            //Add Tree Table data
            ValidationModel treeModel = operation.getTreeController().getModel();
            String treeTable = SWDLLogManager.PREOPTABLEDATA;
            if (null != treeModel)
            {
                Hashtable treeData = new Hashtable();
                treeData.put(treeTable, treeModel);
                SWDLProgressLogEvent newTreeUpdateEvent = new SWDLProgressLogEvent(treeData, "Update TreeTable", inOperationID);
                DiscriminatorCtrl.instance().addEvent(newTreeUpdateEvent);
            }
            //Add an item to indicate the start of the operation.
            SWDLProgressLogEvent newStartEvent = new SWDLProgressLogEvent(OperationStep.OPERATION_STARTED, "Current Time", inOperationID);
            DiscriminatorCtrl.instance().addEvent(newStartEvent);
            
        }
        catch (Exception reason)
        {
            SwdlLogger.warn("GenerateTransferInstallLog.java", "generateLog(): Error generating Operation Subsystem State log file: " + reason.toString());
            System.out.print("CentralizedDownloadWindow: generateLog: Error generating Operation Subsystem State log file: " + reason.toString() + "\n");
        }
    }
}
