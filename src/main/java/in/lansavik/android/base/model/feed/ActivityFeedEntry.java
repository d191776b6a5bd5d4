/*
 * One feed entry with text fields, a timestamp, a user and a location, filled in from outside and
 * exposed only through getters.
 */
package in.lansavik.android.base.model.feed;

import android.text.Html;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.VymoLocation;

public class ActivityFeedEntry{

	private String date, description, details, lastUpdateType, locationString, name, status, type;
	private long timestamp;
	private CodeName user;
	private VymoLocation location;

	public String getDate() {
		return date;
	}

	public String getDescription() {
		// A non-empty description is rendered through Html.fromHtml and returned as plain text, so
		// tags are dropped and entities decoded; null or empty values are returned unchanged.
		if(description!= null && !description.isEmpty()) {
			return Html.fromHtml(description).toString();
		}else{
			return description;
		}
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
		// Same HTML-to-text handling as getDescription.
		if(name!= null && !name.isEmpty()) {
			return Html.fromHtml(name).toString();
		}else{
			return name;
		}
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
