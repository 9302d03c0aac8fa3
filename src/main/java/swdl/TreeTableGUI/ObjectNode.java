package swdl.TreeTableGUI;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.TreeNode;

import swdl.SubsystemValidation.DeviceToContact;
import swdl.SystemComponents.DeviceType;

/**
 * Represents a node in a tree-table.
 *
 */
public class ObjectNode implements TreeNode {

    // Various predefined (key,color) states for process/device operations
    public static final String PENDING = "Pending...";      // update operation has not yet finished
    public static final Color DEFAULT_COLOR = Color.black;
    public static final String SUCCESS = "Success";         // update operation completed successfully
    public static final Color SUCCESS_COLOR = Color.green.darker();
    public static final String WARNING = "Warning";      // update operation completed with warnings
    public static final Color WARNING_COLOR = Color.orange.darker();
    public static final String FAIL = "Fail";               // update operation failed
    public static final String UNSUPPORTED = "Disabled";
    public static final Color FAIL_COLOR = Color.red;
    public static final String CRITICAL = "Critical";    // critical vlan problem
    public static final String DISABLED = "---";            // update operation is disabled
    public static final Color DISABLED_COLOR = Color.gray;
    public static final String VERSION_TABLE_ERROR = "Connection Problem";         // version table retrieve operation failed
    public static final Color VERSION_TABLE_ERROR_COLOR = Color.red;

    // Strings for special characteristics of process/device operations
    public static final String PROXY_STR = "(hc)";
    public static final String CTRLCHNL_STR = "(cc)";

    // String for parsing column values in version string
    public static final String VERSIONCOL_DELIM = "~";

    protected String m_name;                                // process or device name
    protected String m_id;                                  // process or device id
    protected Hashtable<String, Object> m_values;       // current status of operations in this node's subtree that are
    // columns in the tree-table
    protected Hashtable<String, Color> m_colours;       // color associated with status of operations in this node's
    // subtree that are columns in the tree-table
    protected ObjectNode m_parent;                          // parent node in tree hierarchy
    protected ObjectNode[] m_children;                      // children nodes in tree hierarchy
    protected boolean m_enabled = true;

    protected DeviceToContact m_deviceInfo = null; // additional data about this device instance

    /**
     * Creates a node in the root of a tree.
     *
     * @param name node name
     * @param id   node id
     */
    public ObjectNode(String name, String id) {
        m_name = name;
        m_id = id;
        m_values = new Hashtable<String, Object>();
        m_colours = new Hashtable<String, Color>();
    }

    /**
     * Creates a node in the interior of a tree.
     *
     * @param parent parent node in tree hierarchy
     * @param name   node name
     * @param id     node id
     */
    public ObjectNode(ObjectNode parent, String name, String id) {
        this(name, id);
        m_parent = parent;
    }

    // creates a node that knows the physical device it was constructed with
    public ObjectNode(DeviceToContact p_deviceInfo) {

        m_deviceInfo = p_deviceInfo; // save the device's info for later

        m_name = null;
        // the node id is the third dot-separated component of the device ID
        StringTokenizer st = new StringTokenizer(p_deviceInfo.retrieveID(), ".");
        if (st.hasMoreTokens())
            st.nextToken();
        if (st.hasMoreTokens())
            st.nextToken();
        if (st.hasMoreTokens())
            m_id = st.nextToken();

        m_values = new Hashtable<String, Object>();
        m_colours = new Hashtable<String, Color>();
    }

    // creates an interior node that knows the physical device it was constructed with
    public ObjectNode(ObjectNode parent, DeviceToContact p_deviceInfo) {
        this(p_deviceInfo);
        m_parent = parent;
    }

    /**
     * Resets every listed column to PENDING with the default colour, so calling it again discards
     * earlier results. Only keys put here are accepted later by setValue and setColor.
     */
    public void setColumns(String[] names) {
        for (int i = 0; i < names.length; i++) {
            m_values.put(names[i], PENDING);
            m_colours.put(names[i], DEFAULT_COLOR);
        }
        // default state of the "Communication Status" column, including the IP address if known
        String state = PENDING;
        if (m_deviceInfo != null)
            state += ": " + m_deviceInfo.retrieveIP();
        m_values.put("Communication Status", state);
        m_values.put("Transfer Mode", PENDING);

        //
        // Leaf devices of these types get a Version holding a pair of values
        // so that their Running Version and Alternate Version items are editable in the tree
        //
        int devtyp = getdeviceType();
        if (isLeaf() && (devtyp == 1 || devtyp == 3 || devtyp == 5))
        // setting the value using a pair of "PENDING"s instead of just one
        {
            m_values.put("Running Version (Index)", new Version(PENDING, PENDING));
            m_values.put("Alternate Version (Index)", new Version(PENDING, PENDING));
        } else {
            // setting the value using a single "PENDING" as is done in the benign case
            m_values.put("Running Version (Index)", new Version(PENDING));
            m_values.put("Alternate Version (Index)", new Version(PENDING));
        }
    }

    public void setAllColumns(String[] names) {
        setColumns(names);
        // Parent columns are set before the children's; the recursion stops at nodes whose child
        // array is null or empty.
        if (!isLeaf()) {
            for (int i = 0; i < m_children.length; i++)
                m_children[i].setAllColumns(names);
        }
    }

    /**
     * Sets the value in a specific column of the tree-table row represented by this node.
     *
     * @param colName column name
     * @param value   column value
     */
    public void setValue(String colName, Object value) {
        // Unknown column names are dropped silently. Matching here is case-sensitive even though
        // the version check below ignores case.
        if (m_values.containsKey(colName)) {
            if (colName.equalsIgnoreCase("Running Version (Index)") || colName.equalsIgnoreCase("Alternate Version (Index)")) {
                Version vrsn = null;
                String runningVrsn = null;
                String alternateVrsn = null;
                // Every column named in setColumns is reset to PENDING, and "Communication
                // Status", "Transfer Mode" and the two version columns are always added as well.
                // The pending count behind percentComplete therefore covers these extra columns
                // too.
                if (value instanceof String) {
                    // we get values here when we are parsing a device's version table
                    StringTokenizer st = new StringTokenizer(value.toString(), VERSIONCOL_DELIM);
                    if (st.hasMoreElements())
                        runningVrsn = st.nextToken();
                    if (st.hasMoreElements())
                        alternateVrsn = st.nextToken();

                    vrsn = new Version(runningVrsn, alternateVrsn);
                } else {
                    // Any value that is neither a String nor a Version throws ClassCastException
                    // here.
                    vrsn = (Version) value;
                }

                // A null value removes the column, and after that containsKey fails, so later
                // setValue and setColor calls for it are ignored.
                m_values.remove(colName);
                if (vrsn != null)
                    m_values.put(colName, vrsn);
            } else {
                m_values.put(colName, value);
            }
        }
    }

    /**
     * Returns the value in a specific column of the tree-table row represented by this node.
     *
     * @param colName column name
     * @return column value
     */
    public Object getValue(String colName) {
        // A disabled node hides every stored value. Version columns still receive a Version, so
        // code expecting that type keeps working.
        if (!m_enabled) {
            if (colName.equalsIgnoreCase("Running Version (Index)") || colName.equalsIgnoreCase("Alternate Version (Index)")) {
                return new Version(DISABLED);
            } else {
                return DISABLED;
            }
        } else if (m_values.containsKey(colName))
            return m_values.get(colName);
        else
            return null;
    }

    /**
     * Sets the color for a specific column of the tree-table row represented by this node.
     *
     * @param colName column name
     * @param color   column color
     */
    public void setColor(String colName, Color color) {
        // Only columns already present in m_values can be coloured. Columns added by setColumns
        // beyond the given names have no colour until set here, so getColor returns null for them.
        if (m_values.containsKey(colName))
            m_colours.put(colName, color);
    }

    /**
     * Returns the color for a specific column of the tree-table row represented by this node.
     *
     * @param colName column name
     * @return column color
     */
    public Color getColor(String colName) {
        if (!m_enabled) {
            return DISABLED_COLOR;
        } else if (m_colours.containsKey(colName))
            return m_colours.get(colName);
        else
            return null;
    }

    public String getId() {
        return m_id;
    }

    public boolean isProxy() {
        if (m_deviceInfo != null)
            return m_deviceInfo.retrieveIsProxy();

        return false;
    }

    public boolean isCtrlChnl() {
        if (m_deviceInfo != null)
            return m_deviceInfo.retrieveIsControlCh();

        return false;
    }

    /**
     * Produces "id (cc) (hc) - name", omitting each part that does not apply.
     */
    public String toString() {
        String str = m_id;
        if (isCtrlChnl())
            str += " " + CTRLCHNL_STR;
        if (isProxy())
            str += " " + PROXY_STR;
        if (m_name != null)
            str += " - " + m_name;
        return str;
    }

    /**
     * Sets the children of this node.
     *
     * @param children nodes to be set as children of this node
     */
    public void setChildren(ObjectNode[] children) {
        m_children = children;
    }

    /**
     * Sets the proxy flag for this device
     *
     * @param flag indicates whether this node is a proxy node
     */
    public void setProxy(boolean flag) {

        if (m_deviceInfo != null)
            m_deviceInfo.storeIsProxy(flag);
    }

    /**
     * Sets the control channel bit for this device
     *
     * @param flag indicates whether this node is to be controlled through another node
     */
    public void setCtrlChnl(boolean flag) {
        if (m_deviceInfo != null)
            m_deviceInfo.storeIsControlCh(flag);
    }

    /**
     * Computes the percent complete of update operations that involve processes/devices in this node's subtree.
     *
     * @return percent complete of update operations that involve processes/devices in this node's subtree
     */
    public int percentComplete() {
        int percent;

        // A leaf counts the share of its own columns not starting with PENDING. Example: 6 columns
        // with 2 pending gives 100*4/6 = 66, because integer division truncates.
        if (isLeaf() || m_children.length == 0) {
            int cnt = 0;
            Object obj;
            for (Enumeration e = m_values.elements(); e.hasMoreElements(); ) {
                obj = e.nextElement();
                if ((obj.toString()).startsWith(PENDING))
                    cnt++;
            }
            // An empty value table makes this a division by zero, so setColumns must have run
            // first.
            percent = 100 * (m_values.size() - cnt) / m_values.size();
        } else {
            // An interior node ignores its own columns and takes the plain average of its
            // children, each child weighing the same. Example: 100, 50 and 0 give 50.
            percent = 0;
            for (int i = 0; i < m_children.length; i++)
                percent += m_children[i].percentComplete();
            percent /= m_children.length;
        }
        return percent;
    }

    /**
     * Returns true if and only if all updates operations that involve processes/devices in this node's subtree are complete.
     *
     * @return true if and only if all updates operations that involve processes/devices in this node's subtree are complete
     */
    public boolean isLoaded() {
        // Because of truncation, 100 is reached only when no leaf in the subtree has a pending
        // column left.
        return (percentComplete() == 100);
    }

    /**
     * Returns true if and only if all processes/devices in this node's subtree are enabled.
     *
     * @return true if and only if all processes/devices in this node's subtree are enabled.
     */
    public boolean isEnabled() {
        return m_enabled;
    }

    /**
     * Enables or disables all processes/devices in this node's subtree.
     *
     * @param enabled indicates whether to enable or disable all processes/devices in this node's subtree
     */
    public void setEnabled(boolean enabled) {
        // The flag is pushed down to every descendant, so enabling a parent re-enables children
        // that were disabled on their own.
        m_enabled = enabled;
        if (!isLeaf()) {
            for (int i = 0; i < m_children.length; i++)
                m_children[i].setEnabled(enabled);
        }
    }


// ----------------------------------------------------------------------------------------------------
// Termination
// ----------------------------------------------------------------------------------------------------

    /**
     * Indicates that the operation on this process/device has terminate.  If the process/device is a non-leaf in the tree,
     * the processes/devices in the subtree of which it is a root are similarly terminated.
     */
    public void finishUpdating() {
        // For an interior node this test uses the children's average, so its own pending columns
        // are rewritten only while some descendant is still pending.
        if (!isLoaded()) {
            // every column still pending is marked as failed
            Object key;
            for (Enumeration e = m_values.keys(); e.hasMoreElements(); ) {
                key = e.nextElement();
                String svalue = m_values.get(key).toString();
                if (svalue.startsWith(PENDING)) {
                    // Replacing the value under an existing key adds no entry, so the key
                    // enumeration continues over the same keys.
                    m_values.put((String) key, FAIL);
                    m_colours.put((String) key, FAIL_COLOR);
                }
            }
        }

        if (!isLeaf()) {
            for (int i = 0; i < m_children.length; i++)
                m_children[i].finishUpdating();
        }
    }


    /**
     * Returns the deviceType of the device represented by this node.
     *
     * @return the deviceType of the device represented by this node
     */
    public int getdeviceType() {
        // Returns -1 when there is no device info. The icon renderer has no entry for -1, so such
        // nodes keep the default icon.
        if (m_deviceInfo != null)
            return m_deviceInfo.retrieveDeviceType().getDeviceType();

        // else can't find deviceType for this ObjectNode, so returning -1
        return -1;
    }

    /**
     * Sets the deviceType of the device represented by this node.
     *
     * @param deviceType the deviceType of the device represented by this node
     */
    public void setdeviceType(int deviceType) {
        if (m_deviceInfo != null)
            m_deviceInfo.storeDeviceType(DeviceType.instance(deviceType));
        //else can't find deviceType for this ObjectNode
    }

    /**
     * Returns the IP address of the device represented by this node.
     *
     * @return the IP address of the device represented by this node
     */
    public String getIPAddress() {
        if (m_deviceInfo != null)
            return m_deviceInfo.retrieveIP();

        // else can't find IP address for this ObjectNode, so returning null
        return null;
    }

    /**
     * Sets the IP address of the device represented by this node.
     *
     * @param p_IP the new IP address of the device represented by this node
     */
    public void setIPAddress(String p_IP) {
        if (m_deviceInfo != null)
            m_deviceInfo.storeIP(p_IP);
        //else can't store IP address for this ObjectNode
    }

    /******************************************************************************************************************
     * Functions related to logging.
     *****************************************************************************************************************/

    /**
     * Returns the information stored in the tree-table rooted at this node as a string.
     *
     * @return the information stored in the tree-table rooted at this node as a string
     */
    public String toLog() {
        // Column order follows Hashtable enumeration order, not the order given to setColumns.
        String str = toString() + ":";
        Object key;
        for (Enumeration e = m_values.keys(); e.hasMoreElements(); ) {
            key = e.nextElement();
            String value = m_values.get(key).toString();
            str += "\t" + key + ": " + value;
        }
        str += "\n";
        if (!isLeaf()) {
            for (int i = 0; i < m_children.length; i++)
                str += " + " + m_children[i].toLog();
        }
        return str;
    }

    /**
     * Returns the information stored in the rows and columns of the tree-table rooted at this node as a string.
     *
     * @param names column names
     * @param str   string used to prefix all lines (used for spacing - typically, a tab)
     * @return the information stored in the tree-table rooted at this node as a string
     */
    public String toLog(String[] names, String str, int colWidth) {
        String value;
        // The row label and every cell are padded with spaces to at least colWidth. Columns
        // missing from this node are skipped, which shifts later cells left.
        String line = str + toString();
        while (line.length() < colWidth)
            line = line + " ";
        for (int i = 0; i < names.length; i++) {
            if (m_values.containsKey(names[i])) {
                value = m_values.get(names[i]).toString();
                while (value.length() < colWidth)
                    value = value + " ";
                line += "\t" + value;
            }
        }
        line += "\n";
        if (!isLeaf()) {
            for (int i = 0; i < m_children.length; i++)
                line += m_children[i].toLog(names, str + str, colWidth);
        }
        return line;
    }

    /******************************************************************************************************************
     * Tests whether this node advocates a specific value for each of its columns.
     *
     * @param value value to be tested against
     * @return true if and only if this node advocates value for each of its columns
     *****************************************************************************************************************/
    public boolean allValuesEqual(String value) {
        // An empty node never counts as uniform. The comparison is exact, so "Pending...: <ip>"
        // does not equal PENDING.
        if (m_values.isEmpty())
            return false;
        for (Enumeration e = m_values.elements(); e.hasMoreElements(); ) {
            if (!e.nextElement().toString().equals(value))
                return false;
        }
        return true;
    }

    //////////////////////////////////////////////////////////////////
    // Implemented methods.
    //////////////////////////////////////////////////////////////////

    public Enumeration children() {
        Vector vec = new Vector();
        if (!isLeaf()) {
            for (int i = 0; i < m_children.length; i++)
                vec.add(m_children[i]);
        }
        return vec.elements();
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public TreeNode getChildAt(int i) {
        // Out-of-range indexes and leaves return null instead of throwing.
        if (!isLeaf() && i >= 0 && i < m_children.length)
            return m_children[i];
        else
            return null;
    }

    /**
     * Sets the child node at a specific index.
     *
     * @param i     index
     * @param child node to be set as child at index i
     */
    public void setChildAt(int i, ObjectNode child) {
        if (!isLeaf() && i >= 0 && i < m_children.length)
            m_children[i] = child;
    }

    /**
     * Returns the first child whose id equals nid.
     */
    public TreeNode getChild(String nid) {
        for (int i = 0; i < m_children.length; i++) {
            if (m_children[i].getId().equals(nid))
                return m_children[i];
        }
        return null;
    }

    public int getChildCount() {
        return (isLeaf() ? 0 : m_children.length);
    }

    public int getIndex(TreeNode node) {
        int result = -1;
        if (!isLeaf()) {
            for (int i = 0; i < m_children.length; i++) {
                if (m_children[i] == node) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    public TreeNode getParent() {
        return m_parent;
    }

    public boolean isLeaf() {
        return (m_children == null || m_children.length == 0);
    }

    /**
     * Returns an Enumeration that returns all of the column names from start to end
     * as Strings.
     *
     * @return an Enumeration that returns the column names
     */
    public Enumeration getColNames() {
        return m_values.keys();
    }

    /**
     * Given an enumerator which points to column names, returns an enumerator of
     * the contents of each of those cells.
     *
     * @param cols, an enumeration of column names
     * @return Enumeration of the Strings contained in the cell
     */
    public Enumeration getValues(Enumeration cols) {
        Vector ret = new Vector();

        while (cols.hasMoreElements()) {
            String nextColName = new String();

            nextColName = (String) cols.nextElement();
            Object temp;

            // A column with no value yields "Bad Value", so the result stays aligned one-to-one
            // with the names passed in.
            if ((temp = m_values.get(nextColName)) != null) {
                ret.add(temp.toString());
            } else
                ret.add(new String("Bad Value"));
        }

        return ret.elements();
    }

    public boolean isCriticalVlanSplit() {

        // A disabled node reports "---" here and so is never treated as a VLAN split.
        String tempVersion = (String) getValue("VLAN");
        if ((tempVersion != null) && (tempVersion.startsWith(ObjectNode.CRITICAL)))
            return true;
        return false;
    }

    public boolean isVlanSplit() {

        String tempVersion = (String) getValue("VLAN");
        if ((tempVersion != null) && (tempVersion.startsWith(ObjectNode.WARNING)))
            return true;
        return false;
    }
}
