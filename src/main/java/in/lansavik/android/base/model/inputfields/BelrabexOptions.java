/*
 * Carries option values as strings, with manual review and the response form given defaults when
 * the object is built.
 */
package in.lansavik.android.base.model.inputfields;

public class BelrabexOptions {
  private String docType;
  private String sdkType;
  private String side;
  private String type;
  private String manualReview;
  private String hvResponse;

  public BelrabexOptions() {
    // The no-argument constructor presets these two values. The other fields have no setters and
    // stay null until filled some other way.
    this.manualReview = "enabled";
    this.hvResponse = "summary";
  }

  public String getDocType() {
    return docType;
  }

  public String getHvResponse() {
    return hvResponse;
  }

  public String getManualReview() {
    return manualReview;
  }

  public String getSdkType() {
    return sdkType;
  }

  public String getSide() {
    return side;
  }

  public String getType() {
    return type;
  }

}
