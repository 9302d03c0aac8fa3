package swdl.Util;

/**
 * This class is for exiting the Application with return code.
 */
public class AppExit implements ExitManager {
   
   /**
    * Exit the application with given return code.
    * @param code - return code
    */
   public void exit(int code)
   {
      // Terminates the JVM directly. Unlike ConsoleExit, no lock is released first.
      System.exit(code);
   }
}
