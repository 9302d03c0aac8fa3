/*
 * Queries a GUI makes on each transaction's status, target device, parameters and parent job;
 * Transaction answers them from its stored fields and status value.
 */
package swdl.Transactions;

import swdl.Callbacks.StatusCbIF;
import swdl.Discriminator.StatusPollerIF;
import swdl.Operations.Job;
import swdl.SystemComponents.DeviceType;
import swdl.Util.StatusType;

/**
 * An interface to enable GUI to post-process job transaction list
 * 
 */
public interface TransactionGUIIF extends StatusPollerIF, StatusCbIF {
	
  public String getParams();
  public String getName();
  public StatusType getStatus();
  public String getDeviceName();
  public DeviceType getDeviceType();
  public boolean supportsCancel();
  /**
   * Transaction returns true only for status 0 and changes nothing.
   */
  public boolean doCancel();
  public boolean notStartedOrRun();
  public boolean currentlyRunning();
  public boolean failed();

  public Job getParentJob();
  
}
