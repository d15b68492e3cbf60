package app.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /** Lists search by document number only when the keyword is an int. */
    @Test
    public void keywordIsADocumentNumberOnlyInIntRange() {
        assertTrue(StringUtils.isInteger("42"));
        assertFalse(StringUtils.isInteger("2147483648"));
        assertFalse(StringUtils.isInteger(null));
    }

    /** The offline credentials are keyed by the server's authority. */
    @Test
    public void authorityKeepsHostAndPort() {
        assertEquals("host.example:40000", StringUtils.getAuthority("https://host.example:40000/path"));
    }
}
