/*
 * Wraps a single list of code-name decline reasons, which is null if never set.
 */
package in.lansavik.android.base.model.suggested;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public  class Reasons {

    private List<CodeName> decline;

    public List<CodeName> getDecline() {
        return decline;
    }
}
