/*
 * Lists the software components that the local depot offers for one device type and lets the user
 * pick one for transfer. Checking the box runs the inherited handler, which calls setVersions to
 * fetch the components by the panel's OID and then populateVersionList to fill the combo with
 * "name (version)" items. Panels with an empty name get this click automatically during
 * construction. Picking an item validates that component, and an invalid one unchecks the panel
 * again. Each panel registers as a DiscriminatorCtrl status callback when built and deregisters in
 * finalize, so file manager "Changed" events can reset a selected panel of the affected device
 * type.
 */
package swdl.Gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

import swdl.Discriminator.DiscrFileManager;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.Util.SWDLLog;
import swdl.Util.SimulcastIPPlan;

/**
 * This class extends the DevicePanel class for use within
 * device transfer operation.
 */

public class DeviceTransferPanel extends DevicePanel implements DiscrStatusCbIF
{

    /**
     * Flag to show the "No Software Available!" message.
     */
    private boolean s_bShowMessage = true;

    /**
     * Construct a DeviceTransferPanel instance.
     * 
     * @param strDeviceName Device name (i.e. "Transfer S/W", "MCC7500/9600")
     * @param iDeviceType Device type (i.e. 1, 2, 3).
     */
    public DeviceTransferPanel(String strDeviceName, int iDeviceType) 
    {
    	// Shows the no-software warning by default.
    	this(strDeviceName, iDeviceType, true);
    }
    
    public DeviceTransferPanel(String strDeviceName, int iDeviceType, boolean bShowMessage) 
    {
    	super(strDeviceName, iDeviceType);
		// Must be set before addElements: for a panel with an empty name, createComponents clicks
		// the checkbox, which runs the overriding setVersions and reads this flag. The field
		// initializer runs only after the super constructor, so this assignment is what takes
		// effect.
		s_bShowMessage = bShowMessage;
    	m_iOperationType = OP_TRANSFER;
        addElements();
        // Registers this panel so that statusCb receives file manager events; deregister in
        // finalize undoes it.
        DiscriminatorCtrl.instance().registerStatusCb(new DiscrFileManager(), this, null);
        // The name carries the current thread's string form and is what name() returns.
        setName("DeviceTransferPanel:" + Thread.currentThread());
        
    } //ctor()
    
    protected void finalize() throws Throwable
    {
        if ( s_bDebug )
            SWDLLog.log( this, "finalize(): in: device type id: " + m_iDeviceType );
        // Removes the status callback registered in the constructor.
        deregister();
        super.finalize();
    }

    /**
     * Add the elements to the device panel.
     * 
     */
    private void addElements()
    {
        createComponents();
        ComboBoxRenderer renderer = new ComboBoxRenderer();
        // The renderer shows only the component-name part of each "name (version)" item.
        m_comboVersion.setRenderer(renderer);
        
    }//addElements

    
    /**
     * Check whether the operation can be carried out for the checked device
     * panels.
     * 
     * @returns the boolean result of this check.
     * @throws Exception
     */
    public boolean isOperationReady()throws Exception
    {
        if ( s_bDebug )
            SWDLLog.log( this, "isOperationReady(): in: device type id: " + m_iDeviceType );
        
        // No check is made here, so the result is false for every panel.
        return false;
    }
    
    /**
     * @return true if the device panel is selected.
     * 
     */
    public boolean isSelected() 
    {
        return m_chkboxDeviceType.isSelected();
    }
    


    /* (non-Javadoc)
     * @see swdl.Gui.DevicePanel#resetDevice()
     */
    public void resetDevice()
    {
        
        if (s_bDebug) SWDLLog.log(this, "resetDevice(): in: device type id: " + m_iDeviceType );
        // Only the combo is cleared; the checkbox keeps its selection state.
        clearSelections();
    } // resetDevice
    
    /**
     * Reset the device panel control states.
     * 
     */
    protected void clearSelections()
    {
        m_comboVersion.removeAllItems();
        m_comboVersion.setEnabled(false);
        m_comboVersion.setToolTipText(null);
    }
    
    protected void setSelectable()
    {
        m_bDeviceIsSelectable = true;
        
        // Always-selected panels stay hidden even though their checkbox is enabled.
        m_chkboxDeviceType.setEnabled(m_bDeviceIsSelectable);
        
        if(m_bAlwaysSelected)
            m_chkboxDeviceType.setVisible(false);
    }

    protected boolean setVersions()
    {
        if (s_bDebug) SWDLLog.log(this, "setVersions(): in: device type id: " + m_iDeviceType );
        
        // The previous list is dropped first, so a failed lookup leaves m_vectSWComponents null
        // rather than stale.
        if (null != m_vectSWComponents)
        {
            m_vectSWComponents.removeAllElements();
            m_vectSWComponents = null;
        }
        
        SWDepot swDepot = SWRepos.instance().getLocalDepot();
        
        if (swDepot != null)
        {
            // Keyed by the OID taken from DeviceType in the base constructor; with no local depot
            // the list stays null.
            m_vectSWComponents = swDepot.getValidSWComponents(m_strOID);
        }
        
        if (m_vectSWComponents == null)
        {
            if (s_bDebug) SWDLLog.log(this, "setVersions(): No software available for transfer!");
            
            // Panels with a visible checkbox warn on every failed check. Always-selected panels
            // warn only while s_bShowMessage is true, which the line below clears, so they warn at
            // most once. m_cntParent is the topmost ancestor found by the base checkbox handler.
            if ((m_cntParent != null) && (s_bShowMessage || (!m_bAlwaysSelected)))
            {
                JOptionPane.showMessageDialog(m_cntParent,
                        "No component available for this application type in the \n" +
                        "Software Depot configuration file!\n" +
                        "Please use File Manager to create a new component, \n" +
                        "or import a fileset if the Software Depot does not contain \n" +
                        "any filesets corresponding to this application type.",
                        "No Software Available",
                        JOptionPane.WARNING_MESSAGE);
                s_bShowMessage = false;
            }
            m_comboVersion.setEnabled(false);
            m_comboVersion.setToolTipText("No Software Available");
            // On false, the base handler unchecks the box and shows it. An empty but non-null list
            // still returns true.
            return false;
        }
        return true;
    }

    /**
     * Populate the contents of the list in the combo box.
     * 
     */
    protected void populateVersionList()
    {
        String strVer = null;
        String strComponentName = null;
        String strVerString     = null;
        SWComponent SWComp = null;
        
        // Detached while items change, so removeAllItems and addItem do not send comboBoxChanged
        // events into actionPerformed, which would validate components mid-build.
        m_comboVersion.removeActionListener(this);
        m_comboVersion.removeAllItems();
        strVerString="";
        if (m_vectSWComponents == null) return;
        // The index is advanced by hand so that combo positions match vector positions, which
        // getDownloadInfo and actionPerformed rely on. After a removal, xx-- then xx++ keep the
        // index on the element that shifted in. Example: [A non-Summit, B Summit] of type 2 with
        // IP simulcast removes A, xx goes from 0 to -1 to 0, and B is added at 0.
        for (int xx=0; xx < m_vectSWComponents.size();)
        {
            SWComp = m_vectSWComponents.get(xx);
            strVer = SWComp.getNmaVersionString();
            strComponentName = SWComp.getNmaVerComponentName();
            strVerString = strComponentName + " (" + strVer + ")";
            
            // With IP simulcast enabled, only Summit components of device type 2 are offered.
            if ((2 == SWComp.getDeviceType().getDeviceType()) && (SimulcastIPPlan.isIPSimulcast() == true)){
                if (SWComp.isSummitComponent() == false) {
                    m_vectSWComponents.remove(xx);
                    // adjust the counter 
                    xx--;
                }  else {
                    m_comboVersion.addItem(strVerString);
                }
            } else {
                m_comboVersion.addItem(strVerString);
            }
            xx++;
        }
        if (m_vectSWComponents.size() > 0){
            // The first added item becomes the combo selection, so the tooltip shows its version.
            strVer = m_vectSWComponents.get(0).getNmaVersionString();
            m_comboVersion.setToolTipText("Version: " + strVer);
            m_comboVersion.setEnabled(true);
        }
        // Reattached so that later user selections are validated.
        m_comboVersion.addActionListener(this);
    }


    // Event Handling methods.

    /**
     * Download Device Panel event handler.
     * 
     * @param evt action event.
     * @see swdl.Gui.DevicePanel#actionPerformed(java.awt.event.ActionEvent)
     * @see #resetDevice()
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Only combo events are handled here; checkbox events go to the base handler.
        if (evt.getSource() == m_comboVersion)
        {
            // "comboBoxChanged" is the JComboBox action command for a selection change.
            if (evt.getActionCommand().equals("comboBoxChanged"))
            {
            	// Check the validity of the selected transfer software.
            	if (m_chkboxDeviceType.isSelected() == true)
            	{
                SWComponent SWComp = null;
            	// The index is -1 when nothing is selected. Vector.get then throws
            	// ArrayIndexOutOfBoundsException, which is caught below and leaves SWComp null, so
            	// nothing further happens.
            	int iIndx = m_comboVersion.getSelectedIndex();
            	String strValidationMsg = "";
            	boolean bValidSWC = true;
            	
            	try 
            	{
            	    if (m_vectSWComponents != null) SWComp = m_vectSWComponents.get( iIndx );
            	} 
            	catch ( ArrayIndexOutOfBoundsException exception ) 
            	{
            	    if (s_bDebug) SWDLLog.log(this, "actionPerformed(): " + exception.getMessage() );
            	}
                if ( null != SWComp)
                {
                   try
                   {
                       // validate reports an invalid component by throwing; the exception message
                       // is shown in the dialog.
                       SWComp.validate();
                   }
                   catch(Exception e)
                   {
                       bValidSWC = false;
                       strValidationMsg = e.getMessage();
                       if (s_bDebug) SWDLLog.log(this, "actionPerformed(): Invalid software component" + strValidationMsg);
                   }
                   
                   if (bValidSWC)
                   {
                       m_comboVersion.setToolTipText("Version: " + SWComp.getNmaVersionString());                 
                   }
                   else
                   {
                       if (s_bDebug) SWDLLog.log(this, "actionPerformed(): Invalid selected SWComponent: " + strValidationMsg);
                       
                       JOptionPane.showMessageDialog(m_cntParent,
                               "The selected software component is not valid!\n   " + strValidationMsg + "\n\n" +
                               "The application type will be unselected.\n" +
                               "Please verify the software depot integrity using the File Manager.\n" + 
                               "You may select the application type again, at which time the list\n" + 
                               "of software components available for transfer will be valid.",
                               "Invalid Software Component",
                               JOptionPane.WARNING_MESSAGE);
                       
                       m_comboVersion.setToolTipText(null);
                       // Clicking the selected box unchecks it and runs the base checkbox branch,
                       // which empties and disables the combo and posts a selection event.
                       m_chkboxDeviceType.doClick();
                       // Shown again because always-selected panels hide their checkbox, and the
                       // user must be able to reselect.
                       m_chkboxDeviceType.setVisible(true);
                   }
            	}
            	}
            }
        }
        else
        {
            super.actionPerformed(evt);
        }
    }
    

    public void statusCb(SWDLEvent object, Object obj)
    {
        // Only events whose additional message starts with "Changed" are acted on; all others are
        // ignored.
        if (object.getAdditionalMsg().startsWith("Changed"))
        {
            if ( s_bDebug ) SWDLLog.log( this, "statusCb(): File Manager changed event received." );
            // An unselected panel has no list to refresh.
            if (!isSelected()) return;
            
            SWComponent SWC = null;
            
            Object oSWC = object.getStatus();
            
            if (oSWC != null)
            {
                if (!(oSWC instanceof SWComponent))
                {
                    if (s_bDebug) SWDLLog.log( this, "statusCb(): Not SWComponent object. Ignore." );
                    return;
                }
                    
                SWC = (SWComponent)oSWC;
            }
            else
                if (s_bDebug) SWDLLog.log( this, "statusCb(): null object. Deselect the DevicePanel." );
            
            if ((s_bDebug) && (SWC != null)) SWDLLog.log( this, "statusCb(): getDeviceType(event:this): (" + SWC.getDeviceType().getDeviceType() + ":" + getDeviceType() + ")" );
            // Resets when the status carries no component or one of this panel's device type;
            // components of other device types leave the panel unchanged.
            if ((SWC == null) || ((SWC != null) && (SWC.getDeviceType().getDeviceType() == getDeviceType())))
            {
                resetDevice();
                m_chkboxDeviceType.setVisible(true);
            }
        }        
    }

    /**
     * Renders "name (version)" items as the name alone and puts the version into the list tooltip
     * for the selected row.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer
    {
        private static final long serialVersionUID = -4028632980370720912L;

        public ComboBoxRenderer()
        {
            setOpaque(true);
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(CENTER);
        }
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
                                                       boolean cellHasFocus )
        {
            StringTokenizer sTok = null;

            String[] rgVal = {"", ""};
            if (isSelected)
            {
                // Selection colours are taken from the list so the popup matches the platform
                // look.
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // Overrides the centred alignment set in the constructor.
            setHorizontalAlignment(LEFT); 
            
            if(value == null) return this;
            if (value instanceof String)
                rgVal[0] = (String) value;
            if(null == rgVal[0]) return this;
            
            // Items have the form "name (version)".
            sTok = new StringTokenizer( rgVal[0], "()" );
            for (int xx = 0; xx < rgVal.length; xx++)
            {
                // Tokenizing on "(" and ")" turns "Comp (1.2)" into "Comp " and "1.2". The loop
                // stops when tokens run out, so an item without parentheses leaves rgVal[1] as "".
                rgVal[xx] = sTok.nextToken();
                if (!sTok.hasMoreTokens()) break;
            }
            setText(rgVal[0]);
            if(isSelected)
            {
                // The tooltip is set on the popup list, not on the combo.
                list.setToolTipText("Version: " + rgVal[1]);
            }
            return this;
        }
    }

    public String name()
    {
        // Returns the name given in the constructor, including the thread string.
        return getName();
    }
    
} // class DeviceTransferPanel
