/*
 * Renders table cells whose model values are themselves JLabel instances, and returns that label
 * as the cell component instead of configuring the inherited renderer label. For each cell it
 * reads a Boolean from the last column of the same model row and installs a label UI to match.
 * Rows flagged true get a translucent fill painted under the text, while other rows only get
 * antialiased text. The operation and duration columns, identified through
 * SummaryAdapter.HistoryId, are centred.
 */
package swdl.Gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import swdl.Gui.Defaults.GuiDefaults;
import swdl.Gui.Summary.SummaryAdapter;

public class HighlightTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Label UI for rows whose status flag is true; it keeps the label it was built for so paint
     * can size the fill to that label's bounds.
     */
    private class HighlightedLabelUI extends BasicLabelUI {
        // -- Members Variables -----------------------------------------------
        private JLabel _label;

        // -- Constructors ----------------------------------------------------
        public HighlightedLabelUI(JLabel label) {
            _label = label;
        }

        // -- Public Methods --------------------------------------------------
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2d = (Graphics2D) g;

            // Setup Anti Aliasing
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                 RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                                 RenderingHints.VALUE_RENDER_QUALITY);

            // Fill Rectangle
            Color[] c3 = {
            	GuiDefaults.BACKGROUND_SELECTION_COLOR,
            	GuiDefaults.BACKGROUND_SELECTION_COLOR
            };
            final int width = _label.getWidth();
            final int height = _label.getHeight();

            // Assign Gradient Paint
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
            // Drawn at 75% opacity with SRC_OVER as a vertical gradient from top centre to bottom
            // centre; both stops use the same selection color, so the fill is uniform across the
            // cell.
            g2d.setPaint(new GradientPaint(width / 2, 0.0f, c3[0], width / 2, height, c3[1]));
            // The fill is drawn before super.paint so the label text lands on top of it.
            g2d.fillRect(0, 0, width, height);

            // Paint UI
            super.paint(g, c);

        }
    }



    /**
     * Label UI for rows whose status flag is false: it only turns on antialiasing and quality
     * rendering before the standard label painting, with no background fill.
     */
    private class NonHighlightedLabelUI extends BasicLabelUI {

        // -- Public Methods --------------------------------------------------
        public void paint(Graphics g, JComponent c) {

        	Graphics2D g2d = (Graphics2D) g;

            // Setup Anti Aliasing
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                 RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                                 RenderingHints.VALUE_RENDER_QUALITY);
            // Paint UI
            super.paint(g, c);

        }
    }


    // -----------------------------------------------------------------------
    // PUBLIC METHODS --------------------------------------------------------
    // -----------------------------------------------------------------------

    public HighlightTableCellRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                   boolean focused, int row, int column) {

        // Stays null for any value that is not a JLabel, so this renderer returns null for such
        // cells.
        Component returnValue = null;
        if (value instanceof JLabel) {
            JLabel label = (JLabel) value;

            // Get the last column - check if the status is success, if true set the
            //                         label.setUI() to HighlightUI
            //                         label.setUI() to NonHighlightUI
            TableModel model = table.getModel();
            // Precondition: the model's last column holds a non-null Boolean in every row,
            // otherwise the cast or unboxing throws; the flag belongs to the row, so every cell in
            // that row gets the same UI.
            boolean isSuccessfullStatus =
            	((Boolean) model.getValueAt(row, model.getColumnCount() - 1)).booleanValue();
            if (true == isSuccessfullStatus) {
                // A new UI instance is installed on each render call, replacing whatever UI the
                // label had from an earlier call.
                label.setUI(new HighlightedLabelUI(label));
            }
            else {
                label.setUI(new NonHighlightedLabelUI());
            }


            // Only these two columns are set to centre; labels in other columns keep whatever
            // alignment they already carry.
            if
            ((column == SummaryAdapter.HistoryId.OPERATION_ID.getId()) ||
            (column == SummaryAdapter.HistoryId.DURATION_ID.getId())) {
             
            	label.setHorizontalAlignment(SwingConstants.CENTER);
            }

            returnValue = label;
        }

        return returnValue;
    }

}
