package swdl.Util;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Reads which columns of the version table the Get Version windows show, from
 * the properties file swdl/Util/&lt;name&gt;.properties on the class path:
 * Column.&lt;index&gt; = mask of the windows showing the column (OVERVIEW_MASK,
 * DETAILS_MASK or both), TestColumn = the index of the column whose value
 * selects the rows of the overview.
 */
public class VersionPropertyManager {

	private static final String FILE = "VersionPropertyManager.java";

	/** The column is shown in the overview window. */
	public static final int OVERVIEW_MASK = 1;

	/** The column is shown in the details window. */
	public static final int DETAILS_MASK = 2;

	private final Properties _properties = new Properties();

	/**
	 * @param name the name of the properties file, without extension
	 */
	public VersionPropertyManager(String name) {
		try (InputStream in = VersionPropertyManager.class.getResourceAsStream(name + ".properties")) {
			if (null == in) {
				SwdlLogger.error(FILE, "Cannot find the version table properties " + name);
			} else {
				_properties.load(in);
			}
		} catch (Exception e) {
			SwdlLogger.error(FILE, "Cannot read the version table properties " + name, e);
		}
	}

	/**
	 * @return the number of columns shown in the windows of the mask
	 */
	public int getColumnCount(int mask) {
		return getColumns(mask).size();
	}

	/**
	 * @return the indices (Integer) of the columns shown in the windows of the mask, in order
	 */
	public Enumeration<Integer> getColumnIndices(int mask) {
		return new Vector<Integer>(getColumns(mask)).elements();
	}

	/**
	 * @return the index of the column that selects the overview rows, -1 if not given
	 */
	public int getTestColumnIndex() {
		try {
			return Integer.parseInt(_properties.getProperty("TestColumn", "-1").trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private TreeSet<Integer> getColumns(int mask) {
		TreeSet<Integer> columns = new TreeSet<Integer>();
		for (String key : _properties.stringPropertyNames()) {
			if (key.startsWith("Column.")) {
				try {
					int windows = Integer.parseInt(_properties.getProperty(key).trim());
					if (0 != (windows & mask)) {
						columns.add(Integer.valueOf(key.substring("Column.".length())));
					}
				} catch (NumberFormatException e) {
					SwdlLogger.warn(FILE, "Invalid version table property " + key);
				}
			}
		}
		return columns;
	}
}
