package pnm.ui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.Vector;

import pnm.util.PnmApplicationIfc;

/**
 * This interface abstracts a general user interface configuration field
 * element.  The element can represent different types of widgets, from
 * text input fields to various types of buttons and toggles.
 *
 */
public interface UIConfigFieldIfc extends UIFocusLostListener
  {
  /**
   * Sets up a static help text pop-up for a component.
   * The help text is shown as a tool tip on the field's label.
   *
   * @param string The static Help Text to be associated with this field.
   */
  void setHelpText(final String string);

  /**
   * Attach a button which is enabled while this field has focus.
   *
   * @param button
   */
  void attachControlledButton(UIButton button);

  /**
   * Get the label component of the field.
   * This component may be null.
   *
   * @return
   */
  Component getLabel();

  /**
   * Indicate the state of the field.
   * Valid states: 0 to 3.
   *
   * @param integer
   */
  void setIndicator(int integer);

  /**
   * Default focus has been requested.
   * Note: this method will be overloaded.
   *
   * @param forceValueChanged
   */
  void requestFocus(boolean forceValueChanged);

  /**
   * Register a Focus Listener.
   * This method ensures that all elements associated with this
   * field receive this Listener.
   *
   * @param listener
   */
  void addUIFocusListener(UIFocusGainedListener listener);

  /**
   * Focus Lost Listener implementation.
   * @param theEvent
   */
  void focusLost(FocusEvent theEvent);

  /**
   * Focus Gained Listener implementation.
   * @param theEvent
   */
  void focusGained(FocusEvent theEvent);

  /**
   * Set whether this field is editable or not.
   * This method must coordinate between all the different UI widgets
   * in order to toggle their "editability"
   *
   * @param   isEditable A flag indicating whether the field may assume the
   *          UI attribute or not.
   */
  void setEditable(boolean isEditable);

  /**
   * Set whether this field is enabled or not.
   * This method must coordinate between all the different UI widgets
   * in order to toggle their "enabled" state.
   *
   * @param   isEnabled A flag indicating whether the field may assume the
   *          UI attribute or not.
   */
  void setEnabled(boolean isEnabled);

  /**
   * Get the GUI value for the field.
   * This method may return different types, all of which are based on
   * the Object superclass.
   *
   * @return
   */
  Object getValue();

  /**
   * Get the primary component for this field.
   * Each instance of Config Field has a primary component, although
   * the instance may be a compound component.
   *
   * @return
   */
  Component getComponent();

  /**
   * Set the GUI value for the field.
   *
   * @param value The value in String format.
   */
  void setValue(String value);

  /**
   * Set the GUI value for the field.
   *
   * @param value The value in Object format.
   */
  void setValue(Object value);

  /**
   * Clear the GUI value for the field.
   */
  void clear();

  /**
   * Set Component State.
   * The state applied is the logical AND of the enabled and editable
   * states.
   *
   * @param   state
   */
  void setState(boolean state);

  /**
   * This method is used with Select Fields.
   * The list of Objects is used to generate the menu items.
   */
  void setItems(Vector items, Vector labels, Integer current);

  /**
   * This method is used with Select Fields.
   * The list of Objects is used to generate the menu items.
   */
  void setItems(Vector items, Vector labels, Integer current, int maxItems);

  /**
   * Push an item.
   *
   * @param key
   * @param value
   */
  void pushItem(String key, Object value);

  /**
   * Pop an item.
   *
   * @return
   */
  Object popItem();

  /**
   * This method is used with Select Fields.
   * The passed Integer is used to set the active menu item.
   */
  void setValue(Integer integer);

  /**
   * This method is used with Select Fields.
   * Clear all the menu items from the Select Field.
   */
  void clearItems();

  /**
   * Get additional components associated with field.
   * @return  additional UI components
   */
  Vector getAdditionalComponents();

  /**
   * Set the Operation Handler
   *
   * Operation handler and window id objects are used (cast accordingly)
   * in the event generation of the UI field.
   *
   * @param handler The operation handler
   * @param theId Object id for use with callback
   */
  void setOperationHandler(Object handler, Object theId);

  /**
   * Get the Operation Handler
   *
   * Operation handler and window id objects are used (cast accordingly)
   * in the event generation of the UI field.
   *
   * @return Operation Handler
   */
  Object getOperationHandler();

  /**
   * Set the Application Interface
   *
   * Application Interface implements the GUI - PNM transfer object.
   * It's an interface between the UI and PNM for this specific field.
   *
   * @param anInterface The interface
   */
  void setApplicationInterface(PnmApplicationIfc anInterface);

  /**
   * Get the Application Interface
   *
   * Application Interface implements the GUI - PNM transfer object.
   * It's an interface between the UI and PNM for this specific field.
   *
   * @return Application interface
   */
  PnmApplicationIfc getApplicationInterface();

  } // UIConfigFieldIfc
