/*
 * Event naming the input field whose preview needs redrawing, identified by code, along with the
 * code-name values to show. Both fields can be replaced through setters after construction.
 */
package in.lansavik.android.core.models.events;

import in.lansavik.android.core.models.common.ICodeName;

import java.util.List;

/**
 * Helps to refresh the preview depending on some events.
 */
public class RefreshPreview {
    private String code;
    /**
     * The list is assigned by reference, not copied.
     */
    private List<ICodeName> codeNames;

    public RefreshPreview(String code, List<ICodeName> codeNames) {
        this.code = code;
        this.codeNames = codeNames;
    }

    public String getCode() {
        return code;
    }

    public List<ICodeName> getCodeNames() {
        return codeNames;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeNames(List<ICodeName> codeNames) {
        this.codeNames = codeNames;
    }
}
