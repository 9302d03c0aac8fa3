/*
 * Builds the client's menu bar with File, Advanced Options and Help menus, and handles their
 * clicks itself once addListener has registered it on the items. Exit, Help and About clicks are
 * passed on as ExitButton, OnlineHelp and AboutBox events, carrying m_attr, to the PnmActiveObject
 * stored by addListener or resetListener. Other clicks are handled locally: they open the File
 * Manager or Network Manager windows, open or empty the log directory, or set the transfer mode in
 * the shared SiteStateDB singleton. The constructor must run createMenus before addMenus and
 * setFileMenuComponents, because those two use the fields it creates.
 */
package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import pnm.ui.UIDialog;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.AboutBox;
import swdl.Bridge.events.ExitButton;
import swdl.Bridge.events.OnlineHelp;
import swdl.Gui.FileManager.FileManagerWindow;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.SWDLResourceBundle;
import swdl.SiteStateDB.SiteStateDB;
import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlConstants;

/**
 * Creates the menu bar with the File, Advanced Options and Help menus.
 * <p>
 * Application Menu Bar for SWDL Client
 */
public class SwdlMenu extends JMenuBar implements SwdlConstants, ActionListener
{
  private static final long			serialVersionUID	= -5085117039896854949L;
  /**
   * Loaded once when the class loads; the File Manager item label below is read from it.
   */
  private static ResourceBundle 	c_resourceBundle	= SWDLResourceBundle.getResourceBundle();
  protected static boolean 			s_bDebug			= ApplParams.instance().checkDebugFlag(512);
  
  public static final String FILE  = "SwdlMenu";

  public static String 		c_strFileManagerTitle	= c_resourceBundle.getString("FILE.panel_title");
  public static String 		c_strEllipsis			= "...";

  
  private JFrame parFrame;
  protected JMenu m_fileMenu;
  protected JMenu m_advancedMenu;
  protected JMenu m_helpMenu;
  public JMenuItem m_mnitmFileManager;
  public JMenuItem m_mnitmNetManager;
  public JMenuItem m_fileExit;
  private JMenuItem m_openLogsDirectory;
  private JMenuItem m_clearLogs;
  
  public JRadioButtonMenuItem m_sequentialTransfer;
  public JRadioButtonMenuItem m_simultaneousTransfer;
  public JMenuItem m_helpHelp;
  public JMenuItem m_helpAbout;
  /**
   * Stays null until addListener or resetListener runs; the event calls below pass whatever target
   * is stored here at click time.
   */
  protected PnmActiveObject m_listener = null;
  protected Object[] m_attr = null; 

  /**
   * SwdlMenu class constructor.
   */
  public SwdlMenu(JFrame parFrame)
  {
	this.parFrame = parFrame;
	// Creates every menu item field; without this call first, the next two calls would fail on
	// null fields.
	createMenus();
    addMenus();
    setFileMenuComponents();
  }

  /**
   * Creates the File, Advanced Options and Help menus.
   */
  protected void createMenus()
  {
    m_fileMenu = new JMenu("File");
    m_mnitmFileManager = new JMenuItem(c_strFileManagerTitle + c_strEllipsis);
    m_mnitmNetManager = new JMenuItem("Network Manager...");
    
    m_openLogsDirectory = new JMenuItem("Open Logs Directory");
    m_clearLogs = new JMenuItem("Clear Logs");
    m_fileExit = new JMenuItem("Exit");

    m_fileMenu.add(m_mnitmFileManager);
    m_fileMenu.add(m_mnitmNetManager);
    m_fileMenu.addSeparator();
    m_fileMenu.add(m_openLogsDirectory);
    m_fileMenu.add(m_clearLogs);
    m_fileMenu.addSeparator();
    m_fileMenu.add(m_fileExit);

    m_sequentialTransfer = new JRadioButtonMenuItem("Sequential Transfer");
    m_simultaneousTransfer = new JRadioButtonMenuItem("Simultaneous Transfer");
    ButtonGroup radioGroup = new ButtonGroup();
    radioGroup.add(m_sequentialTransfer);
    radioGroup.add(m_simultaneousTransfer);
    // The ButtonGroup lets only one of the two items be selected, so sequential transfer is the
    // default.
    m_sequentialTransfer.setSelected(true);
    
    m_advancedMenu = new JMenu("Advanced Options");
    m_advancedMenu.add(m_sequentialTransfer);
    m_advancedMenu.add(m_simultaneousTransfer);
    // Makes the shared transfer mode match the default radio selection before the user clicks
    // anything.
    SiteStateDB.getInstance().setSequentialTransfer(true);
    
    m_helpMenu = new JMenu("Help");
    m_helpHelp = new JMenuItem("Help");
    m_helpAbout = new JMenuItem("About");
    m_helpMenu.add(m_helpHelp);
    m_helpMenu.add(m_helpAbout);

  }

  /** 
   * Sets the file menu's components
   */
  protected void setFileMenuComponents()
  {
    m_openLogsDirectory.setEnabled(true);
    m_clearLogs.setEnabled(true);
  }


  /**
   * Adds the menu components to the menu bar
   */
  protected void addMenus()
  {
    this.add(m_fileMenu);
    this.add(m_advancedMenu);
    this.add(m_helpMenu);
  }

  /**
   * Adds a listener for the menu components.
   *
   * @param listener the object that is the listener.
   */
  public void addListener(PnmActiveObject listener, Object[] attr)
  {
    m_listener = listener;
    m_attr     = attr;

    // Swing does not remove duplicate listeners, so calling this method twice makes each click run
    // actionPerformed twice.
    m_fileExit.addActionListener(this);
    m_mnitmFileManager.addActionListener(this);
    m_mnitmNetManager.addActionListener(this);
    m_sequentialTransfer.addActionListener(this);
    m_simultaneousTransfer.addActionListener(this);
    m_helpHelp.addActionListener(this);
    m_helpAbout.addActionListener(this);
    m_openLogsDirectory.addActionListener(this);
    m_clearLogs.addActionListener(this);
  }


  /**
   * Changes the listener and the attributes.
   *
   * @param listener the listener.
   * @param attr     the object's attributes.
   */
  public void resetListener(PnmActiveObject listener, Object[] attr)
  {
    // Changes only the event target and attributes. The Swing listeners come from addListener, so
    // that method must have run for any events to arrive.
    m_listener = listener;
    m_attr     = attr;
  }


  /**
   * Enables or disables the specified menu item based on name and 'enable' flag.
   *
   * @param menuName the menu item label.
   * @param enable   <CODE>true</CODE> enables the menu item; <CODE>false</CODE> disables it.
   */
  public void enableMenuItem(String menuName, boolean enable)
  {
    // Compares against the exact item labels; any other name, such as the File Manager or log
    // items, is ignored. A null name throws NullPointerException.
    if(menuName.equals("Exit"))
      m_fileExit.setEnabled(enable);
    else if(menuName.equals("Network Manager..."))
      m_mnitmNetManager.setEnabled(enable);
    else if(menuName.equals("Help"))
      m_helpHelp.setEnabled(enable);
    else if(menuName.equals("About"))
      m_helpAbout.setEnabled(enable);
  }
  
  
  public void openDirectoryUsingExplorer(String name)
  {
	try
	{
		// exec starts explorer.exe with the path as its argument and returns without waiting for
		// it. A launch failure, such as a missing executable, is caught and logged.
		Runtime.getRuntime().exec(new String[] { "explorer.exe", name });
	}
	catch(Exception e)
	{
		SWDLLog.logError("Exception while opening SWDL logs directory.\n" + e);
	}
  }
  
  public void actionPerformed(ActionEvent ae)
  {
	// Each branch compares the source by identity against the item fields.
	Object obj = ae.getSource();

	if (obj == m_fileExit)
	  {
		// Exit is not handled here. It is sent as an event to the registered listener, which
		// decides what to do.
		PnmEventDistributor.generateEvent(new ExitButton("ExitButton", m_attr), m_listener);
	  }
	else if(obj == m_mnitmFileManager)
    {
      try 
      {
        // Each click builds a new window, so repeated clicks open several File Manager windows.
        FileManagerWindow fileManagerWindow = new FileManagerWindow();
        fileManagerWindow.setVisible(true);
      }
      catch(Exception ex)
		{
		  SWDLLog.log(FILE + ": Got a exception when starting the FileManager window " + ex);
		  System.out.println(FILE + ": Got a exception when starting the FileManager window " + ex);
		}
    }    
	else if(obj == m_mnitmNetManager)
	{
      //	Open the Network Manager GUI on the event dispatch thread
      SwingUtilities.invokeLater(new Runnable()
      { 
        public void run()
        {
        	// Runs on the event dispatch thread. The user-started flag is set only after the
        	// NetworkManager constructor returns without throwing.
        	new NetworkManager(parFrame, "Network Manager");
        	SiteStateDB.getInstance().setNetworkManagerUserStarted(true);
        }
      });
	}
	else if(obj == m_helpHelp)
	{
	    PnmEventDistributor.generateEvent(new OnlineHelp("OnlineHelp",m_attr), m_listener); 
	}
	else if(obj == m_helpAbout)
	{
	    PnmEventDistributor.generateEvent(new AboutBox("AboutBox",m_attr), m_listener); 
	}
	else if(obj == m_openLogsDirectory)
	{
		// The Java literal "\\\\" is two backslashes, so each doubled separator becomes one; for
		// example, a path stored as C:\\logs\\swdl opens as C:\logs\swdl.
		openDirectoryUsingExplorer(ApplParams.instance().getLogPath().replace("\\\\", "\\"));
	}	
    else if(obj == m_clearLogs)
    {
       // User option: yes/no

       boolean bDialogOption = UIDialog.showConfirmDialog(MultisiteManager.getMultisiteManager(),"Are you sure you want to remove log files?");

       // Nothing is deleted unless the user confirms the dialog.
       if(bDialogOption)
       {
         String logpath = ApplParams.instance().getLogPath();
         File logs = new File(logpath);
         // If the log path is missing or is a plain file, nothing is removed.
         if(logs.isDirectory())
         {
           String[] children = logs.list();
           for (int i=0; i<children.length; i++)
           {                                                                            
             // Get filename of file or directory
             File filename = new File(logs, children[i]);
             // File.delete removes files and empty subdirectories only, and its result is ignored,
             // so files that cannot be deleted and non-empty folders stay without any message.
             filename.delete();
           }
         }
       }  
    }
    else if(obj == m_sequentialTransfer)
    {
    	// Switching back to sequential mode shows no dialog.
    	SiteStateDB.getInstance().setSequentialTransfer(true);
    }
    else if(obj == m_simultaneousTransfer)
    {
    	// The mode is changed before the warning appears, and the dialog has no cancel, so the
    	// warning is informational only.
    	SiteStateDB.getInstance().setSequentialTransfer(false);
    	JOptionPane.showMessageDialog(MultisiteManager.getMultisiteManager(), "Warning: System link bandwidths are typically sized to accommodate maximum voice traffic\n" +
    			"with unused capacity available to support low priority device transfer operation\n" +
    			"on a best effort basis.  Performing multiple transfer options on a live system\n" +
    			"may result in some device transfer failures due to transfer timeouts or packet loss\n" +
    			"caused by higher priority voice traffic or excessive low priority transfer traffic on any shared links.", "Warning", JOptionPane.WARNING_MESSAGE);
    }
 
  }
}
