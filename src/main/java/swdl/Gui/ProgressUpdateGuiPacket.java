/*
 * Builds a progress window for one software-download operation and keeps it current as progress
 * events arrive. The constructor picks panels by GUI mode: transfer (1), install (2), both (3) or
 * VLAN change (18). Each panel builder registers its meters and check fields in hashtables under
 * the keys that updateWindow later rebuilds from the event's attributes. The keys are makeKey's
 * "instanceId:typeCode" for meters, a bare channel instance id for channel check fields, and an IP
 * address for VLAN devices. updateWindow routes each event by message type to a text area and to
 * the mapped component. It relies on the matching panel having been built first. The class also
 * serves as a discriminator status callback that turns a log-write request into a queued
 * progress-log event.
 */
package swdl.Gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTextArea;

import pnm.config.misc.Constants;
import pnm.srvmgr.TransferService;
import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UICheckField;
import pnm.ui.UIConfigField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIProgressBar;
import pnm.ui.UITextArea;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;

import swdl.Discriminator.DiscrLog;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Discriminator.SWDLProgressLogEvent;
import swdl.SystemComponents.Channel;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * A window whose contents are fixed at construction; only meter values, colors, icons, text and
 * the status bar change afterwards.
 */
public class ProgressUpdateGuiPacket extends GUIWindow implements
		SwdlConstants, DiscrStatusCbIF {

	private static final long serialVersionUID = -4150702383384460000L;
	/**
	 * Simple class name, passed as the source tag on every log call in this class.
	 */
	private final String FILE = this.getClass().getSimpleName();
	protected UIButton m_close;
	protected UITextArea m_transferText;
	/**
	 * Each transfer text line as appended to the text area, newline included, kept alongside the
	 * widget text.
	 */
	protected Vector<String> m_transTextMsgs;
	/**
	 * Each VLAN-change text line as appended, newline included.
	 */
	protected Vector<String> m_changeVlanTextMsgs;
	protected UITextArea m_installText;
	protected UITextArea m_changeVlanText;
	/**
	 * Each install text line as appended, newline included.
	 */
	protected Vector<String> m_instTextMsgs;
	/**
	 * Transfer meters keyed by makeKey(LAN instance id, device type); filled by
	 * createTransferPanel and looked up by updateWindow for message type 1.
	 */
	protected Hashtable<String, UIProgressBar> m_transfer;
	/**
	 * Holds two kinds of entries, which is why values are typed as UIConfigField and cast on
	 * lookup: progress bars under makeKey keys and channel UICheckFields under the bare channel
	 * instance id.
	 */
	protected Hashtable<String, UIConfigField> m_install;
	/**
	 * VLAN-change check fields keyed by the device IP address obtained without DNS; matched
	 * against attribute 8 of type 18 events.
	 */
	protected Hashtable<String, UIConfigField> m_changeVlan;
	/**
	 * One record per transfer meter created, holding its group name, label and lookup key.
	 */
	protected Vector<ProgBarInfo> tranPgBar = new Vector<ProgBarInfo>();
	/**
	 * One record per install meter created, including the two fixed RDM meters added by
	 * createRdmsProgressBar.
	 */
	protected Vector<ProgBarInfo> instPgBar = new Vector<ProgBarInfo>();
	/**
	 * Channels that get a check field in the install panel; duplicates are skipped with contains()
	 * before adding, and the list is sorted by channel id before the fields are built.
	 */
	protected Vector<Channel> channelsInInstall = new Vector<Channel>();

	/**
	 * Display group, meter label and hashtable key for one meter; the constructor copies each
	 * string into a new String instance.
	 */
	protected class ProgBarInfo {
		String m_deviceName;
		String m_pBarName;
		String m_key;

		public ProgBarInfo(String deviceName, String pBarName, String key) {
			this.m_deviceName = new String(deviceName);
			this.m_pBarName = new String(pBarName);
			this.m_key = new String(key);
		}
	}

	/**
	 * devices is read only in mode 18 and devTypes only in modes 1 to 3. The site-subsystem
	 * branches log devTypes[0], so there the array must hold at least one element.
	 */
	public ProgressUpdateGuiPacket(PnmActiveObject updateAO,
			Object[] closeArgs, int operId, int guiMode, SubSystem aSubsys,
			int[] devTypes, Device[] devices) {
		super("Operation : " + operId, guiMode);
		new DiscrLog();

		// Site subsystems get their alias appended to the title, e.g. "Operation : 12 (alias)".
		if (aSubsys.getSsType() == SubSystemType.SS_SWDLSITE) {
			this.setWindowTitle("Operation : " + operId + " ("
					+ aSubsys.getSsAlias() + ")");
		}
		this.setWindowIcon("sw_download_256.png");
		m_transfer = new Hashtable<String, UIProgressBar>();
		m_install = new Hashtable<String, UIConfigField>();
		m_changeVlan = new Hashtable<String, UIConfigField>();
		m_transTextMsgs = new Vector<String>();
		m_instTextMsgs = new Vector<String>();
		m_changeVlanTextMsgs = new Vector<String>();

		Vector<UIConfigGroup> groupVec = null;
		UIConfigGroup groupFields = null;

		groupFields = new UIConfigGroup(null);
		groupVec = new Vector<UIConfigGroup>();

		m_close = new UIButton("Close");
		// The Close button and the window's own close action raise the same event with the same
		// arguments, so both paths are handled alike by updateAO.
		m_close.setButtonEvent(updateAO, "DetailsCloseButton", closeArgs);
		setCloseEvent("DetailsCloseButton", closeArgs, updateAO);
		// Any other mode adds no panel and no Close button, so the window holds only the status
		// bar.
		switch (guiMode) {
		case 1: {
			if(aSubsys.getSsType() == SubSystemType.SS_SWDLSITE){
				SwdlLogger.warn(FILE, "Building a Single Device Mode Progress Update Transfer panel for devicetype "+devTypes[0]);														
			}
			groupVec.addElement(createTransferPanel(aSubsys, devTypes));
			groupFields.addFields(groupVec);
			groupFields.addButton(m_close);
			break;
		}

		case 2: {
			if(aSubsys.getSsType() == SubSystemType.SS_SWDLSITE){
				SwdlLogger.warn(FILE, "Building a Single Device Mode Progress Update Install panel for devicetype "+devTypes[0]);														
				groupVec.addElement(createSrvcShopInstallPanel(aSubsys, devTypes));
			} 
			else {
				SwdlLogger.warn(FILE, "Building a normal Subsystem Progress Update Install panel");														
				groupVec.addElement(createInstallPanel(aSubsys, devTypes));
			} 
			groupFields.addFields(groupVec);
			groupFields.addButton(m_close);
			break;	
		}

		// Mode 3 stacks the transfer panel above the install panel in the same group; site
		// subsystems get the simpler install panel.
		case 3: {
			groupVec.addElement(createTransferPanel(aSubsys, devTypes));
			if(aSubsys.getSsType() == SubSystemType.SS_SWDLSITE){ 
				//for service shop this is single device mode
				SwdlLogger.warn(FILE, "Building a Single Device Mode Progress Update Install panel for devicetype "+devTypes[0]);														
				groupVec.addElement(createSrvcShopInstallPanel(aSubsys, devTypes));
			} 
			else{
				SwdlLogger.warn(FILE, "Building a normal Subsystem Progress Update Install panel");														
				groupVec.addElement(createInstallPanel(aSubsys, devTypes));
			}

			groupFields.addFields(groupVec);
			groupFields.addButton(m_close);
			break;
		}

		case 18: {
			if (aSubsys.getSsType() == SubSystemType.SS_SWDLSITE) {
				SwdlLogger.error(FILE, "Change vlan for Single Device Mode");
			}
			groupVec.addElement(createChangeVlanPanel(aSubsys, devices));
			groupFields.addFields(groupVec);
			groupFields.addButton(m_close);
			break;
		}

		}

		// Starts with the creation time; updateWindow replaces it only when an event carries its
		// own date.
		addStatusBar();
		updateStatusBar("Last Update At : " + new Date(System.currentTimeMillis())); 
		addFieldGroup(groupFields);

		// Packs to the preferred size, then adds a 30-pixel margin: a packed 400x300 window
		// becomes 430x330, which is then fixed by setResizable(false).
		pack();
		Dimension d = new Dimension(getSize());
		setSize((int) d.getWidth() + 30, (int) d.getHeight() + 30);
		setResizable(false);
		centerWindow();
		SwdlLogger.warn(FILE, "Returning from Progress Update window creation method");
	}

	/**
	 * Attribute layout: 1 message type, 2 instance id, 3 device status, 4 text, 5 percent done, 6
	 * device type code, 7 date, optional 8 IP address. The array must have at least eight entries,
	 * and the casts throw if an entry has another type. Index 0 is not read.
	 */
	public void updateWindow(PnmEvent event) {
		Object[] pu = event.getAttributeValues();

		Integer msgType = (Integer) pu[1];
		String instId = (String) pu[2];
		Integer devStat = (Integer) pu[3];
		String message = (String) pu[4];
		Float percentDone = (Float) pu[5];
		Integer devType = (Integer) pu[6];
		Date updateDate = (Date) pu[7];
		String ipAddress = null;
		if (pu.length > 8) {
			ipAddress = (String) pu[8]; 
		}

		// A null message type stays -1 and falls to the default branch, which only logs an error.
		int msgTypeInt = -1;
		if (msgType != null) {
			msgTypeInt = msgType.intValue();
		}
		// Non-blank text is prefixed so failures stand out: "Transfer FAILED" becomes "*****
		// Transfer FAILED" because the match ignores case, and "copied" becomes "- copied". Null
		// or blank text is left as is.
		if (message != null && !message.trim().equals(""))
		{
			if (message.toLowerCase().indexOf("fail") != -1)
				message = "***** " + message;
			else
				message = "- " + message;
		}

		switch (msgTypeInt) {
		// Type 0 appends text without the blank check or caret move used below, and touches no
		// meter.
		case 0: {
			JTextArea transferMessages = (JTextArea) (m_transferText
					.getComponent());
			transferMessages.append(message + "\n");
			m_transTextMsgs.addElement(message + "\n");
			break;
		}

		case 1: {
			if (message != null && !message.trim().equals("")) {
				JTextArea transferMessages = (JTextArea) (m_transferText
						.getComponent());
				transferMessages.append(message + "\n");
				// Moving the caret to the document end scrolls the area so the newest line stays
				// visible.
				transferMessages.setCaretPosition(transferMessages.getDocument()
						.getLength());
				m_transTextMsgs.addElement(message + "\n");
				SwdlLogger.warn("", "PU_T: " + message);
			}

			// The key is rebuilt with makeKey exactly as createTransferPanel stored it, so a LAN
			// instance id plus the type code finds that LAN's meter.
			if (instId != null && devType != null) {
				UIProgressBar pb = m_transfer.get(makeKey(
						instId, DeviceType.instance(devType)));
				if (pb != null)
					updateProgressBar(pb, devStat, percentDone);
				else
					SwdlLogger.warn(FILE, "Could not map transfer progress update message "
									+ "with instanceId = " + instId + " and devTypeCode = "
									+ devType + " to a meter");
			} else {
				SwdlLogger.warn(FILE, "Incomplete data for Transfer ProgressUpdate: "
								+ "instanceId = " + instId + " and devTypeCode = " + devType);
			}
			break;
		}

		case 2: {
			if (message != null && !message.trim().equals("")) {
				JTextArea installMessages = (JTextArea) (m_installText
						.getComponent());
				installMessages.append(message + "\n");
				installMessages.setCaretPosition(installMessages.getDocument()
						.getLength());
				m_instTextMsgs.addElement(message + "\n");
				SwdlLogger.warn("", "PU_I: " + message);
			}

			// Type 2 with a device type updates a meter; without one, the instance id alone names
			// a channel check field registered by createInstallPanel.
			if (instId != null) {
				if (devType != null) {
					UIProgressBar pb = (UIProgressBar) (m_install.get(makeKey(
							instId, DeviceType.instance(devType))));
					if (pb != null)
						updateProgressBar(pb, devStat, percentDone);
					else
						SwdlLogger.warn(FILE, "Could not map install progress update message "
										+ "with devTypeCode = " + devType + " to a meter");
				} else// update install UICheckField
				{
					UICheckField cf = (UICheckField) (m_install.get(instId));
					if (cf != null) {

						updateCheckField(cf, devStat, percentDone);
					} else
						SwdlLogger.warn(FILE, "Could not map install update message "
										+ "to a Channel with instanceId = " + instId);
				}
			} else { // shud not get this case
				SwdlLogger.error(FILE, "Progress update without instance Id");
			}
			break;
		}

		// Type 18 updates the VLAN text; the check field is touched only when the event carries
		// the optional IP attribute.
		case 18: { 
			if (message != null && !message.trim().equals("")) {
				JTextArea installMessages = (JTextArea) (m_changeVlanText
						.getComponent());
				installMessages.append(message + "\n");
				installMessages.setCaretPosition(installMessages.getDocument()
						.getLength());
				m_changeVlanTextMsgs.addElement(message + "\n");
				SwdlLogger.warn("", "PU_T: " + message);
			}

			if (ipAddress != null) { 
				UICheckField cf = (UICheckField) (m_changeVlan.get(ipAddress));
				if (cf != null) {
					updateCheckField(cf, devStat, percentDone);
				} else
					SwdlLogger.warn(FILE, "Could not map change Vlan update message to a device with IP = "
							+ ipAddress);
			} 
			break;
		}
		default: {
			SwdlLogger.error(FILE, "Invalid progress update" + msgTypeInt);
			break;
		}
		}
		// Runs after every branch, including the default, so even an unrecognised message
		// refreshes the timestamp when a date is present.
		if (updateDate != null) {
			updateStatusBar("Last Update At : " + updateDate);
		}
	}

	/**
	 * The color is applied even when percentDone is null. The value is truncated, not rounded:
	 * 47.9 shows as 47.
	 */
	protected void updateProgressBar(UIProgressBar pb, Integer devStat,
			Float percentDone) {
		setComponentColor(pb.getComponent(), devStat);

		if (percentDone != null) {
			// set the meter value to the percentage value
			pb.setValue(new Integer(percentDone.intValue()));
		}
	}

	/**
	 * An icon is set only when percentDone truncates to exactly 100, i.e. 100.0 up to just below
	 * 101. Status 2 then shows success and status 3 or 4 shows error. Any other percentage or
	 * status leaves the field unchanged, and a 100 percent event needs a non-null devStat.
	 */
	protected void updateCheckField(UICheckField cf, Integer devStat,
			Float percentDone) {
		if (percentDone != null) {
			if (percentDone.intValue() == 100) {
				if (devStat.intValue() == 2) {
					ImageIcon icon10 = new ImageIcon(getClass().getResource(
							"/swdl/Gui/images/success.png"));
					icon10.setDescription("success");
					cf.setIcon(icon10);
				}
				if (devStat.intValue() == 3 || devStat.intValue() == 4) {
					ImageIcon icon10 = new ImageIcon(getClass().getResource(
							"/swdl/Gui/images/error.png"));
					icon10.setDescription("error");
					cf.setIcon(icon10);
				}
			}
		}

	}

	/**
	 * Status 0 and 2 give green, 1 and 3 orange, 4 red. Null or any other value keeps the current
	 * foreground. The null check comes first because switching on an Integer unboxes it.
	 */
	protected void setComponentColor(Component comp, Integer devStat) {
		if (devStat != null) {
			switch (devStat) {
			case 0: {
				comp.setForeground(Color.green);
				break;
			}
			case 1: {
				comp.setForeground(Color.orange);
				break;
			}
			case 2: {
				comp.setForeground(Color.green);
				break;
			}
			case 3: {
				comp.setForeground(Color.orange);
				break;
			}
			case 4: {
				comp.setForeground(Color.red);
				break;
			}
			}
		}
	}

	/**
	 * For each requested device type, builds a group with one meter per LAN that contains the
	 * type, then appends the transfer text area. The title reads the subsystem's current transfer
	 * mode through transferTypeToGuiName.
	 */
	protected UIConfigGroup createTransferPanel(SubSystem aSubsys,
			int[] deviceTypes) {
		SwdlLogger.warn(FILE, "In createTransferPanel.");
		TransferService.TransferMode currentTransferMode = aSubsys.getTransferMode();
		String mode = SwdlConstants.transferTypeToGuiName.get(currentTransferMode);
		UIConfigGroup transferPanel = new UIConfigGroup("Transfer: " + mode
				+ " Mode");

		Vector<Constants> vec = new Vector<Constants>();
		UIConfigGroup deviceTypeGroup = null;
		for (int i = 0; i < deviceTypes.length; i++) {
			DeviceType devType = DeviceType.instance(deviceTypes[i]);
			// Unknown type codes are logged and skipped, so they produce no group.
			if (devType == null) {
				SwdlLogger.error(FILE, "No such device type : " + i);
				continue;
			}
			deviceTypeGroup = new UIConfigGroup(devType.getDisplayName());
			String devTypeGrp = new String(devType.getDisplayName());
			// construct progress bars for the device type
			List<Lan> lanVecList = Collections.list(aSubsys.getAllLans());
			Collections.sort(lanVecList, new Comparator<Lan>() {
				public int compare(Lan arg0, Lan arg1) {
					Integer l1 = new Integer(arg0.getLanId());
					Integer l2 = new Integer(arg1.getLanId());
					return l1.compareTo(l2);
				}
			});

			Iterator<Lan> allLans = lanVecList.iterator();
			Lan lan;
			Vector<UIConfigField> uicVec = new Vector<UIConfigField>();
			int n = 0;
			while (allLans.hasNext()) {
				lan = allLans.next();
				Enumeration<DeviceType> allDevice = lan.getAllDeviceTypes();
				DeviceType tmp;
				while (allDevice.hasMoreElements()) {
					tmp = allDevice.nextElement();
					// A LAN contributes a meter only if it lists this device type; the meter is
					// labelled with the LAN alias.
					if (tmp.equals(devType)) {
						// construct the progress bar with the name as the lan
						// name
						UIProgressBar pbar = new UIProgressBar(
								lan.getLanAlias());
						pbar.getComponent().setPreferredSize(
								new java.awt.Dimension(80, 20));
						pbar.getComponent().setBackground(Color.white);
						pbar.getComponent().setForeground(Color.green);
						// All meters of one device type share this component name.
						pbar.getComponent().setName(
								"pbTransfer" + devType.getDisplayName());
						uicVec.add(pbar);
						n++;
						// add mapping of instance id of the lan and device type
						// id to the progress bar for easy updating by progress
						// updater
						m_transfer.put(makeKey(lan.getInstanceId(), tmp), pbar);
						ProgBarInfo pBarInfo = new ProgBarInfo(devTypeGrp,
								lan.getLanAlias(), makeKey(lan.getInstanceId(),
										tmp));
						tranPgBar.add(pBarInfo);
						SwdlLogger.warn(FILE, "Added : instanceID = "
								+ lan.getInstanceId() + " and devTypeid = "
								+ tmp + " to Transfer hashtable");
					}
				}
				// n counts meters made so far for this type. The pending row is added when n is a
				// multiple of four or after the last LAN. With five matching LANs, four meters are
				// flushed after the fourth LAN and one after the fifth. The vector is cleared and
				// reused after each flush.
				if (n % 4 == 0 || !allLans.hasNext()) {
					deviceTypeGroup.addFields(uicVec);
					uicVec.removeAllElements();
				}
			}
			vec.removeAllElements();
			vec.addElement(deviceTypeGroup);
			transferPanel.addFields(vec);
		}

		// The transfer text area is assigned here, so updateWindow can only handle transfer
		// messages once this panel exists.
		m_transferText = new UITextArea("", false, false, false, "", 10000);
		((JTextArea) (m_transferText.getComponent())).setRows(10);
		((JTextArea) (m_transferText.getComponent())).setColumns(40);

		UIConfigGroup textTransferPanel = new UIConfigGroup("Transfer Messages");
		textTransferPanel.addField(m_transferText);

		vec.removeAllElements();
		vec.addElement(textTransferPanel);
		transferPanel.addFields(vec);

		return transferPanel;
	}

	/**
	 * Non-channel device types get meters per LAN or per device. Channel member types add their
	 * channels to channelsInInstall and, when their proxy is not a channel member, get meters on
	 * the proxy's LANs. Type 10 and type 0 on dual-LAN sites get fixed meter pairs after the loop.
	 * Finally the channel check fields and the message area are appended.
	 */
	protected UIConfigGroup createInstallPanel(SubSystem aSubsys,
			int[] deviceTypes) {
		SwdlLogger.warn(FILE, "In createInstallPanel.");

		UIConfigGroup installPanel = new UIConfigGroup("Install");

		UIConfigGroup nonChannelDevicePanel = new UIConfigGroup(
				"Non Channel Devices");
		UIConfigGroup channelPanel = new UIConfigGroup("Channels");

		boolean nonChannel = false;
		boolean channel = false;

		// One raw vector is reused for every addFields call; it is cleared before each use.
		Vector vec = new Vector();

		boolean containsRDM = false;
		boolean containsPRDM = false;

		for (int i = 0; i < deviceTypes.length; i++) {
			DeviceType devType = DeviceType.instance(deviceTypes[i]);
			SwdlLogger.warn(FILE, "In createInstallPanel(). Total devicetypes:"+deviceTypes.length+" Currently inspecting device type:"+devType.getDeviceTypeString());
			
			// Type 10 is only flagged here; its meters come from createRdmsProgressBar after the
			// loop and are excluded from the per-LAN scan below.
			if (deviceTypes[i] == 10) {
				containsRDM = true;
				 
			}
			// On a dual-LAN site, type 0 also gets a separate pair of meters labelled as proxied
			// by RDM.
			if (deviceTypes[i] == 0
					&& aSubsys.isDualLanSite()) {
				containsPRDM = true;
			}

			// The proxy type lookup receives true for site or console subsystems and false
			// otherwise.
			DeviceType proxyDT = DeviceType.instance(devType
					.getProxyDeviceType(aSubsys.getSsType() == SubSystemType.SS_SWDLSITE
							|| aSubsys.getSsType() == SubSystemType.CONSOLE));

			UIConfigGroup installBarGrp = null;

			Vector<UIProgressBar> installBarVec = new Vector<UIProgressBar>();
			if (!devType.isChannelMember()) {
				nonChannel = true;
				SwdlLogger.warn(FILE, "Device "+devType.getDeviceTypeString()+" is NOT a channel member");
				// -1 means this type proxies for no other type. When the proxied type is a channel
				// member, the channels holding it are still listed for check fields, even though
				// this type gets its own meters below.
				if (devType.getDeviceTypeProxiedFor() != -1)
				{
					DeviceType proxyForDT = DeviceType.instance(devType
							.getDeviceTypeProxiedFor());
					SwdlLogger.warn(FILE, "Device type "+devType.getDeviceTypeString()+" proxies for "+proxyForDT.getDeviceTypeString());
					if (proxyForDT.isChannelMember()) {
						SwdlLogger.warn(FILE,"Device type being proxied for is a channel member");
						Enumeration<Channel> allChannels = aSubsys
								.getAllChannels();
						while (allChannels.hasMoreElements()) {
							Channel tmp = allChannels.nextElement();
							SwdlLogger.debug(FILE,"Currently inspecting : "+tmp.getChannelAlias());
							if (tmp.containsDeviceType(proxyForDT)) {
								SwdlLogger.warn(FILE,"Channel: "+tmp.getChannelAlias()+ " contains: "+proxyForDT.getDeviceTypeString());
								if (!channelsInInstall.contains(tmp)) {
									SwdlLogger.debug(FILE, "Added device proxied for in channel: "
											+ tmp.getChannelAlias()+" while inspecting dev type "+devType.getDeviceTypeString());
									channelsInInstall.addElement(tmp);
								}
							}
						}
					}
				}
				installBarGrp = new UIConfigGroup(devType.getDisplayName());
				Vector<UIConfigField> instBarVec = new Vector<UIConfigField>();
				Enumeration allLans = aSubsys.getAllLans();
				Lan l;
				Enumeration allDevices;
				SwdlLogger.warn(FILE, "Inspecting all lans for devices of type "+devType.getDeviceTypeString());
				while (allLans.hasMoreElements()) {
					l = (Lan) (allLans.nextElement());
					Enumeration devices = l.getAllDeviceTypes();
					while (devices.hasMoreElements()) {
						DeviceType dev = (DeviceType) (devices.nextElement());
						// RDMs get their own meters after this loop
						if (dev.equals(devType) && !dev.equals(DeviceType.instance(10)))
						{
							// Types whose instances do not all report get one meter per LAN, keyed
							// by the LAN instance id. Otherwise each matching device gets its own
							// meter, keyed by the device instance id.
							if (!dev.allInstanceReports()) {
								UIProgressBar pbar = new UIProgressBar(
										l.getLanAlias());
								pbar.getComponent().setName(
										"pbInstall" + devType.getDisplayName());
								pbar.getComponent().setPreferredSize(
										new java.awt.Dimension(80, 20));
								pbar.getComponent().setBackground(Color.white);
								pbar.getComponent().setForeground(Color.green);
								instBarVec.add(pbar);
								m_install.put(makeKey(l.getInstanceId(), devType),
										pbar);
								String lanName = l.getLanAlias();
								ProgBarInfo pBarInfo = new ProgBarInfo(
										devType.getDisplayName(), lanName,
										makeKey(l.getInstanceId(), devType));
								instPgBar.add(pBarInfo);
								SwdlLogger.warn(FILE, "Creating and adding install progress meter "
												+ makeKey(l.getInstanceId(), devType)+"for lan "+l.getLanAlias());
							} else {// traverse through all devices
								SwdlLogger.debug(FILE, "All instances of device type "
										+ dev.getDeviceTypeString() + " report progress");
								allDevices = l.getAllDevices();
								Device tmpDevice;
								int count = 0;
								while (allDevices.hasMoreElements()) {
									tmpDevice = (Device) (allDevices
											.nextElement());
									// Devices are matched by comparing type codes; count only
									// numbers them in the log.
									if (tmpDevice.getDevType() == dev
											.getDeviceType()) {
										count++;
										UIProgressBar pbar = new UIProgressBar(
												tmpDevice.getDevAlias());
										// name made unique per device
										pbar.getComponent()
												.setName(
														"pbInstall"
																+ devType
																		.getDisplayName()
																+ tmpDevice
																		.getDevAlias());
										pbar.getComponent().setPreferredSize(
												new java.awt.Dimension(80, 20));
										pbar.getComponent().setBackground(
												Color.white);
										pbar.getComponent().setForeground(
												Color.green);
										instBarVec.add(pbar);
										m_install.put(
												makeKey(
														tmpDevice
																.getInstanceId(),
														devType), pbar);

										String devName = tmpDevice
												.getDevAlias();
										ProgBarInfo pBarInfo = new ProgBarInfo(
												devType.getDisplayName(),
												devName,
												makeKey(tmpDevice
														.getInstanceId(),
														devType));
										instPgBar.add(pBarInfo);
										SwdlLogger.warn(FILE, "Creating and adding install progress meter "
														+ makeKey(tmpDevice.getInstanceId(), devType)+
														" for instance "+count+" of device type "+dev.getDeviceTypeString());
									}
								}
							}
						}
					}// End while
				}

				// The group is added only when at least one meter was built, so a type found on no
				// LAN leaves no empty group.
				if (instBarVec.size() > 0) {
					for (int z = 0; z < instBarVec.size(); z++) {
						installBarGrp.addField(instBarVec
								.get(z));
					}

					vec.removeAllElements();
					vec.addElement(installBarGrp);
					nonChannelDevicePanel.addFields(vec);
				}

			}

			else {
				// A channel member type gets no per-LAN meter of its own; its channels receive
				// check fields further down.
				channel = true;
				SwdlLogger.warn(FILE, "Device "+devType.getDeviceTypeString()+" is a channel member");
				Enumeration<Channel> allChannels = aSubsys.getAllChannels();
				while (allChannels.hasMoreElements()) {
					Channel tmp = allChannels
							.nextElement();
					SwdlLogger.debug(FILE,"Currently inspecting : "+tmp.getChannelAlias());
					if (tmp.containsDeviceType(devType)) {
						SwdlLogger.warn(FILE,"Channel "+tmp.getChannelAlias()+" contains device type "+devType.getDeviceTypeString());
						if (!channelsInInstall.contains(tmp)) {
							SwdlLogger.warn(FILE, "Adding : " + tmp.getChannelAlias()
									+ " to channels-in-install list while inspecting dev type "+devType.getDeviceTypeString());
							channelsInInstall.addElement(tmp);
						}
					}
				}
				// When the proxy is not itself a channel member, meters are placed on the proxy's
				// LANs or devices but keyed with the channel type devType. Updates addressed to
				// devType therefore land on these meters.
				if (!proxyDT.isChannelMember())
				{
					nonChannel = true;
					SwdlLogger.warn(FILE,"Proxy for "+devType.getDeviceTypeString()+" is "+proxyDT.getDeviceTypeString()+" and is  not a channel member");
					installBarGrp = new UIConfigGroup(devType.getDisplayName()
							+ " Proxied by " + proxyDT.getDisplayName());
					Vector<UIConfigField> instBarVec = new Vector<UIConfigField>();
					Enumeration allLans = aSubsys.getAllLans();
					Lan l;
					SwdlLogger.warn(FILE, "Inspecting all lans for proxy devices of type "+proxyDT.getDeviceTypeString());
					while (allLans.hasMoreElements()) {
						l = (Lan) (allLans.nextElement());
						Enumeration devices = l.getAllDeviceTypes();
						DeviceType dev;
						while (devices.hasMoreElements()) {
							dev = (DeviceType) (devices.nextElement());
							if (dev.equals(proxyDT))
							{
								
								if (!dev.allInstanceReports()) { // proxy is not
																	// reporting
									UIProgressBar pbar = new UIProgressBar(
											l.getLanAlias());
									pbar.getComponent().setName(
											"pbInstall" + devType.getDisplayName());
									pbar.getComponent().setPreferredSize(
											new java.awt.Dimension(80, 20));
									pbar.getComponent().setBackground(
											Color.white);
									pbar.getComponent().setForeground(
											Color.green);
									instBarVec.add(pbar);
									m_install.put(
											makeKey(l.getInstanceId(), devType),
											pbar);

									ProgBarInfo pBarInfo = new ProgBarInfo(
											devType.getDisplayName(),
											l.getLanAlias(), makeKey(
													l.getInstanceId(), devType));
									instPgBar.add(pBarInfo);
									
									
									SwdlLogger.warn(FILE, "Creating and adding install progress meter "
													+ makeKey(l.getInstanceId(), devType)+"for lan "+l.getLanAlias());

								} else {
									// traverse through all devices
									SwdlLogger.warn(FILE, "All instances of proxy device type "
											+ dev.getDeviceTypeString() + " report progress");
									Enumeration allDevices = l.getAllDevices();
									Device tmpDevice;
									int count = 0;
									while (allDevices.hasMoreElements()) {
										tmpDevice = (Device) (allDevices
												.nextElement());
										if (tmpDevice.getDevType() == dev
												.getDeviceType()) {
											count++;
											UIProgressBar pbar = new UIProgressBar(
													tmpDevice.getDevAlias());
											// name made unique per device
											pbar.getComponent()
													.setName(
															"pbInstall"
																	+ devType
																			.getDisplayName()
																	+ tmpDevice
																			.getDevAlias());
											pbar.getComponent()
													.setPreferredSize(
															new java.awt.Dimension(
																	80, 20));
											pbar.getComponent().setBackground(
													Color.white);
											pbar.getComponent().setForeground(
													Color.green);
											instBarVec.add(pbar);
											m_install.put(
													makeKey(
															tmpDevice
																	.getInstanceId(),
															devType), pbar);
											String devName = tmpDevice
													.getDevAlias();
											ProgBarInfo pBarInfo = new ProgBarInfo(
													devType.getDisplayName(),
													devName,
													makeKey(tmpDevice
															.getInstanceId(),
															devType));
											instPgBar.add(pBarInfo);
											SwdlLogger.warn(FILE, "Creating and adding install progress meter "
															+ makeKey(tmpDevice.getInstanceId(), devType)+
															" for instance "+count+" of device type "+dev.getDeviceTypeString()
															+ " proxying for " + devType.getDeviceTypeString());
										}
									}
								}
							}
						}// end while for devices hash table traversal
					} // while all lans ends
					if (instBarVec.size() > 0) {
						for (int j = 0; j < instBarVec.size(); j++) {
							installBarGrp
									.addField(instBarVec
											.get(j));
						}

						vec.removeAllElements();
						vec.addElement(installBarGrp);
						nonChannelDevicePanel.addFields(vec);
					}
				}
			}
		} // End for
		// Handling RDMs
		DeviceType RD_devType = DeviceType
				.instance(10);
		DeviceType BR_devType = DeviceType
				.instance(0);

		// The RDM pairs are added after the loop, so they follow all other non-channel groups.
		// Both flags also mark the non-channel panel as needed.
		if (containsRDM) {
			nonChannel = true;
			createRdmsProgressBar(RD_devType.getDisplayName(), "", vec,
					nonChannelDevicePanel);
		}
		if (containsPRDM) {
			nonChannel = true;
			createRdmsProgressBar(BR_devType.getDisplayName()
					+ " Proxied by RDM", "ProxyBR", vec, nonChannelDevicePanel);
		}

		// The flag can be set even when no meter was built, in which case an empty "Non Channel
		// Devices" group is still added.
		if (nonChannel) {
			vec.removeAllElements();
			vec.addElement(nonChannelDevicePanel);
			installPanel.addFields(vec);
		}

		// checkbox for channels
		if (channel && !channelsInInstall.isEmpty()) {
			vec.removeAllElements();
			int numChannels = channelsInInstall.size();
			for (int i = numChannels - 1; i > 0; i--) {
				boolean isSorted = false;
				for (int j = 0; j < i; j++) {
					Channel chan1 = channelsInInstall.get(j);
					int chanid1 = chan1.getChannelId();
					Channel chan2 = channelsInInstall.get(j + 1);
					int chanid2 = chan2.getChannelId();
					if (chanid1 > chanid2) {
						channelsInInstall.set(j, chan2);
						channelsInInstall.set(j + 1, chan1);
						isSorted = true;
					}
				}
				if (!isSorted) {
					break;
				}
			}
			for (int i = 0; i < channelsInInstall.size(); i++) {
				Channel tmp = channelsInInstall.elementAt(i);
				// Each channel's check field is stored under its bare instance id, which is what
				// updateWindow looks up for type 2 events without a device type.
				UICheckField cf = new UICheckField(tmp.getChannelAlias(),
						false, false, false);
				cf.getComponent().setName("chkChannel" + i);
				m_install.put(tmp.getInstanceId(), cf);

				SwdlLogger.warn(FILE, "Added : " + tmp.getInstanceId());
				vec.addElement(cf);
				// Check fields are added in rows of four; the remainder is flushed after the loop.
				if (vec.size() == 4) {
					channelPanel.addFields(vec);
					vec.removeAllElements();
				}
			}
			if(vec.size() != 0)
				channelPanel.addFields(vec);
			vec.removeAllElements();
			vec.addElement(channelPanel);
			installPanel.addFields(vec);
		}
		// m_installText is assigned only here or in createSrvcShopInstallPanel, and updateWindow
		// needs it for type 2 messages.
		m_installText = new UITextArea("", false, false, false, "", 10000);
		((JTextArea) (m_installText.getComponent())).setRows(10);
		((JTextArea) (m_installText.getComponent())).setColumns(40);

		UIConfigGroup installTextPanel = new UIConfigGroup("Install Messages");
		installTextPanel.addField(m_installText);
		vec.removeAllElements();
		vec.addElement(installTextPanel);
		installPanel.addFields(vec);
		return installPanel;
	}

	/**
	 * Every entry of devices is cast to IPDevice, so a non-IP device makes this throw. One check
	 * field per device is added directly to the group, without rows.
	 */
	private UIConfigGroup createChangeVlanPanel(SubSystem aSubsys, Device[] devices) {
		SwdlLogger.warn(FILE, "In createChangeVlanPanel.");

		UIConfigGroup vlanChangePanel = new UIConfigGroup("VLAN Change");
		UIConfigGroup vlanChangeDevicePanel = new UIConfigGroup("Devices");

		Vector<Object> vec = new Vector<Object>();

		// Create checkboxes for each device
		for (int i = 0; i < devices.length; i++) {
			IPDevice tmpDevice = (IPDevice) (devices[i]);
			UICheckField cf = new UICheckField(tmpDevice.getDevAlias(), false,
					false, false);
			cf.getComponent().setName("chkChangeVlanDevice" + i);
			// Keyed by the IP address obtained without DNS; a second device with the same address
			// replaces the earlier entry.
			m_changeVlan.put(tmpDevice.getIpAddressNoDNS(), cf);
			vlanChangeDevicePanel.addField(cf);
		}
		vec.removeAllElements();
		vec.addElement(vlanChangeDevicePanel);
		vlanChangePanel.addFields(vec);
		// The VLAN message area has 15 rows, against 10 for the transfer and install areas.
		m_changeVlanText = new UITextArea("", false, false, false, "", 10000);
		((JTextArea) (m_changeVlanText.getComponent())).setRows(15);
		((JTextArea) (m_changeVlanText.getComponent())).setColumns(40);

		UIConfigGroup vlanChangeTextPanel = new UIConfigGroup(
				"VLAN Change Messages");
		vlanChangeTextPanel.addField(m_changeVlanText);
		vec.removeAllElements();
		vec.addElement(vlanChangeTextPanel);
		vlanChangePanel.addFields(vec);
		return vlanChangePanel;
	}

	/**
	 * Always creates exactly two meters, keyed with the type-10 code and the instance ids
	 * "1"+tempKey and "2"+tempKey. With tempKey "ProxyBR" the ids are "1ProxyBR" and "2ProxyBR",
	 * so the proxied pair never collides with the plain pair. The caller's vec is cleared and left
	 * holding this group.
	 */
	private void createRdmsProgressBar(String tabName, String tempKey,
			Vector<Constants> vec, UIConfigGroup nonChannelDevicePanel) {

		DeviceType RD_devType = DeviceType
				.instance(10);
		UIConfigGroup installBarGrp = new UIConfigGroup(tabName);

		for (int k = 0; k < 2; k++) {
			UIProgressBar pbar = new UIProgressBar(
					"Reference Distribution Module " + (k + 1));
			pbar.getComponent()
					.setPreferredSize(new java.awt.Dimension(80, 20));
			pbar.getComponent().setBackground(Color.white);
			pbar.getComponent().setForeground(Color.green);
			installBarGrp.addField(pbar);
			m_install.put(makeKey("" + (k + 1) + tempKey, RD_devType), pbar);

			ProgBarInfo pBarInfo = new ProgBarInfo(
					"Reference Distribution Module",
					("Reference Distribution Module " + (k + 1) + tempKey),
					makeKey("" + (k + 1) + tempKey, RD_devType));
			instPgBar.add(pBarInfo);

			SwdlLogger.warn(FILE, "Creating and adding install progress meter "
					+ makeKey("" + (k + 1) + tempKey, RD_devType));
		}
		vec.removeAllElements();
		vec.addElement(installBarGrp);
		nonChannelDevicePanel.addFields(vec);
	}

	/**
	 * A simpler install panel: one meter per LAN containing each requested type, with no
	 * per-device, proxy, channel or RDM handling. A group is added for every type, even if no LAN
	 * matched.
	 */
	protected UIConfigGroup createSrvcShopInstallPanel(SubSystem aSubsys,
			int[] deviceTypes) {
		SwdlLogger.warn(FILE, "In createSrvcShopInstallPanel.");
		UIConfigGroup installPanel = new UIConfigGroup("Install");
		Vector<Object> vec = new Vector<Object>();
		
		for (int j = 0; j < deviceTypes.length; j++) {
			DeviceType devType = DeviceType.instance(deviceTypes[j]);
			SwdlLogger.warn(FILE, "In createSrvcShopInstallPanel(). Total devicetypes:"+deviceTypes.length+" Currently inspecting device type:"+devType.getDeviceTypeString());

			UIConfigGroup installBarGrp = new UIConfigGroup(devType
					.getDisplayName());
			Enumeration<Lan> allLans = aSubsys.getAllLans();
			Lan l;

			SwdlLogger.warn(FILE, "Inspecting all lans for devices of type "+devType.getDeviceTypeString());
			while (allLans.hasMoreElements()) {
				l = allLans.nextElement();
				Enumeration<DeviceType> devices = l.getAllDeviceTypes();
				DeviceType dev;
				while (devices.hasMoreElements()) {
					dev = devices.nextElement();
					if (dev.equals(devType))
					{
						UIProgressBar pbar = new UIProgressBar(l.getLanAlias());
						pbar.getComponent().setName(
								"pbInstall" + devType.getDisplayName());
						pbar.getComponent().setPreferredSize(
								new java.awt.Dimension(80, 20));
						pbar.getComponent().setBackground(Color.white);
						pbar.getComponent().setForeground(Color.green);
						installBarGrp.addField(pbar);
						// dev equals devType here, so this key matches what updateWindow and
						// checkInstallBarKey rebuild from the type code.
						m_install.put(makeKey(l.getInstanceId(), dev), pbar);

						ProgBarInfo pBarInfo = new ProgBarInfo(
								devType.getDisplayName(), l.getLanAlias(),
								makeKey(l.getInstanceId(), dev));
						instPgBar.add(pBarInfo);
						SwdlLogger.warn(FILE, "Creating and adding SrvcShopInstall progress meter "
										+ makeKey(l.getInstanceId(), dev)+"for lan "+l.getLanAlias());

					}
				}
			}
			vec.removeAllElements();
			vec.addElement(installBarGrp);
			installPanel.addFields(vec);
		}
		m_installText = new UITextArea("", false, false, false, "", 10000);
		((JTextArea) (m_installText.getComponent())).setRows(10);
		((JTextArea) (m_installText.getComponent())).setColumns(40);
		UIConfigGroup installTextPanel = new UIConfigGroup("Install Messages");
		installTextPanel.addField(m_installText);
		vec.removeAllElements();
		vec.addElement(installTextPanel);
		installPanel.addFields(vec);
		return installPanel;
	}

	/**
	 * Joins the instance id and the type's code with a colon, e.g. instance "7" and code 3 give
	 * "7:3". Registration and lookup must both go through here for the keys to match. devType must
	 * not be null.
	 */
	protected String makeKey(String instId, DeviceType devType) {
		return instId + ":" + devType.getDeviceType();
	}

	// implement DiscrStatusCbIF
	@Override
	public void statusCb(SWDLEvent event, Object data) {
		// Only an event with id "ProgressLogEvent" and exactly this additional message is acted
		// on; all others are ignored.
		if (event.getId().equals("ProgressLogEvent")
				&& event.getAdditionalMsg().equals("Write Progress to Log File")) {
			SwdlLogger.debug(FILE, "ProgressUpdateGuiPacket: "+
					"Got a WRITEPROGRESSTOLOGFILE event");
			// Queues a new progress-log event carrying the same operation id on the
			// DiscriminatorCtrl singleton instead of writing the log here.
			SWDLProgressLogEvent progEvent = new SWDLProgressLogEvent(null,
					"Write Log File", event.getOperationId());
			DiscriminatorCtrl.instance().addEvent(progEvent);
		}
	}

	// implement DiscrStatusCbIF
	@Override
	public String name() {
		// Fixed name returned through DiscrStatusCbIF.
		return "ProgressUpdateGuiPacket";
	}

	/**
	 * Reports whether an install entry exists for the given instance id and type code, using the
	 * same makeKey form as the panel builders.
	 */
	public boolean checkInstallBarKey(String inst, int type) {
		UIProgressBar pBar = null;
		boolean result = false;
		pBar = (UIProgressBar) m_install.get(makeKey(inst,
				DeviceType.instance(type)));
		if (pBar != null)
			result = true;
		return result;
	}
}
