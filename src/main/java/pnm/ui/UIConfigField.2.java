package pnm.ui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingConstants;

import pnm.config.core.StringAttributeType;
import pnm.config.core.UnicodeStringAttributeType;
import pnm.config.misc.Constants;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

import swdl.Bridge.events.EventManager;
import swdl.Util.SwdlLogger;

/**
 * A UIConfigField represents a piece of data to be edited. This class is
 * the common base through which the Label and Field components of a data
 * element are accessed. The field components themselves are supplied by
 * subclasses.
 *
 * Each GUI instance of a config field contains the following:
 * <ul>
 * <li> Callback references:
 *      m_callbackObject : The consumer of the enter and value changed
 *                   events.  This field is set using the method
 *                   setCallbackObject().
 *      m_operationHandler: Notified through operationSelected() when the
 *                   field gains focus.
 *                   This field is set using the method
 *                   setOperationHandler().
 *      m_applicationInterface:  Passed to the operation handler.
 *                   This field is set using the method
 *                   setApplicationInterface().
 * <li> Identification fields:
 *      m_id:        Internal id, returned by toString().
 *      m_windowId:  Window associated with the callbacks; locked before
 *                   a value changed event is sent.
 *      m_field_type:  Data type, set using setFieldType().
 * <li> Configuration fields:
 *      m_isEditable, m_isEnabled:  Two field states; the component state
 *                   is the logical AND of both.
 *      m_doValidation:  If true then validation is performed for this field.
 *      m_showIndicator: If true the indicator is shown for this field.
 *
 * <li> GUI definitions:
 *      m_label:  A bit of text which labels the element.
 *
 * <li> Overhead:
 *      c_id:       Counter for the internal ids.
 *      c_toolkit:  The default toolkit.
 *      m_forceValueChanged: Set when focus is requested.
 *      m_enterEvent:  The name of the event generated on enter.
 *      m_controlledButtons:  Buttons enabled while the field has focus.
 *      m_focusListeners:  Listeners told when the field gains focus.
 * </ul>
 *
 */
public class UIConfigField
     implements Constants, UIConfigFieldIfc, FocusListener, UIFocusLostListener
  {
  private static final String FILE = "UIConfigField";

  private static int c_id = 0;
  protected static Toolkit c_toolkit = Toolkit.getDefaultToolkit();

  private UILabel m_label = null;
  private String m_id;

  protected Object m_windowId;

  protected boolean m_isEditable;
  protected boolean m_isEnabled;
  protected boolean m_doValidation;
  protected boolean m_showIndicator;

  protected PnmActiveObject m_callbackObject = null;
  protected Object m_operationHandler = null;
  protected PnmApplicationIfc m_applicationInterface = null;

  protected String m_enterEvent = null;
  // Flag used to indicate a value changed event should be generated.
  protected boolean m_forceValueChanged = false;

  private Vector<UIButton> m_controlledButtons = null;

  protected Vector<UIFocusGainedListener> m_focusListeners = null;

  // Used to determine if the field is of text type
  protected String m_field_type = null;

  /**
   * Generate a GUI element label in the GUI.
   * Note: Field components are generated in each subclass.
   */
  public UIConfigField(String tag,
                       boolean isEditable, boolean doValidation,
                       boolean showIndicator)
    {
    super();

    // Start off enabled.
    m_isEnabled = true;
    m_isEditable = isEditable;

    m_doValidation = doValidation;
    m_showIndicator = showIndicator;

    if (tag != null)
      {
      String labelString = Translator.defaultTranslate(3, tag);
      if (m_showIndicator)
        {
        m_label = new UILabel(labelString, UIConfigGroup.getIndicator(0),
                              SwingConstants.CENTER);
        } // if
      else
        {
        // Just a string
        m_label = new UILabel(labelString);
        } // else

      // Position appropriately
      m_label.setVerticalTextPosition(SwingConstants.CENTER);

      } // if

    // Generate an id.
    m_id = (new StringBuffer(FILE)).append(Integer.toString(getId())).toString();

    } // Constructor with 4 args


  /**
   * Generate an internal id.
   * This id is separated from the UI label.
   */
  private static synchronized int getId()
    {
    return c_id++;
    } // getId


  /**
   * Return the internal id of the field.
   * @return   a String object.
   */
  public String toString()
    {
    return m_id;
    } // toString


  /**
   * Generate the help text for the field.
   * @param   string
   */
  public void setHelpText(final String string)
    {
    if (m_label != null)
      {
      String helpString = Translator.defaultTranslate(6, string);
      m_label.setToolTipText(helpString);
      } // if

    } // setHelpText


  /**
   * Obtain the Callback object
   * @return
   */
  public PnmActiveObject getCallbackObject()
    {
    return m_callbackObject;
    } // getCallbackObject


  /**
   * Set the Callback object
   * @param theObject The object
   * @param theId Object id for use with callback
   */
  public void setCallbackObject(PnmActiveObject theObject, Object theId)
    {
    m_callbackObject = theObject;
    m_windowId = theId;
    } // setCallbackObject


  /**
   * Set the name of the event generated on enter.
   * @param string
   */
  public void setEnterEvent(final String string)
    {
    m_enterEvent = string;
    } // setEnterEvent


  /**
   * Get the Operation Handler
   * @return Operation Handler
   */
  public Object getOperationHandler()
    {
    return m_operationHandler;
    } // getOperationHandler


  /**
   * Set the Operation Handler
   * @param handler The operation handler
   * @param theId Object id for use with callback
   */
  public void setOperationHandler(Object handler, Object theId)
    {
    m_operationHandler = handler;
    m_windowId = theId;
    } // setOperationHandler


  /**
   * Get the Application Interface
   * @return Application interface
   */
  public PnmApplicationIfc getApplicationInterface()
    {
    return m_applicationInterface;
    } // getApplicationInterface


  /**
   * Set the Application Interface
   * @param anInterface The interface
   */
  public void setApplicationInterface(PnmApplicationIfc anInterface)
    {
    m_applicationInterface = anInterface;
    } // setApplicationInterface


  /**
   * Attach a button which is enabled while this field has focus.
   * @param   button
   */
  public void attachControlledButton(UIButton button)
    {
    if (m_controlledButtons == null)
      {
      m_controlledButtons = new Vector<UIButton>();
      } // if

    m_controlledButtons.addElement(button);

    // Explicitly ignore focus events from controlled button.
    button.ignoreFocusEvents();

    } // attachControlledButton


  /**
   * Get the label part of the field.
   * @return
   */
  public Component getLabel()
    {
    return m_label;
    } // getLabel


  /**
   * Generate a User Interface Callback event.
   * Used to force Enter function in PNM.
   */
  protected void generateEnterEvent()
    {
    if ((m_callbackObject != null) && (m_enterEvent != null))
      {
      SwdlLogger.warn(FILE, "Generating enter event");

      PnmEventDistributor.generateEvent(
        EventManager.createEvent(m_enterEvent, null), m_callbackObject);

      } // if

    } // generateEnterEvent


  /**
   * Generate a User Interface Callback event.
   * Used to send the value changed event to PNM.
   * @param   value
   */
  protected void generateValueChanged(Object value)
    {
    if (m_callbackObject != null)
      {
      // Before the value is sent to the PNM, window is locked
      if (m_windowId != null && m_windowId instanceof PnmWindowIfc)
        {
        ((PnmWindowIfc)m_windowId).lockWindow();
        }

      SwdlLogger.warn(FILE, "Generating value changed event");

      Object theArgs[] = new Object[1];
      theArgs[0] = value;

      PnmEventDistributor.generateEvent(
        EventManager.createEvent("fld2__value_change", theArgs),
        m_callbackObject);

      } // if

    } // generateValueChanged


  /**
   * Change the indicator on the label.
   * @param   state
   * @see UIConfigGroup getIndicator(int)
   */
  public void setIndicator(final int state)
    {
    if (m_showIndicator)
      {
      switch (state)
        {
        case 0:
        case 1:
        case 2:
        case 3:
          m_label.setIcon(UIConfigGroup.getIndicator(state));
          break;
        default:
          SwdlLogger.error(FILE, (new StringBuffer(
            "Invalid indicator type ")).append(Integer.toString(state)).
                           toString());
          break;
        }
      }
    } // setIndicator


  /**
   * Request the focus for the field component.
   * @param   forceValueChanged
   */
  public void requestFocus(boolean forceValueChanged)
    {
    m_forceValueChanged = forceValueChanged;
    getComponent().requestFocus();
    } // requestFocus


  /**
   * Register a listener for Focus events.
   * The field registers itself as focus listener of its component and
   * of its additional components the first time this is called.
   * @param   listener
   */
  public void addUIFocusListener(UIFocusGainedListener listener)
    {
    if (m_focusListeners == null)
      {
      getComponent().addFocusListener(this);

      Vector<UIComponentIfc> additionalComponents =
        getAdditionalComponents();
      if (additionalComponents != null)
        {
        for (Enumeration<UIComponentIfc> en = additionalComponents.elements(); en.hasMoreElements(); )
          {
          UIComponentIfc additionalComponent = en.nextElement();
          additionalComponent.getComponent().addFocusListener(this);
          } // for

        } // if

      m_focusListeners = new Vector<>();
      } // if

    m_focusListeners.addElement(listener);
    } // addUIFocusListener


  /**
   * Implement method inherited from UIFocusLostListener.
   * After focus is lost the controlled buttons are disabled.
   */
  public void fieldFocusLost()
    {
    setControlledButtons(false);
    } // fieldFocusLost


  /**
   * Controls button data.
   * This method explicitly allows for the individual button to show
   * the button as enabled or disabled.
   * If the button is enabled the callback object is set.
   * Note: usually buttons are enabled upon gaining focus, disabled
   *       after loss of focus.
   * @param   enabledState True if enabled, false if disabled.
   * @see fieldFocusLost()
   */
  public void setControlledButtons(boolean enabledState)
    {
    if (m_controlledButtons != null)
      {
      Enumeration<UIButton> buttons = m_controlledButtons.elements();
      while (buttons.hasMoreElements() == true)
        {
        UIButton button = buttons.nextElement();

        // Toggle the controlled buttons.
        // If the button is being enabled it requires callback information.
        // All buttons require enabling or disabling.
        if (enabledState == true)
          {
          Object theArgs[] = new Object[1];
          theArgs[0] = m_callbackObject;
          button.setButtonEvent(theArgs);
          } // if

        button.setEnabled(enabledState);

        } // while

      } // if

    } // setControlledButtons


  /**
   * Focus Lost Listener implementation.
   * @param   event
   */
  public void focusLost(FocusEvent event)
    {
    // NOP
    } // focusLost


  /**
   * Focus Gained Listener implementation.
   * @param   event
   */
  public void focusGained(FocusEvent event)
    {
    SwdlLogger.warn(FILE, "Field gained focus - telling all listeners");

    // Report the gained focus to all listeners.
    if (m_focusListeners != null)
      {
      for (Enumeration<UIFocusGainedListener> en = m_focusListeners.elements();
           en.hasMoreElements(); )
        {
        en.nextElement().fieldFocusGained(this, getComponent());
        } // for
      } // if

    // Whenever focus returns, enable the associated buttons.
    setControlledButtons(true);

    // Tell the operation handler that this field was selected.
    if (m_operationHandler != null)
      {
      ((OperationHandlerIfc)m_operationHandler).operationSelected(
        "test", m_applicationInterface);
      } // if

    } // focusGained


  /**
   * Set the editable state of the field.
   * The editable state is also passed on to additional components which
   * are config fields.
   * Note: Subclasses may require override
   * @param   isEditable
   */
  public void setEditable(boolean isEditable)
    {
    m_isEditable = isEditable;

    Vector additionalComponents = getAdditionalComponents();
    if (additionalComponents != null)
      {
      for (Enumeration en = additionalComponents.elements(); en.hasMoreElements(); )
        {
        Object additionalComponent = en.nextElement();
        if (additionalComponent instanceof UIConfigField)
          {
          ((UIConfigField)additionalComponent).setEditable(isEditable);
          } // if
        } // for
      } // if

    // Set the state to logical AND of Enabled and Editable.
    setState(m_isEnabled && m_isEditable);

    } // setEditable


  /**
   * Set the "Enabled" state of the field.
   * This is distinct from the "editable" state.
   * Note: Subclasses may require override
   * @param   isEnabled
   */
  public void setEnabled(boolean isEnabled)
    {
    m_isEnabled = isEnabled;

    // Set the state to logical AND of Enabled and Editable.
    setState(m_isEnabled && m_isEditable);

    } // setEnabled


  /**
   * Get the GUI value for the field.
   * This method is overridden by subcomponents.
   * @return
   */
  public Object getValue()
    {
    return null;
    } // getValue


  /**
   * Get the component part of the field.
   * This method is overridden by subcomponents.
   * @return
   */
  public Component getComponent()
    {
    return null;
    } // getComponent


  /**
   * Set the GUI value for the field.
   * This method is overridden by subcomponents.
   * @param   value
   */
  public void setValue(String value)
    {
    // NOP
    } // setValue


  /**
   * Set the GUI value for the field.
   * This method is overridden by subcomponents.
   * @param   value
   */
  public void setValue(Object value)
    {
    // NOP
    } // setValue


  /**
   * Clear the GUI value for the field.
   * This method is overridden by subcomponents.
   */
  public void clear()
    {
    // NOP
    } // clear


  /**
   * Set Component State
   * This method is overridden by subcomponents.
   * @param state
   */
  public void setState(boolean state)
    {
    // NOP
    } // setState


  /**
   * Set multi-field items.
   * This method is overridden by subcomponents.
   * @param items
   * @param semantics
   * @param current
   */
  public void setItems(Vector items, Vector semantics, Integer current)
    {
    // NOP
    } // setItems


  /**
   * Set multi-field items.
   * This method is overridden by subcomponents.
   * @param items
   * @param semantics
   * @param current
   * @param maxItems
   */
  public void setItems(Vector items, Vector semantics, Integer current,
                       int maxItems)
    {
    // NOP
    } // setItems


  /**
   * Push an item.
   * This method is overridden by subcomponents.
   * @param key
   * @param value
   */
  public void pushItem(String key, Object value)
    {
    // NOP
    } // pushItem


  /**
   * Pop an item.
   * This method is overridden by subcomponents.
   * @return   an Object object.
   */
  public Object popItem()
    {
    // NOP
    return null;
    } // popItem


  /**
   * Set the active item.
   * This method is overridden by subcomponents.
   * @param integer
   */
  public void setValue(Integer integer)
    {
    // NOP
    } // setValue


  /**
   * Clear all items.
   * This method is overridden by subcomponents.
   */
  public void clearItems()
    {
    // NOP
    } // clearItems


  /**
   * Get additional components associated with field.
   * @return
   */
  public Vector getAdditionalComponents()
    {
    // Not always required...
    return null;
    } // getAdditionalComponents


  /**
   * Check if a string is a UTF8 text.
   * The string is encoded as UTF8 and decoded with the default charset;
   * if the result differs from the original the value is treated as a
   * UTF8 text body.
   * @param strValue
   */
    public boolean isUTF8Value(String strValue)
    {   
      byte[] value = null;
      String utf8_string = null;
      try
      {
		  // Encode the string to Bytes using UTF8 to check for any
		  // unicode and non-english characters in the value.
		  value = strValue.getBytes("UTF8"); 

	  } catch (Exception e)
      {
	      value = null;	
	      
	  }
	  utf8_string = new String(value);
	  	  
	  if (utf8_string.equals(strValue))
      {
	      return (false);
	  }
	  return (true);
   }


  /**
   * This method takes field_type as a parameter and looks it up as
   * STRING and as UNICODE_STRING field type. Depending on these lookups,
   * the method returns true or false.
   *
   * @param field_type definition id for the field value
   * @return boolean true if fieldType is found by both lookups
   * @see StringAttributeType
   * @see UnicodeStringAttributeType
   */
  public boolean isUnicodeStringField(String field_type)
  {
	  if(field_type != null)
	  {
		  StringAttributeType string = StringAttributeType.getByKeys(field_type);
		  UnicodeStringAttributeType unicode_string = UnicodeStringAttributeType.getByKeys(field_type);
		  if(string != null && unicode_string != null)
		  {
			  SwdlLogger.warn(FILE, "isUnicodeString? Yes, unicode string,  " + field_type);
			  return (true);
		  }
		  else
		  {
			  SwdlLogger.warn(FILE, "isUnicodeString? No, Just string,  " + field_type);
			  return (false);
		  }
	  }
	  else
	  {
		  SwdlLogger.warn(FILE, "isUnicodeString? No, field type not available,  " + field_type);
		  return (false);
	  }
  }

  /**
   * Set the data type of the field.
   * @param   fieldType 
   */
  public void setFieldType(String fieldType)
  {  	 
	  m_field_type = fieldType;	  
  }

  } // UIConfigField
