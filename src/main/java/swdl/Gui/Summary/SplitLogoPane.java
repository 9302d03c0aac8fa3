/*
 * Gives the split pane a UI whose divider paints the logo over the standard divider. The logo sits
 * 5 pixels from the right edge and is centred vertically, and the divider is widened to fit it.
 */
package swdl.Gui.Summary;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import pnm.ui.ImageFactory;

/**
 * The split pane of the Summary tab (summary table above, history below); its divider carries the logo.
 */
public class SplitLogoPane extends JSplitPane {

	private static final long serialVersionUID = 8072961553204627141L;

	private final ImageIcon _logo = ImageFactory.getImage("motorolalogo.gif");

	public SplitLogoPane() {
		setUI(new BasicSplitPaneUI() {
			@Override
			public BasicSplitPaneDivider createDefaultDivider() {
				return new BasicSplitPaneDivider(this) {
					private static final long serialVersionUID = -3213948361962263512L;

					@Override
					public void paint(Graphics g) {
						super.paint(g);
						// For example, a 400x24 divider and a 100x20 icon give x = 295 and y = 2.
						_logo.paintIcon(this, g, getWidth() - _logo.getIconWidth() - 5,
								(getHeight() - _logo.getIconHeight()) / 2);
					}
				};
			}
		});
		// The 20-pixel icon of that example makes the divider at least 24 pixels, leaving 2 pixels
		// above and below it.
		setDividerSize(Math.max(getDividerSize(), _logo.getIconHeight() + 4));
	}
}
