package geo;

import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.d_2;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.Util;

import u9.LocationCallback;
import u9.e_2;
import u9.k_2;

import app.config.DataController;

import callbacks.TaskCallback;

public class LocationFetcher implements TaskCallback<Address> {
    private e_2 fusedClient;
    private k_2 listener;
    private Location lastLocation;
    private Address lastAddress;
    private boolean locationReady;
    private ReverseGeocoderTask geocoderTask;
    private d_2 apiClient;
    private Activity activity;
    private LocationCallback locationCallback;

    /**
     * Location updates start immediately; stop() must be called to remove them.
     */
    public LocationFetcher(Activity activity, k_2 listener, d_2 apiClient) {
        this.activity = activity;
        this.apiClient = apiClient;
        this.listener = listener;

        fusedClient = u9.l_2.b(VymoApplication.getAppContext());

        requestLocationUpdates();
    }

    /**
     * The callback is cleared before cancelling, so a late result is not delivered to this
     * fetcher; deliverResult skips a null callback.
     */
    private void detachGeocoder() {
        if (geocoderTask != null) {
            geocoderTask.setCallback(null);
            geocoderTask.cancel();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public boolean isLocationReady() {
        return locationReady;
    }

    @Override
    public void onSuccess(Address address) {
        this.lastAddress = address;
    }

    public void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        // Both request settings come from the same cached value.
        locationRequest.w1(DataController.getCachedLongValueBeta());
        locationRequest.v1(DataController.getCachedLongValueBeta());
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Each update overwrites lastLocation without notifying the listener; only
                // fetchLastLocation notifies it.
                Location location = locationResult.getLastLocation();
                lastLocation = location;
            }
        };

        // Results arrive on the main looper, so these field writes happen on the main thread.
        fusedClient.i(locationRequest, locationCallback, Looper.getMainLooper());
    }

    public void fetchLastLocation() {
        // If location settings are off, this returns silently and the listener is never called.
        if (!Util.isLocationSettingsEnabled(activity, apiClient)) {
            return;
        }
        fusedClient.g()
                .f(new ea.g_2<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        lastLocation = location;
                        // A null last location still overwrites lastLocation, but the listener
                        // only sees non-null values.
                        if (lastLocation != null) {
                            if (listener != null) {
                                listener.F(location);
                            }
                        }
                    }
                });
        fusedClient.j()
                .f(new ea.g_2<LocationAvailability>() {
                    @Override
                    public void onSuccess(LocationAvailability availability) {
                        // locationReady stays false until this asynchronous check succeeds.
                        locationReady = availability.isLocationAvailable();
                    }
                });
    }

    public void stop() {
        removeLocationUpdates();
        detachGeocoder();
    }

    public void removeLocationUpdates() {
        if (fusedClient != null) {
            fusedClient.d(locationCallback);
        }
    }

    /**
     * Failures are ignored, so lastAddress keeps its previous value.
     */
    @Override
    public void onFailure(String error) {
    }

    @Override
    public void onTaskEnd() {
        // Clearing the task here means detachGeocoder has nothing to cancel afterwards.
        geocoderTask = null;
    }
}
