package swdl.Transactions;

import swdl.Operations.Job;
import swdl.Operations.TimeIF;

/**
 *
 * The Interface to which associated methods that must be implemented
 * in any transaction type.
 *
 */
public interface TransactionIF extends TransactionInternalIF, TransactionCreationIF, TransactionGUIIF, TimeIF {
	
    /**
     * Interface fields are implicitly static final, so this stays null.
     */
    public Job theJob = null;
  
    public String getFailureCause();        
}
