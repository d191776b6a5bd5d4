/*
 * A code-and-name content medium that also carries a source string, a flag for whether content may
 * be shared, and the share modes offered, each a code and name.
 */
package in.lansavik.android.core.models.config.docs;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class ContentMedium extends CodeName {

    private String source;

    /**
     * Defaults to false, so sharing stays off unless set explicitly.
     */
    private boolean allowContentSharing;

    private List<CodeName> shareModes;

    public List<CodeName> getShareModes() {
        return shareModes;
    }

    public String getSource() {
        return source;
    }

    public boolean isAllowContentSharing() {
        return allowContentSharing;
    }

    public void setAllowContentSharing(boolean allowContentSharing) {
        this.allowContentSharing = allowContentSharing;
    }

    public void setShareModes(List<CodeName> shareModes) {
        this.shareModes = shareModes;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
