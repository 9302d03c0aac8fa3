package swdl.SubsystemValidation;

import java.util.Enumeration;
import java.util.Hashtable;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLValidateEvent;
import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
 * SubsystemValidationManager class is the manager for subsystem validation.
 * Here is where the SubsystemValidationWorkers get started. Then it has 
 * some methods to manage them. When all Workers are completed, the manager 
 * sends an "Update Complete" event to the DiscriminatorCtrl.
 */
public class SubsystemValidationManager implements SubsystemManagerCallbackIF {

	protected SubsystemValidationInfo m_subsystemInfo;
	protected String FILE = "SubsystemValidationManager.java";
	/**
	 * Holds only workers that started and have not yet reported completion. An empty table marks
	 * the end of validation. A second collection with the same ID replaces the first entry.
	 */
	Hashtable<String,SubsystemValidationWorker> workers = new Hashtable<String, SubsystemValidationWorker>();
	private Enumeration subsystemElements;
	
	
	
	/**
	 * SubsystemCheck Method is used to update all discriminators to monitor the subsystem.
	 * Also it starts the Workers to contact the devices 
	 * and update the SubsystemValidationInfo object
	 *
	 */
	public void SubsystemCheck(SubsystemValidationInfo m_subsystemInfo) 
	{
		SwdlLogger.debug(FILE, "SubsystemValidationManager: In SubsystemCheck method preparing to start workers");

		this.m_subsystemInfo = m_subsystemInfo;
		
		//NEED TO STORE THE DEFAULT COLUMN NAMES
		this.m_subsystemInfo.addColName( "Communication Status");
		// These names are appended on every call, so running SubsystemCheck twice on the same info
		// lists each column twice.
		this.m_subsystemInfo.addColName( "VLAN");
		this.m_subsystemInfo.addColName( "Running Version (Index)");
		this.m_subsystemInfo.addColName( "Alternate Version (Index)");
		this.m_subsystemInfo.addColName( "Transfer Mode");

		//Send out the initialize event for the discriminators
		SWDLValidateEvent tmpSWDLValidateEvent = new SWDLValidateEvent( m_subsystemInfo, "Initialize",m_subsystemInfo.getOperationId());
		// The Initialize event goes out before any worker starts, so it precedes every Update
		// event.
		DiscriminatorCtrl.instance().addEvent( tmpSWDLValidateEvent);
		SwdlLogger.debug(FILE, "SubsystemValidationManager: INNITIALIZE event sent out");

		// Create our enumeration for use by the InitWorker method
		this.subsystemElements = this.m_subsystemInfo.retrieveElements();
		int cnt = 0;
		
		// Held while starting workers, so a fast worker's WorkerComplete, which locks the same
		// manager, cannot advance the shared enumeration at the same time.
		synchronized (this)
		{
			// Starts at most the configured number of workers. For example, 10 collections and 4
			// workers start 4, and the other 6 start one at a time as workers complete. With no
			// collections nothing starts and no Update Complete is sent from here.
			for (; cnt < m_subsystemInfo.getSize() && cnt < ApplParams.instance().getNumOfWorkers(); cnt++)
			{
				InitWorker();
			}
		}
		
		// cnt counts start attempts, including workers that failed to start.
		SwdlLogger.debug(FILE, "SubsystemValidationManager: The number of running workers is " + cnt);
	}
	
	/*
	 * Creates and starts a new worker for the next DeviceCollection
	 * in the enumeration, if any is left.
	 */
	private void InitWorker()
	{
		if(subsystemElements.hasMoreElements())
		{
			DeviceCollection element = (DeviceCollection)subsystemElements.nextElement();
			
			String ID = new String(element.retrieveID()); 
			
			SwdlLogger.warn(FILE, "SubsystemValidationManager: Worker with ID " + ID + " and " + element.getSize() + " devices being started.");
			
			//Start the worker and pass a reference to this Manager instance.
			SubsystemValidationWorker worker = SubsystemValidationWorker.startWorker(ID, element, m_subsystemInfo.retrieveColNames(), this);
			
			// A failed start is not retried and does not move on to the next collection, so that
			// collection is skipped.
			if(worker == null)
     		{
     			SwdlLogger.warn(FILE, "SubsystemValidationManager: Worker with ID " + ID + " could not be started, failure being returned.");
     		}
			
			if(worker != null)
			{
				workers.put(ID, worker);
			}
		}
	}
	
	/**
	 * Updates the WorkerInfo by dispatching it to the event
	 * queue
	 * 
	 */
	@Override
	public synchronized void updateWorkerInfo(String workerID, SubsystemValidationStatus workerInfo)
	{
		SwdlLogger.warn(FILE, "SubsystemValidationManager: Worker " + workerID + " has reported in status for device " + workerInfo.getDeviceId());
		
		SWDLValidateEvent tmpSWDLValidateEvent = new SWDLValidateEvent( workerInfo, "Update",m_subsystemInfo.getOperationId());
		DiscriminatorCtrl.instance().addEvent( tmpSWDLValidateEvent);
		
		SwdlLogger.warn(FILE, "SubsystemValidationManager: UPDATE event sent for worker " + workerID);
	}
	
	/**
	 * Removes the completed worker and starts the next one. When all
	 * workers are done, the "Update Complete" event is sent out.
	 * 
	 */
	@Override
	public synchronized void WorkerComplete(String workerID)
	{
		// If acknowledgement of worker completion is valid,
		// continue and start the next worker.  If not, ignore it
		// and report the error.		
		if(workers.containsKey(workerID))
		{
			// Each completion starts at most one replacement, keeping the running count within the
			// cap.
			workers.remove(workerID);
			InitWorker();
		}
		else
		{
			SwdlLogger.warn(FILE,"SubsystemValidationManager: ERROR, Unknown RSBuilder worker " + workerID + " has reported in\n");
			
			SwdlLogger.warn(FILE,"SubsystemValidationManager: the workers hashtable has "+ workers.size()+" elements.");
			Enumeration w=workers.keys();
			while(w.hasMoreElements())
			{
				SwdlLogger.debug(FILE,"SubsystemValidationManager: Key: "+(String)w.nextElement());
			}
		}
		
		// Also checked after an unknown report. A stray report when no workers are left sends
		// another Update Complete.
		if (workers.isEmpty())
		{
			SwdlLogger.debug(FILE,"SubsystemValidationManager: All workers have checked in and the validation is done\n");

			//Send out an event to handle the UPDATE_COMPLETE message
			SWDLValidateEvent tmpSWDLValidateEvent = new SWDLValidateEvent(null, "Update Complete", m_subsystemInfo.getOperationId());
			DiscriminatorCtrl.instance().addEvent( tmpSWDLValidateEvent);

			SwdlLogger.debug(FILE,"SubsystemValidationManager: UPDATE_COMPLETE message sent out.");
		}
		else
		{
			SwdlLogger.debug(FILE, "workers is not empty, contains: " + workers.size());
		}
	}

	/**
	 * Method to abort the validation.  It will stop each running subsystem validation 
	 * worker thread
	 * 
	 */
	public void abortSubsystemCheck()
	{
		SwdlLogger.warn(FILE, "SubsystemValidationManager: In abortSubsystemCheck method \n");

		// Only live workers get a stop. Their entries stay in the table and no Update Complete is
		// sent. An exception from one stop does not prevent stopping the rest.
		Enumeration enumOfWorkers = workers.elements();
		
		while(enumOfWorkers.hasMoreElements())
		{
			SubsystemValidationWorker worker = (SubsystemValidationWorker)enumOfWorkers.nextElement();
			
			if(worker != null)
			{
				if(worker.isAlive())
				{
					try 
					{
						//Send a stop request to the worker
						worker.stop();
					} 
					catch (Exception e) 
					{
						// catch exception and continue on
						SwdlLogger.warn(FILE,"Caught exception: " + e + " while stopping worker " + worker.getWorkerID() + "\n");
					}
				}
			}
		}
	}
}
