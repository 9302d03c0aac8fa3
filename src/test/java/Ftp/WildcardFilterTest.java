package Ftp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * File name patterns of LIST/NLST.
 */
public class WildcardFilterTest
{
    @Test
    public void starAndQuestionMarkMatchWholeName()
    {
        WildcardFilter cfg = new WildcardFilter("*.cfg");
        assertTrue(cfg.accept(null, "swdl.cfg"));
        assertFalse(cfg.accept(null, "swdlxcfg"));
        assertFalse(cfg.accept(null, "swdl.cfg.bak"));
        WildcardFilter one = new WildcardFilter("v?(1).bin");
        assertTrue(one.accept(null, "v2(1).bin"));
        assertFalse(one.accept(null, "v10(1).bin"));
    }
}
