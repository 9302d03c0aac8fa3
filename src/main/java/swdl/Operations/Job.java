package swdl.Operations;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import swdl.SiteStateDB.Device;
import swdl.SiteStateDB.Site;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Transactions.Transaction;
import swdl.Transactions.TransactionIF;
import swdl.Util.ApplParams;
import swdl.Util.JobStatusType;
import swdl.Util.SwdlLogger;

/**
 * Definition of class JOB
 * <p>
 * This class is responsible for coordinating a sequence of transactions, also called a job.
 */
public class Job extends Thread implements JobIF, Serializable
{
	/**
	 * A job changes state by building a new Job subclass from the old one with the copy
	 * constructor; the new object shares the old one's status object and transaction vector.
	 */
	private static final long serialVersionUID = -360345355237249161L;
	/** The _debugOn variable shows if debug is on in this class */
	protected static boolean		_debugOn				= ApplParams.instance().checkDebugFlag(4);

	/** The _targetAlias variable holds the alias of the target subsystem for this job */
	protected String				_targetAlias;

	/** The _targetId variable holds the id of the target subsystem for this job */
	protected int					_targetId;

	/** The _zoneAlias variable holds the alias of the target zone for this job */
	protected String                _zoneAlias;

	/** The _zoneId variable holds the id of the target zone for this job */
	protected int                   _zoneId;
	
	/** The _status variable holds the current status of this job */
	protected JobStatusType			_status					= new JobStatusType();

	/**
	 * The _allTransactions variable holds all the different transactions in this job
	 */
	protected Vector<Object>        _allTransactions;

	/**
	 * The _currentTransaction variable holds the current transaction in this job
	 */
	protected TransactionIF	_currentTransaction;

	/** The _jobSubSystem variable holds the target subsystem of this job */
	protected SubSystem				_jobSubSystem;

	/**
	 * The _jobCreationTime variable holds the time this job was created
	 */
	protected Date					_jobCreationTime;

	/**
	 * The _jobStartTime variable holds the time this job has started, if it has, otherwise the
	 * variable is null
	 */
	protected Date					_jobStartTime;

	/**
	 * The _jobEndTime variable holds the end time for this job, null if not (yet)
	 * finished
	 */
	protected Date					_jobEndTime;

	/**
	 * The _jobIpAddress variable holds the IP Address of the SWDL manager for this job
	 */
	protected InetAddress			_jobIpAddress;

	/** The _subSystemType variable holds the subsystem type of the target subsystem */
	protected SubSystemType			_subSystemType;

	/**
	 * The _fatherOp variable holds the operation that created the job
	 */
	protected Operation				_fatherOp;

	/**
	 * Set once when the class loads, so the prefix is the name of the thread that loaded Job, not
	 * the name of any job thread.
	 */
	static private String FILE = Thread.currentThread().getName() + " Job.java";
	/**
	 * The protected constructor without references
	 */
	protected Job()
	{
		super();
		// Every job starts with status 0 and null start and end times; subclasses set these later.
		_status.setValue(0);
		_allTransactions = new Vector<>();
		_currentTransaction = null;
		_jobCreationTime = new Date();
		_jobStartTime = null;
		_jobEndTime = null;
		super.setName("Job");
	}

	/**
	 * The protected constructor
	 * 
	 * @param ss
	 *            the subsystem that the job belongs to
	 */
	protected Job( SubSystem ss )
	{
		super();
		_status.setValue(0);
		_allTransactions = new Vector<>();
		_currentTransaction = null;
		_jobCreationTime = new Date();
		_jobStartTime = null;
		_jobEndTime = null;
		// ss must be non-null, since it is dereferenced here.
		_subSystemType = ss.getSsType();
		super.setName("Job");
	}

	/**
	 * The constructor that creates a new job.
	 * 
	 * @param op
	 *            the operation that created the job
	 * @param ss
	 *            the subsystem that the job belongs to
	 * @param zoneId
	 *            the zone id that the job belongs to
	 * @param zoneAlias
	 *            the zone alias that the job belongs to
	 */
	public Job( Operation op, SubSystem ss, int zoneId, String zoneAlias)
	{
		this(ss);
		_fatherOp = op;
		_targetId = ss.getSsId();
		_targetAlias = ss.getSsAlias();
		_jobIpAddress = ApplParams.instance().getSwdlManagerIpAddress();
		_zoneId = zoneId;
		_zoneAlias = zoneAlias;
		_jobSubSystem = ss;
		// op and its log must already exist, because job creation is written to the operation's
		// log.
		_fatherOp.log.log( this, "Job created - Target Id: " + _targetId + " - Target alias: " + _targetAlias
				+ " - SubSystem : " + ss.getSsAlias()  + " - Zone Id: " + _zoneId + " - Zone alias: " + _zoneAlias );
		super.setName("Job");
	}

	/**
	 * The constructor that creates a new job.
	 * 
	 * @param op
	 *            the operation that created the job
	 * @param dev
	 *            the device that has a job in the operation requested by the user
	 */
	public Job( Operation op, Device dev)
	{
		// Device jobs always get zone id 0 and use the device alias as the zone alias.
		this(op, dev.getSubsystem(), 0, dev.getAlias());
	}

	/**
	 * The constructor that creates a new job.
	 * 
	 * @param op
	 *            the operation that created the job
	 * @param site
	 *            the site that has a job in the operation requested by the user
	 */
	public Job( Operation op, Site site)
	{
		this(op, site.getSubSystem(), site.getZoneId(), site.getAlias());
	}

	/**
	 * The constructor that creates a new job from an existing one.
	 * 
	 * @param thisJob
	 *            the job whose state is taken over
	 */
	public Job( Job thisJob)
	{
		// The getters return the fields themselves, so status, transactions and dates are shared
		// with thisJob rather than duplicated. A status change on either job is seen by both.
		this(thisJob.getSubSystem());
		_targetAlias = thisJob.getJobAlias();
		_targetId = thisJob.getJobId();
		_zoneAlias = thisJob.getZoneAlias();
		_zoneId = thisJob.getZoneId();
		_status = thisJob.getJobStatus();
		_allTransactions = thisJob.getAllTransactions();
		_currentTransaction = thisJob.getCurrentTransaction();
		_jobCreationTime = thisJob.getCreationTime();
		_jobStartTime = thisJob.getStartTime();
		_jobEndTime = thisJob.getEndTime();
		_jobSubSystem = thisJob.getSubSystem();
		_subSystemType = thisJob.getSubSystemType();
		_fatherOp = thisJob.getOperation();
		super.setName("Job");
	}

	/**
	 * Call "start" for the super class (java.lang.Thread)
	 */
	protected void superStart()
	{
		super.setName("Job");
		// Calls Thread.start directly, because start() is overridden as the subclass entry point
		// and calling it here would loop back into the subclass.
		super.start();
	}

	/**
	 * The empty method run() which is overwritten in some classes that inherits from JOB
	 */
	public void run()
	{
	}

	/**
	 * The empty method start() which is overwritten in some classes that inherits from JOB
	 */
	public void start()
	{
	}

	/**
	 * The method that loads all transactions. When all transactions are loaded in the job, the
	 * job is "ready" to run.
	 * 
	 * @return boolean OK
	 */
	public boolean loadTransactions()
	{
		// The base class has nothing to load and always reports success.
		boolean ok = true;
		return ok;
	}

	/**
	 * The method that prepares the job for a retry. The base implementation does nothing.
	 * 
	 * @return boolean returns if the initiation of the retry was OK or not
	 */
	public boolean prepRetry()
	{
		boolean ok = true;
		return ok;
	}

	/**
	 * The method that sets the job (and operation) status
	 * 
	 * @param status
	 *            an integer containing the new status for this job
	 */
	public void setStatus(int status)
	{
		// No range check is done here. The values used in this package are 0 to 5.
		_status.setValue(status);
	}

	/**
	 * The method that checks if the job is active or not
	 * 
	 * @return boolean returns if the job is active or not
	 */
	public boolean isActive()
	{
		// 5 is the value JobActive.start sets when the job thread is launched.
		return (_status.getValue() == 5);
	}

	/**
	 * The method that checks if the job is cancelled or not
	 * 
	 * @return boolean returns if the job is cancelled or not
	 */
	public boolean isCancel()
	{
		return (_status.getValue() == 3);
	}

	/**
	 * The method that checks if the job is failed or not
	 * 
	 * @return boolean returns if the job is failed or not
	 */
	public boolean isFailed()
	{
		return (_status.getValue() == 2);
	}

	/**
	 * The method that returns the id for the targets of this job
	 * 
	 * @return The id for the targets
	 */
	public int getJobId()
	{
		return _targetId;
	}

	/**
	 * The method that returns the alias for the targets of this job
	 * 
	 * @return The alias for the targets
	 */
	public String getJobAlias()
	{
		return _targetAlias;
	}

    /**
     * The method that returns the alias for the targets zone of this job
     * 
     * @return The zone alias for the targets
     */
    public String getZoneAlias()
    {
        return _zoneAlias;
    }

    /**
     * The method that returns the id for the targets zone of this job
     * 
     * @return The zone id for the targets
     */
    public int getZoneId()
    {
        return _zoneId;
    }

    /**
	 * The method that returns the OpLog object for this job, it gets the reference, from the
	 * operation this job belongs to
	 * 
	 * @return the OpLog object
	 */
	public OpLog getOpLog()
	{
		return _fatherOp.log;
	}

	/**
	 * The method that returns the operation for this job. One Job is defined to be part of an
	 * Operation.
	 * 
	 * @return the Operation object that this Job is part of.
	 */
	public Operation getOperation()
	{
		return _fatherOp;
	}

	/**
	 * @return Returns the _subSystemType.
	 */
	public SubSystemType getSubSystemType()
	{
		return _subSystemType;
	}

	/**
	 * The method that returns the subsystem for this job
	 * 
	 * @return The subsystem
	 */
	public SubSystem getSubSystem()
	{
		return _jobSubSystem;
	}

	/**
	 * The method that returns the current transaction for this job
	 * 
	 * @return The current transaction as TransactionIF
	 */
	public TransactionIF getCurrentTransaction()
	{
		return _currentTransaction;
	}

	/**
	 * The method that returns the JobStatusType for this job
	 * 
	 * @return The JobStatusType object
	 */
	public JobStatusType getJobStatus()
	{
		return _status;
	}

	/**
	 * The method that adds one transaction to the transaction pool in this job
	 * 
	 * @param newTrans
	 *            the transaction as TransactionIF
	 */
	public void addTransaction( TransactionIF newTrans )
	{
		// Wraps the single transaction so both add paths share the appending code; this writes two
		// log lines, one from addTransactions and one below.
		Vector v = new Vector();
		v.addElement(newTrans);
		addTransactions(v);
		_fatherOp.log.log( this, "Transaction added to to Job (" + getJobId() + ") - Total: "
				+ _allTransactions.size() );
	}

	/**
	 * The method that adds transactions to the transaction pool in this job
	 * 
	 * @param newTrans
	 *            the vector of transactions
	 */
	public void addTransactions( Vector newTrans )
	{
		// Keeps the caller's order, which is the order JobActive runs the transactions in.
		// Duplicates are not checked.
		for( Enumeration e = newTrans.elements(); e.hasMoreElements(); )
		{
			_allTransactions.addElement(e.nextElement());
		}
		_fatherOp.log.log( this, newTrans.size() + " transaction(s) added to Job (" + getJobId() + ")  - Total: "
				+ _allTransactions.size() );
	}

	/**
	 * Removes the transaction from this job.
	 * 
	 * @param transToBeRemoved
	 *            Transaction to be removed.
	 */
	public void removeTransaction( Transaction transToBeRemoved )
	{
		String local = "Removing Transaction " +transToBeRemoved.getName() ;
		SwdlLogger.warn( FILE, local ); 
		// Removes only the first element that is equal to the argument. An absent element leaves
		// the vector unchanged, though the warning is still logged.
		this._allTransactions.removeElement(transToBeRemoved) ;
	}
	
	/**
	 * The method that returns all the transactions in this job
	 * 
	 * @return Transactions vector
	 */
	public Vector<Object> getAllTransactions()
	{
		return _allTransactions;
	}

	/**
	 * The method that returns the job creation time
	 * 
	 * @return The job creation time as java.util.Date
	 */
	public Date getCreationTime()
	{
		return _jobCreationTime;
	}

	/**
	 * The method that returns the job start time
	 * 
	 * @return The job start time as java.util.Date
	 */
	public Date getStartTime()
	{
		return _jobStartTime;
	}

	/**
	 * The method that returns the job end time
	 * 
	 * @return The job end time as java.util.Date
	 */
	public Date getEndTime()
	{
		return _jobEndTime;
	}

	/**
	 * The method cancels a job whitch is running.
	 * All the transactions in that belong this 
	 * job are canceled, if they are still active.
	 */
	public boolean cancel()
	{
		TransactionIF transTobeCancelled ;
		Enumeration transEnum ;
		boolean cancelResult = true;
		
		// Only a job with status 5 is cancelled. Any other status is left as it is and true is
		// returned.
		if( _status.getValue() == 5 ) {
			String local = "Cancel of transactions in job (ID:" + _targetId + ") starts - Target Subsystem: " + _jobSubSystem.getSsAlias() ;
			SwdlLogger
			.warn( FILE,
					local );
			if( _allTransactions != null ) {
				for( transEnum = _allTransactions.elements(); transEnum.hasMoreElements(); ) {
					// Every element must be a TransactionIF, or this cast throws.
					transTobeCancelled = (TransactionIF)transEnum.nextElement() ;
					if( transTobeCancelled.getStatus().getValue() == 5 ) {
						if( transTobeCancelled.supportsCancel() ) {
							// Wakes the job thread from its wait in JobActive.run, where the
							// InterruptedException is caught. This runs once for each active
							// transaction that supports cancel.
							interrupt() ; // for cancel , we need to interrupt
							if( transTobeCancelled.doCancel() == false ) {
								_fatherOp.log.logError( "Cancel of Transaction failed! - (ID:" + _targetId + ") - "+transTobeCancelled.getName() );
								// A failed cancel does not stop the loop, so the remaining
								// transactions are still tried.
								cancelResult = false;
							} else {
								local = "Cancel of Transaction OK! - (Job ID:" + _targetId + ") -" +transTobeCancelled.getName();
								SwdlLogger
								.warn( FILE,
										local );
							}
						} else {
							local = "Cancel: Transaction does not support cancel - (ID:" + _targetId + ") - "+transTobeCancelled.getName();
							SwdlLogger
							.warn( FILE,
									local );
						}
					} else {
						local = "Cancel of transaction (Job ID:" + _targetId + ") not necessary, status = "
								   + transTobeCancelled.getStatus();
						SwdlLogger
						.warn( FILE,
								local)  ;
					}
				}
			} else {
				_fatherOp.log.logError( "Warning: Job (ID:" + _targetId + ") cancel: _allTransactions = null" );
			}
			// Status 3 and the end time are set only when every cancel succeeded. Otherwise the
			// status stays 5 and false is returned.
			if( cancelResult == true ) {
				_status.setValue(3) ;
				_jobEndTime = new Date() ;
			}			
		} else {
			String local =
				"Cancel of job (ID:" + _targetId + ") not necessary, status = "
							+ _status;
			SwdlLogger
							.warn( FILE, local  );
		}
		return cancelResult ;
	}
	
	
	/**
	 * The method looks for the first transaction of the given type in this job.
	 * 
	 * @param TransType
	 *            an Integer describing the type of transaction that the caller wants to look for.
	 * @return the matching transaction, or null if none is found
	 */
	public Transaction findTransType( int TransType )
	{
		boolean found = false;
		Transaction isThisTransTypeInJob = null;

		// The loop stops at the first match, so the earliest added transaction of that type wins.
		// Every element must be a Transaction, not just a TransactionIF.
		for( Enumeration transEnum = this.getAllTransactions().elements(); transEnum
						.hasMoreElements()
						&& found == false; )
		{
			Transaction newTrans = (Transaction) transEnum.nextElement();

			if( TransType == newTrans.getTransactionType() )
			{
				String localLocal = "Found Transaction Type match, TransType is "
								+ TransType;
				SwdlLogger
				.warn( FILE,
						localLocal )  ;
				isThisTransTypeInJob = newTrans;
				found = true;
			}
		}

		return isThisTransTypeInJob;
	}

	/**
	 * The method that returns the IP address of the SWDL manager for this job
	 * 
	 * @return job IP address
	 */
	public InetAddress getIp()
	{
		return this._jobIpAddress;
	}


}
