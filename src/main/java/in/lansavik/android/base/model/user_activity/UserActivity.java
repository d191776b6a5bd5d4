/*
 * Represents one recorded user activity with its user, time, inputs, location and text. Its name
 * and description are stored as HTML and converted to plain text on every read. The location is
 * the only field this class lets a caller replace.
 */
package in.lansavik.android.base.model.user_activity;

import android.text.Html;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class UserActivity extends BaseResponse {
    private String code;
    private CodeName user;
    private long timestamp;
    private String description;
    private List<InputFieldValue> inputs;
    private VymoLocation location;
    private String type;
    private String name;

    private String userLocationString;

    public String getCode() {
        return code;
    }

    /**
     * Null or empty text comes back unchanged; anything else is parsed on each call, so
     * "<b>Met</b> &amp; noted" is returned as "Met & noted".
     */
    public String getDescription() {
        if (description != null && !description.isEmpty()) {
            return Html.fromHtml(description).toString();
        }

        return description;
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    public VymoLocation getLocation() {
        return location;
    }

    /**
     * Applies the same null-or-empty guard and HTML-to-text conversion to name as getDescription
     * does.
     */
    public String getName() {
        if (name != null && !name.isEmpty()) {
            return Html.fromHtml(name).toString();
        }

        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public CodeName getUser() {
        return user;
    }

    public String getUserLocationString() {
        return userLocationString;
    }

    /**
     * The only setter, so location can be replaced, for example after it is resolved later, while
     * every other field stays as it was filled.
     */
    public void setLocation(VymoLocation location) {
        this.location = location;
    }
}
