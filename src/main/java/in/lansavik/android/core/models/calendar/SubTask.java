/*
 * Holds one sub-task: an _id, its own code and name, the taskCode it is tied to, and its input
 * values. Each field has a plain getter and setter with no checks or copying.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.List;

public class SubTask {
    private String _id;
    private String code;
    private List<InputFieldValue> inputs;
    private String name;
    private String taskCode;

    public String getCode() {
        return this.code;
    }

    public List<InputFieldValue> getInputs() {
        return this.inputs;
    }

    public String getName() {
        return this.name;
    }

    public String getTaskCode() {
        return this.taskCode;
    }

    public String get_id() {
        return this._id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInputs(List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    /**
     * The parameter is named id but is stored in _id, and get_id returns that same value.
     */
    public void set_id(String id) {
        this._id = id;
    }
}
