package swdl.Gui.Defaults;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

import sun.awt.OSInfo;

import swdl.Util.SwdlLogger;

/**
 *
 * Holds all gui defaults. Call {@link #setGuiDefaults} to set the defaults for
 * the whole App.
 *
 */
public class GuiDefaults {
    /**
     * Class simple name, used as the tag for log messages.
     */
    private final String FILE = this.getClass().getSimpleName();

    /* Color-Defaults */
    public static final Color BACKGROUND_COLOR = new Color(255, 255, 255);
    public static final Color BACKGROUND_SELECTION_COLOR = new Color(186, 222, 238);
    public static final Color FOREGROUND_SELECTION_COLOR = new Color(0, 0, 0);

    /* Button-Defaults */
    public static final Color BUTTON_BACKGROUND_SELECTION_GRADIENT1 = new Color(196, 226, 239);
    public static final Color BUTTON_BACKGROUND_SELECTION_GRADIENT2 = new Color(163, 188, 198);
    public static final Color BUTTON_BACKGROUND_ENABLED_GRADIENT1 = new Color(254, 254, 254);
    public static final Color BUTTON_BACKGROUND_ENABLED_GRADIENT2 = new Color(207, 207, 207);
    public static final Color BUTTON_BACKGROUND_DISABLED_GRADIENT1 = new Color(255, 255, 255);
    public static final Color BUTTON_BACKGROUND_DISABLED_GRADIENT2 = new Color(236, 236, 236);
    public static final Color BUTTON_STROKE_COLOR = new Color(160, 160, 160);
    public static final int BUTTON_MINIMUM_WIDTH = 60;
    public static final int BUTTON_MINIMUM_HEIGHT = 23;

    /**
     * Sets overall GUI settings for the whole SW-Depot GUI
     */
    public void setGuiDefaults() {
        boolean applyGuiChanges = applyGuiChanges();

        for (Enumeration<Object> uiDefaults = UIManager.getDefaults().keys(); uiDefaults.hasMoreElements();) {
            Object uiDefaultKey = uiDefaults.nextElement();
            // Read before any put below, so the type checks see the look-and-feel value.
            Object curValue = UIManager.get(uiDefaultKey);

            /* change font */
            if (curValue instanceof javax.swing.plaf.FontUIResource) {
                int fontStyle;
                // Keys are cast to String. Keys containing "TitledBorder" get a bold font (style
                // 1); all others get plain (style 0). Both are Arial 11 pt.
                if (((String) uiDefaultKey).indexOf("TitledBorder") == -1) {
                    fontStyle = 0;
                } else {
                    fontStyle = 1;
                }
                Font font = new Font("Arial", fontStyle, 11);
                // Wrapped in FontUIResource so the look and feel treats it as a default value.
                UIManager.put(uiDefaultKey, new javax.swing.plaf.FontUIResource(font));
            }

            // Fonts change on every platform; colors and the button UI change only when
            // applyGuiChanges is true.
            if (applyGuiChanges) {
                /* change background */
                if (curValue instanceof Color && ((String) uiDefaultKey).toLowerCase().indexOf("background") != -1) {
                    // Matching ignores case. Keys containing "selectionbackground" get the
                    // selection color; any other key containing "background" becomes white.
                    if (((String) uiDefaultKey).toLowerCase().indexOf("selectionbackground") == -1) {
                        UIManager.put(uiDefaultKey, GuiDefaults.BACKGROUND_COLOR);
                    } else {
                        UIManager.put(uiDefaultKey, GuiDefaults.BACKGROUND_SELECTION_COLOR);
                    }
                }

                /* change foreground */
                if (curValue instanceof Color && ((String) uiDefaultKey).toLowerCase().indexOf("selectionforeground") != -1) {
                    UIManager.put(uiDefaultKey, GuiDefaults.FOREGROUND_SELECTION_COLOR);
                }
            }
        }

        if (applyGuiChanges) {
            /* change button */
            UIManager.put("ButtonUI", "swdl.Gui.Defaults.GradientButtonUI");
            // Toggle buttons get an empty border.
            UIManager.put("ToggleButton.border", BorderFactory.createEmptyBorder());
        }
    }

    /**
     * only apply gui changes if these rules apply:<br>
     * - has to be Windows<br>
     * - has to be newer than Windows XP<br>
     * - has to be XP Look and Feel (aka !Windows Classic Look and Feel)<br>
     *
     * @return true is gui changes should be applied
     */
    private boolean applyGuiChanges() {
        // True only on a Windows version after XP with a visual theme active.
        return isWindowsVersionNewerThan(OSInfo.WINDOWS_XP) && !isWindowsClassicLookAndFeel();
    }

    /**
     * Checks if the current Look and Feel is<br>
     * * Windows Classic Look and Feel<br>
     * or<br>
     * * ! Windows Classic Look and Feel<br>
     *
     * @return true if Windows Classic Look and Feel
     */
    private boolean isWindowsClassicLookAndFeel() {
        Boolean themeActive = (Boolean) Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive");
        if (null == themeActive)
            SwdlLogger.warn(FILE, "Null win.xpstyle.themeActive property");
        // A missing property counts as not Classic, so the changes still apply when the version
        // check passes.
        return null != themeActive && !themeActive;
    }

    /**
     * Evaluates the windows version
     *
     * @param windowsVersion the windows version to compare with
     * @return true if current windows version is newer than parameter
     */
    private boolean isWindowsVersionNewerThan(OSInfo.WindowsVersion windowsVersion) {
        // Compares by the declaration order of the WindowsVersion enum.
        return OSInfo.getWindowsVersion().compareTo(windowsVersion) > 0;
    }
}
