package swdl.Operations;

import java.util.Vector;

import swdl.Util.OpStatusType;

/**
 * Read view of an operation. The job counters are split by outcome: running, failed, cancelled and
 * success.
 */
public interface OpIF extends TimeIF
{
	/**
	 * The method that returns the total jobs
	 * 
	 * @return int total jobs
	 */
	public int getJobsTotal();

	/**
	 * The method that returns the operation status
	 * 
	 * @return The operation status as OpStatusType
	 */
	public OpStatusType getOpStatus();

	/**
	 * The method that returns the running jobs
	 * 
	 * @return int jobs running
	 */
	public int getJobsRunning();

	/**
	 * The method that returns the failed jobs
	 * 
	 * @return int the number of failed jobs
	 */
	public int getJobsFailed();
	public int getJobsCancelled();

	public int getJobsSuccess();

	/**
	 * The method that returns the description for this operation
	 * 
	 * @return String the description string
	 */
	public String getDescription();

	/**
	 * The method that returns the id for this operation
	 * 
	 * @return int the id
	 */
	public int getOpId();

	/**
	 * Returns the operation name.
	 * 
	 * @return the operation name as a string
	 */
	public String getName();
	
   	/**
   	 * OpLog casts each element to Job, so the vector must hold Job instances.
   	 */
   	public Vector getJobIFs();
	/**
	 * The method that checks if the job(s) are still active
	 * 
	 * @return boolean the status of the active job(s)
	 */
	public boolean operationActive();

	/**
	 * The method returns true if the operation is in retry prep
	 * 
	 * @return true if the operation is in retry prep
	 */
	public boolean operationInRetryPrep();

	/**
	 * The method that returns all subsystem traps
	 * 
	 * @return all the systemtraps
	 */
	public Vector getSubSystemTraps();

	/**
	 * The method that returns all traps
	 * 
	 * @return all the traps
	 */
	public Vector getTraps();

}
