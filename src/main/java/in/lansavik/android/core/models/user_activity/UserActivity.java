/*
 * Describes one recorded user activity: code, name, type, timestamp, description, the user as a
 * code-name pair, a location, input values and a location string. Name and description go through
 * Android's HTML parser when read, so markup and entities are removed before callers see them. The
 * other getters return fields unchanged, and location is the only field with a setter.
 */
package in.lansavik.android.core.models.user_activity;

import android.text.Html;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class UserActivity extends BaseResponse {

    private String code;
    private String name;
    private long timestamp;
    private String description;
    private String type;
    private CodeName user;
    private VymoLocation location;
    private List<InputFieldValue> inputs;
    private String userLocationString;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        // Strips HTML markup and decodes entities, so "<b>A &amp; B</b>" comes back as "A & B".
        // Null and empty values skip parsing and are returned as they are.
        if(description != null && !description.isEmpty()) {
            return  Html.fromHtml(description).toString();
        }
        return description;
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public String getName() {
        // Same handling as getDescription: a stored "Q&amp;A" is read back as "Q&A", and the parse
        // runs again on every call because the result is not kept.
        if(name != null && !name.isEmpty()) {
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

    public void setLocation(VymoLocation location) {
        this.location = location;
    }
}
