/*
 * Abstract base for one menu entry, holding its code, name, start state, preference name and a
 * string map, plus URL, method, payload, headers and options fields. The getters for method,
 * payload, headers and options supply defaults so callers need no null checks: GET for the method,
 * an empty payload, and fresh empty maps. Every other field is returned as stored and may be null.
 */
package in.lansavik.android.core.models.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public abstract class MenuSectionItem {

    private String code;
    @SerializedName("lmsUrl")
    private String lmsUrl;
    private String name;
    private String startState;
    private String type;
    private String prefName;
    private String method;
    private String payload;
    private ArrayList<NavigationData> navigationData;
    private String url;
    private String imageCode;
    private HashMap<String, String> headers;
    private HashMap<String, String> options;
    private Map<String, String> strings;
    private boolean authorisation;
    private boolean disabled;
    private boolean fetched;

    private boolean isSettingsSectionItem;

    /**
     * Start state, preference name and strings stay null here, as does every field that no
     * constructor sets.
     */
    public MenuSectionItem(String code, String name) {
        this(code, name, null, null, null);
    }

    public MenuSectionItem(String code, String name, String startState, String prefName, Map<String, String> strings) {
        this.code = code;
        this.name = name;
        this.startState = startState;
        this.prefName = prefName;
        this.strings = strings;
    }

    /**
     * Repeats the five-argument assignments instead of delegating to that constructor, so any
     * change there must be copied here.
     */
    public MenuSectionItem(String code, String name, String startState, String prefName, Map<String, String> strings,
                    String url) {
        this.code = code;
        this.name = name;
        this.startState = startState;
        this.prefName = prefName;
        this.strings = strings;
        this.url = url;
    }

    public String getCode() {
        return this.code;
    }

    public HashMap<String, String> getHeaders() {
        // A null or empty map yields a new HashMap on each call, so entries put into it are lost;
        // only a non-empty stored map can be changed in place through this getter.
        return isMapEmpty(this.headers) ? new HashMap<>() : this.headers;
    }

    public String getImageCode() {
        return this.imageCode;
    }

    public String getLmsUrl() {
        return lmsUrl;
    }

    public String getMethod() {
        // A null or empty method falls back to "GET"; any other value is returned unchanged, with
        // no case normalisation.
        return TextUtils.isEmpty(this.method) ? "GET" : this.method;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<NavigationData> getNavigationData() {
        return navigationData;
    }

    public HashMap<String, String> getOptions() {
        return isMapEmpty(this.options) ? new HashMap<>() : this.options;
    }

    public String getPayload() {
        // Null becomes "", so callers can concatenate or measure the payload without a null check.
        return TextUtils.isEmpty(this.payload) ? "" : this.payload;
    }

    public String getPrefName() {
        return this.prefName;
    }

    public String getStartState() {
        return this.startState;
    }

    public Map<String, String> getStrings() {
        return this.strings;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isAuthorisation() {
        return authorisation;
    }

    public boolean isDisabled() { return disabled; }

    public boolean isFetched() {
        return this.fetched;
    }

    /**
     * Treats null and size zero alike; the raw Map type lets it serve both String maps.
     */
    boolean isMapEmpty(Map map) {
        return map == null || map.size() <= 0;
    }

    public boolean isSettingsSectionItem() {
        return isSettingsSectionItem;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFetched(boolean isFetched) {
        this.fetched = isFetched;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationData(ArrayList<NavigationData> navigationData) {
        this.navigationData = navigationData;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Returns null when no name is set.
        return this.getName();
    }
}
