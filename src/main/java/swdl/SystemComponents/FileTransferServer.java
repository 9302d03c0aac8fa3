/*
 * Keeps file transfer server settings (address, port, protocol) and a class-wide table that maps a
 * protocol name to the server object last built for it. The public constructor registers each new
 * object in that table, and instance() later returns it by protocol name. As a result, any code
 * holding only a protocol name can reach the same shared object. The setters change the object in
 * place, so every caller that looked it up sees the change.
 */
package swdl.SystemComponents;

import java.util.Hashtable;

import swdl.Util.SwdlLogger;

public class FileTransferServer
{
   protected int m_portNumber;
   protected String m_ipAddress;
   protected String m_fileTransferProtocol;

   // hashtable to hold the list of file transfer servers
   public static Hashtable<String, FileTransferServer> c_fileTransferList = new Hashtable<String, FileTransferServer>();

   /**
    * Protocol keys for instance(); the constructor keys the table by the same strings.
    */
   public static final String FTP = "FTP";
   public static final String TFTP = "TFTP";

   // filename for log messages
   protected static String FILE = "FileTransferServer.java";

   /**
    * Doesn't register in c_fileTransferList, so instance() can't find objects built this way.
    */
   protected FileTransferServer()
   {
      SwdlLogger.warn(FILE, "Constructing FileTransferServer with default constructor");
   }

   public FileTransferServer(String ipAddress, int portNumber, String fileTransferProtocol)
   {
      SwdlLogger.warn(FILE, "Constructing FileTransferServer with ipAddress of " + ipAddress + " and portNumber of " + portNumber + " and fileTransferProtocol of " + fileTransferProtocol);

      this.m_ipAddress = ipAddress;
      this.m_portNumber = portNumber;
      this.m_fileTransferProtocol = fileTransferProtocol;
      // Hashtable.put replaces an earlier entry, so a second server built for "FTP" hides the
      // first. A null protocol throws NullPointerException here.
      c_fileTransferList.put(new String(fileTransferProtocol), this);
   }

   /**
    * Returns null when no server was registered for the protocol.
    */
   static public FileTransferServer instance(String fileTransferProtocol)
   {
      return c_fileTransferList.get(fileTransferProtocol);
   }

   public int getPortNumber()
   {
      return m_portNumber;
   }

   public void setPortNumber(int portNumber)
   {
      this.m_portNumber = portNumber;
   }

   public String getIpAddress()
   {
      return m_ipAddress;
   }

   public void setIpAddress(String ipAddress)
   {
      this.m_ipAddress = ipAddress;
   }

   public String getFileTransferProtocol()
   {
      return m_fileTransferProtocol;
   }

   /**
    * Changes only the field; the table entry stays under the protocol given at construction.
    */
   public void setFileTransferProtocol(String fileTransferProtocol)
   {
      this.m_fileTransferProtocol = fileTransferProtocol;
   }

   public static void main(String args[])
   {
      FileTransferServer fs = new FileTransferServer("203.0.113.97", 161, "FTP");
      System.out.println("myFTP port number " + fs.getPortNumber() + " and IP " + fs.getIpAddress() + " and protocol " + fs.getFileTransferProtocol());

      fs = null;
      // Reaches the same object again through the table alone, after the local reference was
      // dropped.
      fs = FileTransferServer.instance(FileTransferServer.FTP);
      System.out.println("staticFTP port number " + fs.getPortNumber() + " and IP " + fs.getIpAddress() + " and protocol " + fs.getFileTransferProtocol());

   }
}
