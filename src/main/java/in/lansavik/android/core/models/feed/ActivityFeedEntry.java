/*
 * Holds one activity-feed record: date, description, details, last update type, location, status,
 * timestamp, type and user. Only getDescription and getName transform their data. They pass
 * non-empty values through Android's Html.fromHtml and return its plain text, so markup tags are
 * dropped and entities decoded. Every other getter returns its field exactly as stored.
 */
package in.lansavik.android.core.models.feed;

import android.text.Html;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.VymoLocation;

public class ActivityFeedEntry {
    private String date;
    private String description;
    private String details;
    private String lastUpdateType;
    private VymoLocation location;
    private String locationString;
    private String name;
    private String status;
    private long timestamp;
    private String type;
    private CodeName user;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        // Null and empty strings skip parsing and come back unchanged; for example "<b>Visit</b>
        // &amp; call" becomes "Visit & call".
        if(description != null && !description.isEmpty())
            return Html.fromHtml(description).toString();
        return description;
    }

    public String getDetails() {
        return details;
    }

    public String getLastUpdateType() {
        return lastUpdateType;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public String getLocationString() {
        return locationString;
    }

    public String getName() {
        // Same rule as getDescription: a null or empty name is returned as is, and anything else
        // loses its HTML markup.
        if(name != null && !name.isEmpty())
            return Html.fromHtml(name).toString();
        return name;
    }

    public String getStatus() {
        return status;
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
}
