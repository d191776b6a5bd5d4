/*
 * Reference to a task by type and code, with attributes, a list of hierarchy strings, content
 * share and approval info. Type, code and attributes can be set. Hierarchy, contentShare and
 * approvalInfo have only getters, so they stay null unless filled from outside these methods.
 * getHierarchy returns the stored list itself, not a copy.
 */
package in.lansavik.android.core.models.common;

import in.lansavik.android.core.models.approvals.ApprovalInfo;
import in.lansavik.android.core.models.calendar.Attributes;
import in.lansavik.android.core.models.calendar.ContentShare;

import java.util.List;

public class TaskReference{
    private String type;
    private String code;
    private Attributes attributes;
    private List<String> hierarchy;
    private ContentShare contentShare;
    private ApprovalInfo approvalInfo;

    public ApprovalInfo getApprovalInfo() {
        return approvalInfo;
    }

    public Attributes getAttributes(){
        return attributes;
    }

    public String getCode() {
        return code;
    }

    public ContentShare getContentShare() {
        return contentShare;
    }

    public List<String> getHierarchy() {
        return hierarchy;
    }

    public String getType() {
        return type;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
