/*
 * Two long limits for taking a fix, minAccuracy and maxWaitTime, each 0 when unset.
 */
package in.lansavik.android.base.model.location;

public class Options {
  private long minAccuracy;
  private long maxWaitTime;

  public long getMaxWaitTime() {
    return maxWaitTime;
  }

  public long getMinAccuracy() {
    return minAccuracy;
  }
}
