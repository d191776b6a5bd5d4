/*
 * Abstract base for one menu entry. It holds a code and name, a start state, request details (url,
 * method, headers, options, payload), a preference name, display strings, navigation data and a
 * disabled flag. The constructors set only code, name, startState, prefName, strings and
 * optionally url; the other fields are left to setters or outside assignment. The getters for
 * method, payload, headers and options return fallbacks instead of empty values.
 */
package in.lansavik.android.base.model.config;

import android.text.TextUtils;

import in.lansavik.android.base.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import navigation.NavigationData;

public abstract class MenuSectionItem {

	private String name;
	private String code;
	private String startState;
	private String url;
	private String method;
	private String imageCode;
	private String type;
	private HashMap<String, String> headers;
	private HashMap<String, String> options;
	private String payload;
	private String prefName;
	private Map<String, String> strings;
	private ArrayList<NavigationData> navigationData;
	private boolean disabled;

	public MenuSectionItem(String code, String name) {
		// Delegates to the five-argument constructor with startState, prefName and strings all
		// null.
		this(code, name, null, null, null);
	}

	public MenuSectionItem(String code, String name, String startState,
			String prefName, Map<String, String> strings) {
		this.code = code;
		this.name = name;
		this.startState = startState;
		this.prefName = prefName;
		this.strings = strings;
	}

	/**
	 * Repeats the five-argument assignments instead of delegating, then adds url. A change to one
	 * of these constructors has to be copied into the other.
	 */
	public MenuSectionItem(String code, String name, String startState,
                           String prefName, Map<String, String> strings, String url) {
        this.code = code;
        this.name = name;
        this.startState = startState;
        this.prefName = prefName;
        this.strings = strings;
        this.url = url;
    }

	public String getCode() {
		return code;
	}

	public HashMap<String, String> getHeaders() {
		// When the map is empty, a new HashMap is returned on each call and never stored, so
		// entries put into it are lost.
		return Util.isMapEmpty(headers) ? new HashMap<String, String>() : headers;
	}

	public String getImageCode() {
		return imageCode;
	}

	public String getMethod() {
		// Null or empty gives "GET"; any other value, such as "POST", is returned unchanged.
		return TextUtils.isEmpty(method) ? "GET" : method;
	}

	public String getName() {
		return name;
	}

	public ArrayList<NavigationData> getNavigationData() {
		return navigationData;
	}

	public void setNavigationData(
			ArrayList<NavigationData> navigationData) {
		this.navigationData = navigationData;
	}

	public HashMap<String, String> getOptions() {
		return Util.isMapEmpty(options) ? new HashMap<String, String>() : options;
	}

	public String getPayload() {
		// Null or empty becomes "", so callers never receive null from this getter.
		return TextUtils.isEmpty(payload) ? "" : payload;
	}

	public String getPrefName() {
		return prefName;
	}

	public String getStartState() {
		return startState;
	}

	public Map<String, String> getStrings() {
		return strings;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Returns null when name is null.
		return getName();
	}

}
