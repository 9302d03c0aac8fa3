package swdl.ProgressLogs;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import swdl.ConsoleSwdl;
import swdl.Discriminator.DiscrLog;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Discriminator.SWDLProgressLogEvent;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.ValidationModel;
import swdl.Util.ApplParams;
import swdl.Util.OperationType;
import swdl.Util.OptionType;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlLogger;

/**
 * <br>
 * <i><b>Description:</b></i> <br>
 * Provides in interface for managing all the required information to be saved as part of a SWDL operation
 * <br>
 */
public class SWDLLogManager implements DiscrStatusCbIF {
	
	// This file name
	private final String FILE = this.getClass().getSimpleName();


	// Folder where the log files are written
	protected static String logPath = ApplParams.instance().getLogPath();


	/**
	 * These fields are shared by all operations, so the name and titles from the most recent
	 * Initialize event apply to every operation written afterwards.
	 */
	private String fileName = DEFAULTFILENAME;
	private String docTitle = DOCTITLE;
	private String preOpTitle = PREOPTITLE;
	private String postOpTitle = POSTOPTITLE;
	private String opSetupTitle = OPSETUPTITLE;
	private String devInfoTitle = DEVINFOTITLE;
	private String warningsTitle = WARNINGSTITLE;

	// Data of each operation, keyed by operation id
	private ConcurrentHashMap<Integer, ValidationModel> _preValidationTree;
	private ConcurrentHashMap<Integer, ValidationModel> _postValidationTree;
	private ConcurrentHashMap<Integer, Hashtable<String, String>> _opSetupParamTable;
	private ConcurrentHashMap<Integer, Hashtable<String, String>> _devInfoParamTable;
	private ConcurrentHashMap<Integer, String> _warningMessages;
	private ConcurrentHashMap<Integer, Vector<String>> _singleLines;
	private ConcurrentHashMap<Integer, Map<OperationStep, Long>> _operationTotalTime;
	private ConcurrentHashMap<Integer, Vector<OperationLogIF>> _logFileInstances;
	private ConcurrentHashMap<Integer, List<ILogTableRow>> _channelInstallationMessages;
	
	protected SWDLLogManager(){
		_preValidationTree = new ConcurrentHashMap<>();
		_postValidationTree = new ConcurrentHashMap<>();
		_opSetupParamTable = new ConcurrentHashMap<>();
		_devInfoParamTable = new ConcurrentHashMap<>();
		_warningMessages = new ConcurrentHashMap<>();
		_singleLines = new ConcurrentHashMap<>();
		_operationTotalTime = new ConcurrentHashMap<>();
		_logFileInstances = new ConcurrentHashMap<>();
		_channelInstallationMessages = new ConcurrentHashMap<>();
		// Registers this manager for discriminator status callbacks, so progress log events reach
		// statusCb from the moment the singleton exists.
		DiscriminatorCtrl.instance().registerStatusCb(new DiscrLog(), this, null);
	}

	private static SWDLLogManager instance = null;

	/**
	 * Get the instance of the SWDLLogManager to be used by the different SWDL operations
	 * @return the instance
	 */
	public static SWDLLogManager getInstance() {
		// Created lazily on the first call; every later call returns the same object.
		if (instance == null) {
			synchronized (SWDLLogManager.class) {
				if (instance == null) {
					instance = new SWDLLogManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Generate log file
	 * @param operationId: that log file corresponds to
	 */
	public void generateLogs(GenerateOperationLogIF logGenerator, Integer operationId){
		
		logGenerator.generateLog(operationId);
	}
	
	/**
	 * Update the manager with the new information:
	 * Progress Log event: new information for the log file
	 * Update Device Install info event: update the information for the devices installed
	 */
	@Override
	public void statusCb(SWDLEvent evt, Object userArg) {
		// get ProgressLog events
		if(evt.getId().equals("ProgressLogEvent")) {

			// Order matters: the file name must be set and the titles reset before
			// ReadApplParmOptions, because the log file objects are built from the current
			// fileName and docTitle.
			if(evt.getAdditionalMsg().equals("Initialize")) {

				// get filename for the log file
				SetLogFilename(evt);

				// resets local variables to contain no information
				ResetLocalVariables(evt.getOperationId());

				// determines the desired log files to create/update
				ReadApplParmOptions(evt.getOperationId());

			} // INITILOG

			else if(evt.getAdditionalMsg().equals("Update TreeTable")) {
				// The status is expected to be a Hashtable with String keys. Keys are matched
				// ignoring case, unknown keys are logged and skipped, and a new tree for the same
				// operation replaces the old one.
				Hashtable dataTable = (Hashtable) evt.getStatus();
				for(Enumeration enmKeys = dataTable.keys(); enmKeys.hasMoreElements(); ) {
					String keyValue = (String) enmKeys.nextElement();

					// Set the Pre-operation and Post-operation Data
					if (keyValue.equalsIgnoreCase(PREOPTABLEDATA)) {
						_preValidationTree.put(evt.getOperationId(), (ValidationModel) dataTable.get(keyValue));
					} else if (keyValue.equalsIgnoreCase(POSTOPTABLEDATA)) {
						_postValidationTree.put(evt.getOperationId(), (ValidationModel) dataTable.get(keyValue));
					} else {
						SwdlLogger.warn(FILE, "*** SWDLLogManager: " +
								"Found a invalid key for UPDATETREETABLE -> " + keyValue + "\n");
					}
				}
			} // UPDATETREETABLE

			else if (evt.getAdditionalMsg().equals("Update Operation Setup table")) {
				Hashtable opSetupTable = (Hashtable) evt.getStatus();
				Enumeration enm = opSetupTable.keys();

				// The table is created on the first update and merged into afterwards; a repeated
				// key overwrites its earlier value.
				if (null == _opSetupParamTable.get(evt.getOperationId())) {
					_opSetupParamTable.put(evt.getOperationId(), new Hashtable<String, String>());
				}
				Hashtable tableToHandle = _opSetupParamTable.get(evt.getOperationId());
				// Save the op setup information to be sent to file
				while (enm.hasMoreElements()) {
					String currentKey = (String) enm.nextElement();
					tableToHandle.put(currentKey, (String) opSetupTable.get(currentKey));
				}
				_opSetupParamTable.put(evt.getOperationId(), tableToHandle);
			} // UPDATEOPTABLE

			else if (evt.getAdditionalMsg().equals("Update Device Setup table")) {
				Hashtable dataTable = (Hashtable) evt.getStatus();
				Enumeration enm = dataTable.keys();
				// Save the device information to be sent to file
				if (null == _devInfoParamTable.get(evt.getOperationId())) {
					_devInfoParamTable.put(evt.getOperationId(), new Hashtable<String, String>());
				}
				Hashtable tableToHandle = _devInfoParamTable.get(evt.getOperationId());
				while (enm.hasMoreElements()) {
					String currentKey = (String) enm.nextElement();
					tableToHandle.put(currentKey, (String) dataTable.get(currentKey));
				}
				_devInfoParamTable.put(evt.getOperationId(), tableToHandle);

			} // UPDATEDEVICETABLE

			else if(evt.getAdditionalMsg().equals("Current Time")) {

				OperationStep step;
				Long currentTime;

				Integer operationId = evt.getOperationId();
				// The status must be an OperationStep. Every step's millisecond time is kept for
				// the duration calculations, but only displayed steps appear in the setup table,
				// under their presentation name. Posting the same step again overwrites its time.
				step = (OperationStep) evt.getStatus();
				if (null == _opSetupParamTable.get(operationId)) {
					_opSetupParamTable.put(operationId, new Hashtable<String, String>());
				}
				Hashtable tableToHandle = _opSetupParamTable.get(operationId);
				// Save the on op setup information to be sent to file

				if (null == _operationTotalTime.get(operationId)) {
					_operationTotalTime.put(operationId, new HashMap<OperationStep, Long>());
				}
				Map timestamp = _operationTotalTime.get(operationId);

				if (step != null) {
					currentTime = System.currentTimeMillis();
					String stringTime = new Date(currentTime).toString();
					timestamp.put(step, currentTime);
					if(step.isDisplayed()){
						tableToHandle.put(step.getPresentationName(), stringTime);
					}
				}
				_opSetupParamTable.put(operationId, tableToHandle);
			} // GETCURRNTTIM

			else if(evt.getAdditionalMsg().equals("Update Single Line")) {

				String line;

				line = (String) evt.getStatus();
				if(null == _singleLines.get(evt.getOperationId())) {
					_singleLines.put(evt.getOperationId(), new Vector<String>());
				}
				Vector linesToHandle = _singleLines.get(evt.getOperationId());
				if(line != null) {
					linesToHandle.addElement(line);
				}
				_singleLines.put(evt.getOperationId(), linesToHandle);

			} // UPDATELINE

			else if (evt.getAdditionalMsg().equals("Update Warning")) {
				String text;

				text = (String) evt.getStatus();
				// Set the warnings that will be printed to the log file
				// Save the warnings to be sent to file
				if (text != null) {
					// Only the latest non-null warning per operation is kept, because put replaces
					// the previous text.
					_warningMessages.put(evt.getOperationId(), text);
				}
			} // Update Warning
			
			else if(evt.getAdditionalMsg().equals("Write Log File")) {
				// write all the information to the log file
				setOperationTotalTime(evt.getOperationId());
				// Durations are computed first so that they land in the setup table this method
				// writes.
				writeLogFile(evt.getOperationId());
			} // WRITELOGFILE
			
			 else if(evt.getAdditionalMsg().equals("Write Progress to Log File")) {
					printStatusReport (evt.getOperationId());
			 } // WRITEPROGRESSTOFILE

			else if(evt.getAdditionalMsg().equals("Update Devices Group Installation Info")) {
				ILogTableRow row =(ILogTableRow) evt.getStatus();
				if(null == _channelInstallationMessages.get(evt.getOperationId())) {
					_channelInstallationMessages.put(evt.getOperationId(), new LinkedList<ILogTableRow>());
				}
				// Rows are appended in arrival order, and Initialize does not clear them.
				_channelInstallationMessages.get(evt.getOperationId()).add(row);
			}
		}
	}
	
	/**
	 * Expects "Current Time" events for this operation to have created both maps, with
	 * OPERATION_STARTED and OPERATION_COMPLETED recorded.
	 */
	private void setOperationTotalTime(Integer operationId) {
		Hashtable timeTable = _opSetupParamTable.get(operationId);
		
		// Get Operation time stamps
		Long operationStart = _operationTotalTime.get(operationId).get(OperationStep.OPERATION_STARTED);
		Long operationEnd = _operationTotalTime.get(operationId).get(OperationStep.OPERATION_COMPLETED);
		Long transferStart = _operationTotalTime.get(operationId).get(OperationStep.TRANSFER_STARTED);
		Long installStart = _operationTotalTime.get(operationId).get(OperationStep.INSTALL_STARTED);
		
		timeTable.put(OPERATION_TOTAL_TIME, getDurationInformation(operationStart, operationEnd));
		// With both transfer and install stamps, transfer runs from operation start to install
		// start and install runs from install start to the end. With only one of them, that phase
		// gets the total time. With neither, only the total is written.
		if (transferStart != null) {
			if (installStart != null) {
				timeTable.put(TRANSFER_OPERATION_TIME, getDurationInformation(operationStart, installStart));
				timeTable.put(INSTALL_OPERATION_TIME, getDurationInformation(installStart, operationEnd));
			} else {
				timeTable.put(TRANSFER_OPERATION_TIME, timeTable.get(OPERATION_TOTAL_TIME));
			}
		} else {
			if (installStart != null) {
				timeTable.put(INSTALL_OPERATION_TIME, timeTable.get(OPERATION_TOTAL_TIME));
			}
		}
		
		
	}

	/**
	 * Milliseconds are truncated, and zero hours or minutes are left out. For example, 3723500 ms
	 * gives "1h:2min:3sec", 3605000 ms gives "1h:5sec" and 45000 ms gives "45sec".
	 */
	private String getDurationInformation(Long timeStart, Long timeEnd) {
		Long duration = timeEnd - timeStart;
		Long rest;
		Long durationHours, durationMinutes, durationSeconds;
		durationHours = duration / (1000 * 60 * 60);
		rest = duration % (1000 * 60 * 60);
		durationMinutes = rest / (1000 * 60);
		rest = rest % (1000 * 60);
		durationSeconds = rest / (1000);
		return "" + ( (durationHours == 0) ? "" : (durationHours + "h:"))
		+ ( (durationMinutes == 0) ? "" : (durationMinutes + "min:"))
		+ durationSeconds + "sec";
	}

	/**
	 * Writes to the log file all the info that has been collected
	 */
	private void writeLogFile(Integer operationId) {
		OperationLogIF tempFile;
		Vector operationLogFiles = _logFileInstances.get(operationId);
		// The same content goes to each configured format. The list is rebuilt on Initialize and
		// is empty when both formats are disabled.
		for (int j = 0; j < operationLogFiles.size(); j++) {
			tempFile = (OperationLogIF) operationLogFiles.get(j);
			if(tempFile.openLogFile()) {
				// Write out the log file info to the log file
				tempFile.writeLevelTwoTitle(opSetupTitle);
				tempFile.write2ColTable(null, null, _opSetupParamTable.get(operationId));

				// Write output for single device or console operations
				writeSingleDeviceOrConsoleAdditionalInfo(operationId, tempFile);
				
				tempFile.writeLevelTwoTitle(devInfoTitle);
				tempFile.write2ColTable("Device", "Version", _devInfoParamTable.get(operationId));
				
				tempFile.writeLevelTwoTitle(warningsTitle);
				tempFile.writeSingleLine(_warningMessages.get(operationId));
				if (_preValidationTree.get(operationId) != null) {
					tempFile.writeLevelTwoTitle(PREOPTITLE);
					tempFile.writeTreeTable(_preValidationTree.get(operationId));
				}
				if (_postValidationTree.get(operationId) != null) {
					tempFile.writeLevelTwoTitle(POSTOPTITLE);
					tempFile.writeTreeTable(_postValidationTree.get(operationId));
				}
					
				// This section appears only once at least one device group row has arrived for the
				// operation.
				if (_channelInstallationMessages.containsKey(operationId)) {
					tempFile.writeLevelTwoTitle(CHANNEL_INSTALLATION_INFORMATION);
					tempFile.writeTable(_channelInstallationMessages.get(operationId));
				}

				handleSingleLines(tempFile, operationId);

				tempFile.closeLogFile();
				// For console operations, the report is flagged as ready only after a file has
				// been closed.
				if (MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getSubSystemType() == SubSystemType.CONSOLE)	{
					// After writing the Htmllogfile, we are ready to enable Show Report button
					ConsoleSwdl.getInstance().setReportReady(true);
				}

			} else {
				SwdlLogger.warn(FILE, "*** SWDLLogManager: " +
						"writeLogFile: Could not open logfile " + tempFile.toString() + " for writing!");
			}
		}
	}

	/**
	 * Write the output cmd selected by user if it is current a single site operation (SS_SWDLSite) * or console operation
	 * @param tempFile
	 * @param operationId
	 */
	private void writeSingleDeviceOrConsoleAdditionalInfo(Integer operationId, OperationLogIF tempFile) {
		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);

		if (adapter.getSubSystemType() == SubSystemType.SS_SWDLSITE
				|| adapter.getSubSystemType() == SubSystemType.CONSOLE) {

			tempFile.writeLevelTwoTitle(adapter.getSubSystemType().toString()+" Operation - Additional Info");

			String ip = null;
			Integer opType = null;
			String swVersion = null;
			//Get IP from Console mod or Single Mode
			if (adapter.getSubSystemType() == SubSystemType.CONSOLE) {
				ip = adapter.getConsoleMode().getIpAddress();
				// Console operations always report option type 1, while single site operations
				// take it from the application info.
				opType = 1;
				swVersion = adapter.getConsoleMode().getSwApplicationInfo().get_SW_version_string();
			}
			else if (adapter.getSubSystemType() == SubSystemType.SS_SWDLSITE) {
				ip = adapter.getSingleMode().getIpAddress();
				opType = adapter.getSingleMode().getSwApplicationInfo().getOpType();
				swVersion = adapter.getSingleMode().getSwApplicationInfo().get_SW_version_string();
			}
			//Write according to format
			{
				Hashtable tb = new Hashtable<>();
				//row1
				tb.put("IP", ip);
				tb.put("Option Type", OptionType.getValue(opType).name());
				tb.put("Running Version", swVersion );
				tempFile.write2ColTable(null, null, tb);
			}

		}
	}

	private void handleSingleLines(OperationLogIF logTempFile, Integer operationId) {
		Vector linesToPrint = _singleLines.get(operationId);
		// Lines are written in the order they arrived. This expects at least one "Update Single
		// Line" event to have created the vector.
		for(Enumeration enm = linesToPrint.elements(); enm.hasMoreElements(); ) {
			String line = (String) enm.nextElement();
			logTempFile.writeSingleLine(line);
		}
	}

	/**
	 * Obtain the log file name from the event
	 * @param evt: ProgressLogEvent containing filename
	 */
	private void SetLogFilename(SWDLEvent evt) {
		String text;

		text = (String) evt.getStatus();
		// A null status falls back to the default file name.
		if(text == null) {
			fileName = DEFAULTFILENAME;
		} else {
			fileName = text;
		}
	}
	

	public String getLogFilename() {
		return fileName;
	}



	/**
	 * Read the appl.par to determine the output format for the SWDLLog
	 */
	private void ReadApplParmOptions(Integer operationId) {
		// Read the different files format types to know how to treat them
		Vector logFileInstances = _logFileInstances.get(operationId);
		// Any file instances already held for this operation are replaced, not extended.
		Vector temp = new Vector<OperationLogIF>();

		// Only the value "true", in any letter case, enables a format; any other value leaves it
		// out.
		if(ApplParams.instance().getWriteOutHTMLLogFile().equalsIgnoreCase("true")) {
			temp.addElement(new HTMLOperationLog(fileName, docTitle));
		}
		
		if(ApplParams.instance().getWriteOutCSVLogFile().equalsIgnoreCase("true")) {
			temp.addElement(new CSVOperationLog(fileName, docTitle));
		}
		
		_logFileInstances.put(operationId, temp);
	}

	/**
	 * Reset all the local variables to default values
	 */
	private void ResetLocalVariables(Integer operationId) {
		// Reset the local variables with the default settings
		// Reset all of the parts of our data to client them out for next update
		if(null != _preValidationTree.get(operationId)) {
			// The validation trees and the warning are removed, while the setup, device and line
			// collections are cleared in place. Channel rows and step timestamps are left as they
			// are.
			_preValidationTree.remove(operationId);
		}
		if(null != _postValidationTree.get(operationId)) {
			_postValidationTree.remove(operationId);
		}
		if(null != _opSetupParamTable.get(operationId)) {
			_opSetupParamTable.get(operationId).clear();
		}
		if(null != _devInfoParamTable.get(operationId)) {
			_devInfoParamTable.get(operationId).clear();
		}
		if(null != _warningMessages.get(operationId)) {
			_warningMessages.remove(operationId);
		}
		if(null != _singleLines.get(operationId)) {
			_singleLines.get(operationId).clear();
		}

		// Reset all the strings holding the file information to their constants
		docTitle = DOCTITLE;
		preOpTitle = PREOPTITLE;
		postOpTitle = POSTOPTITLE;
		opSetupTitle = OPSETUPTITLE;
		devInfoTitle = DEVINFOTITLE;
	}

	/**
	 * @return the current date and time as given by Date.toString()
	 */
	private String getCurrentTime() {
		String timeString;

		Date dateTime = new Date(System.currentTimeMillis());
		timeString = dateTime.toString();

		return timeString;
	}

	// Writes the given text to a time-stamped log file in the logPath directory
	static public String writeSWDepotInfoToFile(String baseFilename, String text) {
		// The name has the form base, "-", the medium US date, then hour and minute padded to two
		// digits; 9:05 becomes "09_05". Two calls with the same base in the same minute write to
		// the same file name.
		baseFilename = baseFilename + "-";
		DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
		Calendar cal = Calendar.getInstance();
		String date_str = format.format(cal.getTime());
		String minute_str = "";
		String hour_str = "";
		if(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)).length() < 2) {
			hour_str = "0";
		}
		if(Integer.toString(cal.get(Calendar.MINUTE)).length() < 2) {
			minute_str = "0";
		}
		minute_str += Integer.toString(cal.get(Calendar.MINUTE));
		hour_str += Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		String fileName = baseFilename + date_str + " " + hour_str + "_" + minute_str+ ".log";
		FileWriter opLogFile;
		String fileString;
		try {
			opLogFile = new FileWriter(new File(logPath, fileName));
			fileString = "SWDL File manager log file for " + date_str + " at " + hour_str + ":" + minute_str + "\n\n";
			opLogFile.write(fileString);
			opLogFile.write(text + "\n");
			opLogFile.write("\n\nEnd of log file\n");
			opLogFile.close();
		} catch(Exception e) {
			SWDLLog.log("Error generating File Manager error log file: " + e.toString());
			// On any failure, the returned string is this message instead of a file name.
			fileName = "Error writing file!";
		}
		return fileName;
	}
	

	@Override
	public String name() {
		return "SWDLLogManager";
	}

	private static String DEFAULTFILENAME = "SWDL_Logfile";
	private static String DOCTITLE = "SWDL Operation Log";
	private static String PREOPTITLE = "Subsystem Pre-Operation Status";
	private static String POSTOPTITLE = "Subsystem Post-Operation Status";
	private static String OPSETUPTITLE = "Operation Setup:";
	private static String DEVINFOTITLE = "Selected Devices:";
	private static String WARNINGSTITLE = "Warnings:";
	private static final String CHANNEL_INSTALLATION_INFORMATION = "Channel installation information:";
	private static final String OPERATION_TOTAL_TIME = "Operation Total Time:";
	private static final String TRANSFER_OPERATION_TIME = "Transfer Operation Time:";
	private static final String INSTALL_OPERATION_TIME = "Install Operation Time:";


	// Keys of the pre/post operation tree table data in tree table update events
	public static String PREOPTABLEDATA = "Pre op table data";
	public static String POSTOPTABLEDATA = "Post op table data";
	
	/**
	 * The report is not written directly; it is posted as events that go back through statusCb.
	 * The header, one line per site, the footer and finally "Write Log File" are queued in that
	 * order.
	 */
	private void printStatusReport(Integer operationId) {
		try{
		
		
		MultisiteAdapter multiSiteAdapter =
				MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
		OperationType operationType = multiSiteAdapter.getSWDLMode().getOperationType();
	
		// Report header
		
		SWDLProgressLogEvent upEvt = new SWDLProgressLogEvent("******************************************* "+ operationType + " report *************************************************\n\n",
					"Update Single Line", operationId);
		DiscriminatorCtrl.instance().addEvent(upEvt);
		
		// print out data of each site
		Map multisiteLogs = multiSiteAdapter.getLogs();
		Iterator siteIterator = multisiteLogs.keySet().iterator();
		
		while (siteIterator.hasNext()) {
			// Each key of the site logs map becomes one report line; the map values are not used.
			upEvt = new SWDLProgressLogEvent (siteIterator.next(),
						"Update Single Line", operationId);
			DiscriminatorCtrl.instance().addEvent(upEvt);
		}
	
		// Report footer
		upEvt = new SWDLProgressLogEvent("******************************************* End of report *************************************************\n\n",
					"Update Single Line", operationId);
		DiscriminatorCtrl.instance().addEvent(upEvt);
		
		// Write log file
		upEvt = new SWDLProgressLogEvent (null, "Write Log File", operationId);
		// This is queued after the report lines so that, with events handled in the order they are
		// added, those lines are already stored when the file is written.
		DiscriminatorCtrl.instance().addEvent(upEvt);
		
	
		}catch (Exception e){
		}
	}

}
