/*
 * Models one hotspot: a name, description, code, type, input values, location, star flag and
 * owning user. The code is the model's identifier, and the version is always null. The name and
 * description getters strip HTML markup each time they run, and location is the only field with a
 * setter.
 */
package in.lansavik.android.core.models.hotspots;

import android.text.Html;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;

import java.util.List;

public class Hotspot extends ModelObjectBaseResponse {

    private String name;
    private String description;
    private String code;
    private String type;
    private List<InputFieldValue> inputs;
    private VymoLocation location;
    private boolean starred;
    private CodeName user;


    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getVersion() {
        // Returns null whatever the object holds, so no version value is ever available.
        return null;
    }

    /**
     * Parses the text as HTML and returns only the plain text, so "a &amp; b" comes back as "a &
     * b".
     */
    public String getDescription() {
        // Null and empty text are returned as they are, and only non-empty text goes through
        // Html.fromHtml.
        if(description!=null && !description.isEmpty()) {
            return Html.fromHtml(description).toString();
        } else {
            return description;
        }
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public String getName() {
        // Handled the same way as the description: the markup is parsed on each call, and the
        // stored raw name does not change.
        if(name!=null && !name.isEmpty()) {
            return Html.fromHtml(name).toString();
        } else {
            return name;
        }
    }

    public String getType() {
        return type;
    }

    public boolean isStarred() {
        return starred;
    }

    public CodeName getUser() {
        return user;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }
}
