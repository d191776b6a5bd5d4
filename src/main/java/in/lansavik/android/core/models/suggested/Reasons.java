package in.lansavik.android.core.models.suggested;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class Reasons {

    private List<CodeName> decline;

    /**
     * Returns the stored list itself, which may be null; no empty-list default is applied.
     */
    public List<CodeName> getDecline() {
        return decline;
    }
}
