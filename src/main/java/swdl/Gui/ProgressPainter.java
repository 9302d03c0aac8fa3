/*
 * Paints a translucent progress bar over a component, drawing through the Graphics it is given and
 * sizing the bar from the owner component. The status-only variant picks two colours from the
 * operation state and fills a bar that covers the completed share of the width. Each half of that
 * bar shades from the outer edge toward the middle. The percentage variant always fills the full
 * width, shading from green to white at the split point and back to green at the right edge.
 */
package swdl.Gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import swdl.SiteStateDB.OperationStatus;

/**
 * Class to paint the progress gradient rectangle
 */
public class ProgressPainter
{
	Graphics graphics;
	JComponent owner;
	
	/**
	 * constructor
	 * @param g graphics
	 * @param owner component whose size is used for painting
	 */
	public ProgressPainter(Graphics g, JComponent owner)
	{
		this.owner = owner;
		this.graphics = g;
	}
	/**
	 * paints a component rectangle with gradient color based on the operation status
	 * @param status operation status providing the progress value and state
	 */
	public void paintProgress(OperationStatus status)
	{
		// Paint on a copy so the composite and paint changes stay off the caller's Graphics; the
		// copy is released at the end.
		Graphics2D g2d = (Graphics2D)graphics.create();
        int w = owner.getWidth();
        int h = owner.getHeight();
  
        // Bar width in pixels; for example, a width of 200 and a value of 40 give 200*40/100 = 80.
        // Multiplying before the integer divide keeps small percentages from rounding to zero.
        int x = (w * status.getValue()) / 100;

        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
     
        Color[] colors = getProgressColors(status);     
        g2d.setPaint(new GradientPaint(0, 0, colors[0], 0, h / 2, colors[1]));
        g2d.fillRect(0, 0, x, h / 2);

        // The bottom gradient runs upward from h to h/2, mirroring the top half.
        g2d.setPaint(new GradientPaint(0, h, colors[0], 0, h / 2, colors[1]));
        g2d.fillRect(0, h / 2, x, h);

        g2d.dispose();
	}
		
	public void paintProgress(OperationStatus status, int percentage)
	{
		Graphics2D g2d = (Graphics2D)graphics.create();
		int w = owner.getWidth();
		int h = owner.getHeight();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
		// Split point of the two horizontal gradients; a percentage of 0 puts it at the left edge.
		int x = (w * percentage) / 100;
		Color colors[] = { new Color(0x60, 0xFF, 0x60), new Color(0xFF, 0xFF, 0xFF) };
		g2d.setPaint(new GradientPaint(0, 0, colors[0], x, 0, colors[1]));
		// Both fills start at y 2, leaving a two-pixel strip at the top unpainted.
		g2d.fillRect(0, 2, x, h - 2);
		g2d.setPaint(new GradientPaint(x, 0, colors[1], w, 0, colors[0]));
		g2d.fillRect(x, 2, w, h - 2);
		g2d.dispose();
		return;
	}
	
	private Color[] getProgressColors(OperationStatus opStatus)
    {
        Color[] progressColors = new Color[2];
	    // UNDEFINED is drawn like success, and any state not listed falls to the light grey
	    // default.
	    switch( opStatus.getState() )
	    {
	        case INPROGRESS_SUCCESS:
		    case COMPLETED_SUCCESS:
		    case UNDEFINED:
	            progressColors[0] = new Color(0x3d, 0xA7, 0x2f);
	            progressColors[1] = new Color(0x63, 0xBE, 0x54);
	            break;
	        case COMPLETED_FAILURE:
		    case INPROGRESS_FAILURE:
	            progressColors[0] = new Color(0xd0, 0x14, 0x14);
	            progressColors[1] = new Color(0xe3, 0x3a, 0x3a);
	            break;
	        case PARTIAL_SUCCESS:
	        	progressColors[0] = new Color(0xef, 0xef, 0x90);
	        	progressColors[1] = new Color(0xef, 0xef, 0x00);
	        	break;
	        case CANCELED:
	        case NOT_STARTED:
	        	progressColors[0] = new Color(0xaa, 0xaa, 0xaa);
	        	progressColors[1] = new Color(0x77, 0x77, 0x77);
	        	break;
	        default:
	        	progressColors[0] = new Color(0x90, 0x90, 0x90);
            	progressColors[1] = new Color(0xef, 0xef, 0xef);
	    }
	    return progressColors;
    }
}
