/*
 * Event value object naming a code together with a list of ICodeName entries; both fields can be
 * read and replaced after construction, and the list is stored as passed.
 */
package in.lansavik.android.base.model.events;

import in.lansavik.android.core.models.common.ICodeName;

import java.util.List;

public class RefreshPreview {

    private String code;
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
