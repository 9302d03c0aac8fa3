/*
 * A single-device download window built on MainDownloadWindow. Construction lays out a fixed-width
 * vertical panel with a device-setup area and a Back navigation row, and prepares a hidden offline
 * devices panel. Callers store the IP address and transfer mode, and then deviceEnable copies them
 * into that panel and shows it. The conversion flag keeps operation-type selection disabled and
 * makes Browse selection updates change nothing. The Back button is disabled while an operation
 * runs and re-enabled on reset, new operation or window recreation.
 */
package swdl.Gui;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

import pnm.srvmgr.TransferService;
import pnm.util.PnmActiveObject;

import swdl.Bridge.DownloadInfo;
import swdl.Discriminator.DiscrSendSelectionUpdate;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class SrvcShopWindow extends MainDownloadWindow implements SwdlConstants {
    /*
     * ###############################################################
     * Member Definition
     * ###############################################################
     */
    private String m_ipAddress = new String("");
    /**
     * Created in createNavigationArea; enableButton routes the "< Back" label to this button
     * instead of the toolbar.
     */
    private JButton m_back;
    private DevicesPanel offlinePanel;
    private TransferService.TransferMode m_transferType;
    private boolean conversion = false;
	/*
	 * ###############################################################
	 * constructor
	 * ###############################################################
	 */
    public SrvcShopWindow(PnmActiveObject listener, Object[] attr, boolean conv) {
        super("Single Device Mode Software Download", "sw_download_256.png");
        // Must be assigned before createGUIWindow, which reads it to decide whether the offline
        // panel allows operation-type selection.
        conversion = conv;
        // The width must be set first because createGUIWindowDeviceArea sizes its row from
        // getWidth(), giving 620 - 2 = 618 pixels; each layout method then adds its row's height
        // to the content pane.
        this.setSize(new Dimension(620, 20));
        // save initial arguments
        m_listener = listener;
        m_attr = attr;
        createGUIWindow();
        setSingleDeviceMode();
        setResizable(false);
    }
    private void createGUIWindow() {
    	// Registers this window for selection-update status callbacks, which are delivered to
    	// statusCb.
    	DiscriminatorCtrl.instance().registerStatusCb(new DiscrSendSelectionUpdate(), this, null);
        m_mainPanel.setLayout(new BoxLayout(m_mainPanel, BoxLayout.Y_AXIS));
        m_menu = new SwdlDownloadMenu(this);
        m_menu.addListener(m_listener, m_attr);
        super.createToolButtons();
        m_toolBar.newOperation();
        m_toolBar.enableButton("Connect", false);
        m_toolBar.enableButton("Change VLAN", false);
        // Must exist before createGUIWindowDeviceArea runs, because that method sets its layout
        // and wraps it.
        m_opSetupArea = new JPanel();
        createGUIWindowDeviceArea();
        createNavigationArea();
        // The panel starts with all eighteen flags false; deviceEnable later passes the real
        // device flags through setDevices.
        offlinePanel = DevicesPanelFactory.getOfflineDevicesPanel("",false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false);
        if(conversion){
        	offlinePanel.enableOperationType(false);
       }
        m_opSetupArea.add(offlinePanel);
        // Stays hidden until deviceEnable has configured it.
        offlinePanel.setVisible(false);
    }
    private void createNavigationArea() {
        JPanel navPanel = new JPanel();
        navPanel.setPreferredSize(new Dimension(150, 45));
        navPanel.setSize(150,45);
        m_back = new JButton("< Back");
        navPanel.add(m_back);
         JPanel tmp = new JPanel();
        tmp.add(navPanel);
        tmp.setPreferredSize(new Dimension(155, 50));
        tmp.setSize(155,50);
      // Adds this row's 50-pixel height to the content pane height.
      this.getContentPane().setSize(this.getWidth(),this.getContentPane().getHeight() + tmp.getHeight());
        m_mainPanel.add(tmp);
    }
    private void createGUIWindowDeviceArea() {
        JPanel tmp = new JPanel();
        // OverlayLayout stacks children on top of each other, so the offline panel occupies the
        // whole 570 by 140 area.
        m_opSetupArea.setLayout(new OverlayLayout(m_opSetupArea));
        tmp.add(m_opSetupArea);
        tmp.setPreferredSize(new Dimension(this.getWidth() - 2,
                135));
        tmp.setSize(this.getWidth() - 2, 135);
        int cnstr = 570;
        m_opSetupArea.setPreferredSize(new Dimension(cnstr, 140));
        m_opSetupArea.setSize(cnstr, 140);
        this.getContentPane().setSize(this.getWidth(),this.getContentPane().getHeight() + tmp.getHeight());
        m_mainPanel.add(tmp);
    } //createGUIWindowDeviceArea()
    /*
     * ###############################################################
     * Overridden function to get all specifications for the
     * download operation : medium, data; medium - data changes
     * where the medium is selected
     * ###############################################################
     */
public void setIPTypeLabel(String string) {      //SRVC
}
	/**
	 * Carries only the window type; no medium or data is filled in here.
	 */
	public DownloadInfo getDownloadInfo() {
        DownloadInfo ret = new DownloadInfo();
        ret.setSSType("ServiceShopWindow");
        return ret;
    } // getDownloadInfo()
public SwdlVersionField getVersion() { return null;}
	public String getIPAddress() {
		return m_ipAddress;
	}
	/**
	 * Start Operation is enabled only for CLEAR or SECURE; any other mode, including null,
	 * disables it.
	 */
	public void setTransferMode(TransferService.TransferMode transferType) {
		boolean connect = false;
		m_transferType = transferType;
		if ((TransferService.TransferMode.CLEAR == m_transferType)||
				(TransferService.TransferMode.SECURE == m_transferType)) {
			connect = true;
		}
		m_toolBar.enableButton("Start Operation", connect);
	}
	public void setIPAddress(String ipAddress) {
		// Copies the string; a null argument throws NullPointerException here, leaving the
		// previous address in place.
		m_ipAddress = new String(ipAddress);
	}
	public void setDeviceTitle(String deviceTitle) {
		this.setTitle("Single Device Mode Software Download for: " +deviceTitle);
	}
	public void enableButton(String button, boolean enable) {
		// Matches the exact label text; every other label goes to the parent window.
		if ("< Back".equals(button))
			m_back.setEnabled(enable);
		else
			super.enableButton(button, enable);
	} // enableButton()
	/**
	 * Back is disabled before the parent starts, and a visible bank selection is locked so it
	 * cannot change mid-operation.
	 */
	public void startOperation(String button) {
		// disable buttons for operation
		enableButton("< Back", false);
		super.startOperation(button);
		if (offlinePanel.isBankSelectionPanelVisible()) {
			offlinePanel.setBankSelectionPanelEnabled(false);
		}
	} // startOperation()
	public void resetOperation() {
		super.resetOperation();
		enableButton("< Back", true);
	} // resetOperation()
	public void newOperation(PnmActiveObject l, Object[] a) {
		super.newOperation(l, a);
		enableButton("< Back", true);
		// Clears earlier bank choices and unlocks them, undoing what startOperation locked.
		if (offlinePanel.isBankSelectionPanelVisible()) {
		    offlinePanel.resetBankSelectionValues();
        offlinePanel.setBankSelectionPanelEnabled(true);
		}
	} // newOperation()
	public void recreateWindow(PnmActiveObject listener, Object[] attr) {
		// set from new arguments
		super.recreateWindow(listener, attr);
        m_back.setEnabled(true);
	} // recreateWindow()
	public void deviceEnable(boolean isIsc, boolean isIsr, boolean isSiteController,
                             boolean isLss, boolean isCr, boolean isHpdsc,
                             boolean isHpdbr, boolean isConvsc, boolean isComparator,
                             boolean isCvbr, boolean isConvcm, boolean isRdm,
                             boolean isVpm, boolean isSxc, boolean isTmg,
                             boolean isMsbr3600, boolean isIrbr3600, boolean isAc) {

	    // The panel is hidden while reconfigured, then re-added and shown. It reads m_ipAddress
	    // and m_transferType, so setIPAddress and setTransferMode should be called first;
	    // otherwise the empty address and a null mode are passed on.
	    offlinePanel.setVisible(false);
        offlinePanel.setDevices(isIsc, isIsr, isSiteController, isLss, isCr, isHpdsc,
                                isHpdbr, isConvsc, isComparator, isCvbr, isConvcm, isRdm,
                                isVpm, isSxc, isTmg, isMsbr3600, isIrbr3600, isAc);
        offlinePanel.setMessage("IP Address: " + m_ipAddress  + "     ");
        offlinePanel.setTransferMode(m_transferType);
        offlinePanel.setIP(m_ipAddress);
        offlinePanel.setEvents(m_listener, m_attr);
        m_opSetupArea.add(offlinePanel);
        offlinePanel.setVisible(true);
	}
	public void resetDevices() {
        SwdlLogger.warn("MainDownloadWindow.java", "Reseting all the components in the Single Device Mode window when going back");
		// In conversion mode operation-type selection stays disabled after going back; otherwise
		// it is re-enabled.
		if(conversion){
             offlinePanel.enableOperationType(false);
		}else{
			offlinePanel.enableOperationType(true);
		}
	}
	public void resetBankSelectionPanel() {

	}
@Override
public void statusCb(SWDLEvent event, Object attachment) {
	// Only "SelectionUpdate" events with the additional message "Browse" are acted on; all others
	// are ignored.
	if (event.getId().equals("SelectionUpdate")) {
		String addonMsg = event.getAdditionalMsg();
		if (addonMsg != null && addonMsg.compareTo("Browse") == 0) {//enable operation type selection if Browse is clicked
			if(false == conversion)
				enableOperationType(true);
			
		}
	}
	}
public boolean isConversion() {
	return conversion;
}
/**
 * Changing the flag does not touch the panel at once; it takes effect at the next resetDevices
 * call or Browse selection update.
 */
public void setConversion(boolean conversion) {
	this.conversion = conversion;
}
} //class SrvcShopWindow
