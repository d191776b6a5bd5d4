/*
 * Base activity that runs SDK setup and registers itself on create, and on every resume reapplies
 * the current locale and runs setup again. The locale helpers read the first configured locale. On
 * API 24+ they build a new configuration context with it; on older versions they change the
 * resources configuration in place. requestLocation creates a fused location client, sends the
 * last known location straight to the caller's callback, and keeps a LocationResult adapter in
 * locationCallbackListener. onPause and onDestroy remove location updates for that adapter
 * whenever a client exists.
 */
package co.belrabex.hypersnapsdk.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import co.belrabex.hypersnapsdk.helpers.SdkHelper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Locale;

import sdkcore.internal.base.activity.ActivityRegistry;

public class BaseActivity extends AppCompatActivity {

    /**
     * Tag used when requestLocation logs a NoClassDefFoundError.
     */
    private static final String logTag = BaseActivity.class.getCanonicalName();
    /**
     * Stays null until requestLocation runs; onPause and onDestroy check it before removing
     * updates.
     */
    FusedLocationProviderClient locationClient;
    co.belrabex.hypersnapsdk.activities.LocationCallback locationCallbackListener;

    /**
     * Path before API 24: sets the deprecated locale field on the shared resources configuration
     * and applies it with updateConfiguration. It returns the same context it was given, not a new
     * one.
     */
    private Context applyLocaleLegacy(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return context;
    }

    /**
     * On API 24+ this takes index 0 of the locale list, the highest-priority entry. Older versions
     * expose only the single locale field.
     */
    Locale getLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * Applies the context's own current locale, so the result keeps the locale the context already
     * had.
     */
    public Context wrapWithLocale(Context context) {
        Locale locale = getLocale(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, locale);
        } else {
            return applyLocaleLegacy(context, locale);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, then SDK setup, then registration with the activity registry.
        SdkHelper.prepare(this);
        ActivityRegistry.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a client created by requestLocation has an adapter whose updates can be removed.
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallbackListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallbackListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before SdkHelper.prepare on each return to the foreground.
        wrapWithLocale(this);
        SdkHelper.prepare(this);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private Context createLocaleContext(Context context, Locale locale) {
        // setLocale writes into the configuration read from resources, and
        // createConfigurationContext returns a new Context built from it.
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Receiver for requestLocation results; the location passed to it may be null.
     */
    public interface LocationCallback {
        void onLocationReceived(Location location);
    }

    // Delivers the last known location to the callback and prepares a listener for location updates.
    void requestLocation(LocationCallback callback) {
        try {
            // Stored in the field so the pause and destroy handlers can reach the same client.
            locationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
            // Because the activity is passed, the Tasks API ties this listener to the activity's
            // lifecycle. getLastLocation can succeed with null when no location is cached, and
            // that null is passed on to the callback.
            locationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    callback.onLocationReceived(location);
                }
            });

            // High accuracy with a 2000 ms interval between updates.
            LocationRequest request =  LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            request.setInterval(2000);

            locationCallbackListener = new co.belrabex.hypersnapsdk.activities.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // A null result reaches the caller as a null location.
                    if (locationResult == null) {
                        callback.onLocationReceived(null);
                        return;
                    }
                    // One result can hold several batched locations, and each one triggers a
                    // separate callback in order.
                    for (Location location : locationResult.getLocations()) {
                        callback.onLocationReceived(location);
                    }
                }
            };


        } catch (java.lang.NoClassDefFoundError e) {
            // If the location library classes cannot be loaded, the error is only logged and the
            // callback is not invoked.
            Log.d(logTag, e.getMessage());
        }
    }
}
