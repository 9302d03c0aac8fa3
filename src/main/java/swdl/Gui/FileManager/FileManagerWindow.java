/*
 * Modal dialog with no owner that hosts a FileManagerPanel and routes toolbar buttons and menu
 * items to it. The constructor builds the panel first. If that fails, the user sees an error
 * dialog and the constructor throws. Otherwise the widgets are built and the window is centred
 * over the MultisiteManager bounds. Closing through the window control or the Exit item refreshes
 * SoftwareComponentsInDepot, posts a "Changed" SWDLFileManagerEvent to DiscriminatorCtrl and
 * disposes the dialog. The static helpers show message and confirm dialogs owned by a new JFrame
 * that carries the application icon.
 */
package swdl.Gui.FileManager;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLFileManagerEvent;
import swdl.Gui.FileManagerPanel;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.SWDLResourceBundle;
import swdl.SiteStateDB.SoftwareComponentsInDepot;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.Util;

/**
 * Main window of the SW-Depot file manager.
 *
 */
public class FileManagerWindow extends javax.swing.JDialog {


    private static final long serialVersionUID = -8546287105861348770L;
    /**
     * Bundle that supplies every title, tooltip and menu text by FILEMAN.* key; a missing key
     * makes getString throw MissingResourceException.
     */
    private static ResourceBundle c_res = SWDLResourceBundle.getResourceBundle();
    private JPanel Button_Panel;
    private JButton Delete_Button;
    private JMenuItem Delete_MenuItem;
    private JMenuItem Details_MenuItem;
    private JButton Edit_Button;
    private JMenu Edit_Menu;
    private JMenuItem Edit_MenuItem;
    private JMenuItem Exit_MenuItem;
    private JPanel FileManager_Panel;
    private JMenu File_Menu;
    private JMenuItem Import_MenuItem;
    private JMenuBar Main_MenuBar;
    private JPanel Main_Panel;
    private JButton New_Button;
    private JMenuItem New_MenuItem;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JToolBar jToolBar1;
    /**
     * Panel built by checkLocalDepot; it is placed in the window and receives every command, so it
     * must be set before initComponents runs.
     */
    FileManagerPanel fileManager;

    /**
     * Creates new form FileManagerWindow
     * @throws Exception if the local depot could not be retrieved
     */
    public FileManagerWindow() throws Exception
    {
        // A null owner with modal set to true means setVisible(true) blocks the caller until the
        // dialog is disposed.
        super((JFrame)null, "", true);
        if (checkLocalDepot()){
            initComponents();
            Rectangle parent = MultisiteManager.getMultisiteManager().getBounds();
            // Runs after initComponents has fixed the size at 800x400; for example, bounds at
            // x=100 with width 1000 give x = 100 + (1000 - 800) / 2 = 200.
            setLocation(parent.x + (parent.width - this.getSize().width) / 2, parent.y + (parent.height - this.getSize().height) / 2);
        } else {
            // Thrown after checkLocalDepot has already shown the error dialog to the user.
            throw new Exception("FileManagerWindow: Retrieving the local depot returned null");
        }
    }

    /**
     * Function used to check for Software Depot's local Depot componnets.
     */
    private boolean checkLocalDepot()
    {
        // Any exception from the panel constructor is caught here and turned into a false result.
        try {
            fileManager = new FileManagerPanel(false);
        } catch (Exception ex)
        {
            warnUser(c_res.getString("FILEMAN.Error.fatal"), Util.addNewLine(c_res.getString("FILEMAN.Fatal.text")), javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        Main_Panel = new javax.swing.JPanel();
        Button_Panel = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        New_Button = new javax.swing.JButton();
        Edit_Button = new javax.swing.JButton();
        Delete_Button = new javax.swing.JButton();
        // Reuses the panel from checkLocalDepot, so the centre of the window is the same object
        // the handlers call.
        FileManager_Panel = fileManager;
        Main_MenuBar = new javax.swing.JMenuBar();
        File_Menu = new javax.swing.JMenu();
        Exit_MenuItem = new javax.swing.JMenuItem();
        Edit_Menu = new javax.swing.JMenu();
        Import_MenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        New_MenuItem = new javax.swing.JMenuItem();
        Details_MenuItem = new javax.swing.JMenuItem();
        Edit_MenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        Delete_MenuItem = new javax.swing.JMenuItem();

        setTitle(c_res.getString("FILEMAN.Title"));
        setIconImage(new javax.swing.ImageIcon(pnm.ui.UIConstants.IMAGES_DIR + "sw_download_256.png").getImage());
        // Closing through the window control goes through exitForm, which refreshes and notifies
        // before disposing.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        Main_Panel.setLayout(new java.awt.BorderLayout());

        Button_Panel.setLayout(new java.awt.BorderLayout());

        // Toolbar icons are loaded from the classpath, whereas the window icon above is read from
        // a file path under UIConstants.IMAGES_DIR.
        New_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/swdl/Gui/FileManager/images/new.gif")));
        New_Button.setToolTipText(c_res.getString("FILEMAN.Tooltip.New"));
        New_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                New_ButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(New_Button);

        Edit_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/swdl/Gui/FileManager/images/open.gif")));
        Edit_Button.setToolTipText(c_res.getString("FILEMAN.Tooltip.Edit"));
        Edit_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Edit_ButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(Edit_Button);

        Delete_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/swdl/Gui/FileManager/images/delete.gif")));
        Delete_Button.setToolTipText(c_res.getString("FILEMAN.Tooltip.Delete"));
        Delete_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Delete_ButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(Delete_Button);

        // The toolbar sits at the west of the button strip, and the strip sits north of the file
        // manager panel.
        Button_Panel.add(jToolBar1, java.awt.BorderLayout.WEST);

        Main_Panel.add(Button_Panel, java.awt.BorderLayout.NORTH);

        Main_Panel.add(FileManager_Panel, java.awt.BorderLayout.CENTER);

        getContentPane().add(Main_Panel, java.awt.BorderLayout.CENTER);

        File_Menu.setText(c_res.getString("FILEMAN.Menu.File"));
        Exit_MenuItem.setText(c_res.getString("FILEMAN.Menu.Exit"));
        Exit_MenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Exit_MenuItemActionPerformed(evt);
            }
        });

        File_Menu.add(Exit_MenuItem);

        Main_MenuBar.add(File_Menu);

        Edit_Menu.setText(c_res.getString("FILEMAN.Menu.Comp"));
        Import_MenuItem.setText(c_res.getString("FILEMAN.Menu.Import"));
        Import_MenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Import_MenuItemActionPerformed(evt);
            }
        });

        Edit_Menu.add(Import_MenuItem);

        Edit_Menu.add(jSeparator1);

        New_MenuItem.setText(c_res.getString("FILEMAN.Menu.Add"));
        New_MenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                New_MenuItemActionPerformed(evt);
            }
        });

        Edit_Menu.add(New_MenuItem);

        Details_MenuItem.setText(c_res.getString("FILEMAN.Menu.Details"));
        Details_MenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Details_MenuItemActionPerformed(evt);
            }
        });

        Edit_Menu.add(Details_MenuItem);

        Edit_MenuItem.setText(c_res.getString("FILEMAN.Menu.Edit"));
        Edit_MenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Edit_MenuItemActionPerformed(evt);
            }
        });

        Edit_Menu.add(Edit_MenuItem);

        Edit_Menu.add(jSeparator2);

        Delete_MenuItem.setText(c_res.getString("FILEMAN.Menu.Del"));
        Delete_MenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Delete_MenuItemActionPerformed(evt);
            }
        });

        Edit_Menu.add(Delete_MenuItem);

        Main_MenuBar.add(Edit_Menu);

        setJMenuBar(Main_MenuBar);

        pack();
        // The explicit size replaces the packed size, and the minimum stops the user from
        // shrinking the window below 800x400.
        setSize(new java.awt.Dimension(800, 400));
        setMinimumSize(new java.awt.Dimension(800, 400));
    }

    private void New_MenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // The Add menu item and the New toolbar button call the same handler.
        fileManager.handleNewCompoonent();
    }

    private void Delete_MenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
        fileManager.handleDeleteCommand();
    }

    private void Edit_MenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
        fileManager.handleCompoonentEdit();
    }

    private void Details_MenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
        // Details has no toolbar button and is reachable only from the menu.
        fileManager.configTwoCompDetails();
    }

    private void Import_MenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
        // A new hidden frame is used only as the owner, so the import dialog carries the
        // application icon.
        JFrame parent = new JFrame();
        parent.setIconImage(new javax.swing.ImageIcon(pnm.ui.UIConstants.IMAGES_DIR + "sw_download_256.png").getImage());

        // The import dialog receives the same panel, so the import works against the components
        // this window shows.
        ImportComponentDialog importComponentDialog = new ImportComponentDialog(parent, fileManager);
        importComponentDialog.setVisible(true);
    }

    private void Exit_MenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        //refresh the depot components and notify listeners of the change
        SoftwareComponentsInDepot.getInstance().refreshSoftwareComponents();
        // The refresh is done first, so the depot list is already updated when the event is
        // posted.
        DiscriminatorCtrl.instance().addEvent(new SWDLFileManagerEvent(null,
                "Changed"));

        // Disposing ends the modal loop and returns control from the caller's setVisible(true).
        dispose();
    }

    private void Delete_ButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
        // Same handler as the Delete menu item.
        fileManager.handleDeleteCommand();
    }

    private void Edit_ButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
        fileManager.handleCompoonentEdit();
    }

    private void New_ButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
        fileManager.handleNewCompoonent();
    }

    /** Close the window */
    private void exitForm(java.awt.event.WindowEvent evt) {
        //refresh the depot components and notify listeners of the change
        SoftwareComponentsInDepot.getInstance().refreshSoftwareComponents();
        // Same steps as the Exit item, so both ways of closing leave the depot refreshed and
        // listeners notified.
        DiscriminatorCtrl.instance().addEvent(new SWDLFileManagerEvent(null,
                "Changed"));

        dispose();
    }

    public static void warnUser(String title, String message, int messageType) {
        // A new JFrame is built on each call only to give the dialog the application icon.
        JFrame parent = new JFrame();
        parent.setIconImage(new javax.swing.ImageIcon(pnm.ui.UIConstants.IMAGES_DIR + "sw_download_256.png").getImage());

        javax.swing.JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    public static int askUser(String title, String message, int optionType) {
        JFrame parent = new JFrame();
        parent.setIconImage(new javax.swing.ImageIcon(pnm.ui.UIConstants.IMAGES_DIR + "sw_download_256.png").getImage());

        // Returns JOptionPane's result code, such as YES_OPTION or CLOSED_OPTION, for the caller
        // to compare.
        return javax.swing.JOptionPane.showConfirmDialog(parent, message, title, optionType);
    }

    public static void main(String args[]) {
        try {
            // The multisite adapter is created before the window, whose constructor reads the
            // MultisiteManager bounds.
            MultisiteAdapterFactory.createMultiSiteAdapter(0, SubSystemType.UNKNOWN_SUBSYSTEMTYPE);
            FileManagerWindow fileManagerWindow = new FileManagerWindow();
            fileManagerWindow.setVisible(true);
        } catch (Exception ex) {
            // Any failure, including the constructor's exception, is only printed, and main then
            // returns.
            ex.printStackTrace();
        }
    }
}
