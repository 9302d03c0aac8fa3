package swdl.Transactions;

import java.util.Enumeration;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.OperationStatusEvent;
import swdl.Callbacks.StatusCbIF;
import swdl.Operations.Job;
import swdl.Operations.OpLog;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.Task;
import swdl.Util.StatusType;
import swdl.Util.SwdlLogger;

/**
 * Operation class for the Installation Operation
 */
public class DoInstall extends Transaction {
	
	/**
	 * Used in serialization process
	 */
	private static final long serialVersionUID = -854294629008480203L;
	/**
	 * Software Components to be installed on devices
	 */
	private SWComponent[] m_swComponents;
	/**
	 * SubSystem which is responsible of this task is needed to get failureCauses of this
	 * Operation
	 */
	private SubSystem m_subSystem;
	/**
	 * SubSystem's unique task id for the progress update
	 */
	private int m_taskGroupId;	
	/**
	 * Task registered with the SubSystem for the progress update
	 */
	private Task m_subSystemTask;
	/**
	 * String contains debug information for the system administrator
	 */
	private static String FILE = Thread.currentThread().getName() + " DoInstall.java";
	
	/**
	 * Constructor
	 * @param taskGroupId SubSystem's unique task id
	 * @param parentJob The parent Job which created this operation
	 * @param swComponents Software Components to be installed on devices
	 */
	public DoInstall(int taskGroupId, Job parentJob, SWComponent[] swComponents) {
		// Stored before execute(), which reports failure without starting anything when this is
		// null.
		m_motherJob = parentJob;
		// we will find the parent subsystem when the transaction starts
		// this operation does not need discriminator for polling
		m_hasPoller = false;
		// Ten times the 3600 default in Transaction, used because this transaction has no poller.
		m_waitIntervalWithoutPoller = 36000; 		
		m_transactionType = 2;
		m_taskGroupId = taskGroupId;
		m_swComponents = swComponents;
	}
	
	/**
	 * Executes the operation
	 * @param paramTransactionCb SubSystem's callback to update the task status
	 * @param paramTransactionCbObject Object that SubSystem sends to us to give back when we update the task status
	 * @return m_transactionStatus StatusType that states the current status of the operation
	 */
	public StatusType execute(StatusCbIF paramTransactionCb,	Object paramTransactionCbObject) {
		m_transactionStatusCallback = paramTransactionCb;
		m_callbackObject = paramTransactionCbObject;
		if (m_motherJob == null) {
			SwdlLogger.warn(FILE, "Parent job for this transaction was found null!");
			m_transactionStatus.setValue(2);
		} else {
			OpLog opLog = m_motherJob.getOpLog();
			// One log line per component, written before the subsystem is asked to install; an
			// empty array logs nothing but still starts the install.
			for (int i = 0; i < m_swComponents.length; i++) {
				opLog.log(m_motherJob, this, "Installing software " + m_swComponents[i].getNmaVersionString());	
			}	        
	        m_subSystem = m_motherJob.getSubSystem();
	        // The operation status event is raised before the task exists, so it precedes any
	        // progress update.
	        PnmEventDistributor.generateEvent(new OperationStatusEvent(m_taskGroupId,
	        		2), 
					SiteStateMgrFactory.getSiteStateMgr(m_taskGroupId));
	        m_subSystemTask = new Task(TASK_INSTALL, m_subSystem.getInstanceId(), m_subSystem.getSsAlias(), m_taskGroupId);
	        // Attached before doInstall so this transaction receives every state the subsystem
	        // reports for the task.
	        m_subSystemTask.addListner(this);
	        m_subSystem.doInstall(m_swComponents, m_subSystemTask, m_taskGroupId);
	        // Set after doInstall returns; 5 is the value currentlyRunning() treats as running.
	        m_transactionStatus.setValue(5);
		}
		return m_transactionStatus;
	}

	/**
	 * Implementation of the abstract function declared in the TaskListnerIF interface.
	 * Triggered by the subsystem when the status of a task attached to this job has changed.	
	 */
	public void progressUpdate(Task task) {
		switch (task.getState().getState()) {		
		// These are the states we do not care about
		case INPROGRESS_SUCCESS:
		case INPROGRESS_FAILURE:
			m_transactionStatus.setValue(5);
			break;		
		case COMPLETED_SUCCESS:
			m_transactionStatus.setValue(1);
			m_transactionStatusCallback.statusCb(m_transactionStatus, m_callbackObject);			
			break;
		// These are the states that the operation failed
		case PARTIAL_SUCCESS:			
		case COMPLETED_FAILURE:
			// Partial success takes this path too; unlike transfer and Vlan change, no extra event
			// is raised for it.
			m_transactionStatus.setValue(2);
			m_transactionStatusCallback.statusCb(m_transactionStatus, m_callbackObject);
			break;		
		}
	}

	/**
	 * Implementation of the abstract function declared in the TaskListnerIF interface.
	 */
	public void percentUpdate(Task task) {
		// We ignore percent updates
	}

	/**
	 * Returns the reason of the failure or empty string
	 * @return the failure cause
	 */
	public String getFailureCause() {
		// Empty until execute() has set the subsystem from a non-null parent job.
		String causeOfFailure = "";
		String lineSeperator = System.getProperty("line.separator");
		if (m_subSystem != null) {
			Enumeration failures = m_subSystem.getFailureCauses();
			while(failures.hasMoreElements()) {
				String failureString = (String) failures.nextElement();
				// Each cause ends with the platform line separator, the last one included.
				causeOfFailure = causeOfFailure.concat(failureString + lineSeperator);
			}	
		}
		return causeOfFailure;
	}	
}
