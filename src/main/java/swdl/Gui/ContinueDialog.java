package swdl.Gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks the operator to confirm the start of an operation, showing the warnings
 * set on it. When the site goes into failsoft, Cancel is the default button.
 */
public class ContinueDialog extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private final JPanel m_messagePanel = new JPanel();

    private final JButton m_continueButton = new JButton("Continue");

    private final JButton m_cancelButton = new JButton("Cancel");

    private boolean m_continue = false;

    private boolean m_failsoft = false;

    public ContinueDialog(Frame owner, boolean modal)
    {
        super(owner, modal);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        m_messagePanel.setLayout(new BoxLayout(m_messagePanel, BoxLayout.Y_AXIS));
        m_messagePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        m_messagePanel.add(new JLabel("Do you want to start the operation?"));

        m_continueButton.setName("btnContinue");
        m_cancelButton.setName("btnCancel");
        m_continueButton.addActionListener(this);
        m_cancelButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(m_continueButton);
        buttons.add(m_cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_messagePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Adds a warning line to the message.
     */
    public void setWarningMessage(String message)
    {
        JLabel label = new JLabel(message);
        label.setForeground(Color.RED);
        m_messagePanel.add(label);
    }

    /**
     * @param failsoft true when the operation puts the site into failsoft
     */
    public void setFailsoft(boolean failsoft)
    {
        m_failsoft = failsoft;
    }

    /**
     * Shows the dialog and waits for the operator.
     *
     * @return true when the operator chose Continue
     */
    public Boolean start()
    {
        getRootPane().setDefaultButton(m_failsoft ? m_cancelButton : m_continueButton);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return Boolean.valueOf(m_continue);
    }

    public void actionPerformed(ActionEvent e)
    {
        m_continue = (e.getSource() == m_continueButton);
        dispose();
    }
}
