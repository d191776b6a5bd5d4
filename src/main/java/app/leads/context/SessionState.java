/*
 * Holds the per-session evaluation state that VymoContextUtil writes to JSON and reads back
 * through DataController: the referral leads, the task leads grouped by input code, and the user.
 * A newly constructed SessionState starts with empty contexts and no user.
 */
package app.leads.context;

import app.cache.PrimaryListContext;
import in.lansavik.android.core.models.users.User;

public class SessionState {
    private LeadContext referralContext = new LeadContext();
    private PrimaryListContext inputCache = new PrimaryListContext();
    private LeadAttributeContext taskVos = new LeadAttributeContext();
    private User user;

    public LeadContext getReferralContext() {
        return referralContext;
    }

    public LeadAttributeContext getTaskVos() {
        return taskVos;
    }

    public User getUser() {
        return user;
    }

    public void setReferralContext(LeadContext referralContext) {
        this.referralContext = referralContext;
    }

    public void setTaskVos(LeadAttributeContext taskVos) {
        this.taskVos = taskVos;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
