/*
 * Small Swing tool that turns a user name and password into an encrypted password string. Pressing
 * the button trims both fields and passes them to encryptPassword, which runs PBECrypt with the
 * user name as its second argument. The resulting bytes are written as '|'-separated decimals into
 * the third field. main installs the exit manager before the frame is built, because closing the
 * window exits through that manager.
 */
package swdl.Util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pnm.util.PBECrypt;

import swdl.SwdlApplication;

public class FtpPasswordEncrypter {

   private JFrame frame = new JFrame("Password encrypter");
   private JPanel panel = new JPanel();
   
   private JLabel lblUser = new JLabel("User name:");
   private JTextField txtUser = new JTextField("");
   private JLabel lblPasswd = new JLabel("Password:");
   private JTextField txtPasswd = new JTextField("");
   private JLabel lblEncrypted = new JLabel("Encrypted passwd:");
   private JTextField txtEncrypted = new JTextField("");
   
   private JButton btnGenerate = new JButton("Encrypt password");
   
   /**
    * Encrypt the specified password.
    * @param user UserName.
    * @param passwd Password.
    * @return String representing encrypted passwd with delimiter.
    */
   public String encryptPassword(String user, String passwd){
      // Null input gives null, while a null result from cryptToBytes gives an empty string
      // instead.
      if(user == null || passwd == null){
         return null;
      }
      byte[] ftpPasswd = PBECrypt.cryptToBytes(passwd.getBytes(), user);
      StringBuffer ftpPw = new StringBuffer();
      if(ftpPasswd != null){
         for(byte b : ftpPasswd){
            // Each byte is written as a signed decimal followed by a delimiter, so bytes 12 and -3
            // become "12|-3|", then "12|-3" once the last delimiter is cut.
            ftpPw.append(b + "|");
         }
         if(ftpPw.length() > 0){
            ftpPw.setLength(ftpPw.length() - 1 ); // remove trailing delim
         }
      }
      return ftpPw.toString();
   }
   
   public FtpPasswordEncrypter(){
      panel.setLayout(new GridBagLayout());
      
      GridBagConstraints gc = new GridBagConstraints();
      
      // One size object is reused as the preferred size of all three text fields.
      Dimension prefSize = new Dimension(320,19);
      
      gc.gridy = 0;
      gc.gridx = 0;
      panel.add(lblUser, gc);
      gc.gridx = 1;
      txtUser.setPreferredSize(prefSize);
      panel.add(txtUser, gc);
      
      gc.gridy = 1;
      gc.gridx = 0;
      panel.add(lblPasswd, gc);
      gc.gridx = 1;
      txtPasswd.setPreferredSize(prefSize);
      panel.add(txtPasswd, gc);

      gc.gridy = 2;
      gc.gridx = 0;
      panel.add(lblEncrypted, gc);
      gc.gridx = 1;
      txtEncrypted.setPreferredSize(prefSize);
      panel.add(txtEncrypted, gc);
      
      gc.gridy = 3;
      gc.gridx = 0;
      // Set only for the last row because the constraints object is reused, so the button spans
      // both columns.
      gc.gridwidth = 2;
      panel.add(btnGenerate, gc);
      
      frame.add(panel);
      frame.addWindowListener(new ListenCloseWdw());
      btnGenerate.addActionListener(new ListenButton());
   }
   
   public class ListenButton implements ActionListener{
      public void actionPerformed(ActionEvent e){
         // Trimming means surrounding spaces are never part of the encrypted password or of the
         // user name passed with it.
         String user = txtUser.getText().trim();
         String passwd = txtPasswd.getText().trim();
         String encrypt = encryptPassword(user, passwd);
         txtEncrypted.setText(encrypt);
      }
   }
   
   public class ListenCloseWdw extends WindowAdapter
   {
      //close.
      public void windowClosing(WindowEvent e)
      {
         // use ExitManager to exit.
         SwdlApplication.getInstance().getExitManager().exit(0);
      }
   }

   public void launchFrame(){
      // size the frame and make it visible
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      // pack sizes the frame from the preferred sizes set in the constructor.
      frame.pack();
      frame.setVisible(true);
   }

   public static void main(String arg[]){
      SwdlApplication.getInstance().setExitManager(new AppExit()); // closing the window exits through it
      new FtpPasswordEncrypter().launchFrame();
   }
}
