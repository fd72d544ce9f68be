/*
 * Checks the mobile number and URL patterns of RegexUtils as plain JUnit tests, since neither
 * needs Android.
 */
package org.dorretro.ym.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexUtilsTest {

    @Test
    public void aMobileNumberIsElevenDigitsStartingWithOneThenThreeToNine() {
        assertTrue(RegexUtils.isMobileExact("13800000000"));
        assertTrue(RegexUtils.isMobileExact("19912345678"));
        // The second digit must be 3 to 9, so 2 fails. The next two lines fail for 10 and 12
        // digits, and null gives false rather than an exception.
        assertFalse(RegexUtils.isMobileExact("12800000000"));
        assertFalse(RegexUtils.isMobileExact("1380000000"));
        assertFalse(RegexUtils.isMobileExact("138000000001"));
        assertFalse(RegexUtils.isMobileExact(null));
    }

    @Test
    public void aUrlNeedsItsScheme() {
        assertTrue(RegexUtils.isURL("https://example.com/a/b.pdf?x=1"));
        // A bare host and a local file path both fail, because a URL must start with a scheme.
        assertFalse(RegexUtils.isURL("example.com/a.pdf"));
        assertFalse(RegexUtils.isURL("/storage/emulated/0/a.pdf"));
    }
}
