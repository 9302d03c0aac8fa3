package swdl.Gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

import pnm.ui.UIConstants;

import swdl.Util.SwdlLogger;

public class SwdlSplash extends JPanel {
  private static final long serialVersionUID = 3891336526115375454L;
  private static final String FILE = "SwdlSplash";

  JFrame _frame;
  BufferedImage _image;

  String _swdlVersion;
  String _copyrightYear;
  String _swdlRelease;

  public SwdlSplash(String swdlRelease, String swdlVersion, String copyrightYear, String splashFileName) {
    _swdlVersion = swdlVersion;
    _copyrightYear = copyrightYear;
    _swdlRelease = swdlRelease;

    try {
      // If the file cannot be read, the warning is logged and _image stays null, so the panel
      // keeps its default preferred size.
      _image = ImageIO.read(new File(splashFileName));
    } catch (IOException ioexception) {
      SwdlLogger.warn(FILE, "Cannot read splash screen file");
    }

    if (_image != null) {
      setPreferredSize(new Dimension(_image.getWidth(), _image.getHeight()));
    }
    _frame = new JFrame();
    _frame.setUndecorated(true);
    _frame.getContentPane().add(this);

    // pack must come after the panel is added and sized, so that getSize on the following lines
    // returns the image dimensions used for centring.
    _frame.pack();
    _frame.setResizable(false);
    ImageIcon img = new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png");
    _frame.setIconImage(img.getImage());
    // Centres the frame by subtracting half the panel size from half the screen size; for example,
    // a 600x400 image on a 1920x1080 screen is placed at 660,340.
    _frame.setLocation(UIConstants.SCREEN_WIDTH / 2 - getSize().width / 2, UIConstants.SCREEN_HEIGHT / 2 - getSize().height / 2);
    _frame.setVisible(true);
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  }

  @Override protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2d = (Graphics2D) graphics;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    // Update the splash image
    g2d.drawImage(_image, 0, 0, null);

    // Print release number
    g2d.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 18));
    g2d.drawString(_swdlRelease, 30, 155);
    g2d.drawString(_swdlVersion, 30, 175);

    // Print copyright notice
    g2d.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    g2d.setColor(Color.WHITE);
    g2d.drawString("Copyright " + _copyrightYear +
        " Northwind Labs. All Rights Reserved.", 30, 370);

  }

  /**
   * Releases the window created in the constructor, which removes the splash from the screen.
   */
  public void disposeFrame() {
    _frame.dispose();
  }

}
