/*
 * Describes one task or activity type: its code, category, name and type, flags for scheduling,
 * logging, follow-up and recurrence, and the inputs each action collects. It also sets who may be
 * picked as participants, assignees and vos, and carries rules for verification, authentication,
 * approval and qualification. Sub-activities are themselves Task objects, so one type can nest a
 * tree of types, while subTasks holds plain strings. Getters hand back the stored objects as they
 * are, and setters exist for only some fields.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.core.models.config.ApprovalConfigMapping;
import in.lansavik.android.core.models.config.Relationship;
import in.lansavik.android.core.models.config.TaskAttributes;
import in.lansavik.android.core.models.config.VisitVerification;
import in.lansavik.android.core.models.config.cronSchedule.CronSchedule;
import in.lansavik.android.core.models.location.AuthConfig;

import java.util.List;
import java.util.Map;

public class Task {

    /**
     * Category group constants; this class does not compare them with category, which stays a free
     * String.
     */
    public static final String VO_TASK_CATEGORY_GROUP = "vo_task_group";
    public static final String USER_TASK_CATEGORY_GROUP = "user_task_group";
    public static final String USER_TASK_CATEGORY = "user_task";
    /**
     * Every field here is private with no initializer, so an unset reference reads null and an
     * unset flag reads false.
     */
    private String code;
    private String category;
    private String name;
    private String type;
    private boolean canSchedule;
    private boolean canLog;
    private boolean canFollowUp;
    private boolean subTaskMultiSelectDisabled;
    private boolean subTaskRepetionAllowed;
    /**
     * Each input map goes from a string key to a list of strings; there is one map per action
     * (create, follow-up, reschedule, complete, log, reassign, cancel, edit) plus the general
     * inputs map, and only inputs has a setter.
     */
    private Map<String, List<String>> inputs;
    private Map<String, List<String>> createInputs;
    private Map<String, List<String>> followUpInputs;
    private Map<String, List<String>> rescheduleInputs;
    private Map<String, List<String>> completeInputs;
    private Map<String, List<String>> logInputs;
    private Map<String, List<String>> reassignInputs;
    private Map<String, List<String>> cancelInputs;
    private Map<String, List<String>> editInputs;
    /**
     * Input field types listed directly, alongside the string-keyed input maps above; replaceable
     * through setInputFields.
     */
    private List<InputFieldType> inputFields;
    private List<Relationship> referringRelationships;
    private List<Relationship> referredRelationships;
    private List<String> reassignScopes;
    private List<FutureActionsDisabled> futureActionsDisabled;
    private List<String> hierarchy;
    private CronSchedule cronSchedule;
    private boolean recurring;
    /**
     * Nested Task definitions, which may hold their own subActivities; code walking them
     * recursively has to stop at the leaves, where the list may be null.
     */
    private List<Task> subActivities;
    /**
     * Sub-tasks are held as strings rather than Task objects, so looking one up is left to the
     * caller.
     */
    private List<String> subTasks;
    private boolean engagement;
    private boolean participationCheck;
    /**
     * Three separate SelectionConfig rules, each with its own min and max counts, scope and
     * filters, for participants, assignees and vos.
     */
    private SelectionConfig participants;
    private SelectionConfig assignees;
    private SelectionConfig vos;
    private boolean allowParticipantUpdateOnEdit;
    private boolean allowParticipantUpdateOnReschedule;
    private boolean voAttendanceEnabled;
    private List<String> mediums;
    private List<String> actionsEnabled;
    private VisitVerification visitVerification;
    private AuthConfig authConfig;
    private List<String> authEnabledActions;
    private String quickName;
    private List<TaskAttributes> attributes;
    private List<ApprovalConfigMapping> approvalConfigMapping;
    private QualificationConfig qualificationConfig;

    /**
     * canFollowUp, canLog and canSchedule read plain flags under a can- prefix instead of is-.
     */
    public boolean canFollowUp() {
        return canFollowUp;
    }

    public boolean canLog() {
        return canLog;
    }

    public List<String> getActionsEnabled() {
        return actionsEnabled;
    }

    public List<ApprovalConfigMapping> getApprovalConfigMapping() {
        return approvalConfigMapping;
    }

    public SelectionConfig getAssignees() {
        return assignees;
    }

    public List<TaskAttributes> getAttributes() {
        return attributes;
    }

    public AuthConfig getAuthConfig() {
        return authConfig;
    }

    public List<String> getAuthEnabledActions() {
        return authEnabledActions;
    }

    public Map<String, List<String>> getCancelInputs() {
        return cancelInputs;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public Map<String, List<String>> getCompleteInputs() {
        return completeInputs;
    }

    public Map<String, List<String>> getCreateInputs() {
        return createInputs;
    }

    public CronSchedule getCronSchedule() {
        return cronSchedule;
    }

    public Map<String, List<String>> getEditInputs() {
        return editInputs;
    }

    public Map<String, List<String>> getFollowUpInputs() {
        return followUpInputs;
    }

    public List<FutureActionsDisabled> getFutureActionsDisabled() {
        return futureActionsDisabled;
    }

    public List<String> getHierarchy() {
        return hierarchy;
    }

    public List<InputFieldType> getInputFields() {
        return inputFields;
    }

    public Map<String, List<String>> getInputs() {
        return inputs;
    }

    public Map<String, List<String>> getLogInputs() {
        return logInputs;
    }

    public List<String> getMediums() {
        return mediums;
    }

    public String getName() {
        return name;
    }

    public SelectionConfig getParticipants() {
        return participants;
    }

    /**
     * Returns a primitive flag despite the get prefix.
     */
    public boolean getParticipationCheck() {
        return participationCheck;
    }

    public QualificationConfig getQualificationConfig() {
        return qualificationConfig;
    }

    public String getQuickName() {
        return quickName;
    }

    public Map<String, List<String>> getReassignInputs() {
        return reassignInputs;
    }

    public List<String> getReassignScopes() {
        return reassignScopes;
    }

    public List<Relationship> getReferredRelationships() {
        return referredRelationships;
    }

    public List<Relationship> getReferringRelationships() {
        return referringRelationships;
    }

    public Map<String, List<String>> getRescheduleInputs() {
        return rescheduleInputs;
    }

    /**
     * Returns the stored list, so edits through it change this Task's sub-activities.
     */
    public List<Task> getSubActivities() {
        return subActivities;
    }

    public List<String> getSubTasks() {
        return subTasks;
    }

    public String getType() {
        return type;
    }

    public VisitVerification getVisitVerification() {
        return visitVerification;
    }

    public SelectionConfig getVos() {
        return vos;
    }

    public boolean isAllowParticipantUpdateOnEdit() {
        return allowParticipantUpdateOnEdit;
    }

    public boolean isAllowParticipantUpdateOnReschedule() {
        return allowParticipantUpdateOnReschedule;
    }

    public boolean isEngagement() {
        return engagement;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public boolean canSchedule() {
        return canSchedule;
    }

    public boolean isSubTaskMultiSelectDisabled() {
        return subTaskMultiSelectDisabled;
    }

    /**
     * Spelled Repetion in the field, getter and setter alike, so a search for Repetition will not
     * find them.
     */
    public boolean isSubTaskRepetionAllowed() {
        return subTaskRepetionAllowed;
    }

    public boolean isVoAttendanceEnabled() {
        return voAttendanceEnabled;
    }

    /**
     * Setters cover only reschedule participant updates, engagement, future actions disabled,
     * input fields, inputs, name, recurring, sub-activities, the two sub-task flags and type.
     */
    public void setAllowParticipantUpdateOnReschedule(boolean allowParticipantUpdateOnReschedule) {
        this.allowParticipantUpdateOnReschedule = allowParticipantUpdateOnReschedule;
    }

    public void setEngagement(boolean engagement) {
        this.engagement = engagement;
    }

    public void setFutureActionsDisabled(List<FutureActionsDisabled> futureActionsDisabled) {
        this.futureActionsDisabled = futureActionsDisabled;
    }

    public void setInputFields(List<InputFieldType> inputFields) {
        this.inputFields = inputFields;
    }

    public void setInputs(Map<String, List<String>> inputs) {
        this.inputs = inputs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getSubActivities.
     */
    public void setSubActivities(List<Task> subActivities) {
        this.subActivities = subActivities;
    }

    public void setSubTaskMultiSelectDisabled(boolean subTaskMultiSelectDisabled) {
        this.subTaskMultiSelectDisabled = subTaskMultiSelectDisabled;
    }

    public void setSubTaskRepetionAllowed(boolean subTaskRepetionAllowed) {
        this.subTaskRepetionAllowed = subTaskRepetionAllowed;
    }

    public void setType(String type) {
        this.type = type;
    }
}
