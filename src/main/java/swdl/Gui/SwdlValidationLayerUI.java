/*
 * Adds a validation icon to a text field wrapped in a JLayer and reports its validity to
 * registered observers on every paint. paint checks the field text against the regex given to the
 * constructor and draws an error or success icon at the right edge through drawStatusImage. It
 * then passes the result to notifyObservers. Validity is reported as true only for non-empty,
 * matching text in an enabled field.
 */
package swdl.Gui;

import java.awt.Graphics;
import java.awt.Image;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.JTextField;
import javax.swing.plaf.LayerUI;

import org.apache.log4j.Logger;

import swdl.Util.SwdlObserver;

public class SwdlValidationLayerUI extends LayerUI<JTextField>
{
    
	private static final long serialVersionUID = -5456788092396727043L;

    private static final Logger LOGGER = Logger.getLogger(SwdlValidationLayerUI.class);

    private Image VALIDATTION_SUCCESS_IMAGE;
    private Image VALIDATTION_ERROR_IMAGE;
    private Pattern validPattern;
    
    /**
     * Because this is a HashSet, adding the same observer twice registers it only once, and the
     * order of notification is unspecified.
     */
    private Set<SwdlObserver<Boolean>> validationObservers = new HashSet<>();

    public SwdlValidationLayerUI(String matchRegex) 
    {
        VALIDATTION_SUCCESS_IMAGE = new ImageIcon(getClass().getResource("/swdl/Gui/images/success.png")).getImage();
        VALIDATTION_ERROR_IMAGE = new ImageIcon(getClass().getResource("/swdl/Gui/images/error.png")).getImage();
        // paint uses matches(), so the regex must match the whole text rather than just part of
        // it.
        validPattern = Pattern.compile(matchRegex);
    }

    @Override
    public void paint(Graphics graphics, JComponent comp)
    {
        super.paint(graphics, comp);

        try
        {
            // Requires this UI to be installed on a JLayer whose view is a JTextField; otherwise
            // the ClassCastException is caught and logged, and nothing is drawn or notified.
            JTextField currTextField = (JTextField) ((JLayer<?>) comp).getView();
            Boolean isValid = false;
            Image usedImage = null;
            
            if (!currTextField.getText().isEmpty())
            {
                // Empty text shows no icon, and text that does not match shows the error icon
                // whether or not the field has focus.
                if (!validPattern.matcher(currTextField.getText()).matches())
                {
                    usedImage = VALIDATTION_ERROR_IMAGE;
                }
                else
                {
                    // Matching text counts as valid only when the field is enabled, and the
                    // success icon appears only when the field has focus, so a valid field without
                    // focus shows no icon.
                    if (currTextField.isEnabled())
                    {
                        isValid = true;
                    }
                    if (currTextField.hasFocus())
                    {
                        usedImage = VALIDATTION_SUCCESS_IMAGE;
                    }
                }
            }          
            
            drawStatusImage(graphics, currTextField, usedImage);
            // Observers are notified on every repaint, so they may receive the same value many
            // times in a row.
            notifyObservers(isValid);
        }
        catch (ClassCastException exc)
        {
            LOGGER.error("Field validation error");
        }
    }

    public void addValidationObserver(SwdlObserver<Boolean> observer)
    {
        validationObservers.add(observer);
    }

    private void notifyObservers(Boolean valid)
    {
        for (SwdlObserver<Boolean> observer : validationObservers)
        {
            observer.notifyObserver(valid);
        }
    }
    
    private void drawStatusImage(Graphics graphics, JTextField textField, Image statusImage)
    {
        if (statusImage == null)
        {
            return;
        }
        
        // Draws on a copy so that the caller's Graphics settings are left unchanged, then disposes
        // of the copy.
        Graphics graphicsClone = graphics.create();
        int compWidth = textField.getWidth();
        int compHeight = textField.getHeight();
        int imWidth = statusImage.getWidth(null);
        int imHeight = statusImage.getHeight(null);

        // Shrinks the icon to fit the field; for example, a 16x16 icon in a 100x12 field is drawn
        // 16x12 at x=100-16-3=81, y=0.
        if (compHeight < imHeight)
        {
            imHeight = compHeight;
        }
        
        if (compWidth < imWidth)
        {
            imWidth = compWidth;
        }
        
        graphicsClone.drawImage(statusImage, compWidth - imWidth - 3, (compHeight - imHeight) / 2, imWidth, imHeight, null);
        graphicsClone.dispose();
    }
}
