/*
 * Read-only option values such as document type, side and SDK type. manualReview starts as
 * "enabled" and hvResponse as "summary" unless other values are filled in, and the rest stay null.
 */
package in.lansavik.android.core.models.inputfields;

public class BelrabexOptions {
    private String docType;
    private String manualReview = "enabled";
    private String hvResponse = "summary";
    private String sdkType;
    private String side;
    private String type;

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
