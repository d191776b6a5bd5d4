/*
 * Carries the parameters of a notification action, filled by the shared Gson instance from the
 * JSON string under the params key of a push bundle, and also nested inside each ActionButtons
 * entry. Most fields have no setter, so they get values only through reflective deserialization.
 * Getters return the stored references, except getActivity, which maps a missing value to an empty
 * string.
 */
package in.lansavik.android.core.models.notification;

import android.text.TextUtils;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.KeyValue;
import in.lansavik.android.core.models.common.TaskReference;
import in.lansavik.android.core.models.disposition.DispositionContext;
import in.lansavik.android.core.models.leads.milestonedescription.SuggestionMeta;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.models.profile.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class ActionButtonParams {

    /**
     * Holds a whole PushNotification, so the params JSON can nest one notification inside another.
     */
    private PushNotification preNotification;
    private ArrayList<KeyValue> meta;
    private String activity;
    private String category;
    private String name;
    private String phone;
    private Map<String, String> data;
    private String code;
    private String moduleCode;
    private String url;
    private String nextState;
    private String calendarItemCode;
    private List<String> leadIds;
    private TaskReference taskType;
    private Map<String, String> options;
    private String buttonUrl;
    private String card;
    private String startState;
    private DispositionContext dispositionContext;
    private SuggestionMeta suggestionMeta;
    private PhoneCallV2 phoneCall;
    /**
     * The accessor isWebView shares this field's name; renaming the field changes what
     * deserialization matches, while the accessor can stay the same.
     */
    private boolean isWebView;
    private ArrayList<Integer> phoneCallState;
    /**
     * Resolves to the Process class of this package, which shadows java.lang.Process here without
     * any import.
     */
    private Process process;
    private String lastUpdateType;
    private String leadName;
    private String longitude;
    private String latitude;
    private List<Phone> phones;
    /**
     * The JSON key drilldown_filters differs from the field name, so the annotation is what links
     * them; values are plain Objects, so callers must check their type.
     */
    @SerializedName("drilldown_filters")
    private Map<String, Object> drilldownFilters;
    private Map<String, String> payLoad;
    /**
     * The annotation fixes the key to endDate even if a naming policy would rename the field; a
     * missing key leaves 0.
     */
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("filterValues")
    private String filterValues;
    private CodeName codeName;
    /**
     * Exposed through getCallInfo; deserialization matches the field name call, not the getter
     * name.
     */
    private CallInfo call;
    private Attributes attributes;
    private String metricCta;

    /**
     * TextUtils.isEmpty is true for null and for an empty string, so both come back as an empty
     * string and callers get no null; a value of only spaces is returned unchanged.
     */
    public String getActivity() {
        if (TextUtils.isEmpty(activity))
            return "";
        return activity;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getCalendarItemCode() {
        return calendarItemCode;
    }

    public CallInfo getCallInfo() {
        return call;
    }

    public String getCard() {
        return card;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public CodeName getCodeName() {
        return codeName;
    }

    public Map<String, String> getData() {
        return data;
    }

    public DispositionContext getDispositionContext() {
        return dispositionContext;
    }

    public Map<String, Object> getDrilldownFilters() {
        return drilldownFilters;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getFilterValues() {
        return filterValues;
    }

    public String getLastUpdateType() {
        return lastUpdateType;
    }

    public String getLatitude() {
        return latitude;
    }

    public List<String> getLeadIds() {
        return leadIds;
    }

    public String getLeadName() {
        return leadName;
    }

    public String getLongitude() {
        return longitude;
    }

    public ArrayList<KeyValue> getMeta() {
        return meta;
    }

    public String getMetricCta() {
        return metricCta;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the nextState field even though the getter has a different name.
     */
    public String getNextUpdateState() {
        return nextState;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public Map<String, String> getPayLoad() {
        return payLoad;
    }

    public String getPhone() {
        return phone;
    }

    public PhoneCallV2 getPhoneCall() {
        return phoneCall;
    }

    public ArrayList<Integer> getPhoneCallState() {
        return phoneCallState;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public PushNotification getPreNotification() {
        return preNotification;
    }

    public Process getProcess() {
        return process;
    }

    public String getStartState() {
        return startState;
    }

    public SuggestionMeta getSuggestionMeta() {
        return suggestionMeta;
    }

    public TaskReference getTaskType() {
        return taskType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isWebView() {
        return isWebView;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeName(CodeName codeName) {
        this.codeName = codeName;
    }

    public void setFilterValues(String filterValues) {
        this.filterValues = filterValues;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCall(PhoneCallV2 phoneCall) {
        this.phoneCall = phoneCall;
    }

    /**
     * Stores the given list itself, so later changes by the caller show here.
     */
    public void setPhoneCallState(ArrayList<Integer> phoneCallState) {
        this.phoneCallState = phoneCallState;
    }

    public void setProcess(Process process) {
        this.process = process;
    }

    public void setStartState(String startState) {
        this.startState = startState;
    }
}
