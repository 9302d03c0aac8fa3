package swdl.TreeTableGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicProgressBarUI;
import javax.swing.table.TableCellRenderer;

import swdl.Gui.ProgressPainter;
import swdl.SiteStateDB.OperationStatus;

/**
 * Renders a JProgressBar in a JTable cell.
 * Using bars painted with {@link ProgressPainter} instead of the default ones.
 */
public class ProgressBarCellRenderer extends JProgressBar implements TableCellRenderer {
	
	public ProgressBarCellRenderer() {
		super();
		setStringPainted(true); // Enabling text display
	}
	
	/**
	 * One renderer instance serves every cell. This field holds the status of the cell just
	 * configured, which the UI below paints right after this method returns.
	 */
	OperationStatus _progress= null; // Value to be used to paint the progress bar. Declaring as class variable so that it is available in inner classes.
	private static final long serialVersionUID=-8650347221422274169l;
	
	public Component getTableCellRendererComponent(JTable table, 
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Any other value type leaves the bar unchanged, so it shows whatever the previous cell
		// set.
		if (value instanceof OperationStatus) {
			OperationStatus progress= (OperationStatus) value;
			_progress= progress;
			switch (_progress.getState()) {
			case CANCELED:
				setString("Canceled");
				break;
			case NOT_STARTED:
				setString("Not started");
				break;
			default:
				// Every state other than these two is shown as a percentage, for example "40%".
				setString(""+_progress.getValue()+"%");
			break;
			}
			setValue(progress.getValue());
			setForeground(Color.WHITE);
			/*
			 * Creating a new UI to render the progress bar
			 * Cannot pass any params to this method, quite messy, passing class var instead.
			 * The ProgressPainter paintProgress() method only paints the value so having to paint the 
			 * rest of the UI too.
			 */
			setUI(new BasicProgressBarUI() {
				@Override
				protected Color getSelectionForeground() {
					return Color.DARK_GRAY;
				}
				@Override
				protected Color getSelectionBackground() {
					return Color.DARK_GRAY;
				}
				@Override
				public void paint(Graphics arg0, JComponent arg1) {
					Graphics2D g2d= (Graphics2D) arg0;
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
							RenderingHints.VALUE_ANTIALIAS_ON);
					g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					g2d.setRenderingHint(RenderingHints.KEY_RENDERING, 
							RenderingHints.VALUE_RENDER_QUALITY);
					super.paint(arg0, arg1);
				}
				@Override
				public void paintDeterminate(Graphics g, JComponent c) {
					// Painting order matters: the default bar first, then the custom progress on
					// top, then the text last so the fill does not cover it.
					super.paintDeterminate(g, c);
					
					ProgressPainter ppa= new ProgressPainter(g, c);
					ppa.paintProgress(_progress);

					//Below is drawing strings.

					if (progressBar.isStringPainted()) {
						Insets b = progressBar.getInsets(); // area for border
						int barRectWidth = progressBar.getWidth() - (b.right + b.left);
						int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
						int amountFull = getAmountFull(b, barRectWidth, barRectHeight);        
						paintString(g, b.left, b.top, barRectWidth, barRectHeight, amountFull, b);
					}

				}
			});
		}
		return this;
	}

}
