package swdl.Operations;

/**
 * Definition of class JobFailedOrCancel
 */
public class JobFailedorCancel extends Job
{

    /**
     * The constructor without references.
     */
	public JobFailedorCancel( )
	{
		super();
	}	

	/**
		 * Constructor for a job that has failed or been cancelled.
		 * 
		 * @param j
		 *            the job whose state is taken over
		 */
	public JobFailedorCancel( Job j )
	{

		super(j);
		_fatherOp.log.log( this, "  Job ("+getJobId()+") has been moved to Class JobFailedorCancel" );
	}

	public boolean prepRetry()
	{
		// Failed or cancelled jobs always report that a retry cannot be prepared.
		return false;
	}

}
