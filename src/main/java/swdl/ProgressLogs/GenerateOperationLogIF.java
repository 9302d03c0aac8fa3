package swdl.ProgressLogs;

/**
 * Implementations turn an operation's state into progress log events for the given operation id.
 */
public interface GenerateOperationLogIF  
{
  /**
   * Generates the log data for the given operation and passes it on
   * as progress log events.
   * @param operationId
   */
  public void  generateLog(Integer operationId);
  }
