/*
 * A push button that, when pressed, sends one preconfigured PnmEvent to a destination through
 * PnmEventDistributor, and that can pass its own focus-gained events on to registered listeners.
 * Until one of the setButtonEvent overloads supplies an event name, a press only logs a warning.
 * Focus relaying starts when the first listener is added, and ignoreFocusEvents detaches it.
 * UIConfigField calls ignoreFocusEvents when it attaches a button as a controlled button, and
 * later replaces the button's attributes with its callback object when the field gains focus.
 */
package pnm.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

import swdl.Bridge.events.EventManager;
import swdl.Util.SwdlLogger;

public class UIButton extends JButton
	implements ActionListener, FocusListener, UIFocusLostListener, UIComponentIfc
{
	private static final long serialVersionUID = 1069033464439659985L;
	private static final String FILE = "UIButton";
	/**
	 * Shared by all buttons; getId is synchronized so buttons built on different threads still get
	 * distinct ids, which toString reports.
	 */
	private static int c_id = 0;

	// Data.
	private int m_id = 0;
	private Vector<UIFocusGainedListener> m_focusListeners = null;

	// Event data.
	private PnmEvent m_event;
	private String m_eventName;
	private Object[] m_eventAttrs;
	private PnmActiveObject m_eventDestination;

	public UIButton( String name )
	{
		super( Translator.defaultTranslate( 1, name ) );
		m_id = getId( );
		addActionListener( this );
		// Width is the character count of the untranslated name and height is 1, so "Save" gives 4
		// by 1.
		setSize( new Dimension( name.length( ), 1 ) );
	}

	// IDs.
	public static synchronized int getId( )
	{
		return c_id++;
	}

	public String toString( )
	{
		return Integer.toString( m_id );
	}

	// Event details.
	public void setButtonEvent( Object[] attrs )
	{
		m_eventAttrs = attrs;
		// Without a stored name only the attributes are kept, and the current event is left as it
		// was.
		if ( m_eventName != null ) {
			m_event = EventManager.createEvent( m_eventName, m_eventAttrs );
		}
	}
	public void setButtonEvent( PnmEvent event )
	{
		m_event = event;
		m_eventName = m_event.getEventName( );
		m_eventAttrs = m_event.getAttributeValues( );
	}
	public void setButtonEvent( PnmActiveObject eventDestination, String eventName,
			Object[] attrs )
	{
		m_eventName = eventName;
		m_eventAttrs = attrs;
		m_eventDestination = eventDestination;
		m_event = EventManager.createEvent( m_eventName, m_eventAttrs );
	}
	public void setButtonEvent( PnmActiveObject eventDestination, PnmEvent event )
	{
		m_eventDestination = eventDestination;
		m_event = event;
		m_eventName = m_event.getEventName( );
		m_eventAttrs = m_event.getAttributeValues( );
	}

	// Button pressed.
	public void actionPerformed( ActionEvent event )
	{
		// The stored name, not the event object, decides whether a press sends anything.
		if ( m_eventName != null ) {
			PnmEventDistributor.generateEvent( m_event, m_eventDestination );
		} else {
			SwdlLogger.warn( FILE, "No event defined for button - " + this );
		}
	}

	// Focus.
	public void addUIFocusListener( UIFocusGainedListener focusListener )
	{
		if ( m_focusListeners == null ) {
			addFocusListener( this );
			m_focusListeners = new Vector<UIFocusGainedListener>( );
		}
		m_focusListeners.addElement( focusListener );
	}
	public void ignoreFocusEvents( )
	{
		// Stop passing this button's focus events on to the listeners.
		if ( m_focusListeners != null ) {
			removeFocusListener( this );
		}
	}
	public void focusLost( FocusEvent event )
	{
	}
	public void fieldFocusLost( )
	{
	}
	public void focusGained( FocusEvent event )
	{
		// m_focusListeners is non-null here because this button registers as its own focus
		// listener only after creating the vector; each listener gets the button as both the field
		// and the component.
		Enumeration<UIFocusGainedListener> listeners = m_focusListeners.elements( );
		while ( listeners.hasMoreElements( ) ) {
			( listeners.nextElement( ) ).fieldFocusGained( this, this );
		}
	}

	// UIComponentIfc implementation.
	public Component getComponent( )
	{
		return this;
	}
}
