package swdl.Operations;

import java.util.Date;

/**
 * Status specific times for Job and Op implemented by time.
 */
public interface TimeIF
{
	/**
	 * Returns the time that this Operation was Created
	 * @return Date representing the Creation time of this Operation
	 */
	public Date getCreationTime();

		/**
		 * Returns the time that this Operation was Started
		 * @return Date representing the Start time of this Operation
		 */
		public Date getStartTime();

             /**
                * Returns the time that this Operation was Ended
                * @return Date representing the End time of this Operation
                */
               public Date getEndTime();

} // TimeIF
