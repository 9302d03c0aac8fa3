/*
 * Three upgrade options with display texts. getValue maps code 1 to UPGRADE, 2 to PROXY_UPGRADE
 * and 4 to CONVERT, which is not declaration order, and returns null for any other code.
 */
package swdl.Util;

public enum OptionType {

    UPGRADE("Upgrade"), 
    CONVERT("Convert"),
    PROXY_UPGRADE("Proxy Upgrade");

    private OptionType(String value) {
        displayValue = value;
    }

    @Override
    public String toString() {
        return this.displayValue;
    }

    private String displayValue;

    public static OptionType getValue(final int value) {
        switch (value) {
            case 1:
                return UPGRADE;
            case 2:
                return PROXY_UPGRADE;
            case 4:
                return CONVERT;
            default:
                return null;
        }
    }
}
