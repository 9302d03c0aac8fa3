package swdl;

import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import swdl.Util.SwdlLogger;

/**
 * The texts of SWDL (messages, labels, version and release), read from
 * swdl/SWDLResourceBundle.properties on the class path. A key with no text
 * answers the key itself.
 */
public class SWDLResourceBundle extends ResourceBundle {

	private static final String FILE = "SWDLResourceBundle.java";
	private static SWDLResourceBundle c_instance = null;

	private ResourceBundle m_texts = null;

	private SWDLResourceBundle() {
		try (InputStream in = SWDLResourceBundle.class.getResourceAsStream("SWDLResourceBundle.properties")) {
			if (null != in) {
				m_texts = new PropertyResourceBundle(in);
			} else {
				SwdlLogger.error(FILE, "Cannot find swdl/SWDLResourceBundle.properties: texts show their keys");
			}
		} catch (Exception e) {
			SwdlLogger.error(FILE, "Cannot read swdl/SWDLResourceBundle.properties: texts show their keys", e);
		}
	}

	/**
	 * @return the bundle of the SWDL texts
	 */
	public static synchronized ResourceBundle getResourceBundle() {
		if (null == c_instance) {
			c_instance = new SWDLResourceBundle();
		}
		return c_instance;
	}

	@Override
	protected Object handleGetObject(String key) {
		if (null != m_texts && m_texts.containsKey(key)) {
			return m_texts.getObject(key);
		}
		return key;
	}

	@Override
	public Enumeration<String> getKeys() {
		return (null == m_texts) ? Collections.<String>emptyEnumeration() : m_texts.getKeys();
	}
}
