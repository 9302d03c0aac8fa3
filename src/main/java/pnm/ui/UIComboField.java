package pnm.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

import pnm.util.OperationHandlerIfc;

import swdl.Util.SwdlLogger;

/**
 * An enumerated field shown as a combo box: the user picks a label, the
 * field's value is the value given with that label.
 */
public class UIComboField extends UIEnumField implements ActionListener, UIComponentIfc
{
	private static final String FILE = "UIComboField";

	// UI components.
	private JComboBox<String> m_comboBox;
	private boolean m_filling = false;

	public UIComboField( String name, boolean isEditable, boolean validate,
			boolean showIndicator )
	{
		super( name, isEditable, validate, showIndicator );
		m_itemLabels = new Vector<String>( );
		m_itemValues = new Vector<Object>( );
		m_comboBox = new JComboBox<String>( );
		m_comboBox.setEnabled( isEditable );
		m_comboBox.addActionListener( this );
	}

	// Combo box.
	public Component getComponent( )
	{
		return m_comboBox;
	}
	public void setState( boolean state )
	{
		m_comboBox.setEnabled( state );
	}
	public void setItems( Vector labels, Vector values, Integer initialValue, int id )
	{
		m_enumListId = id;
		setItems( labels, values, initialValue );
	}
	/**
	 * Replaces the items and selects the one with the current value.
	 */
	public void setItems( Vector labels, Vector values, Integer currentValue )
	{
		m_itemLabels = labels;
		m_itemValues = values;
		m_filling = true;
		m_comboBox.removeAllItems( );
		for ( String label : m_itemLabels ) {
			m_comboBox.addItem( label );
		}
		m_filling = false;
		setValue( currentValue );
		m_initialValue = currentValue;
	}
	public void setValue( Integer value )
	{
		int index = m_itemValues.indexOf( value );
		if ( index >= 0 ) {
			m_filling = true;
			m_comboBox.setSelectedIndex( index );
			m_filling = false;
			m_currentValue = value;
		} else {
			SwdlLogger.error( FILE, "No item with value " + value );
		}
	}

	/**
	 * @return the value given with the label, or null
	 */
	public Object getValueFor( String label )
	{
		int index = m_itemLabels.indexOf( label );
		return ( index >= 0 ) ? m_itemValues.elementAt( index ) : null;
	}
	/**
	 * @return the label given with the value, or null
	 */
	public String getLabelFor( Integer value )
	{
		int index = m_itemValues.indexOf( value );
		return ( index >= 0 ) ? m_itemLabels.elementAt( index ) : null;
	}

	// Change/selection by the user.
	public void actionPerformed( ActionEvent event )
	{
		if ( m_filling || ( m_comboBox.getSelectedIndex( ) < 0 ) ) {
			return;
		}
		m_currentValue = ( Integer )m_itemValues.elementAt( m_comboBox.getSelectedIndex( ) );

		// Call application interface.
		if ( m_operationHandler != null ) {
			( ( OperationHandlerIfc )m_operationHandler ).operationSelected(
					"comboBoxSelect", m_applicationInterface );
		}

		// Generate event for selection.
		generateValueChanged( m_currentValue );
	}
}
