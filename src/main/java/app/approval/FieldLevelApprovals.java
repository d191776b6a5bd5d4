package app.approval;

import java.util.List;

import in.lansavik.android.core.models.approvals.FieldLevelApproval;
import in.lansavik.android.core.models.config.ApprovalConfigMapping;

/**
 * Field level approval of one state change, read from a module's approval mappings.
 */
public final class FieldLevelApprovals {

    private FieldLevelApprovals() {
    }

    /** The first mapping whose from and to both match decides. */
    public static boolean isEnabled(String fieldCode, String from, String to, List<ApprovalConfigMapping> mappings) {
        if (fieldCode == null || from == null || to == null || mappings == null) {
            return false;
        }
        for (ApprovalConfigMapping mapping : mappings) {
            if (from.equals(mapping.getFrom()) && to.equals(mapping.getTo())) {
                FieldLevelApproval fieldLevelApproval = mapping.getFieldLevelApproval();
                return fieldLevelApproval != null && Boolean.TRUE.equals(fieldLevelApproval.getEnabled())
                        && fieldLevelApproval.getFieldMappings() != null
                        && fieldLevelApproval.getFieldMappings().contains(fieldCode);
            }
        }
        return false;
    }
}
