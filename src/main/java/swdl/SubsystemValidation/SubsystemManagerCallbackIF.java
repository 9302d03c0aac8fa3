/*
 * A validation manager implements this to receive device status and worker completion.
 */
package swdl.SubsystemValidation;

public interface SubsystemManagerCallbackIF {
	
	public void updateWorkerInfo(String workerID, SubsystemValidationStatus  d);
	
	public void WorkerComplete(String workerID);

}
