/*
 * Mirrors one task definition in a summary configuration, which Gson maps from snake_case JSON
 * keys onto camelCase fields through SerializedName. Besides identity strings and capability
 * flags, it nests a Vos limits object, seven holders of per-action input lists from log through
 * reschedule, and a Properties placeholder. Every field is a plain value with a getter and setter,
 * so the class adds no logic of its own, and anything Gson leaves unset stays null.
 */
package in.lansavik.android.core.models.config.summary;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummaryTask {

    /**
     * Expose on each field matters only when the Gson instance is built to exclude fields without
     * it. With a default Gson every field is mapped anyway.
     */
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("quick_name")
    private String quickName;
    /**
     * The flags are boxed Boolean, not boolean, so a key missing from the JSON leaves null rather
     * than false. Callers must check for null before unboxing, since unboxing null throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("can_log")
    private Boolean canLog;
    @Expose
    @SerializedName("can_follow_up")
    private Boolean canFollowUp;
    @Expose
    @SerializedName("can_schedule")
    private Boolean canSchedule;
    @Expose
    @SerializedName("engagement")
    private Boolean engagement;
    @Expose
    @SerializedName("recurring")
    private Boolean recurring;
    @Expose
    @SerializedName("deleted")
    private Boolean deleted;
    /**
     * List fields start at null explicitly, and Gson replaces them only when the key is present.
     * An absent key therefore gives null, while an empty array gives an empty list.
     */
    @Expose
    @SerializedName("actions_enabled")
    private List<String> actionsEnabled = null;
    @Expose
    @SerializedName("vos")
    private Vos vos;
    /**
     * The three scope mapping lists read keys with a double-underscore prefix and hold untyped
     * entries. Each element is whatever Gson produced for the raw JSON, such as a map for an
     * object.
     */
    @Expose
    @SerializedName("__assignees_scope_mappings")
    private List<Object> assigneesScopeMappings = null;
    @Expose
    @SerializedName("__participants_scope_mappings")
    private List<Object> participantsScopeMappings = null;
    @Expose
    @SerializedName("__vos_scope_mappings")
    private List<Object> vosScopeMappings = null;
    @Expose
    @SerializedName("attributes")
    private List<Object> attributes = null;
    /**
     * Holds strings in the order they appear in the JSON array.
     */
    @Expose
    @SerializedName("hierarchy")
    private List<String> hierarchy = null;
    /**
     * Each inputs holder wraps its own list under the __default key. A task missing, say,
     * cancel_inputs has a null cancelInputs, not a holder with an empty list.
     */
    @Expose
    @SerializedName("log_inputs")
    private LogInputs logInputs;
    @Expose
    @SerializedName("cancel_inputs")
    private CancelInputs cancelInputs;
    @Expose
    @SerializedName("complete_inputs")
    private CompleteInputs completeInputs;
    @Expose
    @SerializedName("follow_up_inputs")
    private FollowUpInputs followUpInputs;
    @Expose
    @SerializedName("create_inputs")
    private CreateInputs createInputs;
    @Expose
    @SerializedName("edit_inputs")
    private EditInputs editInputs;
    @Expose
    @SerializedName("reschedule_inputs")
    private RescheduleInputs rescheduleInputs;
    /**
     * Properties carries only an untyped placeholder value.
     */
    @Expose
    @SerializedName("properties")
    private Properties properties;

    /**
     * Getters return the stored references directly, so changes made to a returned list are
     * visible to this task.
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
     * Setters store the passed reference as is, with no null check or copy, so a caller's later
     * edits to the list show through.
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
