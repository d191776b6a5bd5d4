/*
 * Immutable pair of a maximum wait time and a minimum accuracy, both longs set once in the
 * constructor.
 */
package in.lansavik.android.core.models.location;

public class Options {
  private long maxWaitTime;
  private long minAccuracy;

  public Options(long maxWaitTime, long minAccuracy) {
    this.maxWaitTime = maxWaitTime;
    this.minAccuracy = minAccuracy;
  }

  public long getMaxWaitTime() {
    return maxWaitTime;
  }

  public long getMinAccuracy() {
    return minAccuracy;
  }
}
