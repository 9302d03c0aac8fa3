package swdl.Operations;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.OperationStatusEvent;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.SubSystem;
import swdl.Util.ApplParams;
import swdl.Util.OpStatusType;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

/**
 * <p>Title: Operation   </p>
 * <p>Description:<br>
 * This class implements the functionality of an Operation including methods
 * for manipulating an Operation (e.g. setting the target SubSystems) and
 * also methods for retrieving information (current status of the Operation).
 * <br>
 */
public class Operation extends Thread implements OpIF, SetupOperationIF, Serializable
{
    /**
     * Kept fixed so operation files already written by saveOperation can still be deserialized
     * after this class changes.
     */
    private static final long serialVersionUID = -1403037770214128073L;
    //Debug flag for operations
    protected static boolean _debugOn = ApplParams.instance().checkDebugFlag(4);
    /**
     * Evaluated once, when the class is initialized, so the prefix is the name of whichever thread
     * first loaded Operation, not of the thread that logs later.
     */
    private static String FILE = Thread.currentThread().getName() + " Operation.java";

    private int _opId;   //This is a unique number that identifies the Operation

    // Operation description
    private String _description;
    /**
     * Holds the jobs in execution order. run() swaps each entry in place, from Job to JobActive to
     * a final type, always at the same index, so positions never shift.
     */
    private Vector<Job> _operationTargetVector = new Vector<Job>();

    //Values that define the status of the Operation
    private String _systemProps;
    /**
     * Set only by addTargets, and run() walks exactly this many entries. While run() works,
     * running + success + failed + cancelled equals the number of jobs started so far.
     */
    private int _jobsTotal;
    /**
     * Jobs run one after another, so run() keeps this at 0 or 1.
     */
    private int _jobsRunning;
    private int _jobsFailed;
    private int _jobsCancelled;
    private int _jobsSuccess;

    private OpStatusType _status = new OpStatusType();
    private Date _operationCreationTime;
    private Date _operationStartTime;
    private Date _operationEndTime;
    public static final int UNDEFINED_OPERATION_TYPE = -1;
    private OperationType _opType;

    //Operation Logging capability
    public transient OpLog log;


    /**
     * Constructor for the Operation class, the id is taken from the OperationsManager
     * <p>
     */
    public Operation()
    {         
        _status.setValue(4);
        _jobsTotal = 0;
        _jobsRunning = 0;
        _jobsFailed = 0;
        _jobsCancelled = 0;
        _jobsSuccess = 0;
        _operationCreationTime = new Date();
        // Creation time is fixed at construction. Start and end stay null until start() is called
        // and run() finishes.
        _operationStartTime = null;
        _operationEndTime = null;
        try
        {
          // A failure is only logged here, so if panic returns, _opId is left at its default of 0.
          _opId = OperationsManager.instance().getNextOpId();
        }
        catch(Exception e)
        {
          // Unable to get next available operation Id
          SwdlLogger.panic(10,FILE,"Error getting new OpId :" + e.getMessage());
        }
        try
        {
          log = new OpLog(this);
        }
        catch(Exception e)
        {
          SwdlLogger.panic(10,FILE,"Error creating new OpLog :" + e.getMessage());
        }
        log.log("Operation created!");
        this.setName("Operation");
        
    }

    /**
     * Constructor for the Operation class
     * <p>
     */
    public Operation(int id)
    {         
        _status.setValue(4);
        _jobsTotal = 0;
        _jobsRunning = 0;
        _jobsFailed = 0;
        _jobsCancelled = 0;
        _jobsSuccess = 0;
        _operationCreationTime = new Date();
        _operationStartTime = null;
        _operationEndTime = null;
        // The caller chooses the id, and this constructor does not check whether it is already in
        // use.
        _opId = id;
        try
        {
          log = new OpLog(this);
        }
        catch(Exception e)
        {
          SwdlLogger.panic(10,FILE,"Error creating new OpLog :" + e.getMessage());
        }
        log.log("Operation created!");
        this.setName("Operation");
    }

      /**
     * Constructor for the Operation class
     * <p>
     */
    public Operation(int id,OperationType opType)
    {
      // All initialization is done by Operation(int), so the type is the only difference.
      this(id);
      this._opType = opType;
      this.setName("Operation");
    }

    //Below are the methods implemented from the OpIF interface

    /**
     * A method implementing the OpIF interface
     * Returns the total number of Jobs in this Operation
     * @return int representing the number of Jobs in this Operation
     */
    public int getJobsTotal()
    {
        return _jobsTotal;
    }

    /**
     * A method implementing the OpIF interface
     * Returns the current status of this Operation
     * @return OpStatusType representing the current status of this Operation
     */
    public OpStatusType getOpStatus()
    {
        return _status;
    }


    /**
     * A method implementing the OpIF interface
     * Returns the total number of Jobs currently running in this Operation
     * @return int representing the number of Jobs currently running in this Operation
     */
    public int getJobsRunning()
    {
      return _jobsRunning;
    }


    /**
     * A method implementing the OpIF interface
     * Returns the total number of Jobs assigned to this Operation that have FAILED
     * @return int representing the number of Jobs assigned to this Operation that have FAILED
     */
    public int getJobsFailed()
    {
      return _jobsFailed;
    }

    /**
     * A method implementing the OpIF interface
     * Returns the total number of Jobs assigned to this Operation that have been CANCELLED
     * @return int representing the number of Jobs assigned to this Operation that have been CANCELLED
     */
    public int getJobsCancelled()
    {
        return _jobsCancelled;
    }

    /**
     * A method implementing the OpIF interface
     * Returns the total number of Jobs assigned to this Operation that have SUCCEEDED
     * @return int representing the number of Jobs assigned to this Operation that have SUCCEEDED
     */
    public int getJobsSuccess()
    {
      return _jobsSuccess;
    }

    /**
     * A method implementing the OpIF interface
     * Returns a description of this Operation
     * @return String representing a description of this Operation
     */
    public String getDescription()
    {
      return _description;
    }

    /**
     * A method implementing the OpIF interface
     * Returns the unique id of this Operation
     * @return int representing the unique id of this Operation
     */
    public int getOpId()
    {
      return _opId;
    }

    /**
     * Returns the unique name of this Operation
     * @return String representing the unique name of this Operation
     */
     public String getOpName()
    {
        // The decimal form of the id, e.g. id 42 gives "42".
        return Integer.toString(_opId);
    }

    /**
     * Finds the Job of this Operation that targets the supplied sub system
     * @return the Job for the supplied sub system, null if no such found
     * @param sys         The target sub system
     */
    public synchronized Job      findJob(SubSystem sys)
    {
        Job job = null;
        // Linear search in job order, so the first job whose SubSystem equals sys wins. Every
        // entry needs a non-null getSubSystem().
        if (_operationTargetVector != null)
        {
            Enumeration enu = _operationTargetVector.elements();
            while(enu.hasMoreElements())
            {
                job = (Job) enu.nextElement();
                if (job.getSubSystem().equals(sys))
                {
                    return job;
                }
            }
        }

        return null;
    }

    /**
     * A method implementing the OpIF interface
     * Returns the information about this Operation
     * @return Vector containing the Job interfaces to each Job assigned to this Operation
     */
    public Vector getJobIFs()
    {
        // Returns the live vector, not a copy. Callers see run() replace entries, which it does
        // under synchronized(_operationTargetVector).
        return _operationTargetVector;
    }

    /**
     * A method implementing the OpIF interface
     * Is the Operation running or retrying?
     * @return boolean true if the status is 5 or 7, otherwise false
     */
    public boolean operationActive()
    {
        boolean result = true;
        switch(_status.getValue())
        {
            case 5:
            case 7:
              result = true;
              break;
            default:
              result = false;
              break;
        }
        return result;
    }

/**
    * Checks whether this operation is not running.
    * @return boolean true=operation not running, false=operation running
    */
   public boolean operationNotActive()
   {
       boolean notAlive = true;
       // Only 5 counts as running here, so a status of 7 makes both operationActive() and this
       // method return true.
       if(_status.getValue() == 5)
       {
         notAlive = false;   //still running
       }
       return notAlive;
   }

   /**
    * A method implementing the OpIF interface
    * Is the Operation under re-try preparations?
    * @return boolean true if the Operation is under re-try preparations
    */
   public boolean operationInRetryPrep()
   {
     if(_status.getValue() == 8)
     {
       return true;
     }
     else
     {
       return false;
     }
   }

    /**
     * A method implementing the OpIF interface
     * Returns the sub system traps of this Operation
     * @return an empty Vector
     */
    public Vector getSubSystemTraps()
    {
        // Always a fresh, empty vector.
        return new Vector();
    }

    /**
     * A method implementing the OpIF interface
     * Returns information about Traps in this Operation
     * @return an empty Vector
     */
    public Vector getTraps()
    {
        return new Vector();
    }
    
       /**    
     * A method implementing the TimeIF interface.    
     * Returns the time when this Operation was Created.    
     * @return Date representing the Creation time of this Operation    
     */    
    public Date getCreationTime()    
    {    
        return _operationCreationTime;    
    }    

    /**
     * A method implementing the TimeIF interface.
     * Returns the time when this Operation was Started.
     * @return Date representing the Start time of this Operation
     */
    public Date getStartTime()
   {
        return _operationStartTime;
   }

   /**
    * A method implementing the TimeIF interface.
    * Returns the time when this Operation was End.
    * @return Date representing the End time of this Operation
    */
   public Date getEndTime()
   {
       return _operationEndTime;
   }


    //Below are the methods implemented from the SetupOperationIF interface

    /**
     * Sets the id of this Operation
     * @param id the new Operation id
     * @throws Exception if an Operation with this id already exists
     */
   public void setOpId(int id) throws Exception
   {
     //Is there already an operation with this unique ID?
     Vector opVector = OperationsManager.instance().getAllOpIF();
     //loop through all operations and compare their ids
     for(int i=0; i<opVector.size(); i++)
     {
       // The list holds every registered operation, this one included, so setting an operation's
       // own current id again throws.
       Operation op = (Operation)opVector.elementAt(i);
       if(op.getOpId() == id)
       {
         throw new Exception("Error - Operation with id: " + (id) + " already exists");
       }
     }
     _opId = id;
   }

   /**
    * Sets a description of this Operation
    * @param description The description
    */
    public void setDescription(String description)
    {
        _description = description;
    }

    /**
     * Sets a description of the system properties that this Operation is for
     * @param systemProps The description of the system properties
     */    
    public void setSystemProps(String systemProps)
    {    
        _systemProps = systemProps;    
    }

   public String getSystemProps()
   {
      return _systemProps;
   }

    /**
     * A method implementing the SetupOperationIF interface
     * Adds the supplied vector of SubSystems to the Operation
     * @param SubSystemList       The vector containing Job that belong to the Operation
     */
    public void addTargets(Vector SubSystemList)
    {
        // Every element must be a Job. A non-Job element throws ClassCastException partway
        // through, with earlier elements already added and _jobsTotal not updated.
        Enumeration enu = SubSystemList.elements();
        while(enu.hasMoreElements())
        {
            _operationTargetVector.addElement((Job)enu.nextElement());
        }
        // Recounted from the vector, so calls accumulate: adding 2 and then 3 gives 5. The log
        // shows this new total, not the number just added.
        _jobsTotal = _operationTargetVector.size();
        log.log(_jobsTotal + " job(s) added to operation (" + _opId + ")");
    }

    /**
     * A method implementing the SetupOperationIF interface
     * Adds the supplied vector of Transactions to the supplied Job in the Operation
     * @param job             The Job in the Operation
     * @param TransactionList The vector containing Transactions (strings assigned by the user)
     */
    public void addTransactions(Job job, Vector TransactionList)
    {
        job.addTransactions(TransactionList);
    }

    /**
    * A method implementing the SetupOperationIF interface
     * Returns the target vector of SubSystems
     * @return Vector containing the SubSystems assigned to this Operation
     */
    public Vector getTargets()
    {
        return _operationTargetVector;
    }

    /**
     * A method implementing the SetupOperationIF interface
     * Returns the Vector of transactions assigned to the supplied Job.
     * @param job             The Job in the Operation
     * @return                Vector containing the Transactions assigned to the supplied Job
     */
    public Vector getTransactions(Job job)
    {
        return job.getAllTransactions();
    }

    /**
     * A method for starting the Operation
     * This method is inherited from Thread and invoked when the code running in
     * this Operation should begin.
     */
    public void run()
    {
        // With no targets the loop body never runs, so updateStatus is never called and the status
        // stays at the value start() set.
        log.log("Total number of jobs for operation (" + _opId + "): " + _jobsTotal);
        //Loop all jobs in the Operation
        for(int i=0; i<_jobsTotal; i++)
        {
            //Save off the previous status to detect state change
            int oldJobStatus = 0;

            //Convert the current job to a JobActive object
            JobActive jobActive;
            // The remove and insert happen under the vector's lock, so other code that holds the
            // lock never sees the slot missing or the indices shifted.
            synchronized(_operationTargetVector)
            {
                Job tmpJob = _operationTargetVector.elementAt(i);

                jobActive = new JobActive(tmpJob);

                //Replace the Job with JobActive in the vector
                _operationTargetVector.removeElementAt(i);
                _operationTargetVector.insertElementAt(jobActive, i);
                // Counted as running as soon as the JobActive is in the list, before its thread
                // starts.
                _jobsRunning++;
            }

            jobActive.setName("JobActive");
            //Start the JobActive
            jobActive.start();

            //Wait while the JobActive is running (status 5)
            while(jobActive.getJobStatus().getValue() == 5)
            {
                //Let some time pass
                try
                { 
                	// Polls once a second. An interrupt only shortens this wait, and the loop goes
                	// on until the job leaves status 5.
                	sleep(1 * 1000); 
                }
                catch(InterruptedException e)
                { 
                	//We were interrupted, do nothing 
                }

                //Check status and see if we shall log it
                if(oldJobStatus != jobActive.getJobStatus().getValue() )
                {
                    // Logged only on a change. oldJobStatus starts at 0, so the first status seen
                    // is logged once.
                    log.log("  Job (" + jobActive.getJobId() + "): " + jobActive.getJobStatus());
                    oldJobStatus = jobActive.getJobStatus().getValue();
                }
            }

            //Replace the JobActive by a job of its final type
            synchronized(_operationTargetVector)
            {
                //The jobActive has completed with either success, failure or cancellation
                _operationTargetVector.removeElementAt(i);
                // Each branch decrements _jobsRunning and increments exactly one final counter, so
                // every job is counted once. Any status other than 1, 2 or 3 is counted as failed.
                switch(jobActive.getJobStatus().getValue())
                {
                    case 1: //success
                        JobSuccess jobSuccess = new JobSuccess(jobActive);
                        _operationTargetVector.insertElementAt(jobSuccess,i);
                        _jobsRunning -- ;
                        _jobsSuccess++;
                        break;
                    case 2: //failed
                        JobFailedorCancel jobFailed = new JobFailedorCancel(jobActive);
                        _operationTargetVector.insertElementAt(jobFailed,i);
                        _jobsRunning -- ;
                        _jobsFailed++;
                        break;
                    case 3: //cancelled
                        JobFailedorCancel jobCancel = new JobFailedorCancel(jobActive);
                        _operationTargetVector.insertElementAt(jobCancel,i);
                        _jobsRunning -- ;
                        _jobsCancelled++;
                        break;
                    default:
                        JobFailedorCancel jobOther = new JobFailedorCancel(jobActive);
                        _operationTargetVector.insertElementAt(jobOther,i);
                        _jobsRunning -- ;
                        _jobsFailed++;
                        SwdlLogger.error(FILE,"Error - job status: " + jobActive.getJobStatus() + " (This job is now of type: JobFailed)");
                        log.log("Error - job status: " + jobActive.getJobStatus() + " (This job is now of type: JobFailed)");
                        break;
                }

                // Recomputed after every job, while the vector lock is still held.
                updateStatus();
            }
            log.log("Operation (" + _opId + ") has:");

            log.log("  " + getJobsTotal() + " job(s) total");
            log.log("  " + getJobsRunning() + " job(s) running");
            log.log("  " + getJobsSuccess() + " job(s) success");
            log.log("  " + getJobsCancelled() + " job(s) cancelled");
            log.log("  " + getJobsFailed() + " job(s) failed\r\n");
        }

        //Finished all jobs in the operation
        //Press the time stamp for when the last job ended
        _operationEndTime = new Date();
        // Set only after the last job has left status 5.
        log.log("Operation (" + _opId + ") end time: " + _operationEndTime);


        //Remove this operation from ACTIVE
        //Find this operation in Operations
        //(It is now INACTIVE)
        int index = -1;

        // Looked up by id, not by reference. The operation moves to notActive only if it is found,
        // but it is saved and announced either way.
        for(int i=0; i<OperationsManager.instance().active.size(); i++)
        {
          Operation op = OperationsManager.instance().active.elementAt(i);
          if(op.getOpId() == _opId)
          {
            index = i;
            break;
          }
        }

        if(index > -1)
        {
          //Remove this instance and insert it in notActive
          OperationsManager.instance().active.removeElementAt(index);

          OperationsManager.instance().notActive.addElement(this);
        }
        else
        {
          SwdlLogger.error(FILE,"Error: Operation (" + _opId + ") has not been made notActive");
          log.log("Error: Operation (" + _opId + ") has not been made notActive");
        }

        // Saved after the move and after the end time is set, so the stored copy has the final
        // counters and end time. log is transient and is not written.
        OperationsManager.instance().saveOperation(this);
        
        OperationStatusEvent opStatusEv =
    		new OperationStatusEvent(_opId, 4);
        // The event always carries 4, whatever _status holds.
        PnmEventDistributor.generateEvent(opStatusEv, SiteStateMgrFactory.getSiteStateMgr(_opId));
    }

    /**
     * A method for updateing the status
     * This method is internal to this class and implements the logic that sets the
     * status of the Operation based on the status of the jobs contained in the Operation
     */
    private void updateStatus()
    {
      //save the old status
      OpStatusType oldStatus = new OpStatusType();
      // The branches below are tested in order, and the first match wins.
      oldStatus.setValue(_status.getValue());
      // Also true for an empty operation, since 0 == 0.
      if(getJobsTotal() == getJobsSuccess())
      {
        _status.setValue(1);
      }
      else if((getJobsCancelled() == 0) && (getJobsFailed() == 0) && (getJobsSuccess() < getJobsTotal()) )
      {
        _status.setValue(5);
      }
      else if((getJobsCancelled() > 0) && (getJobsFailed() == 0) )
      {
        // Taken whenever something is cancelled and nothing failed, even if jobs remain. For
        // example, total 3, success 1, cancelled 1 gives 3.
        _status.setValue(3);
      }
      else if((getJobsCancelled() > 0) && (getJobsFailed() > 0))
      {
        _status.setValue(6);
      }
      else if((getJobsFailed() > 0) &&
              ( (getJobsSuccess() + getJobsCancelled() + getJobsFailed()) < getJobsTotal() ))
      {
        // Failures with jobs still pending. For example, total 3, success 1, failed 1 gives 7.
        _status.setValue(7);
      }
      else if ((getJobsCancelled() == 0) && (getJobsFailed() > 0))
      {
        // All jobs done, at least one failure, no cancellation. For example, total 3, success 2,
        // failed 1 gives 2.
        _status.setValue(2);
      }
      else
      {
        // Reached, for example, when success exceeds total with no failures or cancellations.
        _status.setValue(0);
      }

      log.log("The status of the Operation (" + _opId + ") has changed from " + oldStatus + " to " + _status);
    }

    /**
     * A method for starting the Operation
     * This method invoke the start() method in the Thread class which in its turn calls the run() method in this class
     */
    public void start()
    {
        // Status and start time are set on the caller's thread before the new thread exists.
        // addOperation therefore reads 5 right after start() returns, unless run() has already
        // changed it.
        _operationStartTime = new Date();
        _status.setValue(5);
        log.log("Starting operation (" + _opId + ")");

        //Call threads start() method that results in a call to the run() method
        setName("Operation");   
        // Thread.start runs run() on the new thread. A second start() makes Thread.start throw
        // IllegalThreadStateException after the fields above have already been reset.
        super.start();
    }

    /**
     * A method for cancelling the Operation
     * Cancels all jobs of the Operation if its thread is alive
     * @return true if all jobs were cancelled or the operation is not alive, otherwise false
     */
    public synchronized boolean cancel()
    {
        Job theJob = null;
        boolean result = true;

        log.log("Cancelling operation - ID: " + this._opId);

        String message = "";
        // Only a live thread has jobs to cancel. Once run() has ended, this reports success
        // without touching any job.
        if(super.isAlive())
        {
            message = "The operation (" + _opId + ") is alive";
            SwdlLogger.warn(FILE,message);
            if(this._operationTargetVector != null)
            {
               Enumeration e1 = _operationTargetVector.elements();
               while(e1.hasMoreElements())
               {
                  // Every entry is asked, finished ones included. One refusal makes the result
                  // false, but the loop continues.
                  theJob = (Job) e1.nextElement();
                  if(theJob.cancel() == false)
                  {
                    log.logError("Cancel of Job failed! - JobId: " + theJob.getJobId());
                    result = false;
                  }
                  else
                  {
                      String message1 = "Cancel of Job OK! - JobId: " + theJob.getJobId();
                      SwdlLogger.warn(FILE,message1);
                    }
               }
            }
            else
            {
              log.logError("Warning: Operation cancel: _operationTargetVector = null");
            }

            if(result == true)
            {
              _status.setValue(6);
            }

            // Recomputes _status from the job counters and logs it.
            updateStatus();   //also logs the status

            return result;
        }
        else
        {
            message = "The operation (" + _opId + ") is not alive, no need to cancel jobs";
            SwdlLogger.warn(FILE,message);
            return true;
        }
    }

    /**
     * @return Returns the type.
     */
    public OperationType getOpType()
    {
        return _opType;
    }
    /**
     * @param type The type to set.
     */
    public void setOpType(OperationType type)
    {
        this._opType = type;
    }
}
