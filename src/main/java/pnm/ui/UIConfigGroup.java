package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import pnm.config.misc.Constants;
import pnm.util.Translator;

import swdl.Util.SwdlLogger;

/**
 * takes a list of UIConfigField
 * a title and column headers return a group panel
 *
 * uses a 3 x m grid bag
 */
public class UIConfigGroup
     implements Constants
  {
  private static final String FILE = "UIConfigGroup";
  private static ImageIcon[] c_indicators = new ImageIcon[4];

  /**
   * New fields, buttons and the table take this state when added, so later additions follow an
   * earlier setEditable call.
   */
  private boolean m_isEditable = true;

  private JPanel m_panel;
  private UIConfigTable m_table = null;
  private UIFocusGainedListener m_focusListener = null;
  private Dimension m_preferredGridSize = null;
  private GridBagLayout m_bag;
  private GridBagConstraints m_labelConstraints;
  private GridBagConstraints m_componentConstraints;

  // This vector is meant to hold UIConfigFields, and addFields stores
  // only those fields in it.
  private Vector<Object> m_fields = new Vector<>();
  private Vector<UIButton> m_buttons = new Vector<>();

  private JPanel m_buttonPanel;

  /**
   * The indices match the indicator states 0 to 3 of UIConfigFieldIfc.setIndicator.
   */
  static
    {
    c_indicators[1] = UIConstants.MODIFIED_ICON;
    c_indicators[0] = UIConstants.CLEAR_ICON;
    c_indicators[2] = UIConstants.ERROR_ICON;
    c_indicators[3] = UIConstants.NEW_ROW_ICON;
    } // static initializer


  /**
   * Create the group panel, with a titled border if a title is given.
   * @param title
   */
  public UIConfigGroup(String title)
    {
    super();

    m_bag = new GridBagLayout();

    m_labelConstraints = new GridBagConstraints();
    m_labelConstraints.insets = new Insets(1, 3, 1, 3);
    m_labelConstraints.anchor = GridBagConstraints.WEST;
    m_labelConstraints.gridx = 0;
    m_labelConstraints.gridy = 0;
    m_labelConstraints.weightx = 0;
    m_labelConstraints.weighty = 0;
    m_labelConstraints.gridheight = 1;
    // The label spans columns 0 and 1, so field components start at column 2.
    m_labelConstraints.gridwidth = 2;
    m_labelConstraints.fill = GridBagConstraints.NONE;

    m_componentConstraints = new GridBagConstraints();
    m_componentConstraints.insets = new Insets(1, 3, 1, 3);
    m_componentConstraints.anchor = GridBagConstraints.WEST;
    m_componentConstraints.gridx = 2;
    m_componentConstraints.gridy = 0;
    // Only the component column gets horizontal weight, so extra panel width goes to the inputs,
    // not the labels.
    m_componentConstraints.weightx = 100;
    m_componentConstraints.weighty = 0;
    m_componentConstraints.gridheight = 1;
    m_componentConstraints.gridwidth = 1;
    m_componentConstraints.fill = GridBagConstraints.HORIZONTAL;

    m_panel = new JPanel(m_bag);

    // Without a title the panel has no border.
    if (title != null)
      {
      String translated = Translator.defaultTranslate(2, title);
      m_panel.setBorder(BorderFactory.createTitledBorder(translated));
      } // if

    } // Constructor


  /**
   * Set the grid cell size used to compute grid widths and heights.
   * @param width
   * @param height
   */
  public void setPreferredGridSize(int width, int height)
    {
    // Width and height must be nonzero, because addFields divides by them whenever this size has
    // been set.
    m_preferredGridSize = new Dimension(width, height);
    } // setPreferredGridSize


  /**
   * Get the group panel.
   * @return   a Container object.
   */
  public Container getContainer()
    {
    return m_panel;
    } // getContainer


  /**
   * There is a single table per group.
   * @return   an Object object.
   */
  public Object getTable()
    {
    return m_table;
    } // getTable


  /**
   * Set the focus listener and register it with all fields and buttons.
   * @param focusListener
   */
  public void setFocusListener(UIFocusGainedListener focusListener)
    {
    m_focusListener = focusListener;
    for (Enumeration<Object> en = m_fields.elements(); en.hasMoreElements(); )
      {
      ((UIConfigField)en.nextElement()).addUIFocusListener(m_focusListener);
      } // for

    for (Enumeration<UIButton> en = m_buttons.elements(); en.hasMoreElements(); )
      {
      (en.nextElement()).addUIFocusListener(m_focusListener);
      } // for

    } // setFocusListener


  /**
   * Add a field as a new row of the group.
   * @param field
   */
  public void addField(UIConfigField field)
    {
    Component component = field.getComponent();
    Component label = field.getLabel();

    // First, ensure that the component used is valid.
    // Certain components may required adaptive sizing.
    if (field instanceof UITextArea)
      {
      // Text areas are wrapped in a scroll pane.
      component = new JScrollPane(component);
      } // if

    // Now, put the GUI components onto the panel.
    fieldLayout(label, component, field.getAdditionalComponents());

    m_fields.addElement(field);
    // The group's editable flag is applied through setEnabled on each field.
    field.setEnabled(m_isEditable);

    if (m_focusListener != null)
      {
      field.addUIFocusListener(m_focusListener);
      } // if

    } // addField


  /**
   * Place a set of UIFields into a single row of the grid bag layout.
   * Field sizes are not specifiable.
   * @param   fields A vector of field objects
   */
  public void addFields(Vector fields)
    {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(1, 3, 1, 3);
    constraints.gridx = 0;
    constraints.gridy = m_componentConstraints.gridy;
    constraints.weightx = 0.5;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.fill = GridBagConstraints.NONE;

    // The tallest item sets how many grid rows this call consumes; starting at 1 makes even an
    // empty vector advance one row.
    int rowHeight = 1;

    for (Enumeration<Object> enum1 = fields.elements();
         enum1.hasMoreElements(); )
      {
      Object object = enum1.nextElement();
      if (object instanceof UIConfigGroup)
        {
        // The nested group's panel is added to this panel directly; AWT takes a component out of
        // any earlier parent, so a group's panel can appear in only one container.
        JPanel panel = ((UIConfigGroup)object).m_panel;
        int width = panel.getPreferredSize().width;
        int height = panel.getPreferredSize().height;
        constraints.anchor = GridBagConstraints.CENTER;
        if (m_preferredGridSize != null)
          {
          // Both operands are int, so the quotient is truncated before Math.ceil sees it; a panel
          // narrower than one cell, e.g. 40 pixels against a 64 pixel cell, yields 0 and the check
          // below raises it to 1.
          constraints.gridwidth = (int)Math.ceil(width /
                                                 m_preferredGridSize.width);
          if (constraints.gridwidth < 1)
            {
            constraints.gridwidth = 1;
            } // if

          constraints.gridheight = (int)Math.ceil(height /
                                                  m_preferredGridSize.height);
          if (constraints.gridheight < 1)
            {
            constraints.gridheight = 1;
            } // if

          } // if

        m_bag.setConstraints(panel, constraints);
        // Once placed, the nested group's size is fixed in cells; rows added to it later do not
        // change the span computed here.
        m_panel.add(panel);

        constraints.gridx += constraints.gridwidth;

        if (constraints.gridheight > rowHeight)
          {
          rowHeight = constraints.gridheight;
          } // if

        } // if
      else if (object instanceof UITextArea)
        {
        // This branch must stay ahead of the general UIConfigField branch, or a text area would be
        // placed without its scroll pane.
        Component component = ((UIConfigField)object).getLabel();
        constraints.anchor = GridBagConstraints.WEST;
        if (m_preferredGridSize != null)
          {
          constraints.gridwidth = (int)Math.ceil(
            component.getPreferredSize().width /
            m_preferredGridSize.width);
          if (constraints.gridwidth < 1)
            {
            constraints.gridwidth = 1;
            } // if
          } // if
        m_bag.setConstraints(component, constraints);
        m_panel.add(component);
        constraints.gridx += constraints.gridwidth;

        component = new JScrollPane(((UIConfigField)object).getComponent());
        constraints.anchor = GridBagConstraints.WEST;
        if (m_preferredGridSize != null)
          {
          constraints.gridwidth = (int)Math.ceil(
            component.getPreferredSize().width /
            m_preferredGridSize.width);
          constraints.gridheight = (int)Math.ceil(
            component.getPreferredSize().height /
            m_preferredGridSize.height);
          if (constraints.gridheight < 1)
            {
            constraints.gridheight = 1;
            } // if
          if (constraints.gridwidth < 1)
            {
            constraints.gridwidth = 1;
            } // if
          } // if
        m_bag.setConstraints(component, constraints);
        m_panel.add(component);
        constraints.gridx += constraints.gridwidth;

        if (constraints.gridheight > rowHeight)
          {
          rowHeight = constraints.gridheight;
          } // if

        } // else if
      else if (object instanceof UIConfigField)
        {
        Component component = ((UIConfigField)object).getLabel();
        constraints.anchor = GridBagConstraints.WEST;
        if (m_preferredGridSize != null)
          {
          constraints.gridwidth = (int)Math.ceil(
            component.getPreferredSize().width /
            m_preferredGridSize.width);
          if (constraints.gridwidth < 1)
            {
            constraints.gridwidth = 1;
            } // if
          } // if
        m_bag.setConstraints(component, constraints);
        m_panel.add(component);
        constraints.gridx += constraints.gridwidth;

        component = ((UIConfigField)object).getComponent();
        if (m_preferredGridSize != null)
          {
          constraints.gridwidth = (int)Math.ceil(
            component.getPreferredSize().width /
            m_preferredGridSize.width);
          if (constraints.gridwidth < 1)
            {
            constraints.gridwidth = 1;
            } // if
          } // if
        constraints.anchor = GridBagConstraints.WEST;
        m_bag.setConstraints(component, constraints);
        m_panel.add(component);
        constraints.gridx += constraints.gridwidth;
        } // else if
      else if (object instanceof UIComponentIfc)
        {
        Component component = ((UIComponentIfc)object).getComponent();
        constraints.anchor = GridBagConstraints.WEST;
        if (m_preferredGridSize != null)
          {
          constraints.gridwidth = (int)Math.ceil(
            component.getPreferredSize().width /
            m_preferredGridSize.width);
          if (constraints.gridwidth < 1)
            {
            constraints.gridwidth = 1;
            } // if
          } // if
        m_bag.setConstraints(component, constraints);
        m_panel.add(component);
        constraints.gridx += constraints.gridwidth;
        } // else if
      else
        {
        // Unsupported objects are logged and skipped without taking a column.
        SwdlLogger.error(FILE, "Unsupported GUI Component");
        } // else

      // Only UIConfigField instances are kept, which is what the casts in setFocusListener,
      // clearFields and setEditable rely on.
      if (object instanceof UIConfigField)
        {
        m_fields.addElement(object);
        } // if
      } // for

    // Both row counters move together so the next field, table, header or button row starts below
    // everything placed here.
    m_componentConstraints.gridy += rowHeight;
    m_labelConstraints.gridy += rowHeight;

    } // addFields


  /**
   * Add a button to the button row of the group.
   * @param button
   */
  public void addButton(UIButton button)
    {
    // The button panel is created once, on the row current at the first call, and spans the full
    // width; later buttons are added into it.
    if (m_buttonPanel == null)
      {
      m_buttonPanel = new JPanel(new FlowLayout());

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new Insets(1, 3, 1, 3);
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridx = 0;
      constraints.gridy = m_componentConstraints.gridy;
      constraints.weightx = 100;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      m_bag.setConstraints(m_buttonPanel, constraints);
      m_panel.add(m_buttonPanel);
      } // if

    button.setEnabled(m_isEditable);
    m_buttonPanel.add(button);
    m_buttons.addElement(button);
    if (m_focusListener != null)
      {
      button.addUIFocusListener(m_focusListener);
      } // if

    // The row counters advance on every call, not only when the button panel is created.
    m_labelConstraints.gridy++;
    m_componentConstraints.gridy++;

    } // addButton


  /**
   * Clear the values of all fields.
   */
  public void clearFields()
    {
    for (Enumeration<Object> en = m_fields.elements(); en.hasMoreElements(); )
      {
      ((UIConfigField)en.nextElement()).clear();
      } // for

    } // clearFields


  /**
   * Lay out a label, its component and any additional components as
   * one row of the group.
   * @param label
   * @param component
   * @param additionalComponents
   */
  public void fieldLayout(Component label, Component component,
                          Vector additionalComponents)
    {
    // A missing label or component is logged, not thrown, and the row counters still advance
    // below.
    if (label != null)
      {
      m_bag.setConstraints(label, m_labelConstraints);
      m_panel.add(label);
      } // if
    else
      {
      SwdlLogger.error(FILE, "Cannot layout null label");
      } // else

    if (component != null)
      {
      // With no additional components the field component takes the rest of the row; otherwise it
      // takes one column and the extras follow it.
      if ((additionalComponents == null) || additionalComponents.isEmpty())
        {
        m_componentConstraints.gridwidth = GridBagConstraints.REMAINDER;
        } // if
      else
        {
        m_componentConstraints.gridwidth = 1;
        } // else

      m_bag.setConstraints(component, m_componentConstraints);

      m_panel.add(component);
      } // if
    else
      {
      SwdlLogger.error(FILE, "Cannot layout null component");
      } // else

    if (additionalComponents != null)
      {
      for (Enumeration<Object> enum1 = additionalComponents.elements();
           enum1.hasMoreElements(); )
        {
        // Every additional component must implement UIComponentIfc, or this cast throws
        // ClassCastException.
        UIComponentIfc additionalComponent =
          (UIComponentIfc)enum1.nextElement();

        // The extras sit in the columns after the component and keep their natural size, so the
        // field component still receives the extra width.
        m_componentConstraints.gridx++;
        m_componentConstraints.weightx = 0;
        m_componentConstraints.fill = GridBagConstraints.NONE;

        component = additionalComponent.getComponent();
        m_bag.setConstraints(component, m_componentConstraints);

        m_panel.add(component);
        } // for

      } // if

    // Reset constraints
    m_componentConstraints.gridx = 2;

    m_labelConstraints.gridy++;
    m_componentConstraints.gridy++;
    // The constraints object is shared by every row, so the weight and fill changed by additional
    // components are restored here; GridBagLayout keeps its own copy of the constraints given to
    // setConstraints, which is why earlier rows are unaffected.
    m_componentConstraints.weightx = 100;
    m_componentConstraints.fill = GridBagConstraints.HORIZONTAL;

    } // fieldLayout


  /**
   * Set whether this field is editable or not.
   * @param isEditable A flag indicating whether the field may assume the
   *        UI attribute or not.
   */
  public void setEditable(boolean isEditable)
    {
    m_isEditable = isEditable;
    for (Enumeration<Object> en = m_fields.elements(); en.hasMoreElements(); )
      {
      ((UIConfigField)en.nextElement()).setEnabled(m_isEditable);
      } // for

    if (m_table != null)
      {
        m_table.setEnabled(isEditable);
      } // if

    for (Enumeration<UIButton> en = m_buttons.elements(); en.hasMoreElements(); )
      {
      (en.nextElement()).setEnabled(m_isEditable);
      } // for

    } // setEditable


  /**
   * Get the indicator icon for a modify state.
   * @param modifyType
   * @return   an ImageIcon object.
   */
  public static ImageIcon getIndicator(int modifyType)
    {
    // modifyType must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
    return c_indicators[modifyType];
    } // getIndicator


  /**
   * Add the table of the group, wrapped in a scroll pane.
   * @param table
   */
  public void addTable(UIConfigTable table)
    {
    m_table = table;
    m_table.setEnabled(m_isEditable);

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(1, 3, 1, 3);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridx = 0;
    constraints.gridy = m_componentConstraints.gridy;
    constraints.weightx = 100;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    JScrollPane scrollPane = new JScrollPane(m_table);
    // The table receives the scroll pane that wraps it.
    m_table.setScrollPaneHandle(scrollPane);

    m_bag.setConstraints(scrollPane, constraints);
    m_panel.add(scrollPane);

    if (m_focusListener != null)
      {
      m_table.setUIFocusListener(m_focusListener);
      } // if

    m_labelConstraints.gridy++;
    m_componentConstraints.gridy++;

    } // addTable


  /**
   * Add a row of column headers.
   * @param headers
   */
  public void addHeader(String[] headers)
    {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(1, 3, 1, 3);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridx = 0;
    constraints.gridy = m_componentConstraints.gridy;
    constraints.weightx = 100;
    constraints.fill = GridBagConstraints.HORIZONTAL;

    for (int i = 0; i < headers.length; i++)
      {
      String headerString = Translator.defaultTranslate(2, headers[i]);
      UILabel label = new UILabel(headerString, SwingConstants.CENTER);
      label.setBackground(Color.black);
      label.setForeground(Color.lightGray);
      label.setOpaque(true);
      m_bag.setConstraints(label, constraints);
      m_panel.add(label);
      // The first header takes the place of the two label columns so that later headers line up
      // with the components from column 2 onward.
      if (i == 0)
        {
        constraints.gridx += 2;
        } // if
      else
        {
        constraints.gridx++;
        } // else

      } // for

    m_labelConstraints.gridy++;
    m_componentConstraints.gridy++;

    } // addHeader

  } // UIConfigGroup
