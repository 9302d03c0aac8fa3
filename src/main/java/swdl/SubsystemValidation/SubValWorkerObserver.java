/*
 * A worker thread that repeatedly takes validation requests from its SubsystemValidationWorker and
 * turns each one into a per-device status table. run loops until stopObserver is called. When the
 * worker has no request, the thread waits on its own monitor for up to TIMEOUT, then polls again.
 * getVersion finds the device by request id, fills in only the columns the worker names, and hands
 * the result back through updateWorker.
 */
package swdl.SubsystemValidation;

import java.util.concurrent.atomic.AtomicInteger;

import pnm.srvmgr.TransferService;

import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.TreeTableGUI.ValidateRules;
import swdl.Util.OIDStorage;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 *
 * observer is thread that works on device and get info
 * 
 */

public class SubValWorkerObserver extends Thread
{
	private static final String FILE = "SubValWorkerObserver.java";
	/**
	 * The wait has a limit, so an idle observer polls the worker again even if no one calls notify
	 * on it.
	 */
	private static final int TIMEOUT = 90000;	// 90 seconds in milliseconds
	private boolean endThread = false;
	private SubsystemValidationWorker worker;
	private String observerID = "";
	/**
	 * This counter is shared by all observers, so the second part of each observerID differs
	 * between observers; id 4 with the counter at 7 gives "<4-7>".
	 */
	private static AtomicInteger _idS = new AtomicInteger(0);


	public SubValWorkerObserver(SubsystemValidationWorker _worker, int id)
	{
		super();
		observerID = "<" + id + "-"+ _idS.incrementAndGet()+ ">";
		worker = _worker;
		SwdlLogger.debug(FILE, "Observer with ID: " + observerID + " has been created.");
	}
	
	
	@Override
	public void run()
	{
		SubsystemValidationRequest request = null;
		
		SwdlLogger.debug(FILE, "Start Observer: " + observerID);

		// endThread is checked only between iterations, so a stop takes effect once the current
		// getVersion call returns or the current wait ends.
		while (!endThread)
		{
			request = worker.getRequest(observerID);
			if (request == null)
			{
				// wait must hold this object's monitor; a notify on this observer wakes it before
				// the timeout.
				synchronized(this)
				{
					try
					{
						// wait for a request from the queue
						this.wait(TIMEOUT);
					}
					catch (InterruptedException e)
					{
						// An interrupt is only logged; the loop carries on and ends only when
						// endThread is set.
						SwdlLogger.error(FILE, "run - Exception: " + e);
					}					
				}
			}
			else
			{
				// get the version information for this device
				this.getVersion(request.attrName, request.attrValue, request.requestId);
				request = null;
			}
		}
		
		SwdlLogger.debug(FILE, "Stop Observer: " + observerID);
	}
	
	/**
	 * Stops the thread
	 */
	
	public void stopObserver()
	{
		endThread = true;
	}
	
	public void getVersion(String[] attrName, String[] attrValue, int requestId)
	{
		SwdlLogger.warn(FILE, "Observer " + observerID + " - getVersion: " + requestId);
		
		String commStatus;
		
		// A null here means the worker has no device for this request id; the else branch only
		// logs, and no status is reported.
		DeviceToContact deviceToContact = worker.getDeviceToContact(requestId);
		if(deviceToContact != null)
		{
			SubsystemValidationStatus status = new SubsystemValidationStatus(deviceToContact.retrieveID());

			status.put("IP Address", deviceToContact.retrieveIP());
		
			
			if(worker.getColNames().contains("Communication Status")==true)
			{
			
				commStatus = " - Wrong Application Type";
				
				DeviceType devType = deviceToContact.retrieveDeviceType();
				String oid = devType.getOid();
				// Index 0 of attrValue is compared as the response OID and index 1 is read as the
				// VLAN, so both columns together need at least two values.
				String response = attrValue[0];
				
				if(OIDStorage.compareOIDs(oid, response, OIDStorage.MINIMUM_SYSOID_LENGTH))
				{
					commStatus = "Contacted";
				}
				else if (devType.getDeviceType() == DeviceType.ISC)
				{
					// device type 3 also accepts this fixed OID
					oid = ".1.3.6.1.4.1.161.3.4.20";
					if(OIDStorage.compareOIDs(oid, response, OIDStorage.MINIMUM_SYSOID_LENGTH))
					{
						commStatus = "Contacted";
					}
				}
				else
				{
					commStatus = " - Wrong Application Type";
				}
				
				status.put( "Communication Status", commStatus);
			}
			
			if(worker.getColNames().contains("VLAN")==true)
			{
				Integer vlanID;
				try
				{
					// Text that is not a number, such as "abc", or a null value raises
					// NumberFormatException and becomes VLAN_FAIL.
					vlanID = new Integer(attrValue[1]);
				}
				catch (NumberFormatException e)
				{
					vlanID = ValidateRules.VLAN_FAIL;
				}
				
				// For example, "2" stays 2, while "0" or "5" become VLAN_FAIL.
				if (vlanID.intValue() < 1 || vlanID.intValue() > 2)
				{
					// Only VLAN 1 or 2 passes, else it fails
					vlanID = ValidateRules.VLAN_FAIL;
				}
				
				status.put("VLAN", vlanID);
			}
			
			if(worker.getColNames().contains("Running Version (Index)")==true || worker.getColNames().contains("Alternate Version (Index)")==true)
			{		

				try {
					// The call writes the version columns into status itself; on DeviceException,
					// both columns are set to "Connection Problem" instead.
					IPDevice.requestSiteVersionInfo(deviceToContact.retrieveIP(), deviceToContact.retrieveDeviceType(), status);
				} catch (DeviceException e) {
					status.put("Running Version (Index)","Connection Problem");
					status.put("Alternate Version (Index)","Connection Problem");
					
					SwdlLogger.warn(FILE, "Exception during requestSiteVersionInfo: " + e.getMessage());
				}
			}
			
			if(worker.getColNames().contains("Transfer Mode")==true)
			{
				TransferService.TransferMode transferProtocol = IPDevice.getTransferProtocol(deviceToContact.retrieveIP());
				status.put("Transfer Mode", SwdlConstants.transferTypeToGuiName.get(transferProtocol));
				// A CLEAR transfer mode gets a trailing "*" when the device also supports secure
				// transmission.
				if (TransferService.TransferMode.CLEAR == transferProtocol)
				{
					if (IPDevice.supportSecureTransmission(deviceToContact.retrieveIP()))
					{
						status.put("Transfer Mode", SwdlConstants.transferTypeToGuiName.get(transferProtocol)+"*");
					}
				}
			}
			
			// Notify the Worker that we have new information to be reported to the Manager
			worker.updateWorker(status, requestId);
		}
		else
		{			
			SwdlLogger.error(FILE, "Observer " + observerID + 	" - getVersion: no such device" + " id: " + requestId);
		}
	}
}
