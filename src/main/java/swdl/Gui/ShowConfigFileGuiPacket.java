/*
 * Shows a single table of config-file choices without tabs and turns its three buttons into
 * request events for the active object held by the base class. Ok and Apply read the chosen row
 * through the base class's getSelectedValues and send only the first returned value, tagged with
 * this window's id. Close sends a cancel request with the id alone. When nothing is selected, Ok
 * and Apply only show a warning dialog and send no event.
 */
package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import pnm.ui.UIButton;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIConstants;
import pnm.ui.UIDialog;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.Bridge.events.ConfigFileWindowApplyRqstEvent;
import swdl.Bridge.events.ConfigFileWindowCancelRqstEvent;
import swdl.Bridge.events.ConfigFileWindowOkRqstEvent;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class ShowConfigFileGuiPacket extends ShowGuiPacket implements ActionListener, SwdlConstants {
    protected static String FILE = Thread.currentThread().getName() + " ShowConfigFileGuiPacket.java";

    ImageIcon swdlWindowIcon = new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png");

    protected JFrame defaultFrame = new JFrame();

    /**
     * The superclass constructor stores id in m_windowId before the close-event arguments below
     * read it. Passing false means the base class keeps no tab map and reads the selection from
     * the first added table.
     */
    public ShowConfigFileGuiPacket(int id, String title, VersionWindowProperties properties) {
        // no tabs for this window
        super(id, title, properties, false);
        SwdlLogger.warn(FILE, "Constructing ShowConfigFileGuiPacket with id of " + id);
        String eventName = "ConfigFileWindowCloseEvent";
        Object[] eventArgs = new Object[1];
        eventArgs[0] = new Integer(m_windowId);
        // Registers the named close event with the bridge as its target and the window id as its
        // only argument, apart from the Close button's cancel request.
        setCloseEvent(eventName, eventArgs, SwdlBridge.instance());

        // set up icon
        defaultFrame.setIconImage(swdlWindowIcon.getImage());
    }

    /**
     * Called by the base class for each table group it builds. Each button's action command is
     * what actionPerformed matches on to pick a branch.
     */
    protected void addButtonsToGroup(UIConfigGroup uicg, boolean returnFlag) {
        UIButton okButton = new UIButton("Ok");
        okButton.setActionCommand(ShowGuiPacket.c_OkButtonActionCmd);
        okButton.addActionListener(this);
        UIButton applyButton = new UIButton("Apply");
        applyButton.setActionCommand(ShowGuiPacket.c_ApplyButtonActionCmd);
        applyButton.addActionListener(this);
        UIButton closeButton = new UIButton("Close");
        closeButton.setActionCommand(ShowGuiPacket.c_CloseButtonActionCmd);
        closeButton.addActionListener(this);

        uicg.addButton(okButton);
        uicg.addButton(applyButton);
        uicg.addButton(closeButton);
        // With Close as the default button, Enter triggers a cancel request, not Ok.
        getRootPane().setDefaultButton(closeButton);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(ShowGuiPacket.c_OkButtonActionCmd)) {
            SwdlLogger.warn(FILE, "Received OK button action");
            // Null when no table or no row is selected; otherwise holds one entry per index from
            // getColumnsToSelect, and only the first entry is sent.
            String[] values = getSelectedValues();
            if (values != null) {
                SwdlLogger.warn(FILE, "Selected values are " + values[0]);
                // The request goes to the static c_pnmActiveObject, so a listener set through
                // setPnmEventListener on any window receives it.
                PnmEventDistributor.generateEvent(new ConfigFileWindowOkRqstEvent(new Integer(m_windowId), values[0]),
                        c_pnmActiveObject);
            }
            else {
                SwdlLogger.warn(FILE, "User has not selected an option");
                StringBuffer sb = new StringBuffer("You have not made a selection. \nPlease either make a selection ");
                sb.append("or choose Close to exit the window. \n");
                UIDialog.showInfoDialog(defaultFrame, "Warning", sb.toString(), false);
            }
        }
        else if (e.getActionCommand().equals(ShowGuiPacket.c_ApplyButtonActionCmd)) {
            SwdlLogger.warn(FILE, "Received Apply button action");
            // Same selection check as Ok, posting an apply request instead.
            String[] values = getSelectedValues();
            if (values != null) {
                SwdlLogger.warn(FILE, "Selected values are " + values[0]);
                PnmEventDistributor
                        .generateEvent(new ConfigFileWindowApplyRqstEvent(new Integer(m_windowId), values[0]),
                                c_pnmActiveObject);
            }
            else {
                SwdlLogger.warn(FILE, "User has not selected an option");
                StringBuffer sb = new StringBuffer("You have not made a selection. \nPlease either make a selection ");
                sb.append("or choose Close to exit the window. \n");
                UIDialog.showInfoDialog(defaultFrame, "Warning", sb.toString(), false);
            }
        }
        else if (e.getActionCommand().equals(ShowGuiPacket.c_CloseButtonActionCmd)) {
            // Close needs no selection and sends only the window id.
            SwdlLogger.warn(FILE, "Received Cancel button action");
            PnmEventDistributor.generateEvent(new ConfigFileWindowCancelRqstEvent(new Integer(m_windowId)),
                    c_pnmActiveObject);
        }
    }
}
