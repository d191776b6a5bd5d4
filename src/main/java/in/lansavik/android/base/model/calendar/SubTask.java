/*
 * Holds one sub-task: its own code, the code of its task, a name, an _id and a list of input
 * values. Each field is read and written only through its getter and setter, with no validation,
 * so any of them may be null.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.inputfields.InputFieldValue;

import java.util.List;

public class SubTask {
    private List<InputFieldValue> inputs;
    private String taskCode;
    private String code;
    private String name;
    private String _id;

    public String getCode() {
        return code;
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    public String getName() {
        return name;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String get_id() {
        return _id;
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

    public void set_id(String _id) {
        this._id = _id;
    }
}
