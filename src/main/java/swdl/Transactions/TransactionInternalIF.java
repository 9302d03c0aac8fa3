package swdl.Transactions;

import swdl.Callbacks.StatusCbIF;
import swdl.Discriminator.StatusPollerIF;
import swdl.Util.StatusType;

/**
 *
 * The Interface to which those methods that must be implemented
 * only used by the internal operation of the package.
 *
 */
public interface TransactionInternalIF extends StatusPollerIF, StatusCbIF {

	/**
	 * Returns right after starting the work; the final status arrives later through the callback
	 * passed in.
	 */
	public StatusType execute(StatusCbIF paramTransactionCb, Object paramTransactionCbObject);

  public boolean hasPoller();

  public int waitIntervalWithoutPoller();

  public boolean needsResources();
	
}
