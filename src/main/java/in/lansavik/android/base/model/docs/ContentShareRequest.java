/*
 * Carries the inputs for sharing content: a type, a template code, a single target vo_code or a
 * list of codes, the contents, a message, the medium and a contact attribute. Every field has a
 * plain getter and setter and starts null.
 */
package in.lansavik.android.base.model.docs;

import java.util.List;

public class ContentShareRequest {

    private String type;
    /**
     * Field names differ from accessor names (template_code behind getTemplateCode, vo_code behind
     * getVoCode, voCodes behind getVo_codes). Anything that maps by field name therefore sees
     * different keys than anything that maps by accessor, and renaming one side changes only one
     * of them.
     */
    private String template_code;
    private String vo_code;
    private String contents;
    private String message;
    private String medium;
    private String contactAttribute;
    /**
     * Kept separate from vo_code; setting one never changes the other.
     */
    private List<String> voCodes;

    public String getContactAttribute() {
        return contactAttribute;
    }

    public String getContents() {
        return contents;
    }

    public String getMedium() {
        return medium;
    }

    public String getMessage() {
        return message;
    }

    public String getTemplateCode() {
        return template_code;
    }

    public String getType() {
        return type;
    }

    public String getVoCode() {
        return vo_code;
    }

    public List<String> getVo_codes() {
        return voCodes;
    }

    public void setContactAttribute(String contactAttribute) {
        this.contactAttribute = contactAttribute;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTemplateCode(String template_code) {
        this.template_code = template_code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoCode(String vo_code) {
        this.vo_code = vo_code;
    }

    public void setVo_codes(List<String> voCodes) {
        this.voCodes = voCodes;
    }
}
