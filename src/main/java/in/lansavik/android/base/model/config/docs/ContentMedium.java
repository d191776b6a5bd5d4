/*
 * Extends CodeName with a source string, a list of share modes and a sharing flag, each read and
 * written through plain accessors.
 */
package in.lansavik.android.base.model.config.docs;

import in.lansavik.android.base.model.common.CodeName;

import java.util.List;

public class ContentMedium extends CodeName {
    private String source;
    private List<CodeName> shareModes;

    /**
     * A primitive, so it reads false until set, even when no value was ever supplied.
     */
    private boolean allowContentSharing;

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
