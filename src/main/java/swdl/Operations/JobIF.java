/*
 * Read access to a job: its target subsystem and type, its current transaction, its full
 * transaction list and its status, plus the members of TimeIF.
 */
package swdl.Operations;

import java.util.Vector;

import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Transactions.TransactionIF;
import swdl.Util.JobStatusType;

/**
 * The interface that handles jobs
 */
public interface JobIF extends TimeIF
{
	public SubSystemType getSubSystemType();

	public SubSystem getSubSystem();

	public TransactionIF getCurrentTransaction();

	public JobStatusType getJobStatus();

	public Vector getAllTransactions();
}
