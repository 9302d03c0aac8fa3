package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UICheckField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UILabelField;
import pnm.ui.UIMenuItem;
import pnm.util.PnmActiveObject;

import swdl.SystemComponents.SWApplicationInfo;
import swdl.Util.SwdlConstants;

/**
 * GUI that allows the user the choose from a standard or proxied upgrade process.
 */
public class UpgradeOptionSelectionWindow extends GUIWindow implements SwdlConstants, ActionListener
{
   private UIButton m_exit;
   private UIButton m_upopContinue;
   private UIButton m_upopBack;
   private UIButton m_upopReturnToMain;

   private UICheckField m_standardUpgrade;
   private UICheckField m_proxiedUpgrade;
   private UILabelField m_ipAddress;
   private UILabelField m_deviceDetected;
   private UILabelField m_versionString;
   
   /**
    * Constructs an UpgradeOptionSelectionWindow without application information
    *
    * @param  obj The object that receives the window's events
    * @param  eventArgs The event args to use
    */
   public UpgradeOptionSelectionWindow(PnmActiveObject obj, Object[] eventArgs)
   {
      // Both constructors build the same window; this one leaves the device fields at their "None"
      // defaults.
      super("Software Download - Upgrade Options");
      setWindowIcon("sw_download_32.gif");
      createGUIWindow(obj, eventArgs);
   }
   
   /**
    * Constructs an UpgradeOptionSelectionWindow
    *
    * @param  obj The object that receives the window's events
    * @param  eventArgs The event args to use
    * @param  appInfo The application information to display
    */
   public UpgradeOptionSelectionWindow(PnmActiveObject obj, Object[] eventArgs, SWApplicationInfo appInfo)
   {
      // The window is already shown by createGUIWindow before the fields below are filled in.
      // appInfo must not be null.
      super("Software Download - Upgrade Options");
      setWindowIcon("sw_download_32.gif");
      createGUIWindow(obj, eventArgs);
      
      // These only enable or disable each option for this application. Neither box is checked
      // here.
      setUpgradeCheckbox(appInfo.upgrade_sw());
      setProxiedCheckbox( appInfo.proxied_sw_upgrade() );
      
      // A missing IP shows a placeholder instead of the text "null".
      if ( appInfo.getIP() != null)
         setIPField(appInfo.getIP() );
      else setIPField("IP not found");
      
      setSoftWare( appInfo.getSWAppType().getDisplayName() );
      setVerStrg(appInfo.get_SW_version_string());
   }

   /**
    * Creates the GUI window
    * 
    * @param  obj The object that receives the window's events
    * @param  eventArgs The event args to use
    */
   public void createGUIWindow(PnmActiveObject obj, Object[] eventArgs)
   {
      // main content panel group
      UIConfigGroup mainGroup = new UIConfigGroup(null);
      mainGroup.setPreferredGridSize(100, 100);

      // device information group
      UIConfigGroup deviceInfoGroup = new UIConfigGroup("Device Information");
      m_ipAddress = new UILabelField("",false,"Current IP Address: None");
      m_deviceDetected = new UILabelField("",false,"Device detected: None");
      m_versionString = new UILabelField("",false,"Version String: None");
      deviceInfoGroup.addField(m_ipAddress);
      deviceInfoGroup.addField(m_deviceDetected);
      deviceInfoGroup.addField(m_versionString);

      Vector group1 = new Vector();
      group1.addElement(deviceInfoGroup);
      mainGroup.addFields(group1);

      // upgrade selection group
      UIConfigGroup selectOptionGroup = new UIConfigGroup("Select an option");
      m_standardUpgrade = new UICheckField("Standard Upgrade", true, false, false);
      m_proxiedUpgrade = new UICheckField("Upgrade Proxied software", true, false, false);
      selectOptionGroup.addField(m_standardUpgrade);
      selectOptionGroup.addField(m_proxiedUpgrade);

      Vector group2 = new Vector();
      group2.addElement(selectOptionGroup);
      mainGroup.addFields(group2);

      addStatusBar(); // turn on the status bar at the bottom of the panel

      addPulldownMenu("File", "");
      addPulldownMenu("Help", "");

      // File menu items
      UIMenuItem file_exit = new UIMenuItem("Exit");
      addPulldownMenuItem("File", file_exit, "        "); // spaces added so the token lines up correctly
      file_exit.setButtonEvent(obj, "UPOPEXIT", eventArgs);

      // Help menu items
      UIMenuItem help = new UIMenuItem("Help");
      addPulldownMenuItem("Help", help, "        "); // spaces added to line up correctly

      help.setButtonEvent(obj, "HELP", eventArgs);

      UIMenuItem about = new UIMenuItem("About");
      addPulldownMenuItem("Help", about, "        "); // spaces added to line up correctly

      about.setButtonEvent(obj, "ABOUT", eventArgs);

      // add buttons
      // exit button
      m_exit = new UIButton("Exit");
      // The Exit button, File > Exit and closing the window all send the same "UPOPEXIT" event, so
      // they are handled the same way.
      m_exit.setButtonEvent(obj, "UPOPEXIT", eventArgs);

      // continue button
      m_upopContinue = new UIButton("Continue >");
      m_upopContinue.setButtonEvent(obj, "UPOP_CONTINUE", eventArgs);

      // back button
      m_upopBack = new UIButton("< Back");
      m_upopBack.setButtonEvent(obj, "UPOP_BACK", eventArgs);

      // Return to main button
      m_upopReturnToMain = new UIButton("Site Mode");
      m_upopReturnToMain.setButtonEvent(obj, "UPOP_R2MAIN", eventArgs);

      mainGroup.addButton(m_upopReturnToMain);
      mainGroup.addButton(m_upopBack);
      mainGroup.addButton(m_upopContinue);
      mainGroup.addButton(m_exit);

      // make sure all of the components have been added to the GUIWindow first
      // before calling this function!!!!!
      addFieldGroup(mainGroup);

      centerWindow(); // position window in center of screen
      setSize(400, 290);
      setResizable(false);
      showWindow(); // have the GUI display itself

      // add action listeners to checkboxes
      ((JCheckBox) m_standardUpgrade.getComponent()).addActionListener(this);
      ((JCheckBox) m_proxiedUpgrade.getComponent()).addActionListener(this);

      setCloseEvent("UPOPEXIT", eventArgs, obj);

      // Continue stays disabled until exactly one option is checked. Only actionPerformed turns it
      // back on.
      m_upopContinue.setEnabled(false);
   }

   /**
    * Invoked when the user has checked or unchecked one of the checkboxes.
    *
    * @param  event The event that was just executed
    */
   public void actionPerformed(ActionEvent event)
   {
      // Only the two checkboxes register this listener, so any other source falls through both
      // tests.
      Object eventSrc = event.getSource();

      // Checking either box clears the other, so at most one option is ever checked through the
      // UI. Unchecking the current box leaves none checked, and Continue is disabled again.
      if (eventSrc == m_standardUpgrade.getComponent())
      {
          // Enable the continue button
          m_upopContinue.setEnabled(true);
          // Uncheck the proxied option
          // as the user should only choose one option.
          m_proxiedUpgrade.setValue(new Integer(0));
          // Disable the continue button if the user unselects this
          // option.
          if (!((JCheckBox) m_standardUpgrade.getComponent()).isSelected())
              m_upopContinue.setEnabled(false);
      }
      // A second independent test rather than else-if. The source can match at most one checkbox,
      // so the result is the same.
      if (eventSrc == m_proxiedUpgrade.getComponent())
      {
          // Uncheck the standard option
          // as the user should only choose one option.
          m_standardUpgrade.setValue(new Integer(0));
          // Enable the continue button
          m_upopContinue.setEnabled(true);
          // Disable the continue button if the user unselects this
          // option.
          if (!((JCheckBox) m_proxiedUpgrade.getComponent()).isSelected())
              m_upopContinue.setEnabled(false);
      }  
   }

   /*
    * This function determines which option the user has selected.
    * Returns 1 if the user selected the standard option
    *         2 if the user selected the proxied option
    *         0 if no option was selected
    */
   public int getCheckedBox()
   {
       // Standard is tested first, so it wins if both boxes were somehow checked.
       if(((JCheckBox) m_standardUpgrade.getComponent()).isSelected())
           return 1;
       else if(((JCheckBox) m_proxiedUpgrade.getComponent()).isSelected())
           return 2;
       
       return 0;
   }

   /**
    * Changes only whether the user can click the box. This method does not change the checked
    * state.
    */
   public void setUpgradeCheckbox(boolean isEnabled)
   {
      m_standardUpgrade.setEnabled(isEnabled);
   }
   
   public void setProxiedCheckbox(boolean isEnabled)
   {
      m_proxiedUpgrade.setEnabled(isEnabled);
   }
   
   public void setIPField(String ip)
   {
      // Replaces the initial "Current IP Address: None" text with a different prefix.
      m_ipAddress.setValue("IP Address: " + ip);
   }
   
   public void setSoftWare(String appType)
   {
      m_deviceDetected.setValue("Software Application: " + appType);
   }
   
   public void setVerStrg(String appVer)
   {
      m_versionString.setValue("Current Software Version: " + appVer);
   }
   
   /**
    * Releases the window. Events already sent to the owning object are not affected.
    */
   public void killWindow()
   {
      dispose();
   }
}
