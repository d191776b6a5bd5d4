/*
 * Groups the document settings and the interaction settings for content into one holder. Each has
 * a getter and setter and no default, so either may be null until set.
 */
package in.lansavik.android.core.models.config.docs;

import in.lansavik.android.core.models.config.InteractionConfig;

public class ContentConfig {

    private DocumentConfig documentConfig;

    private InteractionConfig interactionConfig;

    public DocumentConfig getDocumentConfig() {
        return documentConfig;
    }

    public InteractionConfig getInteractionConfig() {
        return interactionConfig;
    }

    public void setDocumentConfig(DocumentConfig documentConfig) {
        this.documentConfig = documentConfig;
    }

    public void setInteractionConfig(InteractionConfig interactionConfig) {
        this.interactionConfig = interactionConfig;
    }
}
