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
 * Application Menu Bar for SWDL Client
 * 
 */

public class SwdlMenu extends JMenuBar implements SwdlConstants, ActionListener
{
	
	private static final long serialVersionUID = -5085117039896854949L;
	
	/**
     * ResourceBundle for internationalization support.
     */
    private static ResourceBundle c_resourceBundle = SWDLResourceBundle.getResourceBundle();
    
    // Debugging
    protected static boolean s_bDebug = ApplParams.instance().checkDebugFlag( 512 );

    /**
	 * A String to identify this class in the log file
	 */
	public static final String FILE = "SwdlMenu";
	
	/** This holds the title of the File Manager window **/
	public static String c_strFileManagerTitle = c_resourceBundle.getString("FILE.panel_title");
	public static String c_strEllipsis = "...";
	
	/** Saved as the parent of the Network Manager dialog */
	private JFrame parFrame;
	
    protected JMenu m_fileMenu;
    protected JMenu m_advancedMenu;
    protected JMenu m_helpMenu;
    
    public JMenuItem m_mnitmFileManager;
    public JMenuItem m_mnitmNetManager;
    public JMenuItem m_fileExit;
    private JMenuItem m_openLogsDirectory;
    private JMenuItem m_clearLogs;
    
    // Operation Preferences:
    public JRadioButtonMenuItem m_sequentialTransfer;
    public JRadioButtonMenuItem m_simultaneousTransfer;
    
    public JMenuItem m_helpHelp;
    public JMenuItem m_helpAbout;
       
    protected PnmActiveObject m_listener = null;
    protected Object[] m_attr = null;
    
    public SwdlMenu(JFrame parFrame)
    {
    	this.parFrame = parFrame;
    	
        createMenus();
        addMenus();
        setFileMenuComponents();
    }
        
    protected void createMenus()
    {
        // Create/Populate File Menu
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
        
        // Create/Populate Advanced Menu
        m_sequentialTransfer = new JRadioButtonMenuItem("Sequential Transfer");
        m_simultaneousTransfer = new JRadioButtonMenuItem("Simultaneous Transfer");
        
        ButtonGroup group = new ButtonGroup();
        group.add(m_sequentialTransfer);
        group.add(m_simultaneousTransfer);
        m_sequentialTransfer.setSelected(true);
        
        m_advancedMenu = new JMenu("Advanced Options");
        m_advancedMenu.add(m_sequentialTransfer);
        m_advancedMenu.add(m_simultaneousTransfer);
        SiteStateDB.getInstance().setSequentialTransfer(true);
     
        // Create/Populate Help Menu
        m_helpMenu = new JMenu ("Help");
        m_helpHelp = new JMenuItem ("Help");
        m_helpAbout = new JMenuItem ("About");
        m_helpMenu.add(m_helpHelp);
        m_helpMenu.add(m_helpAbout);
    }
    
    /**
     * <code>setFileMenuComponents</code> enables/disables correct components in the FileManager menu
     */
    protected void setFileMenuComponents()
    {
    	m_openLogsDirectory.setEnabled(true);
        m_clearLogs.setEnabled(true);
    }
    
    protected void addMenus()
    {
        this.add(m_fileMenu);
        this.add(m_advancedMenu);
        this.add(m_helpMenu);
    }
    
    public void addListener( PnmActiveObject parent, Object[] attr )
    {
        m_listener = parent;
        m_attr = attr;
        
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
    
    public void resetListener(PnmActiveObject parent, Object[] attr)
    {
        m_listener = parent;
        m_attr = attr;
    }

    /* Enable/Disable JMenuItem by label
     * 
     */
    public void enableMenuItem( String label, boolean state )
    {
        if ( label.equals( "Exit" ) ) m_fileExit.setEnabled( state );
        else if ( label.equals( "Network Manager..." ) ) m_mnitmNetManager.setEnabled( state );
        else if ( label.equals( "Help" ) ) m_helpHelp.setEnabled( state );
        else if ( label.equals( "About" ) ) m_helpAbout.setEnabled( state );
    }
    
   /**
    * This method will open Windows Explorer with the specified directory
    * 
    * @param dir
    */
    public void openDirectoryUsingExplorer(String dir)
    {
    	String exec = "explorer.exe " + dir;
    	try
    	{    		
    		Runtime rt = Runtime.getRuntime();
    		rt.exec(exec);   
        }
        catch (Exception e)
        {
        	String error = "Exception while opening SWDL logs directory.\n" + e;
        	SWDLLog.logError(error);
        }
    }
    
    /* Process Menu Events
     * 
     */
    @Override
    public void actionPerformed( ActionEvent event )
    {
        Object source = event.getSource();
        
        if ( source == m_fileExit )
        {
            PnmEventDistributor.generateEvent( new ExitButton( "ExitButton", m_attr ), m_listener );
        }
        
        else if (source == m_mnitmFileManager)
        {
            try 
            {
                new FileManagerWindow().setVisible(true);
            } 
            catch (Exception e) 
            {
                SWDLLog.log(FILE + ": Got a exception when starting the FileManager window " + e);
                System.out.println(FILE + ": Got a exception when starting the FileManager window " + e);
            }
        }
        
        else if (source == m_mnitmNetManager)
        {
        	SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
		        	new NetworkManager(parFrame, "Network Manager");
		        	SiteStateDB.getInstance().setNetworkManagerUserStarted(true);					
				}
        	});
        }
        
        else if ( source == m_helpHelp )
        {
            PnmEventDistributor.generateEvent( new OnlineHelp( "OnlineHelp", m_attr ), m_listener );
        }
        
        else if ( source == m_helpAbout )
        {
            PnmEventDistributor.generateEvent( new AboutBox( "AboutBox", m_attr ), m_listener );
        }
        
        else if ( source == m_openLogsDirectory )
        {
        	// Collapse doubled back slashes in the log path
        	String swdlLoggingDirectory = ApplParams.instance().getLogPath().replace("\\\\", "\\");
            openDirectoryUsingExplorer(swdlLoggingDirectory);
        }
        
        else if ( source == m_clearLogs )
        {
        	if (UIDialog.showConfirmDialog( 
        		        MultisiteManager.getMultisiteManager(),
        		        "Are you sure you want to remove log files?")) {

	        	String swdlLoggingDirectory = ApplParams.instance().getLogPath();
	            File file = new File(swdlLoggingDirectory);
	
	            // Check if the file is a directory or not
	            if(file.isDirectory())
	            {
	              // Getting a list of all files inside the directory
	              String list[] = file.list();
	
	              // Removing each and every file present inside the directory 
	              for(int i =0; i< list.length;i++)
	              {
	                new File(file,list[i]).delete();
	              }
	           }
        	}
        }
        
        else if (source == m_sequentialTransfer)
        {
        	SiteStateDB.getInstance().setSequentialTransfer(true);
        }
        
        else if (source == m_simultaneousTransfer)
        {
        	SiteStateDB.getInstance().setSequentialTransfer(false);
        	JOptionPane.showMessageDialog(MultisiteManager.getMultisiteManager(), 
        			"Warning: System link bandwidths are typically sized to accommodate maximum voice traffic\n" +
        			"with unused capacity available to support low priority device transfer operation\n" +
        			"on a best effort basis.  Performing multiple transfer options on a live system\n" +
        			"may result in some device transfer failures due to transfer timeouts or packet loss\n" +
        			"caused by higher priority voice traffic or excessive low priority transfer traffic on any shared links.", 
        			"Warning", JOptionPane.WARNING_MESSAGE);

        }
    }

}
