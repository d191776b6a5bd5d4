/*
 * Holds one position fix with its accuracy, time, battery, device maker, copied address,
 * mock-provider flag and a burst of further fixes. The class is Serializable. Its constructors
 * fill different subsets of fields: only the four-argument path, which the LatLng and Location
 * forms reach, sets the device maker and an empty burst. The update methods overwrite the
 * coordinates, accuracy and time in place.
 */
package in.lansavik.android.base.model.location;

import android.location.Address;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;

import in.lansavik.android.base.util.DateUtil;

import java.io.Serializable;

import helpers.LocationUtils;

public class VymoLocation implements Serializable {

  /**
   * This accuracy is used whenever a fix comes from a bare LatLng, and it is stored as the float
   * 10.0.
   */
  private static final int DEFAULT_ACCURACY = 10;
  public static final String GENERIC_LOCATION_TYPE = "generic";
  public static final String PINNED_LOCATION_TYPE = "pinned";

  private String addressString;
  private float accuracy;
  private CustomAddress address;
  private float battery;
  private String deviceManufacturer;
  private boolean isFromFakeLocationProvider;
  private double latitude;
  private double longitude;
  private long timestamp;
  private String name;
  /**
   * Every constructor leaves type at "generic", including the copy constructor, which does not
   * carry over the source's type. Subclasses call setType afterwards.
   */
  private String type = GENERIC_LOCATION_TYPE;
  private String distance;
  /**
   * This stays null after the Double constructors or the copy constructor. Only the four-argument
   * constructor creates an empty burst.
   */
  private VymoLocations burst;
  private boolean isFromSilentNotification;

  /**
   * This constructor copies position, accuracy, time, battery, both address forms and the mock
   * flag. It does not copy name, type, distance, device maker, burst or the silent-notification
   * flag. The address field points to the same CustomAddress object as in the source.
   */
  public VymoLocation(VymoLocation location) {
    this.latitude = location.latitude;
    this.longitude = location.longitude;
    this.accuracy = location.accuracy;
    this.timestamp = location.timestamp;
    this.battery = location.battery;
    this.address = location.address;
    this.addressString = location.addressString;
    this.isFromFakeLocationProvider = location.isFromFakeLocationProvider;
  }

  public VymoLocation(LatLng latlng) {
    // The fix is stamped with the device's current clock and given the default accuracy of 10.
    this(
        latlng.latitude, latlng.longitude, DEFAULT_ACCURACY, System.currentTimeMillis()
    );
  }

  public VymoLocation(Location location) {
    this(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime());
    // This runs after the delegated constructor. The other constructors leave the flag false
    // unless they copy it.
    this.isFromFakeLocationProvider = LocationUtils.isMockLocation(location);
  }

  public VymoLocation(double latitude, double longitude, float accuracy, long timestamp) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.accuracy = accuracy;
    this.timestamp = timestamp;
    this.deviceManufacturer = Build.MANUFACTURER;
    this.burst = new VymoLocations();
  }

  /**
   * The Double arguments are unboxed, so a null latitude or longitude throws NullPointerException.
   */
  public VymoLocation(Double latitude, Double longitude, String addressString) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.addressString = addressString;
  }

  public VymoLocation(Double latitude, Double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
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

  public boolean isFromFakeLocationProvider() {
    return isFromFakeLocationProvider;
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

  public boolean isFromSilentNotification() {
    return isFromSilentNotification;
  }

  public void setAccuracy(float accuracy) {
    this.accuracy = accuracy;
  }

  public void setAddress(Address address) {
    // A null Address returns early and leaves any earlier address in place.
    if (address == null) {
      return;
    }

    CustomAddress customAddress = new CustomAddress(address.getLocale());
    // Latitude and longitude are copied only when the Address reports them.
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

  public void setAddress(CustomAddress address) {
    this.address = address;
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
    isFromSilentNotification = fromSilentNotification;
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

  @Override
  public String toString() {
    // For latitude 1.5, longitude 2.5, accuracy 10 and timestamp 1000, this gives "1.5, 2.5 (10.0,
    // 1000, " followed by the formatted time and ")".
    return latitude + ", " + longitude + " (" + accuracy + ", " + timestamp + ", " + DateUtil.dateHourStringV2(
        timestamp) + ")";
  }

  /**
   * Accuracy resets to 10 and the time to now; the address, name and mock flag are left as they
   * were.
   */
  public void update(LatLng latlng) {
    this.latitude = latlng.latitude;
    this.longitude = latlng.longitude;
    this.accuracy = DEFAULT_ACCURACY;
    this.timestamp = System.currentTimeMillis();
  }

  /**
   * Only the coordinates, accuracy and time are overwritten. The mock flag and address from the
   * earlier fix remain.
   */
  public void update(Location location) {
    latitude = location.getLatitude();
    longitude = location.getLongitude();
    accuracy = location.getAccuracy();
    timestamp = location.getTime();
  }
}
