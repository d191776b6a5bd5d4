package in.lansavik.android.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import com.getvymo.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import app.config.DataController;
import in.lansavik.android.base.main.MainActivityV2;
import app.network2.NetworkClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in (B1) and the forced logout on a manual clock change (B10), from the program's start. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInJobsTest {

    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver(false);
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void signsInAsTheServersUserAndOpensTheMainScreen() {
        Activity main = app.signIn();
        assertTrue("the app shows " + main, main instanceof MainActivityV2);
        assertEquals("u1", DataController.getUser().getCode());
        assertTrue(NetworkClient.restoreSession(false));
    }

    @Test
    public void anEmptyUserIdCannotBeSubmitted() {
        app.launch();
        app.follow();
        app.type(R.id.login_username, "a");
        app.type(R.id.login_username, "");
        Button next = app.view(R.id.login_submit);
        assertFalse(next.isEnabled());
    }

    @Test
    public void aManualClockChangeSignsTheUserOut() {
        app.signIn();
        Application context = RuntimeEnvironment.getApplication();
        Settings.System.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        app.waitFor(() -> !NetworkClient.restoreSession(false), 5000);
        assertFalse(NetworkClient.restoreSession(false));
    }
}
