/*
 * Describes one action button: the action it triggers, its label, icon and header, flags for which
 * parts are shown, a priority, and optional related records such as a lead, user, relationship,
 * quick action, meeting integration, nudge metadata and content. The string constants name the
 * action values this model can carry. Every member is a plain getter or setter with no validation,
 * so any combination of fields can be set. A ButtonListViewModel holds a list of these.
 */
package in.lansavik.android.core.models.viewmodel.buttons;

import in.lansavik.android.core.models.config.QuickAction;
import in.lansavik.android.core.models.config.Relationship;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.meet.MeetIntegration;
import in.lansavik.android.core.models.performance.insightsActions.NotificationMeta;
import in.lansavik.android.core.models.users.User;

public class ButtonViewModel {
    /**
     * Action identifiers; the values mix hyphens, underscores and case, so each must be matched
     * exactly as written rather than derived from its constant name.
     */
    public static final String ACTION_PRINT = "print";
    public static final String ACTION_BACKLOG = "backlog";
    public static final String ACTION_REASSIGN = "reassign";
    public static final String ACTION_NAVIGATE = "navigate";
    public static final String ACTION_MAP_MARKER = "map";
    public static final String ACTION_DECLINE = "decline";
    public static final String ACTION_DO_NOT_CALL = "do_not_call";
    public static final String ACTION_SCHEDULE = "schedule-activity";
    public static final String ACTION_SALES_FORCE = "salesforce";
    public static final String ACTION_MS_TEAMS = "teams";
    public static final String ACTION_CALL = "call";
    public static final String ACTION_SMS = "sms";
    public static final String ACTION_LW = "lw_chat";
    public static final String ACTION_EMAIL = "email";
    public static final String ACTION_ACCEPT = "accept";
    public static final String ACTION_EDIT = "edit";
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_MORE = "more";
    public static final String ACTION_MORE_V2 = "more_v2";
    public static final String ACTION_OVERFLOW = "overflow";
    public static final String ACTION_MEET = "meet";
    public static final String ACTION_JOIN_MEETING = "join_meeting";
    public static final String ACTION_DEEP_LINK = "deep_link";
    public static final String ACTION_INTERNAL_LINK = "internal-link";
    public static final String ACTION_SYNC = "sync";
    /**
     * Unlike the other values this one is upper case, so a case-sensitive comparison with "add"
     * does not match it.
     */
    public static final String ACTION_ADD = "ADD";
    /**
     * CALENDAR and TYPE_PROFILE lack the ACTION_ prefix; nothing in this class ties them to the
     * action field.
     */
    public static final String CALENDAR = "calendar";
    public static final String ACTION_CHECK_IN = "check-in";
    public static final String ACTION_CHECK_IN_JOIN_MEETING = "check-in-join-meeeting";
    public static final String ACTION_VIEW_DETAILS = "view-details";
    public static final String ACTION_EXPAND_AND_COLLAPS = "expand_collaps";
    public static final String ACTION_NUDGE = "nudge";
    public static final String ACTION_VO_NAVIGATE = "vo-navigate";
    public static final String ACTION_VO_CALL = "vo-call";
    /**
     * The value is plain "delete", without the "vo-" prefix the other VO constants carry.
     */
    public static final String ACTION_VO_DELETE = "delete";
    public static final String ACTION_VO_SCHEDULE = "vo-schedule-activity";
    public static final String TYPE_PROFILE = "profile";

    private MeetIntegration meetIntegration;

    /**
     * Buttons start enabled; only setEnabled(false) turns one off.
     */
    private boolean enabled=true;

    private String header;

    private NotificationMeta nudgeNotificationMeta;

    private User user;

    /**
     * Any string is accepted; nothing in this class checks it against the constants above.
     */
    private String action;

    private String text;

    private String source;

    /**
     * The linked lead, user, relationship and other records are plain references, and any of them
     * may be null; a new button starts with all of them null.
     */
    private Lead lead;

    private Relationship relationship;

    private QuickAction quickAction;

    /**
     * Holds a code string, not an int resource id like LeftItemModel's image field.
     */
    private String imageCode;

    private String alias;

    private Content content;

    /**
     * Header and divider start false, while title and image below start true, so a new button has
     * only title and image flagged on.
     */
    private boolean shouldShowHeader;

    private boolean shouldShowDivider;

    private boolean shouldShowTitle = true;

    private boolean shouldShowImage = true;

    /**
     * Untyped payload; callers must know and cast to the type they stored.
     */
    private Object contentObject;

    /**
     * Defaults to 0 when never set; nothing in this class orders buttons by it.
     */
    private int priority;

    public String getAction() {
        return action;
    }

    public String getAlias() {
        return alias;
    }

    public Content getContent() {
        return content;
    }

    public Object getContentObject() {
        return contentObject;
    }

    public String getHeader() {
        return header;
    }

    public String getImageCode() {
        return imageCode;
    }

    public Lead getLead() {
        return lead;
    }

    public MeetIntegration getMeetIntegration() {
        return meetIntegration;
    }

    public NotificationMeta getNudgeNotificationMeta() {
        return nudgeNotificationMeta;
    }

    public int getPriority() {
        return priority;
    }

    public QuickAction getQuickAction() {
        return quickAction;
    }

    public Relationship getRelationship() {
        return relationship;
    }

    public String getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public User getUser() {
        return user;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShouldShowDivider() {
        return shouldShowDivider;
    }

    public boolean isShouldShowHeader() {
        return shouldShowHeader;
    }

    public boolean isShouldShowImage() {
        return shouldShowImage;
    }

    public boolean isShouldShowTitle() {
        return shouldShowTitle;
    }

    /**
     * Replaces the action with no side effects; no other field is reset to match.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Stores any object with no type check; a mismatch shows only when a caller casts it.
     */
    public void setContentObject(Object contentObject) {
        this.contentObject = contentObject;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public void setLead(Lead lead) {
        this.lead = lead;
    }

    public void setMeetIntegration(MeetIntegration meetIntegration) {
        this.meetIntegration = meetIntegration;
    }

    public void setNudgeNotificationMeta(NotificationMeta nudgeNotificationMeta) {
        this.nudgeNotificationMeta = nudgeNotificationMeta;
    }

    /**
     * Accepts any int, including negatives.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setQuickAction(QuickAction quickAction) {
        this.quickAction = quickAction;
    }

    public void setRelationship(Relationship relationship) {
        this.relationship = relationship;
    }

    public void setShouldShowDivider(boolean shouldShowDivider) {
        this.shouldShowDivider = shouldShowDivider;
    }

    public void setShouldShowHeader(boolean shouldShowHeader) {
        this.shouldShowHeader = shouldShowHeader;
    }

    public void setShouldShowImage(boolean shouldShowImage) {
        this.shouldShowImage = shouldShowImage;
    }

    /**
     * Nothing prevents all four show flags from being false at once.
     */
    public void setShouldShowTitle(boolean shouldShowTitle) {
        this.shouldShowTitle = shouldShowTitle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
