package in.lansavik.android.base.instabug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.instabug.library.Instabug;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import in.lansavik.android.base.application.VymoApplication;
import storage.SharedPrefsProvider;

/**
 * The broadcast reaches the manifest's receiver, which starts the intent service; the
 * service goes to the foreground, turns Instabug off and clears the stored enable time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstabugDisableTest {

    @Test
    public void broadcastDisablesInstabugThroughTheIntentService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field appContext = VymoApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        SharedPrefsProvider.get(app).edit().putLong("pref_instabug_enabled_time", 1700000000000L).commit();

        app.sendBroadcast(new Intent(app, InstabugBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no service started by the receiver", started);
        assertEquals(InstabugIntentService.class.getName(), started.getComponent().getClassName());

        InstabugIntentService service =
                Robolectric.buildIntentService(InstabugIntentService.class, started).create().handleIntent().get();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(Instabug.isEnabled());
        assertEquals(0L, SharedPrefsProvider.get(app).getLong("pref_instabug_enabled_time", -1L));
    }
}
