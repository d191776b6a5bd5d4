package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.config.Task;

/**
 * Model holding planned sub task and sub task mapping.
 */
public class PlannedSubTaskAndSubTaskMapping {

    /**
     * Corresponding task.
     */
    private Task task;

    /**
     * Corresponding sub task.
     */
    private SubTask subTask;

    /**
     * Index of sub task.
     */
    private int subTaskIndex;

    /**
     * Constructor for creating mapping.
     *
     * @param task         corresponding task
     * @param subTask      corresponding sub task
     * @param subTaskIndex index of sub task
     */
    public PlannedSubTaskAndSubTaskMapping(Task task, SubTask subTask, int subTaskIndex) {
        // Any value is accepted, including null task or subTask and any index.
        this.task = task;
        this.subTask = subTask;
        // The index is stored with no range check; keeping it matched to subTask is up to the
        // caller.
        this.subTaskIndex = subTaskIndex;
    }

    /**
     * Returns corresponding sub task.
     *
     * @return corresponding sub task
     */
    public SubTask getSubTask() {
        return subTask;
    }

    public int getSubTaskIndex() {
        return subTaskIndex;
    }

    /**
     * Returns corresponding task.
     *
     * @return corresponding task
     */
    public Task getTask() {
        return task;
    }

    /**
     * Sets corresponding sub task.
     *
     * @param subTask corresponding sub task
     */
    public void setSubTask(SubTask subTask) {
        // Changing subTask does not update subTaskIndex, so set both together when moving a
        // mapping.
        this.subTask = subTask;
    }

    public void setSubTaskIndex(int subTaskIndex) {
        this.subTaskIndex = subTaskIndex;
    }

    /**
     * Set task for this mapping.
     *
     * @param task corresponding task
     */
    public void setTask(Task task) {
        this.task = task;
    }
}
