package swdl.Bridge.events;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import pnm.srvmgr.ServerManager;
import pnm.srvmgr.TransferService;
import pnm.util.PnmEvent;

import swdl.Bridge.CreateOpController;
import swdl.Bridge.DownloadInfo;
import swdl.Bridge.SwdlBridge;
import swdl.ConsoleSwdl;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SWDLResourceBundle;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SwdlApplication;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.ApplParams;
import swdl.Util.BankSelection;
import swdl.Util.OperationType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Event handler for the download button. Attribute 0 of the event must be the Integer opId of the
 * download window that posted it.
 */
public class DownloadButton extends PnmEvent
{
    /**
     * Timeout for isReachable, in milliseconds: 6000 ms is 6 seconds.
     */
    private static final int REACHABLE_TIMEOUT = 6000;

    private static ResourceBundle resourceBundle = SWDLResourceBundle.getResourceBundle();
    /**
     * These are resource bundle keys, not message text. One of them is chosen by transfer mode
     * when the transfer server fails to start.
     */
    private static String FTP_FAIL_MSG = "DOWNLOAD.FTP_FAIL";
    private static String SFTP_FAIL_MSG = "DOWNLOAD.SFTP_FAIL";

    private static final String FILE = "DownloadButton";

    private SwdlBridge swdlBridge;

    public DownloadButton()
    {
        super();
        this.swdlBridge = SwdlBridge.instance();
    }

    public DownloadButton(String name, Object obj[])
    {
        super(name, obj);
        this.swdlBridge = SwdlBridge.instance();
    }

    /*****************************************************************************************
     *
     * Method Name:  handleEvent
     * Purpose:      This method is executed by the Event Manager whenever the event managed
     *               by this Event Handler is activated.
     * Parameters:   None
     * Return Value: None
     * Description:  This method is defined by the Event Manager. It is activated each time an
     *               event is posted. Its purpose is to initiate downloading of a fileset.
     ****************************************************************************************/

    @Override
    public void handleEvent()
    {
        // Stays 0 unless the probe succeeds. A null address, an unreachable host or an exception
        // all count as unreachable.
        int reachable = 0;

        InetAddress localAddress = ApplParams.instance().getSwdlManagerIpAddress();

        if (localAddress != null)
        {
            // Examine if IP address is reachable
            try
            {
                if (localAddress.isReachable(REACHABLE_TIMEOUT))   // timeout 6 seconds
                {
                    reachable = 1;
                    SwdlLogger.info(FILE, "Local host is reachable.");
                }
                else
                {
                    SwdlLogger.error(FILE, "Local host address is not reachable!");
                }
            }
            catch (UnknownHostException e)
            {
                SwdlLogger.error(FILE, "receiveEvent Download button: Exception during checking if localAddress is reachable: " + e.getMessage());
            }
            catch (IOException e)
            {
                SwdlLogger.error(FILE, "receiveEvent Download button: Exception during checking if localAddress is reachable: " + e.getMessage());
            }
        }
        else
        {
            SwdlLogger.error(FILE, "Failed to get LocalHost address.");
        }

        // Report and exit the application in case of failure
        Integer iOpID = (Integer) getAttributeValues()[0];  // get the opId of event that sent the download button
        if (reachable == 0)
        {
            // In console mode the application exits with code 7 before any dialog is shown.
            if (true == ConsoleSwdl.getInstance().isConsoleSwdlMode())
            {
                SwdlApplication.getInstance().getExitManager().exit(7);
            }

            JOptionPane.showMessageDialog(null, "Local host ip address is not reachable!\n" +
                    "Please check network connections or \nchoose a different network interface from Network Manager.", "SWDL Manager Error",
                    JOptionPane.ERROR_MESSAGE);

            // Delete the connections to the agent
            MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(iOpID);
            // Drops the agent connections so the rejected request does not leave them open.
            multiSiteAdapter.handleDisconnect();

            return;
        }

        // This is a submitted download request.
        SwdlLogger.info(FILE, "Retrieving a Download Window for download with opId = " + iOpID);
        handleDownloadButton(iOpID.intValue());

    }

    /*****************************************************************************************
     *
     * Method Name:  handleDownloadButton
     * Purpose:      This method is executed from handleEvent once the local address is reachable.
     * Parameters:   The swdl window opId.
     * Return Value: None
     * Description:  Its purpose is to initiate downloading of a fileset.
     ****************************************************************************************/
    public void handleDownloadButton(int iOpId)
    {
        boolean dataOk = true;
        boolean creationOk = false;
        // Recorded before any check, so the last opId is set even when the request is later
        // rejected.
        swdlBridge.setLastOpId(iOpId);
        boolean checkIPAddressValidation = false;
        SwdlLogger.warn(FILE, "In handleDownloadInfo with opid = " + iOpId);
        DownloadInfo subsystemDownloadInfo = new DownloadInfo();

        MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(iOpId);
        int aOpType;
        // Site and console requests carry one fileset. Other subsystem types take the count from
        // the adapter.
        int iEntryCount = 1;    //assume only 1 fileset by default
        if (multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE)
        {
            multiSiteAdapter.initTrapPort();
        }
        else if (multiSiteAdapter.getSubSystemType() != SubSystemType.CONSOLE)
        {
            multiSiteAdapter.initTrapPort();
            iEntryCount = multiSiteAdapter.getDownloadCount();
        }
        // All per-fileset arrays have iEntryCount slots. The copy loop below indexes them up to
        // downloadInfo.getCount(), so that count must not exceed iEntryCount.
        int aDevType[] = new int[iEntryCount];
        String vofList[] = new String[iEntryCount];
        int aVOIndex[] = new int[iEntryCount];
        int aFileType[] = new int[iEntryCount];
        int aLocationId[] = new int[iEntryCount];
        DownloadInfo downloadInfo = multiSiteAdapter.getDownloadInfo();
        boolean startTransfer = false;

        // Ftp server is not needed for the install operation.
        if (OperationType.INSTALL != downloadInfo.getDownloadType()) {

            int transferMode = 0;
            boolean activeTransfers = false;

            // Check if there are active Console or QNAC transfers
            SiteStateDB siteStateDB = SiteStateDB.getInstance();
            // The lock is held across setting and reading the transfer modes, so the
            // active-transfer check sees the modes just set. The finally block releases it even
            // when a call throws.
            siteStateDB.lock.lock();

            // Get active transfers
            try  {
                // Set transfer modes only for Subsystem operations, not for Single Device Mode
                if (multiSiteAdapter.getSubSystemType() != SubSystemType.SS_SWDLSITE && multiSiteAdapter.getSubSystemType() != SubSystemType.CONSOLE)  {
                    // Only subsystem operations set transfer modes from the zone, site and
                    // subsite.
                    siteStateDB.setTransferModes(downloadInfo.getZoneId(), downloadInfo.getSiteId(), downloadInfo.getSubSiteId());
                }

                activeTransfers = siteStateDB.areActiveTransfers(downloadInfo.getTransferMode());
            } finally {
                siteStateDB.lock.unlock();
            }

            // Start the transfer server only if no transfers are active.
            if (false == activeTransfers) {
                // Start the ftp service
                SwdlLogger.info(FILE, "doTransfer: Starting ftp service, transfer mode: " + downloadInfo.getTransferMode());
                // If the server fails to start, startTransfer stays false and no operation is
                // created. The cleanup at the end of this method then runs.
                if (ServerManager.getInstance().startServer(downloadInfo.getTransferMode()) != true) {
                    SwdlLogger.error(FILE, "doTransfer: Ftp service failed, transfer mode: " + downloadInfo.getTransferMode());

                    // In case of the swdlCon failure exit.
                    if (true == ConsoleSwdl.getInstance().isConsoleSwdlMode()) {
                        SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_TRANSFER_ERROR);
                    }

                    // Report the ftp server failure
                    String sErrorMessage;
                    // SECURE mode reports the SFTP message; any other mode reports the FTP
                    // message.
                    if (TransferService.TransferMode.SECURE == downloadInfo.getTransferMode()) {
                        sErrorMessage = SFTP_FAIL_MSG;
                    } else {
                        sErrorMessage = FTP_FAIL_MSG;
                    }
                    JOptionPane.showMessageDialog(null, resourceBundle.getString(sErrorMessage), "SWDL Manager Error", JOptionPane.ERROR_MESSAGE);

                } else {
                    // Ftp service started
                    startTransfer = true;
                }

            } else {
                 // Transfer service is already running.
                 startTransfer = true;
            }
        }

        // Start an operation only if transfer is started first.
        if ((startTransfer == true) || (OperationType.INSTALL == downloadInfo.getDownloadType())) {
            // Determine the operation type.
            if (downloadInfo.getSSType().equals("ServiceShopWindow"))
            {
                aOpType = 1;
                SwdlLogger.warn(FILE, "Starting a Single Device Mode Swdl Operation.");
            }
            else
            {
                aOpType = 2;

                /****************************************************************
                 * Subsystem operation: check the IP addresses against the DNS.
                 ***************************************************************/
                SwdlLogger.warn(FILE, "Doing an IP check for a Subsystem Operation");
                checkIPAddressValidation = true;
            }
            if(checkIPAddressValidation)
            {
                // A result of 0 rejects the request and resets the adapter. A result of 2 is only
                // logged. Any other value proceeds without a log entry.
                int checkResult = EventManager.isDNSAvailable(downloadInfo);
                if(checkResult==0)         // failed testing
                {
                    multiSiteAdapter.resetOperation();
                    dataOk = false;
                }
                else if(checkResult==2)
                {
                    SwdlLogger.warn(FILE, "DNS is available!");
                }
            }
            if (dataOk)
            {
                SwdlLogger.warn(FILE, "handleDownloadButton(): iOpType: " + aOpType);
                // The vector holds Integer LAN ids of removed subsites. Matching LANs are taken
                // out of the subsystem before the operation is created.
                Vector removedSubsitesInfoVector = downloadInfo.getRemovedSubsites();
                if (null != removedSubsitesInfoVector && removedSubsitesInfoVector.size() > 0 )
                {
                    // ASTRO TAC - Remove the devices of the removed subsites from the subsystem.
                    SwdlLogger.warn(FILE, "SwdlBridge: handleDownloadButton removing " + removedSubsitesInfoVector.size() + " ASTRO-TAC subsites.");
                    SubSystem subSys = SiteStateDB.getInstance().getSite(downloadInfo.getZoneId(), downloadInfo.getSiteId(), downloadInfo.getSubSiteId()).getSubSystem();
                    // Without the subsystem the removals cannot be made, so the whole request is
                    // dropped.
                    if (null == subSys)
                    {
                        SwdlLogger.warn(FILE, "Exiting handleDownloadButton because the Subsystem could not be retrieved to remove ASTRO-TAC subsites.");
                        dataOk = false;
                    }
                    else
                    {
                        // When here, loop through the vector and delete all the Lans with the lanId
                        Enumeration vectorEnumeration = removedSubsitesInfoVector.elements();
                        while (vectorEnumeration.hasMoreElements())
                        {
                            Integer iLanId = (Integer) vectorEnumeration.nextElement();
                            // A fresh enumeration is fetched for each removed id, so every LAN is
                            // compared with every id.
                            Enumeration enu = subSys.getAllLans();
                            while (enu.hasMoreElements()) {
                                Lan lan = (Lan) enu.nextElement();
                                int lan_id = lan.getLanId();
                                if (lan_id == iLanId.intValue())  {
                                    SwdlLogger.warn(FILE, "SwdlBridge: handleDownloadButton removing lan " + lan.getInstanceId() + " with lanID " + lan_id);
                                    subSys.removeLanWithChannelDevices(lan);
                                }
                            }
                        }
                    }
                }
                if (dataOk)
                {
                    for(int i=0;i<downloadInfo.getCount();i++)
                    {
                        aDevType[i] = downloadInfo.getDeviceType(i);
                        vofList[i] = downloadInfo.getVersionOfFileset(i);
                        aVOIndex[i] = downloadInfo.getVersionIndex(i);
                        aFileType[i] = downloadInfo.getFilesetType(i);
                        aLocationId[i] = downloadInfo.getLocationId(i);
                        SwdlLogger.warn(FILE, "Creating SWComponent: devicetype = " + aDevType[i]);
                    }

                    // Slots after a failed fileset stay null. The loop then breaks with dataOk
                    // false, so the array is not used.
                    SWComponent[] sc = new SWComponent[vofList.length];
                    for (int i = 0; i < vofList.length; i++)
                    {
                        SwdlLogger.warn(FILE, "Passed in-> VOF " + vofList[i] + " deviceType " + aDevType[i]);

                        SWComponent swc = downloadInfo.getSWComponent(i);

                        OperationType downloadType = downloadInfo.getDownloadType();
                        BankSelection bankSelectionMode = downloadInfo.getBankSelectionMode();
                        SwdlLogger.info(FILE, "Setting bank selection mode: " + bankSelectionMode);
                        // The bank selection mode is applied to the single-mode application info
                        // only for site requests. It is set to the same value on every pass.
                        if(multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE)
                        {
                            multiSiteAdapter.getSingleMode().getSwApplicationInfo().setBankSelectionMode(bankSelectionMode);
                        }

                        // An install has no repository fileset, so a component is built from the
                        // request fields. For any other type, a missing fileset rejects the
                        // request.
                        if (swc == null)
                        {
                            // Fileset not found in the repository vector, is this an Install
                            if (OperationType.INSTALL == downloadType) {
                                // Fileset not found because this is an install operation. Create a fileset with needed info
                                swc = new SWComponent();
                                swc.setNmaVersionString(vofList[i]);
                                swc.setNmaVerTableOID(DeviceType.instance(aDevType[i]).getOid());
                                swc.setNmaVerIndex(aVOIndex[i]);
                                swc.setFileSetType(aFileType[i]);
                                swc.setLocationID(aLocationId[i]);
                            }
                            else {
                                SwdlLogger.error(FILE, "No Such Fileset: " + vofList[i]);

                                Object obj[] = new Object[3];

                                obj[0] = new Integer(iOpId);
                                obj[1] = new Integer(0);
                                obj[2] = new Integer(2);

                                dataOk = false;
                            }
                        }
                        else {
                            // Validation and checksums apply only to filesets taken from the
                            // repository. An exception from validate marks the request bad and
                            // logs it, without resetting the adapter.
                            if (OperationType.INSTALL != downloadType) {

                                try  {
                                    swc.validate();

                                    // Check if all filesets passed CRC check
                                    boolean cksumEqual = swc.verifyChecksums();

                                    // On a checksum mismatch the error is shown, console mode
                                    // exits, and the adapter is reset.
                                    if (cksumEqual == false) {
                                        dataOk = false;
                                        multiSiteAdapter.getSWDLMode().showError(
                                                resourceBundle.getString("CHECKSUM.Error")+ ". " +
                                                        resourceBundle.getString("CHECKSUM.Transfer.Error"));

                                        // In case of the swdlCon failure exit.
                                        if (true == ConsoleSwdl.getInstance().isConsoleSwdlMode())
                                        {
                                            SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_INCORRECT_FILESET_CHECKSUM);
                                        }

                                        multiSiteAdapter.resetOperation();
                                    } // End if
                                } catch(Exception e) {
                                    dataOk = false;
                                    SwdlLogger.error(FILE, "handleDownloadButton(): " + e.getMessage());
                                }
                            } // else if install there were no checksums
                        }

                        // if data ok create an SwComponents for each request
                        if (dataOk) {
                            // Every accepted component carries the op type chosen above.
                            swc.setOpType(aOpType);
                            sc[i] = swc;
                        } else {
                            // Stop processing rest of fileset
                            break;
                        }
                    } //end for i loop
                    if (dataOk)
                    {
                        String devIP = downloadInfo.getIPAddr();
                        SwdlLogger.warn(FILE, "Calling CreateOpController createOperation with opid = " + iOpId);
                        int opID = -1;
                        // Site and console operations are addressed by device IP. Subsystem
                        // operations are addressed by zone, site and subsite.
                        if(multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE || multiSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE)
                        {
                            // this opID was already created in the Main Download Window creation
                            opID = CreateOpController.instance().createOperation(downloadInfo.getSSType(), iOpId, devIP, aDevType, sc, downloadInfo.getDownloadType(), downloadInfo.getTransferMode());
                        }
                        else
                        {
                            // this opID was already created in the Main Download Window creation
                            opID = CreateOpController.instance().createOperation(downloadInfo.getSSType(), iOpId, downloadInfo.getZoneId(), downloadInfo.getSiteId(),
                                    downloadInfo.getSubSiteId(), aDevType, sc, downloadInfo.getDownloadType(), downloadInfo.getTransferMode());
                        }
                        // 0 is the failure status. Any other value counts as a created operation.
                        if (opID == 0)
                        {
                            // Operation creation failed; let the adapter handle the failure.
                            SwdlLogger.warn(FILE, "CreateOpController returned a FAILURE status. Operation is terminated.");
                            multiSiteAdapter.handleOperationCreationFailure();
                        } else {
                            // Marking creation as successful keeps the final block from stopping
                            // the server.
                            creationOk = true;  //operation created successfully, keep the transfer service running
                        }
                    }
                } //end if dataOk after fileset info collected
            } // end if dataOk
        } //end if (startTransfer == true)

        // If transfers are not currently active, stop the ftp server.
        if ((false == creationOk) && (false == SiteStateDB.getInstance().areActiveTransfers(downloadInfo.getTransferMode())))    {
            // The server is stopped only if no operation was created and no other transfer in this
            // mode is active, so a server shared with running transfers stays up. This also runs
            // for failed installs and for rejected requests.
            SwdlLogger.warn(FILE, "handleOperationStatus(): Transfer operation initialization failed. Stopping transfer service. Transfer mode: " +
                    downloadInfo.getTransferMode());
            ServerManager.getInstance().stopServer(downloadInfo.getTransferMode());

            // In case of the swdlCon Operation Error exit.
            if (true == ConsoleSwdl.getInstance().isConsoleSwdlMode()) {
                // In console mode the application exits with code 5 after the server is stopped.
                SwdlApplication.getInstance().getExitManager().exit(5);
            }
        }
    }

}
