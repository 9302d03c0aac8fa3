/*
 * Validates the IP address a user entered for one operation's console or single-site connection.
 * It reads the address and SWApplicationInfo from the adapter's console or single mode and records
 * the address against the operation. It then checks the SNMP version and asks the application info
 * to find a supported device at that address. On success it stores the device type and transfer
 * protocol on the adapter and completes the connection. On failure it shows an error; both the
 * failure and success paths end with stopConnecting.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;
import pnm.util.PnmSnmp;

import swdl.ConsoleSwdl;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SwdlApplication;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.SWApplicationInfo;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlLogger;

/**
 * @purpose: Check the IP Address entered in GUI by the user.
 * Check if the IP Address belongs to a device which supports SWDL
 */
public class IPValContinueButton
		extends PnmEvent {
	private final static String FILE = "IPValContinueButton";

	public IPValContinueButton() {
	}

	public IPValContinueButton(String eventName, Object[] eventAttrValues) {
		super(eventName, eventAttrValues);
	}

	/**
	 * Synchronized on this event object, so it only serializes concurrent calls on the same
	 * instance.
	 */
	public synchronized void handleEvent() {
		Object[] eventAttrValues = getAttributeValues();

		Integer opId = (Integer) eventAttrValues[0];

		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.
				getMultiSiteAdapter(opId);
		String enteredIPAddress = null;
		SWApplicationInfo swAppInfoSWDL = null;
		
		// Only the CONSOLE and SS_SWDLSITE types set the address and application info; for any
		// other type both stay null.
		if (multiSiteAdapter.getSubSystemType()==SubSystemType.CONSOLE) {
			enteredIPAddress = multiSiteAdapter.getConsoleMode()
					.getIpAddress();
			swAppInfoSWDL = multiSiteAdapter.getConsoleMode()
							.getSwApplicationInfo();
		}
		else  if (multiSiteAdapter.getSubSystemType()==SubSystemType.SS_SWDLSITE) {
			enteredIPAddress = multiSiteAdapter.getSingleMode().getIpAddress();
			swAppInfoSWDL = multiSiteAdapter.getSingleMode().getSwApplicationInfo();
		}
		
		// The address-to-operation mapping is recorded before the SNMP check runs.
		SiteStateDB.getInstance().putOperationId(enteredIPAddress,opId);
		MultisiteAdapter multiSite = 
			MultisiteAdapterFactory.getMultiSiteAdapter(opId);
		// A nonzero result from checkSnmpVersion counts as a failed check.
		if (0 != PnmSnmp.checkSnmpVersion(enteredIPAddress))
     		{

			 // When the stop flag for this address is set, the handler returns quietly, with no
			 // error shown and no stopConnecting call.
			 if( !PnmSnmp.getStopFlag(enteredIPAddress)) {
				SwdlLogger.warn(FILE, "swdlBridge - eventName: " +
					     "IPVAL_CONT_BUTTON" +
	    			     " - CheckSnmpVersion Failed!");
				
				 multiSite.getSWDLMode().showError("Authorization Failed!");
		       // In console SWDL mode, an authorization failure also asks the exit manager to exit
		       // with code 8.
		       if (true == ConsoleSwdl.getInstance().isConsoleSwdlMode()) {
					SwdlApplication.getInstance().getExitManager().exit(8);
				}
				MultisiteManager.getMultisiteManager().stopConnecting(opId);
				return ;
			 }
	 		 return ;
		}

		// A return of 0 from setIP means no supported device answered at the entered address.
		if (0 == swAppInfoSWDL.setIP(enteredIPAddress)) {
			SwdlLogger.warn(FILE, "No valid device for " + 
					multiSiteAdapter.getSubSystemType().toString() + 
				   " Mode SWDL can be contacted at the specified IP Address");
			multiSite.getSWDLMode().showError("No valid device for "
					 + multiSiteAdapter.getSubSystemType().toString() 
					+ " Mode SWDL can be contacted at the specified IP Address. \n"
					+ "Please confirm the IP Address and that the device is supported by "
					+ multiSiteAdapter.getSubSystemType().toString() + " Mode SWDL"
					+ " and try again.");
			
			MultisiteManager.getMultisiteManager().stopConnecting(opId);

			// Only single mode gets the extra connection-error handling; console mode just shows
			// the message.
			if (multiSiteAdapter.getSubSystemType().equals(SubSystemType.SS_SWDLSITE)==true) {
				multiSite.getSingleMode().handleConnectionError();
			}
			
			return ;
		}
		// The device type and transfer mode are stored before handleConnectionCompleted, so the
		// completion step sees them.
		DeviceType deviceType = swAppInfoSWDL.getSWAppType();
		
		if (multiSiteAdapter.getSubSystemType().equals(SubSystemType.CONSOLE)==true) {
			multiSiteAdapter.getConsoleMode().setDeviceType(deviceType);
		}
		else {
			if (multiSiteAdapter.getSubSystemType().equals(SubSystemType.SS_SWDLSITE)==true) {
				multiSiteAdapter.getSingleMode().setDeviceType(deviceType);
			}
		}

		multiSite.setTransferMode(swAppInfoSWDL.getTransferProtocol());

		multiSite.handleConnectionCompleted();

		MultisiteManager.getMultisiteManager().stopConnecting(opId);
	}
}
