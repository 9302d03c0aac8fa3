/*
 * Runs a command-line software download session for a console subsystem. When the connection
 * completes, it reads the device's version table, prints the running and alternate versions, and
 * cuts the requested transfer/install down to the steps still needed. It then starts that
 * operation or exits. The ConsoleSwdl singleton holds the target IP, the requested and effective
 * operation types and the fileset version; this class reads and writes them there. Log messages
 * are filtered to start, progress and finish lines and printed, and the end state of an operation
 * becomes a process exit code.
 */
package swdl.Gui.Multisite;

import com.google.common.base.Predicate;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import swdl.ConsoleSwdl;
import swdl.SiteStateDB.LogsContainer;
import swdl.SiteStateDB.OperationStatus;
import swdl.SwdlApplication;
import swdl.SystemComponents.BuildSingleSystem;
import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.NmaVerEntry;
import swdl.SystemComponents.SWApplicationInfo;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.BankSelection;
import swdl.Util.OperationType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class ConsoleSWDLMode implements SWDLMode, ILogService{

	private final String FILE = getClass().getSimpleName();
	
	
    private DeviceType _deviceType;
    private SWApplicationInfo _swApplicationInfo = new SWApplicationInfo();
    
    /**
     * Both flags start true and are only ever cleared, by checkIfOperationIsNeeded; nothing in
     * this class sets them back to true.
     */
    private boolean _isTransferNeeded = true;
    private boolean _isInstallNeeded = true;
    
	
	@Override
	public SubSystemType getAstroSiteType() {
		return SubSystemType.CONSOLE;
	}

	@Override
	public void handleConnectionCompleted() {
		List<NmaVerEntry> softwareComponents = getSoftwareVersions();

		displaySoftwareVersions(softwareComponents);
		
		// A connect-only or forced run keeps the requested type unchanged. Otherwise the flags
		// must be computed before updateOperationType, because it reads them.
		if(OperationType.CONNECT != getRequestedOperationType() && ! ConsoleSwdl.getInstance().isForce()){
			checkIfOperationIsNeeded(softwareComponents);
			updateOperationType();
		}
		else{
			ConsoleSwdl.getInstance().setOperationType(getRequestedOperationType());
		}
		
		OperationType type = getOperationType();
		
		// The type is null when updateOperationType dropped every step or when the requested
		// string was not recognised; in both cases the process exits with 0.
		if(null == type || OperationType.CONNECT == type){
			SwdlApplication.getInstance().getExitManager().exit(0);
		}
        else{
        	new StartConsoleOperation(type).startOperation(0);
        }
	}

	
	private void displaySoftwareVersions(List<NmaVerEntry> softwareComponents) {
		for (int j = 0; j < softwareComponents.size() ; j++) {
			NmaVerEntry nmaVerEntry = softwareComponents.get(j);
			// Only entries that pass isCorrectFileset with location 2 or 3 are printed: op status
			// 3 is shown as the running version and op status 2 as the alternate.
			if(isCorrectFileset(nmaVerEntry) && nmaVerEntry.getNmaVerOpStatus().intValue() == 3 &&
					(nmaVerEntry.getNmaVerLocationID().intValue() == 2 || nmaVerEntry.getNmaVerLocationID().intValue() == 3)){
				showInfo("Running version: " + nmaVerEntry.getNmaVerVersionString());
			}
			if(isCorrectFileset(nmaVerEntry) && nmaVerEntry.getNmaVerOpStatus().intValue() == 2 &&
					(nmaVerEntry.getNmaVerLocationID().intValue() == 2 || nmaVerEntry.getNmaVerLocationID().intValue() == 3)){
				showInfo("Alternate version: " + nmaVerEntry.getNmaVerVersionString());
			}
		}
	}

	
	@SuppressWarnings("unchecked")
	private List<NmaVerEntry> getSoftwareVersions(){
		Enumeration<NmaVerEntry> versionsEnum = null;
		try {
			// On DeviceException the error is logged and an exit with the initialization error
			// code is requested.
			versionsEnum = IPDevice.requestVersionInfo(getIpAddress(), _deviceType);
		} catch (DeviceException e) {
			SwdlLogger.error(FILE, "Cannot get software component list for device " + getIpAddress() + ". " + e.getMessage());
			SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_OPERATION_INITIALIZATION_ERROR);
		}
		

		return Collections.list(versionsEnum);
	}
	
	
	
	/**
	 * Removes steps the flags mark as already done. Example: requested TRANSFER_INSTALL with both
	 * flags false becomes INSTALL in the first block, then null in the second, so nothing runs.
	 */
	private void updateOperationType() {
		OperationType operation = getRequestedOperationType();
		
		if(false == _isTransferNeeded){
			if(OperationType.TRANSFER == operation){
				operation = null;
				showInfo("Skipping transfer. Requested software is already transferred.");
			}
			else if(OperationType.TRANSFER_INSTALL == operation){
				operation = OperationType.INSTALL;
				showInfo("Skipping transfer. Requested software is already transferred.");
			}
		}
		
		if(false == _isInstallNeeded){
			if(OperationType.INSTALL == operation){
				operation = null;
				showInfo("Skipping install. Requested software is already running.");
			}
			else if(OperationType.TRANSFER_INSTALL == operation){
				operation = OperationType.TRANSFER;
				showInfo("Skipping install. Requested software is already running.");
			}
		}
		
		ConsoleSwdl.getInstance().setOperationType(operation);
	}

	
	private void checkIfOperationIsNeeded(List<NmaVerEntry> softwareComponents) {
		
		for (int i = 0; i < softwareComponents.size(); i++) {
			
			NmaVerEntry nmaVerEntry = softwareComponents.get(i);
			
			// Only entries whose version string equals the requested fileset version count. A
			// match at location 2 or 3 means the software is already transferred; a match at
			// location 1 means it is already running.
			if(ConsoleSwdl.getInstance().getVersionOfFileset().equals(nmaVerEntry.getNmaVerVersionString())){

				if(isCorrectFileset(nmaVerEntry) && (nmaVerEntry.getNmaVerLocationID().intValue() == 2 || nmaVerEntry.getNmaVerLocationID().intValue() == 3)){
					_isTransferNeeded = false;
				}
				
				if(isCorrectFileset(nmaVerEntry) && nmaVerEntry.getNmaVerLocationID().intValue() == 1){
					_isInstallNeeded = false;
				}
				
			}
		}
	}

	
	private boolean isCorrectFileset(NmaVerEntry nmaVerEntry) {
		// A matching entry must have type 6 and any op status except 1.
		return ((nmaVerEntry.getNmaVerType().intValue() == 6) && (nmaVerEntry.getNmaVerOpStatus().intValue() != 1));
	}



	private OperationType getRequestedOperationType(String operationType){
    	OperationType operation = null;
		
		// Accepts both the short and the long spelling, so "ti" and "transferinstall" both give
		// TRANSFER_INSTALL. Any other string logs an error and yields null.
		if(operationType.equals("t") || operationType.equals("transfer")){
			operation = OperationType.TRANSFER;
		}
		else if(operationType.equals("i")|| operationType.equals("install")){
			operation = OperationType.INSTALL;
		}
		else if(operationType.equals("ti")|| operationType.equals("transferinstall")){
			operation = OperationType.TRANSFER_INSTALL;
		}
		else if(operationType.equals("c")|| operationType.equals("connect")){
			operation = OperationType.CONNECT;
		}
		else{
			SwdlLogger.error(FILE, "Invalid operation type!");
		}
		
		return operation;
    }


	public String getIpAddress() {
		return ConsoleSwdl.getInstance().getIp();
	}

	
	@Override
	public boolean canConnect() {
		return true;
	}

	@Override
	public void handleConnect() {
		
	}

	public DeviceType getDeviceType(){
		return _deviceType;
	}
	
	public void setDeviceType(DeviceType deviceType){
		_deviceType = deviceType;
	}

	public BankSelection getBankSelectionMode() {
		return BankSelection.AUTOMATIC;
	}

	public SWApplicationInfo getSwApplicationInfo() {
		return _swApplicationInfo;
	}

	@Override
	public int initSystem(Integer operationId) {
		return new BuildSingleSystem(operationId).initSystem();
	}

	/**
	 * Parses the ConsoleSwdl string again on each call, so an invalid string logs its error once
	 * per call.
	 */
	public OperationType getRequestedOperationType() {
		return getRequestedOperationType(ConsoleSwdl.getInstance().getRequestedOperationType());
	}
	
	/**
	 * This is the effective type, which can differ from the requested one after
	 * updateOperationType has run.
	 */
	@Override
	public OperationType getOperationType(){
		return ConsoleSwdl.getInstance().getOperationType();
	}

	
	@Override
	public boolean isSoftwareComponentSelected(Integer indexOfSWComponentSelect) {
		// Only one radio button for selecting software components
		if(1 == indexOfSWComponentSelect.intValue())
			return true;
		else{
			return false;
		}
	}

	@Override
	public String getSelectedSoftwareComponentIndex(Integer indexOfSWComponentVersion) {
		return ConsoleSwdl.getInstance().getVersionOfFileset();
	}

	@Override
	public void setSelectedSoftwareComponent(Integer indexOfSWComponentSelect, String softwareVersionSelected) {

	}
	
	/**
	 * Synchronized, so messages from concurrent callers are printed one at a time. Only messages
	 * that pass filterMessage are shown.
	 */
	@Override
	public synchronized void logMessage(LogLevel logLevel, String message) {
		
		if(filterMessage(message)){
			switch (logLevel) {
			// NORMAL and SUCCESS print the same way; WARN also goes to the info stream, with a
			// prefix.
			case NORMAL:
				showInfo(message);
				break;
			case SUCCESS:
				showInfo(message);
				break;
			case WARN:
				showWarning(message);
				break;
			case ERROR:
				showError(message);
				break;
			default:
				SwdlLogger.warn(FILE, "Unsupported logLevel: " + logLevel);
				break;
			}
		}
	}

	
	private boolean filterMessage(String message) {
		// String.matches must match the whole message, hence the leading and trailing ".*". For
		// example, "Operation progress: 40%" passes and "Connecting" is dropped. "." does not
		// match line breaks, so a multi-line message never passes.
		String[] matchingRegex = {".*Start.*operation.*",".*Operation progress:.*",".*Operation has been finished.*"};
		
		boolean msgMatches = false;
		
		for(int i=0; i<matchingRegex.length; i++){
			if(message.matches(matchingRegex[i])){
				msgMatches = true;
				break;
			}
		}
		
		return msgMatches;
	}
	

	@Override
	public void handleOperationCompleted(OperationType operationType, OperationStatus.State state) {
		if(OperationStatus.State.COMPLETED_SUCCESS == state){
			SwdlApplication.getInstance().getExitManager().exit(0);
		}
		else{
			// A failed transfer exits with 11; a failure of any other type exits with 12.
			SwdlApplication.getInstance().getExitManager().exit((OperationType.TRANSFER == operationType) ? 11 : 12);
		}
	}

	
	@Override
	public void showError(String message) {
		ConsoleSwdl.getInstance().printlnError("Error: " + message);
	}

	@Override
	public void showWarning(String message) {
		ConsoleSwdl.getInstance().printlnInfo("Warning: " + message);
	}

	@Override
	public void showInfo(String message) {
		ConsoleSwdl.getInstance().printlnInfo(message);
	}


	@Override
	public void setCancelOperationAvailable(boolean isAvailable) {
		//do nothing
	}


	@Override
	public String getSystemIdentificator() {
		return getIpAddress();
	}


	/**
	 * The predicate accepts every level, so only the text filter in logMessage limits what is
	 * printed.
	 */
	public void registerLogsObservers(LogsContainer container) {
		container.register(new Predicate<ILogService.LogLevel>() {
	    	@Override
	    	public boolean apply(ILogService.LogLevel level) {
	    		return true;
	    	}
        }, this);
	}


	@Override
	public boolean isConnected() {
		return true;
	}
}
