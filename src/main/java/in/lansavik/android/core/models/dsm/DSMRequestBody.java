/*
 * Mutable request body holding a status tree, a summary and a task code, each set through its
 * setter before the object is sent.
 */
package in.lansavik.android.core.models.dsm;

/**
 * Model class for DSM request
 */

public class DSMRequestBody {

    private Status status;
    private Summary summary;
    /**
     * The field keeps the underscore name while its accessors use camel case, so any field-based
     * mapping sees task_code.
     */
    private String task_code;

    public Status getStatus() {
        return status;
    }

    public Summary getSummary() {
        return summary;
    }

    public String getTaskCode() {
        return task_code;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public void setTaskCode(String task_code) {
        this.task_code = task_code;
    }
}
