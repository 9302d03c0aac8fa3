/*
 * Builds an about box as a PnmEvent: the constructor loads two images, sizes a painted panel to
 * the splash image and puts it in an undecorated frame centred on the screen, and handleEvent only
 * makes that frame visible. The panel paints the splash image, a close icon, release and version
 * text, a notice and an underlined link. One mouse adapter hit-tests clicks and moves against the
 * same coordinates used for painting. A click on the icon or the Escape key disposes of the frame.
 * A click on the link opens a local help page in the system browser on a SwingWorker background
 * thread, and any failure there is shown in an error dialog.
 */
package swdl.Bridge.events;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.AttributedString;
import java.util.concurrent.ExecutionException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import pnm.ui.UIConstants;
import pnm.util.PnmEvent;

import swdl.Gui.Multisite.MultisiteManager;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class AboutBox extends PnmEvent
{
    private final static String FILE = "AboutBox";
    
    /**
     * Both images are needed for painting, for sizing and for the hit tests.
     */
    BufferedImage _aboutBoxImage = null;
    BufferedImage _closeImage = null;
    JPanel _aboutBoxPanel = null;
    JFrame _frame = null;
    /**
     * Offsets of the close icon from the right edge and the top of the splash image.
     */
    int _xCloseIconMove = 11;
    int _yCloseIconMove = 5;
    
    private int _xMargin = 30;
    /**
     * Width and height of the box around the link text; _yHyperLinkPosition is its text baseline,
     * which drawAboutBox shares so drawing and hit test line up.
     */
    private int _hyperLinkWidth = 76;
    private int _hyperLinkHeight = 14;
    private int _yHyperLinkPosition = 370;
    /**
     * One instance is registered both for clicks and for mouse motion.
     */
    private MouseAdapter _adapter = new ActionMouseAdapter();
    
    private final static String ERROR_MESSAGE_LEGACY_NOTICES = "Sorry, a problem occurred while trying to open this link in your system's standard browser.";
    
    public AboutBox(String name, Object[] args)
    {    
        super(name, args);        
        initAboutBox();
    }

    private void initAboutBox()
    {
        // The order matters: initPanel sizes the panel from the splash image, and initFrame packs
        // that panel.
        readImages();
        initPanel();
        initFrame();
    }
    
    private void readImages()
    {
        try
        {
            _aboutBoxImage = ImageIO.read(new File(UIConstants.IMAGES_DIR + "splash_screen.png"));
            _closeImage = ImageIO.read(new File (UIConstants.IMAGES_DIR + "close.png"));
        }
        catch (IOException e)
        {
            // The failure is only logged and not rethrown; an image that was not read stays null.
            SwdlLogger.warn(FILE, "Cannot read about box images");
        }
    }
    
    private void initPanel()
    {
        _aboutBoxPanel = new JPanel()
        {
            private static final long serialVersionUID = -5315708206715529595L;

            @Override
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                drawAboutBox(g);
            }
        };
        // Preferred size equals the image size, so pack() makes the frame exactly as large as the
        // splash image.
        _aboutBoxPanel.setPreferredSize(new Dimension(_aboutBoxImage.getWidth(), _aboutBoxImage.getHeight()));
    }
    
    private void initFrame()
    {
        _frame = new JFrame();
        // No title bar, so the close icon and the Escape key are the ways to close the window.
        _frame.setUndecorated(true);
        _frame.getContentPane().add(_aboutBoxPanel);
        _frame.pack();
        _frame.setResizable(false);
        // Centres the packed frame. Example: a 1920x1080 screen with a 600x400 panel gives the
        // location (660, 340).
        _frame.setLocation((UIConstants.SCREEN_WIDTH / 2) - (_aboutBoxPanel.getSize().width / 2), (UIConstants.SCREEN_HEIGHT / 2) - (_aboutBoxPanel.getSize().height / 2));
        // Listeners sit on the undecorated frame, so event coordinates match the image coordinates
        // the panel paints with.
        _frame.addMouseListener(_adapter);
        _frame.addMouseMotionListener(_adapter);
        KeyStroke stroke = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0, false); 
        AbstractAction escapeAction = new AbstractAction() {
            private static final long serialVersionUID = 1134853279429787036L;

            @Override
            public void actionPerformed(ActionEvent e) { 
                _frame.dispose();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the frame has focus.
        _frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, "ESCAPE");
        _frame.getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }

    protected void drawAboutBox(Graphics g)
    {        
        // Antialiasing used to improve the quality of the drawing
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        
        g2d.drawImage(_aboutBoxImage, 0, 0, null);        
        // The icon's left edge is imageWidth - iconWidth - 11 and its top is 5, the same values
        // isCursorInsideCloseField tests.
        g2d.drawImage(_closeImage, _aboutBoxImage.getWidth() - _closeImage.getWidth() - _xCloseIconMove, _yCloseIconMove, null);
        
        int FONT_STYLE = Font.PLAIN;
        int XPos = 30; 
        int FONT_SIZE = 18;
        g2d.setFont(new Font("Arial", FONT_STYLE, FONT_SIZE)); // Changes font        
        // Release and version are drawn in 18pt at baselines 155 and 175; the smaller text below
        // uses 12pt white.
        g2d.drawString("RELEASE: " + SwdlConstants.SWDL_RELEASE, XPos, 155);
        g2d.drawString("VERSION: " + SwdlConstants.SWDL_INTERNAL_VERSION, XPos, 175);
        
        FONT_SIZE = 12;
        Font versionFont = new Font("Arial", FONT_STYLE, FONT_SIZE);
        g2d.setFont(versionFont);        
        g2d.setColor(Color.WHITE);
        
        int YPos = 270;
        int RowHeight = 12;
        // Three notice lines, 12 pixels apart, starting at baseline 270.
        g2d.drawString("Warning: This computer program is protected by copyright law and international treaties.", _xMargin, YPos);
        g2d.drawString("Unauthorized reproduction or distribution of this program, or any portion of it, may result in", _xMargin, YPos + RowHeight);
        g2d.drawString("severe civil and criminal penalties, and will be prosecuted to the maximum extent of the law.", _xMargin, YPos + 2 * RowHeight);	
        g2d.drawString("Copyright " + SwdlConstants.SWDL_COPYRIGHT_YEAR + " Northwind Radio Ltd. All Rights Reserved.", XPos, 370);
        
        // hyperlink
        AttributedString hyperlinkStr = new AttributedString("Legal Notices");
        hyperlinkStr.addAttribute(TextAttribute.FONT, versionFont);
        hyperlinkStr.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        // The link is right-aligned by its fixed box width. Example: a 600-pixel image puts it at
        // x = 600 - 30 - 76 = 494 on baseline 370.
        g2d.drawString(hyperlinkStr.getIterator(), _aboutBoxImage.getWidth() - _xMargin - _hyperLinkWidth, _yHyperLinkPosition);
    }
    
    @Override
    public void handleEvent()
    {
        // The frame is built in the constructor, so each event only shows it again.
        _frame.setVisible(true);
    }
    
    private class ActionMouseAdapter extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            int x = e.getX();
            int y = e.getY();
            // Both tests run and neither depends on the other, since the close and link areas are
            // checked separately.
            if(isCursorInsideCloseField(x, y))
                _frame.dispose();            
            if(isCursorInsideHyperLinkField(x, y)){
            	String userDirectory = System.getProperty("user.dir");
            	// Joined to the working directory and made canonical to form the path of the help
            	// page.
            	String subURL = "\\help\\legalnoticesswdl.htm";            
            	String URL = "";
                try
				{
					URL = new File(userDirectory, subURL).getCanonicalPath();
				} catch (IOException e1)
				{
					// The failure is only logged; the runner below is still started.
					SwdlLogger.error(FILE, "Cannot not create link for Legacy Notices");				
				}
                
                // The browser is opened on a background thread so the event thread is not blocked.
                new LinkRunner(URL).execute();
            }
        }
        
        @Override
        public void mouseMoved(MouseEvent e)
        {
            int x = e.getX();
            int y = e.getY();
            if(isCursorInsideHyperLinkField(x, y))
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            else
                e.getComponent().setCursor(Cursor.getDefaultCursor());
        }

        private boolean isCursorInsideCloseField(int x, int y)
        {
            return x >= (_aboutBoxImage.getWidth() - _closeImage.getWidth() - _xCloseIconMove) &&
                x <= (_aboutBoxImage.getWidth() - _xCloseIconMove) &&
                y >= _yCloseIconMove && 
                y <= (_closeImage.getHeight() + _yCloseIconMove);
        }
        
        private boolean isCursorInsideHyperLinkField(int x, int y)
        {
            // Example: a 600-pixel image gives x 494 to 570 and y 354 to 372, which is the
            // 14-pixel text height plus 2 pixels of slack above and below.
            return x >= (_aboutBoxImage.getWidth() - _xMargin - _hyperLinkWidth) &&
                x <= (_aboutBoxImage.getWidth() - _xMargin) &&
                y >= (_yHyperLinkPosition - _hyperLinkHeight - 2) && 
                y <= (_yHyperLinkPosition + 2);
        }
    }
    
    private static class LinkRunner extends SwingWorker<Void, Void>
    {
        private final String link;

        public LinkRunner(String link)
        {
            this.link = link;
        }
        
        @Override
        protected Void doInBackground() throws Exception
        {
            // Missing desktop or browse support is only logged and shows no dialog.
            if (Desktop.isDesktopSupported())
            {
                Desktop desktop = Desktop.getDesktop();      
         
               if (desktop.isSupported(Desktop.Action.BROWSE))
                {
                    // The file path is turned into a file URI for the browser.
                    desktop.browse(new File(link).toURI());
                }
               else
               {
                   SwdlLogger.warn(FILE, "Cannot find system default browser");          
               }
            }
            else
            {
            	SwdlLogger.warn(FILE, "System Desktop is not supperted");
            }
            return null;
        }
        
        @Override
        protected void done()
        {
            // get() rethrows any exception from doInBackground, wrapped in ExecutionException, so
            // failures surface here on the event thread.
            try
            {
                get();
            }
            catch (ExecutionException e)
            {
                handleException(e);
            }
            catch (Exception e)
            {
                handleException(e);
            }
        }
        
        private void handleException(Exception e)
        {
        	SwdlLogger.error(FILE, e.getMessage());
            // The error dialog is parented on the multisite manager window.
            JOptionPane.showMessageDialog(MultisiteManager.getMultisiteManager(), ERROR_MESSAGE_LEGACY_NOTICES,
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
        
    }
}
