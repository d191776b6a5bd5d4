package approvals;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import in.lansavik.android.core.models.network.ModelObject;
import in.lansavik.android.core.models.Gson;

/**
 * Builds the approval_meta sent with a form submitted for approval: the module, the target state
 * and the code of the object being changed.
 */
public class ApprovalMetaBuilder {

    public static final ApprovalMetaBuilder INSTANCE = new ApprovalMetaBuilder();

    private ApprovalMetaBuilder() {
    }

    /**
     * Returns the meta as JSON, or null when there is nothing to describe.
     */
    public String buildMeta(Object input, String stateCode, String moduleCode) {
        Map<String, String> meta = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(moduleCode)) meta.put("module", moduleCode);
        if (!TextUtils.isEmpty(stateCode)) meta.put("state", stateCode);
        if (input instanceof ModelObject && !TextUtils.isEmpty(((ModelObject) input).getCode())) {
            meta.put("code", ((ModelObject) input).getCode());
        }
        return meta.isEmpty() ? null : Gson.getInstance().toJson(meta);
    }
}
