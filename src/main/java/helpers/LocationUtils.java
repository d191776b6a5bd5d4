package helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import androidx.core.content.ContextCompat;

import geo.LocationUtil;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.Util;

/**
 * The gates of background location and activity tracking: whether a capture may run now, and
 * what the device allows.
 */
public class LocationUtils {

    /**
     * No capture without a signed-in user, when the tenant's access mode turns location off, or
     * outside the enforced work hours.
     */
    public static boolean shouldSkipLocationTracking(Context context) {
        return !Util.isUserLoggedIn() || LocationUtil.isLocationAccessDisabled() || isLocationTrackingRestricted();
    }

    /**
     * Activity updates only fetch locations, so they stop when tracking does.
     */
    public static boolean shouldSkipActivityUpdate(Context context) {
        return shouldSkipLocationTracking(context);
    }

    /**
     * Work hours are enforced and now is outside them.
     */
    public static boolean isLocationTrackingRestricted() {
        return LocationUtil.isWithinActiveTimeWindow();
    }

    /**
     * The device can recognise walking/driving for the app: the permission is granted (it is
     * implied before Android 10).
     */
    public static boolean isActivityRecognitionEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(VymoApplication.getAppContext(),
                Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The device's high-accuracy mode: both GPS and network location on.
     */
    public static boolean isHighAccuracyLocationEnabled() {
        return LocationUtil.isGpsAndNetworkEnabled();
    }

    public static boolean isMockLocation(Location location) {
        return LocationUtil.isMockLocation(location);
    }
}
