package pnm.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.Test;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;

/**
 * The combo field's value follows the user's pick, as GetVersionGuiPacket reads it.
 */
public class UIComboFieldTest
{
	@Test
	public void pickedLabelGivesItsValueAndOnlyPicksReportChanges( )
	{
		final List<Object> changes = new ArrayList<Object>( );
		UIComboField field = new UIComboField( "Application Type", true, false, false );
		field.setCallbackObject( new PnmActiveObject( ) {
			public void receiveEvent( PnmEvent event )
			{
				changes.add( event.getEventName( ) + "=" + event.getAttributeValues( )[ 0 ] );
			}
			protected void setState( String state, Object[] args )
			{
			}
		}, null );
		field.setItems( new Vector<String>( Arrays.asList( "Multisite Controller", "Comparator", "Multisite Base Radio" ) ),
				new Vector<Integer>( Arrays.asList( 1, 2, 0 ) ), 0 );
		assertEquals( 0, field.getValue( ) );
		assertEquals( "Multisite Base Radio", ( ( JComboBox<?> )field.getComponent( ) ).getSelectedItem( ) );

		( ( JComboBox<?> )field.getComponent( ) ).setSelectedItem( "Comparator" );
		assertEquals( 2, field.getValue( ) );
		assertEquals( 2, field.getValueFor( "Comparator" ) );
		assertEquals( "Multisite Controller", field.getLabelFor( 1 ) );

		field.setItems( new Vector<String>( Arrays.asList( "Prime Lan" ) ), new Vector<Integer>( Arrays.asList( 0 ) ), 0 );
		assertEquals( 0, field.getValue( ) );
		assertEquals( "[fld2__value_change=2]", changes.toString( ) );
	}
}
