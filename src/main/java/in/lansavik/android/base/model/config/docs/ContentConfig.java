/*
 * Holds a document configuration and an interaction configuration side by side, with plain getters
 * and setters; nothing is built or checked here, so either getter returns null until its setter
 * has run.
 */
package in.lansavik.android.base.model.config.docs;

import in.lansavik.android.base.model.config.InteractionConfig;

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
