package swdl.Util;

import com.adventnet.snmp.snmp2.SnmpPDU;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;

import swdl.Gui.ViewErrorsWindow;
import swdl.SiteStateDB.SiteStateDB;
import swdl.Swdl;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystem;

/**
 * This class implements functionality to read error codes from devices
 * on the system which support exposing such information.
 */
public class ErrorsReader implements Runnable, PnmSnmpIF, nmaSwdlConstants {       
   /**
    * Tag passed to every log call from this class.
    */
   private static final String FILE = "ErrorsReader.java";
   
   /**
    * Window that receives rows, sort and refresh requests; it is only touched from the Swing event
    * thread.
    */
   private ViewErrorsWindow caller;
   private String ipAddr = "";
   private int zoneId = 0;
   private int siteId = 0;
   private int subSiteId = 0;
   private int devId = 0;
      
   /**
    * Constructor for the reader. If an IP address is given, errors are read
    * from that device only, otherwise from all devices of the given
    * zone, site and subsite.
    * @param caller ViewErrorsWindow reference.
    * @param ipAddr IP address of the device.
    * @param devId Device type.
    * @param zoneId Zone Id.
    * @param siteId Site Id.
    * @param subSiteId SubSite Id.
    */
   public ErrorsReader(ViewErrorsWindow caller, String ipAddr, int devId, int zoneId, int siteId, int subSiteId) {
      this.caller = caller;
      this.ipAddr = ipAddr; 
      this.devId = devId;
      this.zoneId = zoneId; 
      this.siteId = siteId;
      this.subSiteId = subSiteId;
   }   
   
   /**
    * Runs the thread to obtain device error codes.
    */
   public void run(){
      // A non-empty IP address takes precedence over the zone and site IDs. Subsystem mode needs
      // both zone and site above zero, while subSiteId may be zero.
      if (ipAddr == null || ipAddr.length() == 0) {
         if (zoneId > 0 && siteId > 0) {
            // run this thread for the entire subsystem
            getErrors(zoneId, siteId, subSiteId);
         } else {
            // in case neither thread to query error code of one device and
            // error code for entire subsystem is run, simply return
            SwdlLogger.error(FILE, "ErrorsReader not initialized.");                  
            // Returns before refreshWndStatus, so the window gets no refresh call.
            return;
         }
      } else {
         // run this thread for the one device from give subsystem
         getErrors(ipAddr, devId);
      }
      
      try {
         // invokeAndWait blocks this worker, and every row was also added with invokeAndWait, so
         // the refresh always runs after the last row is in the model.
         SwingUtilities.invokeAndWait(new Runnable() {
               public void run() {
                  caller.refreshWndStatus();
               }
            }
         );
      } catch (Exception e) {
         SwdlLogger.error(FILE, "Problem occured during refreshWndStatus call back: " 
            + e.getMessage());
      }
   }
   
   /**
    * For a given device determines if it supports reading and reporting its
    * current error code and returns the error code and related message to 
    * the View Errors window. 
    * @param ipAddr IP address of the device.
    * @param devId Device type.
    */
   private void getErrors(String ipAddr, int devId) {
      // Final so the event-thread Runnable below can capture it. It holds four columns in order:
      // IP, device name, hex error code, message.
      final Vector rowData = new Vector();

      // declare the values we wish to return
      String errorCodeStr = ""; 
      String errorMsgStr = ""; 
      String devName = ""; 

      DeviceType devType = DeviceType.instance(devId);      
      if (devType != null) {
         devName = devType.getDisplayName();
      } else {
         // The row is still reported, under this placeholder name.
         devName = "Unknown device";
         SwdlLogger.error(FILE, "Problems occured while trying to obtain Device " +
                                "Name for device with IP: " + ipAddr);             
      }
      
      SwdlLogger.warn(FILE, "Getting error code value from device with IP: " 
         + ipAddr + " of device type: " + devName);
      
      // declaration of objects and variables used by the SNMP get()
      Object[] oids = null; 
      Object[] values = null;

      int errorCode = 0;
      // failure text reported by the device, null if none was sent
      String failureReason = null;
      
      // check some specifics of the device to see if it is appropriate/able to return an error code
      boolean supportsErrorCodes = IPDevice.supportErrorCodes(ipAddr);
      // Unsupported devices get no SNMP request and do not set the window's error flag.
      if (supportsErrorCodes) {         
         // device is able to report error code, query error code and failure text
         oids= new Object[]{ ".1.3.6.1.4.1.161.3.5.6.14.0"
                            ,".1.3.6.1.4.1.161.3.5.6.15.0"    } ;
         values = new Object[oids.length];
            
         // send snmp get            
         int ret = 0;
         // A return of 0 is treated as success; any other value takes the failure branch.
         ret = PnmSnmp.snmpGet(ipAddr, oids, values);
        
         if (0 == ret) {
            // get successful            
            errorCode = ((Integer)values[0]).intValue();
            
            // An empty failure text leaves failureReason null for buildCause.
            if (values[1].toString().length() != 0) {
               // second value returned       
               failureReason = values[1].toString();
               try { 
                  // If the conversion throws, failureReason keeps the raw text the agent sent.
                  failureReason = Swdl.oct2Dis(failureReason);
               } catch (java.lang.NumberFormatException nfe) {
                  SwdlLogger.warn(FILE, "Agent sent a text string already " 
                     + failureReason + "\n" + nfe.getMessage());
               } catch (Exception e2) {
                  SwdlLogger.warn(FILE, "Agent sent a string that cannot be converted. String is " 
                     + failureReason + "\n" + e2.getMessage());
               }
            }
            
            errorMsgStr = SwdlErrorCodes.buildCause(errorCode, failureReason);
            // For example, 255 becomes "ff" and -1 becomes "ffffffff".
            errorCodeStr = Integer.toHexString(errorCode);                        
            SwdlLogger.warn(FILE, "Error code for device with IP: " 
                  + ipAddr + " of device type: " + devId + " was successfully fetched. " +
                  "Error code: " + errorCode + ". Error message: " + failureReason);                         
         } else {
            // error occured, cannot obtain error code
            errorCodeStr = "N/A";
            errorMsgStr = "Problems occured when getting error codes!";
            SwdlLogger.warn(FILE, "Some problems occured while trying to fetch error " +
                                  "code for device with IP: " + ipAddr + " of " +
                                  "device type: " + devId);      
            // Only an SNMP failure sets the flag.
            caller.setErrorFlag(true);
         }
      } else {
         // device cannot support error code, do not do anything, just add it to the list of 
         // devices that do not support error codes
         errorCodeStr = "N/A";
         errorMsgStr = "Device doesn't support error codes!";
         SwdlLogger.warn(FILE, "Device with IP: " + ipAddr + " and device type: " + devId
                                + " does not support error codes!");
      }

      rowData.add(ipAddr);                   
      rowData.add(devName);                 
      rowData.add(errorCodeStr);        
      rowData.add(errorMsgStr);         
      
      try {
         // The worker waits per row, so rows reach the model one at a time, in read order.
         SwingUtilities.invokeAndWait(new Runnable() {
               public void run() {
                  caller.addRowToModel(rowData);
               }
            }
         );
      } catch (Exception e) {
         SwdlLogger.error(FILE, "Problem occured during addRowToModel call back: " 
            + e.getMessage() );
      }
   }
  
   /**
    * For every device within given subsystem determines if it supports reading and 
    * reporting its current error code and returns the error code and related message to 
    * the View Errors window. 
    * @param zoneId Zone id.
    * @param siteId Site id.
    * @param subSiteId SubSite id.
    */
   private void getErrors(int zoneId, int siteId, int subSiteId) {
      // try and obtain access to the devices
      SubSystem subSys = null;
      Enumeration lans = null;
      Enumeration devices = null;

      // A null subsystem or LAN enumeration leaves lans null, which skips the loop so only log
      // entries result.
      subSys = SiteStateDB.getInstance().getSite(zoneId, siteId, subSiteId).getSubSystem();
      if (subSys == null) {
         SwdlLogger.warn(FILE, "Null Subsystem in zone: " + zoneId 
            + ", site: " + siteId + ", subsite: " + subSiteId);
      } else {
         lans = subSys.getAllLans();
         if (lans == null) {
            SwdlLogger.warn(FILE, "Null Lans in zone: " + zoneId 
               + ", site: " + siteId + ", subsite: " + subSiteId);
         }
      }
      
      SwdlLogger.warn(FILE, "Getting error code values from devices in zone: " 
         + zoneId + ", site: " + siteId + ", subsite: " + subSiteId);
      
      String ipAddr = ""; 
   
      // get the value for each device on each LAN
      while (lans != null && lans.hasMoreElements()) {
         Lan lan = (Lan) lans.nextElement();
         devices = lan.getAllDevices();
         while (devices.hasMoreElements()) {
            Device thisDevice = (Device) devices.nextElement();
            // Every device on a LAN is cast to IPDevice. Those without an address are skipped and
            // produce no row.
            ipAddr = ((IPDevice)thisDevice).getIpAddressNoDNS();
            if (ipAddr == null || ipAddr.length() == 0) {
               SwdlLogger.error(FILE, "Could not obtain IP address of the device. "
                  + "Device type: " + thisDevice.getDevType());
               continue;
            }                  
            
            SwdlLogger.warn(FILE, "Getting error code value from device with IP: " 
               + ipAddr + " of device type: " + thisDevice.getDevType());  
            
            // Devices are read one after another on this thread, each blocking on its SNMP get.
            getErrors(ipAddr, thisDevice.getDevType());
         }
         
         // this will ensure that table data is sorted
         try {
            // Sorting runs once per LAN, after that LAN's rows are added.
            SwingUtilities.invokeAndWait(new Runnable() {
                  public void run() {
                     caller.sortTable();
                  }
               }
            );
         } catch (Exception e) {
            SwdlLogger.error(FILE, "Problem occured during sortTable call back: " 
               + e.getMessage() );
         }              
      }
   } 

   /**
    * Asynchronous callback invoked when the status request for a device has 
    * completed.
    * @param ipAddrs ipAddress of device.
    * @param errorOID OID that has error.
    * @param errorStatus error status.
    */
   public void requestComplete(String[] ipAddrs, String[] errorOID, int errorStatus) {
   }    

   /**
    * Asynchronous callback invoked if request could not be performed.
    * @param errorType Type of error that occured.
    * @param errorID Id of the error that occurred.
    */
   public void requestFail(int errorType, int errorID)  {
   }

   /**
    * Asynchronous callback invoked when a trap is received from an SNMP
    * agent.
    * @param pdu SNMP Protocol Data Unit.
    */
   public void receiveTrap(SnmpPDU pdu) {
   } 
}
