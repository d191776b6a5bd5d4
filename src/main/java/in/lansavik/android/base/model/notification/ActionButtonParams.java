/*
 * Bundles the arguments an action button or notification can carry: lead, phone, location,
 * process, disposition and state fields, plus free-form data and meta. Most fields are read-only
 * through this class. A small set of setters lets callers fill or change the activity, card,
 * category, code, name, phone, call, call state, process, start state and filter values. Getters
 * hand back stored references, so callers can change the lists and the map in place. Only
 * getActivity normalises its value; every other getter can return null, and endDate reads 0 when
 * unset.
 */
package in.lansavik.android.base.model.notification;

import android.text.TextUtils;

import in.lansavik.android.base.model.common.TaskReference;
import in.lansavik.android.base.model.leads.milestonedescription.SuggestionMeta;
import in.lansavik.android.base.model.phone.PhoneCallV2;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.KeyValue;
import in.lansavik.android.core.models.disposition.DispositionContext;
import in.lansavik.android.core.models.notification.Attributes;
import in.lansavik.android.core.models.notification.CallInfo;
import in.lansavik.android.core.models.notification.Process;
import in.lansavik.android.core.models.profile.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.c_2;

public class ActionButtonParams {

    private String activity;
    private Attributes attributes;
    /**
     * The field is named call but is exposed through getCallInfo.
     */
    private CallInfo call;
    private String card;
    private String category;
    private String code;
    private CodeName codeName;
    private Map<String, String> data;
    private DispositionContext dispositionContext;
    @c_2("endDate")
    private long endDate;
    @c_2("filterValues")
    private String filterValues;
    private String lastUpdateType;
    private String latitude;
    private List<String> leadIds;
    private String leadName;
    private String longitude;
    private ArrayList<KeyValue> meta;
    private String moduleCode;
    private String name;
    /**
     * This field is read through getNextUpdateState, not through a getter named after it.
     */
    private String nextState;
    private String phone;
    private List<Phone> phones;
    private PhoneCallV2 phoneCall;
    /**
     * A list of Integer call states; the getter and setter pass the list reference through
     * unchanged.
     */
    private ArrayList<Integer> phoneCallState;
    private Process process;
    private String startState;
    private SuggestionMeta suggestionMeta;
    private TaskReference taskType;
    private String url;

    public String getActivity() {
        // TextUtils.isEmpty treats null and "" alike, so callers always get a non-null string:
        // null becomes "", while "view" stays "view".
        if (TextUtils.isEmpty(activity))
            return "";
        return activity;
    }

    public Attributes getAttributes() {
        return attributes;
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

    /**
     * Returns the map itself; it is null when no data was stored, so callers must check before
     * reading keys.
     */
    public Map<String, String> getData() {
        return data;
    }

    public DispositionContext getDispositionContext() {
        return dispositionContext;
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
        // Returns the stored ArrayList, so adding or removing entries changes this object's meta.
        return meta;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getName() {
        return name;
    }

    public String getNextUpdateState() {
        return nextState;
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

    /**
     * Storing null or "" here still makes getActivity report "".
     */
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

    /**
     * Kept as one String, not a list; any structure inside it is left to the caller.
     */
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
