/*
 * BaseResponse carrying the iframe URL of a report, which is read only through its getter.
 */
package in.lansavik.android.core.models.byobireports;

import in.lansavik.android.core.models.network.BaseResponse;

public class ByobiReportLink extends BaseResponse {
    private String iframeurl;

    public String getIframeurl() {
        return iframeurl;
    }

}
