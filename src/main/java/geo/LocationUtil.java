/*
 * Collects static helpers around location: permission and settings checks, geofence and visit
 * settings read from ConfigAccessor or AppConfig with fixed defaults, distance, speed and jump
 * tests between readings, address formatting, and launching maps, dialogs and WorkManager sync
 * jobs. There is no instance state; on each call the methods read shared configuration and stored
 * data through ConfigAccessor, AppConfig and DataController. Several helpers feed each other:
 * hasLocationJumped uses isVisitServiceEnabled, hasBadAccuracy, distanceBetween and getSpeed, and
 * openMaps uses isLocationAccessDisabled and shouldHidePlaceNames.
 */
package geo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;

import com.getvymo.android.R;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import analytics.logging.AnalyticsLogger;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.database.EventsTable;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.goals.dialog.MockVisitDialogFragment;
import app.settings.AppConfig;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.workmanager.WorkManagerScheduler;
import in.lansavik.android.core.models.config.LocationConfig;
import in.lansavik.android.core.models.eventlogs.EventData;
import in.lansavik.android.core.models.geofence.GeofenceConfig;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.CustomAddress;
import in.lansavik.android.core.models.location.LocationScope;
import in.lansavik.android.core.models.location.LocationSuggestionConfig;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.Glide;

public class LocationUtil {

    /**
     * Starts from the location's own name, but a tagged location shows its tag's name instead. The
     * location's scope type is appended in brackets when it differs from scopeType. For example,
     * scopeType "home", location scope "office" and tag "Branch" give "Branch(office)"; an empty
     * location scope adds nothing.
     */
    public static String getDisplayName(String scopeType, PinnedLocation location) {
        String name = location.getName();
        if (location.getTag() != null) {
            name = location.getTag().getName();
            if (!matchesScopeType(scopeType, location) && !TextUtils.isEmpty(location.getScopeType())) {
                name = name + "(" + location.getScopeType() + ")";
            }
        }
        return name;
    }

    public static boolean showDisclosureIfNeeded(Context context) {
        // POST_NOTIFICATIONS exists only from API 33 (TIRAMISU), so older devices check
        // READ_PHONE_STATE alone.
        String[] permissionsToAsk =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE} :
                        new String[]{Manifest.permission.READ_PHONE_STATE};

        // Returns true only when it launched LocationDisclosureActivity because at least one
        // listed permission is missing, so the caller can tell that the disclosure screen is now
        // showing.
        boolean areAllPermissionsGranted = PermissionUtil.areAllPermissionsGranted(context, permissionsToAsk);
        if (!areAllPermissionsGranted) {
            context.startActivity(new Intent(context, LocationDisclosureActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Decides whether a new reading is implausible compared with the last stored one from
     * DataController.getVymoLocationAlt. It returns false when the visit service is off and true
     * at once for bad accuracy. Otherwise it returns true only when the distance exceeds the
     * validation radius or the speed exceeds the allowed driving speed; with no location config it
     * returns false.
     */
    public static boolean hasLocationJumped(VymoLocation location) {
        if (!LocationUtil.isVisitServiceEnabled()) {
            Log.e("LocationUtil", "Not checking hasLocationJumped");
            return false;
        }
        if (LocationUtil.hasBadAccuracy(location)) {
            Log.e("LocationUtil", "bad accuracy location, so location jumped");
            return true;
        }
        boolean locationJump = false;
        LocationConfig config = ConfigAccessor.getLocationSettings();
        VymoLocation prevLocation = DataController.getVymoLocationAlt();
        // distanceBetween gives the truncated metres divided by 1000, and getSpeed divides that by
        // hours, so both limits are compared in those units. For example, a distance of 5 against
        // a radius of 10 passes, but a speed of 200 against an allowed 120 marks a jump.
        long distance = LocationUtil.distanceBetween(prevLocation, location);
        double speed = LocationUtil.getSpeed(prevLocation, location);
        if (config != null && (distance > config.getLocationValidationRadius() ||
                speed > config.getAllowedDrivingSpeed())) {
            locationJump = true;
            Log.e("BBLS_Jump", "lat:" + location.getLatitude() + ", lng:" + location.getLongitude() +
                                ", acc:" + location.getAccuracy() +
            "\nlat:" + prevLocation.getLatitude() + ", lng:" + prevLocation.getLongitude() +
                    ", acc:" + prevLocation.getAccuracy() + " (distance:" + distance + ", speed:" + speed + ")");
        } else {
            Log.e("BBLS_NoJump", "lat:" + location.getLatitude() + ", lng:" + location.getLongitude() +
                    ", acc:" + location.getAccuracy() +
                    "\nlat:" + prevLocation.getLatitude() + ", lng:" + prevLocation.getLongitude() +
                    ", acc:" + prevLocation.getAccuracy() + " (distance:" + distance + ", speed:" + speed + ")");
        }

        return locationJump;
    }

    public static boolean isGpsAndNetworkEnabled() {
        LocationManager lm =
                (LocationManager) VymoApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and the network provider must be on; one alone gives false.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isWithinRange(double lat1, double lng1, double lat2, double lng2) {
        float[] distance = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, distance);
        // The distance in metres is divided by 1000, so this is true below 100 km. For example,
        // 99,999 m gives 99.999 and true, while 100,000 m gives false.
        return ((distance[0] / 1000) < 100);
    }

    public static boolean isMockLocation(Location location) {
        // Every call that returns true also records a mock location event through
        // logMockLocationEvent.
        if (location != null && location.isFromMockProvider()) {
            LocationUtil.logMockLocationEvent();
            return true;
        }
        return false;
    }

    public static boolean isGeofenceDisabled() {
        // With no geofence config, the geofence counts as disabled.
        if(ConfigAccessor.getGeofenceConfig() != null) {
            return ConfigAccessor.getGeofenceConfig().isDisabled();
        } else {
            return true;
        }
    }

    public static boolean isGpsMandatory() {
        LocationConfig locationConfig = ConfigAccessor.getLocationSettings();
        // True only when location access is not disabled and the config's GPS scope is
        // "mandatory", ignoring case.
        return !LocationUtil.isLocationAccessDisabled() && locationConfig != null &&
                locationConfig.getGpsScope().equalsIgnoreCase("mandatory");
    }

    public static boolean isLocationAccessDisabled() {
        LocationConfig locationConfig = ConfigAccessor.getLocationSettings();
        // Without a config or an access mode nothing is disabled, and
        // DataController.isLocationEnabled overrides the mode. Otherwise only the exact,
        // case-sensitive modes "disabled" and "empower" disable access.
        if((locationConfig != null) && !TextUtils.isEmpty(ConfigAccessor.getLocationSettings().getAccessMode())) {
            if (DataController.isLocationEnabled()) {
                return false;
            }
            String accessMode = ConfigAccessor.getLocationSettings().getAccessMode();
            return accessMode.equals("disabled") ||
                    accessMode.equals("empower");
        }
        return false;
    }

    public static boolean hasBadAccuracy(VymoLocation location) {
        // Any accuracy value above 300 counts as bad; exactly 300 does not.
        return location.getAccuracy() > 300;
    }

    public static boolean matchesScopeType(String sourceScopeType, PinnedLocation location) {
        // An empty or null source scope never matches; otherwise the comparison ignores case.
        return !TextUtils.isEmpty(sourceScopeType) &&
                sourceScopeType.equalsIgnoreCase(location.getScopeType());
    }

    public static boolean hasNotificationPermission(Context context) {
        // Below API 33 there is no runtime notification permission, so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionUtil.isPermissionGrantedIfSupported(context, Manifest.permission.POST_NOTIFICATIONS);
        }
        return true;
    }

    public static boolean isPinnedLocation(VymoLocation location) {
        if (location instanceof PinnedLocation) {
            return true;
        }
        return false;
    }

    /**
     * Strips the colons from the configured "HH:MM" range and compares the results as numbers with
     * the current time from DateUtil.convertToHHMM. It returns true when the current time is not
     * strictly between start and end, and false when tracking is not enforced or no range is set.
     * For a range "09:30" to "18:00", a current value of 1015 lies between 930 and 1800 and gives
     * false, while 0800 or exactly 0930 gives true.
     */
    public static boolean isWithinActiveTimeWindow() {
        boolean isWithinWorkHours = false;
        if (ConfigAccessor.isWorkHourTrackingEnforced()) {
            Pair<String, String> workHourRange = ConfigAccessor.getWorkHourRange();
            if (workHourRange != null) {
                String workStartHour = workHourRange.first.replace(":", "");
                String workEndHour = workHourRange.second.replace(":", "");
                String currentTime = DateUtil.convertToHHMM(new Date());
                isWithinWorkHours = !(Integer.parseInt(currentTime) > Integer.parseInt(workStartHour) &&
                                        Integer.parseInt(currentTime) < Integer.parseInt(workEndHour));
            }
        }
        return isWithinWorkHours;
    }

    public static void loadStaticMap(Context context, int width, int height, VymoLocation location,
                              ImageView mapIV) {
        if (location == null) {
            return;
        }
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.static_map_url_call).log();
        mapIV.layout(0, 0, 0, 0);

        // The placeholder shows until the image arrives. Glide decodes at 200 by 150 regardless of
        // width and height, which only set the size requested in the URL.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.location_48px).override(200, 150);
        Glide.with(context).load(buildStaticMapUrl(width, height, location)).apply(options).into(mapIV);
    }

    public static boolean isMockGeofence() {
        // Unlike isGeofenceDisabled, this reads AppConfig, and without a geofence config mock
        // geofencing is off.
        if(AppConfig.getGeofenceConfig() != null) {
            return AppConfig.getGeofenceConfig().isMockGeofence();
        } else {
            return false;
        }
    }

    public static void openMaps(Context context, VymoLocation vymoLocation) {
        if (!LocationUtil.isLocationAccessDisabled()) {
            // With access allowed, it builds a geo URI whose query repeats the encoded point, for
            // example geo:12.9,77.6?q=12.9%2C77.6. When place names are to be hidden, it uses a
            // web maps place URL instead.
            String geoString = "geo:" +
                    vymoLocation.getLatitude() +
                    "," + vymoLocation.getLongitude();
            String encodedLatLng = Uri.encode(vymoLocation.getLatitude() +
                    "," + vymoLocation.getLongitude());
            String link = geoString + "?q=" + encodedLatLng;
            Uri gmmIntentUri;
            if(shouldHidePlaceNames()) {
                gmmIntentUri = Uri.parse("https://www.google.com/maps/place/" + encodedLatLng);
            } else {
                gmmIntentUri = Uri.parse(link);
            }
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // resolveActivity returns null when no installed app handles the URI, and a toast
            // replaces the launch.
            if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mapIntent);
            } else {
                Toast.makeText(context, R.string.error_open_maps, Toast.LENGTH_LONG).show();
            }
        } else {
            // With access disabled, it clears the remote config flag and opens the disclosure
            // screen instead of any map.
            DataController.setRemoteConfigEnabled(false);
            context.startActivity(new Intent(context, LocationDisclosureActivity.class));
        }
    }

    public static void logMockLocationEvent() {
        EventData eventData = new EventData();
        eventData.setName("Mock Location");
        eventData.setCode("mock_location");
        eventData.setType("string");
        eventData.setValue("Not found");
        // The event is stamped with the current time and carries the "using fake location" string
        // as its text.
        EventsTable.getInstance().storeEvent(System.currentTimeMillis(), "mock_location",
                StringUtils.getString(R.string.using_fake_location),
                0, VymoApplication.getAppContext(),
                eventData);
    }

    public static boolean shouldHidePlaceNames() {
        LocationConfig config = ConfigAccessor.getLocationSettings();
        if(config != null) {
            return config.isHidePlaceNamesOnMaps();
        }
        return false;
    }

    public static boolean startLocationSyncIfAllowed(Context context) {
        // Cancels the scheduled location work and returns true when isWithinActiveTimeWindow is
        // true or access mode is not enforced; otherwise it does nothing and returns false.
        if(isWithinActiveTimeWindow() || !ConfigAccessor.isAccessModeEnforced()) {
            WorkManagerScheduler.cancelLocationWork();
            return true;
        }
        return false;
    }

    public static void showLocationTurnOnDialog(Context context) {
        ConfirmationDialogConfig dialogConfig = new ConfirmationDialogConfig();
        dialogConfig.setTitle(StringUtils.getString(R.string.location_dialog_title));
        dialogConfig.setMessage(StringExtensionKt.getStringWhitelabel(context, R.string.enable_high_accuracy));
        dialogConfig.setPositiveText(StringUtils.getString(R.string.ok));
        dialogConfig.setNegativeText(StringUtils.getString(R.string.cancel));
        // The dialog config is built first, but nothing is shown unless the context is a live
        // Activity that is neither finishing nor destroyed.
        if (!(context instanceof Activity)
                || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }
        try {
            // The cast to AppCompatActivity sits inside the try, so a plain Activity throws
            // ClassCastException here, which is recorded as a non-fatal crash instead of showing
            // the dialog. LocationDialogCallback handles the two buttons.
            ConfirmationDialogFragment.newInstance(new LocationDialogCallback(context), dialogConfig).showReplacing(
                    ((AppCompatActivity) context).getSupportFragmentManager(), "LocationHADialog");
        } catch (Exception e) {
            Util.recordNonFatalCrash(("LocationUtil showLocationTurnOnDialog: " + e.getMessage()));
        }
    }

    /**
     * Compute the southwest and northeast corners of the bounds around a circle given a radius and center lat-lng
     * @param center The center lat-lng for the circle
     * @param radius The radius of the circle
     * @return LatLngBounds( southwest, northeast )
     */
    public static LatLngBounds getBoundsAround(LatLng center, double radius) {

        // The circle's bounding square has its corners at radius times root two along the
        // diagonals. For radius 100 that is about 141.4 toward heading 225 (southwest) and 45
        // (northeast), which lands about 100 south and west and 100 north and east of the center.
        double distanceFromCenterToCorner = radius * Math.sqrt(2.0);
        LatLng southwestCorner = com.google.maps.android.SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner = com.google.maps.android.SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }

    /**
     * With a start state, it queues one pinned location job carrying that state and lastSyncTime.
     * Without one, it queues a job for each referred scope whose read scopes contain "module",
     * passing only the state key and no sync time. Nothing is queued when the suggestion config or
     * its scopes are null.
     */
    public static void scheduleSync(Context context, String startState, long lastSyncTime) {
        if(!TextUtils.isEmpty(startState)) {
            Data.Builder builder = new Data.Builder();
            builder.putString("start_state", startState);
            builder.putLong("last_sync_time", lastSyncTime);
            WorkManagerScheduler.startPinnedLocationService(builder);
        } else {
            LocationSuggestionConfig locationSuggestionConfig = ConfigAccessor.getLocationSuggestionConfig();
            if (locationSuggestionConfig != null) {
                Map<String, LocationScope> readScopes = locationSuggestionConfig.getReferredScopes();
                if (readScopes != null) {
                    for (String state : readScopes.keySet()) {
                        LocationScope locationScope = readScopes.get(state);
                        if(locationScope.getReadScopes() != null) {
                            if (locationScope.getReadScopes().contains("module")) {
                                Data.Builder builder = new Data.Builder();
                                builder.putString("start_state", state);
                                WorkManagerScheduler.startPinnedLocationService(builder);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void scheduleDefaultSync(Context context) {
        // Queues the pinned location job with empty input data, but only while photo upload is
        // enabled.
        if (ConfigAccessor.isPhotoUploadEnabled()) {
            Data.Builder builder = new Data.Builder();
            WorkManagerScheduler.startPinnedLocationService(builder);
        }
    }


    /**
     * indexOf and remove both use equals and act on the first match. For [A, B, C] and B,
     * inDefaultList keeps [A, B, C] with the passed instance in B's slot, while false gives [A, C,
     * B]; an absent item is appended.
     */
    public static void reorderLocation(PinnedLocation pinnedLocation, List<PinnedLocation> locationList, boolean inDefaultList) {
        int index = locationList.indexOf(pinnedLocation);
        if (index >= 0) {
            // already there, just reshuffle it
            locationList.remove(pinnedLocation);
            if (inDefaultList) {
                // back at its old position
                locationList.add(index, pinnedLocation);
            } else {
                // add end
                locationList.add(pinnedLocation);
            }
        } else {
            // add end
            locationList.add(pinnedLocation);
        }
    }

    public static boolean isDetectOnActivityEnabled() {
        if(AppConfig.getGeofenceConfig() != null) {
            return AppConfig.getGeofenceConfig().canShowDetectOnActivity();
        } else {
            return false;
        }
    }

    public static boolean isVisitServiceEnabled() {
        if(AppConfig.getGeofenceConfig() != null) {
            return AppConfig.getGeofenceConfig().canUseVisitLocationService();
        } else {
            return false;
        }
    }

    public static boolean hasLocationPermissions(Activity activity) {
        // Coarse location is always checked, fine location only when precise location is required,
        // and background location only when access mode is enforced on API 29 (Q) or later. Every
        // listed permission must be granted.
        List<String> locationPermissionsToCheck = new ArrayList<>();
        boolean isFineLocationRequired = ConfigAccessor.isPreciseLocationRequired();
        boolean isAccessModeEnforced = ConfigAccessor.isAccessModeEnforced();

        locationPermissionsToCheck.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if(isFineLocationRequired) {
            locationPermissionsToCheck.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if(isAccessModeEnforced && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            locationPermissionsToCheck.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        return PermissionUtil.areAllPermissionsGranted(activity, locationPermissionsToCheck.toArray(
                new String[locationPermissionsToCheck.size()]));
    }

    public static void startVisit(Activity activity, Lead lead) {
        // In mock geofence mode, the visit runs through MockVisitDialogFragment on the framework
        // fragment manager; otherwise the lead's profile location opens in maps.
        if(isMockGeofence()){
            MockVisitDialogFragment mockVisitDialogFragment = MockVisitDialogFragment.newInstance(activity, lead);
            mockVisitDialogFragment.show(activity.getFragmentManager(), "MockVisitDialog");
        } else {
            openMaps(activity, lead.getProfile().getLocation());
        }
    }

    public static String formatAddress(Address address) {
        if (address == null) {
            return VymoApplication.getAppContext().getString(R.string.unknown_address);
        }

        ArrayList<String> addressFragments = new ArrayList<String>();

        if (address.getMaxAddressLineIndex() >= 0) {
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
        } else {
            addressFragments.add(VymoApplication.getAppContext().getString(R.string.unknown_address));
        }

        return TextUtils.join(", ", addressFragments);
    }

    public static String formatCustomAddress(CustomAddress address) {
        if (address == null) {
            return VymoApplication.getAppContext().getString(R.string.unknown_address);
        }

        ArrayList<String> addressFragments = new ArrayList<String>();

        // Uses the same joining as formatAddress, applied to the app's CustomAddress.
        if (address.getMaxAddressLineIndex() >= 0) {
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
        } else {
            addressFragments.add(VymoApplication.getAppContext().getString(R.string.unknown_address));
        }

        return TextUtils.join(", ", addressFragments);
    }

    public static String getLocationAddress(VymoLocation vymoLocation) {
        if(vymoLocation == null) {
            return VymoApplication.getAppContext().getString(R.string.unknown_address);
        }
        // A non-empty address string wins; otherwise the structured address is formatted.
        return !TextUtils.isEmpty(vymoLocation.getAddressString()) ?  vymoLocation.getAddressString() :
                formatCustomAddress(vymoLocation.getAddress());
    }

    public static long getDetectLogWaitMillis() {
        GeofenceConfig config = ConfigAccessor.getGeofenceConfig();
        if (config == null) {
            // Without a geofence config, the wait is 300,000 ms, which is five minutes.
            return 300000L;
        } else {
            return config.getDetectLogWaitTime();
        }
    }

    public static int getClientFenceRadiusMeters() {
        GeofenceConfig config = ConfigAccessor.getGeofenceConfig();
        if (config == null) {
            // Without a geofence config, the client fence radius defaults to 2000.
            return 2000;
        } else {
            return config.getClientFenceRadius();
        }
    }

    /**
     * Reads the "directions_api" entry from the app's manifest meta-data. It returns the empty
     * string when the lookup throws, including a null metaData bundle caught as RuntimeException.
     * Bundle.getString returns null when the key is absent.
     */
    private static String getDirectionsApiKey(Context context) {
        String apiKey = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            apiKey = applicationInfo.metaData.getString("directions_api");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LocationUtil", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (RuntimeException e) {
            Log.e("LocationUtil", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return apiKey;
    }

    public static String getDirectionsUrl(Context context, VymoLocation current, List<VymoLocation> destinations) {
        // The last destination is the end of the route, the others are waypoints
        VymoLocation destinationLoc = null;
        List<VymoLocation> wayPointLoc = destinations;

        // A null or empty list passes null as the destination, and the waypoints are then the
        // input itself. subList is a view of the caller's list, not a copy.
        if(destinations != null && destinations.size() > 0) {
            destinationLoc = destinations.get(destinations.size() - 1);
            wayPointLoc = destinations.subList(0, destinations.size() - 1);
        }

        return BaseUrls.getDirectionsUrl(current, destinationLoc,
                wayPointLoc, getDirectionsApiKey(context));

    }

    public static long getDisambiguationWaitTime() {
        GeofenceConfig config = ConfigAccessor.getGeofenceConfig();
        if (config == null) {
            // Without a geofence config, the wait is one hour, or 3,600,000 ms.
            return 60 * 60 * 1000;
        } else {
            return config.getDisamiguationWaitTime();
        }
    }

    public static long distanceMeters(LatLng a, LatLng b) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        // The float metres are truncated to a long and then integer-divided by 1000. So 1,999.9
        // gives 1999 and then 1, and anything under 1000 gives 0.
        return (((long)result[0]) / 1000);
    }

    public static long distanceBetween(VymoLocation a, VymoLocation b) {
        // A missing reading on either side counts as zero distance.
        if (a == null || b == null) {
            return 0;
        }
        return distanceMeters(a.toLatLng(), b.toLatLng());
    }

    public static String formatMeters(Context context, Integer meters) {
        // A null context or null value gives the empty string instead of the formatted "meter"
        // text.
        if (context == null || meters == null) {
            return "";
        } else {
            return context.getString(R.string.meter, String.valueOf(meters));
        }
    }

    public static long getGeofenceExpiryMillis() {
        GeofenceConfig config = ConfigAccessor.getGeofenceConfig();
        // Unlike the other getters, a configured expiry of 0 also falls back to the 24-hour
        // default of 86,400,000 ms.
        if (config == null || config.getGeofenceExpiryTime() == 0) {
            return 24 * 60 * 60 * 1000;
        } else {
            return config.getGeofenceExpiryTime();
        }
    }

    public static GoogleApiClient createGoogleApiClient() {
        Log.e("LocationUtil", "GoogleApiClient creating ");
        // build only configures the client; callers still need to connect it before using the
        // location API.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(VymoApplication.getAppContext())
                .addApi((Api) com.google.android.gms.location.LocationServices.API).build();
        return googleApiClient;
    }

    public static List<String> getMockLocationApps(){
        final PackageManager pm = VymoApplication.getAppContext().getPackageManager();

        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        List<String> mockLocationList = new ArrayList<>();
        // Each installed app's requested permissions are scanned, and apps asking for
        // ACCESS_MOCK_LOCATION are listed by their label. A package that disappears between the
        // two lookups is logged and skipped.
        for (ApplicationInfo packageInfo : packages) {
            try {
                PackageInfo info = pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);

                String[] requestedPermissions = info.requestedPermissions;
                if(requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")) {
                            mockLocationList.add((String) pm.getApplicationLabel(packageInfo));
                        }
                    }
                }
            }catch(PackageManager.NameNotFoundException e){
                Log.e("Got exception ", e.getMessage());
            }
        }
        return mockLocationList;
    }

    public static long getMinDwellMillis() {
        GeofenceConfig config = ConfigAccessor.getGeofenceConfig();
        if (config == null) {
            // Without a geofence config, the minimum dwell is ten minutes, or 600,000 ms.
            return 10 * 60 * 1000;
        } else {
            return config.getMinDwellTime();
        }
    }

    public static int getOsFenceRadiusMeters() {
        GeofenceConfig config = ConfigAccessor.getGeofenceConfig();
        if (config == null) {
            // Without a geofence config, the OS fence radius defaults to 200.
            return 200;
        } else {
            return config.getOsFenceRadius();
        }
    }

    public static int getCheckInRadius() {
        // Returns zero when check-in V2 is not configured.
        if(AppConfig.getFeatures().getCheckInV2() != null) {
            return AppConfig.getFeatures().getCheckInV2().getCheckInRadius();
        } else {
            return 0;
        }
    }

    public static long getServerRefreshDistanceMeters() {
        GeofenceConfig config = ConfigAccessor.getGeofenceConfig();
        if (config == null) {
            // Without a geofence config, the refresh distance defaults to 50,000.
            return 50000;
        } else {
            return config.getServerRefreshDistance();
        }
    }

    public static long getServerRefreshIntervalMillis() {
        GeofenceConfig config = ConfigAccessor.getGeofenceConfig();
        if (config == null) {
            // Without a geofence config, the refresh interval is four hours, or 14,400,000 ms.
            return 4 * 60 * 60 * 1000;
        } else {
            return config.getServerRefreshInterval();
        }
    }

    public static double getSpeed(VymoLocation a, VymoLocation b) {
        long distance = LocationUtil.distanceBetween(a, b);
        // Speed is distanceBetween's value per hour of timestamp difference, treating timestamps
        // as milliseconds; for a distance of 5 over 1,800,000 ms that is 5 / 0.5 = 10. Equal
        // timestamps make the divisor zero, giving Infinity, or NaN when the distance is also 0.
        double timeInHrs = (b.getTimestamp() - a.getTimestamp()) / (1000.0 * 60 * 60);
        return distance / timeInHrs;
    }

    public static String buildStaticMapUrl(int width, int height, VymoLocation location) {
        String size = width + "x" + height;
        String centerString = location.getLatitude() + "," + location.getLongitude();
        // Appended with "&", so the base URL must already carry a query string. Coordinates are
        // not encoded. For example: "&size=600x300&center=12.9,77.6&markers=12.9,77.6".
        return BaseUrls.getStaticMapUrl() + "&size=" +
                size + "&center=" + centerString + "&markers=" + centerString;
    }
}
