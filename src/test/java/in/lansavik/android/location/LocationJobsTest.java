package in.lansavik.android.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Visit detection and location jobs (survey parts F and G), each from the program's start: signed
 * in against the stub server, then reached the way the system or the app's code reaches the
 * screen, receiver or worker.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocationJobsTest {

    /**
     * G6 and G10: the person turns location off (the system's PROVIDERS_CHANGED to the manifest's
     * receiver), which the app logs; the menu's "event_logs" item (the menu wrapper with that list
     * type) shows the day's log with that entry.
     */
    @Test
    public void gpsChangeShowsInEventLogs() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            main.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(main.getPackageName()));
            app.idle();
            app.open(new Intent(main, MenuFragmentWrapperActivity.class).putExtra("list_type", "event_logs"));
            app.printScreen();
            assertTrue(app.waitFor(() -> hasText(app.current().getWindow().getDecorView(),
                    main.getString(com.getvymo.android.R.string.gps_turned_off)), 10000));
        } finally {
            app.close();
        }
    }

    static boolean hasText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
