/*
 * Describes the party on a call. The four constructors fill different subsets of fields depending
 * on the source: a Lead, a LeadProfile, a user, or plain strings. Fields a constructor does not
 * fill stay null. After construction, only the number can be changed.
 */
package in.lansavik.android.core.models.phone;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.leads.Lead;

public class CallInfo {
    private String leadCode;
    private CodeName module;
    private String name;
    private String number;
    private String userCode;
    private String startState;
    private Lead lead;

    /**
     * The name, lead code and startState all come from the lead; startState is
     * lead.getFirstUpdateType(). Module and userCode stay null. A null lead throws
     * NullPointerException on the first call.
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

    /**
     * The only setter, so this is the only field that can change after construction.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Unlike the Lead constructor, this fills module but leaves lead, startState and userCode
     * null.
     */
    public CallInfo(LeadProfile leadProfile, String number){
        this.name = leadProfile.getName();
        this.number = number;
        this.leadCode = leadProfile.getCode();
        this.module = leadProfile.getModule();
    }
    /**
     * The argument order here is number then name, the reverse of the four-string constructor
     * below. Swapping the order when calling it would silently switch the two values.
     */
    public CallInfo(String number, String name, String userCode){
        this.number = number;
        this.name = name;
        this.userCode = userCode;
    }
    public CallInfo(String name, String number, String leadCode, String startState) {
        this.name = name;
        this.number = number;
        this.leadCode = leadCode;
        this.startState = startState;
    }
}
