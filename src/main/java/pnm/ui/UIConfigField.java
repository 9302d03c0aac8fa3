package pnm.ui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import pnm.config.core.StringAttributeType;
import pnm.config.core.UnicodeStringAttributeType;
import pnm.config.misc.Constants;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmEvent;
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
public class UIConfigField implements Constants, UIConfigFieldIfc, FocusListener,
		UIFocusLostListener
{
	private static final String FILE = "UIConfigField";
	private static int c_id = 0;
	/**
	 * One toolkit shared by all fields.
	 */
	protected static Toolkit c_toolkit = Toolkit.getDefaultToolkit( );

	// Data.
	private UILabel m_label = null;
	private String m_id;
	protected Object m_windowId;
	/**
	 * The component state passed to setState is always m_isEnabled && m_isEditable.
	 */
	protected boolean m_isEditable, m_isEnabled, m_doValidation, m_showIndicator;

	// Events.
	protected PnmActiveObject m_callbackObject = null;
	protected Object m_operationHandler = null;
	protected PnmApplicationIfc m_applicationInterface = null;
	protected String m_enterEvent = null;

	// Control.
	protected boolean m_forceValueChanged = false;

	// Controlled buttons.
	private Vector<UIButton> m_controlledButtons = null;

	// Focus management.
	protected Vector<UIFocusGainedListener> m_focusListeners = null;

	protected String m_field_type = null;

	public UIConfigField( String name, boolean isEditable, boolean validate,
			boolean showIndicator )
	{
		m_isEnabled = true;
		m_isEditable = isEditable;
		m_doValidation = validate;
		m_showIndicator = showIndicator;
		// With a null name there is no label: getLabel returns null and setHelpText does nothing.
		if ( name != null ) {
			// Label.
			String text = Translator.defaultTranslate( 3, name );
			if ( m_showIndicator ) {
				// The indicator starts at status 0.
				m_label = new UILabel( text, UIConfigGroup.getIndicator( 0 ),
						SwingConstants.CENTER );
			} else {
				m_label = new UILabel( text );
			}
			m_label.setVerticalTextPosition( JLabel.CENTER );
		}

		// This counter is separate from UIButton's, so ids look like "UIConfigField0",
		// "UIConfigField1".
		m_id = "UIConfigField" + Integer.toString( getId( ) );
	}
	// IDs.
	private synchronized static int getId( )
	{
		return c_id++;
	}
	public String toString( )
	{
		return m_id;
	}

	// Help text.
	public void setHelpText( String text )
	{
		if ( m_label != null ) {
			String helptext = Translator.defaultTranslate( 6, text );
			m_label.setToolTipText( helptext );
		}
	}

	// Event parameters.
	public PnmActiveObject getCallbackObject( )
	{
		return m_callbackObject;
	}
	/**
	 * setOperationHandler also writes m_windowId, so whichever of the two runs last decides the
	 * window.
	 */
	public void setCallbackObject( PnmActiveObject object, Object windowId )
	{
		m_callbackObject = object;
		m_windowId = windowId;
	}
	public void setEnterEvent( String event )
	{
		m_enterEvent = event;
	}
	// Operation handler.
	public Object getOperationHandler( )
	{
		return m_operationHandler;
	}
	public void setOperationHandler( Object handler, Object windowId )
	{
		m_operationHandler = handler;
		m_windowId = windowId;
	}

	// Application interface.
	public PnmApplicationIfc getApplicationInterface( )
	{
		return m_applicationInterface;
	}
	public void setApplicationInterface( PnmApplicationIfc application )
	{
		m_applicationInterface = application;
	}
	// Controlled buttons.
	public void attachControlledButton( UIButton button )
	{
		if ( m_controlledButtons == null ) {
			m_controlledButtons = new Vector<UIButton>( );
		}
		m_controlledButtons.addElement( button );
		// The button's own focus gains are no longer sent to its UI focus listeners; it is enabled
		// and disabled through setControlledButtons instead.
		button.ignoreFocusEvents( );
	}
	// Additional components.
	public Vector getAdditionalComponents( )
	{
		// Subclasses may return extra components. addUIFocusListener treats each entry as a
		// UIComponentIfc, while setEditable handles only UIConfigField entries.
		return null;
	}

	// Label.
	public Component getLabel( )
	{
		return m_label;
	}
	// Value.
	public Object getValue( )
	{
		return null;    // To be defined.
	}
	public void setValue( String value )
	{
	}
	public void setValue( Object value )
	{
	}
	public void clear( )
	{
	}
	// State.
	public void setState( boolean state )
	{
	}

	// Search enum list.
	public void setItems( Vector labels, Vector values, Integer currentValue )
	{
	}
	public void setItems( Vector labels, Vector values, Integer currentValue, int id )
	{
	}
	public void pushItem( String label, Object value )
	{
	}
	public Object popItem( )
	{
		return null;
	}
	public void setValue( Integer value )
	{
	}
	public void clearItems( )
	{
	}

	// Component.
	public Component getComponent( )
	{
		return null;    // To be defined. 
	}
	// Event.
	protected void generateEnterEvent( )
	{
		// Both a callback object and an event name are needed. The enter event has no attributes.
		if ( ( m_callbackObject != null ) && ( m_enterEvent != null ) ) {
			SwdlLogger.warn( FILE, "Generating enter event" );
			PnmEvent enterEvent = EventManager.createEvent( m_enterEvent, null );
			PnmEventDistributor.generateEvent( enterEvent, m_callbackObject );
		}
	}
	protected void generateValueChanged( Object value )
	{
		if ( m_callbackObject != null ) {
			// Lock the window.
			if ( ( m_windowId != null ) && ( m_windowId instanceof PnmWindowIfc ) ) {
				( ( PnmWindowIfc )m_windowId ).lockWindow( );
			}
			SwdlLogger.warn( FILE, "Generating value changed event" );
			Object[] attrs = new Object[ 1 ];
			attrs[ 0 ] = value;
			PnmEvent event =
					EventManager.createEvent( "fld2__value_change", attrs );
			PnmEventDistributor.generateEvent( event, m_callbackObject );
		}
	}
	// Indicator.
	public void setIndicator( int status )
	{
		if ( m_showIndicator ) {
			// Only statuses 0 to 3 change the icon. Any other status is logged and the icon stays
			// as it was.
			switch ( status ) {
			case 0:
			case 1:
			case 2:
			case 3:
				m_label.setIcon( UIConfigGroup.getIndicator( status ) );
				break;
			default:
				SwdlLogger.error( FILE, "Invalid indicator type " +
						Integer.toString( status ) );
			}
		}
	}

	// Focus handling.
	public void requestFocus( boolean validate )
	{
		// The flag is only stored here, before focus is requested.
		m_forceValueChanged = validate;
		( getComponent( ) ).requestFocus( );
	}
	public void addUIFocusListener( UIFocusGainedListener focusListener )
	{
		// Focus listeners are registered once, on the first UI listener. Additional components are
		// read only at that moment.
		if ( m_focusListeners == null ) {
			( getComponent( ) ).addFocusListener( this );
			Vector otherComponents = getAdditionalComponents( );
			if ( otherComponents != null ) {
				Enumeration<UIComponentIfc> components = otherComponents.elements( );
				while ( components.hasMoreElements( ) ) {
					( components.nextElement( ) ).getComponent( ).addFocusListener(
							this );
				}
			}
			m_focusListeners = new Vector<UIFocusGainedListener>( );
		}
		m_focusListeners.addElement( focusListener );
	}
	// Buttons.
	public void setControlledButtons( boolean state )
	{
		if ( m_controlledButtons != null ) {
			Enumeration<UIButton> buttons = m_controlledButtons.elements( );
			while ( buttons.hasMoreElements( ) ) {
				UIButton button = buttons.nextElement( );
				// When enabling, each button's attribute becomes this field's callback object, and
				// its destination is left as it was. Disabling leaves the attributes unchanged.
				if ( state == true ) {
					Object[] attrs = new Object[ 1 ];
					attrs[ 0 ] = m_callbackObject;
					button.setButtonEvent( attrs );
				}
				button.setEnabled( state );
			}
		}
	}
	// Events.
	public void focusGained( FocusEvent event )
	{
		// Order: UI listeners first, then the controlled buttons are enabled, then the operation
		// handler is called with "test".
		SwdlLogger.warn( FILE, "Field gained focus - telling all listeners" );
		if ( m_focusListeners != null ) {
			Enumeration<UIFocusGainedListener> listeners = m_focusListeners.elements( );
			while ( listeners.hasMoreElements( ) ) {
				( listeners.nextElement( ) ).fieldFocusGained( this, getComponent( ) );
			}
		}
		// Enable any buttons that control this field.
		setControlledButtons( true );
		// Call application interface if applicable.
		if ( m_operationHandler != null ) {
			( ( OperationHandlerIfc )m_operationHandler ).operationSelected( "test",
					m_applicationInterface );
		}
	}
	public void focusLost( FocusEvent event )
	{
	}
	public void fieldFocusLost( )
	{
		// Buttons are disabled only through fieldFocusLost; the AWT focusLost above does nothing.
		setControlledButtons( false );
	}
	// State.
	public void setEditable( boolean state )
	{
		// Also need to set additional components.
		m_isEditable = state;
		// Additional fields take this field's editable flag, and their own additional fields
		// follow through the recursion.
		Vector otherComponents = getAdditionalComponents( );
		if ( otherComponents != null ) {
			Enumeration<Object> components = otherComponents.elements( );
			while ( components.hasMoreElements( ) ) {
				Object component = components.nextElement( );
				if ( component instanceof UIConfigField ) {
					( ( UIConfigField )component ).setEditable( m_isEditable );
				}
			}
		}
		setState( m_isEnabled && m_isEditable );
	}
	public void setEnabled( boolean state )
	{
		m_isEnabled = state;
		// A field that is enabled but not editable is still passed false.
		setState( m_isEnabled && m_isEditable );
	}

	// UTF8 support.
	public boolean isUTF8Value( String aVal )
	{
		// Returns true if any character is outside U+0000 to U+007F. Example: "é" encodes to two
		// UTF-8 bytes, which read back as two ISO-8859-1 characters, so the strings differ. "abc"
		// gives three bytes that read back as "abc", so the result is false.
		byte[] aValBytes;
		String aBackVal;
		boolean ret = false;

		try {
			aValBytes = aVal.getBytes( "UTF8" );
		} catch ( Exception e ) {
			aValBytes = null;
		}

		aBackVal = new String( aValBytes, Charset.forName( "ISO-8859-1" ) );

		if ( !( aBackVal.equals( aVal ) ) ) {
			ret = true;
		}

		return ret;
	}

	public boolean isUnicodeStringField( String label )
	{
		if ( label != null ) {
			StringAttributeType stringType = StringAttributeType.getByKeys( label );
			UnicodeStringAttributeType uStringType = UnicodeStringAttributeType.getByKeys( label );
			// A label counts as a Unicode string field only when both lookups find it; a label
			// known to just one type gives false.
			if ( stringType != null && uStringType != null ) {
				SwdlLogger.warn( FILE, "isUnicodeString? Yes, unicode string,  " + label );
				return true;
			} else {
				SwdlLogger.warn( FILE, "isUnicodeString? No, Just string,  " + label );
				return false;
			}
		} else {
			SwdlLogger.warn( FILE, "isUnicodeString? No, field type not available,  " + label );
			return false;
		}

	}
	
	public void setFieldType(String type){
		this.m_field_type = type;
	}
	
}
