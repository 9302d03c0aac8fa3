/*
 * Shows a centred, titled "please wait" frame with a read-only message and a wait cursor as soon
 * as it is built. The frame is packed, sized 50 px larger than the message and centred on the
 * screen. setMessage replaces the text and re-packs the window. killWindow hides and disposes it.
 */
package swdl.Gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import pnm.ui.ImageFactory;
import pnm.ui.UIConstants;

/** 
* The ProgressSplashWindow class shows a centered "please wait" window
* with a message text and a wait cursor.
*/

public class ProgressSplashWindow extends JFrame
{
	private JTextArea m_message;
	/**
	 * Default message, replaced when the one-argument constructor is used.
	 */
	private String m_messageText = new String("Contacting the Site Controller"); //$NON-NLS-1$

	
	public ProgressSplashWindow()
	{
		super("Please wait..."); //$NON-NLS-1$
		createGUIWindow();
	}
	
	public ProgressSplashWindow(String messagetext)
	{
		super("Please wait..."); //$NON-NLS-1$
		m_messageText = new String(messagetext);
		createGUIWindow();
	}

	
	/**
	 * Called from both constructors; it builds a new text area and adds it to the content pane on
	 * each call.
	 */
	public void createGUIWindow()
	{
		JPanel contentPane = new JPanel();
		m_message = new JTextArea();
		m_message.setText("\n  " //$NON-NLS-1$
			   + m_messageText  + "  \n"); //$NON-NLS-1$
			   
		m_message.setEditable(false);
		contentPane.add(m_message, 0);
		this.getContentPane().add(contentPane);
		setTitle("  Please wait ... "); //$NON-NLS-1$
		
		ImageIcon downloadIcon = ImageFactory.getImage("sw_download_256.png");
		// The window icon is set only when the image factory finds the image.
		if (downloadIcon != null)
		{
			this.setIconImage(downloadIcon.getImage());
		}
		
		// Packing first gives the text area its real size, which the next lines use for the 50 px
		// margin.
		pack();
		setResizable(true);
		Dimension size = m_message.getSize();
		this.setSize(new Dimension(size.width + 50 , size.height + 50));
		// Centres the window on the screen using the UIConstants screen dimensions.
		setLocation(UIConstants.SCREEN_WIDTH / 2 - getSize().width / 2, UIConstants.SCREEN_HEIGHT / 2 - getSize().height / 2);
		setVisible(true);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
	}
	

	public void actionPerformed(ActionEvent ae)
	{
		ae.getSource();
	}
	
	public void setMessage(String message)
	{
		m_message.setText("\n" + message + "\n"); //$NON-NLS-1$

		Dimension size = m_message.getSize();
		Dimension newdim = new Dimension();
		newdim.setSize( size.getWidth()  + 50.0 , size.getHeight()  + 50.0 ); 
		
		m_message.setSize(newdim);
		this.setSize(new Dimension(500 , 300));

		// pack resizes the window to its preferred size, so the final size follows the new text.
		pack();
		setVisible(true);
	}

	public void killWindow()
	{
		setVisible(false); //you can't see me!
		this.dispose(); //Destroy the JFrame object
	}

	
}
