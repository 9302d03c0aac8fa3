/*
 * Paints buttons that have text with a rounded, bordered two-colour gradient whose colours follow
 * hover and enabled state, and enlarges those buttons to a minimum size before painting. createUI
 * hands out one static instance for every component, so the hover field is shared: the listener
 * installed on each button writes it on mouse enter and exit, and paint compares each component
 * against it. Buttons without text fall through to the plain toggle-button painting.
 * installListeners adds one extra listener to five listener lists, and uninstallListeners finds
 * that listener and removes it from the same lists.
 */
package swdl.Gui.Defaults;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class GradientButtonUI extends BasicToggleButtonUI {
    /**
     * Shared instance returned for every button, so all buttons using this UI share the field
     * below.
     */
    private static final ButtonUI _buttonUI = new GradientButtonUI();
    /**
     * Button the mouse is currently over, or null; because the instance is shared, only one button
     * at a time paints the selection gradient.
     */
    private AbstractButton _buttonSelected = null;

    public GradientButtonUI() {
    }

    /**
     * Ignores the component and returns the shared instance.
     */
    public static ComponentUI createUI(JComponent component) {
        return _buttonUI;
    }

    /*
     * paint for default button UI
     */
    public void paint(Graphics graphics, JComponent component) {
        // The cast requires a JButton; any other component passed here raises ClassCastException.
        JButton button = (JButton) component;
        // Resizing runs before the gradient is drawn, so the fill below uses the enlarged width
        // and height.
        if (shouldBeResized(button)) {
            // Resize dialog & button
            resize(button);
        }

        if (shouldBeGradientPainted(button)) {
            // Draw gradient background
            Color[] colors;
            // The hover gradient is used only when this button is the one last entered and it is
            // enabled; a disabled button under the mouse gets the disabled colours.
            if (component.equals(_buttonSelected) && component.isEnabled()) {
                colors = new Color[]{GuiDefaults.BUTTON_BACKGROUND_SELECTION_GRADIENT1,
                        GuiDefaults.BUTTON_BACKGROUND_SELECTION_GRADIENT2
                };
            } else if (component.isEnabled()) {
                colors = new Color[]{GuiDefaults.BUTTON_BACKGROUND_ENABLED_GRADIENT1,
                        GuiDefaults.BUTTON_BACKGROUND_ENABLED_GRADIENT2
                };
            } else {
                colors = new Color[]{GuiDefaults.BUTTON_BACKGROUND_DISABLED_GRADIENT1,
                        GuiDefaults.BUTTON_BACKGROUND_DISABLED_GRADIENT2
                };
            }
            Graphics2D g2 = (Graphics2D) graphics.create();
            // Vertical, non-cyclic gradient from y=2 to height-4; for a 23-pixel-high button it
            // runs from y=2 to y=19, and pixels below take the second colour.
            g2.setPaint(new GradientPaint(2, 2, colors[0], 2, component.getHeight() - 4, colors[1], false));
            // Fills inside the border: for a 60x23 button the rectangle starts at (1,1) and is 57
            // by 20 pixels.
            g2.fillRect(1, 1, component.getWidth() - 3, component.getHeight() - 3);

            // Draw border around gradient background
            graphics.setColor(GuiDefaults.BUTTON_STROKE_COLOR);
            // The border is drawn on the original graphics, not the copy; for 60x23 it spans 58 by
            // 21 pixels with 5-pixel corner arcs.
            graphics.drawRoundRect(0, 0, component.getWidth() - 2, component.getHeight() - 2, 5, 5);
        }
        // Text and icon are painted by the superclass on top of the background drawn above.
        super.paint(graphics, component);
    }

    /*
     * Criteria for drawing a gradient button.
     *
     * Checks if the string of the button is set...
     *
     * @param button
     * @return boolean
     */
    private boolean shouldBeGradientPainted(JButton button) {
        // An empty string counts as unset, so only buttons with at least one character get the
        // gradient.
        return null != button.getText() && button.getText().length() > 0;
    }

    /*
     * Criteria for resizing a button.
     *
     * Checks if the string of the button is set and if the button is not in a JTable!
     *
     * @param button
     * @return boolean
     */
    private boolean shouldBeResized(JButton button) {
        // Buttons inside a CellRendererPane, as used by table and list renderers, are still
        // painted but never resized.
        return null != button.getText() && button.getText().length() > 0 && !(button.getParent() instanceof CellRendererPane);
    }

    /*
     * Resizes the button so that its width is at least BUTTON_MINIMUM_WIDTH
     * and its height at least BUTTON_MINIMUM_HEIGHT
     *
     * @param button
     */
    private void resize(JButton button) {
        // not able to scale for JOptionPane...
        if (button.getParent().getParent() instanceof JOptionPane
                && button.getHeight() < GuiDefaults.BUTTON_MINIMUM_HEIGHT) {
            // Enlarge the button's parent
            Component dialog = button.getParent();
            // Adds 10 pixels to the height of the button's parent each time paint finds the button
            // still below the minimum height.
            dialog.setSize(dialog.getWidth(), dialog.getHeight() + 10);
        }

        // Enlarge button if needed
        int width = button.getSize().width;
        int height = button.getSize().height;

        // Each dimension is only raised, never lowered: a 40x20 button becomes 60x23, while a
        // 100x30 button stays 100x30.
        if (height < GuiDefaults.BUTTON_MINIMUM_HEIGHT)
            height = GuiDefaults.BUTTON_MINIMUM_HEIGHT;

        if (width < GuiDefaults.BUTTON_MINIMUM_WIDTH)
            width = GuiDefaults.BUTTON_MINIMUM_WIDTH;

        // Rescale button
        button.setSize(width, height);
        // Setting the preferred size as well lets layout managers keep the enlarged size on the
        // next layout pass.
        button.setPreferredSize(new Dimension(width, height));
    }

    protected void installListeners(AbstractButton b) {
        // Only enter and exit are overridden, to track the hovered button and repaint it; all
        // other events keep the inherited handling.
        BasicButtonListener listener = new BasicButtonListener(b) {
            @Override
            public void mouseEntered(MouseEvent e) {
                _buttonSelected = b;
                b.repaint();
            }

            public void mouseExited(MouseEvent e) {
                _buttonSelected = null;
                b.repaint();
            }
        };
        // Added before super.installListeners, which registers its own listener as well, so this
        // one comes first in each list.
        b.addMouseListener(listener);
        b.addMouseMotionListener(listener);
        b.addFocusListener(listener);
        b.addChangeListener(listener);
        b.addPropertyChangeListener(listener);
        super.installListeners(b);
    }

    /**
     * Delegates unchanged to the superclass.
     */
    protected BasicButtonListener createButtonListener(AbstractButton abstractButton) {
        return super.createButtonListener(abstractButton);
    }

    protected void uninstallListeners(AbstractButton button) {
        // Picks the first BasicButtonListener among the mouse-motion listeners, which is the one
        // added in installListeners.
        BasicButtonListener listener = getButtonListener(button);

        // Null when no such listener is registered; in that case only the superclass cleanup runs.
        if (listener != null) {
            button.removeMouseListener(listener);
            button.removeMouseMotionListener(listener);
            button.removeFocusListener(listener);
            button.removeChangeListener(listener);
            button.removePropertyChangeListener(listener);
        }
        super.uninstallListeners(button);
    }

    /*
     * Finds the right listener
     */
    private BasicButtonListener getButtonListener(AbstractButton button) {
        BasicButtonListener listener = null;
        // Scans the mouse-motion listeners in registration order and stops at the first match,
        // returning null if none matches.
        MouseMotionListener[] aListeners = button.getMouseMotionListeners();
        if (aListeners != null) {
            for (int j = 0; j < aListeners.length; j++) {
                if (aListeners[j] instanceof BasicButtonListener) {
                    listener = (BasicButtonListener) aListeners[j];
                    break;
                }
            }
        }
        return listener;
    }
}
