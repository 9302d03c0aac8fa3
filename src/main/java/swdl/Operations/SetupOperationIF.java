package swdl.Operations;

import java.util.Vector;

/**
 * The purpose of the Operation interface is to hide the implementation of the
 * operations technology from using classes outside the operations subsystem. The
 * primary attribute of the Operation is the list of jobs that shall be
 * manipulated by the Operation.<br>
 * <br>
 * Methods implementing this interface are meant for creating and manipulating
 * Operations
 */
public interface SetupOperationIF
{

    /**
     * Adds the supplied vector of SubSystems to the Operation
     * @param SubSystemList     The vector containing Job that belong to the Operation
     */
    public void addTargets(Vector SubSystemList);
    
    /**
     * Adds the supplied vector of Transactions to the supplied Job in the Operation
     * @param Job               The Job in the Operation
     * @param TransactionList   The vector containing Transactions (strings assigned by the user)
     */
    public void addTransactions(Job Job, Vector TransactionList);

    /**
     * Returns the target vector of SubSystems
     * @return Vector containing the SubSystems assigned to this Operation
     */
    public Vector getTargets();

    /**
     * Returns the Vector of transactions assigned to the supplied Job.
     * @param Job              The Job in the Operation
     * @return                 Vector containing the Transactions assigned to the supplied Job
     */
    public Vector getTransactions(Job Job);

}
