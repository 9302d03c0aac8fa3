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
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.ValidationModel;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 *  GenerateInstallLog
 *	
 * Generates the progress log events for an install operation.
 */

public class GenerateInstallLog implements GenerateOperationLogIF
{
  public void generateLog(Integer operationId){
    try {
      //create hashtable that holds device/version sets
      Hashtable deviceSetupData = new Hashtable();
      Hashtable hashTableData = new Hashtable();
      String prefix = "Operation_" + operationId + "-";
      //generate details for log file name
      DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CANADA);
      Calendar cal = Calendar.getInstance();
      String date = df.format(cal.getTime());
      String padHr = "";
      String padMin = "";
      if(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)).length() < 2)
          padHr = "0";
      if(Integer.toString(cal.get(Calendar.MINUTE)).length() < 2)
          padMin = "0";
      String min = padMin + Integer.toString(cal.get(Calendar.MINUTE));
      String hour = padHr + Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
      //Log file name is Operation_ID-currentDate_hour_min.log
      String logFileName = prefix + date + "_" + hour + "_" + min + ".log";
      SWDLProgressLogEvent ProgressLog0 =  new SWDLProgressLogEvent(logFileName, "Initialize",
                                                                    operationId );
      DiscriminatorCtrl.instance().addEvent( ProgressLog0 );
      MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
      DownloadInfo dl = multiSiteAdapter.getDownloadInfo();
      for(int row = 0; row < dl.getCount(); row++){
        if( null != dl.getVersionOfFileset(row) ){
          deviceSetupData.put(DeviceType.instance(dl.getDeviceType( row )).getDisplayName(), dl.getVersionOfFileset(row));
        }
      }
      SWDLProgressLogEvent ProgressLog1 =  new SWDLProgressLogEvent(deviceSetupData,
                                                                    "Update Device Setup table",
                                                                    operationId );
      DiscriminatorCtrl.instance().addEvent( ProgressLog1 );
      //Generate OpertionSetUp table
      String processVersion = new String();
      if( System.getProperty ("PNMVERS" ) != null){
        processVersion = new String( System.getProperty ("PNMVERS" ) );
      }else{
        processVersion = new String( "N/A" );
      }
      hashTableData.put( "SWDL NM Version ID: ", processVersion);
      hashTableData.put( "SWDL Internal Version ID: ", SwdlConstants.SWDL_INTERNAL_VERSION);
      hashTableData.put( "Operation ID: ", operationId.toString());
      hashTableData.put( "Operation Type", "Install");
      MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter( operationId );
      if(multisiteAdapter.getSubSystemType() != SubSystemType.SS_SWDLSITE && multisiteAdapter.getSubSystemType() != SubSystemType.CONSOLE ){
        hashTableData.put("Number of concurrent channels install (multichannel)", multiSiteAdapter.getMultipleChannelsInstall()+"");
      }
      
      SWDLProgressLogEvent ProgressLog2 = new SWDLProgressLogEvent(hashTableData, "Update Operation Setup table",
                                                                   operationId );
      DiscriminatorCtrl.instance().addEvent( ProgressLog2 );
      
      DiscriminatorCtrl.instance().addEvent( ProgressLog2 );
      ValidationModel model  = multiSiteAdapter.getTreeController().getModel() ;
      
      if( null != model )
      {
        Hashtable treeTableData =new Hashtable();
        treeTableData.put(SWDLLogManager.PREOPTABLEDATA, model);
        SWDLProgressLogEvent ProgressLog4 = new SWDLProgressLogEvent(treeTableData,
                                                                     "Update TreeTable", operationId );
        DiscriminatorCtrl.instance().addEvent( ProgressLog4 );
      }
      SWDLProgressLogEvent ProgressLog5 = new SWDLProgressLogEvent(OperationStep.OPERATION_STARTED,
                                                                   "Current Time", operationId );
      DiscriminatorCtrl.instance().addEvent( ProgressLog5 );
    } catch (Exception e) {
      SwdlLogger.warn("GenerateInstallLog.java", "generateLog(): Error generating Operation Subsystem State log file: " + e.toString());
      System.out.print("CentralizedDownloadWindow: generateLog: " + "Error generating Operation Subsystem State log file: " + e.toString()+"\n");
    }
  }
}
