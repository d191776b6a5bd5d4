/*
 * Identifies a task by type and code, with its attributes, a hierarchy list, and content-share and
 * approval details. Only type, code and attributes have setters; hierarchy, contentShare and
 * approvalInfo have just getters, so this class's own methods never set them and they stay null
 * unless filled another way.
 */
package in.lansavik.android.base.model.common;

import in.lansavik.android.base.model.approvals.ApprovalInfo;
import in.lansavik.android.base.model.calendar.ContentShare;
import in.lansavik.android.core.models.calendar.Attributes;

import java.util.List;

public class TaskReference {
    private String type;
    private String code;
    private Attributes attributes;
    private List<String> hierarchy;
    private ContentShare contentShare;
    private ApprovalInfo approvalInfo;

    public ApprovalInfo getApprovalInfo() {
        return approvalInfo;
    }

    public Attributes getAttributes() {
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
