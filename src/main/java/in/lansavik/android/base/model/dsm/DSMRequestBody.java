/*
 * Mutable holder for a Status, a Summary and a task code. Each field starts null until its setter
 * runs. The snake_case task_code field is read and written only through getTaskCode and
 * setTaskCode.
 */
package in.lansavik.android.base.model.dsm;

public class DSMRequestBody {

  private Status status;
  private Summary summary;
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
