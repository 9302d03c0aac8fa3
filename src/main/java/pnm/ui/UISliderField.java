package pnm.ui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pnm.util.Translator;

import swdl.Util.SwdlLogger;

/**
 * A JSlider holding scaled int values, optionally kept in step with a UITextField. Slider moves
 * rewrite the field's text, and Enter on the slider makes the field re-check and apply its
 * content.
 */
public class UISliderField extends UIConfigField implements ChangeListener, UIComponentIfc, KeyListener {

    private static final String FILE = "UISliderField";


    private javax.swing.JSlider m_sliderField;
    /**
     * The setValue methods cast this to UIFloatField on a float slider and to UIIntField on an
     * integer one. Any other type throws ClassCastException.
     */
    private UITextField m_textFieldAttached; //the text field linked to this slider, if any
    private double m_minDoubleValue = 0.0;
    private double m_maxDoubleValue = 0.0;
    // 2: values are multiplied by the operand, 1: divided by it, otherwise used as they are
    private int m_operator = 0;
    private int m_operand = 0;
    private int m_sliderMinValue;
    private int m_sliderMaxValue;
    private int m_initialValue;
    private int m_increment = 1;
    private boolean m_isFloat = false;
    private String m_minLabel;
    private String m_maxLabel;
    /**
     * When false, an out-of-range setValue on a slider with an attached field is ignored instead
     * of clamped.
     */
    private boolean m_isAttachedTextFieldAdjustable = true; //If the attached text field is adjustable or not by the slider.



    /**
     * Constructor
     * @param   minDoubleValue minimum value you can set into the slider
     * @param   maxDoubleValue maximum value you can set into the slider
     * @param   initialValue initial value you can set into the slider
     * @param   textFieldAttached    UITextField always to be synchronised with the slider, null if none
     * @param   name  Name of the slider.
     * @param   enabled TRUE if field shall be enabled, FALSE otherwise
     */


    public UISliderField(String name, boolean enabled, double minDoubleValue, double maxDoubleValue, double initialValue, UITextField textFieldAttached, int operand, int operator, double increment) {
        super(name, enabled, false, false);
        m_textFieldAttached = textFieldAttached;
        m_minDoubleValue = minDoubleValue;
        m_maxDoubleValue = maxDoubleValue;
        m_operator = operator;
        m_operand = operand;

        if(operator == 2) {
            // Bounds are rounded, not truncated: with operand 10, a min of 0.25 becomes round(2.5)
            // = 3.
            m_sliderMinValue = (int)Math.round(minDoubleValue * operand);
            m_sliderMaxValue = (int)Math.round(maxDoubleValue * operand);
            // The increment is truncated. With operand 10, an increment of 0.5 gives 5, but
            // anything under 0.1 gives 0.
            m_increment = (int)(increment * operand);
            m_initialValue = (int)Math.round(initialValue * operand);
            m_isFloat = true;
        }
        else if(operator == 1) {
            m_sliderMinValue = (int)Math.round(minDoubleValue / operand);
            m_sliderMaxValue = (int)Math.round(maxDoubleValue / operand);
            // With operand 100, a min of 250.0 rounds to 3, while an increment of 50.0 truncates
            // to 0.
            m_increment = (int)(increment / operand);
            m_initialValue = (int)Math.round(initialValue / operand);
            m_isFloat = true;
        }
        else {
            // There is no scaling and m_isFloat stays false, so only Integer values are accepted
            // later.
            m_sliderMinValue = (int)minDoubleValue;
            m_sliderMaxValue = (int)maxDoubleValue;
            m_increment = (int)increment;
            m_initialValue = (int) initialValue;
        }


        // This must run after m_isFloat and the double bounds are set, because the label fallback
        // reads them.
        m_sliderField =
            createSlider(m_sliderMinValue, m_sliderMaxValue, m_increment, m_initialValue, name);

        m_sliderField.setEnabled(enabled);
        // Every value change rewrites the attached field's text through stateChanged.
        m_sliderField.addChangeListener(this);
        m_sliderField.addKeyListener(this);

    }//Constructor for floating point slider


    public UISliderField(String name, boolean enabled, int sliderMinValue, int sliderMaxValue, int initialValue, UITextField textFieldAttached, int increment) {

        super(name, enabled, false, false);
        m_textFieldAttached = textFieldAttached;
        m_sliderMinValue = sliderMinValue;
        m_sliderMaxValue = sliderMaxValue;
        m_increment = increment;
        m_initialValue = initialValue;
        m_sliderField = createSlider(m_sliderMinValue, m_sliderMaxValue, m_increment, m_initialValue, name);
        m_sliderField.setEnabled(enabled);
        m_sliderField.addChangeListener(this);
        m_sliderField.addKeyListener(this);
    }//Constructor for integer slider




    private JSlider createSlider(int minValue, int maxValue, int increment, int initialValue, String name) {

        SwdlLogger.warn(FILE, "Create Slider --> Max: " + maxValue + ", Min: " + minValue + ", increment: " + increment + ", initialValue: " + initialValue);

        // The initial value must lie within min..max, or this constructor throws
        // IllegalArgumentException.
        JSlider jslider = new JSlider(minValue, maxValue, initialValue);

        // With snapping on, the knob settles on ticks of this spacing, counted in slider units,
        // not user units.
        jslider.setMinorTickSpacing(increment);
        jslider.setSnapToTicks(true);
        jslider.setPaintTrack(true);

        m_minLabel = null;
        m_maxLabel = null;

        //set min and max labels, based on if this is an integer or floating point slider
        //Get value from the properties file
        if( name != null )
        {
            m_minLabel = name + "_" + minValue;
            m_maxLabel = name + "_" + maxValue;

            String minTemp = Translator.defaultTranslate( 3, m_minLabel);
            String maxTemp = Translator.defaultTranslate( 3, m_maxLabel);

            // A result equal to the key means no translation exists.
            if( minTemp.equals( m_minLabel ) )
                m_minLabel = null;
            else
                m_minLabel = minTemp;

            if( maxTemp.equals( m_maxLabel ) )
                m_maxLabel = null;
            else
                m_maxLabel = maxTemp;
        }

        //Set the format of the label based on if this is a slider of floating point numbers or not
        if( m_minLabel == null )
            m_minLabel =  m_isFloat ? Double.toString(m_minDoubleValue) : Integer.toString(minValue);

        // A float slider shows the unscaled user bound, e.g. "0.25" rather than "3". This applies
        // to the min fallback above too.
        if( m_maxLabel == null )
            m_maxLabel = m_isFloat ? Double.toString(m_maxDoubleValue) : Integer.toString(maxValue);

        return jslider;

    }


    /**
     * Return the physical Swing component
     * @return  Swing component
     */
    public Component getComponent() {
        return m_sliderField;
    }


    /**
     * Get the minimum label
     * @return  Legacy label or Hinx translation
     */
    public String getMinLabel() {
        return m_minLabel;
    }


    /**
     * set the minimum label
     * @param text label text
     */
    public void setMinLabel(String text) {
        m_minLabel = text;
    }



    /**
     * Get the maximum label
     * @return  Legacy label or Hinx translation
     */
    public String getMaxLabel() {
        return m_maxLabel;
    }


    /**
     * set the maximum label
     * @param text label text
     */
    public void setMaxLabel(String text) {
        m_maxLabel = text;
    }


    /**
     * Set the state of the slider
     * @param enabled status
     */
    public void setState(boolean enabled) {
        m_sliderField.setEnabled(enabled);
    }

    /**
     * Set the value
     * @param doubleObject value to set
     */

    public void setValue(Double doubleObject) {

        /*
        Calls to setValue assume the user is passing in user unit values for the slider to use.
        These have to be scaled appropriately for the actual slider we are working with.
        Adjust the value accordingly, setValue then ensures that the actual slider value is not outside it's bounds

        We have to check for both if the value passed is higher than max, and is it is smaller than minimum for sliders
        due to floating point / integer issues and due to the fact that the slider can have NO values outside the limits

        If the user sets the slider outside limits we have two options:

        1: If the slider has no text field associated with it then it will set it to the max or min limit.
        2: If the slider has a text field associated with it then it will set the text field value and then copy this over to the slider
        */

        if( m_isFloat ) {
            double actualValueDouble = doubleObject;

            if(m_operator == 2) {
                actualValueDouble = actualValueDouble * m_operand;
            }
            else if(m_operator == 1) {
                actualValueDouble = actualValueDouble / m_operand;
            }

            // Rounding here matches the constructor, so passing a user bound lands exactly on the
            // slider bound.
            int actualValueInt = (int)Math.round(actualValueDouble);
            boolean doSet = true; //flag to determine if we want to set the slider with this value, or not

            if( actualValueInt > m_sliderMaxValue) {
                if( m_textFieldAttached != null ) { //Slider has an attached text field
                    // The field is reset to the user-unit maximum before the slider moves.
                    if( m_isAttachedTextFieldAdjustable ) {
                        ((UIFloatField)m_textFieldAttached).setValue( new Double( m_maxDoubleValue) );
                        actualValueInt = m_sliderMaxValue;
                    }
                    else {
                        // The request is dropped entirely: both slider and field keep their
                        // previous values.
                        doSet = false;
                    }
                }
                else {
                    actualValueInt = m_sliderMaxValue;
                }

            }
            else if( actualValueInt < m_sliderMinValue ) {
                if( m_textFieldAttached != null ) { //Slider has an attached text field
                    if( m_isAttachedTextFieldAdjustable ) {
                        ((UIFloatField)m_textFieldAttached).setValue( new Double( m_minDoubleValue) );
                        actualValueInt = m_sliderMinValue;
                    }
                    else {
                        doSet = false;
                    }
                }
                else {
                    actualValueInt = m_sliderMinValue;
                }
            }

            if( doSet == true ) {
                // A real change fires stateChanged, which rewrites the field from the slider. With
                // operand 10, 3.14 becomes 31 and the field shows "3.1". An unchanged value fires
                // nothing.
                m_sliderField.setValue( actualValueInt );
            }

        }
        else {
            //We are calling setValue with a Double on an integer slider! ERROR!!
            SwdlLogger.error( FILE, "setValue called with a Double value on a integer slider!" );
        }
    }


    /**
     * Set the value
     * @param value value to set
     */

    public void setValue(Integer value) {
        /*
        setValue ensures that the actual slider value is not outside it's bounds

        If the user sets the slider outside limits we have two options:

        1: If the slider has no text field associated with it then it will set it to the max or min limit.
        2: If the slider has a text field associated with it then it will set the text field value and then copy this over to the slider
        */

        if( m_isFloat ) {
            //We are calling setValue with an integer on a floating point slider! ERROR!!
            SwdlLogger.error( FILE, "setValue called with integer value on a float slider!" );
        }
        else {
            //Check & set to ensure the value we are passing to the slider is not outside it's bounds
            int actualValue = value.intValue();
            boolean doSet = true; //flag to determine if we want to set the slider with this value, or not

            if( actualValue > m_sliderMaxValue) {
                if( m_textFieldAttached != null ) { //Slider has an attached text field
                    // The cast requires a UIIntField, as the field holds the int bound itself.
                    if( m_isAttachedTextFieldAdjustable ) {
                        ((UIIntField)m_textFieldAttached).setValue( new Integer( m_sliderMaxValue ) );
                        actualValue = m_sliderMaxValue;
                    }
                    else {
                        // The request is dropped: both slider and field keep their previous
                        // values.
                        doSet = false;
                    }
                }
                else {
                    actualValue = m_sliderMaxValue;
                }

            }
            else if( actualValue < m_sliderMinValue ) {
                if( m_textFieldAttached != null ) { //Slider has an attached text field
                    if( m_isAttachedTextFieldAdjustable ) {
                        ((UIIntField)m_textFieldAttached).setValue( new Integer( m_sliderMinValue ) );
                        actualValue = m_sliderMinValue;
                    }
                    else {
                        doSet = false;
                    }
                }
                else {
                    actualValue = m_sliderMinValue;
                }
            }

            if( doSet == true ) {
                m_sliderField.setValue( actualValue );
            }

        }
    }


    /**
     * set the value
     * @param valueStr string value
     */

    public void setValue(String valueStr) {
        //parse out the string
        if( valueStr != null ) {
            // Parsing follows the slider's kind, so "5.5" on an integer slider is logged and
            // ignored.
            if( m_isFloat ) {
                try {
                Double doubleValue = Double.valueOf( valueStr );
                setValue( doubleValue );
                }
                catch( NumberFormatException nfe ) {
                //Couldn't parse value as a double.
                    SwdlLogger.error( FILE, "setValue - string cannot be parsed as a double!" );
                }
            }
            else {
                try {
                Integer intValue = Integer.valueOf( valueStr );
                setValue( intValue );
                }
                catch( NumberFormatException nfe ) {
                //Couldn't parse value as an integer.
                    SwdlLogger.error( FILE, "setValue - string cannot be parsed as an integer!" );
                }
            }

        }
        else {
            //Set the value to the minimum if null is passed in
            if( m_isFloat ) {
                // The slider is set first, and its change event writes the field text. The direct
                // call below then sets the minimum through the field's own setter.
                Double minimumDouble = new Double( m_minDoubleValue );
                setValue( minimumDouble );
                if( m_textFieldAttached != null ) {
                    ((UIFloatField)m_textFieldAttached).setValue( minimumDouble );
                }
            }
            else {
                // For an integer slider, the int bound is both the slider value and the field
                // value.
                Integer minimumInt = new Integer( m_sliderMinValue );
                setValue( minimumInt );
                if( m_textFieldAttached != null ) {
                    ((UIIntField)m_textFieldAttached).setValue( minimumInt );
                }
            }

        }
    }



    /*
     * setNew event(s)
     */
    public void fieldFocusLost() {
        // Delegates so the field validates its text and pushes the result back.
        if( m_textFieldAttached != null ) {
            m_textFieldAttached.fieldFocusLost(); //Force to check & set!
        }
    }


    /**
     * This reverses the constructor scaling. With operator 2 and operand 10, slider 31 shows
     * "3.1". With operator 1 and operand 100, slider 3 shows "300.0".
     */
    public void stateChanged(ChangeEvent e) {
        //sync with textField

        if( m_textFieldAttached != null ) {
            // It runs on every change, including each step of a drag. The attached field's
            // component must be a JTextField.
            if( m_operator == 2 ) {
                ((JTextField)m_textFieldAttached.getComponent() ).setText( Double.toString( (double)m_sliderField.getValue()/(double)m_operand ) );
            }
            else if ( m_operator == 1 ) {
                ((JTextField)m_textFieldAttached.getComponent() ).setText( Double.toString(m_sliderField.getValue() * m_operand) );
            }
            else {
                ((JTextField)m_textFieldAttached.getComponent() ).setText(Integer.toString(m_sliderField.getValue()));
            }

        }
    }

    /**
     * This uses the same conversion as stateChanged. An integer slider at 31 gives "31", while a
     * float one always gives a decimal such as "3.1".
     */
    public String getScaledValue() {
        String valueToReturn=null;
        if( m_operator == 2 ) {
            valueToReturn = Double.toString( (double)m_sliderField.getValue()/(double)m_operand );
        }
        else if ( m_operator == 1 ) {
            valueToReturn = Double.toString(m_sliderField.getValue() * m_operand);
        }
        else {
            valueToReturn = Integer.toString(m_sliderField.getValue());
        }

        return valueToReturn;
    }




    /**
     * Sets if the attached text field should update or not based upon the slider movement.
     *
     * @param set true or false depending if the attached text field should update or not
     */
    public void setAttachedTextFieldAdjustable( boolean set ) {
        m_isAttachedTextFieldAdjustable = set;
    }

    /**
     * Gets if the attached text field should update or not based upon the slider movement.
     *
     */
    public boolean getAttachedTextFieldAdjustable() {
        return m_isAttachedTextFieldAdjustable;
    }


    public void keyPressed(KeyEvent ke) {
        // Enter on the slider commits the attached field's current text, as losing focus would.
        if( ke.getKeyCode() == KeyEvent.VK_ENTER ) {
            fieldFocusLost();
        }
    }
    public void keyReleased(KeyEvent ke) {
    }
    public void keyTyped(KeyEvent ke) {
    }

}
