/*
 * Response that nests a content share message under a response field. The message text is reached
 * as getResponse().getMessage() and the preview as getResponse().getPreviewMessage().
 */
package in.lansavik.android.core.models.docs;

import in.lansavik.android.core.models.network.BaseResponse;

/**
 * class for Content Share Response
 */
public class ContentShareResponse extends BaseResponse {

    private ContentShareMessage response;

    public ContentShareMessage getResponse() {
        return response;
    }

    public void setResponse(ContentShareMessage response) {
        this.response = response;
    }

}
