package app.approval;

import android.content.Context;

import com.getvymo.android.R;

import java.util.List;

import app.config.ConfigAccessor;
import in.lansavik.android.core.models.approvals.ActionData;
import in.lansavik.android.core.models.approvals.ApprovalInfo;
import in.lansavik.android.core.models.config.ApprovalConfigMapping;
import in.lansavik.android.core.models.config.ModulesListItem;

/**
 * Approval config lookups for a request that are not tied to a screen.
 */
public class ApprovalHelper {

    public static final ApprovalHelper instance = new ApprovalHelper();

    private ApprovalHelper() {
    }

    /**
     * The module's approval mapping for the request's state change: the first whose from and to
     * states both match. Null when the request, its module or a matching mapping is missing.
     */
    public ApprovalConfigMapping findApprovalMapping(ApprovalInfo info) {
        if (info == null || info.getActionData() == null) {
            return null;
        }
        ActionData actionData = info.getActionData();
        ModulesListItem module = ConfigAccessor.getModuleByCode(actionData.getModule());
        if (module == null || actionData.getFromState() == null || actionData.getState() == null) {
            return null;
        }
        List<ApprovalConfigMapping> mappings = module.getApprovalConfigMapping();
        if (mappings == null) {
            return null;
        }
        for (ApprovalConfigMapping mapping : mappings) {
            if (actionData.getFromState().equals(mapping.getFrom()) && actionData.getState().equals(mapping.getTo())) {
                return mapping;
            }
        }
        return null;
    }

    /**
     * Shown in place of the form when no inputs are configured for the action ("approve" or
     * "decline").
     */
    public String getErrorMessage(String action, Context context) {
        if ("approve".equals(action)) {
            return context.getString(R.string.approval_inputs_missing, context.getString(R.string.approve));
        } else if ("decline".equals(action)) {
            return context.getString(R.string.approval_inputs_missing, context.getString(R.string.decline));
        }
        return context.getString(R.string.general_error_message);
    }
}
