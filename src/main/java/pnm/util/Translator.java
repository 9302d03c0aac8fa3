package pnm.util;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import swdl.Util.SwdlLogger;

/**
 * Translates the texts shown by the user interface. Each text category (see
 * the bundle numbers of pnm.ui.UIConstants) is given a resource bundle; a key
 * its bundle lacks translates to itself.
 */
public class Translator
{
	private static final String FILE = "Translator";
	private static Hashtable<Integer, ResourceBundle> c_bundles = new Hashtable<Integer, ResourceBundle>( );

	/**
	 * Gives a text category its resource bundle.
	 * @param category the text category
	 * @param bundleName the base name of the resource bundle
	 */
	public static void createTranslator( int category, String bundleName )
	{
		try {
			c_bundles.put( category, ResourceBundle.getBundle( bundleName ) );
		} catch ( MissingResourceException e ) {
			SwdlLogger.warn( FILE, "No resource bundle " + bundleName + " for category " + category + ": texts stay untranslated" );
		}
	}

	/**
	 * @param category the text category
	 * @param key the text to translate
	 * @return the text for the key in the category's bundle, or the key itself
	 */
	public static String defaultTranslate( int category, String key )
	{
		ResourceBundle bundle = c_bundles.get( category );
		if ( ( bundle == null ) || ( key == null ) || !bundle.containsKey( key ) ) {
			return key;
		}
		return bundle.getString( key );
	}
}
