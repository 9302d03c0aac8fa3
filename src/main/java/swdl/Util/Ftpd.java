package swdl.Util;

import Ftp.FTPHandler;

import java.io.FileInputStream;
import java.security.PublicKey;
import java.util.Enumeration;
import java.util.Properties;

import pnm.srvmgr.TransferService;

/**
 *
 * FTP transfer service backed by FTPHandler and configured from
 * jftpd.properties.
 */
public class Ftpd implements TransferService
{
   
   private static final String FILE = "swdl.Util.Ftpd.java";
   private FTPHandler handler = null;

   /**
    * Constructor that initializes the FTP service.
    */
   public Ftpd()
   {
      // The handler must exist before initialize pushes parameters into it.
      handler = new FTPHandler();
      initialize();
   }

   /**
    * Start the FTP service.
    */
   public void start()
   {
      SwdlLogger.info(FILE, "Starting ftp server...");
      handler.setupDone();
   }

   /**
    * Disable the FTP service.
    */
   public void stop()
   {
      SwdlLogger.info(FILE, "Disabling ftp server...");
      handler.stopService();
   }

   /**
    * Initialize properties of the FTP service.
    */
   private synchronized void initialize()
   {
      Properties properties = new Properties();
      try
      {
         // If the file is missing or unreadable, the error is logged and no parameters are set on
         // the handler.
         properties.load(new FileInputStream("jftpd.properties"));
      } catch (Exception e)
      {
         SwdlLogger.error(FILE, e.toString());
      }
      Enumeration en = properties.propertyNames();

      while (en.hasMoreElements())
      {
         String key = (String) en.nextElement();
         String prop = properties.getProperty(key);
         if (key != null && prop != null)
         {
            handler.setParameter(key, prop);
         }
      }
   }

   /**
    * Start the FTP service if it is not already started.
    * @return true if the service is running, false otherwise. 
    */
   public synchronized boolean startService()
   {
      // The check and the start happen under the same lock, so concurrent callers cannot both
      // start the server.
      if (true == handler.serverRunning())
      {
         SwdlLogger.warn(FILE, "FTP Service is already started");
      } else
      {
         this.start();
      }
      // Reports the actual state after start, so false means the server did not come up.
      return handler.serverRunning();
   }

   /**
    * Stop the FTP service.
    */
   public synchronized void stopService()
   {
      if (false == handler.serverRunning())
      {
         SwdlLogger.warn(FILE, "FTP Service is already stopped");
      } else
      {
         this.stop();
      }
   }

   /**
    * @return public key associated with the port this service is transfering 
    * files over.
    */
   public PublicKey getPublicKey()
   {
      // Always null; the mode below is CLEAR.
      return null;
   }

   /**
    * @return Port this transfer service is servicing requests over. 
    */
   public Integer getServicePort()
   {
      return handler.getPort();
   }

   /**
    * @return Transfer Mode this transfer service uses.
    */
   public TransferMode getTransferMode()
   { 
      return TransferMode.CLEAR;
   }

   /**
    * @return true if service is running false otherwise
    */
   public synchronized boolean isStarted()
   {
      return handler.serverRunning();
   }
}
