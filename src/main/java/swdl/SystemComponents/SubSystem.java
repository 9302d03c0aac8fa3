package swdl.SystemComponents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pnm.srvmgr.TransferService;
import pnm.usrmgr.GeneralHashException;
import pnm.usrmgr.PassSameAsPreviousException;
import pnm.usrmgr.UserAlreadyExistsException;
import pnm.usrmgr.UserDoesNotExistException;
import pnm.usrmgr.UserManagerImpl;

import swdl.Bridge.StatusInfo;
import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.Gui.Summary.UpdateProgressInfoEvent;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.Install.InstallStateContext;
import swdl.SystemComponents.StateMachine.Transfer.TransferStateContext;
import swdl.SystemComponents.StateMachine.TransferInstallStateContext;
import swdl.Util.AgentOIDs;
import swdl.Util.ApplParams;
import swdl.Util.PasswordGenerator;
import swdl.Util.Sorts;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.UserNameGenerator;

/**
 * The SubSystem class contains the logical view of a subsystem. It is used for
 * performing operations targeted at a complete SubSystem. It is typically used
 * to start and manage all the work for a complete subsystem. The subsystem may
 * have many devices distributed over one or more Lans. Operations are targeted
 * at a complete subsystem and not at a particular type of devices in the
 * subsystem.
 */
public class SubSystem implements TaskListnerIF, SwdlConstants, Serializable {

    /**
     * Keeps serialized SubSystem objects readable as long as the fields are compatible.
     */
    static final long serialVersionUID = -1800332845070282844L;

    private int m_ssId;

    private SubSystemType m_ssType;

    private Hashtable<String, Channel> m_channels;

    private Task m_ssTask;

    private Hashtable<String, Lan> m_lans;

    private String m_ssAlias;

    private String m_instanceId;

    private Device m_mainController;

    private Device m_secondController = null;

    /**
     * The default mode is NONE. Only SECURE creates an SFTP account.
     */
    private TransferService.TransferMode transferMode = TransferService.TransferMode.NONE;

    private Channel m_controlChannel = null;

    /**
     * Holds one entry per working Lan in sorted Lan order, built by createLanInfo.
     */
    private Vector<LanTransferInstallInfo> m_lanInfoVector;

    /**
     * Equal to m_lanInfoVector.size() after createLanInfo. It is reported as the number of working
     * Lans.
     */
    private int m_lanTaskCount;

    private AgentOIDs agentOIDs;

    // helper class used for transfer install
    private class LanTransferInstallInfo {
        // instance Id of Lan for transfer or install
        private String lanInstanceId;

        // Number of SWComponents for that lan
        private int numberOfSWComponents;

        // Indexes of SWComponents in the main SWComponents array
        private java.util.Vector<Integer> SWCIndices;

        public LanTransferInstallInfo() {

        } // end constructor

    } // end class

    /**
     * The SFTP password and user name are non-null only during a SECURE doTransfer and are passed
     * to the transfer contexts.
     */
    private byte[] sftpPassword = null;

    private String sftpUserName = null;

    private static final String FILE = " SubSystem.java";

    /**
     * This public constructor is used to create new SubSystem. It sets
     * subsystemId, alias and instantiates storage for Channels and Lans.
     * 
     * @param i_id
     *            subsystemId
     * @param p_ssAlias
     *            Alias
     * @param p_ssType
     *            SubSystemType
     */
    public SubSystem(int i_id, String p_ssAlias, SubSystemType p_ssType) {
        m_ssId = i_id;

        // alias is our string that identifies subsystem
        m_ssAlias = p_ssAlias;

        m_ssType = p_ssType;

        if (m_ssType == null)
            SwdlLogger.warn(FILE, "Invalid SubSystemType " + p_ssType);

        // create storage for Lans and Channels
        m_lans = new Hashtable<String, Lan>();

        m_channels = new Hashtable<String, Channel>();

        SwdlLogger.warn(FILE, "Creating SubSystem with Id = " + m_ssId + " and Alias = " + m_ssAlias);
    }

    /**
     * This protected constructor creates a SubSystem without initialized
     * storage.
     */
    protected SubSystem() {
        SwdlLogger.warn(FILE, "Default Constructor for SubSystem");
    }

    /**
     * This method is used by user of SubSystem to add Channel to the SubSystem
     * Channels storage.
     * 
     * @param p_channel
     *            to be added to the list of SubSystem Channels
     */
    public void addChannel(Channel p_channel) {
        // Channels are keyed by instance id. A second Channel with the same id is ignored and the
        // first one is kept.
        if (null == m_channels.get(p_channel.getInstanceId())) {
            m_channels.put(p_channel.getInstanceId(), p_channel);
        } else
            SwdlLogger.warn(FILE, "Attempting to add Channel twice " + p_channel.toString());
    }

    /**
     * This method gets a Channel in the SubSystem with the specified
     * InstanceId.
     * 
     * @param p_instanceId
     *            to be retrieved from the list of SubSystem Channels
     */
    public Channel getChannel(String p_instanceId) {
        return m_channels.get(p_instanceId);
    }

    /**
     * This method gets all Channels in the SubSystem.
     * 
     * @return Enumeration of SubSystem Channels
     */
    public Enumeration<Channel> getAllChannels() {
        return m_channels.elements();
    }

    /**
     * This method is used by user of SubSystem to add Lan to the SubSystem Lans
     * storage.
     * 
     * @param p_lan
     *            new Lan to be added to the list of SubSystem Lans
     */
    public void addLan(Lan p_lan) {
        // Lans are keyed by instance id. A duplicate is ignored and the first Lan is kept.
        if (null == m_lans.get(p_lan.getInstanceId())) {
            m_lans.put(p_lan.getInstanceId(), p_lan);
        } else
            SwdlLogger.warn(FILE, "Attempting to add Lan twice" + p_lan.toString());
    }

    /**
     * This method is used to remove the Lan from the list of SubSystem Lans,
     * together with its devices in all Channels.
     * 
     * @param p_lan
     *            to be removed from the list of SubSystem Lans
     */
    public void removeLanWithChannelDevices(Lan p_lan) {
        if (null == m_lans.get(p_lan.getInstanceId())) {
            SwdlLogger.warn(FILE,
                    "Subsystem: In removeLanWithChannelDevices and attempting to remove non existent lan"
                            + p_lan.toString());
            return;
        }
        // remove devices of this Lan from all Channels of SubSystem
        Enumeration allChannels = getAllChannels();
        while (allChannels.hasMoreElements()) {
            Channel nextChannel = (Channel) allChannels.nextElement();

            Enumeration allDevices = nextChannel.getAllDevices();

            while (allDevices.hasMoreElements()) {
                Device nextDevice = (Device) allDevices.nextElement();
                Lan tmpLan = nextDevice.getLan();
                // Devices are matched by Lan instance id, not by object identity, so a different
                // Lan object with the same id removes the same devices.
                if (tmpLan.getInstanceId().equals(p_lan.getInstanceId()))
                    nextChannel.removeDevice(nextDevice);
            } // end while (allDevices.hasMoreElements())

        } // end while (allChannels.hasMoreElements())

        // remove Lan from the Hashtable
        m_lans.remove(p_lan.getInstanceId());
        return;
    }

    /**
     * This method gets a Lan in the SubSystem with the specified InstanceId.
     * 
     * @param p_instanceId
     *            to be retrieved from the list of SubSystem Lans
     */
    public Lan getLan(String p_instanceId) {
        return m_lans.get(p_instanceId);
    }

    /**
     * This method is used by user of SubSystem to iterate through Lans
     * storage.
     * 
     * @return Enumeration of SubSystem Lans
     */
    public Enumeration<Lan> getAllLans() {
        // Returns null only when the Lan storage was never created, as with the protected
        // constructor.
        Enumeration enum1 = null;
        if (m_lans != null)
            enum1 = m_lans.elements();
        return enum1;
    }

    /**
     * This method is used to start transfer for all software components in all
     * Lans. This calls startTransferInstall method with transfer task type.
     * 
     * @param p_swcArray
     *            array of software components
     * @param p_task
     *            the task this transfer is part of
     * @param operationId
     */
    public void doTransfer(SWComponent[] p_swcArray, Task p_task, int operationId) {
        m_ssTask = p_task;

        // 1 = start the operation, 0 = cancel it
        int cancel = 1;

        createLanInfo(p_swcArray);
        SiteStateDB instance = SiteStateDB.getInstance();

        String errorMessage = "";
        // In SECURE mode a one-off SFTP account is created before any transfer starts. The
        // SiteStateDB lock is held from here until one of the two unlock calls below, so account
        // creation and the active transfer count change under the same lock.
        if (TransferService.TransferMode.SECURE == transferMode) {
            instance.lock.lock();
            PasswordGenerator generator = new PasswordGenerator();
            char[] password = generator.generatePassword();
            sftpPassword = new byte[password.length];
            sftpUserName = UserNameGenerator.getInstance().generateUserName(ApplParams.instance().getSftpUserName());
            // Each char is cut to its low 8 bits, so the byte array has the same length as the
            // char array.
            for (int i = 0; i < password.length; i++)
                sftpPassword[i] = (byte) (password[i] & 0xFF);
            try {
                SwdlLogger.info(FILE, "Creating sftp user");
                UserManagerImpl.getInstance().createUser(sftpUserName,
                        ApplParams.instance().getSftpUserHomeDir());
                UserManagerImpl.getInstance().enableAccount(sftpUserName, password,
                        ApplParams.instance().getSftpUserTimeout());
            } catch (UserAlreadyExistsException e) {
                SwdlLogger.error(FILE, "Cannot create the same user twice.");
                errorMessage = "Cannot create the same user twice.";
                cancel = 0;
            } catch (UserDoesNotExistException e) {
                SwdlLogger.error(FILE, "Cannot enable account that not exists.");
                errorMessage = "Cannot enable account that not exists.";
                cancel = 0;
            } catch (PassSameAsPreviousException e) {
                SwdlLogger.error(FILE, "Cannot enable account - improper password for the user.");
                errorMessage = "Cannot enable account - improper password for the user.";
                cancel = 0;
            } catch (GeneralHashException e) {
                SwdlLogger.error(FILE, "General hash error occured, user account cannot be created.");
                errorMessage = "General hash error occured, user account cannot be created.";
                cancel = 0;
            }
            // The password chars are overwritten on every path, including after a failed account
            // creation; only the byte copy in sftpPassword outlives this block.
            Arrays.fill(password, '0');
        }
        // Any of the four account exceptions ends here: the user gets a warning, no Lan task is
        // created and the active transfer count is not incremented.
        if (cancel == 0) {
            if (TransferService.TransferMode.SECURE == transferMode) {
                instance.lock.unlock();
            }
            MultisiteAdapter mAddapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
            mAddapter.getSWDLMode().showWarning(
                    "Problem with secure transfer. Operation will not be started.\n" + errorMessage);
        } else {
            // The count is raised before the lock is released, so it already includes this
            // transfer when another thread takes the lock.
            SiteStateDB.getInstance().incrementActiveTransfers();
            if (TransferService.TransferMode.SECURE == transferMode) {
                instance.lock.unlock();
            }

            MultisiteAdapter mAddapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
            mAddapter.logMessage(ILogService.LogLevel.NORMAL, "Start transfer operation...");
            // Task type 1 means transfer; startTransferInstall reads sftpUserName and sftpPassword
            // while it builds the transfer contexts.
            startTransferInstall(1, p_swcArray, operationId);

            SummaryAdapter sumAdapter = SummaryAdapter.getInstance();
            sumAdapter.handleEvent(new UpdateProgressInfoEvent(mAddapter.getSWDLMode()
                    .getSystemIdentificator(), "Transfer started..."));
        }
        // Both credentials are cleared once startTransferInstall has returned, whether the
        // transfer started or was cancelled. In modes other than SECURE they stay null and nothing
        // is cleared.
        if (sftpPassword != null) {
            Arrays.fill(sftpPassword, (byte) 0);
            sftpPassword = null;
            sftpUserName = null;
        }
    } // end doTransfer

    /**
     * This method is used to start doInstall for all software components in all
     * Lans. This calls startTransferInstall method with install task type.
     * 
     * @param p_swcArray
     *            array of software components
     * @param p_task
     *            the task this install is part of
     * @param operationId
     */
    public void doInstall(SWComponent[] p_swcArray, Task p_task, int operationId) {

        m_ssTask = p_task;

        createLanInfo(p_swcArray);

        MultisiteAdapter mAddapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
        mAddapter.logMessage(ILogService.LogLevel.NORMAL, "Start install operation...");
        // Task type 2 means install. Install contexts get no SFTP credentials.
        startTransferInstall(2, p_swcArray, operationId);
        SummaryAdapter sumAdapter = SummaryAdapter.getInstance();
        sumAdapter.handleEvent(new UpdateProgressInfoEvent(mAddapter.getSWDLMode()
                .getSystemIdentificator(), "Install started..."));
    } // end doInstall

    /**
     * SubSystem ignores per-task progress and percent callbacks. Progress is reported through the
     * summary and multisite adapters.
     */
    public void progressUpdate(Task p_task) {
    }

    public void percentUpdate(Task p_task) {
    }

    /**
     * This method is used to set session to the main and second site
     * controllers.
     */
    public StatusInfo setSession() {
        StatusInfo status = new StatusInfo();

        SwdlLogger.warn(FILE, "setSession, Setting Main Site Controller inSession flag");
        if (m_mainController != null) {
            // main controller check of session flag
            status = m_mainController.inSessionCheck();
            // Status 0 from the check lets the second controller be set. The main controller is
            // only checked here, not set. The returned status is the result of the last call made;
            // with no second controller it is the main controller's check result.
            if (status.getStatus() == 0) {
                // second controller try to set session flag
                SwdlLogger.warn(FILE, "setSession, Setting Second Site Controller inSession flag");
                if (m_secondController != null) {
                    status = m_secondController
                            .inSessionSet();
                    // already in session: clear and set again
                    if (status.getStatus() == 4) {
                        status = m_secondController
                                .inSessionClear();
                        if (status.getStatus() == 1) {
                            status = m_secondController.inSessionSet();
                        } else {
                            SwdlLogger
                                    .warn(FILE,
                                            "Fail to clear second SC inSession flag Reason Code: "
                                                    + status.getStatus());
                        }
                    } else if (status.getStatus() == -1) {
                        SwdlLogger.warn(FILE,
                                "setSession, fail to set second SC inSession flag Reason Code: "
                                        + status.getStatus());
                    }
                } else
                    SwdlLogger
                            .warn(FILE, "setSession, No Second Site Controller to be set, skipped!!");
            } else
                SwdlLogger.warn(FILE, "setSession, fail to set inSession flag. Reason Code: "
                        + status.getStatus());
        } else {
            SwdlLogger.warn(FILE, "setSession, No Main Site Controller to be set");
            status.setStatus(-1, "No Main Site Controller to be set");
        }

        return status;
    }

    /**
     * This method clears the session flags of the main and second site
     * controllers and then sets them again. If clearing fails, nothing is set.
     */
    public StatusInfo resetSession() {
        // clearSession returns the status of its last call. When a second controller exists, a
        // failed clear on it also stops the flags from being set again here.
        StatusInfo status = clearSession();

        if (status.getStatus() == 1) {
            SwdlLogger.warn(FILE, "resetSession, Setting agent Main Site Controller inSession flag");
            if (m_mainController != null) {
                // set agent session
                status = m_mainController.inSessionSet();
                // Status 0 means the set succeeded. Only then is the second controller set.
                if (status.getStatus() == 0) {
                    SwdlLogger.warn(FILE,
                            "resetSession, Setting agent Second Site Controller inSession flag");
                    if (m_secondController != null) {
                        status = m_secondController
                                .inSessionSet();
                        if(status.getStatus() != 0) {
                            SwdlLogger.warn(FILE, "resetSession, fail to set second SC inSession flag");
                        }
                    } else
                        SwdlLogger.error(FILE,
                                "resetSession, No second controller to be reset, skipped!!");
                } else {
                    SwdlLogger.error(FILE,
                            "resetSession, Problem in re-setting Main Site Controller inSession flag. Status: "
                                    + status.getStatusString());
                }
            } else {
                SwdlLogger.warn(FILE, "resetSession, No main controller to be reset");
                status.setStatus(-1, "No Main Site Controller to be reset");
            }
        } else {
            SwdlLogger
                    .error(FILE,
                            "resetSession, did not successful clear the Main Site controller inSession information");
        }
        return status;
    }

    /**
     * This method clears the session flag of the main site controller and,
     * if that succeeds, of the second site controller.
     */
    public StatusInfo clearSession() {
        StatusInfo status = new StatusInfo();

        SwdlLogger.warn(FILE, "Clearing Main Site Controller inSession flag");

        if (m_mainController != null) {
            status = m_mainController.inSessionClear();
            // Status 1 means cleared. The second controller is cleared only after the main one
            // succeeds. With no second controller, the main controller's 1 is returned, so callers
            // see success.
            if (status.getStatus() == 1) {
                SwdlLogger.warn(FILE, "Clearing Second Site Controller inSession flag");
                if (m_secondController != null) {
                    status = m_secondController
                            .inSessionClear();
                    if (status.getStatus() != 1) {
                        SwdlLogger.warn(FILE, "Fail to clear second SC inSession flag");
                    }
                } else {
                    SwdlLogger.error(FILE,
                            "clearSession, No second controller to be cleared. Skipped!!");
                }
            } else {
                SwdlLogger.warn(FILE, "Fail to clear Main Site Controller inSession flag");
            }
        } else {
            SwdlLogger.warn(FILE, "clearSession, No main controller to be cleared");
            // -1 is the status used for a missing main controller in all three session methods.
            status.setStatus(-1, "No Main Site Controller to be cleared");
        }

        return status;
    }

    // Updates LanTransferInstallInfo vector m_lanInfoVector
    // m_lanTaskCount holds total number of tasks (1 task per Lan)
    private void createLanInfo(SWComponent[] p_swcArray) {
        boolean success = false;

        // initialize task counter and vector
        m_lanTaskCount = 0;

        m_lanInfoVector = new Vector<LanTransferInstallInfo>();

        // Sort Lans
        Lan[] lanArray = new Lan[m_lans.size()];
        Enumeration allLans = this.getAllLans();
        int index = 0;
        while (allLans.hasMoreElements())
            lanArray[index++] = (Lan) allLans.nextElement();

        // Lans are sorted first so that m_lanInfoVector, and with it the task order in
        // startTransferInstall, follows the sorted Lan order and not Hashtable order.
        Sorts.mergeSort(lanArray);
        String seq = "Sorted lan sequence is: ";
        Vector v1 = new Vector();
        for (int i = 0; i < lanArray.length; ++i) {
            v1.addElement(lanArray[i]);
            seq += lanArray[i].getLanAlias() + " | ";
        }
        Enumeration allUnsortedLan = v1.elements();
        SwdlLogger.warn(FILE, seq);
        // Although named unsorted, this enumeration walks the Lans in sorted order.
        while (allUnsortedLan.hasMoreElements()) {
            success = false;
            Vector SWCIndices = new Vector();
            Lan nextLan = (Lan) allUnsortedLan.nextElement();
            SwdlLogger.warn(FILE, "Processing Lan " + nextLan.getInstanceId());

            for (int i = 0; i < p_swcArray.length; ++i) {
                int SWComponentDeviceType = p_swcArray[i].getDeviceType().getDeviceType();

                SwdlLogger.warn(FILE, "In createLanInfo loop swComponent is "
                        + p_swcArray[i].getNmaVersionString() + " SWComponent Device Type is "
                        + SWComponentDeviceType);

                Enumeration allDeviceTypes = nextLan.getAllDeviceTypes();

                while (allDeviceTypes.hasMoreElements()) {
                    DeviceType nextDeviceType = (DeviceType) allDeviceTypes.nextElement();
                    int lanDeviceType = nextDeviceType.getDeviceType();

                    SwdlLogger.warn(FILE, "lanDeviceType = " + lanDeviceType
                            + " swComponentDeviceType = " + SWComponentDeviceType);

                    if (SWComponentDeviceType == lanDeviceType) {
                        success = true;
                        // DeviceType matches move on to next SWComponent
                        SWCIndices.addElement(new Integer(i));
                        SwdlLogger.warn(FILE, "Found match with swcIndex = " + i);
                        // The break stops after the first matching device type, so each component
                        // index is added at most once per Lan. The same component can still be
                        // added to several Lans. For example, components with device types [5, 7,
                        // 5] on a Lan holding type 5 give indices [0, 2] and numberOfSWComponents
                        // 2.
                        break;
                    }
                } // end while (allDeviceTypes.hasMoreElements())

            } // end for (int i = 0 ; i < p_swcArray.length ; ++i)

            if (!success) {
                // There were no SWComponents for this Lan
                SwdlLogger.warn(FILE, "No SWComponents to be Transfered to Lan " + nextLan.getLanAlias());
            } // end if (!success)
            else {
                // increment the lan task count
                ++m_lanTaskCount;
                SwdlLogger.warn(FILE, "Transfering or installing SWComponent with indexes ["
                        + SWCIndices.toString() + "] to Lan " + nextLan.getInstanceId());

                LanTransferInstallInfo lanTransferInstallInfo = new LanTransferInstallInfo();
                lanTransferInstallInfo.lanInstanceId = nextLan.getInstanceId();
                // numberOfSWComponents always equals SWCIndices.size(). startTransferInstall
                // relies on this to size its component array.
                lanTransferInstallInfo.numberOfSWComponents = SWCIndices.size();
                lanTransferInstallInfo.SWCIndices = SWCIndices;
                m_lanInfoVector.addElement(lanTransferInstallInfo);
                success = false;
            } // end else
        } // end while (allUnsortedLan.hasMoreElements())
    } // end createLanInfo

    /**
     * Returns true if any Lan of the subsystem is a dual Lan, otherwise returns
     * false.
     */
    public boolean isDualLanSite() {
        boolean result = false;
        Enumeration allUnsortedLan = this.getAllLans();
        if (allUnsortedLan != null) {
            while (allUnsortedLan.hasMoreElements()) {
                Lan nextLan = (Lan) allUnsortedLan.nextElement();
                if (nextLan.isDualLan()) {
                    result = true;
                    break;
                }
            }
        } else {
            SwdlLogger.warn(FILE, "getAllLans() returned null");
        }
        return result;
    }

    // This method starts either the Install (2) or Transfer (1) task
    // based on passed in task type.
    // Returns 0 (false) if there is no work or a non prime lan has an
    // unexpected number of SWComponents, otherwise returns non zero (true)
    private int startTransferInstall(int p_taskType, SWComponent[] p_swcArray, int operationId) {
        int success = 1;

        if (m_lanTaskCount > 0) {
            // The pool size is the number of working Lans times the CPU count. For example, 3 Lans
            // on 4 processors give 12 threads. m_lanTaskCount > 0 guarantees the size is at least
            // 1.
            ExecutorService service = Executors.newFixedThreadPool(m_lanInfoVector.size()
                    * Runtime.getRuntime().availableProcessors());
            ArrayList list = new ArrayList(m_lanInfoVector.size());

            Enumeration enumerator = m_lanInfoVector.elements();

            while (enumerator.hasMoreElements()) {
                LanTransferInstallInfo taskInfo = (LanTransferInstallInfo) enumerator.nextElement();
                Lan lan = getLan(taskInfo.lanInstanceId);

                // list of swcs to transfer or install on this lan
                SWComponent[] swList = new SWComponent[taskInfo.numberOfSWComponents];

                for (int i = 0; i < taskInfo.numberOfSWComponents; ++i) {
                    int swcIndex = taskInfo.SWCIndices.elementAt(i).intValue();
                    swList[i] = p_swcArray[swcIndex];
                    SwdlLogger.warn(FILE, "Adding swComponent " + p_swcArray[swcIndex].toString() + " to list");
                }

                if (p_taskType == 1) {
                    SwdlLogger.warn(FILE, "Transfering to Lan " + taskInfo.lanInstanceId
                            + " Number of SWComponents " + taskInfo.numberOfSWComponents
                            + " Vector of SWComponents " + taskInfo.SWCIndices);
                } else {
                    // this is install task
                    SwdlLogger.warn(FILE, "Starting Install on Lan " + taskInfo.lanInstanceId
                            + " Number of SWComponents " + taskInfo.numberOfSWComponents
                            + " Vector of SWComponents " + taskInfo.SWCIndices);
                    // Lan id 0 is the prime Lan. Only non-prime Lans are limited to one or two
                    // components.
                    if (lan.getLanId() != 0) {
                        // non prime lan here
                        SWComponent swcToInstall = new SWComponent();
                        // There should be one or two swcs to install
                        if (taskInfo.numberOfSWComponents != 1
                                && taskInfo.numberOfSWComponents != 2) {
                            SwdlLogger.error(FILE,
                                    "Non prime lan has more than 2 SWComponents to Install! Lan information is "
                                            + lan.toString());
                            // This only changes the return value. The install context for this Lan
                            // is still created and started below.
                            success = 0;
                        } else {
                            swcToInstall = p_swcArray[taskInfo.SWCIndices.firstElement()
                                    .intValue()];
                            SwdlLogger.warn(FILE, "Software Component is "
                                    + swcToInstall.toString());
                        }
                    }
                } // end else
                if (p_taskType == 1) {
                    SwdlLogger.warn(FILE, "Ready to call Transfer to Lan " + lan.getLanAlias());

                    for (SWComponent swc : swList)
                        SwdlLogger.debug(FILE, "software nma version index " + swc.getNmaVerIndex()
                                + "-" + swc);

                    // Every context receives m_lanTaskCount, the total number of Lans working in
                    // this operation, and not an index.
                    TransferStateContext sfd = new TransferStateContext(lan, swList, operationId,
                            sftpUserName, sftpPassword, this.transferMode, getSsType(),
                            m_lanTaskCount);
                    list.add(sfd);
                } else {
                    if (p_taskType == 2) {

                        SwdlLogger.warn(FILE, "Ready to call Install for Lan " + lan.getLanAlias());

                        for (SWComponent swc : swList)
                            SwdlLogger.debug(FILE,
                                    "software nma version index " + swc.getNmaVerIndex() + "-"
                                            + swc);

                        final InstallStateContext ifd = new InstallStateContext(lan, swList,
                                operationId, getSsType(), m_lanTaskCount);
                        list.add(ifd);
                    } else
                        SwdlLogger.warn(FILE, "Unknown Task Type " + p_taskType);
                } // end else

            } // end while (enumerator.hasMoreElements())

            // In sequential mode the order of the list, which is the sorted Lan order from
            // createLanInfo, decides which Lan goes first.
            if (p_taskType == 1
                    && SiteStateDB.getInstance().isSequentialTransfer()) {
                // sequential execution is requested, start with the first task
                TransferInstallStateContext sfd = (TransferInstallStateContext) list.get(0);

                // sites hand their task list over to the site state manager,
                // a SWDL site marks its WAN link transfer and runs the first task
                if (SubSystemType.SS_SWDLSITE != getSsType()
                        && SubSystemType.CONSOLE != getSsType()) {
                    Site site = SiteStateDB.getInstance().getSite(sfd.getZoneId(),
                            sfd.getSiteId(), sfd.getSubsiteId());
                    site.setStateMachineContextList(list);
                    synchronized (SiteStateDB.getInstance().isSequentialTransfer()) {
                        SiteStateMgrFactory.getSiteStateMgr(sfd.getOperationId())
                                .startTransferForAnotherLan(site);
                    }
                } else if (SubSystemType.SS_SWDLSITE == getSsType()) {
                    MultisiteAdapter adapter = MultisiteAdapterFactory
                            .getMultiSiteAdapter(((IStateContext) list.get(0)).getOperationId());
                    String ipAddress = adapter.getSingleMode().getIpAddress();
                    swdl.SiteStateDB.Device device = SiteStateDB.getInstance().getSingleDevice(ipAddress);
                    synchronized (SiteStateDB.getInstance().isSequentialTransfer()) {
                        device.setWanLinkTransfer(SiteStateDB.WanLinkTransfer.IN_PROGRESS);
                    }
                    // An SWDL site runs only the first context here. The pool is shut down right
                    // away, so it takes no further tasks after this one.
                    service.execute((Runnable) list.get(0));
                    service.shutdown();
                }

            } else {
                // Outside sequential transfer, all Lan contexts are submitted at once and run in
                // parallel. shutdown() lets them finish but accepts no new work.
                for (Object o : list) {
                    service.execute((Runnable) o);
                }
                service.shutdown();
            }
        } else // no work to do for transfers/install
        {
            SwdlLogger.warn(FILE,
                    "Software Components do not match any of Lan device types");
            success = 0;
        }
        return (success);

    } // end startTransferInstall

    // This method will ask the main controller what control
    // channel to use. It will search through all Channels
    // to find the appropriate Channel and set m_controlChannel to it
    // (or to null if the control channel couldn't be determined).
    // Returns non-zero if control channel can be determined or 0 if it can't.
    public int findControlChannel() {
        SwdlLogger.warn(FILE, "Asking Main Controller for Control Channel Information");
        int channels = 0;

        // The result is 1 when a control channel id was obtained and 0 otherwise, including when
        // there is no main controller.
        if (m_mainController != null) {
            ++channels;

            int controlChannelId = 0;
            // The SWDL site and console types always use channel 1 and never ask the controller.
            if (SubSystemType.SS_SWDLSITE == getSsType()
                    || SubSystemType.CONSOLE == getSsType()) {
                // SWDL SITE or CONSOLE: control channel is 1.
                controlChannelId = 1;
            } else {
                controlChannelId = m_mainController.findControlChannel();
            }
            // 0 and 127 are both treated as no control channel found. Both clear m_controlChannel
            // and return 0.
            if (controlChannelId != 0
                    && controlChannelId != 127) {
                Enumeration allChannels = this.getAllChannels();
                while (allChannels.hasMoreElements()) {
                    Channel nextChannel = (Channel) allChannels.nextElement();

                    // If no Channel has the id, the loop ends without a match. m_controlChannel
                    // keeps its previous value, and the method still returns 1.
                    if (nextChannel.getChannelId() == controlChannelId) {
                        setControlChannel(nextChannel);
                        break;
                    }
                }
            } else {
                // failed to find Control Channel
                SwdlLogger.warn(FILE, "Find control channel task failed!");
                setControlChannel(null);
                channels = 0;
            } // end else
        } // end if (m_mainController != null)
        else {
            SwdlLogger.warn(FILE, "Main controller device is null!! Check RSBuilder.");
        }

        return (channels);

    } // end findControlChannel

    public Device getMainController() {
        return m_mainController;
    }

    public void setMainController(Device p_mainController) {
        this.m_mainController = p_mainController;
    }

    public Device getSecondController() {
        return m_secondController;
    }

    public void setSecondController(Device p_secondController) {
        this.m_secondController = p_secondController;
    }

    public Channel getControlChannel() {
        return m_controlChannel;
    }

    public void setControlChannel(Channel p_controlChannel) {
        this.m_controlChannel = p_controlChannel;
    }

    /**
     * This method returns prime Lan of SubSystem.
     * 
     * @return prime Lan of SS
     */
    public Lan getPrimeLan() {
        Lan returnPrimeLan = null;
        // enumerate through all Lans
        Enumeration allLans = getAllLans();
        while (allLans.hasMoreElements() && returnPrimeLan == null) {
            Lan nextLan = (Lan) allLans.nextElement();
            // Lan id 0 marks the prime Lan. The first one met in Hashtable order is returned, or
            // null if there is none.
            if (nextLan.getLanId() == 0) {
                returnPrimeLan = nextLan;
            }
        } // end while (allLans.hasMoreElements())

        return (returnPrimeLan);
    }

    public int getSsId() {
        return m_ssId;
    }

    public void setSsId(int p_ssId) {
        this.m_ssId = p_ssId;
    }

    public SubSystemType getSsType() {
        return m_ssType;
    }

    public void setSsType(SubSystemType p_SsType) {
        this.m_ssType = p_SsType;
    }

    public String getSsAlias() {
        return m_ssAlias;
    }

    public void setSsAlias(String p_ssAlias) {
        this.m_ssAlias = p_ssAlias;
    }

    public String getInstanceId() {
        return m_instanceId;
    }

    public void setInstanceId(String p_instanceId) {
        this.m_instanceId = p_instanceId;
    }

    public String toString() {
        return "SubSystem Id " + m_ssId + " SubSystem Alias " + m_ssAlias;
    }

    // This method retrieves all failure causes for all Lans assuming
    // that Lan failureCauses are current.
    // The causes are prepended with SubSystem Alias for easier
    // recognition.
    public Enumeration<String> getFailureCauses() {
        Vector failureCauses = new Vector();
        Enumeration allLans = this.getAllLans();
        while (allLans.hasMoreElements()) {
            Lan nextLan = (Lan) allLans.nextElement();
            Enumeration failures = nextLan.getFailureCauses();
            while (failures.hasMoreElements()) {
                String deviceFailureCause = (String) failures.nextElement();
                // Each cause is prefixed with the alias. For example, alias "SS1" and cause
                // "timeout" give "SS1:timeout".
                failureCauses.addElement(new String(m_ssAlias + ":" + deviceFailureCause));
            }
        }
        return (failureCauses.elements());
    }

    // This method resets the init performed flag of devicetype in lan.
    public void resetinitflag() {

        // Fill up array with all lans and sort them
        Lan[] lanArray = new Lan[m_lans.size()];
        Enumeration allLans = this.getAllLans();
        int index = 0;
        while (allLans.hasMoreElements())
            lanArray[index++] = (Lan) allLans.nextElement();

        // Sorting here only orders the log output. Every device type's init flag is cleared,
        // whatever order is used.
        Sorts.mergeSort(lanArray);
        String seq = "Sorted lan sequence is: ";
        Vector v1 = new Vector();
        for (int i = 0; i < lanArray.length; ++i) {
            v1.addElement(lanArray[i]);
            seq += lanArray[i].getLanAlias() + " | ";
        }
        Enumeration allUnsortedLan = v1.elements();

        SwdlLogger.warn(FILE, seq);
        while (allUnsortedLan.hasMoreElements()) {
            Lan nextLan = (Lan) allUnsortedLan.nextElement();
            SwdlLogger.warn(FILE, "Processing Lan " + nextLan.getInstanceId());

            Enumeration allDeviceTypes = nextLan.getAllDeviceTypes();

            while (allDeviceTypes.hasMoreElements()) {
                DeviceType nextDeviceType = (DeviceType) allDeviceTypes.nextElement();
                int devicetype = nextDeviceType.getDeviceType();
                SwdlLogger.warn(FILE, "lanDeviceType = " + devicetype + ", Device Type: "
                        + nextDeviceType.getDeviceTypeString() + ", initflag = "
                        + nextDeviceType.getInitPerformedFlag());
                if (nextDeviceType.getInitPerformedFlag()) {
                    nextDeviceType.setInitPerformedFlag(false);
                    SwdlLogger.warn(FILE, "Resetting init flag = "
                            + nextDeviceType.getInitPerformedFlag());
                }
            }
        }
    } // end resetinitflag

    public AgentOIDs retrieveAgentOIDs() {
        return agentOIDs;
    }

    public void storeAgentOIDs(AgentOIDs agentOIDs) {
        SwdlLogger.warn(FILE, "Storing the AgentOID instance in Subsystem");
        this.agentOIDs = agentOIDs;
    }

    public void setTransferMode(TransferService.TransferMode transferMode) {
        this.transferMode = transferMode;
    }

    public TransferService.TransferMode getTransferMode() {
        return this.transferMode;
    }

    /**
     * Returns the count from the last createLanInfo call, unless it was overwritten through
     * setNumberOfWorkingLans.
     */
    public int getNumberOfWorkingLans() {
        return m_lanTaskCount;
    }

    public void setNumberOfWorkingLans(int numberOfWorkingLans) {
        m_lanTaskCount = numberOfWorkingLans;
    }

    public void setSSTask(Task task) {
        this.m_ssTask = task;
    }

    public Task getSSTask() {
        return m_ssTask;
    }

    /**
     * m_ssTask must already be set by doTransfer, doInstall or setSSTask. The task is reported at
     * 100 percent.
     */
    public void finish(OperationStatus status) {
        m_ssTask.updateStatePercent(status, "Operation has been finished.",
                (float) 100.00, ILogService.LogLevel.NORMAL);
    }
} // end class SubSystem
