/*
 * Gson model of one task definition: names, codes and type strings, permission and state flags,
 * scope-mapping lists, and one nested wrapper per action (create, edit, log, follow-up,
 * reschedule, complete, cancel), each with its own __default list. Each field maps a snake_case or
 * double-underscore JSON key to a camelCase name through @SerializedName. Renaming a Java field is
 * therefore harmless, but changing an annotation string breaks the mapping. Getters return the
 * stored references, and setters replace them without copying.
 */
package in.lansavik.android.base.model.config.summary;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummaryTask {

    @SerializedName("actions_enabled")
    @Expose
    private List<String> actionsEnabled = null;
    /**
     * Keys with a leading double underscore are matched exactly as written; without the
     * underscores this list would stay null after parsing.
     */
    @SerializedName("__assignees_scope_mappings")
    @Expose
    private List<Object> assigneesScopeMappings = null;
    @SerializedName("attributes")
    @Expose
    private List<Object> attributes = null;
    /**
     * The flags are Boolean wrappers, so an absent key gives null rather than false; unboxing one
     * in a condition, as in if (task.getCanLog()), throws NullPointerException when it is null.
     */
    @SerializedName("can_follow_up")
    @Expose
    private Boolean canFollowUp;
    @SerializedName("can_log")
    @Expose
    private Boolean canLog;
    @SerializedName("can_schedule")
    @Expose
    private Boolean canSchedule;
    /**
     * Each action's inputs has its own class although all share the same shape, and Gson builds
     * whichever class the field declares.
     */
    @SerializedName("cancel_inputs")
    @Expose
    private CancelInputs cancelInputs;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("complete_inputs")
    @Expose
    private CompleteInputs completeInputs;
    @SerializedName("create_inputs")
    @Expose
    private CreateInputs createInputs;
    @SerializedName("deleted")
    @Expose
    private Boolean deleted;
    @SerializedName("edit_inputs")
    @Expose
    private EditInputs editInputs;
    @SerializedName("engagement")
    @Expose
    private Boolean engagement;
    @SerializedName("follow_up_inputs")
    @Expose
    private FollowUpInputs followUpInputs;
    /**
     * Gson fills the list in JSON array order, so the order of the strings is kept.
     */
    @SerializedName("hierarchy")
    @Expose
    private List<String> hierarchy = null;
    @SerializedName("log_inputs")
    @Expose
    private LogInputs logInputs;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("__participants_scope_mappings")
    @Expose
    private List<Object> participantsScopeMappings = null;
    /**
     * Resolves to the Properties class in this package, not java.util.Properties, because nothing
     * imports the latter.
     */
    @SerializedName("properties")
    @Expose
    private Properties properties;
    @SerializedName("quick_name")
    @Expose
    private String quickName;
    /**
     * Like the other flags, null here means the key was absent; treat it as unknown rather than
     * false.
     */
    @SerializedName("recurring")
    @Expose
    private Boolean recurring;
    @SerializedName("reschedule_inputs")
    @Expose
    private RescheduleInputs rescheduleInputs;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("vos")
    @Expose
    private Vos vos;
    @SerializedName("__vos_scope_mappings")
    @Expose
    private List<Object> vosScopeMappings = null;

    /**
     * Returns the field itself, so mutating the returned list changes this task.
     */
    public List<String> getActionsEnabled() {
        return actionsEnabled;
    }

    public List<Object> getAssigneesScopeMappings() {
        return assigneesScopeMappings;
    }

    public List<Object> getAttributes() {
        return attributes;
    }

    /**
     * Returns the wrapper as it is; check for null before using it as a boolean.
     */
    public Boolean getCanFollowUp() {
        return canFollowUp;
    }

    public Boolean getCanLog() {
        return canLog;
    }

    public Boolean getCanSchedule() {
        return canSchedule;
    }

    public CancelInputs getCancelInputs() {
        return cancelInputs;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public CompleteInputs getCompleteInputs() {
        return completeInputs;
    }

    public CreateInputs getCreateInputs() {
        return createInputs;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public EditInputs getEditInputs() {
        return editInputs;
    }

    public Boolean getEngagement() {
        return engagement;
    }

    public FollowUpInputs getFollowUpInputs() {
        return followUpInputs;
    }

    public List<String> getHierarchy() {
        return hierarchy;
    }

    public LogInputs getLogInputs() {
        return logInputs;
    }

    public String getName() {
        return name;
    }

    public List<Object> getParticipantsScopeMappings() {
        return participantsScopeMappings;
    }

    public Properties getProperties() {
        return properties;
    }

    public String getQuickName() {
        return quickName;
    }

    public Boolean getRecurring() {
        return recurring;
    }

    public RescheduleInputs getRescheduleInputs() {
        return rescheduleInputs;
    }

    public String getType() {
        return type;
    }

    public Vos getVos() {
        return vos;
    }

    public List<Object> getVosScopeMappings() {
        return vosScopeMappings;
    }

    /**
     * Setters store the argument as given, with no copy or null check; passing null clears the
     * value.
     */
    public void setActionsEnabled(List<String> actionsEnabled) {
        this.actionsEnabled = actionsEnabled;
    }

    public void setAssigneesScopeMappings(List<Object> assigneesScopeMappings) {
        this.assigneesScopeMappings = assigneesScopeMappings;
    }

    public void setAttributes(List<Object> attributes) {
        this.attributes = attributes;
    }

    public void setCanFollowUp(Boolean canFollowUp) {
        this.canFollowUp = canFollowUp;
    }

    public void setCanLog(Boolean canLog) {
        this.canLog = canLog;
    }

    public void setCanSchedule(Boolean canSchedule) {
        this.canSchedule = canSchedule;
    }

    public void setCancelInputs(CancelInputs cancelInputs) {
        this.cancelInputs = cancelInputs;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompleteInputs(CompleteInputs completeInputs) {
        this.completeInputs = completeInputs;
    }

    public void setCreateInputs(CreateInputs createInputs) {
        this.createInputs = createInputs;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setEditInputs(EditInputs editInputs) {
        this.editInputs = editInputs;
    }

    public void setEngagement(Boolean engagement) {
        this.engagement = engagement;
    }

    public void setFollowUpInputs(FollowUpInputs followUpInputs) {
        this.followUpInputs = followUpInputs;
    }

    public void setHierarchy(List<String> hierarchy) {
        this.hierarchy = hierarchy;
    }

    public void setLogInputs(LogInputs logInputs) {
        this.logInputs = logInputs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticipantsScopeMappings(List<Object> participantsScopeMappings) {
        this.participantsScopeMappings = participantsScopeMappings;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public void setQuickName(String quickName) {
        this.quickName = quickName;
    }

    public void setRecurring(Boolean recurring) {
        this.recurring = recurring;
    }

    public void setRescheduleInputs(RescheduleInputs rescheduleInputs) {
        this.rescheduleInputs = rescheduleInputs;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVos(Vos vos) {
        this.vos = vos;
    }

    public void setVosScopeMappings(List<Object> vosScopeMappings) {
        this.vosScopeMappings = vosScopeMappings;
    }

}
