/*
 * Pairs a configured Task with the SubTask it maps to and that subtask's position. The constructor
 * sets all three together, and each can be changed afterwards.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.model.config.Task;

public class PlannedSubTaskAndSubTaskMapping {
    private Task task;
    private SubTask subTask;
    /**
     * Stored as given and never checked against any list, so it may be negative or out of range.
     */
    private int subTaskIndex;

    public PlannedSubTaskAndSubTaskMapping(Task task, SubTask subTask, int subTaskIndex) {
        this.task = task;
        this.subTask = subTask;
        this.subTaskIndex = subTaskIndex;
    }

    public SubTask getSubTask() {
        return subTask;
    }

    public int getSubTaskIndex() {
        return subTaskIndex;
    }

    public Task getTask() {
        return task;
    }

    public void setSubTask(SubTask subTask) {
        this.subTask = subTask;
    }

    public void setSubTaskIndex(int subTaskIndex) {
        this.subTaskIndex = subTaskIndex;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
