/*
 * Hook through which callers request an exit with a status code.
 */
package swdl.Util;

public interface ExitManager {
   public abstract void exit(int exitCode);
}
