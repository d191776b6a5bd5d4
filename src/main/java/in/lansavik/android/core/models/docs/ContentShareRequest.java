/*
 * Body for sharing content. It carries a type, a medium, a message, a template code, a contents
 * string, a contact attribute and both a single vo code and a list of vo codes. Every field starts
 * null, and each has a getter and a setter. The accessor names do not always match the field
 * names.
 */
package in.lansavik.android.core.models.docs;

import java.util.List;

/**
 * class for Content Share Request
 */
public class ContentShareRequest {

    private String type;
    /**
     * The list of codes sits here, while the single code is kept in vo_code; each one has its own
     * accessor pair.
     */
    private List<String> voCodes;
    private String message;
    private String medium;
    /**
     * Reached through getVoCode and setVoCode despite the field's underscore name.
     */
    private String vo_code;
    /**
     * Reached through getTemplateCode and setTemplateCode.
     */
    private String template_code;
    /**
     * Held as one string, not as a list of content items.
     */
    private String contents;
    private String contactAttribute;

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

    /**
     * Reads voCodes, not vo_code, despite its underscored name.
     */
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

    public void setTemplateCode(String code) {
        this.template_code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoCode(String vo_code) {
        this.vo_code = vo_code;
    }

    public void setVo_codes(List<String> vo_codes) {
        this.voCodes = vo_codes;
    }

}
