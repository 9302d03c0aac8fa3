package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

import pnm.config.misc.Constants;
import pnm.util.Translator;

/**
 * This class holds methods which display common dialogs used throughout
 * the application.
 */
public class PnmDialog implements Constants {
	/** File name used for logging. */
	private final static String FILE = "PnmDialog";

	/** 
	 * Displays the confirmation dialog with the given message.
	 * 
	 * @param parent the parent of this modal dialog.
	 * @param msg the message to be displayed.
	 * @return true if the user chose OK.
	 */
	public static boolean confirm(Object parent, String msg) {
		// A null parent is allowed and centers the dialog on the screen; a non-null parent must be
		// a Component, or this cast throws.
		int Selection = JOptionPane.showConfirmDialog((Component) parent, Translator.defaultTranslate(0, 
				  msg), Translator.defaultTranslate(0, "Confirmation"), 
				  JOptionPane.OK_CANCEL_OPTION);
	
		// 0 is JOptionPane.OK_OPTION. Cancel and closing the dialog (CLOSED_OPTION, -1) both count
		// as not confirmed.
		if (Selection == 0){
		   return true;
		}
		else {
		   return false;
		}
	}

	/**
	 * Displays the information dialog and waits for the user to click on the
	 * ok button.
	 * 
	 * @param parent the parent of this modal dialog.
	 * @param msg the informational message to be displayed.
	 */
	public static void info(Object parent, String msg) {
		JOptionPane.showMessageDialog((Component) parent, Translator
				.defaultTranslate(0, msg), Translator
				.defaultTranslate(0, "Information"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Displays the warning dialog and waits for the user to click in the ok
	 * button.
	 * 
	 * @param parent the parent of this modal dialog.
	 * @param msg the warning message to be displayed.
	 */
	public static void warning(Object parent, String msg) {
		JOptionPane.showMessageDialog((Component) parent, Translator
				.defaultTranslate(0, msg), Translator
				.defaultTranslate(0, "Warning"),
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Displays the error dialog and waits for the user to click on the ok
	 * button.
	 * 
	 * @param parent the parent of this modal dialog.
	 * @param msg the error message to be displayed.
	 */
	public static void error(Object parent, String msg) {
		JOptionPane.showMessageDialog((Component) parent, Translator
				.defaultTranslate(0, msg), Translator
				.defaultTranslate(0, "Error"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Displays the about dialog.
	 * 
	 * @param owner the owner frame of this dialog.
	 * @param productName Name of the product of whom the dialog is being
	 * displayed.
	 * @param productVersion Version of the product of whom the dialog is being
	 * displayed.
	 * @param year The copyright year which is to be displayed on the about
	 * dialog.
	 * @param productDescription The description of the product whose about
	 * dialog is being displayed.
	 * @param iconPath The path of the image which will be displayed.
	 * @param modal whether the dialog is modal.
	 */

	public static void about(Object owner, final String productName,
			String productVersion, String year, String productDescription,
			String iconPath, boolean modal) {
		// owner must be a Frame or null; any other type makes this cast throw ClassCastException.
		final JDialog aboutDialog = new JDialog((Frame) owner, Translator
				.defaultTranslate(0, "about")
				+ " " + productName, modal);

		// Grab the image icon to be on the left of the dialog
		ImageIcon icon = ImageFactory.getImage(iconPath);

		// Obtain the company logo
		JLabel copyrightSymbol = new JLabel(UIConstants.MOTOROLA_LOGO,
				JLabel.CENTER);

		// Create the Title that would be displayed on the about dialog box
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new GridLayout(2, 1));

		JLabel title1 = new JLabel(" " + productName + " ", JLabel.LEFT);
		// Twice the default label font size, so a 12-point default gives 24 points.
		title1.setFont(new Font(title1.getFont().getName(), Font.PLAIN, title1
				.getFont().getSize() * 2));

		JLabel title2 = new JLabel(" " + productVersion + " ", JLabel.LEFT);
		// The version is 4 points larger than the default, so 12 becomes 16.
		title2.setFont(new Font(title2.getFont().getName(), Font.PLAIN, title2
				.getFont().getSize() + 4));

		titlePanel.add(title1);
		titlePanel.add(title2);

		// Now create and add an ok button
		JPanel buttonPanel = new JPanel();
		JButton okBtn = new JButton(Translator.defaultTranslate(
				0, "ok"));
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				aboutDialog.dispose();
			}
		});
		buttonPanel.add(okBtn);

		// We now create a panel to hold the label and the ok button
		JPanel titleAndButtonPanel = new JPanel();
		titleAndButtonPanel.setLayout(new BorderLayout());
		titleAndButtonPanel.add(titlePanel, BorderLayout.CENTER);
		titleAndButtonPanel.add(buttonPanel, BorderLayout.EAST);

		// Now lets create the copyright notice with the year.
		JPanel copyrightPanel = new JPanel();
		// Three rows leave room for the optional description line added below.
		copyrightPanel.setLayout(new GridLayout(3, 1));

		JLabel copyright1 = new JLabel(" "
				+ Translator.defaultTranslate(0, "copyright")
				+ " " + year + " Example Corporation ", JLabel.LEFT);

		JLabel copyright2 = new JLabel(" "
				+ Translator.defaultTranslate(0, "all_rights")
				+ " ", JLabel.LEFT);

		copyrightPanel.add(copyright1);
		copyrightPanel.add(copyright2);

		if (productDescription != null && !productDescription.equals("")) {
			copyrightPanel.add(new JLabel(" " + productDescription, JLabel.LEFT));
		}

		// We now have to lay them out in the correct fashion.
		Box aboutDialogInfoBox = new Box(BoxLayout.Y_AXIS);
		aboutDialogInfoBox.add(titleAndButtonPanel);
		aboutDialogInfoBox.add(copyrightPanel);

		// the icon, scaled to the height of the title and copyright information
		JPanel aboutDialogPanel = new JPanel();
		// The preferred height is read before pack. It becomes the scaled width, and -1 keeps the
		// aspect ratio. For example, a height of 120 and a 64x32 icon give 120x60.
		int titleHeight = aboutDialogInfoBox.getPreferredSize().height;

		ImageIcon scaledIcon = new ImageIcon(icon.getImage()
				.getScaledInstance(titleHeight, -1, Image.SCALE_SMOOTH));

		JLabel pnmLabel = new JLabel(scaledIcon, JLabel.CENTER);
		aboutDialogPanel.add(pnmLabel);
		aboutDialogPanel.add(aboutDialogInfoBox);

		JPanel warningPanel = new JPanel();
		warningPanel.setBorder(new EtchedBorder());

		JTextArea text = new JTextArea(Translator.defaultTranslate(
				0, "legal_warning"));
		// Disabling makes the text read-only. The disabled colour is reset to normal text so it
		// stays readable.
		text.setEnabled(false);
		text.setDisabledTextColor(SystemColor.textText);
		text.setBackground(SystemColor.text);
		text.setFont(new Font(pnmLabel.getFont().getName(), Font.PLAIN,
				pnmLabel.getFont().getSize()));
		warningPanel.add(text);

		JPanel aboutFinal = new JPanel();
		aboutFinal.setLayout(new BorderLayout());
		aboutFinal.add(aboutDialogPanel, BorderLayout.NORTH);
		aboutFinal.add(warningPanel, BorderLayout.CENTER);
		aboutFinal.add(copyrightSymbol, BorderLayout.SOUTH);

		aboutDialog.getContentPane().add(aboutFinal);
		aboutDialog.setResizable(false);
		// pack must come before setLocation, because the centering below uses the packed size.
		aboutDialog.pack();

		// Now lets place the about dialog
		aboutDialog
				.setLocation((UIConstants.SCREEN_WIDTH / 2)
						- (aboutDialog.getSize().width / 2),
						(UIConstants.SCREEN_HEIGHT / 2)
								- (aboutDialog.getSize().height / 2));

		// Now lets make the about dialog visible.
		aboutDialog.setVisible(true);
	}
}
