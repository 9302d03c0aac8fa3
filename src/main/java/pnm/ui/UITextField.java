package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import pnm.config.misc.Constants;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;

import swdl.Util.SwdlLogger;

/**
 * This class contains the implementation for a simple text field according to
 * the user interface interfaces specified in the "UIField" class. It is used to
 * input and display data to/from service objects in applications.
 */

public class UITextField extends UIConfigField implements Constants,
        ActionListener, KeyListener, FocusListener {
    // This is the classes File Name for logging purposes
    private static final String FILE = "UITextField";

    /** the actual componente from the toolkit */
    protected JTextField m_textField;

    /** the last valid value from the field */
    protected String m_validValue = null;

    /** the previous value from the field */
    private String m_oldValue = null;

    /** Stores the old caret position during key release */
    private int m_oldCaretPosition;

    /** Stores the presentation format of the field */
    private int m_presentation;

    /**
     * This collection containes references to the additional components assosiated
     * with this UITextField class. If this reference is null, then no other
     * component is associated.
     */
    protected Vector<UIComponentIfc> m_additionalComponent = null;

    /** Refrence to a UISlideField that may be assigned for the text field */
    private UISliderField m_sliderField = null;

    /** Refrence to a UIButton that may be assigned for the text field */
    private UIButton m_buttonAttached = null;

    /**
     * Constructor for a non-configuration field with standard text field.
     * 
     * @param p_name
     *            the name for the field when it is displayed
     * @param p_enabled
     *            specifies the initial state (enabled or not)
     * @param p_required
     *            specifies the initial required state
     * @param p_readOnly
     *            Specifies the read only property.
     * @param p_initialValue
     *            specifies the initial default value in the field
     * @param p_length
     *            specifies the number of columns of the field
     */
    public UITextField(String p_name, boolean p_enabled, boolean p_required,
            boolean p_readOnly, String p_initialValue, int p_length) {
        super(p_name, p_enabled, p_required, p_readOnly);

        // This constructor leaves m_presentation at 0, so no case conversion is applied in
        // keyTyped.
        m_textField = new JTextField();

        String tempRead = System.getProperty("pnm.config.font");

        if (tempRead != null)
            m_textField.setFont(new Font(tempRead, Font.PLAIN, 14));
        setComponentProperties(p_enabled, p_length, p_initialValue);

    }

    /**
     * Constructor for a non-configuration field with password or standard text field.
     * 
     * @param p_name
     *            the name for the field when it is displayed
     * @param p_enabled
     *            specifies the initial state (enabled or not)
     * @param p_required
     *            specifies the initial required state
     * @param p_readOnly
     *            Specifies the read only property.
     * @param p_initialValue
     *            specifies the initial default value in the field
     * @param p_length
     *            specifies the number of columns of the field
     * @param p_argPresentation
     *            specifies the presentation format (3 = password, 4 = lower
     *            case, 5 = upper case)
     */
    public UITextField(String p_name, boolean p_enabled, boolean p_required,
            boolean p_readOnly, String p_initialValue, int p_length,
            int p_argPresentation) {
        super(p_name, p_enabled, p_required, p_readOnly);

        // Presentation 3 masks the typed characters. Every other value, including 4 and 5, gets a
        // plain field.
        if (p_argPresentation == 3)
            m_textField = new JPasswordField();
        else
            m_textField = new JTextField();

        String tempRead = System.getProperty("pnm.config.font");

        if (tempRead != null)
            m_textField.setFont(new Font(tempRead, Font.PLAIN, 14));

        this.m_presentation = p_argPresentation;

        this.m_presentation = p_argPresentation;
        // Runs after the font is set, so the column count sizes the field using the chosen font.
        setComponentProperties(p_enabled, p_length, p_initialValue);
    }

    /**
     * Each call adds the action, focus and key listeners again, so a second call would deliver
     * every event twice.
     */
    public void setComponentProperties(boolean p_enabled, int p_length,
            String p_initialValue) {

        m_textField.setMargin(new Insets(0, 1, 0, 0));
        m_textField.setColumns(p_length);
        m_textField.setDisabledTextColor(Color.black);

        // At construction no slider or button is attached yet, so only the field itself is enabled
        // or disabled and recoloured.
        setState(p_enabled);

        m_textField.addActionListener(this);
        m_textField.addFocusListener(this);

        if (m_doValidation) {
            m_textField.addKeyListener(this);
        }
        // This sets both m_validValue and m_oldValue, so the first keystroke is compared against
        // the initial value.
        setValue(p_initialValue);

    }

    // delivers the component, which is in this case a "JTextField"
    @Override
    public Component getComponent() {
        return m_textField;
    }

    /**
     * Returns the references to the additional components associated with
     * this field. If null is returned, then no additional componets are
     * associated.  
     */
    @Override
    public Vector getAdditionalComponents() {
        // Returns the internal vector itself, or null while nothing has been added.
        return (m_additionalComponent);
    }

    /**
     * Adds additinal UIComponentIfc to this class and keeps a reference to
     * it if it is a slider or a button
     */
    public void addAdditionalComponents(UIComponentIfc p_component) {
        if (m_additionalComponent == null) {
            m_additionalComponent = new Vector<UIComponentIfc>();
        }

        // Add the input component to the vector of additional components
        m_additionalComponent.addElement(p_component);

        //set the reference for additional components
        if (p_component instanceof UISliderField)
            m_sliderField = (UISliderField) p_component;
        else if (p_component instanceof UIButton)
            m_buttonAttached = (UIButton) p_component;

    }

    /**
     * In case a button is attached to this class, then this method
     * will be used to assign the operation and application class
     * that is associated with that button
     */
    public void setButtonInfo(Object p_applInterfObject, String p_operationName,
            Object[] p_params) {
        // Without an attached button the call is only logged. A first argument that is not a
        // PnmActiveObject throws ClassCastException.
        if (m_buttonAttached != null)
            m_buttonAttached.setButtonEvent((PnmActiveObject) p_applInterfObject,
                    p_operationName, p_params);
        else
            SwdlLogger.error(FILE,
                    "setButtonInfo called when no button attached!");

    }

    // delivers the current value from the text field
    @Override
    public Object getValue() {
        String actValue = m_textField.getText();

        // As in the text area, whitespace-only text yields "" and only truly empty text yields
        // null.
        if (actValue.length() == 0)
            return (null);
        else
            return (actValue.trim());
    }

    // sets the state of the field to "true" (enabled) or "false" (disabled)
    @Override
    public void setState(boolean p_enabled) {
        m_textField.setEnabled(p_enabled);

        //if there is a slider component attached, let it know about state change in textfield
        if (m_sliderField != null)
            m_sliderField.setEnabled(p_enabled);

        //if there is a button attached, let it know about state change in textfield
        if (m_buttonAttached != null)
            m_buttonAttached.setEnabled(p_enabled);

        m_textField.setBackground((p_enabled) ? Color.white : Color.lightGray);
    }

    // handles the event after the focus has been lost
    @Override
    public void fieldFocusLost() {

        String actValue = "";
        actValue = m_textField.getText().trim();
        // m_oldValue is kept equal to the trimmed text, so the next keyReleased compares against
        // and reverts to what is now displayed.
        m_textField.setText(actValue);
        m_oldValue = actValue;
        m_textField.setCaretPosition(actValue.length());

        super.fieldFocusLost();
        actValue = (String) (getValue());

        /*
          * If the current value in the text field is different from (not equal to) previous
          * stored valid value, we need to issue a value changed event. We need to check for
          * null entries for validValue and actValue because a null entry cannot be read
          * or compared to other no null entries. Also, the forceValueChange flag should be
          * set to true to indicate the application wants to always issue a valueChanged
          * event regardless of whether the value has changes or not.
          */
        if (m_forceValueChanged
                || (m_validValue == null && actValue != null)
                || (m_validValue != null && actValue == null)
                || (m_validValue != null && !m_validValue.equals(actValue))) {
            m_forceValueChanged = false;
            m_validValue = actValue;
            //when this field is attached with a slider, the slider is
            //updated with the value of the text field
            if (m_sliderField != null
                    && m_sliderField.getAttachedTextFieldAdjustable()) {
                // The flag is lowered while the slider is set from this field and raised again
                // afterwards, so this block does not push to the slider again during the update.
                m_sliderField.setAttachedTextFieldAdjustable(false);
                m_sliderField.setValue((String) getValue());
                // Re-reads the field after the slider update, so whatever text it holds then
                // becomes the valid value that is reported.
                m_validValue = (String) getValue();
                m_sliderField.setAttachedTextFieldAdjustable(true);
            }

            if (m_operationHandler != null) {
                ((OperationHandlerIfc) m_operationHandler).operationSelected(
                        "valueChange", m_applicationInterface);
            }
            generateValueChanged(m_validValue);
        }
    }

    // clears the field (default value is an empty string)
    @Override
    public void clear() {
        m_textField.setText("");
        // Keeps the revert point in step with the cleared text.
        m_oldValue = "";
        m_textField.setCaretPosition(0);
        m_validValue = null;
        if (m_sliderField != null)
            m_sliderField.setValue((String) null);

    }

    // sets the value for this field specified by an object
    @Override
    public void setValue(Object p_value) {
        setValue((String) p_value);
    }

    /**
     * Sets the value for this field specified by a string.
     */
    @Override
    public void setValue(String p_value) {

        // store reference to valid value,
        // clear value if parameter is null
        if (p_value == null) {
            p_value = "";
            m_validValue = null;
        } else {
            m_validValue = p_value;
        }

        // specified value is displayed in the field
        m_textField.setText(p_value);
        // The programmatic value becomes the revert point, so an invalid keystroke restores it
        // rather than older typed text.
        m_oldValue = p_value;

        //set the value in slider field, which is attached with it.
        if (m_sliderField != null)
            m_sliderField.setValue(p_value);
        m_textField.setCaretPosition(p_value.length());

    }

    /**
     * Action performed when Enter key pressed. An attached Slider is
     * updated with the current value, and a value changed event is
     * generated when a callback object is set.
     * 
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        SwdlLogger.warn(FILE, "Enter pressed on text field");
        //If there is a slider component attached as well, then
        //update that on press of enter key
        if (m_sliderField != null
                && m_sliderField.getAttachedTextFieldAdjustable()) {
            m_sliderField.setAttachedTextFieldAdjustable(false);
            m_sliderField.setValue((String) getValue());
            m_sliderField.setAttachedTextFieldAdjustable(true);
        }

        if (m_callbackObject != null) {
            generateValueChanged(getValue());
        }

    }

    /**
     * Action performed when Key pressed. 
     * 
     * @param kp
     */
    @Override
    public void keyPressed(KeyEvent kp) {
    } // end keyPressed

    /**
     * Action performed on key typed. If non valid entries are enterd, they
     * are ignored.
     * 
     * @param event
     */
    @Override
    public void keyTyped(KeyEvent event) {
        char Key = event.getKeyChar();

        // presentation 4 forces lower case, 5 forces upper case
        if (m_presentation == 4) {
            Key = Character.toLowerCase(Key);
            event.setKeyChar(Key);
        } else if (m_presentation == 5) {
            Key = Character.toUpperCase(Key);
            event.setKeyChar(Key);
        }

        // Control characters always pass, so editing keys work even when a subclass rejects them
        // in isValidChar.
        if (!Character.isISOControl(Key) && !isValidChar(Key)) {
            SwdlLogger.warn(FILE, "Invalid character entered (typed) " + Key);
            event.consume(); // Disregards the character, the caret will not move and no-event will occur
            c_toolkit.beep(); // beep to notify the user
        }

    }

    /**
     * Action performed on key released. If non valid strings are enterd, they
     * are reverted to the old value.
     * 
     * @param event
     */
    @Override
    public void keyReleased(KeyEvent event) {
        String actValue = m_textField.getText();
        // The caret is read before any revert so it can become the next revert position once the
        // text is accepted.
        int actCaret = m_textField.getCaretPosition();
        if (actValue.equals(m_oldValue))
            return;

        // Empty text skips validation and leaves m_oldValue and m_oldCaretPosition unchanged.
        if (actValue.length() > 0) {

            int i;
            for (i = 0; i < actValue.length(); i++) {
                if (!isValidChar(actValue.charAt(i))) {
                    SwdlLogger.warn(FILE,
                            "Invalid character entered (released) "
                                    + actValue.charAt(i));
                    c_toolkit.beep(); // beep to notify the user
                    m_textField.setText(m_oldValue);
                    m_textField.setCaretPosition(m_oldCaretPosition);
                    break;
                }
            }
            // i reaches the length only when the scan finished without a break, that is, when
            // every character was valid.
            if (i == actValue.length()) {
                if (!isValidString(actValue)) {
                    SwdlLogger.warn(FILE,
                            "Invalid string entered (released) " + actValue);
                    c_toolkit.beep(); // beep to notify the user
                    // A rejected edit whose previous text was "." is restored as "0.".
                    if (m_oldValue.equals("."))
                        m_oldValue = "0" + m_oldValue;
                    m_textField.setText(m_oldValue);
                    // A one-character restored value gets the caret after it rather than at the
                    // saved position.
                    if (m_oldValue.length() == 1)
                        m_textField.setCaretPosition(m_oldValue.length());
                    else
                        m_textField.setCaretPosition(m_oldCaretPosition);
                } else {
                    // The Unicode test runs only after both the character and the string checks
                    // pass.
                    if ((isUTF8Value(actValue))
                            && (!isUnicodeStringField(m_field_type))) {
                        PnmDialog.warning(m_windowId,
                                "This field does not support Unicode");
                        c_toolkit.beep(); // beep to notify the user
                        m_textField.setText(m_oldValue);
                        m_textField.setCaretPosition(m_oldCaretPosition);
                    } else {
                        // Only text that passes every check becomes the new revert point.
                        m_oldValue = actValue;
                        m_oldCaretPosition = actCaret;
                    }
                }
            }
        }

    }

    /**
     * Checks for valid characters. Has to be overwritten by derived classes.
     * By default all characters are valid.
     * 
     * @param ch
     */
    public boolean isValidChar(char ch) {
        return true;
    }

    /**
     * Checks for valid strings. Has to be overwritten by derived classes.
     * By default all strings are valid.
     * 
     * @param p_string
     */
    public boolean isValidString(String p_string) {
        return true;
    }

    @Override
    public void setEnabled(boolean p_enable) {
        super.setEnabled(p_enable);
        //if there is a slider component attached, let it know about state change in textfield
        if (m_sliderField != null)
            m_sliderField.setEnabled(p_enable);

        //if there is a button attached, let it know about state change in textfield
        if (m_buttonAttached != null)
            m_buttonAttached.setEnabled(p_enable);

        // setState runs last with the combined enabled-and-editable flag. It re-applies that flag
        // to the slider and button, overriding the p_enable just set on them, and a non-editable
        // field shows grey even when enabled.
        setState(m_isEnabled && m_isEditable);
    }

}
