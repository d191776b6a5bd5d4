package in.lansavik.android.base.location;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.config.DataController;

import helpers.LocationUtils;

/**
 * Starts continuous updates at the interval stored in AppSession, delivered to
 * BaseLocationService, with no settings callback.
 */
public class LocationTriggerService extends IntentService {

    public LocationTriggerService() {
        super("LocationTriggerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(LocationUtils.shouldSkipLocationTracking(getApplicationContext())) {
            return;
        }
        Log.e("BBLS_LTS","LocationTriggerService got called:::");
        new VymoContinuousLocationClient(LocationTriggerService.this,
                DataController.getCachedLongValueBeta(),
                BaseLocationService.class,
                null).startUpdates();
    }
}
