package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import pnm.util.Translator;

/**
 * Represents top-level dialogs of the system
 */
public class UIDialog {

    /**
     * Hidden frame shared by all dialogs, used as the owner when a caller passes a null parent so
     * there is always a Component to cast.
     */
    private static Object fakeParent = new JFrame();

    /**
     * @param parent
     *            parent panel where dialog should be displayed
     * @param message
     *            question to be displayed to the user.
     * @return true if user pressed OK.
     */
    public static boolean showQuestionDialog(Object parent, String message) {
        // A null parent is replaced by the shared hidden frame before the cast below.
        if (parent == null) {
            parent = fakeParent;
        }
        // Returns true only for YES; choosing NO or closing the window gives false.
        return (JOptionPane.showConfirmDialog((Component) parent, message,
                "Question?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
    }

    /**
     * @param parent
     *            parent panel where dialog should be displayed
     * @param message
     *            operation to be confirmed by the user.
     * @return true if user pressed OK.
     */
    public static boolean showConfirmDialog(Object parent, String message) {
        if (parent == null) {
            parent = fakeParent;
        }
        return (JOptionPane.showConfirmDialog((Component) parent, message,
                "Confirm Operation.", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
    }

    /**
     * @param parent
     *            parent panel where dialog should be displayed
     * @param title
     *            title of the dialog
     * @param message
     *            information to be displayed to the user.
     * @param wait
     *            true if application should wait for user input.
     */
    public static void showInfoDialog(Object parent, String title,
            String message, boolean wait) {
        // The parent is passed as given, and JOptionPane uses its own default frame when it is
        // null. Both branches make the same modal call, so this returns only once the user closes
        // the dialog.
        if (wait) {
            JOptionPane.showMessageDialog((Component) parent, message,
                    "Information", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog((Component) parent, message,
                    "Information", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * @param parent
     *            parent panel where dialog should be displayed
     * @param message
     *            information to be displayed to the user.
     * @param wait
     *            true if application should wait for user input.
     */
    public static void showWarningDialog(Object parent, String message,
            boolean wait) {
        // The parent is passed as given, as in showInfoDialog.
        if (wait) {
            JOptionPane.showMessageDialog((Component) parent, message,
                    "Warning", JOptionPane.WARNING_MESSAGE);
        } else {
            JOptionPane.showMessageDialog((Component) parent, message,
                    "Warning", JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * @param parent
     *            parent panel where dialog should be displayed
     * @param message
     *            information to be displayed to the user.
     * @param wait
     *            true if application should wait for user input.
     */
    public static void showErrorDialog(Object parent, String message,
            boolean wait) {
        if (parent == null) {
            parent = fakeParent;
        }
        if (wait) {
            JOptionPane.showMessageDialog((Component) parent, message, "Error",
                    JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog((Component) parent, message, "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @param parent
     *            parent panel where dialog should be displayed
     * @param title
     *            title of the dialog
     * @param message
     *            information to be displayed to the user.
     * @return dialog instance
     */
    public static Object createProgressDialog(Object parent, String title,
            String message) {
        Object tmpInfo = new Object();

        return tmpInfo;
    }

    /**
     * @param progressDialogInstance
     *            dialog instance to be updated
     * @param newValue
     *            new value of completed task percentage
     */
    public static void updateProgressDialogPercentage(
            Object progressDialogInstance, int newValue) {
    }

    /**
     * @param progressDialogInstance
     *            dialog instance to be updated
     * @param newMessage
     *            new message string to be displayed
     */
    public static void updateProgressDialogMessage(
            Object progressDialogInstance, String newMessage) {
    }

    /**
     * The parent must be a Frame or null because of the cast below. When wait is true the dialog
     * is modal, and the final setVisible blocks until OK is pressed.
     */
    public static void showAboutDialog(Object parent, String productTitle,
            String productCredits, String productVersionNumber,
            String trademarkTitle, String productImageName, boolean wait) {

        // The modality flag is taken from wait.
        final JDialog aboutDialog = new JDialog((Frame) parent, Translator
                .defaultTranslate(0, "about")
                + " "
                + productTitle, wait);

        ImageIcon productIcon = ImageFactory.getImage(productImageName);

        
        JLabel companyLogoLabel = new JLabel(UIConstants.MOTOROLA_LOGO,
                SwingConstants.CENTER);
        JPanel productTitlePanel = new JPanel();

        // Two rows: the title on top and the credits below.
        productTitlePanel.setLayout(new GridLayout(2, 1));

        //set the right label size for the title label
        JLabel productTitleLabel = new JLabel(" " + productTitle + " ",
                SwingConstants.LEFT);
        // The title is twice the default font size, so a 12 pt default becomes 24 pt.
        productTitleLabel.setFont(new Font(productTitleLabel.getFont()
                .getName(), Font.PLAIN, productTitleLabel.getFont().getSize()*2 ));
        
        //set the right label size for the credits label
        JLabel productCreditsLabel = new JLabel(" " + productCredits + " ",
                SwingConstants.LEFT);
        
        // Uses the title label's font name and the credits label's own size plus 4, so 12 pt
        // becomes 16 pt.
        productCreditsLabel.setFont(new Font(productTitleLabel.getFont().getName(), Font.PLAIN, productCreditsLabel.getFont().getSize() +4 ) );
        
        productTitlePanel.add(productTitleLabel);
        productTitlePanel.add(productCreditsLabel);

        // add ok button to close the dialog
        JPanel okPanel = new JPanel();

        JButton okButton = new JButton(Translator.defaultTranslate(
                0, "ok"));
        // Disposing the dialog ends the modal wait in setVisible.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                aboutDialog.dispose();
            }
        });
        okPanel.add(okButton);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(productTitlePanel, BorderLayout.CENTER);
        topPanel.add(okPanel, BorderLayout.EAST);

        // create the part with copyright and trademarks warning
        JPanel middlePanel = new JPanel();
        // Three rows; the third is only filled when a non-empty trademark is given.
        middlePanel.setLayout(new GridLayout(3, 1));
        middlePanel.add(new JLabel(" "
                + Translator.defaultTranslate(0, "copyright")
                + ": " + productVersionNumber + " Example Systems, Inc. ",
                SwingConstants.LEFT));
        middlePanel.add(new JLabel(" "
                + Translator.defaultTranslate(0, "all rights")
                + " ", SwingConstants.LEFT));

        // add the trade mark if exist

        if (trademarkTitle != null && !trademarkTitle.equals("")) {
            middlePanel.add(new JLabel(" " + trademarkTitle,
                    SwingConstants.LEFT));
        }

        Box productNameBox = new Box(BoxLayout.Y_AXIS);
        productNameBox.add(topPanel);
        productNameBox.add(middlePanel);

        JPanel productNamePanel = new JPanel();

        // The text block is measured before the image is scaled, so the logo can be sized to match
        // it.
        int productHeight = productNameBox.getPreferredSize().height;
        int productWidth = -1;

        // The first size argument is the width, so the image width becomes the text block height.
        // A height of -1 keeps the aspect ratio, so a 200x100 icon next to 120 px of text becomes
        // 120x60.
        ImageIcon scaledImage = new ImageIcon(productIcon.getImage()
                .getScaledInstance(productHeight, productWidth,
                        java.awt.Image.SCALE_SMOOTH));

        JLabel productIconLabel = new JLabel(scaledImage, SwingConstants.CENTER);
        productNamePanel.add(productIconLabel);
        productNamePanel.add(productNameBox);

        // draw etched border around warnings panel
        JPanel warningPanel = new JPanel();
        warningPanel.setBorder(new EtchedBorder());
        JTextArea warning = new JTextArea(Translator.defaultTranslate(
                0, "legal warning"));
        // Disabling the area keeps the legal text from being edited. The disabled color and the
        // background are reset so it still looks like normal text.
        warning.setEnabled(false);
        warning.setDisabledTextColor(java.awt.SystemColor.textText);
        warning.setBackground(java.awt.SystemColor.text);
        Font tempFont = productIconLabel.getFont();
        warning.setFont(new Font(tempFont.getName(), Font.PLAIN, tempFont
                .getSize()));
        warningPanel.add(warning);

        JPanel dialogLayoutPanel = new JPanel();
        dialogLayoutPanel.setLayout(new BorderLayout());
        dialogLayoutPanel.add(productNamePanel, BorderLayout.NORTH);
        dialogLayoutPanel.add(warningPanel, BorderLayout.CENTER);
        dialogLayoutPanel.add(companyLogoLabel, BorderLayout.SOUTH);

        aboutDialog.getContentPane().add(dialogLayoutPanel);
        aboutDialog.setResizable(false);
        // pack runs before setLocation so getSize returns the packed size. On a 1024x768 screen a
        // 400x300 dialog is placed at (312, 234).
        aboutDialog.pack();
        aboutDialog.setLocation(UIConstants.SCREEN_WIDTH / 2
                - aboutDialog.getSize().width / 2,
                UIConstants.SCREEN_HEIGHT / 2 - aboutDialog.getSize().height
                        / 2);
        aboutDialog.setVisible(true);
    }
    
    /**
     * Manual test entry point for the about dialog. Windows uses the system look and feel and
     * other systems use Motif. If the look and feel cannot be set, the default is kept.
     */
    public static void main(String args[]) {
        //test the "about" dialog UI

        try {
            if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
                UIManager.setLookAndFeel(UIManager
                        .getSystemLookAndFeelClassName());
            } else {
                UIManager
                        .setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            }
        } catch (Exception e) {

        }
        
       
        UIDialog.showAboutDialog(null,"Saturn Config","1999 - 2000", "R01.01.00", "Saturn Config is a trademark of Example Systems, Inc.","saturn.gif" ,true);
        
    }    
}
