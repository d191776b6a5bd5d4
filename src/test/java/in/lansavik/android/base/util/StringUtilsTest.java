package in.lansavik.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void emailMaskHidesTheGivenNumberOfCharactersBeforeTheAt() {
        assertEquals("rav***@ex.com", StringUtils.getEmailMaskedString("ravi.k@ex.com", 3));
        assertEquals("******@ex.com", StringUtils.getEmailMaskedString("ravi.k@ex.com", 40));
        assertEquals("ravi.k@ex.com", StringUtils.getEmailMaskedString("ravi.k@ex.com", -1));
        assertEquals("", StringUtils.getEmailMaskedString(null, 3));
    }

    @Test
    public void phoneMaskKeepsOnlyTheLastDigits() {
        assertEquals("XXXXXXX210", StringUtils.getPhoneMaskedString("9876543210", 3));
        assertEquals("12", StringUtils.getPhoneMaskedString("12", 3));
    }

    @Test
    public void maskLengthFromConfigMasksTheStartAndZeroMasksNothing() {
        assertEquals("9876543210", StringUtils.getMaskedString("9876543210", 0));
        assertEquals("XXXXXX3210", StringUtils.getMaskedString("9876543210", 6));
        assertEquals("XXX", StringUtils.getMaskedString("987", 6));
    }

    @Test
    public void trimmingCutsLongTextAndListsCountTheRest() {
        assertEquals("Ravindra...", StringUtils.getTrimmedString("Ravindranath", 8));
        assertEquals("Ravi", StringUtils.getTrimmedString("Ravi", 8));
        assertEquals("alph..., beta +1", StringUtils.getStringFromList(RuntimeEnvironment.getApplication(),
                Arrays.asList("alpha", "beta", "", "gamma"), 4, 2));
        assertEquals("", StringUtils.getStringFromList(RuntimeEnvironment.getApplication(), Arrays.<String>asList(), 4, 2));
    }

    @Test
    public void caseAndInitials() {
        assertEquals("Pending Update", StringUtils.toCamelCase("PENDING_UPDATE"));
        assertEquals("Open", StringUtils.toCamelCase("open"));
        assertEquals("RD", StringUtils.getInitials("Ravi Kumar Das"));
        assertEquals("A", StringUtils.getInitials(" asha "));
        assertEquals("", StringUtils.getInitials("  "));
    }

    @Test
    public void textChecks() {
        assertTrue(StringUtils.isStringContainingOnlySpaces("   "));
        assertTrue(StringUtils.isStringContainingOnlySpaces(""));
        assertFalse(StringUtils.isStringContainingOnlySpaces(" a "));
        assertTrue(StringUtils.containsHtml("<b>bold</b>"));
        assertFalse(StringUtils.containsHtml("a < b and c > d"));
        assertEquals(2, StringUtils.countSubstring("1,000,000", ","));
        assertEquals(0, StringUtils.countSubstring("1000", ","));
        assertTrue(StringUtils.doesStringStartsWithGivenPrefix(" x", " "));
        assertFalse(StringUtils.doesStringStartsWithGivenPrefix(null, " "));
        assertEquals("Skip", StringUtils.removeBracketsFromString("Skip (2 left)").trim());
        assertEquals("   ", StringUtils.generateFilledStringOfSpecifiedLength(3, ' '));
        assertEquals(10, StringUtils.generateRandomString(10).length());
    }

    @Test
    public void urls() {
        assertEquals("https://x.org/a", StringUtils.getHttpsURL("http://x.org/a"));
        assertEquals("https://x.org", StringUtils.getHttpsURL("x.org"));
        assertEquals("https://x.org", StringUtils.getHttpsURL("HTTPS://x.org".toLowerCase()));
        assertEquals("denied", StringUtils.getUrlQueryParam("app://callback?error=denied&x=1", "error"));
        assertNull(StringUtils.getUrlQueryParam("app://callback?x=1", "error"));
    }

    @Test
    public void remainingAttemptsAreAddedToTheButtonText() {
        assertEquals("Skip (2)", StringUtils.formatRemainingAttemptsString(null, "Skip", 2));
        assertEquals("Skip", StringUtils.formatRemainingAttemptsString(null, "Skip", 0));
        assertEquals("", StringUtils.formatRemainingAttemptsString(null, null, 2));
    }
}
