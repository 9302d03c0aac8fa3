/*
 * Chooses the tree-cell icon for each ObjectNode from its device type or disabled state, on top of
 * the default label rendering. The constructor loads one icon per name in the pairs table and
 * keeps only those that finished loading. Each render first runs the default renderer. A disabled
 * node is then drawn gray with the "disabled" icon; otherwise the first pair whose number equals
 * the node's device type selects the icon. Values that are not ObjectNode keep the default look.
 */
package swdl.TreeTableGUI;

import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the proper icon for the given ObjectNode
 *
 */
class TreeNodeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;
	Hashtable<String, ImageIcon> m_hashIcons = new Hashtable<String, ImageIcon>(); // String = image name; ImageIcon = initialized image file
	// String parameter is image filename, Integer parameter is deviceType
	Pair[] m_pairs =
		{new Pair("disabled", new Integer(-100)),
			new Pair("PSC", new Integer(3)),
			new Pair("ISR", new Integer(4)),
			new Pair("SSC", new Integer(1)),
			new Pair("CM", new Integer(2)),
			new Pair("LSS", new Integer(0)),
			new Pair("HPDSC", new Integer(5)),
			new Pair("HPDBR", new Integer(6)),
			new Pair("RDM", new Integer(10))};

	public TreeNodeCellRenderer() {

		// init hash table of icons
		for (int i = 0; i < m_pairs.length; i++) {
			String filepath = "images/" + m_pairs[i].getString() + ".png";
			// Looks the image up as a class resource relative to VersionItem; if none is found,
			// the same path is tried as a file.
			URL imgURL = VersionItem.class.getResource(filepath);
			ImageIcon temp;
			if (imgURL == null)
				temp = new ImageIcon(filepath);
			else
				temp = new ImageIcon(imgURL);

			// Images that fail to load are left out of the table, so a later lookup returns null
			// and the default icon stays.
			if (temp.getImageLoadStatus() == java.awt.MediaTracker.COMPLETE) {
				temp.setDescription(m_pairs[i].getString());

				m_hashIcons.put(m_pairs[i].getString(), temp);
			}
		}
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, // selected or not selected
			boolean expanded, // expand or not
			boolean leaf,
			int row,
			boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, sel,
				expanded, leaf, row, hasFocus);

		boolean changeIcon = false;
		ObjectNode node = null;
		ImageIcon icon = null;

		if (value instanceof ObjectNode) {
			node = (ObjectNode) value;
		}

		if (node != null && !node.isEnabled()) {
			setForeground(ObjectNode.DISABLED_COLOR);
			icon = m_hashIcons.get("disabled");
			changeIcon = true;
		} else if (node != null && m_pairs != null) {
			// A node without device info reports -1, which matches no pair. Example: type 3
			// matches "PSC" and uses images/PSC.png.
			int deviceType = node.getdeviceType();
			for (int i = 0; i < m_pairs.length; i++) {
				if (deviceType == m_pairs[i].getInteger().intValue()) {
					icon = m_hashIcons.get(m_pairs[i].getString());
					changeIcon = true;
					break;
				}
			}
		}

		if (icon != null && changeIcon) {
			setIcon(icon);
		}

		return this;
	}

	// associates the deviceType int from ObjectNode.getdeviceType() with an image name
	class Pair {
		private Object m_obj1;
		private Object m_obj2;

		public Pair(String obj1, Integer obj2) {
			m_obj1 = obj1;
			m_obj2 = obj2;
			// A null name or number falls back to a placeholder name or to 0.
			if (m_obj1 == null)
				m_obj1 = "!@#$%";
			if (m_obj2 == null)
				m_obj2 = new Integer(0);
		}

		public String getString() {
			return (String) m_obj1;
		}

		public Integer getInteger() {
			return (Integer) m_obj2;
		}
	}
}
