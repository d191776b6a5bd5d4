/*
 * Part of a share response that holds a message string and preview response data. The preview can
 * be replaced through its setter, but the message is read only.
 */
package in.lansavik.android.core.models.docs;

import in.lansavik.android.core.models.network.BaseResponse;

/**
 * class for Content Share Message
 */
public class ContentShareMessage extends BaseResponse {

    private String message;
    private PreviewResponseData previewMessage;

    public String getMessage() {
        return message;
    }

    public PreviewResponseData getPreviewMessage() {
        return previewMessage;
    }

    /**
     * Replaces the preview outright, with no merge into the old value.
     */
    public void setPreviewMessage(PreviewResponseData response) {
        this.previewMessage = response;
    }
}
