package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

import pnm.config.misc.Constants;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

import swdl.Bridge.events.EventManager;
import swdl.Util.SwdlLogger;

/**
 * GUIWindow class -- base class used for the window widget
 */
public class GUIWindow extends JFrame implements Cloneable,
		UIFocusGainedListener, Constants {

	private static final long serialVersionUID = 3723145765437605834L;

	/**
	 * Stores the top level menus, indexed by their name.
	 */
	private Hashtable<String, JMenu> pulldownMenuCache = new Hashtable<String, JMenu>();

	/**
	 * Stores the menu items, indexed by the text on the item. Note: it is
	 * expected that all menu items can be uniquely identified by their string
	 * label.
	 */
	private Hashtable<String, UIMenuItem> pulldownMenuItemCache = new Hashtable<String, UIMenuItem>();

	/**
	 * Stores the buttons which may be added to the toolbar.
	 */
	private Hashtable<String, UIButton> toolBarButtonCache = new Hashtable<String, UIButton>();

	/**
	 * Holds the callback object associated with this window.
	 */
	protected Object m_callbackObject;

	/**
	 * Holds the name of the event to be generated when this window is closed by
	 * the user.
	 */
	protected String m_pnmCloseEvent;

	/**
	 * Holds the arguments of the event to be generated when this window is
	 * closed by the user.
	 */
	protected Object m_pnmCloseEventAttrs[];

	/**
	 * Maps tab names to tab JPanels.
	 */
	protected Hashtable<String, JPanel> windowTabCache = new Hashtable<String, JPanel>();

	/**
	 * Keeps a list of all the UIConfigGroups currently contained by this
	 * window.
	 */
	protected Vector<UIConfigGroup> m_groupsInWindow = new Vector<UIConfigGroup>();

	/**
	 * A popup menu attached to this window.
	 */
	protected JPopupMenu popupMenu;

	/**
	 * The tool bar used by this window.
	 */
	private JToolBar toolBar;

	/**
	 * All of the toolbar buttons will be this width.
	 */
	private final Dimension toolBarButtonSize = new Dimension(100, 25);

	/**
	 * The status bar used by this window.
	 */
	private UIStatusBar statusBar;

	/**
	 * The component in the center of the window.
	 */
	private Component centerComponent;

	/**
	 * The panel at the bottom of the window.
	 */
	private JPanel bottomPanel;

	/** File name used for logging. */
	public final static String FILE = "GUIWindow";

	/**
	 * The glass pane used by this window.
	 */
	private UIGlassPane glassPane;

	/**
	 * The title of the window.
	 */
	private String m_windowTitle;

	/**
	 * The window's context.
	 */
	protected int m_windowType;

	/**
	 * The component that currently has the focus.
	 */
	protected UIFocusLostListener m_currentFocus;

	/*
	 * Holds the last known component that had the focus in this window.
	 */
	protected Component m_focusOwner;

	// These are used to hold the window layout
	protected Hashtable<String, GridBagLayout> m_groupLayoutTable = new Hashtable<String, GridBagLayout>();
	protected Hashtable<String, GridBagConstraints> m_groupConstraintsTable = new Hashtable<String, GridBagConstraints>();
	private GridBagLayout m_gridbag;
	private GridBagConstraints m_cons;

	// a counter used to uniquely identifying each window created in this
	// application.
	private static int c_windowId = 0;

	/**
	 * A unique identifier for this window.
	 */
	protected int m_windowId;

	/**
	 * The status bar message saved while the pointer is over a toolbar button.
	 */
	private String statusMessage = "";

	public int m_currentContext = 0;
	public String m_selectedNode = null;
	public Object m_selectedItem = null;
	public Object[] m_selectedItems = null;

	/**
	 * Provides a unique identifier for each window instance.
	 * 
	 * @return the next present Id value.
	 */
	public static synchronized int getInternalId() {
		// Synchronized so two windows built on different threads never get the same id.
		// Post-increment makes the first window 0; after Integer.MAX_VALUE the counter wraps to
		// negative values.
		return c_windowId++;
	}

	/**
	 * Creates a GUIWindow.
	 */
	public GUIWindow(String title) {
		String temp = null;

		// Set the font for the window, if defined as a system property
		if ((temp = System.getProperty("pnm.config.font")) != null) {
			// Applies only when the pnm.config.font system property is set; the size is fixed at
			// 14 points, plain style.
			Font newFont = new Font(temp, Font.PLAIN, 14);
			setFont(newFont);
		}

		// set the title of the window with the title given
		m_windowTitle = Translator.defaultTranslate(2, title);
		setTitle(m_windowTitle);
		// give the window a unique identifier.
		m_windowId = getInternalId();

		// forces the layout manager (BorderLayout) to position the bottom
		// panel.
		bottomPanel = new JPanel(new BorderLayout());
		// The bottom panel always occupies SOUTH, so the status bar can be added to or removed
		// from it without touching the frame's own layout.
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);

		// set the center component to null - it will be set to a default
		// value if it is set to null by calling setCenterComponent(null)
		centerComponent = null;

		// Get the default image for the upper left side of this window
		ImageIcon icon = UIConstants.DEFAULT_ICON;
		SwdlLogger.warn(FILE, "Default image: " + icon.getDescription());
		setIconImage(icon.getImage());

		// Create a glass pane which is added to this window.
		glassPane = new UIGlassPane();
		setGlassPane(glassPane);

		// closing is handled by the close event, if one is set.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Creates a GUIWindow.
	 * 
	 * @param title
	 *            the title of the window.
	 * @param windowType
	 *            the "context" of the window -- possible values are
	 *            Constants.WIN_TOP, Constants.WIN_TREE or, Constants.WIN_NODE.
	 */
	public GUIWindow(String title, int windowType) {
		this(title);
		m_windowType = windowType;
	}

	/**
	 * clone the window
	 * 
	 * @return a copy of this window.
	 */
	public GUIWindow cloneGUIWindow() {
		GUIWindow win = null;

		try {
			// GUIWindow implements Cloneable, so this normally succeeds. On failure null is
			// returned, and callers must check for it.
			win = (GUIWindow) clone();
		} catch (CloneNotSupportedException e) {
			SwdlLogger.error(FILE, "Can't clone this object!");
		}

		return win;
	}

	/**
	 * Prevents all of the UI components in this window from responding to
	 * events.
	 * 
	 * The idea here is to ensure that only one window will ever respond to
	 * button presses, etc.
	 */
	public void lockWindow() {
		// set the cursor to a busy image:
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Get the component that currently has focus
		m_focusOwner = getFocusOwner();

		// The focus owner is recorded before events are captured, so unlockWindow can give focus
		// back to the same component.
		SwdlLogger.warn(FILE, "Locking the window - " + m_focusOwner);

		// Capture all user events.
		glassPane.setCaptured(true);
	}

	/**
	 * Allows this window to respond to events.
	 */
	public void unlockWindow() {
		SwdlLogger.warn(FILE, "Unlocking the window - " + m_focusOwner);

		// free all user events.
		glassPane.setCaptured(false);

		// restore the cursor to the default image:
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// give focus back to the last component that was locked
		// by the user.
		if (m_focusOwner != null) {
			// m_focusOwner may also have been replaced by fieldFocusGained while locked; focus
			// then goes to that newer component.
			m_focusOwner.requestFocus();
		}
	}

	/**
	 * Makes the window visible.
	 */
	public void showWindow() {
		setVisible(true);
		// toFront and requestFocus only take effect once the frame is showing, so they must follow
		// setVisible.
		toFront();
		requestFocus();
	}

	/**
	 * Makes the window invisible -- note that this method does not dispose of
	 * the window.
	 */
	public void hideWindow() {
		setVisible(false);
	}

	/**
	 * Destroys the window.
	 * 
	 * Disposes of all of it's components.
	 */
	public void kill() {
		dispose();
	}

	/**
	 * Sets the title of the window.
	 * 
	 * @param newTitle
	 *            the new title of the window.
	 */
	public void setWindowTitle(String newTitle) {
		m_windowTitle = Translator.defaultTranslate(2, newTitle);
		setTitle(m_windowTitle);
	}

	/**
	 * Obtains the title of this window
	 * 
	 * @return the title of the window
	 */
	public String getWindowTitle() {
		return m_windowTitle;
	}

	/**
	 * Returns the window type identifier - WIN_TREE, WIN_TOP, WIN_NODE.
	 * 
	 * @return the integer type of this window.
	 */
	public int getWindowType() {
		return m_windowType;
	}

	/**
	 * Returns the internal id of this window. This value will be unique for
	 * each window created by the application.
	 * 
	 * @return the windows id.
	 */
	@Override
	public String toString() {
		return Integer.toString(m_windowId);
	}

	/**
	 * Sets the size of this window.
	 * 
	 * @param newSize
	 *            will represent the new size of the window.
	 */
	public void setWindowSize(Dimension newSize) {
		setSize(newSize);
	}

	/**
	 * Places the window in the middle of the screen.
	 */
	public void centerWindow() {
		// Integer arithmetic. For example, a 1280x1024 screen and a 400x300 window give a location
		// of (640-200, 512-150) = (440, 362).
		setLocation((UIConstants.SCREEN_WIDTH / 2) - (getSize().width / 2),
				(UIConstants.SCREEN_HEIGHT / 2) - (getSize().height / 2));
	}

	/**
	 * Sets the component to be displayed in the center of the window.
	 * 
	 * @param component
	 *            If the component is set to null, the default center component
	 *            will be used, instead of having no center component.
	 */
	public void setCenterComponent(Object component) {
		// first remove the existing center component, whatever
		// it is:
		if (centerComponent != null) {
			// The content pane's BorderLayout keeps one CENTER component. Adding a second without
			// removing the first would leave the old one in the container.
			removeCenterComponent();
		}

		if (component == null) {
			// With null, a lowered desktop-coloured placeholder panel is used. This branch does
			// not pack, so the window keeps its current size.
			centerComponent = new JPanel();
			((JPanel) centerComponent).setBorder(new BevelBorder(
					BevelBorder.LOWERED));
			((JPanel) centerComponent).setBackground(SystemColor.desktop);
			getContentPane().add(centerComponent);
		} else {
			// Any non-null argument must be a JComponent, or this cast throws ClassCastException.
			// The add without constraints places it in BorderLayout.CENTER.
			centerComponent = (JComponent) component;
			getContentPane().add(centerComponent);
			pack();
		}
	}

	/**
	 * Removes the specified component from the window.
	 * 
	 * @param component
	 *            is the component removed from the window.
	 */
	public void removeComponent(Object component) {
		// The argument must be a JComponent; removing a component that is not in the content pane
		// only re-packs.
		getContentPane().remove((JComponent) component);
		pack();
	}

	/**
	 * Removes the center component from this window.
	 */
	public void removeCenterComponent() {
		if (centerComponent != null) {
			getContentPane().remove(centerComponent);
			centerComponent = null;
		}

		// if the center component was the only component added to the Jframe,
		// tell Swing that the window has changed, since it can't really be
		// de-packed, until something new is added.
		validate();

	}

	/**
	 * Returns the current center component.
	 * 
	 * @return the current center component.
	 */
	public Component getCenterComponent() {
		return centerComponent;
	}

	/**
	 * Defines the event which is generated when this window is closed.
	 * <p>
	 * Exit operation will only be taken if this is called.
	 * 
	 * @param eventName
	 *            the event that is generated when this window is closed.
	 * @param attrs
	 *            the arguments associated with the event.
	 * @param callbackObject
	 *            the object on which callback methods should be performed.
	 */
	public void setCloseEvent(String eventName, Object attrs[],
			PnmActiveObject callbackObject) {
		m_pnmCloseEvent = eventName;
		m_pnmCloseEventAttrs = attrs;
		m_callbackObject = callbackObject;

		// when we close the window, we want to send out an event..
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				PnmEventDistributor
						.generateEvent(EventManager.createEvent(
								m_pnmCloseEvent, m_pnmCloseEventAttrs),
								(PnmActiveObject) m_callbackObject);
			}
		});
	}

	/**
	 * Allows a user to set the icon image that is displayed on the upper left
	 * side of the window.
	 * 
	 * @param iconPath
	 *            the path to the icon that is to be displayed
	 */
	public void setWindowIcon(String iconPath) {
		SwdlLogger.warn(FILE, "Setting icon for window: " + iconPath);
		ImageIcon image = ImageFactory.getImage(iconPath);
		if (image != null) {
			setIconImage(image.getImage());
		}
	}

	/**
	 * Sets the callback object for the window.
	 * 
	 * @param callbackObject
	 *            the object designated to respond to user requests, as is the
	 *            case with the UICallback class.
	 */
	public void setCallbackObject(Object callbackObject) {
		m_callbackObject = callbackObject;
	}

	/**
	 * Returns the callback object associated with this window.
	 * 
	 * @return the callback object of the window or null.
	 */
	public Object getCallbackObject() {
		return m_callbackObject;
	}

	/**
	 * Displays the toolbar.
	 */
	public void showToolBar() {
		if (toolBar != null) {
			getContentPane().add(toolBar, BorderLayout.NORTH);
			validate();
		} else {
			// toolbar was never created, so it cannot be shown.
			SwdlLogger.error(FILE,
					"Attempted to show toolbar - it doesn't exist!");
		}
	}

	/**
	 * Removes the tool bar from the current window.
	 */
	public void hideToolBar() {
		if (toolBar != null) {
			getContentPane().remove(toolBar);
			validate();
		} else {
			// toolbar was never created, so it cannot be hidden.
			SwdlLogger.error(FILE,
					"Attempted to hide toolbar - it doesn't exist!");
		}
	}

	/**
	 * Adds a pulldown menu to the menu bar of the window.
	 * 
	 * @param menuText
	 *            the text name for the menu.
	 * @param mnemonic
	 *            the mnemonic key for the menu.
	 */
	public void addPulldownMenu(String menuText, String mnemonic) {
		if (getJMenuBar() == null) {
			setJMenuBar(new JMenuBar());
		}

		JMenu menu = null;
		// see if the menu was already added.
		if ((menu = pulldownMenuCache.get(menuText)) == null) {
			// create the new menu
			String transText = Translator.defaultTranslate(1,
					menuText);
			menu = new JMenu(transText);
			transText = Translator.defaultTranslate(1, mnemonic);
			if (transText != null && !(transText.equals(""))) {
				// Only the first character of the translated mnemonic is used; a null or empty
				// translation leaves the menu without one.
				menu.setMnemonic((transText.charAt(0)));
			}

			// The menu stays disabled until addPulldownMenuItem puts the first item into it.
			menu.setEnabled(false);

			// add this menu to the store
			pulldownMenuCache.put(menuText, menu);

			// add the menu to the JMenu
			getJMenuBar().add(menu);
		}
	}

	/**
	 * Adds a separator to a top level menu or to the pop-up menu.
	 * 
	 * @param menuText
	 *            the menu to which a separator will be added. A value of null
	 *            means the pop-up menu.
	 */
	public void addMenuItemSeparator(String menuText) {
		if (menuText != null) {
			JMenu menu = (pulldownMenuCache.get(menuText));

			if (menu != null) {
				menu.addSeparator();
			} else {
				SwdlLogger.warn(FILE, "Couldn't find menu " + menuText);
			}
		} else {
			// overall, we are creating a separator for the popup menu:
			popupMenu.addSeparator();
		}
	}

	/**
	 * If we are in the process of doing a Drag N' Drop and we move the pointer
	 * over a menu item, this class shows the menu item's status bar text and
	 * restores the previous message afterwards.
	 */
	class MyMenuDragClass implements MenuDragMouseListener {
		protected String statusBarText;
		protected String statusMessage;

		MyMenuDragClass(String startup) {
			statusBarText = startup;
		}

		@Override
		public void menuDragMouseEntered(MenuDragMouseEvent e) {
			if (statusBar != null) {
				statusMessage = statusBar.getMessage();
			}
			updateStatusBar(statusBarText);
		}

		@Override
		public void menuDragMouseExited(MenuDragMouseEvent e) {
			// If there was no status bar when the pointer entered, statusMessage is still null
			// here.
			updateStatusBar(statusMessage);
		}

		@Override
		public void menuDragMouseDragged(MenuDragMouseEvent e) {
			if (statusBar != null) {
				statusMessage = statusBar.getMessage();
			}
			updateStatusBar(statusBarText);
		}

		@Override
		public void menuDragMouseReleased(MenuDragMouseEvent e) {
			updateStatusBar(statusMessage);
		}

	}

	/**
	 * Adds a menu item to a pull-down menu.
	 * 
	 * @param menuText
	 *            the menu to which the menu item will be added.
	 * 
	 * @param item
	 *            the menu item to be added
	 * @param statusBarText
	 *            the text shown on the status bar while dragging over the item
	 */
	public void addPulldownMenuItem(String menuText, UIMenuItem item,
			String statusBarText) {
		JMenu menu = null;

		// item must be non-null, because its text is read before the menu is looked up.
		SwdlLogger.warn(FILE, "Adding menu item " + item.getText() + " to "
				+ menuText);
		// find the menu in the cache:
		if ((menu = pulldownMenuCache.get(menuText)) == null) {
			SwdlLogger.error(FILE, "Couldn't find menu " + menuText
					+ " while adding " + item.getText());
		} else {
			// save this menu item in the menu Item cache, so that we can later
			// retrieve it
			// based on the menu string.
			pulldownMenuItemCache.put(item.getText(), item);

			// add the item to the menu:
			menu.add(item);

			menu.setEnabled(true);
		}
		// The drag listener is attached even when the menu was not found and the item was not
		// added.
		item.addMenuDragMouseListener(new MyMenuDragClass(statusBarText));
	}

	/**
	 * Adds a tab to the center of the window.
	 * 
	 * Tabs are indexed by name - thus each one must be uniquely named.
	 * 
	 * @param groupName
	 *            the group name of the tab, which allows the tab to be uniquely
	 *            identified.
	 * @param tabName
	 *            the actual name of the tab.
	 */
	public void addTab(String groupName, String tabName) {
		boolean addJTabbedPane = false;
		if (centerComponent == null) {
			addJTabbedPane = true;
		} else {
			if (!(centerComponent instanceof JTabbedPane)) {
				SwdlLogger
						.warn(FILE,
								"addTab: Removing the center component to add a JTabbedPane ...");
				// Any other center component is discarded so that the tabbed pane can take its
				// place.
				removeCenterComponent();
				addJTabbedPane = true;
			}
		}

		if (addJTabbedPane) {
			// need to add a JTabbedPane to the center of the window
			JTabbedPane centerTabbedPane = new JTabbedPane();
			setCenterComponent(centerTabbedPane);
		}

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();

		cons.insets = new Insets(5, 5, 5, 5);
		cons.gridx = 0;
		// One column (gridx 0), with RELATIVE rows stacking groups top to bottom. weightx 100 with
		// weighty 0 gives extra width to the groups and leaves their height at the preferred size.
		cons.gridy = GridBagConstraints.RELATIVE;
		cons.weightx = 100;
		cons.weighty = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;

		// All three tables are keyed by groupName, not by the displayed tab title, so groupName
		// must be unique.
		m_groupLayoutTable.put(groupName, gridbag);
		m_groupConstraintsTable.put(groupName, cons);

		// Making/adding subordinate panel...
		JPanel newTab = new JPanel();
		newTab.setLayout(gridbag);
		// The pane holds the scroll pane, not the panel. removeTab relies on this when it looks up
		// the JScrollPane ancestor.
		JScrollPane tabScrollPane = new JScrollPane(newTab);

		((JTabbedPane) centerComponent).addTab(Translator.defaultTranslate(
				2, tabName), tabScrollPane);
		// add the tab JPanel to the cache
		windowTabCache.put(groupName, newTab);
	}

	/**
	 * Removes a tab from the window.
	 * 
	 * @param tabName
	 *            the name of the tab that will be removed.
	 */
	public void removeTab(String tabName) {
		// The key is the groupName given to addTab, not the translated title shown on the tab.
		JPanel oldTab = windowTabCache.get(tabName);
		if (oldTab != null) {
			if (centerComponent instanceof JTabbedPane) {
				((JTabbedPane) centerComponent).remove(SwingUtilities
						.getAncestorOfClass(JScrollPane.class, oldTab));
				m_groupLayoutTable.remove(tabName);
				m_groupConstraintsTable.remove(tabName);
				windowTabCache.remove(tabName);
			} else {
				SwdlLogger.error(FILE,
						"removeTab: center panel is not a tabbed pane!");
			}
		} else {
			SwdlLogger.error(FILE, "cannot find tab: " + tabName
					+ " to remove!");
		}
	}

	/**
	 * Obtains a JPanel by name.
	 * 
	 * @return the tab JPanel indexed by the name of the tab or null if no tab
	 *         exists under that name.
	 */
	public JPanel getTabByName(String tabName) {
		return windowTabCache.get(tabName);
	}

	/**
	 * Adds a UIConfigGroup to the main (center) part of this window.
	 * 
	 * If the center component is not already a JScrollPane, it is replaced by
	 * a JPanel (with GridBagLayout) in a JScrollPane, to which the group is
	 * added. The window is packed afterwards.
	 * 
	 * @param newGroup
	 *            the UIConfigGroup to be added to the window.
	 */
	public void addFieldGroup(UIConfigGroup newGroup) {
		boolean addCC = false;
		Container groupContainer = newGroup.getContainer();
		if (centerComponent == null) {
			addCC = true;
		} else { // should be the UILayoutPanel:
			if (centerComponent instanceof JTabbedPane) {
				// center component should be a scroll pane
				SwdlLogger
						.warn(FILE,
								"addFieldGroup - Removed center component to add Field Groups!");
				removeCenterComponent();
				addCC = true;
			} else if (!(centerComponent instanceof JScrollPane)) {
				SwdlLogger
						.warn(FILE,
								"addFieldGroup - Removed center component to add Field Groups!");
				removeCenterComponent();
				addCC = true;
			}
		}

		if (addCC) {
			// The layout and constraints are kept in fields because later calls reuse the existing
			// scroll pane and add to its panel with them.
			m_gridbag = new GridBagLayout();
			m_cons = new GridBagConstraints();

			m_cons.insets = new Insets(5, 5, 5, 5);
			m_cons.gridx = 0;
			m_cons.gridy = GridBagConstraints.RELATIVE;
			m_cons.weightx = 100;
			m_cons.weighty = 0;
			m_cons.anchor = GridBagConstraints.NORTHWEST;
			m_cons.fill = GridBagConstraints.HORIZONTAL;

			// Making/adding subordinate panel...
			JPanel centerPanel = new JPanel(m_gridbag);
			setCenterComponent(new JScrollPane(centerPanel));
		}

		// Set the layout for the new group and add it to the frame
		m_gridbag.setConstraints(groupContainer, m_cons);
		((Container) ((JScrollPane) centerComponent).getViewport().getView())
				.add(groupContainer);

		// put the new UIConfigGroup in the cache
		m_groupsInWindow.addElement(newGroup);

		pack();
	}

	/**
	 * Adds the specified field group to the specified tab.
	 * 
	 * @param newGroup
	 *            is the group being added
	 * @param tabName
	 *            the name of the tab to which the group should be added
	 */
	public void addFieldGroup(UIConfigGroup newGroup, String tabName) {
		Container groupContainer = newGroup.getContainer();

		JPanel targetTab = windowTabCache.get(tabName);
		if (targetTab != null) {
			// The layout, the constraints and the tab panel are stored together by addTab and
			// removed together by removeTab. A missing layout or constraint means the tables are
			// out of step.
			GridBagLayout targetLayout = m_groupLayoutTable.get(tabName);
			GridBagConstraints targetConstraints = m_groupConstraintsTable
					.get(tabName);

			if (targetLayout != null && targetConstraints != null) {
				// Set the layout for the new group
				targetLayout.setConstraints(groupContainer, targetConstraints);
				// Unlike the untabbed overload, this one does not pack the window.
				targetTab.add(groupContainer);

				// put the new UIConfigGroup in the cache
				m_groupsInWindow.addElement(newGroup);
			} else {
				SwdlLogger.error(FILE, "cannot get layout info for tab: "
						+ tabName + " in addFieldGroup!");
			}
		} else {
			SwdlLogger.error(FILE, "cannot find tab: " + tabName
					+ " to add Field Group!");
		}
	}

	/**
	 * Removes a UIConfigGroup from the center panel and from the window. First
	 * checks to make sure that the center is a scroll pane, then removes the
	 * UIConfigGroup indicated.
	 * 
	 * @param targetGroup
	 *            is the group being removed
	 */
	public void removeFieldGroup(UIConfigGroup targetGroup) {
		// Only the untabbed layout from addFieldGroup(UIConfigGroup) is handled here; tabbed
		// groups go through the overload with tabName.
		if ((centerComponent == null)
				|| (!(centerComponent instanceof JScrollPane))) {
			SwdlLogger.error(FILE,
					"removeFieldGroup: center panel not a JScrollPane!");
		} else {
			// Remove this group from the container
			((Container) ((JScrollPane) centerComponent).getViewport().getView())
					.remove(targetGroup.getContainer());

			// get rid of this UIConfigGroup from the vector
			m_groupsInWindow.removeElement(targetGroup);
		}
	}

	/**
	 * Removes a UIConfigGroup from a specified tab, if the tab exists.
	 */
	public void removeFieldGroup(UIConfigGroup targetGroup, String tabName) {
		JPanel groupTab = windowTabCache.get(tabName);

		if (groupTab != null) {
			groupTab.remove(targetGroup.getContainer());

			// get rid of this UIConfigGroup from the vector
			m_groupsInWindow.removeElement(targetGroup);
		} else {
			SwdlLogger.error(FILE, "cannot find tab: " + tabName
					+ " to remove Field group!");
		}
	}

	/**
	 * Adds a default status bar.
	 */
	public void addStatusBar() {
		// At most one status bar is created; repeat calls do nothing.
		if (statusBar == null) {
			statusBar = new UIStatusBar();
			bottomPanel.add(statusBar, BorderLayout.SOUTH);
		}
	}

	/**
	 * Adds a status bar to the window.
	 * 
	 * @param doubleBuffering
	 *            is true if double buffering is turned on this will draw the
	 *            status bar in a way that is easier on the eyes of the user.
	 */
	public void addStatusBar(boolean doubleBuffering) {
		if (statusBar == null) {
			statusBar = new UIStatusBar(doubleBuffering);
			bottomPanel.add(statusBar, BorderLayout.SOUTH);
		}
	}

	/**
	 * Allows the user to create a status bar outside of the GUIWindow class.
	 * 
	 * @param statusBar
	 *            the new statusbar for the window
	 */
	public void addStatusBar(UIStatusBar statusBar) {
		// This only stores the bar. It is not added to the bottom panel until showStatusBar is
		// called.
		this.statusBar = statusBar;
	}

	/**
	 * Displays a previously created status bar.
	 */
	public void showStatusBar() {
		if (statusBar != null) {
			// Adding a component that is already in the panel moves it rather than duplicating it,
			// so repeated calls are harmless.
			bottomPanel.add(statusBar, BorderLayout.SOUTH);
			validate();
		} else {
			// status bar was never created, so it cannot be shown.
			SwdlLogger.error(FILE,
					"Attempted to show status bar - it doesn't exist!");
		}
	}

	/**
	 * Removes the status bar from the current window.
	 */
	public void hideStatusBar() {
		if (statusBar != null) {
			bottomPanel.remove(statusBar);
			validate();
		} else {
			// status bar was never created, so it cannot be hidden.
			SwdlLogger.error(FILE,
					"Attempted to hide status bar - it doesn't exist!");
		}
	}

	/**
	 * Writes the mode string on the status bar. This way it can be highlighted
	 * and not scrolled off.
	 * 
	 * @param message
	 *            is the value for the bound string displayed on the status bar.
	 */
	public void updateStatusBarMode(String message) {
		if (statusBar != null) {
			statusBar.updateMode(Translator.defaultTranslate(7,
					message));
			statusBar.repaint();
		} else {
			SwdlLogger.error(FILE,
					"Attempted to update status bar - it doesn't exist!  Message: "
							+ message);
		}
	}

	/**
	 * Clears the mode string off of the status bar.
	 */
	public void clearStatusBarMode() {
		if (statusBar != null) {
			// The mode string is held apart from the message, so clearing it leaves the message
			// text as it is.
			statusBar.updateMode("");
			statusBar.repaint();
		} else {
			SwdlLogger.error(FILE,
					"Attempted to clear status bar - it doesn't exist!");
		}
	}

	/**
	 * Writes the message on the status bar.
	 * 
	 * @param message
	 *            is the value for the bound string displayed on the status bar.
	 */
	public void updateStatusBar(String message) {
		if (statusBar != null) {
			statusBar.update(Translator.defaultTranslate(7,
					message));
			statusBar.repaint();
		} else {
			SwdlLogger.error(FILE,
					"Attempted to update status bar - it doesn't exist!  Message: "
							+ message);
		}
	}

	/**
	 * Clears the status bar of all messages
	 */
	public void clearStatusBar() {
		if (statusBar != null) {
			// Blank spaces are passed straight to the bar and are not translated, unlike
			// updateStatusBar.
			statusBar.update("        ");
			statusBar.repaint();
		} else {
			SwdlLogger.error(FILE,
					"Attempted to clear status bar - it doesn't exist!");
		}
	}

	/**
	 * Obtains the status bar associated with this window.
	 * 
	 * @return the status bar associated with this window.
	 */
	public UIStatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * Gives notification that the focus has changed amongst UIFields.
	 */
	@Override
	public void fieldFocusGained(UIFocusLostListener newField,
			Component focusComponent) {
		// the field has changed.
		if (m_currentFocus != newField) {
			// store the component that has the focus for this field.
			SwdlLogger.warn(FILE, "new field has focus in window");
			// Repeat notifications for the same field are ignored, and m_focusOwner is then not
			// updated.
			UIFocusLostListener oldField = m_currentFocus;
			m_focusOwner = focusComponent;
			// The new field is recorded before the old one is told it lost focus, so code run from
			// fieldFocusLost sees the new field as current.
			m_currentFocus = newField;
			if (oldField != null) {
				oldField.fieldFocusLost();
			}
		}
	}

	/**
	 * Obtains the field who currently has focus.
	 * 
	 * @return the last field that gained focus or null if no field has been
	 *         focused.
	 */
	public Object getFocusField() {
		return m_currentFocus;
	}

	/**
	 * Adds a button to the toolbar.
	 * 
	 * @param button The button to add
	 * @param icon Holds the path to the icon that should be on the button
	 * @param startup Holds the message displayed in the status bar
	 * when a user mouses over the button.
	 * @param toolTip Holds the tool tip text of the button.
	 */
	public void addToolBarItem(UIButton button, String icon, String startup,
			String toolTip) {
		// The button text and startup must be non-null, because new String(null) throws
		// NullPointerException.
		String theMenuItem = new String(button.getText());
		String statusMsg = new String(startup);
		UIButton newButton = button;

		// if the tool bar hasn't been created, do that now.
		if (toolBar == null) {
			toolBar = new JToolBar();
			toolBar.setFloatable(false);
			getContentPane().add(toolBar, BorderLayout.NORTH);
		}

		SwdlLogger.warn(FILE, "Adding toolbar item " + theMenuItem);

		Translator.defaultTranslate(1, theMenuItem);

		// set the button's icon
		if (icon != null && !icon.equals("")) {
			newButton.setIcon(ImageFactory.getImage(icon));
		}
		
		// Every toolbar button is forced to 100x25, whatever its text or icon needs.
		newButton.setPreferredSize(toolBarButtonSize);

		// add a tool tip
		newButton.setToolTipText(Translator.defaultTranslate(
				6, toolTip));

		// Keyed by the untranslated button text; a later button with the same text replaces the
		// earlier entry, and both stay on the toolbar.
		toolBarButtonCache.put(theMenuItem, newButton);

		// Show the status bar message while the pointer is over the button.
		newButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				if (statusBar != null) {
					// This uses the window-wide statusMessage field, which all toolbar buttons
					// share. Moving between buttons restores the text saved by the last one
					// entered.
					statusMessage = statusBar.getMessage();
				}
				updateStatusBar(statusMsg);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				updateStatusBar(statusMessage);
			}
		});
		
		toolBar.add(newButton);
	}
}
