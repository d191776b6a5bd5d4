package app.approval;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import in.lansavik.android.core.models.config.ApprovalConfigMapping;

import org.junit.Test;

public class FieldLevelApprovalsTest {

    private static ApprovalConfigMapping mapping(String from, String to, boolean enabled, String... fields) {
        String json = "{\"from\":\"" + from + "\",\"to\":\"" + to + "\",\"fieldLevelApproval\":{\"enabled\":"
                + enabled + ",\"fieldMappings\":" + new Gson().toJson(fields) + "}}";
        return new Gson().fromJson(json, ApprovalConfigMapping.class);
    }

    @Test
    public void fieldNeedsApprovalOnlyForItsStateChangeWhenEnabled() {
        List<ApprovalConfigMapping> mappings = Arrays.asList(
                mapping("new", "won", true, "amount", "discount"),
                mapping("new", "lost", false, "reason"));

        assertTrue(FieldLevelApprovals.isEnabled("discount", "new", "won", mappings));
        assertFalse(FieldLevelApprovals.isEnabled("notes", "new", "won", mappings));
        assertFalse(FieldLevelApprovals.isEnabled("amount", "won", "new", mappings));
        assertFalse(FieldLevelApprovals.isEnabled("reason", "new", "lost", mappings));
        assertFalse(FieldLevelApprovals.isEnabled("amount", "new", "won", null));
    }
}
