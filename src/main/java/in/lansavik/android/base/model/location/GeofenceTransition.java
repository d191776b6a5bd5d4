/*
 * An immutable record of one geofence event: a code, an int type and a long timestamp.
 */
package in.lansavik.android.base.model.location;

public class GeofenceTransition {
  private String code;
  private int type;
  private long timestamp;

  /**
   * All three values are fixed here, as the class has no setters.
   */
  public GeofenceTransition(String code, int type, long timestamp) {
    this.code = code;
    this.type = type;
    this.timestamp = timestamp;
  }

  public String getCode() {
    return code;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getType() {
    return type;
  }
}
