/*
 * Turns a notification intent into a call to PushNotificationHandlerService, then closes without
 * showing any screen. A missing track_me_enable extra defaults to true, and a missing button index
 * defaults to -1. The notification is parsed from the JSON "data" extra. If that extra is absent
 * or parses to null, no service starts.
 */
package in.lansavik.android.base.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.lansavik.android.base.pushnotification.PushNotificationHandlerService;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.notification.PushNotification;

public class NotificationTrampolineActivity extends AppCompatActivity {
	private void handleNotificationIntent() {
		boolean trackMeEnabled =
				getIntent().hasExtra("track_me_enable") ? getIntent().getExtras().getBoolean("track_me_enable") : true;
		int btnIndex = getIntent().hasExtra("which_button_index") ? getIntent().getExtras().getInt("which_button_index") : -1;
		String data;
		PushNotification notification = null;
		if (getIntent().hasExtra("data")) {
			data = getIntent().getStringExtra("data");
			notification = Gson.getInstance().fromJson(data, PushNotification.class);
		}
		if (notification != null) {
			startService(PushNotificationHandlerService.createHandlerIntent(this, notification, btnIndex, trackMeEnabled, null));
		}
		// finish is called whether or not a service was started.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleNotificationIntent();
	}
}
