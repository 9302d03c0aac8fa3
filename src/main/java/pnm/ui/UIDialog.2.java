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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import pnm.util.Translator;

/* UIDialog - Create dialogs/popups
*/

public class UIDialog
{
    // MEMBERS

    // Fallback parent frame, used when no parent is given.
    private static Object fakeParent = new JFrame();

    // METHODS


    /** Open a modal yes/no question dialog; returns true when the user answers yes.
    * The fallback parent is used when no parent frame is given.
    */
    public static boolean showQuestionDialog(Object parent, String text)
    {
        if (parent == null) parent = fakeParent;
        int val = JOptionPane.showConfirmDialog((Component)parent, text, "Question?", JOptionPane.YES_NO_OPTION);
        return val == JOptionPane.OK_OPTION;
    }


    public static boolean showConfirmDialog(Object parent, String text)
    {
        if (parent == null) parent = fakeParent;
        int val = JOptionPane.showConfirmDialog((Component)parent, text, "Confirm Operation.", JOptionPane.YES_NO_OPTION);
        return val == JOptionPane.OK_OPTION;
    }


    public static void showInfoDialog(Object parent, String caption, String text, boolean modal)
    {
        if (modal)
            JOptionPane.showMessageDialog((Component)parent, text, "Information", JOptionPane.INFORMATION_MESSAGE);
        else
            JOptionPane.showMessageDialog((Component)parent, text, "Information", JOptionPane.INFORMATION_MESSAGE);
    }


    public static void showWarningDialog(Object parent, String text, boolean modal)
    {
        if (modal)
            JOptionPane.showMessageDialog((Component)parent, text, "Warning", JOptionPane.WARNING_MESSAGE);
        else
            JOptionPane.showMessageDialog((Component)parent, text, "Warning", JOptionPane.WARNING_MESSAGE);
    }


    public static void showErrorDialog(Object parent, String text, boolean modal)
    {
        if (parent == null) parent = fakeParent;
        if (modal)
            JOptionPane.showMessageDialog((Component)parent, text, "Error", JOptionPane.ERROR_MESSAGE);
        else
            JOptionPane.showMessageDialog((Component)parent, text, "Error", JOptionPane.ERROR_MESSAGE);
    }


    public static Object createProgressDialog(Object parent, String title, String message)
    {
        return new Object();
    }


    public static void updateProgressDialogPercentage(Object progressDialog, int percentage)
    {
    }


    public static void updateProgressDialogMessage(Object progressDialog, String message)
    {
    }


    public static void showAboutDialog(Object parent, String title, String revisedDate, String copyrightDate, String trademarkText, String imageName, boolean modal)
    {
        final JDialog aboutDialog = new JDialog((Frame)parent, Translator.defaultTranslate(0, "about") + " " + title, modal);
        ImageIcon image = ImageFactory.getImage(imageName);
        JLabel motorolaLabel = new JLabel(UIConstants.MOTOROLA_LOGO, SwingConstants.CENTER);

        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new GridLayout(2,1));
        JLabel tmpLabel = new JLabel(" " + title + " ", JLabel.LEFT);
        tmpLabel.setFont(new Font(tmpLabel.getFont().getName(), Font.PLAIN, tmpLabel.getFont().getSize()*2));
        JLabel tmpLabel2 = new JLabel(" " + revisedDate + " ", JLabel.LEFT);
        tmpLabel2.setFont(new Font(tmpLabel2.getFont().getName(), Font.PLAIN, tmpLabel2.getFont().getSize() + 4));
        titlePanel.add(tmpLabel);
        titlePanel.add(tmpLabel2);

        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton(Translator.defaultTranslate(0, "ok"));
        okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    aboutDialog.dispose();
                }
            });
        buttonPanel.add(okButton);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(titlePanel, BorderLayout.CENTER);
        topPanel.add(buttonPanel, BorderLayout.EAST);

        JPanel legalPanel = new JPanel();
        legalPanel.setLayout(new GridLayout(3,1));
        tmpLabel = new JLabel(" " + Translator.defaultTranslate(0, "copyright") + ": " + copyrightDate + " Example Corp. ", JLabel.LEFT);
        legalPanel.add(tmpLabel);
        tmpLabel = new JLabel(" " + Translator.defaultTranslate(0, "all rights") + " ", JLabel.LEFT);
        legalPanel.add(tmpLabel);
        if (trademarkText != null && !trademarkText.equals("")) {
            tmpLabel = new JLabel(" " + trademarkText, JLabel.LEFT);
            legalPanel.add(tmpLabel);
        }

        Box box = new Box(BoxLayout.Y_AXIS);
        box.add(topPanel);
        box.add(legalPanel);

        JPanel leftPanel = new JPanel();
        int height = box.getPreferredSize().height;
        ImageIcon scaleImage = new ImageIcon(image.getImage().getScaledInstance(height, -1, Image.SCALE_SMOOTH));
        JLabel imageLabel = new JLabel(scaleImage, JLabel.CENTER);
        leftPanel.add(imageLabel);
        leftPanel.add(box);

        JPanel legalWarningsPanel = new JPanel();
        legalWarningsPanel.setBorder(new EtchedBorder());
        JTextArea textArea = new JTextArea(Translator.defaultTranslate(0, "legal warning"));
        textArea.setEnabled(false);
        textArea.setDisabledTextColor(SystemColor.textText);
        textArea.setBackground(SystemColor.text);
        textArea.setFont(new Font(imageLabel.getFont().getName(), Font.PLAIN, imageLabel.getFont().getSize()));
        legalWarningsPanel.add(textArea);

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(leftPanel, BorderLayout.NORTH);
        contentPanel.add(legalWarningsPanel, BorderLayout.CENTER);
        contentPanel.add(motorolaLabel, BorderLayout.SOUTH);

        aboutDialog.getContentPane().add(contentPanel);
        aboutDialog.setResizable(false);
        aboutDialog.pack();
        aboutDialog.setLocation(UIConstants.SCREEN_WIDTH/2 - aboutDialog.getSize().width/2,
                                UIConstants.SCREEN_HEIGHT/2 - aboutDialog.getSize().height/2);
        aboutDialog.setVisible(true);
    }


    ////////////////////////////////////////////////////////////////////////////////

    public static void main(String[] args)
    {
        // Set look and feel
        try {
            if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            else {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            }
        }
        catch (Exception ex) { }

        showAboutDialog(null, "Saturn Config", "1999 - 2000", "R01.01.00", "Saturn Config is a trademark of Example Corp.", "saturn.gif", true);
    }
}
