/*
 * Decides whether a file name meets one of three rules fixed at construction: it equals a stored
 * name (case-insensitively by default), it starts with a dot or either kind of slash, or it ends
 * with either kind of slash. The File overload tests only the name from getName(), so directory
 * parts never count. A null name, a null File, an unknown criteria value, or an exact rule with no
 * stored name all give false.
 */
package swdl.Util;

import java.io.File;

class MatchingCriteria 
{
    public static final int EXACT_FILE_NAME         = 1;
    public static final int STARTS_WITH_FILESEPARATORS  = 2;
    public static final int ENDS_WITH_FILESEPARATORS    = 3;

    protected static char m_cSep           = File.separatorChar;
    protected static char m_cDot           = '.';
    protected static char m_cBackSlash     = '\\';
    protected static char m_cForwardSlash  = '/';

    private String m_strNameToMatch = null;
    private int m_iMatchCriteria    = EXACT_FILE_NAME;
    private boolean m_bIgnoreCase   = true;

    public MatchingCriteria(int iCriteria, String strNameToMatch, boolean bIgnoreCase)
    {
        m_iMatchCriteria = iCriteria;
        m_strNameToMatch = strNameToMatch;
        m_bIgnoreCase    = bIgnoreCase;
    }

    public MatchingCriteria(int iCriteria)
    {
        this(iCriteria, null, true);
    }

    public MatchingCriteria(String strNameToMatch)
    {
        this(EXACT_FILE_NAME, strNameToMatch, true);
    }

    public boolean matches(String strFileName)
    {
        if (strFileName == null)
        {
            return false;
        }

        // strFileName is not null, start matching based on the criteria
        if (m_iMatchCriteria == STARTS_WITH_FILESEPARATORS)
        {
            // match based on the first character of the string
            if ((strFileName.indexOf(m_cDot) == 0) ||
                (strFileName.indexOf(m_cBackSlash) == 0) ||
                (strFileName.indexOf(m_cForwardSlash) == 0))
            {
                return true;
            }
        }
        else if (m_iMatchCriteria == ENDS_WITH_FILESEPARATORS)
        {
            // For an empty name the length is 0 and lastIndexOf returns -1, which equals 0 - 1, so
            // an empty string matches this rule.
            int iLength = strFileName.length();
            // match based on the last character of the string
            if ((strFileName.lastIndexOf(m_cBackSlash) == (iLength - 1)) ||
                (strFileName.lastIndexOf(m_cForwardSlash) == (iLength - 1)))
            {
                return true;
            }
        }
        else if (m_iMatchCriteria == EXACT_FILE_NAME)
        {
            // The constructor that takes only a criteria value leaves the stored name null, so an
            // exact rule built that way never matches.
            if (m_strNameToMatch == null)
            {
                return false;
            }

            if (m_bIgnoreCase)
            {
                if (strFileName.equalsIgnoreCase(m_strNameToMatch))
                {
                    return true;
                }
            }
            else
            {
                if (strFileName.equals(m_strNameToMatch))
                {
                    return true;
                }
            }
        }

        return false;
    }

    protected boolean matches(File file)
    {
        if (file == null)
        {
            return false;
        }

        String strNameToMatch = file.getName();
        return matches(strNameToMatch);
    }
}
