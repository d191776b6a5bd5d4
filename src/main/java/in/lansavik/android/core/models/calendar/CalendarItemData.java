package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.common.TaskReference;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.users.User;

import java.util.List;

/**
 * Data of calendar item.
 */

public class CalendarItemData {

    private List<InputFieldValue> inputs;
    /**
     * participants and otherParticipants are separate lists; neither has a setter here, so both
     * may be null unless filled from outside.
     */
    private List<Participants> participants;
    private User user;
    /**
     * vo and vos are separate fields; setVo does not touch vos, and vos has no setter here.
     */
    private VymoObject vo;
    private List<VymoObject> vos;
    /**
     * May be null; no default is set and the setter accepts null.
     */
    private TaskReference task;
    private List<Participants> otherParticipants;

    /**
     * Returns List of input fields and values.
     *
     * @return List of input fields.
     */
    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    /**
     * Returns List of other participants for this meeting.
     *
     * @return List of other participants.
     */
    public List<Participants> getOtherParticipants() {
        return otherParticipants;
    }

    /**
     * Returns List of participants for this meeting.
     *
     * @return List of participants.
     */
    public List<Participants> getParticipants() {
        return participants;
    }

    /**
     * Returns Task referred in this meeting.
     *
     * @return Task referred in this meeting.
     */
    public TaskReference getTask() {
        return task;
    }

    /**
     * Returns user of this meeting.
     *
     * @return user of this meeting.
     */
    public User getUser() {
        return user;
    }

    /**
     * Returns vo referred in this meeting.
     *
     * @return vo referred in this meeting.
     */
    public VymoObject getVo() {
        return vo;
    }

    /**
     * Returns vos referred in this meeting.
     *
     * @return vos referred in this meeting.
     */
    public List<VymoObject> getVos() {
        return vos;
    }

    /**
     * Sets input fields.
     *
     * @param inputs inputfields
     */
    public void setInputs(List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    /**
     * Sets task referred in this meeting.
     *
     * @param task task referred in this meeting.
     */
    public void setTask(TaskReference task) {
        this.task = task;
    }

    /**
     * Sets user of this meeting.
     *
     * @param user user of this meeting.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Sets vo referred in this meeting.
     *
     * @param vo vo referred in this meeting.
     */
    public void setVo(VymoObject vo) {
        this.vo = vo;
    }
}
