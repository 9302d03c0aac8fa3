/*
 * Fills a combo box with device type display names chosen by eighteen boolean flags, and shows a
 * DevicePanel for the selected type to the right of it. setDevices refills the combo and picks a
 * default entry. addElements then clears the panel, and createComponents builds the inner panel,
 * which replacePanel and setPanel lay out. Choosing a different entry fires actionPerformed, which
 * swaps in a new DevicePanel. It then calls resetDevice, which reapplies the stored operation type
 * and event handler. setEvents stores the handler and attribute array here and forwards them to
 * whichever inner panel is current, so they carry over each swap.
 */
package swdl.Gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pnm.util.PnmActiveObject;

import swdl.Bridge.DownloadInfo;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SWDLLog;

/**
 * <p>Description: This is the implementation of the Panel for achieving
 * the offline Device Type Selection.</p>
 */

public class OfflineDevicePanel extends DevicePanel implements ActionListener {

    /**
     * Set to the given handler only when it is a PnmActiveObject, otherwise null. Together with
     * m_objsAttr it is passed on to the current inner panel by setEvents().
     */
    private Object m_objHandler;
    private Object[] m_objsAttr;
    /**
     * Holds display name strings, not DeviceType objects. Every lookup maps an entry back through
     * DeviceType.getInstanceByDisplayName.
     */
    protected JComboBox m_comboDeviceTypes = new JComboBox();


    /** Constructor, creates an empty object. */
    public OfflineDevicePanel() {
        // With every flag false the combo stays empty, so setDevices only adds the warning label.
        this(false, false, false, false, false, false, false, false, false, false, false,
             false, false, false, false, false, false, false);
    }

    /** Constructor, creates a full constructed object. */
    public OfflineDevicePanel(boolean isc, boolean isr, boolean siteController, boolean lss,
                              boolean cr, boolean hpdsc, boolean hpdbr, boolean convsc, boolean comparator,
                              boolean cvbr, boolean convcm, boolean rdm, boolean vpm,
                              boolean sxc, boolean tmg, boolean msbr3600, boolean irbr3600, boolean ac) {

        super();
        // Runs before the combo is named, so the name is set after the combo has been filled and,
        // if it has items, after the inner panel has been built.
        setDevices(isc, isr, siteController, lss, cr, hpdsc, hpdbr, convsc, comparator, cvbr,
                            convcm, rdm, vpm, sxc, tmg, msbr3600, irbr3600, ac);
        m_comboDeviceTypes.setName("cmbDeviceTypes");

    } // end: OfflineDevicePanel()

    /**
     * The order of the checks fixes the combo order: ISC first and AC last. Clearing first makes a
     * repeated call replace the entries rather than append to them.
     */
    public void setDevices(boolean isc, boolean isr, boolean siteController, boolean lss,
                              boolean cr, boolean hpdsc, boolean hpdbr, boolean convsc, boolean comparator,
                              boolean cvbr, boolean convcm, boolean rdm, boolean vpm,
                              boolean sxc, boolean tmg, boolean msbr3600, boolean irbr3600, boolean ac) {

        this.m_comboDeviceTypes.removeAllItems();
        JPanel pnlDevice = null;
        if (isc) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.ISC).
                    getDisplayName());
        }
        if (isr) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.ISR).
                    getDisplayName());
        }
        if (siteController) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.SITECONTROLLER).
                    getDisplayName());
        }
        if (lss) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.LSS).
                    getDisplayName());
        }
        if (cr) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.CR).
                    getDisplayName());
        }
        if (hpdsc) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.HPDSC).
                    getDisplayName());
        }
        if (hpdbr) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.HPDBR).
                    getDisplayName());
        }
        if (convsc) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.CONVSC).
                    getDisplayName());
        }
        if (comparator) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.COMPARATOR).
                    getDisplayName());
        }
        if (cvbr) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.CVBR).
                    getDisplayName());
        }
        if (convcm) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.CONVCM).
                    getDisplayName());
        }
        if (rdm) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.RDM).
                    getDisplayName());
        }
        // Only the VPM entry is guarded against a null DeviceType or display name; in that case it
        // is skipped. The other types are dereferenced without a check.
        if (vpm) {
            DeviceType vpmType = DeviceType.instance(DeviceType.VPM);
            String vpmDisplayName = vpmType != null ? vpmType.getDisplayName() : null;
            if (vpmDisplayName != null) {
                m_comboDeviceTypes.addItem(vpmDisplayName);
            }
        }
        if (sxc) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.SXC).
                    getDisplayName());
        }
        if (tmg) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.TMG).
                    getDisplayName());
        }
        if (msbr3600) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.MSBR3600).
                    getDisplayName());
        }
        if (irbr3600) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.IRBR3600).
                    getDisplayName());
        }
        if (ac) {
            m_comboDeviceTypes.addItem(
                DeviceType.
                instance(DeviceType.AC).
                    getDisplayName());
        }

        // The default is the first entry, in combo order, whose OID has non-null valid components
        // in the local depot. For example, with entries [ISC, LSS] where only the LSS OID has
        // components, index 1 is selected. With no local depot, or no match, the default stays at
        // index 0.
        if (m_comboDeviceTypes.getItemCount() > 0) {
            // set the default after evaluating the INITIAL DATA list
            int deviceType = 0;

            SWDepot swRep =  SWRepos.instance().getLocalDepot();
            if(null != swRep){
                for (int i = 0; i < m_comboDeviceTypes.getItemCount(); i++) {
                    DeviceType dt = DeviceType.getInstanceByDisplayName(
                        m_comboDeviceTypes.getItemAt(i).
                        toString());
                    if(null != dt){
                        String prefix = dt.getOid();
                        if(null != prefix){
                            if(null != swRep.getValidSWComponents(prefix)){
                                deviceType = i;
                                break;
                            }
                        }
                    }
                }
            }


            m_comboDeviceTypes.setSelectedIndex(deviceType);
            m_comboDeviceTypes.setEnabled(true);
            // Clears this panel and lays out the combo and a fresh inner panel for the selected
            // entry.
            this.addElements();
        }
        else {
            // Reached when no flag was set. The label is added without first removing this panel's
            // existing children.
            JLabel testlabel = new JLabel("Warning: No device types available!");
            testlabel.setForeground(Color.red);
            this.add(testlabel);
        }
    }


    /**
     * Fixes the inner panel at 275x23 and removes vertical gaps. Both casts require a FlowLayout
     * and throw ClassCastException otherwise.
     */
    protected void setPanel(JPanel pnlT) {
        pnlT.setMinimumSize(new Dimension(275, 23));
        pnlT.setPreferredSize(new Dimension(275, 23));
        pnlT.setMaximumSize(new Dimension(275, 23));
        ( (FlowLayout) pnlT.getLayout()).setVgap(0); // alignment

        ( (FlowLayout) this.getLayout()).setVgap(0); // alignment

        add(pnlT);
    }

    /**
     * Rebuilds the row from scratch in this order: a 28-pixel spacer, the 218-pixel combo, a
     * 5-pixel spacer, then the 275-pixel device panel. That is 526 pixels of content plus
     * FlowLayout's horizontal gaps.
     */
    protected void replacePanel(JPanel pnlNew) {

        this.removeAll();
        JPanel tempPanel1 = new JPanel();
        JPanel tempPanel2 = new JPanel();
        tempPanel1.setMinimumSize(new Dimension(28, 23));
        tempPanel1.setPreferredSize(new Dimension(28, 23));
        tempPanel1.setMaximumSize(new Dimension(28, 23));
        tempPanel2.setMinimumSize(new Dimension(5, 23));
        tempPanel2.setPreferredSize(new Dimension(5, 23));
        tempPanel2.setMaximumSize(new Dimension(5, 23));
        m_comboDeviceTypes.setPreferredSize(new Dimension(218, 21));
        m_comboDeviceTypes.setSize(new Dimension(218, 21));

        this.add(tempPanel1);
        this.add(m_comboDeviceTypes);
        this.add(tempPanel2);
        setPanel(pnlNew);
    }

    /**
     * Registers this panel as the combo's listener on each call. If nothing is selected (index
     * -1), it returns and leaves the panel empty, since addElements has already cleared it.
     */
    protected void createComponents(){
        m_comboDeviceTypes.addActionListener(this);

        int index = m_comboDeviceTypes.getSelectedIndex();
        if (index == -1) {
            return;
        }

        DeviceType dt = DeviceType.getInstanceByDisplayName(
            m_comboDeviceTypes.
            getItemAt(index).toString());

        // m_devpnl is the inherited field that the other methods read, including
        // getDeviceDownloadInfo and setEvents.
        m_devpnl = new DevicePanel(dt.getDeviceType());

        replacePanel(m_devpnl);
    }

    protected void addElements(){
        this.removeAll();
        createComponents();
    }

    /**
     * Stores the operation type, forwards the stored handler to the current inner panel, and lays
     * the row out again.
     */
    public void resetDevice(int opsType) {
        m_iOperationType = opsType;
        setEvents();
        replacePanel(m_devpnl);
    }

    /**
     * A handler that is not a PnmActiveObject is replaced by null, while the attribute array is
     * kept as given. Both are forwarded at once and again on every later resetDevice.
     */
    public void setEvents(Object objHandler, Object[] objsAttr) {
        m_objHandler = null;
        if (objHandler instanceof PnmActiveObject) {
            m_objHandler = objHandler;
        }
        m_objsAttr = objsAttr;
        setEvents();
    }

    protected void setEvents() {
        if (m_devpnl != null) {
            m_devpnl.setEvents(m_objHandler, m_objsAttr);
        }
    }

    /**
     * Delegates to the inner panel, so m_devpnl must have been created by createComponents or
     * actionPerformed first.
     */
    public DownloadInfo getDeviceDownloadInfo(int opsType, DownloadInfo _dli) {
        return m_devpnl.getDeviceDownloadInfo(opsType, _dli);
    }


    /**
     * Reacts only to events from the combo box and only when the selected type differs from the
     * one already shown.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == m_comboDeviceTypes) {

            int index = m_comboDeviceTypes.getSelectedIndex();
            // Guards against no selection (-1) and against an index past the end while the item
            // list is changing.
            if (index > -1 && index<m_comboDeviceTypes.getItemCount()) {

                DeviceType dt = DeviceType.getInstanceByDisplayName(
                    m_comboDeviceTypes.getItemAt(index).toString());
                // last check prevents 'duplicate' reflashes for one time
                if (dt.getDeviceType() != m_devpnl.getDeviceType()) {
                    if(s_bDebug) SWDLLog.log(this,"actionPerformed(): "+
                        "new device type selected: getDeviceType(new:cur): (" +
                        dt.getDeviceType() + ":" +
                        m_devpnl.getDeviceType()+")");

                    // The old panel is hidden before replacePanel removes it from this container.
                    m_devpnl.setVisible(false);
                    m_devpnl = new DevicePanel(dt.getDeviceType(), false);
                    replacePanel(m_devpnl);

                    // replacePanel has already laid out the new panel. resetDevice then forwards
                    // m_iOperationType and the stored handler to it, because a new DevicePanel
                    // starts without them.
                    resetDevice(m_iOperationType);
                }
            }
        }
    }

} // end: class OfflineDevicePanel
