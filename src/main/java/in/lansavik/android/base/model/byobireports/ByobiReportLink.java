/*
 * Response that carries the iframe URL for one report, on top of BaseResponse.
 */
package in.lansavik.android.base.model.byobireports;

import in.lansavik.android.base.model.network.BaseResponse;

public class ByobiReportLink extends BaseResponse {
    private String iframeurl;

    public String getIframeurl() {
        return iframeurl;
    }
}
