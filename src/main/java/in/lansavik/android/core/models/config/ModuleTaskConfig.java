/*
 * Task-related settings of a module: task code lists, relationships, task definitions, input field
 * types, approval mappings and three feature flags. Several getters replace a missing collection
 * with a new empty one and store it, so callers can iterate without null checks. Quick tasks,
 * referred relationships and approval mappings are returned as stored.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleTaskConfig {

    private List<String> logTasks;
    private List<String> scheduleTasks;
    private List<String> quickTasks;
    private List<Relationship> referredRelationships;
    private List<Task> tasks;
    private Map<String, InputFieldType> inputFields;
    private String displayName;
    private List<ApprovalConfigMapping> approvalConfigMapping;
    private boolean tasksEnabled;
    private boolean scheduleActivity;
    private boolean logActivity;

    public List<ApprovalConfigMapping> getApprovalConfigMapping() {
        return approvalConfigMapping;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Map<String, InputFieldType> getInputFields() {
        // An empty stored map is swapped for a fresh one on every call. A caller that holds an
        // earlier empty map therefore loses its writes if another call comes before it adds any
        // entry.
        if (inputFields == null || inputFields.size() <= 0) {
            inputFields = new HashMap<>();
        }
        return inputFields;
    }

    public List<String> getLogTasks() {
        // Same pattern for lists, decided by Util.isListEmpty; the new list is stored in the
        // field, so additions made to it persist.
        if (Util.isListEmpty(this.logTasks)) {
            this.logTasks = new ArrayList<>();
        }
        return logTasks;
    }

    public List<String> getQuickTasks() {
        return quickTasks;
    }

    public List<Relationship> getReferredRelationships() {
        return referredRelationships;
    }

    public List<String> getScheduleTasks() {
        if (Util.isListEmpty(this.scheduleTasks)) {
            this.scheduleTasks = new ArrayList<>();
        }
        return scheduleTasks;
    }

    public List<Task> getTasks() {
        if (Util.isListEmpty(this.tasks)) {
            this.tasks = new ArrayList<>();
        }
        return tasks;
    }

    public boolean isLogActivityEnabled() {
        return logActivity;
    }

    public boolean isScheduleActivityEnabled() {
        return scheduleActivity;
    }

    public boolean isTasksEnabled() {
        return tasksEnabled;
    }
}
