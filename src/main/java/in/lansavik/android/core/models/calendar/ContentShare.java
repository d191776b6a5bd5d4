/*
 * Read-only model of a shared piece of content: the medium used, a preview, the template name and
 * its transmission status; all fields stay null until filled.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.docs.PreviewData;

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
