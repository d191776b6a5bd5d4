package in.lansavik.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionExpiryTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestContext.install(context);
    }

    private void storeExpiry(long time) {
        context.getSharedPreferences("vymo_objects", Context.MODE_PRIVATE).edit()
                .putLong("pref_last_active_time", time).commit();
    }

    @Test
    public void aSessionPastItsExpiryIsLoggedOutOnBoot() {
        storeExpiry(System.currentTimeMillis() - 1000);
        assertTrue(Util.isItTimeToDie(context));
    }

    @Test
    public void aLiveSessionKeepsItsExpiry() {
        long expiry = System.currentTimeMillis() + 60_000;
        storeExpiry(expiry);
        assertFalse(Util.isItTimeToDie(context));
        assertEquals(expiry, Util.getNextExpiryTime(context));
    }

    @Test
    public void withoutAStoredExpiryNothingIsLoggedOutAndADayIsGiven() {
        context.getSharedPreferences("vymo_objects", Context.MODE_PRIVATE).edit().clear().commit();
        assertFalse(Util.isItTimeToDie(context));
        long next = Util.getNextExpiryTime(context) - System.currentTimeMillis();
        assertTrue(next > 23 * 3600_000L && next <= 24 * 3600_000L);
    }
}
