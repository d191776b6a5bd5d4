/*
 * Options of the default kind, holding a URL and a parameter list. The constructor hands the
 * DEFAULT type name to the parent.
 */
package in.lansavik.android.base.model.inputfields.oif;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.common.CodeName;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;

@Getter
public class DefaultOifOptions extends OifOptions {

    @Getter(AccessLevel.NONE)
    private List<CodeName> params;

    private String url;

    public DefaultOifOptions() {
        super(OifOptionsType.DEFAULT.toString());
    }

    @Override
    public List<CodeName> getParams() {
        return Util.isListEmpty(params) ? new ArrayList<>() : params;
    }
}
