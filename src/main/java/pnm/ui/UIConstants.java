/*
 * Shared UI constants: default window size and placement centred on the screen, the image
 * directory, icons loaded through ImageFactory when the interface is first initialised, and
 * integer ids that pick translation bundles.
 */
package pnm.ui;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/**
 * Container for client UI constants
 */
public interface UIConstants {
    // Generic constants
    public static final int DEFAULT_WINDOW_HEIGHT = 500;
    public static final int DEFAULT_WINDOW_WIDTH  = 600;
    /**
     * Screen size is read once from the default toolkit at initialisation, so later display
     * changes are not reflected.
     */
    public static final int SCREEN_WIDTH          = Toolkit.getDefaultToolkit().getScreenSize().width;
    public static final int SCREEN_HEIGHT         = Toolkit.getDefaultToolkit().getScreenSize().height;
    /**
     * Subtracting half the default window size centres a 600x500 window; on a 1920x1080 screen the
     * origin is (660, 290).
     */
    public static final int DEFAULT_X_LOCATION    = SCREEN_WIDTH / 2 - 300;
    public static final int DEFAULT_Y_LOCATION    = SCREEN_HEIGHT / 2 - 250;
    public static final Color DEFAULT_WORKSPACE_BACKGROUND_COLOR = SystemColor.desktop;
    /**
     * Taken from the global.imagedir system property, defaulting to ./images, with a trailing
     * slash so file names can be appended directly.
     */
    public static final String IMAGES_DIR              = (System.getProperty("global.imagedir","./images")+"/");
    public static final ImageIcon MOTOROLA_LOGO        = ImageFactory.getImage("motorolalogo.gif");
    public static final ImageIcon DEFAULT_ICON         = ImageFactory.getImage(System.getProperty("global.defaulticon", "defaulticon.gif"));
    public static final ImageIcon DEFAULT_IMAGE        = ImageFactory.getImage(System.getProperty("global.defaultimage", "defaultappimage.gif"));
    public static final ImageIcon MODIFIED_ICON        = ImageFactory.getImage("dirty.gif");
    public static final ImageIcon CLEAR_ICON           = ImageFactory.getImage("clear.gif");
    public static final ImageIcon ERROR_ICON           = ImageFactory.getImage("error.png");
    public static final ImageIcon NEW_ROW_ICON         = ImageFactory.getImage("new_item.gif");
    /**
     * UIConfigTable.markSelectedRowForDelete puts this icon in a row's indicator column.
     */
    public static final ImageIcon ITEM_DELETED_ICON    = ImageFactory.getImage("deleted.gif");
    public static final String SPLASH_SCREEN           = "splash_screen.png";
    public static final String ABOUT_BOX_SCREEN        = "splash_screen.png";
    public static final String CLOSE_ICON              = "close.png";
  
    /**
     * Bundle ids are plain ints handed to Translator; UIConfigTable passes TOOLTIP_BUNDLE to
     * Translator.defaultTranslate for column header tooltips.
     */
    public static final int MESSAGE_BUNDLE     = 0;
    public static final int OPERATIONS_BUNDLE  = 1;
    public static final int TITLES_BUNDLE      = 2;
    public static final int FIELD_BUNDLE       = 3;
    public static final int OBJ_TYPES_BUNDLE   = 4;
    public static final int TOOLTIP_BUNDLE     = 6;
    public static final int STATUS_TEXT_BUNDLE = 7;
    public static final int CONTEXT_HELP_BUNDLE = 8;
    public static final int DIAGNOSTICS_BUNDLE = 9;
    public static final int SECURITY_BUNDLE    = 10;
    public static final int ACI_BUNDLE         = 11;
}
