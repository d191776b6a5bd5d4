/*
 * Holds one route's overview polyline.
 */
package in.lansavik.android.base.model.location;

public class GoogleRoute {
  private GooglePolyline overviewPolyline;

  public GooglePolyline getOverviewPolyline() {
    return overviewPolyline;
  }
}
