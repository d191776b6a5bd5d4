/*
 * points holds a route's shape as an encoded polyline string.
 */
package in.lansavik.android.base.model.location;

public class GooglePolyline {
  private String points;

  public String getPoints() {
    return points;
  }
}
