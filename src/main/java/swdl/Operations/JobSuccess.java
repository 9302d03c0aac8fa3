package swdl.Operations;

/**
 * Definition of class JobSuccess
 * <p>
 * Holds a job whose transactions have completed successfully
 *
 *
 */
public class JobSuccess extends Job
{
	private static final long serialVersionUID = -5128306746709048057L;
	/**
		 * The constructor called when the Job has completed successfully.
		 * 
		 * @param thisJob
		 *            the job whose state is taken over
		 */
	public JobSuccess( Job thisJob )
	{
		// The original status object is kept, so the status value stays whatever it was on
		// arrival.
		super(thisJob);

		_fatherOp.log.log( this, "  Job ("+getJobId()+") has been moved to Class JobSuccess" );
	}
	public JobSuccess()
	{
		super();
	}	

}
