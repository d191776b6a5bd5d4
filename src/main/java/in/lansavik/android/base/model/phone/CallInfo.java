/*
 * Holds the name, number and lead details for one phone call. Four constructors each fill a
 * different subset of fields, and any field a constructor skips stays null. After construction,
 * setNumber is the only way to change a field.
 */
package in.lansavik.android.base.model.phone;

import in.lansavik.android.base.model.leadprofile.LeadProfile;
import in.lansavik.android.base.model.leads.Lead;
import in.lansavik.android.core.models.common.CodeName;

public class CallInfo {

    private String name;

    private String number;

    private CodeName module;

    private String leadCode;

    private Lead lead;

    private String startState;

    private String userCode;

    /**
     * Copies the name, code and first update type from the lead and also keeps the lead itself.
     * module and userCode stay null, and a null lead throws NullPointerException.
     */
    public CallInfo(Lead lead, String number) {
        this.name = lead.getName();
        this.number = number;
        this.leadCode = lead.getCode();
        this.lead = lead;
        this.startState = lead.getFirstUpdateType();
    }

    public Lead getLead() {
        return lead;
    }

    public String getLeadCode() {
        return leadCode;
    }

    public CodeName getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getStartState() {
        return startState;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Takes the name, code and module from the profile, so lead, startState and userCode stay
     * null.
     */
    public CallInfo(LeadProfile leadProfile, String number) {
        this.name = leadProfile.getName();
        this.number = number;
        this.leadCode = leadProfile.getCode();
        this.module = leadProfile.getModule();
    }

    /**
     * The number comes before the name here, unlike the four-string constructor. Only userCode
     * ties the call to anyone, so leadCode, lead, module and startState stay null.
     */
    public CallInfo(String number, String name, String userCode) {
        this.number = number;
        this.name = name;
        this.userCode = userCode;
    }

    /**
     * Builds the call from plain strings without a Lead object, so getLead returns null and module
     * and userCode stay null.
     */
    public CallInfo(String name, String number, String leadCode, String startState) {
        this.name = name;
        this.number = number;
        this.leadCode = leadCode;
        this.startState = startState;
    }
}
