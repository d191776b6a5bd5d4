/*
 * Bundles a calendar item's related data: input values, a task reference, a single linked object
 * and a list of them, a user, and two participant lists. It is a plain holder, and only inputs,
 * task, user and vo can be set through methods.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.base.model.common.TaskReference;
import in.lansavik.android.base.model.users.User;
import in.lansavik.android.core.models.calendar.Participants;
import in.lansavik.android.core.models.common.VymoObject;

import java.util.List;

public class CalendarItemData {
    private List<InputFieldValue> inputs;
    private TaskReference task;
    /**
     * A list and a single object of the same type are both kept; nothing here places vo in vos or
     * ties the two together.
     */
    private List<VymoObject> vos;
    private VymoObject vo;
    private User user;
    private List<Participants> participants;
    private List<Participants> otherParticipants;

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    public List<Participants> getOtherParticipants() {
        return otherParticipants;
    }

    public List<Participants> getParticipants() {
        return participants;
    }

    public TaskReference getTask() {
        return task;
    }

    public User getUser() {
        return user;
    }

    public VymoObject getVo() {
        return vo;
    }

    public List<VymoObject> getVos() {
        return vos;
    }

    public void setInputs(List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    public void setTask(TaskReference task) {
        this.task = task;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVo(VymoObject vo) {
        this.vo = vo;
    }
}
