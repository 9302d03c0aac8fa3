/*
 * Contract for a long task that can be started, polled for its length, progress and message,
 * stopped and checked for completion.
 */
package swdl.Callbacks;

import javax.swing.JFrame;

import swdl.RSBuilder.SubsystemIdentifier;

public interface ProgressCbIF
{
	public SubsystemIdentifier getSSInfo();
	public JFrame getFrame();
    public int getLengthOfTask();
    public int getCurrent();
    public String getMessage();
    public void go();
    public boolean isDone();
    public void stop();
    
}
