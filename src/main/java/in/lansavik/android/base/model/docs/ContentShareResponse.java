/*
 * Outer response that nests a ContentShareMessage under response, so reading the share text takes
 * getResponse().getMessage().
 */
package in.lansavik.android.base.model.docs;

import in.lansavik.android.core.models.network.BaseResponse;

public class ContentShareResponse extends BaseResponse {

    private ContentShareMessage response;

    public ContentShareMessage getResponse() {
        return response;
    }

    public void setResponse(ContentShareMessage response) {
        this.response = response;
    }

}
