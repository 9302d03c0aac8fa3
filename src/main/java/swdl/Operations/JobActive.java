/*
 * Runs a job's transactions in list order on the job's own thread. start() stamps the start time,
 * sets status 5 (the value isActive checks) and takes the first transaction before superStart
 * launches the thread, so run() begins with _currentTransaction set. For each transaction, run()
 * calls execute with this object as callback and waits on a shared lock until statusCb signals; a
 * transaction with a poller is polled until it finishes. Status 1 moves on to the next
 * transaction; 2 or 3 is copied to the job, any other value sets 0 and stops.
 */
package swdl.Operations;

import java.net.InetAddress;
import java.util.Date;

import swdl.Callbacks.StatusCbIF;
import swdl.Transactions.TransactionIF;
import swdl.Util.StatusType;

/**
 * Definition of class JobActive
 * <p>
 * Handles active job  by starting and executing each transaction in job
 *
 *
 */
public class JobActive extends Job  implements StatusCbIF
{
	/**
	 * Index of the next transaction getNext takes; it only grows, so each transaction runs once.
	 */
	private int _nextTransaction = 0;
	private Boolean _transactionFinishLock = new Boolean (false);

	/**
	 * Set by statusCb and cleared before each execute, so a callback from an earlier transaction
	 * cannot end the next wait; read and written only while holding _transactionFinishLock.
	 */
	private boolean _transactionFinish = false;
	/**
		 * The constructor without references.
		 */
	public JobActive()
	{
		super ( );
	}
	/**
		 * The constructor called from the Operation when the Job looses its
		 * initial state.
		 * 
		 * @param thisJob
		 *            that is created when an operation is initiated, and
		 *            becomes active
		 */
	public JobActive( Job thisJob )
	{
		super(thisJob);

		_fatherOp.log.log( this, "Job ("+getJobId()+") has been made active"  );
		_status.setValue(4);
	}

	public void run()
	{
		while( _currentTransaction != null )
		{
			if( _currentTransaction.needsResources())
			{
				// Resource handling is not implemented
			}
			if( !_currentTransaction.hasPoller() )
			{
				_fatherOp.log.log( this, "Transaction has no poller"  );
				synchronized(_transactionFinishLock){
					_transactionFinish = false;
					if (_currentTransaction.execute(this, "").getValue() == 5 )
					{
						if( _transactionFinish == false )
						{
							try
							{
								// Waits at most waitIntervalWithoutPoller seconds, e.g. 30 gives
								// 30000 ms; if no callback has arrived by then the job fails with
								// status 2.
								_transactionFinishLock.wait(_currentTransaction.waitIntervalWithoutPoller()*1000 );
								if( _transactionFinish == false )
								{
									_fatherOp.log.log( this, "Transaction without poller failed - Wait timed out"  );
									_status.setValue( 2 );
									_currentTransaction = null;
									break;
								}
							} catch (InterruptedException e ) {}
						}
					}
				}
			} else
			{
				_fatherOp.log.log( this, "Transaction has poller"  );
				synchronized(_transactionFinishLock){
					_transactionFinish = false ;
					if( _currentTransaction.execute(this, "").getValue() == 5 )
					{

						while( _transactionFinish == false )
						{
							if (_currentTransaction.doPoll().getValue() == 5)
							{
								// Waits in one-second steps up to pollInterval times between
								// polls, e.g. 10 gives a poll about every 10 s, but a callback
								// ends the wait early.
								for(int i=0; i < _currentTransaction.pollInterval() && !_transactionFinish; i++)
								{
									try
									{
										_transactionFinishLock.wait(1*1000); // Wait 1 second
									} catch (InterruptedException e ) {}
								}
							} else
							{
								// A poll result other than 5 ends polling; the transaction's own
								// status then decides the outcome below.
								_transactionFinish = true ;
							}
						}

					}
				}
			}
			if (_currentTransaction != null)
				_fatherOp.log.log( this, "Transaction status: " +_currentTransaction.getStatus().toString() );
			if( _currentTransaction.getStatus().getValue() == 1 )
			{
				getNext( );
			} else
			{
				_fatherOp.log.log( this, _currentTransaction.getFailureCause() );
				if( _currentTransaction.getStatus().getValue() == 2 )
				{
					_status.setValue(2 );
					_currentTransaction = null;
				} else if( _currentTransaction.getStatus().getValue() == 3 )
				{
					_status.setValue(3);
					_currentTransaction = null;
				} else
				{
					_status.setValue(0);
					_currentTransaction = null;
				}
				break;
			}
		}
		_jobEndTime = new Date();
		_fatherOp.log.log( this, "Job end time: " + _jobEndTime );
	}
	public void start()
	{
		_jobStartTime = new Date();
		_status.setValue(5);
		// Must come before superStart so run() sees the first transaction; with an empty list it
		// is left null, the status becomes 1 and run() ends at once.
		getNext();

		_fatherOp.log.log( this, "Starting job" );
		super.superStart();
	}
	protected void getNext()
	{
		if( _nextTransaction < _allTransactions.size() )
		{
			_currentTransaction = (TransactionIF) _allTransactions.elementAt(_nextTransaction);
			_fatherOp.log.log( this, "Starting transaction (" + _nextTransaction +"): " + _currentTransaction.getParams() );
			_nextTransaction ++;
		} else
		{
			_fatherOp.log.log( this, "No more transactions" );
			_currentTransaction = null;
			_status.setValue(1);
		}
	}

	protected static void getResources(int resourceId, InetAddress sourceAddr, InetAddress destAddr)
	{
		// At the moment this is just a "no Op" type call
	}

	protected static void freeResource(int resourceId, InetAddress sourceAddr, InetAddress destAddr )
	{
		// As above no Op
	}
	public void statusCb(StatusType su, Object caller)
	{
		synchronized(_transactionFinishLock)
		{
			_fatherOp.log.log( this, "Status Callback - "+caller+", Status: "+su );
			_transactionFinish = true ;
			// Wakes run() from its wait; the flag is set under the same lock, so run() sees it
			// when it resumes.
			_transactionFinishLock.notify();
		}
	}
}
