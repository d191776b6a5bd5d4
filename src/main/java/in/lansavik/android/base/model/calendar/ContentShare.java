/*
 * Describes one content share: the medium used, preview data, the template name and its
 * transmission status. It has getters only and no logic.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.model.docs.PreviewData;

public class ContentShare {
    private String medium;
    private PreviewData previewData;
    private String templateName;
    private TransmissionStatus transmissionStatus;

    public String getMedium() {
        return medium;
    }

    public PreviewData getPreviewData() {
        return previewData;
    }

    public String getTemplateName() {
        return templateName;
    }

    public TransmissionStatus getTransmissionStatus() {
        return transmissionStatus;
    }
}
