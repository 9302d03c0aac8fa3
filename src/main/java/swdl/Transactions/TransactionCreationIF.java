/*
 * Declares how a transaction receives its parent job and option string.
 */
package swdl.Transactions;

import java.util.Vector;

import swdl.Operations.Job;

public interface TransactionCreationIF {	

	public boolean createTransactionWParams(Job motherJob, String options,
			Vector indices);
	
}
