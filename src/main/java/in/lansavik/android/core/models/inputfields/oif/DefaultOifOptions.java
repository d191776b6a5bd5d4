/*
 * OIF options of the DEFAULT type, passed to the parent as that constant's string form. It holds a
 * URL and a list of code-name parameters.
 */
package in.lansavik.android.core.models.inputfields.oif;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DefaultOifOptions extends OifOptions {
    private List<CodeName> params;
    private String url;

    public DefaultOifOptions() {
        super(OifOptionsType.DEFAULT.toString());
    }

    /**
     * Null or empty params return a new empty list, which is not stored.
     */
    public List<CodeName> getParams() {
        return Util.isListEmpty(this.params) ? new ArrayList() : this.params;
    }

    public String getUrl() {
        return this.url;
    }
}
