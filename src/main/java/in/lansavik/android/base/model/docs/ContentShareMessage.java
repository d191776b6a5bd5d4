/*
 * Response payload for sharing content, with a message text and an optional preview; only the
 * preview has a setter, so this class never assigns the message itself.
 */
package in.lansavik.android.base.model.docs;

import in.lansavik.android.core.models.network.BaseResponse;

public class ContentShareMessage extends BaseResponse {

    private String message;
    private PreviewResponseData previewMessage;

    public String getMessage() {
        return message;
    }

    public PreviewResponseData getPreviewMessage() {
        return previewMessage;
    }

    public void setPreviewMessage(PreviewResponseData previewMessage) {
        this.previewMessage = previewMessage;
    }
}
