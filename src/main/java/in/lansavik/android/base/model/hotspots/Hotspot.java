/*
 * Holds one hotspot record as read from a response, with Lombok getters; only the location can be
 * set afterwards. The name and description getters turn HTML markup into plain text, and
 * getVersion reports no version.
 */
package in.lansavik.android.base.model.hotspots;

import android.text.Html;
import android.text.TextUtils;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class Hotspot extends ModelObjectBaseResponse {

    private String code;

    private String name;

    private String description;

    private boolean starred;

    private String type;

    private CodeName user;

    @Setter
    private VymoLocation location;

    private List<InputFieldValue> inputs;

    public String getDescription() {
        // Html.fromHtml runs only on non-empty text, so null or empty is returned as is;
        // "<b>Bank</b>" comes back as "Bank".
        return TextUtils.isEmpty(description) ? description : Html.fromHtml(description).toString();
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? name : Html.fromHtml(name).toString();
    }

    @Override
    public String getVersion() {
        return null;
    }
}
