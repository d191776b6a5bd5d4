/*
 * A single location fix with coordinates, accuracy, timestamp and optional address, battery,
 * distance, name and a burst of extra fixes, plus a type string that starts as generic and that
 * PinnedLocation switches to pinned. The LatLng and Location constructors go through the
 * four-argument constructor, which also records the device manufacturer and an empty burst, while
 * the copy and Double constructors skip both. The two update methods overwrite only coordinates,
 * accuracy and timestamp, leaving address, name and burst as they were.
 */
package in.lansavik.android.core.models.location;

import android.location.Address;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Date;

public class VymoLocation implements Serializable, Comparable<VymoLocation> {
    /**
     * Recorded as accuracy whenever coordinates come from a LatLng, which carries no measured
     * accuracy.
     */
    private static final int DEFAULT_ACCURACY = 10;
    public static final String GENERIC_LOCATION_TYPE = "generic";
    public static final String PINNED_LOCATION_TYPE = "pinned";
    private double latitude;
    private double longitude;
    private long timestamp;
    private float accuracy;
    private String deviceManufacturer;
    private float battery;
    private String addressString;
    private CustomAddress address;
    private String distance;
    private boolean isFromSilentNotification;
    private VymoLocations burst;
    /**
     * Has no setter; only the Location constructor and the copy constructor assign it.
     */
    private boolean isFromFakeLocationProvider;
    private String name;

    private String type = GENERIC_LOCATION_TYPE;

    // All locations are treated as equal in ordering.
    @Override
    public int compareTo(VymoLocation vymoLocation) {
        return 0;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public CustomAddress getAddress() {
        return address;
    }

    public String getAddressString() {
        return addressString;
    }

    public float getBattery() {
        return battery;
    }

    public VymoLocations getBurst() {
        return burst;
    }

    public String getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public boolean isFromFakeLocationProvider() {
        return isFromFakeLocationProvider;
    }

    public boolean isFromSilentNotification() {
        return isFromSilentNotification;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * A null address is ignored and keeps any address already stored; otherwise the platform
     * Address is converted field by field into a new CustomAddress that replaces the old one.
     */
    public void setAddress(Address address) {
        if (null != address) {
            CustomAddress customAddress = new CustomAddress(address.getLocale());

            // Coordinates are copied only when the Address reports them, so an Address without
            // coordinates leaves them unset on the CustomAddress.
            if (address.hasLatitude()) {
                customAddress.setLatitude(address.getLatitude());
            }

            if (address.hasLongitude()) {
                customAddress.setLongitude(address.getLongitude());
            }

            customAddress.setFeatureName(address.getFeatureName());
            customAddress.setAdminArea(address.getAdminArea());
            customAddress.setSubAdminArea(address.getSubAdminArea());
            customAddress.setLocality(address.getLocality());
            customAddress.setSubLocality(address.getSubLocality());
            customAddress.setPostalCode(address.getPostalCode());
            customAddress.setCountryCode(address.getCountryCode());
            customAddress.setCountryName(address.getCountryName());

            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                customAddress.setAddressLine(i, address.getAddressLine(i));
            }
            this.address = customAddress;
        }
    }

    public void setAddressString(String addressString) {
        this.addressString = addressString;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public void setBurst(VymoLocations burst) {
        this.burst = burst;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFromSilentNotification(boolean fromSilentNotification) {
        this.isFromSilentNotification = fromSilentNotification;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    /**
     * Shows the timestamp twice, as raw milliseconds and as a Date formatted in the default time
     * zone.
     */
    @Override
    public String toString() {
        return latitude + ", " + longitude + " ("
                + accuracy + ", " + timestamp + ", " + new Date(timestamp) + ")";
    }

    /**
     * A LatLng has no fix time, so the timestamp is the current clock and accuracy falls back to
     * DEFAULT_ACCURACY.
     */
    public void update(LatLng location) {
        latitude = location.latitude;
        longitude = location.longitude;
        accuracy = DEFAULT_ACCURACY;
        timestamp = System.currentTimeMillis();
    }

    /**
     * Takes the fix time from the Location itself rather than the clock, unlike the LatLng
     * overload.
     */
    public void update(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        timestamp = location.getTime();
    }

    /**
     * Copies field by field, sharing the same CustomAddress object; name, type, burst, distance,
     * manufacturer and the silent-notification flag are not copied, so burst is null and type is
     * generic in the copy.
     */
    public VymoLocation(VymoLocation vymoLocation) {
        this.latitude = vymoLocation.latitude;
        this.longitude = vymoLocation.longitude;
        this.accuracy = vymoLocation.accuracy;
        this.timestamp = vymoLocation.timestamp;
        this.battery = vymoLocation.battery;
        this.address = vymoLocation.address;
        this.addressString = vymoLocation.addressString;
        this.isFromFakeLocationProvider = vymoLocation.isFromFakeLocationProvider;
    }

    /**
     * Unboxes the Double arguments, so a null latitude or longitude throws NullPointerException;
     * accuracy and timestamp stay 0 and burst stays null.
     */
    public VymoLocation(Double lat, Double lon, String addressString) {
        latitude = lat;
        longitude = lon;
        this.addressString = addressString;
    }

    public VymoLocation(Double lat, Double lon) {
        latitude = lat;
        longitude = lon;
    }

    public void setAddress(CustomAddress address) {
        this.address = address;
    }

    /**
     * Example: a LatLng of 12.5, 77.5 gives accuracy 10 and the current time as timestamp.
     */
    public VymoLocation(LatLng location) {
        this(location.latitude, location.longitude, DEFAULT_ACCURACY, System.currentTimeMillis());
    }

    public VymoLocation(Location location, boolean isFromFakeLocationProvider) {
        this(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                location.getTime());
        this.isFromFakeLocationProvider = isFromFakeLocationProvider;
    }

    /**
     * The only constructor that sets the manufacturer from Build.MANUFACTURER and creates an empty
     * burst; the LatLng and Location constructors reach it through this(...).
     */
    public VymoLocation(double latitude, double longitude, float accuracy, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        this.deviceManufacturer = Build.MANUFACTURER;
        this.burst = new VymoLocations();
    }
}
