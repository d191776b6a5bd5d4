package in.lansavik.android.base.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import in.lansavik.android.core.utils.VymoDateFormats;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFormatsTest {

    private Locale locale;
    private TimeZone timeZone;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        timeZone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void serverTimestampsAreUtcWithOrWithoutMilliseconds() throws ParseException {
        Date date = new Date(1765707330000L);
        assertEquals("2025-12-14T10:15:30.000+0000",
                VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ().format(date));
        assertEquals(date, VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ().parse("2025-12-14T10:15:30.000+0000"));
        assertEquals(date, VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmss().parse("2025-12-14T10:15:30"));
    }

    @Test
    public void displayFormatsUseTheDeviceZone() {
        Date date = new Date(1765707330000L);
        assertEquals("03:45 PM", VymoDateFormats.getFormathhmma().format(date));
        assertEquals("14/12/2025", VymoDateFormats.getFormatDdMmYyyy().format(date));
        assertEquals("Dec 14, 2025", VymoDateFormats.getFormatmmmddyyyy().format(date));
        assertEquals("+0530", VymoDateFormats.getFormatZ().format(date));
    }

    @Test
    public void aadhaarBirthDatesComeInFourShapes() throws ParseException {
        assertEquals("yyyy", VymoDateFormats.getFormatAadhaarDobType("1990").toPattern());
        assertEquals("yyyy-MM-dd", VymoDateFormats.getFormatAadhaarDobType("1990-04-21").toPattern());
        assertEquals("dd-MM-yyyy", VymoDateFormats.getFormatAadhaarDobType("21-04-1990").toPattern());
        assertEquals("dd/MM/yyyy", VymoDateFormats.getFormatAadhaarDobType("21/04/1990").toPattern());
        assertEquals(VymoDateFormats.getFormatYMD().parse("1990-04-21"),
                VymoDateFormats.getFormatAadhaarDobType(" 21/04/1990 ").parse("21/04/1990"));
    }
}
