/*
 * A lead profile record with code, name, version, location, module and user, all readable and
 * writable through Lombok.
 */
package in.lansavik.android.base.model.leadprofile;

import android.text.Html;
import android.text.TextUtils;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LeadProfile extends BaseResponse {

    private String code;

    private String name;

    private double version;

    private VymoLocation location;

    private CodeName module;

    private CodeName user;

    public LeadProfile() {
    }

    /**
     * Non-empty names lose their HTML markup on each read, while the setter stores the raw value.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? name : Html.fromHtml(name).toString();
    }
}
