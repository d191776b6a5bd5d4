package in.lansavik.android.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.getvymo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.login.PasswordChangeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account security after sign-in: password change (B6). */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountJobsTest {

    @Test
    public void changesThePasswordFromTheSettingsScreen() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            app.open(new Intent(main, MenuFragmentWrapperActivity.class).putExtra("list_type", "settings"));
            app.press(R.id.pwd_reset);
            Activity screen = app.follow();
            assertTrue("the app shows " + screen, screen instanceof PasswordChangeActivity);
            app.type(R.id.current_password, "old-secret");
            app.type(R.id.new_password, "new-secret");
            app.type(R.id.confirm_password, "other-secret");
            app.press(R.id.submit);
            TextView error = app.view(R.id.error);
            assertEquals(screen.getString(R.string.password_mismatch), error.getText().toString());
            app.type(R.id.confirm_password, "new-secret");
            app.press(R.id.submit);
            app.waitFor(() -> app.server.store().list("password_changes").size() == 1, 5000);
            assertEquals(1, app.server.store().list("password_changes").size());
            assertTrue(app.server.store().list("password_changes").get(0).getAsJsonObject().has("new_password"));
        } finally {
            app.close();
        }
    }
}
