/*
 * Builds and queues the progress-log events for one install operation, keyed by its operation ID,
 * through the shared DiscriminatorCtrl instance. It first names a time-stamped log file. It then
 * sends a device setup table that maps device display names to fileset versions, and an operation
 * setup table with version and operation details. That table also holds the concurrent-channel
 * count for subsystems other than SS_SWDLSITE and CONSOLE. The adapter's tree-table model is sent
 * when present, and an operation-started marker comes last. Any exception stops the sequence and
 * is only reported.
 */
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
 * called to add data to the operation log
 * <p>
 *  GenerateInstallLog
 * Generates the progress log events for an install operation.
 */
public class GenerateInstallLog implements GenerateOperationLogIF
{
	public void generateLog(Integer opID) 
	{
	   try
	   {
	      Hashtable operationSetupHash = new Hashtable();
	      Hashtable deviceSetupHash = new Hashtable();
	      String logFileName = "";
	      String opStr = "Operation_";

          // The finished name has the form Operation_<id>-<date>_<HH>_<MM>.log; operation 12 at
          // 9:05 ends in _09_05.log.
          logFileName = opStr + opID + "-";
	      
          DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.CANADA);
          Calendar cal = Calendar.getInstance();
          String date = df.format(cal.getTime());
          String minute = "";
          String hour  = "";
          // A single-digit hour gets a leading 0, so 9 becomes 09 while 14 is kept as 14.
          if(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)).length() < 2)
          {
             hour = "0";
          }
          // Minutes are padded the same way, so minute 5 becomes 05.
          if(Integer.toString(cal.get(Calendar.MINUTE)).length() < 2)
          {
             minute = "0";
          }
          minute += Integer.toString(cal.get(Calendar.MINUTE));
          hour += Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
          logFileName += date +"_"+hour+"_"+minute+".log";
          
          
          // initialize Discriminator with the log file name
          SWDLProgressLogEvent initializeLog = 
          new SWDLProgressLogEvent(logFileName, "Initialize",opID);
          DiscriminatorCtrl.instance().addEvent(initializeLog);

          // The adapter for this operation ID supplies the device list, the channel count and the
          // tree controller used below.
          MultisiteAdapter siteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(opID);

          DownloadInfo info = siteAdapter.getDownloadInfo();
          DeviceType deviceType;
          for(int i = 0; i < info.getCount(); i++)
          {
             // Devices with no fileset version are left out of the table, which also keeps
             // Hashtable.put from throwing on a null value. A repeated display name keeps only the
             // later version.
             if (null != info.getVersionOfFileset(i))
             {
                 deviceType = DeviceType.instance(info.getDeviceType(i));
                 deviceSetupHash.put(deviceType.getDisplayName(),
                                     info.getVersionOfFileset(i));
             }
          }

          SWDLProgressLogEvent Log = new SWDLProgressLogEvent
                                     (deviceSetupHash,"Update Device Setup table",opID);
          DiscriminatorCtrl.instance().addEvent(Log);

          //set the operation setup table
          String version="N/A";
          // PNMVERS is a JVM system property; when it is unset the table shows N/A.
          if(System.getProperty("PNMVERS")!=null)
          {
            version = new String(System.getProperty("PNMVERS"));
          }
          else
          {
            version=new String("N/A");
          }
          operationSetupHash.put("SWDL NM Version ID: ",version);
          operationSetupHash.put("SWDL Internal Version ID: ",SwdlConstants.SWDL_INTERNAL_VERSION);
          operationSetupHash.put("Operation ID: ",opID.toString());
          operationSetupHash.put("Operation Type","Install");

          // A second lookup with the same ID supplies the subsystem type, while the channel count
          // itself is read from siteAdapter.
          MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(opID);
          // The concurrent-channel count is added only when the subsystem is neither SS_SWDLSITE
          // nor CONSOLE. Appending an empty string turns the returned value into text for the
          // table.
          if(adapter.getSubSystemType() != SubSystemType.SS_SWDLSITE 
          		&& adapter.getSubSystemType() != SubSystemType.CONSOLE)
          {
	          /**
	           * put "Number of concurrent channels install"
	           */
          	operationSetupHash.put("Number of concurrent channels install (multichannel)", 
          			siteAdapter.getMultipleChannelsInstall()+"");
          }
          
          Log = new SWDLProgressLogEvent
                                     (operationSetupHash,"Update Operation Setup table",opID);
          DiscriminatorCtrl.instance().addEvent(Log);
          DiscriminatorCtrl.instance().addEvent(Log);
          
          //set the treetable
          ValidationModel treeModel = siteAdapter.getTreeController().getModel();
          
          // The tree-table event is sent only when the model is non-null; otherwise the started
          // marker follows directly.
          if(null != treeModel)
          {
            Hashtable treeTableHash = new Hashtable();
            treeTableHash.put(SWDLLogManager.PREOPTABLEDATA, treeModel);
            Log = new SWDLProgressLogEvent(treeTableHash, "Update TreeTable", opID);
            DiscriminatorCtrl.instance().addEvent(Log); 
          }

          //operation started
          Log = new SWDLProgressLogEvent(OperationStep.OPERATION_STARTED,
                                               "Current Time",
                                               opID);
          DiscriminatorCtrl.instance().addEvent(Log);
	   }
	   catch (Exception e)
	   {
		   // The failure is written to SwdlLogger and to standard output and not rethrown, so
		   // events queued before it stay queued.
		   SwdlLogger.warn("GenerateInstallLog.java", "generateLog(): Error generating Operation Subsystem State log file: " + e.toString());
           System.out.print("CentralizedDownloadWindow: generateLog: Error generating Operation Subsystem State log file: " + e.toString() + "\n");
	   }  	
	}
}
