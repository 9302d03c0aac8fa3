package swdl.Gui.FileManager;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import swdl.SwdlApplication;

/**
 * This window shows the progress of the import process.
 */
public class ImportProgressWindow extends javax.swing.JDialog 
{
    
    /** Builds and shows the window on the event dispatch thread. */
    public void StartWindow() 
    {
        // Components are built on the event dispatch thread, so this returns before the window is
        // shown and may be called from any thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() 
        {
            public void run() 
            {
                initComponents();                
            }
        });
    }  

    /** Exit the application */
    private void exitForm(java.awt.event.WindowEvent evt) 
    {
        // Ends the whole application with status 0, not just this window.
        SwdlApplication.getInstance().getExitManager().exit(0);
    }
    

    /**
     * Closes the current ImportProgressWindow.
     */
    public void exitFormNow()
    {
        // Disposal is queued on the event dispatch thread, so it runs after an initComponents
        // queued earlier by StartWindow.
        javax.swing.SwingUtilities.invokeLater(new Runnable() 
        {
            public void run() 
            {
                ImportProgressWindow.this.dispose();
            }
        });
    }
    
    public static void main(String args[])    
    {
        new ImportProgressWindow().StartWindow();
    }
   
    /** This method is called from StartWindow to
     * initialize the form.
     */
    private void initComponents() 
    {
        JDialog importProgress = new JDialog(new JFrame(), "", false);
        // The close button does nothing, so the window only goes away through exitFormNow.
        setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        javax.swing.ImageIcon icon = new javax.swing.ImageIcon(getClass().getResource("/swdl/Gui/FileManager/images/hourglass.gif"));
        Mot_Button = new JButton(buttonMessage,icon);

        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(Mot_Button);
        
        // Shown at the fixed screen position 200,200 rather than centered.
        setLocation(200,200);
        pack();
        setVisible(true);
    }
        
        private JButton Mot_Button;
        private String buttonMessage = "Importing...  ";
}
