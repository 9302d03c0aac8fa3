package swdl.SystemComponents;

import pnm.util.PnmSnmp;

import swdl.ConsoleSwdl;
import swdl.Gui.Multisite.ConsoleSWDLMode;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.SingleSWDL;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SwdlApplication;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class BuildSingleSystem extends BuildSystem {

	public BuildSingleSystem(Integer operationId) {
		super(operationId);
	}

	private final String FILE = getClass().getSimpleName();

	@Override
	public synchronized int initSystem() {

		Integer operationId = getOperationId();
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(getOperationId());
		SubSystemType subSystemType = multiSiteAdapter.getSubSystemType();
		String ipAddress = null;
		int result = 1;

		if (SubSystemType.CONSOLE == subSystemType) {
			ipAddress = multiSiteAdapter.getConsoleMode().getIpAddress();
			SwdlLogger.debug(FILE, "ip " + ipAddress + " for console mode");
		} else if (SubSystemType.SS_SWDLSITE == subSystemType) {
			ipAddress = multiSiteAdapter.getSingleMode().getIpAddress();
			SwdlLogger.debug(FILE, "ip " + ipAddress + " for single device mode");
		}

		// The address is registered as undefined before the ping, so it is in SiteStateDB even
		// when the device turns out to be unreachable.
		SiteStateDB.getInstance().addUndefinedSingleDeviceDuringConnectionphase(ipAddress);

		// Pings with a timeout of 4000; any result other than -1 counts as reachable.
		if (PnmSnmp.ping(ipAddress, 4000) != -1) {

			SwdlLogger.debug(FILE, "create single device system for ip " + ipAddress + " and operation id " + operationId);
			SiteStateDB.getInstance().putOperationId(ipAddress, operationId);
			if (SubSystemType.CONSOLE == subSystemType) {
				// Console credentials are set before the version check so that check runs with
				// them.
				ConsoleSwdl.getInstance().setSnmpCredentials();
			}
			if (0 != PnmSnmp.checkSnmpVersion(ipAddress)) {
				// notify that required SNMP credentials were not found
				// report that initialization was not successful

				// Check if the check version was stopped because it was requested
				// by user. In that case we will not pop up to the user. otherwise
				// we will pop up a message as authorization failed!
				if (!PnmSnmp.getStopFlag(ipAddress)) {
					SwdlLogger.warn(FILE, "CheckSnmpVersion Failed!");
					multiSiteAdapter.getSWDLMode().showError("Authorization Failed!");
					// This call is here because console mode has not built a SubSystem yet, and we still want to exit the application.
					if (SubSystemType.CONSOLE == subSystemType) {
						SwdlApplication.getInstance().getExitManager().exit(8);
					}
				}

				// No SubSystem has been built yet, so disconnect here even when not exiting.
				multiSiteAdapter.handleDisconnect();
				
				// Returning here means an SNMP failure never also shows the unreachable-device
				// error or builds a SubSystem.
				return -1;
			}
			
			if (SubSystemType.CONSOLE == subSystemType) {
				result = multiSiteAdapter.getConsoleMode().getSwApplicationInfo().setIP(ipAddress);
			} else if (SubSystemType.SS_SWDLSITE == subSystemType) {
				result = multiSiteAdapter.getSingleMode().getSwApplicationInfo().setIP(ipAddress);
			}
		} else {
			// An unreachable device takes the same error path as setIP returning 0.
			result = 0;
		}

		// If result == 0. Means there was an error otherwise no error is present...Continue
		if (result == 0) {
			SwdlLogger.warn(FILE, "No valid device for Single Device Mode SWDL can be contacted at the specified IP Address");
			multiSiteAdapter.getSWDLMode().showError("No valid device for Single Device Mode SWDL can be contacted at the specified IP Address. \nPlease confirm the IP Address and that the device is supported by Single Device Mode SWDL and try again.");
			
			// This call is here because console mode has not built a SubSystem yet, and we still want to exit the application.
			if (SubSystemType.CONSOLE == subSystemType) {
				SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_INCORRECT_IP_ADDRESS);
			}
			multiSiteAdapter.handleDisconnect();
		} else {
			DeviceType type = null;
			if (SubSystemType.CONSOLE == subSystemType) {
				ConsoleSWDLMode consoleMode = multiSiteAdapter.getConsoleMode();
				type = consoleMode.getSwApplicationInfo().getSWAppType();
				consoleMode.setDeviceType(type);
				multiSiteAdapter.setTransferMode(consoleMode.getSwApplicationInfo().getTransferProtocol());
			} else if (SubSystemType.SS_SWDLSITE == subSystemType) {
				SingleSWDL singleMode = multiSiteAdapter.getSingleMode();
				type = singleMode.getSwApplicationInfo().getSWAppType();
				singleMode.setDeviceType(type);
				multiSiteAdapter.setTransferMode(singleMode.getSwApplicationInfo().getTransferProtocol()); 
			}
			
			SiteStateDB.getInstance().addSingleDevice(0, ipAddress, "0.0.0", type.getDeviceType(), ipAddress);
			
			int subSystemId = 0;
			// The SubSystem is typed SS_SWDLSITE in console mode too. Id 0 gives instance id "0".
			SubSystem system = new SubSystem(subSystemId, ipAddress, SubSystemType.SS_SWDLSITE);
			system.setInstanceId(String.valueOf(subSystemId));
			SwdlLogger.warn(FILE, "Adding SubSystem with instance id of " + system.getInstanceId());
			SiteStateDB.getInstance().getSingleDevice(ipAddress).setSubSystem(system);
			
			// Signalled only after the SubSystem is attached to the single device.
			multiSiteAdapter.handleConnectionCompleted();
		}

		// Returns 0 whether or not a device was reached; only a failed SNMP version check returns
		// -1, so callers must not read 0 as a connected device.
		return 0;
	}

}
