/*
 * Holds a module's task setup: flags for logging, scheduling and tasks, a display name, approval
 * mappings, input fields and several task lists. The input-field, log, schedule and task getters
 * replace a null or empty collection with a new empty one and store it, so they never return null.
 * getQuickTasks and getApprovalConfigMapping return their fields raw.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.config.ApprovalConfigMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleTaskConfig {
    private List<ApprovalConfigMapping> approvalConfigMapping;
    private String displayName;
    private Map<String, InputFieldType> inputFields;
    private boolean logActivity;
    private List<String> logTasks;
    private List<String> quickTasks;
    private boolean scheduleActivity;
    private List<String> scheduleTasks;
    private List<Task> tasks;
    private boolean tasksEnabled;

    public List<ApprovalConfigMapping> getApprovalConfigMapping() {
        return approvalConfigMapping;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Map<String, InputFieldType> getInputFields() {
        // The effect is that null becomes a stored, mutable HashMap; entries callers put into it
        // stay in this config.
        if (inputFields == null || inputFields.size() <= 0)
            inputFields = new HashMap<>();
        return inputFields;
    }

    public List<String> getLogTasks() {
        // The list is replaced only when Util.isListEmpty reports it empty. The new ArrayList is
        // stored, so entries callers add to it persist.
        if (Util.isListEmpty(logTasks))
            logTasks = new ArrayList<>();
        return logTasks;
    }

    public List<String> getQuickTasks() {
        return quickTasks;
    }

    public List<String> getScheduleTasks() {
        if (Util.isListEmpty(scheduleTasks))
            scheduleTasks = new ArrayList<>();
        return scheduleTasks;
    }

    /**
     * Same replace-and-store rule as getLogTasks; the returned list is the field itself.
     */
    public List<Task> getTasks() {
        if (Util.isListEmpty(tasks))
            tasks = new ArrayList<>();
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
