package in.lansavik.android.start;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Google Play services as a device has them, under Robolectric (which has no Play services app to
 * bind to): the services are present, the fused location provider answers the device's location
 * (Robolectric's LocationManager), and the geofencing service keeps the app's fences and, as the
 * device moves, delivers each crossing to the fence's PendingIntent with the extras that
 * GeofencingEvent.fromIntent reads; the device's geocoder (Play services' provider) knows the
 * addresses of the places the test names. The library's own client classes stay; these shadows
 * take the place of the calls they would make to the Play services app.
 */
public final class PlayServices {

    /** The shadows that AppTestRunner installs for every test. */
    static final Class<?>[] SHADOWS = {
            ShadowGoogleApiAvailability.class, ShadowFusedLocationClient.class, ShadowGeofencingClient.class,
            ShadowDeviceGeocoder.class};

    /** A fence the app has registered, the PendingIntent it delivers to, and whether the device is in it. */
    private static final class Fence {
        final Geofence geofence;
        final PendingIntent intent;
        boolean inside;

        Fence(Geofence geofence, PendingIntent intent) {
            this.geofence = geofence;
            this.intent = intent;
        }
    }

    private static final Map<String, Fence> fences = new LinkedHashMap<>();
    private static final List<Intent> delivered = new ArrayList<>();
    private static final List<Address> addresses = new ArrayList<>();

    private PlayServices() {
    }

    /** The device's last location (Robolectric's LocationManager, GPS first). */
    static Location location() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location gps = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The device moves to the place: its location is the new fix, and each registered fence it
     * enters or leaves gets the transition, as the geofencing service delivers it.
     */
    public static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(location);
        for (Fence fence : new ArrayList<>(fences.values())) {
            boolean inside = inside(fence.geofence, location);
            if (inside != fence.inside) {
                fence.inside = inside;
                int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                if ((fence.geofence.getTransitionTypes() & transition) != 0) {
                    deliver(fence, transition, location);
                }
            }
        }
    }

    /** The place at this point has this address, as the device's geocoder knows it. */
    public static void nameAddress(double latitude, double longitude, String line) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, line);
        addresses.add(address);
    }

    /** The transition intents delivered so far (each as the app's receiver got it), oldest first. */
    public static List<Intent> delivered() {
        return Collections.unmodifiableList(delivered);
    }

    /** The request ids of the fences the app has registered. */
    public static List<String> fenceIds() {
        return new ArrayList<>(fences.keySet());
    }

    private static boolean inside(Geofence geofence, Location location) {
        if (location == null) {
            return false;
        }
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                geofence.getLatitude(), geofence.getLongitude(), distance);
        return distance[0] <= geofence.getRadius();
    }

    private static void deliver(Fence fence, int transition, Location location) {
        ArrayList<byte[]> list = new ArrayList<>();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence.geofence).writeToParcel(parcel, 0);
        list.add(parcel.marshall());
        parcel.recycle();
        Intent extras = new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", list)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
        try {
            fence.intent.send(RuntimeEnvironment.getApplication(), 0, extras);
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        Intent sent = new Intent(shadowOf(fence.intent).getSavedIntent());
        sent.fillIn(extras, 0);
        delivered.add(sent);
    }

    /** The geocoder answers the addresses named within 50 m of a point. */
    @Implements(Geocoder.class)
    public static class ShadowDeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address address : addresses) {
                float[] distance = new float[1];
                Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), distance);
                if (distance[0] <= 50 && found.size() < maxResults) {
                    found.add(address);
                }
            }
            return found;
        }
    }

    /** Play services are installed and up to date, as on a device with the Play Store. */
    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class ShadowGoogleApiAvailability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The fused location provider answers the device's last location. */
    @Implements(className = "com.google.android.gms.internal.location.zzbi", isInAndroidSdk = false)
    public static class ShadowFusedLocationClient {
        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(location());
        }

        @Implementation
        protected Task<Location> getCurrentLocation(int priority, CancellationToken token) {
            return Tasks.forResult(location());
        }
    }

    /**
     * The geofencing service keeps the fences the app adds; with an initial trigger on entry, a
     * fence the device is already in gets its entry once added.
     */
    @Implements(className = "com.google.android.gms.internal.location.zzct", isInAndroidSdk = false)
    public static class ShadowGeofencingClient {
        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
            Location here = location();
            for (Geofence geofence : request.getGeofences()) {
                Fence fence = new Fence(geofence, intent);
                fences.put(geofence.getRequestId(), fence);
                if (inside(geofence, here)) {
                    fence.inside = true;
                    if ((request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                        // Delivered after the app has seen its request succeed.
                        new Handler(Looper.getMainLooper()).post(() ->
                                deliver(fence, Geofence.GEOFENCE_TRANSITION_ENTER, here));
                    }
                }
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(List<String> ids) {
            fences.keySet().removeAll(ids);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(PendingIntent intent) {
            fences.values().removeIf(fence -> fence.intent.equals(intent));
            return Tasks.forResult(null);
        }
    }
}
