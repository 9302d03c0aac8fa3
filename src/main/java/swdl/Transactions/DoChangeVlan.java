package swdl.Transactions;

import java.util.Enumeration;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.OperationStatusEvent;
import swdl.Callbacks.StatusCbIF;
import swdl.Operations.Job;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.StateMachine.ChangeVlan.ChangeVlanStateContext;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.Task;
import swdl.Util.StatusType;
import swdl.Util.SwdlLogger;

/**
 * Changes Vlan of the specified devices
 */
public class DoChangeVlan extends Transaction {

	/**
	 * Used in serialization process
	 */
	private static final long serialVersionUID = -3031335720433673669L;
	/**
	 * The list of devices whose Vlan will be changed 
	 */
	private Device[] m_devicesToChangeVlan;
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
	private static String FILE = Thread.currentThread().getName() + " DoChangeVlan.java";
	
	/**
	 * Constructor
	 * @param taskGroupId SubSystem's unique task id
	 * @param parentJob The parent Job which created this operation
	 * @param devicesToChangeVlan The list of devices whose Vlan will be changed 
	 */
	public DoChangeVlan(int taskGroupId, Job parentJob, Device[] devicesToChangeVlan) {
		// Stored before execute(), which reports failure without starting anything when this is
		// null.
		this.m_motherJob = parentJob;
		// we will find the parent subsystem when the transaction starts
		// this operation does not need discriminator for polling
		m_hasPoller = false;
		// Ten times the 3600 default in Transaction, used because this transaction has no poller.
		m_waitIntervalWithoutPoller = 36000;
		m_transactionType = 18;
		m_taskGroupId = taskGroupId;
		m_devicesToChangeVlan = devicesToChangeVlan;
	}
	
	/**
	 * Executes the operation
	 * @param paramTransactionCb SubSystem's callback to update the task status
	 * @param paramTransactionCbObject Object that SubSystem sends to us to give back when we update the task status
	 * @return m_transactionStatus StatusType that states the current status of the operation
	 */
	public StatusType execute(StatusCbIF paramTransactionCb, Object paramTransactionCbObject) {
		m_transactionStatusCallback = paramTransactionCb;
		m_callbackObject = paramTransactionCbObject;
		if (m_motherJob == null) {
			SwdlLogger.warn(FILE, "Parent job for this transaction was found null!");
			m_transactionStatus.setValue(2);
		} else {
	        // The subsystem is taken from the job only now, at start, not in the constructor.
	        m_subSystem = m_motherJob.getSubSystem();
	        m_subSystemTask = new Task(TASK_CHANGE_VLAN, m_subSystem.getInstanceId(), m_subSystem.getSsAlias(), m_taskGroupId);
	        // The listener is attached before the task reaches the subsystem, so progressUpdate
	        // sees every state change reported for it.
	        m_subSystemTask.addListner(this);
	        m_subSystem.setSSTask(m_subSystemTask);
	        ChangeVlanStateContext changeVlanSc = new ChangeVlanStateContext(m_devicesToChangeVlan, m_subSystem, m_taskGroupId, 1);
	        // The state machine runs on its own thread; execute returns at once and the outcome
	        // arrives through progressUpdate.
	        Thread changeVlanStateMachine = new Thread(changeVlanSc);
	        changeVlanStateMachine.start();
	        // 5 is the value Transaction.currentlyRunning() treats as running.
	        m_transactionStatus.setValue(5);        
		}
		return m_transactionStatus;
	}

	/**
	 * Implementation of the abstract function declared in the TaskListnerIF interface.
	 * Triggered by the subsystem when the status of a task attached to this job has changed. 
	 */
	public void progressUpdate(Task task) {
		// Relies on execute() having stored the callback; only completed states and partial
		// success call it.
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
			// No break follows, so a partial success raises this event and then falls into
			// COMPLETED_FAILURE and is reported as failed.
			PnmEventDistributor.generateEvent(new OperationStatusEvent(m_taskGroupId, 
					4), 
					SiteStateMgrFactory.getSiteStateMgr(m_taskGroupId));
		case COMPLETED_FAILURE:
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
		// Stays empty when execute() never ran or the parent job was null, since no subsystem was
		// set then.
		String causeOfFailure = "";
		String lineSeperator = System.getProperty("line.separator");
		if (m_subSystem != null) {
			Enumeration failures = m_subSystem.getFailureCauses();
			while(failures.hasMoreElements()) {
				String failureString = (String) failures.nextElement();
				// Every cause, the last included, ends with the platform line separator; causes a
				// and b on Unix give "a\nb\n".
				causeOfFailure = causeOfFailure.concat(failureString + lineSeperator);
			}	
		}
		return causeOfFailure;
	}
}
