package swdl.Util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import swdl.SwdlApplication;

/**
 * Wrapper class that allows flexibility in what logging mechanism is used and
 * provides consistent usage.
 */
public class SwdlLogger
{
	// default debug level - allow all
	private static Level lvl = Level.ALL;
	
	/**
	 * Initialization method to set logging level.
	 * 
	 * @param level
	 *            Current debug level.
	 * @param fileName
	 *            Name of the file that is calling the method.
	 * @return Debug level after initialization.
	 */
	public static Level initLogger(int level, String fileName) 
	{
		// Levels map in groups of three: 1-3 FATAL, 4-6 ERROR, 7-9 WARN, 10-12 INFO and 13-15
		// DEBUG. Any other value, including 0 and negatives, keeps the previous level, which is
		// ALL until a valid level is first set.
		switch (level) 
		{
			case 1:
			case 2:
			case 3:
				lvl = Level.FATAL;
				break;
				
			case 4:
			case 5:
			case 6:
				lvl = Level.ERROR;
				break;
				
			case 7:
			case 8:
			case 9:
				lvl = Level.WARN;
				break;
				
			case 10:
			case 11:
			case 12:
				lvl = Level.INFO;
				break;
				
			case 13:
			case 14:
			case 15:
				lvl = Level.DEBUG;
				break;
				
			default:
				break;
		}
		
		// The returned value is the level in effect after the call, whether or not it changed.
		return lvl;
	}
	
	/**
	 * Logs a debug message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 */
	public static void debug(String file, String data)
	{
		Logger logger;	
		// log4j returns the same Logger for the same name, so the file string acts as the logger
		// category.
		logger = Logger.getLogger(file);		
		// lvl is shared by every logger and is applied to the named logger on each call. A change
		// made by initLogger therefore reaches each file's logger at its next log call. Debug
		// output only passes while lvl is DEBUG or ALL.
		logger.setLevel(lvl);		
		logger.debug(data);
	}
	
	/**
	 * Logs a debug message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 * @param exc
	 *            The exception cause.
	 */
	public static void debug(String file, String data, Throwable exc)
	{
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		logger.debug(data, exc);
	}
	
	/**
	 * Logs an information message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 */
	public static void info(String file, String data)
	{
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		logger.info(data);
	}
	
	/**
	 * Logs an information message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 * @param exc
	 *            The exception cause.
	 */
	public static void info(String file, String data, Throwable exc)
	{
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		logger.info(data, exc);
	}
	
	/**
	 * Logs a warning message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 */
	public static void warn(String file, String data)
	{
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		logger.warn(data);
	}
	
	/**
	 * Logs a warning message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 * @param exc
	 *            The exception cause.
	 */
	public static void warn(String file, String data, Throwable exc)
	{
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		logger.warn(data, exc);
	}
	
	/**
	 * Logs an error message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 */
	public static void error(String file, String data)
	{		
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		logger.error(data);
	}
	
	/**
	 * Logs an error message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 * @param exc
	 *            The exception cause.
	 */
	public static void error(String file, String data, Throwable exc)
	{
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		logger.error(data, exc);
	}
	
	/**
	 * Logs a fatal message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 */
	public static void fatal(String file, String data)
	{
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		logger.fatal(data);
	}
	
	/**
	 * Logs a fatal message to the SWDL log file.
	 * 
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 * @param exc
	 *            The exception cause.
	 */
	public static void fatal(String file, String data, Throwable exc)
	{
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		logger.fatal(data, exc);
	}
	
	/**
	 * Logs a panic message to the SWDL log file and exits the SWDL application.
	 * 
	 * @param exitCode
	 *            The error code to pass to the OS if there is an
	 *            unrecoverable error.
	 * @param file
	 *            The name of the file that is calling the method.
	 * @param data
	 *            The message string.
	 */
	public static void panic(int exitCode, String file, String data)
	{
		Logger logger;	
		logger = Logger.getLogger(file);
		logger.setLevel(lvl);
		// FATAL passes every level initLogger can set, so this line is never suppressed by lvl
		// before the exit is requested.
		logger.fatal("PANIC: " + data);
		
		// exit the application when you receive a panic.
		SwdlApplication.getInstance().getExitManager().exit(exitCode);
	}	
}
