/*
 * A check box field that stores an Integer, shows any non-zero value as checked, and reports each
 * user click as 1 or 0, first to the operation handler and then as a value-changed event. The
 * label and value lists passed to setItems are ignored; only the current value is used, and it is
 * also recorded as the initial value.
 */
package pnm.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;

import pnm.util.OperationHandlerIfc;

import swdl.Util.SwdlLogger;

public class UICheckField extends UIEnumField implements ActionListener, UIComponentIfc
{
	private static final String FILE = "UICheckField";

	// UI components.
	private JCheckBox m_checkBox;

	public UICheckField( String name, boolean isEditable, boolean validate,
			boolean showIndicator )
	{
		super( name, isEditable, validate, showIndicator );
		m_currentValue = null;    // No value until one is set.
		m_checkBox = new JCheckBox( );
		// The enabled state starts from editability; the base class later calls setState with its
		// enabled-and-editable result.
		m_checkBox.setEnabled( isEditable );
		m_checkBox.addActionListener( this );
	}

	// Check box.
	public Component getComponent( )
	{
		return m_checkBox;
	}
	public void setState( boolean state )
	{
		m_checkBox.setEnabled( state );
	}
	public void setItems( Vector labels, Vector values, Integer initialValue, int id )
	{
		m_enumListId = id;
		setItems( labels, values, initialValue );
	}
	public void setItems( Vector labels, Vector values, Integer currentValue )
	{
		// A null value only logs an error and leaves the current value unchanged, but the initial
		// value is still recorded as null.
		setValue( currentValue );
		m_initialValue = currentValue;
	}
	public void setValue( Integer value )
	{
		if ( value != null ) {
			// The value is stored as given, so 5 shows as checked and stays 5 until a click turns
			// it into 1 or 0.
			m_checkBox.setSelected( ( value.intValue( ) != 0 ) );
			m_currentValue = value;
		} else {
			SwdlLogger.error( FILE, "Setting non-search enum to null" );
		}
	}

	// Change/selection.
	public void actionPerformed( ActionEvent event )
	{
		SwdlLogger.warn( FILE, event.toString( ) );

		// Update current value.
		m_currentValue = new Integer( m_checkBox.isSelected( ) ? 1 : 0 );

		// Call application interface.
		if ( m_operationHandler != null ) {
			( ( OperationHandlerIfc )m_operationHandler ).operationSelected(
					"checkBoxSelect", m_applicationInterface );
		}

		// Generate event for selection.
		generateValueChanged( m_currentValue );
	}

	public void setIcon( Icon icon )
	{
		m_checkBox.setIcon( icon );
		// Enables the box even when the field is not editable.
		m_checkBox.setEnabled( true );
	}
}
