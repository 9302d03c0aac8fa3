package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

import pnm.util.OperationHandlerIfc;

import swdl.Util.SwdlLogger;

/**
 * This class contains the implementation for a simple text area according to
 * the user interface interfaces specified in the "UIField" class. It is used to
 * input and display data to/from service objects in applications.
 */

public class UITextArea extends UIConfigField implements KeyListener {
    // This is the classes File Name for logging purposes
    private static final String FILE = "UITextArea";

    /** the actual componente from the toolkit */
    protected JTextArea m_textArea;

    /** the last valid value from the field */
    protected String m_validValue = null;

    /** the previous value from the field */
    private String m_oldValue = null;

    /** Caret's old position */
    private int m_oldCaretPosition;

    /**
     * Preferred width in columns. With line wrapping on, this width sets where lines break before
     * the area is laid out wider.
     */
    private static final int COLUMNS = 10;

    /** Stores the maximum number of characters allowed in the field */
    private int m_maxLength;

    /**
     * Characters other than alpha numeric ones, which are not allowed in the
     * field. "isValidChar" returns false for all of them.
     */
    private String m_disallowedChars = "|@_\"?'%*";

    /**
     * Constructor of the non-configuration field class.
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
     * @param p_maxLength
     *            specifies maximum field length innumber of characters
     */

    public UITextArea(String p_name, boolean p_enabled, boolean p_required,
            boolean p_readOnly, String p_initialValue, int p_maxLength) {
        super(p_name, p_enabled, p_required, p_readOnly);
        this.m_maxLength = p_maxLength;
        // Three rows by COLUMNS columns is only the preferred size. Word wrapping below makes long
        // text wrap instead of scrolling sideways.
        m_textArea = new JTextArea(3, COLUMNS);

        // The font is replaced only when the system property is set. Otherwise the look-and-feel
        // default stays, and the size is always fixed at 14.
        String tempRead = System.getProperty("pnm.config.font");

        if (tempRead != null)
            m_textArea.setFont(new Font(tempRead, Font.PLAIN, 14));

        m_textArea.setLineWrap(true);
        m_textArea.setWrapStyleWord(true);
        m_textArea.setMargin(new Insets(0, 5, 0, 0));
        m_textArea.setDisabledTextColor(Color.black);
        setState(p_enabled);
        // Without validation no key listener is attached, so neither the maximum length nor the
        // disallowed characters are enforced while typing.
        if (m_doValidation) {
            m_textArea.addKeyListener(this);
        }
        // setValue also stores the value as m_validValue, so losing focus with the initial text
        // unchanged raises no value-changed event.
        setValue(p_initialValue);
    }

    // delivers the component, which is in this case a "JTextArea"
    @Override
    public Component getComponent() {
        return (m_textArea);
    }

    // delivers the current value from the text field
    @Override
    public Object getValue() {
        String actValue = m_textArea.getText();

        // Only the untrimmed length is tested. Empty text gives null, but whitespace-only text
        // such as "  " gives "" rather than null.
        if (actValue.length() == 0)
            return (null);
        else
            return (actValue.trim());
    }

    // sets the state of the field to "true" (enabled) or "false" (disabled)
    @Override
    public void setState(boolean p_enabled) {
        m_textArea.setEnabled(p_enabled);
        m_textArea.setBackground((p_enabled) ? Color.white : Color.lightGray);
    }

    // handles the event after the focus has been lost
    @Override
    public void fieldFocusLost() {
        String actValue = "";
        // The trimmed text is written back into the area, so what is displayed matches what
        // getValue reports afterwards.
        actValue = m_textArea.getText().trim();
        m_textArea.setText(actValue);
        m_textArea.setCaretPosition(actValue.length());
        super.fieldFocusLost();
        // After the trim, a field holding only spaces now reads as null here.
        actValue = (String) (getValue());
        // Null-safe inequality test: both null counts as unchanged, and an event fires only when
        // the value differs from the last valid one.
        if (((m_validValue == null) && (actValue != null)) ||
                ((m_validValue != null) && (actValue == null)) ||
                ((m_validValue != null) && (!m_validValue.equals(actValue)))) {
            // The valid value is updated before notifying, so a second focus loss with the same
            // text fires nothing.
            m_validValue = actValue;
            if (m_operationHandler != null) {
                ((OperationHandlerIfc) m_operationHandler).operationSelected(
                        "valuechange", m_applicationInterface);
            }

            generateValueChanged(m_validValue);
        }

    }

    // clears the field (default value is an empty string)
    @Override
    public void clear() {
        m_textArea.setText("");
        m_textArea.setCaretPosition(0);
        // With m_validValue null, a later focus loss on the still-empty field raises no event.
        m_validValue = null;

    }

    // sets the value for this field specified by an object
    @Override
    public void setValue(Object p_Value) {
        // A non-String argument throws ClassCastException here.
        setValue((String) p_Value);
    }

    /**
     * Sets the value for this field specified by a string
     */
    @Override
    public void setValue(String p_value) {
        // store reference to valid value, clear value if parameter is null
        if (p_value == null) {
            // Null is displayed as empty text but remembered as null, which matches what getValue
            // returns for an empty area.
            p_value = "";
            m_validValue = null;
        } else {
            m_validValue = p_value;
        }

        // specified value is displayed in the field

        m_textArea.setText(p_value);
        m_textArea.setCaretPosition(p_value.length());

    }

    /**
     * Action performed when Key pressed. Here only we preserve the old values
     * to use them in the keyReleased method.
     * 
     * @param kp
     */
    @Override
    public void keyPressed(KeyEvent kp) {
        // Snapshot taken on every key press. keyTyped checks against this caret position and
        // keyReleased reverts to this text.
        m_oldValue = m_textArea.getText();
        m_oldCaretPosition = m_textArea.getCaretPosition();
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
        SwdlLogger.warn(FILE, "Get Called");
        SwdlLogger.warn(FILE, "The typed char is: " + Key);

        // Control characters such as backspace and delete are never blocked, so text can still be
        // removed when the limit is reached.
        if (!Character.isISOControl(Key)) {
            // The limit is tested against the caret position saved in keyPressed. With m_maxLength
            // 10, a character typed with the caret at 9 is accepted, and at 10 it is dropped.
            if (!isValidChar(Key) || m_oldCaretPosition + 1 > m_maxLength) {
                SwdlLogger.warn(FILE, "Invalid character entered (typed) "
                        + Key);
                event.consume(); // Disregards the character, the caret will
                // not move and no-event will occur
                c_toolkit.beep(); // beep to notify the user

            }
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
        String actValue = m_textArea.getText();

        // Keys that changed nothing, such as arrows or a consumed character, stop here.
        if (actValue.equals(m_oldValue))
            return;

        // Empty text skips every check, so deleting all text is never reverted.
        if (actValue.length() > 0) {

            // The Unicode test runs first, so a non-Unicode field reverts such text whatever its
            // length.
            if ((isUTF8Value(actValue)) && (!isUnicodeStringField(m_field_type))) {

                PnmDialog.warning(m_windowId,
                        "This field does not support Unicode");
                c_toolkit.beep(); // beep to notify the user
                clear();
                m_textArea.setText(m_oldValue);
                m_textArea.setCaretPosition(m_oldCaretPosition);
            }

            else if (actValue.length() <= m_maxLength) {

                // This per-character scan catches disallowed characters that arrive without
                // keyTyped, such as pasted text.
                for (int i = 0; i < actValue.length(); i++) {
                    if (!isValidChar(actValue.charAt(i)))

                    {// This is the case, when copy and past happens.
                        SwdlLogger.warn(FILE,
                                "Invalid character entered (released) "
                                        + actValue.charAt(i));
                        c_toolkit.beep(); // beep to notify the user
                        m_textArea.setText(m_oldValue);
                        m_textArea.setCaretPosition(m_oldCaretPosition);
                        break;
                    }

                }

            } else {
                // Text over m_maxLength, for example from a paste, is reverted as a whole rather
                // than truncated.
                SwdlLogger.warn(FILE, "Invalid string entered (released) "
                        + actValue);
                c_toolkit.beep(); // beep to notify the user
                m_textArea.setText(m_oldValue);
                m_textArea.setCaretPosition(m_oldCaretPosition);
            }
        }
    }

    /**
     * Checks for valid characters other that Alpha numeric
     * 
     * @param ch
     * */

    protected boolean isValidChar(char ch) {
        // will not accept the character if it is in m_disallowedChars.
        if (m_disallowedChars.indexOf(ch) >= 0)
            return false;
        // Any character not in m_disallowedChars passes, including letters outside ASCII; those
        // are handled by the Unicode test in keyReleased.
        return true;
    }

    // for text areas only allowed characters are checked at the moment
    protected boolean isValidString(String p_string) {
        // will always returns true.
        return true;

    }

}
