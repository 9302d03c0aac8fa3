package Ftp;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts the file names matching a pattern where '*' stands for any run of
 * characters and '?' for any one character (as in "LIST *.cfg").
 */
public class WildcardFilter implements FilenameFilter
{
    private Pattern m_pattern;

    /**
     * @param wildcard the pattern, e.g. "*.bin"
     */
    public WildcardFilter(String wildcard)
    {
        StringBuffer regex = new StringBuffer();
        for (char c : wildcard.toCharArray())
        {
            if (c == '*')
                regex.append(".*");
            else if (c == '?')
                regex.append('.');
            else if (Character.isLetterOrDigit(c))
                regex.append(c);
            else
                regex.append('\\').append(c);
        }
        m_pattern = Pattern.compile(regex.toString());
    }

    /** @return true if the name matches the pattern */
    public boolean accept(File dir, String name)
    {
        return m_pattern.matcher(name).matches();
    }
}
