package swdl.RSBuilder;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;

import pnm.util.PnmSnmp;

import swdl.Callbacks.ProgressCbIF;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.Gui.Multisite.SWDLMode;
import swdl.Gui.ProgressMonitorConnect;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SubsystemValidation.DeviceCollection;
import swdl.SubsystemValidation.DeviceToContact;
import swdl.SubsystemValidation.SubsystemManagerCallbackIF;
import swdl.SubsystemValidation.SubsystemValidationStatus;
import swdl.SubsystemValidation.SubsystemValidationWorker;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.HPDIPPlan;
import swdl.Util.IPPlan;
import swdl.Util.IRIPPlan;
import swdl.Util.SimulcastIPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Determines the type of a repeater subsystem (Simulcast, IR or HPD) by
 * contacting its site controllers and then starts the matching subsystem
 * builder.
 */

public class RSBuilderManager implements SwdlConstants,
        SubsystemManagerCallbackIF, ProgressCbIF {

    // Caller is used to handle the asynchronous call from this class back
    // into the callers thread.
    private RSBuilderCallbackIF m_caller;
    // Identifies the subsystem to build.
    private SubsystemIdentifier currentSubsystemInfo;
    // This is the id of the unique request for worker management.
    private int m_reqID;
    
    private Integer m_opid;
    
    private SWDLMode _swdlMode;
    
    private int Simulcast_SuccessCount = 0;
    private int IR_SuccessCount = 0;
    private int HPD_SuccessCount = 0;
    private SubsystemValidationWorker siteControllerWorker;
    private String siteTypeProgressText = "";
    private String ipAddressSC = null;
    
    /** don't allow any update if it is set to true*/
    private boolean m_bIsDone = false;
    // Used by the swdlLogger
    private static String FILE = "RSBuilderManager.java";
   

    /**
     * public constructor which take information to identify the system to build
     * as well as a callback to handle the asynchronous processing.
     * 
     */

    public RSBuilderManager(SubsystemIdentifier currentSubsystemInfo, Integer opId, SWDLMode mode, RSBuilderCallbackIF caller) 
    {
        _swdlMode = mode;
        m_caller = caller;
        this.currentSubsystemInfo = currentSubsystemInfo;
        setOpID(opId);        
    }


    /**
     * public method that is used by the caller to start the build process. It
     * resolves the site controller addresses, checks their SNMP version and
     * starts the detection of the subsystem type.
     * 
     * @return the SNMP version check status, or 3 if the detection could not
     *         be started.
     */

    public int CreateSubsystem(Integer opId) {

		String strLog = "";
		// The flag is set back to true on every call, so a fallback from an earlier attempt does
		// not carry over.
		HPDIPPlan.setColocatedFlag(true);
		String ss[] = findHostNames();
		ss = this.findIPs(ss);

		// Subsite # is between 1 and 15
		// Determine whether IP address is reachable within 6 seconds
		// If it is not reachable, it repeats findHostNames
		if (currentSubsystemInfo.getSubsystemType() == SubSystemType.HPDSITE
				&& currentSubsystemInfo.getSubsiteId() > 0
				&& currentSubsystemInfo.getSubsiteId() <= 15) {

			for (int i = 0; i < ss.length; i++) {
				SwdlLogger.warn(FILE,"CreateSubsystem - check device accessibility(ping).");
				// A null entry means DNS resolution failed and is treated like a failed ping; -1
				// from the 6000 ms ping is a failure.
				if (ss[i] == null || PnmSnmp.ping(ss[i], 6000) == -1) {
					strLog += "HPD Site Controller at " + ss[i]
							+ " has returned status: Fail\n";
					// If it is the first IP of site controller, include the
					// following sentence
					if (0 == i) {
						// The loop stops at the first failure, so when the first controller fails
						// the second is never pinged and is logged as skipped.
						strLog += "HPD Site Controller at " + ss[1]
								+ " has returned status: Skipped\n";
					}
					SwdlLogger.debug(FILE,"CreateSubsystem - timeout for: " + ss[i]);
					// The host names are built and resolved again with the colocated flag cleared.
					HPDIPPlan.setColocatedFlag(false);
					ss = this.findHostNames();
					ss = this.findIPs(ss);
					break;
				}
			}
		}

		// Each resolved address is tied to this operation id; unresolved (null) entries are
		// skipped.
		for (int i = 0; i < ss.length; i++) {
			if (ss[i] != null) {
				SiteStateDB.getInstance().putOperationId(ss[i], opId);
			}
		}
		
		//Check snmp version and exit if the check fails
		SwdlLogger.warn(FILE,"checkSnmpVersion for Site Controllers.");
		int snmpStatus = PnmSnmp.checkSnmpVersion(ss);
		// A nonzero SNMP check result is returned as is and detection is not started.
		if (snmpStatus != 0) {
			return snmpStatus;
		}
		        
        if(determineSubsystemType(ss, strLog) == true)
        {  
        	// The first address is kept only when the detection worker started.
        	ipAddressSC = ss[0];
        }
        else
        {    
        	// 3 tells the caller that the detection worker could not be started.
        	snmpStatus = 3;
        }
        
		return snmpStatus;
    }
    
    private  boolean determineSubsystemType(String[] ss, String strLog)
    {  	
    	String[] attributesToQuery = new String[1];

        // Aborts any earlier detection worker; initializeSubsystemTypeWindow then marks the task
        // as running again.
        endSybsystemTypeWindow();
        
        Vector<String> queryVector = new Vector<String>();
        attributesToQuery[0] = "Communication Status";
        queryVector.add(attributesToQuery[0]);
        
        DeviceCollection deviceCollection = new DeviceCollection(
                "DetermineSubsystemType", "DetermineSubsystemType");
        
		DeviceType hdev = null;

		switch (currentSubsystemInfo.getSubsystemType()) {

		case SIMULCAST:
			initializeSubsystemTypeWindow("Checking SIMULCAST subsystem:\n");
			hdev = DeviceType.instance(1);
			break;

		case IRSITE:
			initializeSubsystemTypeWindow("Checking IRSITE subsystem:\n");
			hdev = DeviceType.instance(3);
			break;

		case HPDSITE:
			initializeSubsystemTypeWindow("Checking HPD subsystem:\n" + strLog);
			hdev = DeviceType.instance(5);
			break;
		}
		
        // Only the first two addresses are contacted, even when three Simulcast controllers were
        // found, which is why a type counts as found at two successes. hdev is set only for the
        // three handled subsystem types.
        deviceCollection.storeDevice(new DeviceToContact(hdev.getDisplayName(),
                hdev, hdev.getDisplayName() + " at " + ss[0], ss[0]));
        deviceCollection.storeDevice(new DeviceToContact(hdev.getDisplayName(),
                hdev, hdev.getDisplayName() + " at " + ss[1], ss[1]));
        
        SwdlLogger.info(FILE,
                "RSBuilderManager: Starting subsystem detection process for "
                        + deviceCollection.getSize() + " devices.");

        siteControllerWorker = SubsystemValidationWorker.startWorker(
                deviceCollection.getdisplayName(), deviceCollection, queryVector
                        .elements(), this);
        
        if(null == siteControllerWorker){
        	endSybsystemTypeWindow();
        	return false;
        }
        
        return true;
    }
    
	private void updateSubSystemWorkerInfo(SubSystemType sysType) {
		endSybsystemTypeWindow();
        siteControllerWorker.abortWorker();
        try 
        {
            StartSubsystemInstance(sysType);
        } 
        catch (Exception e1) 
        {
            endSybsystemTypeWindow();
      	  	MultisiteAdapterFactory.getMultiSiteAdapter(m_opid).handleDisconnectAfterConnectionNotSuccessful();
            _swdlMode.showError("ERROR: Problem starting the subsystem build instance! Report - "
                            + e1.getMessage());
        }
	}
	
	/**
     * Called by the validation worker for each contacted device. Once two site
     * controllers of the same kind report "Contacted", the build of the
     * matching subsystem type is started.
     */

	@Override
	public synchronized void updateWorkerInfo(String workerid, SubsystemValidationStatus deviceStatus) {
		SwdlLogger.info(FILE,
                "RSBuilderManager: RSBuilder worker " + workerid + " reported in status for device "
                        + deviceStatus.getDeviceId() + "\n");
		
		String statusDeviceID = deviceStatus.getDeviceId();
		Object statusValue = deviceStatus.get("Communication Status");
		
		updateSybsystemTypeWindow(statusDeviceID + " has returned status: " + statusValue + "\n");
		SwdlLogger.info(FILE, "statusDeviceID: " + statusDeviceID + ", statusValue: " + statusValue + ", hpdSuccessCount: " + HPD_SuccessCount + 
				", SimulcastSuccessCount: " + Simulcast_SuccessCount + ", IRSuccessCount: " + IR_SuccessCount);
		
		// Only a "Contacted" status counts; null or any other value is only added to the progress
		// text.
		if(statusValue == null)
    		return;
		
		if(!statusValue.toString().equals("Contacted"))
			return;
		
		// The reported device id starts with the display name used when the device was stored, so
		// its prefix tells which controller kind answered.
		if(statusDeviceID.startsWith("HPD Site Controller"))
		{
			HPD_SuccessCount++;
			// The equality test starts the build once; a further "Contacted" report for the same
			// type passes 2 and does not start a second build.
			if(HPD_SuccessCount == 2)
			{
			 // HPD found
				updateSubSystemWorkerInfo(SubSystemType.HPDSITE);
			}
		}
		else if(statusDeviceID.startsWith("Multisite Controller"))
		{
			Simulcast_SuccessCount++;
			if(2 == Simulcast_SuccessCount)
			{
			 // SIMULCAST found
				updateSubSystemWorkerInfo(SubSystemType.SIMULCAST);
			}
		}
		else if(statusDeviceID.startsWith("Repeater Site Controller"))
		{
			IR_SuccessCount++;
			if(2 == IR_SuccessCount)
			{
			 // IRSITE found
				updateSubSystemWorkerInfo(SubSystemType.IRSITE);
			}
		}
	}

	@Override
	public synchronized void WorkerComplete( String workerID )
	{
		SwdlLogger.warn(FILE,"RSBuilderManager: In WorkerComplete method for worker id: " + workerID);
	  
		// endSybsystemTypeWindow sets this flag, so once a build was started or the user
		// cancelled, a late completion call does nothing.
		if(m_bIsDone){
			return;
		}
	  
		// A count at one of these values means a subsystem type was already recognised, so only
		// the progress window is closed and no error or disconnect follows.
		if(Simulcast_SuccessCount == 3 || IR_SuccessCount == 2 || HPD_SuccessCount == 2){
			endSybsystemTypeWindow();
			return;
		}
	  
		m_bIsDone = true;	  
		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(m_opid);
		adapter.removeAgents();
		// A count of 1 means one controller answered and the other did not.
		if(Simulcast_SuccessCount == 1 || IR_SuccessCount == 1 || HPD_SuccessCount == 1)
		{
	    	_swdlMode.showError("Only one site controller was found when determining the subsystem type!\n\n" + siteTypeProgressText);
		}
		else
		{
	    	try
	    	{
	    		_swdlMode.showError("No site controllers were found when determining the subsystem type!\n\n" + siteTypeProgressText);
	    	}
	    	catch(Exception e)
	    	{
	    		SwdlLogger.warn(FILE,"RSBuilderManager: In WorkerComplete method, caught exception - " + e);
	    	}
		}
	  		
		adapter.handleDisconnect();
		endSybsystemTypeWindow();
	}

    private void StartSubsystemInstance(SubSystemType sysType)
            throws Exception {
        SwdlLogger.warn(FILE, "RSBuilderManager: StartSubsystemInstance");
     
        try
        {
            if (SubSystemType.IRSITE == sysType) 
            {

                // ***************************************************************************************
                // * Use the IRSiteBuilder to instantiate a IRSiteManager and
                // request a build.
                // ***************************************************************************************
                setReqID(new IRSiteSnmpRSBuilder(currentSubsystemInfo, m_caller,getOpID())
                                .buildSubSystem(currentSubsystemInfo.getSiteId(),
                                        "Site "+ currentSubsystemInfo.getSiteId(), SubSystemType.IRSITE, currentSubsystemInfo));

            } 
            else if (SubSystemType.SIMULCAST == sysType) 
            {

                // ***************************************************************************************
                // * Use the SCSiteBuilder to instantiate a SCSiteManager and
                // instancetiate a worker.
                // ***************************************************************************************
                setReqID(new SCSiteSnmpRSBuilder(currentSubsystemInfo, m_caller,getOpID())
                        .buildSubSystem(currentSubsystemInfo.getSiteId(),
                                "Site " + currentSubsystemInfo.getSiteId(), SubSystemType.SIMULCAST,
                                currentSubsystemInfo));

            }
            else if (SubSystemType.HPDSITE == sysType) 
            {

                setReqID(new HPDSiteSnmpRSBuilder(currentSubsystemInfo, m_caller,getOpID())
                        .buildSubSystem(currentSubsystemInfo.getSiteId(), "Site " + currentSubsystemInfo.getSiteId(), SubSystemType.HPDSITE,
                        		currentSubsystemInfo));
            }
        } 
        catch (RSBuilderException e) 
        {     
           // Only the message of the builder exception is passed on; updateSubSystemWorkerInfo
           // catches it.
           throw new Exception(e.getMessage());
        }
    }

    /**
     * Builds the DNS names of the site controllers for the current subsystem
     * type.
     * 
     * @return host names of the devices that you wish to connect to.
     */
    private String[] findHostNames() 
    {

        String[] hosts = null;
        int zone = currentSubsystemInfo.getZoneId();
        int site = currentSubsystemInfo.getSiteId();
        int subsite = currentSubsystemInfo.getSubsiteId();

        switch (currentSubsystemInfo.getSubsystemType()) 
        {
	        case SIMULCAST:
	        {
	            // Simulcast has three controller slots; an unresolved third one is dropped by
	            // findIPs.
	            hosts = new String[3];
	            hosts[0] = SimulcastIPPlan.getDnsName(1, zone,
	                    site, subsite, 1);
	            hosts[1] = SimulcastIPPlan.getDnsName(1, zone,
	                    site, subsite, 2);
	            hosts[2] = SimulcastIPPlan.getDnsName(1, zone,
		                 site, subsite, 3);
	            break;
	        }
	        case IRSITE:
	        {
	            hosts = new String[2];
	            hosts[0] = IRIPPlan.getDnsName(3, zone, site, 1);
	            hosts[1] = IRIPPlan.getDnsName(3, zone, site, 2);
	            break;
	        }
	        case HPDSITE:
	        {
		        hosts = new String[2];
		        hosts[0] = HPDIPPlan.getDnsName(5, zone, site, subsite, 1);
		        hosts[1] = HPDIPPlan.getDnsName(5, zone, site, subsite, 2);
	        	break;
	        }
	    }
	    return hosts;
    }
    
    /**
     * Resolves the given host names; a missing third site controller is
     * dropped from the result.
     * 
     * @return IP Address of the device by way of DNS lookup
     */
    private static String[] findIPs(String hostnames[]) {
    	
        String ips[] = new String[hostnames.length];
        
        for (int i = 0; i < hostnames.length; i++) 
        {
            if (hostnames[i] != null) 
            {
                try 
                {                    
                    ips[i] = IPPlan.resolveDNS(hostnames[i]);
                } 
                catch (UnknownHostException e) 
                {
                	SwdlLogger.warn(FILE,"RSBuilderManager: findIPs returned exception for hostname" + hostnames[i] + " - " + e);
                	// A failed lookup leaves a null entry, so each address stays at the index of
                	// its host name.
                	ips[i] = null;
                }
            }
        }
        
        ips = skip3rdSiteControllerIfNotFound(ips);        
        return ips;
    }
    
    // Custom method to handle the scenario is only 2 Site controller found during a Simulcast subsystem change
    private static String[] skip3rdSiteControllerIfNotFound(String ips[])
    {    	
    	String[] temp = ips;    	
    	
    	// Only a missing third entry of a three-entry array is trimmed; a null in the first or
    	// second slot is kept.
    	if(ips.length == 3 && null == ips[2] )
    	    temp = Arrays.copyOf(ips, 2);    
    	
    	return temp;   	
    }

    /**
     * @return the zoneID
     */
    public int getZoneID() {
        return currentSubsystemInfo.getZoneId();
    }

    /**
     * @return the siteID
     */
    public int getSiteID() {
        return currentSubsystemInfo.getSiteId();
    }
    
    /**
     * @return the identifier of the subsystem being built
     */    
	@Override
	public SubsystemIdentifier getSSInfo() 
	{		
		return currentSubsystemInfo;
	}

    /**
     * @return the id associated with the worker threads that have been created to get the managed objects instanatiated.
     */
    public int getReqID() {
        return m_reqID;
    }

    /**
     * @param reqID the id associated with the worker threads that have been created to get the managed objects instanatiated.
     */
    private void setReqID(int reqID) {
        m_reqID = reqID;
    }

    public Integer getOpID() {
		return m_opid;
	}

    private void setOpID(Integer opId) {
		this.m_opid = opId;
	}

    
   /*
    * Implementation of ProgressCbIF
    */
    
    private void endSybsystemTypeWindow() 
    {
    	m_bIsDone = true;
    	
    	if(siteControllerWorker!=null)
    		siteControllerWorker.abortWorker();    	
    }
    
    /**
     * Appends text to the progress text of the subsystem type window.
     * 
     * @param s The text to append to the progress text.
     */
    private void updateSybsystemTypeWindow(String s) {
    	// The text is also appended to the error shown when detection ends without a result.
    	siteTypeProgressText = siteTypeProgressText.concat(s);
    }
    
    /**
     * Displays subsystem type window with given text.
     * 
     * @param s Specifies an optional header to starts the progress window.
     */
    private void initializeSubsystemTypeWindow(String s) {
    	// A null header becomes empty text, and clearing the done flag lets the monitor started
    	// next see a running task.
    	siteTypeProgressText = s != null ? s : "";
    	
    	m_bIsDone = false;    	
    	// The monitor reads its text and done state from this object through the ProgressCbIF
    	// methods.
    	ProgressMonitorConnect.invoke(this);
    }
    
    /**
     * Gets the text to display on the progress window.
     * 
     * @return subsystem type window text
     */
    private String getSubsystemTypeWindowText() {
    	return siteTypeProgressText != null ? siteTypeProgressText : "";
    }
    
    
    /**
     * When a progress monitor is launched, it will use this method to get the JFrame for the monitor.
     * 
     * @return the frame that called it.
     */
    public JFrame getFrame() {
    	return MultisiteManager.getMultisiteManager();
    }
    
    
    /**
     * A progress monitor will use this method to check the current progress of the task 
     * 
     * @return the current progress of the task being monitored.
     */
    public int getCurrent() {
    	// Progress is not tracked; the monitor always gets a fixed value.
    	return 1;
    }
    
    /**
     * A progress monitor will use this method to get the length of the task being monitored  
     *
     * @return length of the task being monitored
     */
    public int getLengthOfTask() {    	
    	// Integer division: timeouts under 1000 ms give 0 seconds. With a 2000 ms timeout and 2
    	// retries, timeOut is 2 and the sum is 2 + 4 + 8 = 14 seconds.
    	int timeOut = PnmSnmp.getTimeOut()/1000; //Convert milliseconds to seconds
    	int tries=1;
    	int retries = PnmSnmp.getRetries();
    	int sum = 0;
    	
    	// The timeout doubles with every retry
    	for(int i = 0; i <= retries; i++){
    		sum += timeOut * tries;
    		tries *= 2;
    	}
    	
    	return sum;
    }  
    
    /** 
     * A progress monitor will use this method to get the message to post on the progress window. 
     * @return message to be displayed
     */
    public String getMessage() {    	
    	return getSubsystemTypeWindowText();
    }
    
    /**
     * This will be called by a progress monitor to start the task being monitored. 
     */
    public void go() {	
    }
    
    /**
     * A progress monitor will use this method to check the status of the task. 
     * @return true if the task is completed.
     */
    public boolean isDone() {
    	return m_bIsDone;
    }
    
    /**
     * A progress monitor will use this method to cancel the task.
     */
    public void stop() {
    	// Cancel acts only while detection is still running; after a type was found or completion
    	// was handled, the done flag is set and nothing happens.
    	if(!isDone())
		{
	    	endSybsystemTypeWindow();
	    	MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(m_opid);	  
	    	adapter.removeAgents();    	
	    	_swdlMode.showError("The connect attempt to the selected Site was canceled.");
	    	adapter.handleDisconnect();  
    	
		}
    }

	public String getIpAddressSC() 
	{
		return ipAddressSC;
	}
}
