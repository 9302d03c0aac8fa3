/*
 * Creates software download operations and reports each outcome as a CreateOperationStatus event
 * to the site state manager for that operation. The single-device createOperation starts an
 * asynchronous SNMP subsystem build and parks the request's OperationData in
 * m_pendingBuildRequests under the build's request id. When RSBuilder calls buildRequestComplete,
 * that data is taken back out and the device variant of buildOperation builds the operation. The
 * site-based createOperation skips the build wait and calls the site variant of buildOperation
 * directly. Both variants create one Job, add transfer and/or install transactions, and register
 * the operation with OperationsManager. Change-VLAN creation, cancelling an install step and
 * warning about incomplete transfers use the same OperationsManager and event channels.
 */
package swdl.Bridge;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import pnm.srvmgr.TransferService;
import pnm.ui.UIConstants;
import pnm.ui.UIDialog;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.CreateOperationStatus;
import swdl.Bridge.events.OperationStatusEvent;
import swdl.Gui.MainDownloadWindow;
import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.ProgressUpdateGuiPacket;
import swdl.Operations.Job;
import swdl.Operations.Operation;
import swdl.Operations.OperationsManager;
import swdl.RSBuilder.RSBuilder;
import swdl.RSBuilder.RSBuilderCallbackIF;
import swdl.RSBuilder.RSBuilderException;
import swdl.RSBuilder.SrvcShopSnmpRSBuilder;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Transactions.DoChangeVlan;
import swdl.Transactions.DoInstall;
import swdl.Transactions.DoTransfer;
import swdl.Util.OperationType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * This class is responsible for controlling the creation of SWDL operations.
 * 
 */
public class CreateOpController implements SwdlConstants, RSBuilderCallbackIF {
	
	/**
	 * Source tag passed to every SwdlLogger call in this class.
	 */
	private static String FILE = "CreateOpController.java";

	/**
	 * Shared controller, created on the first call to instance() and returned by every later call.
	 */
	private static CreateOpController c_instance = null;

	/**
	 * Maps an RSBuilder request id to the OperationData waiting on that build. createOperation
	 * adds entries and buildRequestComplete removes them, putting some back. Every access locks
	 * the table itself.
	 */
	private Hashtable<Integer, OperationData> m_pendingBuildRequests;

	/**
	 * Hidden frame used only as the parent of the dialogs shown by doInSessionChecks.
	 */
	private JFrame defaultFrame = new JFrame();
	
	/**
	 * Builder from the latest single-device createOperation; each such call replaces it.
	 */
	private RSBuilder theRSBuilder;

	/**
	 * Creates the controller and sets the icon of the frame used as dialog parent.
	 */
	private CreateOpController() {
		m_pendingBuildRequests = new Hashtable<>();
		
		// Set the default icon image
		ImageIcon sw_dl_icon = new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png");
		defaultFrame.setIconImage(sw_dl_icon.getImage());
	}

	/**
	 * Creates the controller on the first call and returns that same object on every later call.
	 */
	public static CreateOpController instance() {
		if (c_instance == null)
			c_instance = new CreateOpController();
		return (c_instance);
	}
	
	/**
	 * This method creates a Single Device Mode Swdl operation on a single device.
	 * The subsystem of the device is built asynchronously; the operation itself
	 * is built once the build request completes (see buildRequestComplete).
	 * 
	 * @return 1 if the build request was queued, 0 otherwise
	 */
	public synchronized int createOperation(String ssType, int operationId, String ipAddress,
			int[] devTypes, SWComponent[] versionOfFilesets,
			OperationType operationType, TransferService.TransferMode transferMode) 
	{
	    // devTypes[0] is read here, before any check, so devTypes must hold at least one entry.
	    SwdlLogger.info(FILE,"Inside createOperation for a Single Device Mode Swdl operation with - IP = " + ipAddress + " devicetype " + devTypes[0] + " and opId = " + operationId);
		OperationData singleData = new OperationData();
		singleData.transferMode = transferMode;
		singleData.operationId  = operationId;
		singleData.operationType = operationType;
		singleData.ssType = ssType;
		
		// One fileset version is expected per device type. For example, two device types with one
		// version send MALFORMED_PACKET and return 0, and no build is queued.
		if (devTypes.length != versionOfFilesets.length) 
		{
			PnmEventDistributor.generateEvent(
					createErrorEvent(operationId, MALFORMED_PACKET),
							SiteStateMgrFactory.getSiteStateMgr(operationId));
			return 0;
		}
		singleData.versionOfFilesets = versionOfFilesets;
		singleData.devTypes = devTypes;
		// The single-device path counts one site. The first successful build therefore moves
		// numberOfReadySites from 0 to 1, matches the total, and triggers buildOperation in
		// buildRequestComplete.
		singleData.numberOfSitesInOperation = 1;
		singleData.numberOfReadySites = 0;
		singleData.ipAddress = ipAddress;
		

		// query the device via snmp
		theRSBuilder = new SrvcShopSnmpRSBuilder(ipAddress,
				singleData.devTypes[0], CreateOpController.this);
		// The builder is given this controller as its callback, so the finished build comes back
		// through buildRequestComplete with the request id returned below.
		try {
			SwdlLogger.warn(FILE,"Building an Single Device Mode Swdl Subsystem with IP Adddress "
							  + ipAddress + " and for device type " + devTypes[0] + " . \n");
			int requestId;

			// The build is started and its id stored while the table is locked.
			// buildRequestComplete can only find the data once this entry is present.
			synchronized (m_pendingBuildRequests) {
				requestId = theRSBuilder.buildSingleSystem(ipAddress);
				
				SwdlLogger.warn(FILE,"Building an Single Device Mode Swdl Subsystem started with requestId " + requestId);
				// The boxed request id is the key; buildRequestComplete removes the entry with an
				// equal Integer.
				m_pendingBuildRequests.put(new Integer(requestId), singleData);
				System.out.print("Request ID " + Integer.toString(requestId) + " put into the hashtable\n");
			}
			
			// The multisite adapter offers cancel only for TRANSFER_INSTALL, the one type whose
			// install step cancelInstall can remove.
			MultisiteAdapter multiSiteAdapter = 
					MultisiteAdapterFactory.getMultiSiteAdapter(singleData.operationId);
				multiSiteAdapter.setCancelOperationAvailable(
											  OperationType.TRANSFER_INSTALL.equals(singleData.operationType));
			// A return of 1 means only that the build was queued; the operation itself is built
			// later in buildRequestComplete.
			return 1;
		} catch (RSBuilderException e) {
			// A build that cannot be started is reported as SS_BUILD_FAILED, and the method then
			// falls through to return 0.
			SwdlLogger.error(FILE,e.toString());
			PnmEventDistributor.generateEvent(
					createErrorEvent(singleData.operationId, SS_BUILD_FAILED),
							SiteStateMgrFactory.getSiteStateMgr(singleData.operationId));

		}

		return 0;
	}
	
	/**
	 * Site-based variant, which builds the operation at once. A return of 1 only shows that
	 * buildOperation ran; failures inside it are reported by events, not by this value.
	 */
	public synchronized int createOperation(String ssType, int operationId, int zoneId,
			int siteId, int subSiteId, int[] devTypes, 
			SWComponent[] versionOfFilesets,
			OperationType operationType, TransferService.TransferMode transferMode) {

		// The site is looked up before validation, but a null site is handled after the length
		// check. A mismatched packet for an unknown site therefore reports MALFORMED_PACKET.
		Site transactionSite = SiteStateDB.getInstance().getSite(zoneId,
															   siteId, subSiteId);
		SwdlLogger.info(FILE,"Inside createOperation with - Op Id " + operationId + 
				   			   "ZoneId " + zoneId + "SiteId " + siteId);
		OperationData data = new OperationData();
		data.transferMode = transferMode;
		data.operationId  = operationId;
		data.operationType = operationType;
		data.ssType = ssType;
		if (devTypes.length != versionOfFilesets.length) {
			PnmEventDistributor.generateEvent(
					createErrorEvent(operationId, MALFORMED_PACKET),
							SiteStateMgrFactory.getSiteStateMgr(operationId));
			return 0;
		}
		data.versionOfFilesets = versionOfFilesets;
		data.devTypes = devTypes;

		// An unknown zone, site or subsite sends error code 7 and returns 0 before anything is
		// built.
		if (transactionSite == null) {
			PnmEventDistributor.generateEvent(
					createErrorEvent(operationId, 7),
							SiteStateMgrFactory.getSiteStateMgr(operationId));
			return 0;
		}

		buildOperation(data, transactionSite);
		return 1;
	}

	/**
	 * This method takes a set of devices and builds a transaction to move those
	 * devices to a new VLAN.
	 * 
	 * @param operationId
	 *            the operation unique identifier
	 * @param ssType
	 *            the subsystem type
	 * @param zoneId
	 *            the Zone that the device is in
	 * @param siteId
	 *            the site that the devices are in
	 * @param subSiteId
	 *            the subsite-component that the devices are in
	 * @param devices
	 *            the device array
	 */
	public int createChangeVlanOperation(int operationId, String ssType,
			int zoneId, int siteId, int subSiteId, Device[] devices) {
	    
	    // Service shop window requests log at error level and all others at warn; both go on
	    // through the same steps.
	    if (ssType.equals("ServiceShopWindow")) {
	        SwdlLogger.error(FILE,"Inside createChangeVlanOperation for a Single Device Mode Swdl operation with opId = " + operationId);
    
	    } else {
	        SwdlLogger.warn(FILE,"Inside createChangeVlanOperation with - Op Id " + operationId + 
                   "ZoneId " + zoneId + "SiteId " + siteId);
	    }
	    
	    // create the operation
	    Operation operation = new Operation(operationId, OperationType.CHANGE_VLAN);

		// In this method the missing-site and registration errors go to SwdlBridge.instance(),
		// while the success event goes to the operation's site state manager.
		Site transactionSite = SiteStateDB.getInstance().getSite(zoneId,
				siteId, subSiteId);
		if (transactionSite == null) {
			PnmEventDistributor.generateEvent(createErrorEvent(operationId,
					7), SwdlBridge.instance());
			return 0;
		}

		// get its subsystem
		SubSystem subsystem = transactionSite.getSubSystem();

		// One Job for the site holds a single DoChangeVlan transaction that carries the given
		// device array.
		Job job = new Job(operation, transactionSite);
		Vector targs = new Vector<>();
		targs.addElement(job);
		// build the operation
		operation.addTargets(targs);
		DoChangeVlan trans = new DoChangeVlan(operationId, job, devices);

		job.addTransaction(trans);

		/*
		 * we need to add the operation to the Operations Manager.
		 */
		if (!OperationsManager.instance().addOperation(operation)) {
			// The operation is rejected by OperationsManager, so OPMGR_GENERAL_ERROR is sent and 0
			// returned; the progress packet below is never built.
			PnmEventDistributor.generateEvent(createErrorEvent(operationId,
					OPMGR_GENERAL_ERROR), SwdlBridge.instance());
			return 0;
		}
		SwdlLogger.warn(
				FILE,
				"createChangeVlanOperation, Subsystem has been confirmed and "
						+ "operation will now continue");

		Object[] arg = new Object[1];
		arg[0] = new Integer(operationId);
        // The packet carries the subsystem and devices so the GUI can show change-VLAN progress.
        // The value 18 is passed through unchanged.
        ProgressUpdateGuiPacket packet = new ProgressUpdateGuiPacket(
                SiteStateMgrFactory.getSiteStateMgr(operationId), arg, operationId,
                18, subsystem, null, devices);

		SwdlLogger
				.warn(FILE,
						"createChangeVlanOperation, Progress Update window built and contacting bridge class");
		// Success event layout is op id, 1, then the progress packet. createErrorEvent fills the
		// same first two slots with the op id and 0.
		Object args[] = new Object[] { new Integer(operationId),
				new Integer(1), packet };
		CreateOperationStatus evt = new CreateOperationStatus(
				"CreateOperationStatus", args);
		PnmEventDistributor.generateEvent(evt,
				SiteStateMgrFactory.getSiteStateMgr(operationId));
		return 1;

	}

	/**
	 * Use this helper function to generate a CreateOperationStatus error event.
	 * 
	 * @param opId
	 *            Operation Id
	 * @param opStatus
	 *            Error code of the failure
	 * @return Returns an PnmEvent (to be generated by the PnmEventDistributor)
	 */
	private PnmEvent createErrorEvent(int opId, int opStatus) {
	    
		SwdlLogger.error(FILE,"Error creating operation :"+ opId + " and Error Code :" + opStatus);
		// Error event layout is [opId, 0, opStatus]. The 0 in the second slot separates it from
		// success events, which carry 1 there.
		Object args[] = new Object[3];
		args[0] = new Integer(opId);
		args[1] = new Integer(0);
		args[2] = new Integer(opStatus);
		CreateOperationStatus evt = new CreateOperationStatus(
				"CreateOperationStatus", args);
		return (evt);
	}

	/**
	 * This method builds a Download Operation on the path of the build request
	 * made in the createOperation(..) method.
	 */
	private void buildOperation(OperationData data, Site transactionSite) {
		// Steps run in a fixed order: subsystem check, in-session flags, transactions,
		// registration, then the success event. Once a step fails, continueFlag skips all later
		// steps, and each failing step sends its own error event first.
		SwdlLogger.warn(FILE,"Inside buildOperation with opId :" + data.operationId);
		boolean continueFlag = true;
		Operation operation = new Operation(data.operationId, data.operationType);
		SubSystem subsystem = transactionSite.getSubSystem();
		if (subsystem == null) {
		    SwdlLogger.error(FILE,"COC_BO1: No such SubSystem :" + 
			               data.zoneIdList[0] + " " + data.siteIdList[0]);
			PnmEventDistributor.generateEvent(
					createErrorEvent(data.operationId, NO_SUCH_SS),
					SiteStateMgrFactory.getSiteStateMgr(data.operationId));
			continueFlag = false;
		}else {
		    // The requested transfer mode is set on the subsystem before any transaction is
		    // created.
		    subsystem.setTransferMode(data.transferMode);
        }
		/******  SETTING IN SESSION FLAGS *********/
		/*
		 * Attempt to set the insession flags for each device in the chosen
		 * site. The check is skipped for operations from the service shop
		 * window. If setting the flags fails, the swdl operation will not
		 * continue.
		 */
		if (continueFlag) {
		    // compareTo returns 0 only for an exact match with "ServiceShopWindow". Only those
		    // requests skip the in-session flag check.
		    if (data.ssType.compareTo("ServiceShopWindow") == 0) {
		        SwdlLogger.warn(FILE,"Skipping in session check for an Single Device Mode Swdl operation");
		    } else {
				// This call can show modal dialogs and wait for the user. A result of 0 covers
				// setting failure, a declined override and a failed override.
				int inSessionResult = doInSessionChecks(transactionSite.getSubSystem());
				if (inSessionResult == 0) {
					SwdlLogger.warn(					
							FILE,
							"COC_BO2: Subsystem insession flags set has failed, "
									+ "operation will not continue");
					PnmEventDistributor.generateEvent(
							createErrorEvent(data.operationId, INSESSION_FAILURE),
									SiteStateMgrFactory.getSiteStateMgr(data.operationId));
					continueFlag = false;
				}
			}
		}
		
		/*****  END IN SESSION FLAGS ********/
		
		/******  BUILD THE TRANSACTIONS **********/
		if (continueFlag) {
			SwdlLogger.warn(FILE,"Attempt to build Operation-Job-Tr");
			// create the Job
			Job job = new Job(operation, transactionSite);
			Vector targs = new Vector<>();
			targs.addElement(job);
			// link it to the parent operation
			operation.addTargets(targs);

			// add the correct job according to the operaton type specified by
			// the user
			switch (data.operationType) {
			// Any type other than the three cases, CHANGE_VLAN for example, reaches default and
			// sends UNSUPPORTED_TRANSACTION.
			case TRANSFER:
				job.addTransaction(new DoTransfer(data.operationId, job,
						data.versionOfFilesets));
				break;
			case INSTALL: 
				job.addTransaction(new DoInstall(data.operationId, job,
						data.versionOfFilesets));
				break;
			case TRANSFER_INSTALL:
				DoTransfer doTransfer = new DoTransfer(data.operationId, job,
						data.versionOfFilesets);
				DoInstall doInstall = new DoInstall(data.operationId, job,
						data.versionOfFilesets);
				// The transfer is added before the install, so the job runs them in that order and
				// cancelInstall can remove the install alone.
				job.addTransaction(doTransfer);
				job.addTransaction(doInstall);
				break;
			default:
				PnmEventDistributor.generateEvent(
						createErrorEvent(data.operationId, UNSUPPORTED_TRANSACTION),
								SiteStateMgrFactory.getSiteStateMgr(data.operationId));
				continueFlag = false;
			}
		}
		/*****  END BUILD TRANSACTIONS ********/
		
		if (continueFlag) {
			// Only an operation that passed every earlier step is registered; if OperationsManager
			// refuses it, OPMGR_GENERAL_ERROR is sent.
			if (!OperationsManager.instance().addOperation(operation)) {
				PnmEventDistributor.generateEvent(
						createErrorEvent(data.operationId, OPMGR_GENERAL_ERROR),
								SiteStateMgrFactory.getSiteStateMgr(data.operationId));
				continueFlag = false;
			}
		}
		if (continueFlag) {
		    SwdlLogger.warn(FILE," Subsystem has been confirmed and operation will now continue");
			Object[] arg = new Object[1];
			arg[0] = new Integer(data.operationId);

			SwdlLogger
			.warn(FILE,
					"Progress Update window built and contacting bridge class");
			// Success event with the op id, 1, and a null third slot; the change-VLAN path puts a
			// progress packet there instead.
			Object args[] = new Object[] { new Integer(data.operationId),
					new Integer(1), null };
			CreateOperationStatus evt = new CreateOperationStatus(
					"CreateOperationStatus", args);
			PnmEventDistributor.generateEvent(evt,
					SiteStateMgrFactory.getSiteStateMgr(data.operationId));
		}
		// Runs after success and after failure. After a failure the adapter's operation is also
		// reset.
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(data.operationId);
		multiSiteAdapter.setCancelOperationAvailable(
										OperationType.TRANSFER_INSTALL.equals(data.operationType));
		if (!continueFlag)
			multiSiteAdapter.resetOperation();
		
	}
	
	/**
	 * Device variant reached from buildRequestComplete. The Job targets the device, and the final
	 * step only sets cancel availability on the adapter.
	 */
	private void buildOperation(OperationData data, swdl.SiteStateDB.Device d) {
		SwdlLogger.warn(FILE,"Inside buildOperation with opId :" + data.operationId);
		boolean continueFlag = true;
		Operation operation = new Operation(data.operationId, data.operationType);
		SubSystem subsystem = d.getSubsystem();
		if (subsystem == null) {
		    SwdlLogger.error(FILE,"COC_BO1: No such SubSystem :" + 
			               data.zoneIdList[0] + " " + data.siteIdList[0]);
			PnmEventDistributor.generateEvent(
					createErrorEvent(data.operationId, NO_SUCH_SS),
					SiteStateMgrFactory.getSiteStateMgr(data.operationId));
			continueFlag = false;
		}else {
		    subsystem.setTransferMode(data.transferMode);
        }
		/******  SETTING IN SESSION FLAGS *********/
		/*
		 * Attempt to set the insession flags for each device in the chosen
		 * subsystem. The check is skipped for operations from the service shop
		 * window. If setting the flags fails, the swdl operation will not
		 * continue.
		 */
		if (continueFlag) {
		    if (data.ssType.compareTo("ServiceShopWindow") == 0) {
		        SwdlLogger.warn(FILE,"Skipping in session check for an Single Device Mode Swdl operation");
		    } else {
				// The device's own subsystem receives the in-session flags, the same one checked
				// for null above.
				int inSessionResult = doInSessionChecks(d.getSubsystem());
				if (inSessionResult == 0) {
					SwdlLogger.warn(					
							FILE,
							"COC_BO2: Subsystem insession flags set has failed, "
									+ "operation will not continue");
					PnmEventDistributor.generateEvent(
							createErrorEvent(data.operationId, INSESSION_FAILURE),
									SiteStateMgrFactory.getSiteStateMgr(data.operationId));
					continueFlag = false;
				}
			}
		}
		/*****  END IN SESSION FLAGS ********/
		
		/******  BUILD THE TRANSACTIONS **********/
		if (continueFlag) {
			SwdlLogger.warn(FILE,"Attempt to build Operation-Job-Tr");
			// create the Job
			Job job = new Job(operation, d);
			Vector targs = new Vector<>();
			targs.addElement(job);
			// link it to the parent operation
			operation.addTargets(targs);

			// add the correct job according to the operaton type specified by
			// the user
			switch (data.operationType) {
			case TRANSFER:
				job.addTransaction(new DoTransfer(data.operationId, job,
						data.versionOfFilesets));
				break;
			case INSTALL: 
				job.addTransaction(new DoInstall(data.operationId, job,
						data.versionOfFilesets));
				break;
			case TRANSFER_INSTALL:
				DoTransfer doTransfer = new DoTransfer(data.operationId, job,
						data.versionOfFilesets);
				DoInstall doInstall = new DoInstall(data.operationId, job,
						data.versionOfFilesets);
				job.addTransaction(doTransfer);
				job.addTransaction(doInstall);
				break;
			default:
				PnmEventDistributor.generateEvent(
						createErrorEvent(data.operationId, UNSUPPORTED_TRANSACTION),
								SiteStateMgrFactory.getSiteStateMgr(data.operationId));
				continueFlag = false;
			}
		}
		/*****  END BUILD TRANSACTIONS ********/
		
		if (continueFlag) {
			// The operation is registered only after its job and transactions were built; a
			// refusal sends OPMGR_GENERAL_ERROR.
			if (!OperationsManager.instance().addOperation(operation)) {
				PnmEventDistributor.generateEvent(
						createErrorEvent(data.operationId, OPMGR_GENERAL_ERROR),
								SiteStateMgrFactory.getSiteStateMgr(data.operationId));
				continueFlag = false;
			}
		}
		if (continueFlag) {
		    SwdlLogger.warn(FILE," Subsystem has been confirmed and operation will now continue");
			Object[] arg = new Object[1];
			arg[0] = new Integer(data.operationId);

			SwdlLogger
			.warn(FILE,
					"Progress Update window built and contacting bridge class");
			Object args[] = new Object[] { new Integer(data.operationId),
					new Integer(1), null };
			CreateOperationStatus evt = new CreateOperationStatus(
					"CreateOperationStatus", args);
			PnmEventDistributor.generateEvent(evt,
					SiteStateMgrFactory.getSiteStateMgr(data.operationId));
		}
		// Cancel is offered only for TRANSFER_INSTALL, matching the check in cancelInstall.
		MultisiteAdapterFactory.getMultiSiteAdapter(data.operationId).setCancelOperationAvailable(
										OperationType.TRANSFER_INSTALL.equals(data.operationType));
		
	}
	
	/**
	 * This method handles the logic of cancelling an install operation, in
	 * particular it finds the install transaction of the job and removes it.
	 * 
	 * @param operationId
	 *            the operation unique identifier
	 * @param zoneId
	 *            the Zone of the site
	 * @param siteId
	 *            the site
	 * @param subSiteId
	 *            the subsite
	 */
	public void cancelInstall(int operationId, int zoneId, int siteId,
			int subSiteId) {
		// errorCode stays 5 whenever the operation is found, even if its type has no install to
		// cancel. It becomes 6 only when the id is unknown. Both cases end in the
		// OperationStatusEvent below.
		int errorCode = 5;
		SwdlLogger.warn(FILE,"Inside cancelInstall with - Op Id " + operationId
				+ " Zone Id " + zoneId + " Site Id " + siteId);
		Operation op = OperationsManager.instance().findOperation(operationId);
		if (op != null) {
		    OperationType opType = op.getOpType();
			// Only TRANSFER_INSTALL operations hold an install step to remove; any other type goes
			// straight to the status event.
			if (opType == OperationType.TRANSFER_INSTALL) {
			    SwdlLogger.warn(FILE,"Looking for DoInstall transaction to cancel");
			    MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
			    // In single-device mode (SS_SWDLSITE) the device is found by the adapter's
			    // single-mode IP address, and the site ids are not used.
			    if (multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE) {
					swdl.SiteStateDB.Device internalSiteDevice = SiteStateDB.getInstance().getSingleDevice(multiSiteAdapter.getSingleMode().getIpAddress());
					Job job = op.findJob(internalSiteDevice.getSubsystem());
					// The transaction found by type code 2 is removed from the job, and the
					// device's operations structure then cancels its install part.
					job.removeTransaction(job.findTransType(2));
					internalSiteDevice.getOperationsStructure().cancelInstallOperation();
			    } else {
					Site transactionSite = SiteStateDB.getInstance().getSite(
								 zoneId, siteId, subSiteId);
		            Job job = op.findJob(transactionSite.getSubSystem());
					// Same removal for the site path, using the job found through the site's
					// subsystem.
					job.removeTransaction(job.findTransType(2));
					transactionSite.getOperationsStructure().cancelInstallOperation();
			    }
				multiSiteAdapter.logMessage(ILogService.LogLevel.NORMAL, "Install operation cancelled");
			}
		}
		else {
		    SwdlLogger.error(FILE,"Could not find Operation with Id " + operationId);
		    errorCode = 6;
		}
		// The status event is sent in every case, so the requester always gets an answer to the
		// cancel.
		PnmEventDistributor.generateEvent(new OperationStatusEvent(
				operationId, errorCode), 
				SiteStateMgrFactory.getSiteStateMgr(operationId));
	}

	/**
	 * Warns the user, with a modal dialog parented on requestor, that a TRANSFER_INSTALL had
	 * failed transfers and suggests install-only. Other operation types get no dialog, and an
	 * unknown id is only logged.
	 */
	public void processIncompleteTransfer(int operationId,
			MainDownloadWindow requestor, int zoneId, int siteId)
	{	
		SwdlLogger.warn(FILE,"Processing Transfer Failure Change for Operation " + operationId + " Zone Id " + zoneId + " Site Id " + siteId);
		Operation op = OperationsManager.instance().findOperation(operationId);
		if (op != null) {
		    OperationType opType = op.getOpType();
			if (opType == OperationType.TRANSFER_INSTALL) {
			    UIDialog.showErrorDialog(requestor, "Not all Transfers completed successfully!\n" +
			    		"Check logs to determine cause of failure.\n" +
			    		"If you want to continue with installation, select INSTALL_ONLY operation type.", true);
			}
		}
		else
		    SwdlLogger.error(FILE,"Could not find Operation with Id " + operationId);
	}
	
	/**
	 * This method sets the insession flags of the subsystem. If the flags can
	 * only be partially set, the user is prompted to try to override them.
	 * 
	 * @param subsystem
	 *            the subsystem whose insession flags are set
	 * @return 1 if the flags were set (or successfully overridden), 0 otherwise
	 */
	private int doInSessionChecks(SubSystem subsystem) {
		// Status 0 or 3 means success. -1 means failure with a dialog. 4 asks the user whether to
		// override. Any other code is only logged, and a null result shows a dialog; all of these
		// except success return 0.
		StatusInfo checkStatus = subsystem.setSession();
		if (checkStatus == null) {
		    SwdlLogger.warn(
					FILE,
					"COC_DI1: In session check FAILED: Reason - " + "StatusInfo sent back is null");
			UIDialog.showErrorDialog(defaultFrame, "Operation setup failed: Reason - Insession flag setting error!",true);
			
			return 0;
		} switch(checkStatus.getStatus()) {
		case 0:
		case 3:
			SwdlLogger.warn(FILE,"In session check Succeeded: Status - " + checkStatus.getStatusString(checkStatus.getStatus()));
			return 1;
		case -1:
			SwdlLogger.warn(
			FILE,
			"COC_DI2: In session check FAILED: Reason - "
					+ checkStatus.getStatusString(checkStatus.getStatus()));
			UIDialog.showErrorDialog(defaultFrame, "Operation setup failed: Reason - "+checkStatus.getStatusString(checkStatus.getStatus()), true);
			return 0;
		case 4:
			SwdlLogger.warn(FILE,"COC_DI3: In session check Failed: Status - " + checkStatus.getStatusString(checkStatus.getStatus()));
			
			// Returns true when the user agrees to override the session flags.
			boolean continueFlag = UIDialog.showConfirmDialog(
					defaultFrame, 	  "Warning! Unable to set the Session flags for a device "
									+ "in the selected SubSystem."
									+ "\n\nProbable cause: This device is already in a download "
									+ "session or the Session flags\nwere not successfully cleared "
									+ "during the last session."
									+ "\nIf the device is not currently in an active session, "
									+ "you can try to override the flags."
									+ "\nInterrupting a current download session could have "
									+ "unpredictable results.\n"
									+ "\nWould you like to try to override the flags?");
			if (continueFlag == false) {
				return 0;
			} else {
				// Reset result: 0 returns 1, -1 or -2 show a failure dialog, and any other code
				// shows an unknown-reason dialog. Every branch returns, so control never falls
				// into the outer default.
				StatusInfo resetStatus = subsystem.resetSession();

				switch(resetStatus.getStatus()) {
				case -2:
				case -1:
					SwdlLogger.warn(FILE,
							"COC_DI4: In session reset FAILED: Reason - "
									+ resetStatus.getStatusString(resetStatus.getStatus()));
					UIDialog.showErrorDialog(defaultFrame, "Session flag override failed: Reason - "+resetStatus.getStatusString(resetStatus.getStatus()), true);
					return 0;
				case 0:
					SwdlLogger.warn(FILE,"COC_DI5: In session reset Successful: Reason - " + 
										 resetStatus.getStatusString(resetStatus.getStatus()));
					return 1;
					
				default: SwdlLogger.error(FILE,"COC_DI6: StatusInfo has returned an Unknown status of " + resetStatus.getStatus() + " While trying to reset the Insession flags");
						 UIDialog.showErrorDialog(defaultFrame, "Session flag override failed for an unknown reason.", true);
						 return 0;
				}
			}
		// Unknown status from setSession is logged without a dialog, and the method then returns 0
		// after the switch.
		default: SwdlLogger.error(FILE,"COC_DI7: StatusInfo has returned an Unknown status of " + checkStatus.getStatus());
		}
		return (0);
	}

	// *********** This stuff handles the result from RSBuilder
	@Override
	public synchronized void buildRequestComplete(int requestId, int status) {
		// Callback from RSBuilder. The entry is removed first, and it is put back only for a
		// partial success or an unrecognised status.
		SwdlLogger.warn(FILE,"Inside buildRequestComplete");
		OperationData data = null;
		synchronized (m_pendingBuildRequests) {
			data = m_pendingBuildRequests.remove(new Integer(requestId));
		}
		
		if (data != null) {
			switch (status) {
			// Break leads to the SS_BUILD_FAILED event after the switch, so an aborted build
			// produces SS_BUILD_ABORTED and then SS_BUILD_FAILED.
			case REQUESTSTATUS_ABORTED:
				PnmEventDistributor.generateEvent(
						createErrorEvent(data.operationId, SS_BUILD_ABORTED),
						SiteStateMgrFactory.getSiteStateMgr(data.operationId));
				break;
			// Returns early, so an unconfigured build sends only SS_UNCONFIGURED and no
			// build-failed event.
			case REQUESTSTATUS_UNCONFIGURED:
				PnmEventDistributor
						.generateEvent(createErrorEvent(
								data.operationId, SS_UNCONFIGURED),
								SiteStateMgrFactory.getSiteStateMgr(data.operationId));
				SwdlLogger
						.warn(
								FILE,
								"Unconfigured Channels and/or Subsites detected in "
										+ " subsystem " + data.siteIdList[0]
										+ " build for opId " + data.operationId);
				return;
			// A failed build sends only the SS_BUILD_FAILED event after the switch.
			case REQUESTSTATUS_FAILED:
				break;
			case REQUESTSTATUS_SUCCESSFUL:
				
				SwdlLogger.warn(FILE,"Successful subsystem build for requestId = " + requestId + " and opId " + data.operationId);
				// Counts this ready build. For single-device data the total is 1, so 0 becomes 1
				// and the device found by the stored IP gets its operation built. A shortfall
				// stores the data again under the same id.
				data.numberOfReadySites++;
				if (data.numberOfReadySites == data.numberOfSitesInOperation) 
				{
					OperationData tempData = data;
					swdl.SiteStateDB.Device transactionDevice = SiteStateDB.getInstance()
							.getSingleDevice(tempData.ipAddress);
					buildOperation(tempData, transactionDevice);
					return;
				} else {
					synchronized (m_pendingBuildRequests) {
						m_pendingBuildRequests.put(new Integer(requestId), data);
					}
					return;
				}
				
			default:
			    // Any other status counts as still pending. The data goes back under the same id
			    // so a later callback can find it.
			    SwdlLogger.warn(FILE,"Pending or unknown request message from RSBuilder");
			    synchronized(m_pendingBuildRequests) {
			        m_pendingBuildRequests.put(new Integer(requestId), data);
			    }
			    return;
			}
			// the failed builds above are also reported as an online failure
			PnmEventDistributor.generateEvent(
					createErrorEvent(data.operationId, SS_BUILD_FAILED),
					SiteStateMgrFactory.getSiteStateMgr(data.operationId));
		} else {
			// Ids never queued, or already consumed by an earlier callback, are only logged.
			SwdlLogger.error(FILE,"Invalid request Id " + requestId
					+ " received from RSBuilder");
		}
	}

	/**
	 * Variant with a result object. It ignores the result and handles the status through the
	 * two-argument method.
	 */
	@Override
	public void buildRequestComplete(int requestId, int status, Object result) {
		buildRequestComplete(requestId, status);
	}

	// *************** End RSBuilderCallback

}
