/*
 * Holds a single long last-updated value, which is 0 when absent.
 */
package in.lansavik.android.core.models.leads;

public class ValidationFieldsObject {

  private long lastUpdatedDate;

  public long getLastUpdatedDate() {
    return lastUpdatedDate;
  }
}
