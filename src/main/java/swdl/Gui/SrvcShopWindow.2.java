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

public class SrvcShopWindow extends MainDownloadWindow implements SwdlConstants
{
	private String m_ipAddress = new String("");
		private JButton m_back;

	private DevicesPanel offlinePanel;
	
	private TransferService.TransferMode m_transferType;
	private boolean conversion = false;
	
	/**
	 * Single Device program window
	 * 
	 * @param listener PnmActiveObject that this window returns its events to
	 * @param attr Object [] with attributes of this window
	 * @param conv whether the window is used to change the IP of the device
	 */
	public SrvcShopWindow(PnmActiveObject listener, Object [] attr, boolean conv) {
		super("Single Device Mode Software Download", "sw_download_256.png");
		
		conversion = conv;
		Dimension dim =new Dimension(620,20);
		this.setSize(dim);
		m_listener = listener;
		m_attr     = attr;
		createGUIWindow();
		
		setSingleDeviceMode();
		setResizable(false);
	
	}
	
	private void createGUIWindow() {
		DiscriminatorCtrl.instance().registerStatusCb(
                new DiscrSendSelectionUpdate() , this, null);
		
		m_mainPanel.setLayout(new BoxLayout(m_mainPanel, BoxLayout.Y_AXIS));
		
		m_menu = new SwdlDownloadMenu(this);
		m_menu.addListener(m_listener, m_attr);
		super.createToolButtons();
		m_toolBar.newOperation();
		m_toolBar.enableButton("Connect", false);
		m_toolBar.enableButton("Change VLAN", false);
        m_opSetupArea = new JPanel();

		createGUIWindowDeviceArea();
		createNavigationArea();
		
		
		offlinePanel = DevicesPanelFactory.getOfflineDevicesPanel("", false, false, false,
                false, false, false,
                false,
                false, false, false, false,false,
                false, false, false, false,
                false, false);
		
		//if boolean conversion is set, someone is trying to change the IP of the device
		if(conversion) {
			offlinePanel.enableOperationType(false);
		}
		
		m_opSetupArea.add(offlinePanel);
		offlinePanel.setVisible(false);

	}
	
	private void createNavigationArea() {
        JPanel tempPanel = new JPanel();
        tempPanel.setPreferredSize(new Dimension(150, 45));
        tempPanel.setSize(150, 45);
        m_back = new JButton("< Back");
        tempPanel.add(m_back);
        
        JPanel backPanel = new JPanel();
		backPanel.add(tempPanel);
		backPanel.setPreferredSize(new Dimension(155,50));
		backPanel.setSize(155,50);
		
		getContentPane().setSize(getWidth(), getContentPane().getHeight() + backPanel.getHeight());
		m_mainPanel.add(backPanel);
	}
	
	private void createGUIWindowDeviceArea() {
        JPanel m_opSetupAreaWrapper = new JPanel();
        // create an overlay layout on the panel
        m_opSetupArea.setLayout(new OverlayLayout(m_opSetupArea));
        m_opSetupAreaWrapper.add(m_opSetupArea);
        int cPanelWidth = getWidth()-2;
		m_opSetupAreaWrapper.setPreferredSize(new Dimension(cPanelWidth, 135));
		m_opSetupAreaWrapper.setSize(cPanelWidth, 135);
    	cPanelWidth = 570;
		m_opSetupArea.setPreferredSize(new Dimension(cPanelWidth, 140));
		m_opSetupArea.setSize(cPanelWidth, 140);

		getContentPane().setSize(getWidth(), getContentPane().getHeight() + m_opSetupAreaWrapper.getHeight());
        m_mainPanel.add(m_opSetupAreaWrapper);
	}
	
	public void setIPTypeLabel(String ipType){
	}
	
	/**
     * Method to return a DownloadInfo containing all the download data
     */
    public DownloadInfo getDownloadInfo(){
       	DownloadInfo returnDownloadInfo=null;
        returnDownloadInfo.setSSType("ServiceShopWindow");
        return returnDownloadInfo;
	}

	public SwdlVersionField getVersion() {
		//Not valid in this operation
		return null;
	}

	public String getIPAddress() {
        return(m_ipAddress);
	}
	
	public void setTransferMode(TransferService.TransferMode transferType) {
		m_transferType = transferType;
		boolean enable = (TransferService.TransferMode.CLEAR == transferType) ||
		                 (TransferService.TransferMode.SECURE== transferType);
		m_toolBar.enableButton("Start Operation", enable);
	}
	
	public void setIPAddress(String ipAddress) {
		m_ipAddress = new String(ipAddress);
	}

    public void setDeviceTitle(String deviceTitle) {
        setTitle("Single Device Mode Software Download " +
                       "for: " +
                       deviceTitle);
    }
	
	public void enableButton(String button, boolean enabled){
		if(button == "< Back"){
			m_back.setEnabled(enabled);
		}
		else{
			super.enableButton(button, enabled);
		}
	}
	
	public void startOperation(String type) {
		enableButton("< Back", false);
		super.startOperation(type);
		if(offlinePanel.isBankSelectionPanelVisible()) {
		    offlinePanel.setBankSelectionPanelEnabled(false);
		}
	}
	
	public void resetOperation() {
		super.resetOperation();
		enableButton("< Back", true);
	}
	
	public void newOperation(PnmActiveObject listener, Object[]attr){
		super.newOperation(listener, attr);
		enableButton("< Back", true);
		if(offlinePanel.isBankSelectionPanelVisible()) {
		    offlinePanel.resetBankSelectionValues();
		    offlinePanel.setBankSelectionPanelEnabled(true);
		}
	}
	
	public void recreateWindow(PnmActiveObject listener, Object[]attr){
		super.recreateWindow(listener, attr);
		m_back.setEnabled(true);
	}
	
	
	public void deviceEnable(boolean cs, 
			                 boolean ps, 
			                 boolean hpdbr, 
			                 boolean hpdsc, 
			                 boolean br, 
			                 boolean sr, 
			                 boolean cm, 
			                 boolean sc, 
			                 boolean prx, 
			                 boolean stx, 
			                 boolean cps12, 
			                 boolean flashportable, 
			                 boolean station, 
			                 boolean acom, 
			                 boolean endpoint, 
			                 boolean hhp, 
			                 boolean dls, 
			                 boolean caller){
	 
		offlinePanel.setVisible(false);
	    offlinePanel.setDevices(cs,
				 ps,
				 hpdbr,
				 hpdsc,
				 br,
				 sr,
				 cm,
				 sc,
				 prx,
				 stx,
				 cps12,
				 flashportable,
				 station,
				 acom,
				 endpoint,
				 hhp,
				 dls,
				 caller);
	 	offlinePanel.setMessage("IP Address: " + m_ipAddress + "     ");
	 	offlinePanel.setTransferMode(m_transferType);
	 	offlinePanel.setIP(m_ipAddress);
        offlinePanel.setEvents(m_listener, m_attr);
		m_opSetupArea.add(offlinePanel);
    	offlinePanel.setVisible(true);
	}
	
	public void resetDevices() {
		SwdlLogger.warn("MainDownloadWindow.java", "Reseting all the components in the Single Device Mode window when going back");
		if(conversion)
			offlinePanel.enableOperationType(false);
		else
			offlinePanel.enableOperationType(true);
	}
	
	public void resetBankSelectionPanel() {
	}
	
	public void statusCb(SWDLEvent event, Object o) {
		
		if (event.getId().equals("SelectionUpdate")){
			String addlMsg = event.getAdditionalMsg();
			if(addlMsg != null && addlMsg.compareTo("Browse") == 0 && !conversion){
				//a file was selected, enable the operation type
				enableOperationType(true);
			}
		}
	}

	public boolean isConversion()
	{
		return conversion;
	}
	
	public void setConversion(boolean conv)
	{
		conversion = conv;
	}
}
