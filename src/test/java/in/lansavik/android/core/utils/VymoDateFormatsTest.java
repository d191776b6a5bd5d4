package in.lansavik.android.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

/**
 * Timestamps sent to the server: the UTC form ends in a literal Z whatever the device zone is;
 * the offset form keeps the zone and reads back to the same instant.
 */
public class VymoDateFormatsTest {

    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void utcFormIsTheSameInstantInAnyDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // 2024-03-01 09:30 in India is 04:00 UTC
        long instant = 1709265600000L;
        assertEquals("2024-03-01T04:00:00.000Z",
                VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ2().format(new Date(instant)));
    }

    @Test
    public void offsetFormKeepsTheDeviceZoneAndReadsBack() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        long instant = 1709265600000L;
        String text = VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ().format(new Date(instant));
        assertEquals("2024-03-01T09:30:00.000+0530", text);
        assertEquals(instant, VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ().parse(text).getTime());
    }
}
