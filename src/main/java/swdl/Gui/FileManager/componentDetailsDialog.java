/*
 * Shows a block of text in a modal, fixed-size dialog owned by the given frame, with one button
 * that closes it. The constructor builds the widgets first and only then applies the localized
 * title, the button text and the caller's text, so those values replace the defaults set during
 * layout. Closing the window and pressing the button both dispose the dialog.
 */
package swdl.Gui.FileManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

import swdl.SWDLResourceBundle;

public class componentDetailsDialog extends JDialog {

    private static final long serialVersionUID = -3787032326786827320L;
	/**
	 * Shared bundle for the localized title and button text, loaded once when the class is
	 * initialized.
	 */
	private static	ResourceBundle	c_res					= SWDLResourceBundle.getResourceBundle();
	
    private JPanel     Main_Panel;
    private JPanel         text_Panel;
    private JScrollPane    text_ScrollPane;
    private JTextArea      text_TextArea;
    private JPanel     button_Panel;
    private JButton        OK_Button;
    

    /** Creates new form componentDetailsDialog */
    public componentDetailsDialog(JFrame parent, String details) {
        // Modal, with an empty title for now; the real title comes from the resource bundle in
        // initialize.
        super(parent, "", true);
        initialize(details);
    }
    
    private void initialize(String details){
    	// Must run first, because the setters below use the components that initComponents
    	// creates.
    	initComponents();
    	this.setTitle(c_res.getString("DETAILS.Title"));
    	this.OK_Button.setText(c_res.getString("DETAILS.OK"));
    	this.text_TextArea.setText(details);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        Main_Panel = new JPanel();
        text_Panel = new JPanel();
        text_ScrollPane = new JScrollPane();
        text_TextArea = new JTextArea();
        button_Panel = new JPanel();
        OK_Button = new JButton();

        // Default title only; initialize replaces it with the localized one as soon as
        // initComponents returns.
        setTitle("Software Depot component details");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        Main_Panel.setLayout(new BorderLayout());

        text_Panel.setLayout(new BorderLayout());

        text_Panel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        // Horizontal scrolling is off because the text area wraps at word boundaries, so long
        // lines grow downward instead of sideways.
        text_ScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        text_ScrollPane.setPreferredSize(new Dimension(554, 404));
        text_TextArea.setName("txtComponentDetails"); // NOI18N
        text_TextArea.setBackground(new Color(204, 204, 204));
        text_TextArea.setEditable(false);
        // Style 1 is Font.BOLD, so the details show in 14-point bold.
        text_TextArea.setFont(new Font("Arial", 1, 14));
        text_TextArea.setLineWrap(true);
        text_TextArea.setWrapStyleWord(true);
        text_TextArea.setMinimumSize(new Dimension(550, 400));
        text_ScrollPane.setViewportView(text_TextArea);

        text_Panel.add(text_ScrollPane, BorderLayout.CENTER);

        Main_Panel.add(text_Panel, BorderLayout.NORTH);

        OK_Button.setText("OK");
        OK_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OK_ButtonActionPerformed(evt);
            }
        });

        button_Panel.add(OK_Button);

        Main_Panel.add(button_Panel, BorderLayout.SOUTH);

        getContentPane().add(Main_Panel, BorderLayout.CENTER);

        // Sizes the non-resizable dialog from the preferred sizes above, mainly the 554 by 404
        // scroll pane plus the button row.
        pack();
    }
    

    private void OK_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OK_ButtonActionPerformed
        // Releases the dialog, which also ends the modal wait of the caller's setVisible(true).
        dispose();
    }



    /** Closes the dialog */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        dispose();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Standalone preview with a throwaway frame and sample multi-line text.
        new componentDetailsDialog(new javax.swing.JFrame(), "Text to show the user\nMore text to show the user\nMore text to show the user\nMore text to show the user\nMore text to show the user").setVisible(true);
    }

}
