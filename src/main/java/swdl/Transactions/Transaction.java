package swdl.Transactions;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import swdl.Callbacks.StatusCbIF;
import swdl.Operations.Job;
import swdl.Operations.OpLog;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.Task;
import swdl.SystemComponents.TaskListnerIF;
import swdl.Util.StatusType;
import swdl.Util.SwdlConstants;

/**
 * Base class for all Operations
 */
public abstract class Transaction implements TransactionIF, TaskListnerIF, SwdlConstants, Serializable {

	/**
	 * Used when serializing this class 
	 */
	private static final long serialVersionUID = 3847634315833185857L;
	/**
	 * The status of the operation
	 */
	protected StatusType m_transactionStatus = null;
	/**
	 * SubSystem's callback enables us to progress update SubSystem
	 */
	protected StatusCbIF	m_transactionStatusCallback = null;
	/**
	 * We send the same object to the SubSystem as a callback object 
	 */
	protected Object m_callbackObject = null;
	
	protected String m_transactionParams = null;	
	protected Date m_transactionCreationTime = null;	
	protected Date m_transactionStartTime = null;	
	protected Date m_transactionEndTime = null;
	/**
	 * The frequency of the polling
	 */
	protected int m_transactionPollInterval = 1;
	/**
	 * Subclasses without a poller raise this; the shown ones use 36000.
	 */
	protected int m_waitIntervalWithoutPoller = 3600;
	protected DeviceType m_transactionTargetDevice = null;
	protected String m_transactionName = "Transaction Name";
	protected boolean m_supportsCancel = true;
	protected boolean m_transactionDebugFlag = false;
	protected boolean m_hasPoller = false;
	protected boolean m_needsResources = false;
	protected Job  m_motherJob = null;
	/**
	 * Transient, so it is null again after deserialization.
	 */
	protected transient OpLog m_operationLog = null;

	/**
	 * Operation type for the operations that do not belong to any defined type
	 */
	public static final int UNDEFINED_TRANSACTION_TYPE = 0;
	/**
	 * Operations Type
	 */
	protected int m_transactionType = UNDEFINED_TRANSACTION_TYPE;

	/**
	 * Constructor of the class
	 */
	public Transaction() {
		// Created here so subclasses can call setValue on it without a null check; doCancel and
		// the status queries rely on it too.
		m_transactionStatus = new StatusType();
	}
	
	public boolean hasPoller() {
		return m_hasPoller;
	}

	public int waitIntervalWithoutPoller() {
		return m_waitIntervalWithoutPoller;
	}

	public boolean needsResources() {
		return m_needsResources;
	}

	/**
	 * Stores the parent job and the parameters of this operation.
	 * @param motherJob The parent Job which created this operation 
	 * @param options Parameters specific to this Operation Type 
	 * @param indices not used
	 * @return always true
	 */
	public boolean createTransactionWParams(Job motherJob, String options, Vector indices) {
		// Overwrites any parent job set by a subclass constructor; indices is ignored.
		m_transactionParams = options;
		m_motherJob = motherJob;
		return true;
	}

	public String getParams() {
		return m_transactionParams;
	}

	public String getName() {
		return m_transactionName;
	}

	public StatusType getStatus() {
		return m_transactionStatus;
	}
	
	public String getDeviceName() {
		if (m_transactionTargetDevice != null)
			return m_transactionTargetDevice.toString();
		else 
			return "UNDEFINED";
	}

	public DeviceType getDeviceType() {
		return m_transactionTargetDevice;
	}

	public boolean supportsCancel() {
		return m_supportsCancel;
	}

	public boolean doCancel() {
		// Only reports whether cancelling is allowed; it changes no state and stops nothing.
		if (m_transactionStatus.getValue() != 0) {
			return false; // only an operation that has not been executed can be cancelled
		} else {
			return true;
		}
	}

	public boolean notStartedOrRun() {
		// Status 4 counts as not started, like 0, yet doCancel still refuses it.
		switch (m_transactionStatus.getValue()) {
		case 0:
		case 4:
			return true;
		default:
			return false;
		}
	}

	public boolean currentlyRunning() {
		// Subclasses set 5 once execute() has handed the work off, so this stays true until a
		// completed state arrives.
		if (m_transactionStatus.getValue() == 5) {
			return true;
		}
		return false;
	}

	public boolean failed() {
		if (m_transactionStatus.getValue() == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Gives the current status of the operation
	 * @return the current status of the operation
	 */
	public StatusType doPoll() {
		return m_transactionStatus;
	}

	public int pollInterval() {
		return m_transactionPollInterval;
	}

	public void statusCb(StatusType status, Object callbackObj) {
		return;
	}

	public Date getCreationTime() {
		return m_transactionCreationTime;
	}

	public Date getStartTime() {
		return m_transactionStartTime;
	}

	public Date getEndTime() {
		return m_transactionEndTime;
	}

	public Job getParentJob() {
		return m_motherJob;
	}
	
	public int getTransactionType() {
		return m_transactionType;
	}

	/**
	 * Lets callers override the type a subclass constructor set.
	 */
	public void setTransactionType(int transactionType) {
		m_transactionType = transactionType;
	}	
	
	/**
	 * Default ignores task updates; the shown subclasses override it with their own state
	 * handling.
	 */
	public void progressUpdate(Task task) {
	}
}
