/*
 * Configuration for one kind of task. It holds identity strings, flags for which actions are
 * possible, and selection rules for participants, assignees and vos. It also holds per-action maps
 * of input lists, input field types, relationships, and nested sub-activities that are themselves
 * Task objects. Most values are read through getters; a few setters let calling code rebuild parts
 * of a Task in any order, with no validation between fields.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.config.cronSchedule.CronSchedule;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.location.AuthConfig;

import java.util.List;
import java.util.Map;

public class Task {
    /**
     * These are known category values. category is a plain String, and nothing in this class
     * compares it with them, so a caller checking for a group category must use equals against
     * these constants.
     */
    public static final String USER_TASK_CATEGORY = "user_task";
    public static final String VO_TASK_CATEGORY_GROUP = "vo_task_group";
    public static final String USER_TASK_CATEGORY_GROUP = "user_task_group";
    /**
     * Fields with no setter keep false, 0 or null unless written from outside this class's
     * methods.
     */
    private boolean allowParticipantUpdateOnEdit;
    private String name;
    private String quickName;
    private String code;
    private boolean canSchedule;
    private String type;
    private String category;
    /**
     * participants, assignees and vos all use SelectionConfig, so each carries its own count
     * limits and scope. Any of them may be null when not configured, so callers must check before
     * use.
     */
    private SelectionConfig participants;
    private SelectionConfig assignees;
    private boolean recurring;
    private boolean canLog;
    private VisitVerification visitVerification;
    private CronSchedule cronSchedule;
    private boolean canFollowUp;
    private List<FutureActionsDisabled> futureActionsDisabled;
    /**
     * Each input map holds, for each string key, a list of strings. The create, edit, log,
     * complete, reschedule, cancel, reassign and follow-up maps are separate fields, so filling
     * one leaves the others null. The getters return the stored maps themselves, so a caller that
     * mutates a list changes this Task.
     */
    private Map<String, List<String>> inputs;
    private Map<String, List<String>> editInputs;
    private Map<String, List<String>> createInputs;
    private Map<String, List<String>> logInputs;
    private Map<String, List<String>> completeInputs;

    private SelectionConfig vos;

    private boolean engagement;
    private List<InputFieldType> inputFields;
    private List<String> reassignScopes;
    private List<String> hierarchy;
    private List<String> actionsEnabled;

    /**
     * authEnabledActions lists action strings, while authConfig holds the AuthConfig object.
     * Nothing here checks that one is present when the other is.
     */
    private List<String> authEnabledActions;
    /**
     * subTasks holds strings, while subActivities holds full Task objects. The two lists are kept
     * apart, and nothing keeps them in step.
     */
    private List<String> subTasks;

    private List<ApprovalConfigMapping> approvalConfigMapping;
    /**
     * These two sub-task flags are independent; setting one does not change the other.
     */
    private boolean subTaskRepetionAllowed;
    private boolean subTaskMultiSelectDisabled;
    /**
     * Holds nested Task objects, so a Task can form a tree of any depth. Code that walks it
     * recursively finds the same fields and getters at every level.
     */
    private List<Task> subActivities;
    private List<String> mediums;
    private boolean voAttendanceEnabled;
    private List<TaskAttributes> attributes;
    private QualificationConfig qualificationConfig;
    /**
     * Relationships are split into two lists by direction. Each element holds its Relation, entity
     * and display flags, and both lists stay null when absent.
     */
    private List<Relationship> referringRelationships;
    private List<Relationship> referredRelationships;

    private boolean participationCheck;
    private Map<String, List<String>> rescheduleInputs;
    private Map<String, List<String>> cancelInputs;
    private Map<String, List<String>> reassignInputs;
    private boolean allowParticipantUpdateOnReschedule;
    private Map<String,List<String>> followUpInputs;
    private AuthConfig authConfig;

    public boolean canFollowUp() {
        return canFollowUp;
    }

    public boolean canLog() {
        return canLog;
    }

    public boolean canSchedule() {
        return canSchedule;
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

    public boolean isSubTaskMultiSelectDisabled() {
        return subTaskMultiSelectDisabled;
    }

    public boolean isSubTaskRepetionAllowed() {
        return subTaskRepetionAllowed;
    }

    public boolean isVoAttendanceEnabled() {
        return voAttendanceEnabled;
    }

    public void setAllowParticipantUpdateOnReschedule(boolean allowParticipantUpdateOnReschedule) {
        this.allowParticipantUpdateOnReschedule = allowParticipantUpdateOnReschedule;
    }

    public void setEngagement(boolean engagement) {
        this.engagement = engagement;
    }

    public void setFutureActionsDisabled(List<FutureActionsDisabled> futureActionsDisabled) {
        this.futureActionsDisabled = futureActionsDisabled;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getInputFields.
     */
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
     * Replaces the whole nested list; passing null makes getSubActivities return null.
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
