/*
 * Callback told a subsystem's enabled and download enabled flags.
 */
package swdl.Callbacks;

import swdl.SystemComponents.SubSystem;

public interface InfoCbIF
{
    public void infoCb(SubSystem inSS, boolean inbEnabled, 
    				   boolean inbDownloadEnabled);
}
