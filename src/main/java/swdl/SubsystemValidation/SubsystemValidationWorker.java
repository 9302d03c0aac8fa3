package swdl.SubsystemValidation;

import com.adventnet.snmp.snmp2.SnmpPDU;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;

import swdl.TreeTableGUI.ValidateRules;
import swdl.Util.SwdlLogger;

/**
 * Class that holds the information needed for one worker handling a list of Devices
 *
 */
public class SubsystemValidationWorker extends Thread implements PnmSnmpIF
{

// NMAVerType
static final Integer NMAVERTYPE_FILESET    = new Integer(6);

// NMAVerLocationID
static final Integer NMAVERLOCATIONID_RAM = new Integer(1);

// NMAVerOpStatus
static final Integer NMAVEROPSTATUS_INUSE     = new Integer(3);
static final Integer NMAVEROPSTATUS_PRESENT   = new Integer(2);
static final Integer NMAVEROPSTATUS_TRANSFERED = new Integer(4);

	protected SubsystemManagerCallbackIF m_caller;  //caller to send data back to
	private static final String FILE = "SubsystemValidationWorker.java";
	private String             m_workerID;          //id of this worker given to it by gui
	private DeviceCollection   dc_devices; 		    //contains a collection of devices.
	private Hashtable<Integer,DeviceToContact> m_devicesForLookup;
	private Vector<String>     m_colNames;		    //column names that we need to match

	private boolean            endThread = false;
	protected static final Object _devicesForLookupLock = new Object();
	
	// List where the data from the snmp responses is put
	private ArrayList <SubsystemValidationRequest> requestList = new ArrayList<SubsystemValidationRequest>();
	
	// Observer threads
	private Vector <SubValWorkerObserver> observers = new Vector<SubValWorkerObserver>();
	/**
	 * Both notify loops index the observer vector up to this count, so createObservers must have
	 * added this many.
	 */
	private static final int NUM_OF_OBSERVERS = 2;
	
	// Flag that is set in the run method after all snmp requests are sent.
	private boolean allCallsSend = false;
	
	// static counter number used to give each worker instance a unique id
	private static AtomicInteger _numCounter = new AtomicInteger(0);
	
	// this instance number
	public int num = 0;
	
    public static SubsystemValidationWorker startWorker(final String workerID, final DeviceCollection dc, final Enumeration<String> columnEnum,
	    final SubsystemManagerCallbackIF caller)
    {
		SubsystemValidationWorker worker;
		try
		{
		    // Ids start at 1 and are unique across all workers in the JVM.
		    final int myNum = _numCounter.incrementAndGet();
		    
		    worker = new SubsystemValidationWorker(workerID, myNum, dc, columnEnum, caller);

		    if(worker != null){
		    	worker.setName("SubsystemValidationWorker");
	    		worker.start();
		    }

		    return worker;
		}
		catch(Exception e)
		{
		    SwdlLogger.warn(FILE,
			    "ERROR starting thread for Subsystem Validation Worker with worker ID "+workerID
					    +". Exception returned - "+e+"\n");
		}
		// Returned when construction or start throws; the exception is only logged.
		return null;
    }
	
    /**
     * Don't call default constructor of SubsiteCheckWorker!
     */
	protected SubsystemValidationWorker()
	{
		// This leaves the caller, the devices and the column list null, and starts no observers.
		SwdlLogger.warn(FILE,"In default constructor SubsiteCheckWorker. Default constructor"+
				" shouldn't be called.\n");
		this.setName("SubsystemValidationWorker");
	}

    /**
     * Use this constructor. Don't call default one!
     * Remember to give workers unique id numbers
     * @param workerID - string that identifies the worker
     * @param workerNum - unique identifer int of what number this worker is
     * @param dc - the device collection for this worker to use
     * @param columnEnum - the coloumn names to write results to
     * @param caller - what instance of the subsiteManager to send the results to
     */
	protected SubsystemValidationWorker(final String workerID, final int workerNum, final DeviceCollection dc, final Enumeration<String> columnEnum,
									 final SubsystemManagerCallbackIF caller)
	{
		SwdlLogger.debug(FILE, "SubsystemValidationWorker: Constructor called with workerId of "
				+ workerID + " and number: (" + workerNum + ")");

		m_colNames = new Vector<String>();
		setWorkerID(workerID);
		// This must be assigned before createObservers runs, since each observer is built with
		// this number.
		this.num = workerNum;
		m_caller = caller;
		dc_devices = dc;
		
		// This consumes the caller's enumeration, which is exhausted afterwards.
		while (columnEnum.hasMoreElements())
		{
			m_colNames.add(columnEnum.nextElement());
		}
      
	    m_devicesForLookup = new Hashtable<Integer,DeviceToContact>();
	    
	    // Create 2 observer threads
	    createObservers();

	    this.setName("SubsystemValidationWorker");
	    
	}
	

    /**
     *  runs the thread
     */
	@Override
	public synchronized void run()
	{
		// Holding the worker's monitor for the whole send loop makes requestComplete, requestFail
		// and updateWorker wait until every request is registered and allCallsSend is set. A fast
		// reply therefore cannot be looked up before its id is stored, and cannot end the worker
		// early.
		try
		{
			// Build the list of OIDs based on which columns we are looking for
			Vector<String> vec = new Vector<String>();
	        
			for (Enumeration<String> e = m_colNames.elements() ; e.hasMoreElements() ;)
			{
			    String column = e.nextElement();
			    
			    // Column names must match exactly, and both checks run. Columns matching neither
			    // add no OID, so the OID array may be empty.
			    if(column.equals("Communication Status"))
			    {
				vec.add(".1.3.6.1.2.1.1.2.0");
			    }
			    if(column.equals("VLAN"))
			    {
				vec.add(".1.3.6.1.4.1.161.3.5.6.4.0");
			    }
			    // else ignore other columns
			}
	
			String[] oids = new String[vec.size()];
			for (int i = 0; i < vec.size(); i++)
			{
				oids[i] = vec.get(i);
			}
			
			// Fetch list of devices
			final Enumeration <DeviceToContact> devicesEnum = dc_devices.retrieveDevices();

			// Iterate over devices and send snmp request
			int reqID;
			// Cleared so ids from an earlier run cannot match new replies.
			m_devicesForLookup.clear();
			while (devicesEnum.hasMoreElements())
			{
			    final DeviceToContact dv = devicesEnum.nextElement();
			    
			    //Check if IP is defined 
			    if (dv.retrieveIP() == null)
			    {
			    	SwdlLogger.warn(FILE, "SubsystemValidationWorker: IP for device " +
			    			dv.getdisplayName() + " is null. Failure reported");
			    	sendDeviceFailStatus(dv, " - No IP found");
			    	continue;
			    }
				
			    // Send request and associate this device to the request Id
			    reqID = PnmSnmp.snmpAsyncGet(dv.retrieveIP(), oids, (byte) -96, this);
			    SwdlLogger.warn(FILE, "SubsystemValidationWorker: PnmSnmp async request returned " +
			    		reqID);
			    					
			    // -1 means the request was never sent; the device is reported failed at once and
			    // is not tracked.
			    if (reqID == -1) 
			    {
			    	SwdlLogger.warn(FILE, "SubsystemValidationWorker: PnmSnmp async request failed");
			    	sendDeviceFailStatus(dv, "Fail");
			    	continue;
			    }
			    // Only ids stored here are recognised; callbacks for any other id are logged and
			    // dropped.
			    m_devicesForLookup.put(new Integer(reqID), dv);
			}
			// This is set only after the loop. updateWorker reports completion only when it is
			// true, so a lookup map that is empty partway through sending never ends the worker.
			allCallsSend = true;
			
			// If the m_devicesForLookup list is empty then the requests were not made and a failure
			// message is reported for each device
			if (m_devicesForLookup.isEmpty())
			{
				SwdlLogger.debug(FILE, "SubsystemValidationWorker: No valid IP requests issued for "
						+ "Subsystem Validation worker - " + m_workerID);
				// No request is outstanding, so no callback will arrive to report completion; it
				// has to be reported here.
				m_caller.WorkerComplete(m_workerID);
				endThread = true;
			}
			else
			{
				SwdlLogger.debug(FILE, "m_devicesForLookup map contains: " +m_devicesForLookup.size());
			}
		}	
		catch (Exception ie)
		{
			SwdlLogger.warn(FILE, "SubsystemValidationWorker: run - Caught an " +
					"InterruptedException - " +ie);
			endThread =true;
		}
  }

	/**
	 * Sends a status indicating failure to the subsystem GUI
	 * @param device   a DeviceToContact instance
	 * @param errorMsg   the error message for the communication status
	 */
	private void sendDeviceFailStatus(DeviceToContact device, String errorMsg)
	{
		// This is used for devices that never got a tracked request, so nothing is removed from
		// the lookup map and completion is not checked here. Every result column gets a failure
		// value.
		SubsystemValidationStatus currRequestInfo =
		    new SubsystemValidationStatus(device.retrieveID());
		currRequestInfo.put("IP Address",
				device.retrieveIP());
		currRequestInfo.put("Communication Status",
				errorMsg);
		currRequestInfo.put("VLAN",
				ValidateRules.VLAN_FAIL);
		currRequestInfo.put("Running Version (Index)",    
				"Not Available");
		currRequestInfo.put("Alternate Version (Index)",    
				"Not Available");
		currRequestInfo.put("Transfer Mode",
				"Not Available");
		m_caller.updateWorkerInfo(m_workerID, currRequestInfo);
	}

	
	/**
	 * Method invoked by the PnmSnmp object when an SNMP request completed.
	 * This method add the request to the list of requests to be processed by the observer
	 * threads.
	 * @param names   list of the variable names contained in the message
	 * @param values  list of the values contained in the message
	 * @param reqID	  id for the request assigned when it was sent
	 */
	@Override
	public synchronized void requestComplete(final String[] names, final String[] values, final int reqID)
	{
		SwdlLogger.debug(FILE, "SubsystemValidationWorker: Recieved a requestComplete with requestId "
    			 + reqID);
		DeviceToContact device = null;
	    
	    // first find the associated Device to this requestID
	    device = m_devicesForLookup.get(new Integer(reqID));
   	
	    if (device == null)
	    {
	    	SwdlLogger.debug(FILE,"SubsystemValidationWorker: RequestID " +reqID +
	    			" not found in Hashtable!\n");
	    	return;
	    }
    	
	    SwdlLogger.debug(FILE, "requestCOMPLETE - reqId: " +reqID+
	    		", ip: " +device.retrieveIP() + " worker number: ("+num+")");
		    
		// The device stays in the lookup map until an observer's updateWorker call removes it.
		SubsystemValidationRequest currRequest = new SubsystemValidationRequest(names, values, reqID);

		requestList.add(currRequest);
		
		// Notify observers that data is available
		int i=0;
		// Every observer is woken for each reply, but getRequest hands the queued item to only one
		// of them; the others get null. notify needs the observer's monitor, hence the
		// synchronized block, which is taken while the worker's monitor is already held.
		while(i < NUM_OF_OBSERVERS)
		{
			final SubValWorkerObserver currObserver = observers.elementAt(i);

			synchronized(currObserver) 
			{
				try
				{
					currObserver.notify();
				}
				catch(Exception e)
				{
					SwdlLogger.error(FILE, "Exception: " + e);
				}
				i++;
			} //end synch(observer)
		}
	}
	
    /**
     * This method is invoked when an SNMP request failed.
     * @param error  error code from PnmSnmp
     * @param reqID  id for the request assigned when it was sent
     */
	@Override
	public synchronized void requestFail(final int error, final int reqID)
	{
		SwdlLogger.warn(FILE, "SubsystemValidationWorker: Recieved a requestFail with requestId "
				+ reqID + " with a failId of "+ error);
		DeviceToContact device = null;
	    
	    // find the associated Device to this requestID
	    device = m_devicesForLookup.get(new Integer(reqID));
   	
	    if (device == null)
	    {
	    	SwdlLogger.warn(FILE, "SubsystemValidationWorker: requestId "
	    			+ reqID + " not found in the device table");
	    	return;
	    }
	    
	    SubsystemValidationStatus currRequestInfo =
	    	new SubsystemValidationStatus(device.retrieveID());
	    currRequestInfo.put("IP Address",
			device.retrieveIP());
	    currRequestInfo.put("Communication Status",
				"Fail");
	    currRequestInfo.put("VLAN",
				ValidateRules.VLAN_FAIL);
	    currRequestInfo.put("Running Version (Index)",    
				"Not Available");
	    currRequestInfo.put("Alternate Version (Index)",    
				"Not Available");
	    currRequestInfo.put("Transfer Mode",
				"Not Available");

	    // Unlike sendDeviceFailStatus, this goes through updateWorker, so the id leaves the lookup
	    // map and completion is checked.
	    updateWorker(currRequestInfo, reqID);
	}
	
	
	/**
	 * Create Observer threads
	 */
	private void createObservers()
	{
		SwdlLogger.debug(FILE, "Create 2 Observers.");
		for(int i=0; i < NUM_OF_OBSERVERS; i++)
		{
			// Create the Observer thread
			SubValWorkerObserver currObserv = new SubValWorkerObserver(this, this.num);
			observers.add(currObserv);
			currObserv.setName("SubValWorkerObserver");
			currObserv.start();
		}
	}
	
	/**
	 * Extracts a SubsystemValidationRequest from the list to be processed by the observer 
	 * @param observerId  id set by the observer thread while waiting for the data to be processed
	 * @return an SubsystemValidationRequest
	 */
	public synchronized SubsystemValidationRequest getRequest(final String observerId)
	{
		SwdlLogger.debug(FILE, "getRequest from worker: (" + this.num + ") invoked by observer: " 
				+ observerId);
		SubsystemValidationRequest reqRef = null; 
		
		// Requests are taken first in, first out. The method returns null when nothing is queued.
		if(!requestList.isEmpty())
		{
			try
			{
				reqRef = requestList.remove(0);
			}
			catch(IndexOutOfBoundsException e)
			{
				SwdlLogger.error(FILE, "getRequest - Exception: " + e);
			}
		}
		else
		{
			SwdlLogger.debug(FILE, "Empty requestList");
		}
		
		return reqRef;
	}
	
	/**
	 * Returs the devcie that this request apply to
	 * @param reqID  id for the request
	 * @return DeviceToContact 
	 */
	public DeviceToContact getDeviceToContact(final int reqID)
	{
		// This returns null for unknown ids and for ids already removed by updateWorker.
		return m_devicesForLookup.get(new Integer(reqID));
	}
	
	/**
	 * Returns the column names
	 * @return a vector that contains the column names 
	 */
	public Vector getColNames()
	{
		// This is the internal vector itself, not a copy; changes made through it alter which OIDs
		// run requests.
		return m_colNames;
	}
	
	/**
	 * Report the status of the request to the GUI. Called by the observer threads
	 * @param currRequestInfo  data structure that holds the information to be sent
	 * @param reqID  id for the request
	 */
	public synchronized void updateWorker(final SubsystemValidationStatus currRequestInfo, 
			final int reqID)
	{
	    
	    // The GUI is updated before the id is removed; the removal is what counts the worker down
	    // to completion.
	    m_caller.updateWorkerInfo(m_workerID, currRequestInfo);
	    // remove the id from the list we are still waiting for
	    m_devicesForLookup.remove(new Integer(reqID));
	    
	    // Completion fires only once every request has been sent and every tracked reply or
	    // failure has been reported.
	    if (allCallsSend && m_devicesForLookup.isEmpty())
	    {
	    	m_caller.WorkerComplete(m_workerID);
	    	endThread = true;

	    	int i=0;
	    	
	    	// Stop the observer threads
	    	while(i < NUM_OF_OBSERVERS)
	    	{
	    		final SubValWorkerObserver currObserver = observers.elementAt(i);

	    		synchronized(currObserver) 
	    		{
	    			try
	    			{
	    				// The stop flag is set before notify, under the same monitor, so the
	    				// observer is stopped before it is woken.
	    				currObserver.stopObserver();
	    				currObserver.notify();
	    			}
	    			catch(Exception e)
	    			{
	    				SwdlLogger.error(FILE, "Exception: " + e);
	    			} 
	    			i++;
	    		} //end synch(observer)
	    	}
	    }
	}


	/**
	 * The thread won't wait for traps. Error message is written if called.
	 * @param pdu   a PDU (Protocol Data Units)
	 */
	@Override
	public void receiveTrap(final SnmpPDU pdu)
	{
		SwdlLogger.warn(FILE,"SubsystemValidationWorker: In method receiveTrap. Instances of SubsystemValidationWorker should not receive traps.");
	}

	/**
	 * Forces this worker to abort
	 */
	public void abortWorker()
	{
	    endThread = true;
	}


	/**
	 * @return Returns workerID.
	 */
	public String getWorkerID()
	{
		return m_workerID;
	}

    /**
	 * @param workerID The workerID to set.
	 */
	private void setWorkerID(String workerID)
	{
		m_workerID = workerID;
	}

	
}
