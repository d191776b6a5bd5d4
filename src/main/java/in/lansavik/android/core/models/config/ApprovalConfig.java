/*
 * Read-only approval settings: approve inputs, a list of approver selections, reject inputs, a
 * task list, and a map from field name to a nested ApprovalConfig of the same type. The two inner
 * classes each wrap one list of strings that Gson fills from the JSON key "__default".
 */
package in.lansavik.android.core.models.config;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ApprovalConfig {
    private ApproveInputs approveInputs;
    private List<SelectionConfig> approvers;
    /**
     * Each value is itself an ApprovalConfig, so field-level settings can nest to any depth.
     */
    private Map<String, ApprovalConfig> fieldLevelInputs;
    private RejectInputs rejectInputs;
    private List<String> tasks;

    public ApproveInputs getApproveInputs() {
        return approveInputs;
    }

    public List<SelectionConfig> getApprovers() {
        return approvers;
    }

    public Map<String, ApprovalConfig> getFieldLevelInputs() {
        return fieldLevelInputs;
    }

    public RejectInputs getRejectInputs() {
        return rejectInputs;
    }

    /**
     * Returns the tasks list even though the getter name is singular.
     */
    public List<String> getTask() {
        return tasks;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing ApprovalConfig instance.
     */
    public class ApproveInputs {
        @SerializedName("__default")
        @Expose
        private List<String> _default = null;

        public List<String> getDefault() {
            return _default;
        }

        public void setDefault(List<String> value) {
            this._default = value;
        }
    }

    public class RejectInputs {
        @SerializedName("__default")
        @Expose
        private List<String> _default = null;

        public List<String> getDefault() {
            return _default;
        }

        public void setDefault(List<String> value) {
            this._default = value;
        }
    }
}
