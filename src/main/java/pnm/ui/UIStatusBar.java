package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import swdl.Util.SwdlLogger;

/**
 * A panel with a message label that takes all spare width and an optional fixed-width mode label
 * at its right end.
 */
public class UIStatusBar extends JPanel {

    public static final String FILE = "UIWindow";

    private JLabel messageLabel;
    private JLabel modeLabel;

    private static final int MODE_LABEL_LENGTH = 75;

/**
 * Constructor.
 */

    public UIStatusBar() {
	this( false );
    }

    /**
     * Constructor for StatusBar, also allows specification of a custom mode label.
     *
     * @param modeLabelRequired - true if a mode label is required.
     *
     */

    public UIStatusBar( boolean modeLabelRequired ) {

	GridBagLayout gridBag = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	setLayout( gridBag );

	// Blank placeholder text keeps the label one text line high before the first update.
	messageLabel = new JLabel("        ", JLabel.LEFT);
	messageLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));

	// Only the message column gets spare width; the mode column has weight 0 and keeps its
	// preferred width.
	constraints.weightx = 1.0;
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(messageLabel, constraints);
	add(messageLabel);

	//optional mode area
	if( modeLabelRequired ) {
	    modeLabel = new JLabel(" ", JLabel.LEFT);
	    modeLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
	    // The height of 0 does not matter: vertical fill stretches the label to the row height.
	    modeLabel.setPreferredSize( new Dimension( MODE_LABEL_LENGTH, 0 ) );

	    // The constraints object is reused from the message label, so every field that must differ
	    // is set again here.
	    constraints.weightx = 0.0;
	    constraints.gridx = 1;
	    constraints.gridy = 0;
	    constraints.fill = GridBagConstraints.VERTICAL;
	    constraints.anchor = GridBagConstraints.EAST;
	    constraints.anchor = GridBagConstraints.EAST;
	    gridBag.setConstraints(modeLabel, constraints);
	    add(modeLabel);
	}

    }


    /**
     * Updates current status with a message.  Makes no assumptions about the message
     * beyond it being a string
     *
     * @param message - message to be displayed on the status bar.
     *
     */


    public void update(String message) {
	// getMessage trims this padding, which also strips leading or trailing spaces from the message
	// itself.
	messageLabel.setText(" " + message + " ");
    }



    /**
     * Ascertains the current status.
     *
     * @return message String as currently shown on the status bar.
     *
     */


    public String getMessage() {

	return ( ( messageLabel.getText() ).trim() );
    }


    /**
     * Ascertains the current mode, which can be any specified value.  Makes
     * no assumptions re. mode types.
     *
     * @return mode String as currently shown on the status bar, or null if the
     *         bar has no mode label.
     *
     */


    public String getMode( String message ) {

	// This stays null when the bar was built without a mode label.
	String mode = null;

	if( modeLabel != null ) {
	     mode = ( ( modeLabel.getText() ).trim() );
	}

	return ( mode );
    }



    /**
     * Updates current mode with a call to be displayed on the status bar.
     *
     * @param message call to be displayed.  String can be any content.
     *
     */


    public void updateMode( String message) {
	if( modeLabel != null ) {
	    modeLabel.setText(" " + message + " ");
	}
	else {
	    //updateMode has been called without a valid mode label.
	    SwdlLogger.error( FILE, "updateMode called without a mode area defined." );
	}
    }


    /**
     * Main method, for testing small StatusBar GUI only.
     *
     * @param  unused String[] command list.
     *
     */

    public static void main(String[] unused) {

	//Use the system's look and feel
	try {
	    // On failure this is only logged, and the default look and feel is used.
	    UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
	}
	catch( Exception e ) {
	    SwdlLogger.error( FILE, "Error loading look and feel: " + e );
	}

	UIStatusBar status1 = new UIStatusBar();
	UIStatusBar status2 = new UIStatusBar( true );
	status1.update("message from one.");
	status2.update("message from two.");
	status2.updateMode( "update all" );
	JFrame frame = new JFrame();
	
	frame.getContentPane().add( status1, BorderLayout.NORTH );
	frame.getContentPane().add( status2, BorderLayout.SOUTH );
	frame.pack();
	frame.setSize(new Dimension(500, 100));
	frame.setVisible(true);

	//some changes.
        try {
	    // sleep is static, so this pauses the current thread for one second between visible
	    // changes.
	    new Thread().sleep(1000);
        } catch (Exception e) {}

	status2.updateMode( "new");

        try {
	    new Thread().sleep(1000);
        } catch (Exception e) {}

	status2.update( "New Message 2");
	status1.update( "New Message 1");

	try {
	    new Thread().sleep(1000);
        } catch (Exception e) {}


	// This text is wider than the 75-pixel mode area, so the label cannot show it in full.
	status2.updateMode( "here is some long text." );


    }

}
