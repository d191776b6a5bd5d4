package in.lansavik.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    @Test
    public void minutesRoundUpToTheNextBlock() {
        assertEquals(25, DateUtil.getRoundToNearestXMins(23, 5));
        assertEquals(25, DateUtil.getRoundToNearestXMins(25, 5));
        assertEquals(0, DateUtil.getRoundToNearestXMins(0, 5));
    }

    @Test
    public void timesMoveUpToTheNextHalfHourKeepingSeconds() {
        assertEquals(at(10, 30, 42), DateUtil.getRoundedMillis(at(10, 17, 42)));
        assertEquals(at(11, 0, 0), DateUtil.getRoundedMillis(at(10, 45, 0)));
        assertEquals(at(10, 30, 0), DateUtil.getRoundedMillis(at(10, 30, 0)));
        assertEquals(at(10, 0, 0), DateUtil.getRoundedMillis(at(10, 0, 0)));
    }

    @Test
    public void dayDifferenceCountsWholeElapsedDays() {
        long hour = 60 * 60 * 1000L;
        assertEquals(1, DateUtil.differenceInDays(47 * hour, 0));
        assertEquals(-1, DateUtil.differenceInDays(0, 47 * hour));
        assertEquals(0, DateUtil.differenceInDays(23 * hour, 0));
    }

    @Test
    public void serverDatesParseWithOrWithoutMillis() throws Exception {
        assertEquals(1700000000000L, DateUtil.convertPrepopulateValueToDate("2023-11-14T22:13:20.000Z").getTime());
        assertEquals(1700000000000L, DateUtil.convertPrepopulateValueToDate("2023-11-14T22:13:20").getTime());
    }

    @Test
    public void timestampsAreDigitsOnly() {
        assertTrue(DateUtil.isTimestamp("1700000000000"));
        assertFalse(DateUtil.isTimestamp(""));
        assertFalse(DateUtil.isTimestamp("-5"));
        assertTrue(DateUtil.isDateInFuture(System.currentTimeMillis() + 60_000L));
        assertFalse(DateUtil.isDateInFuture(System.currentTimeMillis() - 60_000L));
    }

    @Test
    public void durationsShowAsAClockOrTheLargestUnitLeft() {
        assertEquals("01 : 12 : 45", DateUtil.getDurationString(4_365));
        assertEquals("12 : 45", DateUtil.getDurationString(765));
        assertEquals("25 : 00 : 00", DateUtil.getDurationString(90_000));
        long now = System.currentTimeMillis();
        assertEquals("2 hrs", DateUtil.getRemainingTime(now + 2 * 3_600_000L + 30_000L));
        assertEquals("1 day", DateUtil.getRemainingTime(now + 25 * 3_600_000L));
        assertEquals("0 secs", DateUtil.getRemainingTime(now - 1_000L));
        assertEquals(2, DateUtil.getDaysRemaining(now + 25 * 3_600_000L));
        assertEquals(0, DateUtil.getDaysRemaining(now - 3_600_000L));
    }

    @Test
    public void aLaterTimeTodayReadsAsTodayNotAsTimeAgo() throws Exception {
        TestContext.install(RuntimeEnvironment.getApplication());
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        long now = System.currentTimeMillis();
        assertEquals("Today", DateUtil.fromNow(now + Math.min(3 * 3_600_000L, (endOfDay.getTimeInMillis() - now) / 2)));
    }

    private static long at(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 14, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
