package pnm.ui;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pnm.util.Translator;

import swdl.Util.SwdlLogger;

/**
 * Wraps a JProgressBar whose int range holds user-unit values scaled by m_operator and m_operand.
 * Min and max labels come from the translator, or else from the bounds themselves.
 */
public class UIProgressBar extends UIConfigField implements ChangeListener, UIComponentIfc {

    private static final String FILE = "UIProgressBar";

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;

    private javax.swing.JProgressBar m_pgbar;
    private double m_minDoubleValue = 0.0;
    private double m_maxDoubleValue = 0.0;
    int m_orientation = HORIZONTAL;
    // 2: values are multiplied by the operand, 1: divided by it, otherwise used as they are
    private int m_operator = 0;
    private int m_operand = 0;
    private int m_pgbarMinValue;
    private int m_pgbarMaxValue;
    private int m_initialValue;
    /**
     * True only when operator is 1 or 2. It decides which setValue overload is accepted: Double
     * for a float bar, Integer otherwise.
     */
    private boolean m_isFloat = false;
    private String m_minLabel;
    private String m_maxLabel;



    /**
     * Constructor
     * @param   name name of the progress bar
     */

     public UIProgressBar ( String name){
         //Go with defaults
         this(name, true, 0, 100, 0, HORIZONTAL);
     }


    /**
     * Constructor
     * @param   minDoubleValue minimum value you can set into the progress bar
     * @param   maxDoubleValue maximum value you can set into the progress bar
     * @param   initialValue initial value you can set into the progress bar
     * @param   orientation UIProgressBar.VERTICAL or UIProgressBar.HORIZONTAL
     * @param   name  Name of the progressbar.
     * @param   enabled TRUE if field shall be enabled, FALSE otherwise
     */


    public UIProgressBar(String name, boolean enabled, double minDoubleValue, double maxDoubleValue, double initialValue, int orientation, int operand, int operator) {
        super(name, enabled, false, false);
        m_minDoubleValue = minDoubleValue;
        m_maxDoubleValue = maxDoubleValue;
        m_operator = operator;
        m_operand = operand;

        // Casts truncate toward zero. With operand 10, bounds 0.0..5.55 give a bar range of 0..55.
        if(operator == 2) {
            m_pgbarMinValue = (int)(minDoubleValue * operand);
            m_pgbarMaxValue = (int)(maxDoubleValue * operand);
            m_initialValue  = (int)(initialValue * operand);
            m_isFloat = true;
        }
        else if(operator == 1) {
            // With operand 1000, a max of 2500.0 gives 2500.0 / 1000 = 2.5, which truncates to 2.
            m_pgbarMinValue = (int)(minDoubleValue / operand);
            m_pgbarMaxValue = (int)(maxDoubleValue / operand);
            m_initialValue  = (int)(initialValue / operand);
            m_isFloat = true;
        }
        else {
            // No scaling is applied here and m_isFloat stays false, so this bar takes Integer
            // values even though it was built from doubles.
            m_pgbarMinValue = (int)minDoubleValue;
            m_pgbarMaxValue = (int)maxDoubleValue;
            m_initialValue  = (int)initialValue;
        }


        // Values 0 and 1 match SwingConstants HORIZONTAL and VERTICAL. Any other input is forced
        // to horizontal so the JProgressBar constructor accepts it.
        m_orientation = (orientation == VERTICAL) ? VERTICAL : HORIZONTAL;


        // This must run after m_isFloat and the double bounds are set, because the label fallback
        // reads them.
        m_pgbar = createProgressBar(m_orientation, m_pgbarMinValue, m_pgbarMaxValue, m_initialValue, name);

        m_pgbar.setEnabled(enabled);
        m_pgbar.addChangeListener(this);

    }//Constructor for floating point ProgressBar




    /**
     * m_isFloat stays false, so Double values passed to setValue are logged and dropped.
     */
    public UIProgressBar(String name, boolean enabled, int minValue, int maxValue, int initialValue, int orientation) {

        super(name, enabled, false, false);

        m_pgbarMinValue = minValue;
        m_pgbarMaxValue = maxValue;
        m_initialValue = initialValue;
        m_orientation = (orientation == VERTICAL) ? VERTICAL : HORIZONTAL;
        m_pgbar = createProgressBar(m_orientation, m_pgbarMinValue, m_pgbarMaxValue, m_initialValue, name);
        m_pgbar.setEnabled(enabled);
        m_pgbar.addChangeListener(this);
    }//Constructor for integer ProgressBar




    /**
     * As a side effect this sets m_minLabel and m_maxLabel. Translation keys use the scaled int
     * bounds, e.g. a bar named "vol" with range 0..55 looks up "vol_0" and "vol_55".
     */
    private JProgressBar createProgressBar(int orientation, int minValue, int maxValue, int initialValue, String name) {

        SwdlLogger.warn(FILE, "Create ProgressBar --> Max: " + maxValue + ", Min: " + minValue + ", initialValue: " + initialValue);

        // A min greater than max makes the underlying range model throw IllegalArgumentException.
        JProgressBar progressBar = new JProgressBar(orientation, minValue, maxValue);

        // The range model clamps an out-of-range initial value to min or max.
        progressBar.setValue( initialValue );
        progressBar.setStringPainted(true);

        m_minLabel = null;
        m_maxLabel = null;

        //set min and max labels, based on if this is an integer or floating point progress bar
        //Get value from the properties file
        if( name != null )
        {
            m_minLabel = name + "_" + minValue;
            m_maxLabel = name + "_" + maxValue;

            String minTemp = Translator.defaultTranslate( 3, m_minLabel);
            String maxTemp = Translator.defaultTranslate( 3, m_maxLabel);

            // A result equal to the key means no translation exists, so the label falls back to
            // the plain number.
            if( minTemp.equals( m_minLabel ) )
                m_minLabel = null;
            else
                m_minLabel = minTemp;

            if( maxTemp.equals( m_maxLabel ) )
                m_maxLabel = null;
            else
                m_maxLabel = maxTemp;
        }

        //Set the format of the label based on if this is a progress bar of floating point numbers or not
        if( m_minLabel == null )
            m_minLabel =  m_isFloat ? Double.toString(m_minDoubleValue) : Integer.toString(minValue);

        // A float bar shows the unscaled user bound, e.g. "5.55" rather than "55". This applies to
        // the min fallback above too.
        if( m_maxLabel == null )
            m_maxLabel = m_isFloat ? Double.toString(m_maxDoubleValue) : Integer.toString(maxValue);

        return progressBar;

    }


    /**
     * Return the physical Swing component
     * @return  Swing component
     */
    public Component getComponent() {
        return m_pgbar;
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
     * Set the state of the progress bar
     * @param enabled status
     */
    public void setState(boolean enabled) {
        m_pgbar.setEnabled(enabled);
    }

    /**
     * Set the value
     * @param doubleObject value to set
     */

    public void setValue(Double doubleObject) {

        /*
        Calls to setValue assume the user is passing in user unit values for the ProgressBar to use.
        These have to be scaled appropriately for the actual progress bar we are working with.
        Adjust the value accordingly, setValue then ensures that the actual progress bar value is not outside it's bounds
        */

        if( m_isFloat ) {
            // Unboxing a null Double throws NullPointerException. Only setValue(String) turns null
            // into the minimum.
            double actualValueDouble = doubleObject;

            if(m_operator == 2) {
                actualValueDouble = actualValueDouble * m_operand;
            }
            else if(m_operator == 1) {
                actualValueDouble = actualValueDouble / m_operand;
            }

            // Truncation means 3.14 with operand 10 becomes 31.
            int actualValueInt = (int)actualValueDouble;

            // NaN casts to 0 and infinity to Integer.MAX_VALUE, so both end up within the bounds
            // after this clamp.
            if( actualValueInt > m_pgbarMaxValue) {
                actualValueInt = m_pgbarMaxValue;

            }
            else if( actualValueInt < m_pgbarMinValue ) {
                actualValueInt = m_pgbarMinValue;
            }

            m_pgbar.setValue( actualValueInt );
        }
        else {
            //We are calling setValue with a Double on an integer progress bar! ERROR!!
            SwdlLogger.error( FILE, "setValue called with a Double value on a integer ProgressBar!" );
        }
    }


    /**
     * Set the value
     * @param value value to set
     */
    public void setValue(Integer value) {

        // A mismatched type leaves the bar value unchanged. On an integer bar, a null Integer
        // throws at intValue().
        if( m_isFloat ) {
            //We are calling setValue with an integer on a floating point progress bar! ERROR!!
            SwdlLogger.error( FILE, "setValue called with integer value on a float progress bar!" );
        }
        else {
            //Check & set to ensure the value we are passing to the progress bar is not outside it's bounds
            int actualValue = value.intValue();

            if( actualValue > m_pgbarMaxValue) {
                actualValue = m_pgbarMaxValue;

            }
            else if( actualValue < m_pgbarMinValue ) {
                actualValue = m_pgbarMinValue;
            }

            m_pgbar.setValue( actualValue );
        }
    }


    /**
     * set the value
     * @param valueStr string value
     */

    public void setValue(String valueStr) {

        //parse out the string
        if( valueStr != null ) {
            // Parsing follows the bar's kind, so "5.5" on an integer bar is logged and ignored,
            // while "5" on a float bar is accepted.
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
                // Decimals, surrounding spaces and values outside int range all raise
                // NumberFormatException here.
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
                // The user-unit minimum is passed, because setValue(Double) applies the scaling
                // itself.
                Double minimumDouble = new Double( m_minDoubleValue );
                setValue( minimumDouble );
            }
            else {
                Integer minimumInt = new Integer( m_pgbarMinValue );
                setValue( minimumInt );
            }

        }
    }



    /*
     * setNew event(s)
     */
    public void fieldFocusLost() {
    }


    /**
     * This does nothing; value changes from setValue reach no other component.
     */
    public void stateChanged(ChangeEvent e) {
    }






}
