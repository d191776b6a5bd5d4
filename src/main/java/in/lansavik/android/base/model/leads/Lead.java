/*
 * Holds one lead record and answers questions about it. The IContext get method resolves a field
 * path through the raw inputsMap, then the inputs list, then the name and code. The two prefetch
 * methods build references to related leads so the offline layer can cache them with this record.
 * Phone numbers and string field values come from the profile, the inputs list or inputsMap, in
 * that order of preference. inputsMap and the lazily built derivedInputsMap form shared state: the
 * derived copy is built once, on the first getInputsMap call, and is not rebuilt when setInputsMap
 * runs later.
 */
package in.lansavik.android.base.model.leads;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.model.calendar.CalendarItem;
import in.lansavik.android.base.model.common.Update;
import in.lansavik.android.base.model.config.ModulesListItem;
import in.lansavik.android.base.model.detect.Detect;
import in.lansavik.android.base.model.disposition.NextState;
import in.lansavik.android.base.model.hello.Category;
import in.lansavik.android.base.model.inputfields.Meeting;
import in.lansavik.android.base.model.leads.milestonedescription.MilestoneDescription;
import in.lansavik.android.base.model.notification.PushNotification;
import in.lansavik.android.base.model.profile.Profile;
import in.lansavik.android.base.model.vo360.common.Action;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.dedup.Data;
import in.lansavik.android.core.models.detect.OverlappingActivities;
import in.lansavik.android.core.models.leads.BulkAction;
import in.lansavik.android.core.models.leads.DeepLinks;
import in.lansavik.android.core.models.leads.RemoteInfo;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;
import in.lansavik.android.core.models.network.ModuleModelObject;
import in.lansavik.android.core.models.network.OfflineModelObject;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.network.ReferredModelObject;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.suggested.SuggestedMeeting;
import in.lansavik.android.core.models.targets.Target;
import in.lansavik.android.core.models.vo360.config.View360Config;
import in.lansavik.core.eval.IContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.c_2;

import phone.PhoneUtils;

import modules.LeadHelper;

@OfflineModelObject(baseUrl = "/lead?", fullExtent = 3, prefetchExtent = 2)
public class Lead extends ModelObjectBaseResponse implements ModuleModelObject, Comparable<Lead>, ICodeName, IContext {

    private Data data;
    private String externalId;
    private String title;
    private int rank;
    private List<MilestoneDescription> exceptions;
    private List<BulkAction> bulkActions;
    private List<String> tags;
    private String type;
    private RemoteInfo remoteInfo;
    private String firstUpdateType;
    private String code;
    private String displayIcon;
    private String name;
    private String color;
    private List<State> nextStates;
    private String version;
    private List<String> allowedLogActivities;
    private List<String> allowedScheduleActivities;
    private boolean isAssigned;
    private String itemType;
    private List<Action> actions;
    private Meeting meeting;
    private CodeName outcomeValue;
    private VymoLocation location;
    private List<Category> info;
    private boolean disabled;
    /**
     * Defaults to TRUE, so canEdit() reports an editable lead unless another value was assigned to
     * this field.
     */
    private Boolean canEdit = Boolean.TRUE;
    private NextState nextLeadStates;

    private List<OverlappingActivities> overlappingDetects;

    @c_2("view_360")
    private View360Config view360;

    @Override
    public String getVersion() {
        return version;
    }

    public List<InputFieldValue> getAdditionalInputs() {
        return additionalInputs;
    }

    public List<String> getAllowedLogActivities() {
        return allowedLogActivities;
    }

    public List<String> getAllowedScheduleActivities() {
        return allowedScheduleActivities;
    }

    public Boolean canEdit() {
        return canEdit;
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Always null, so callers get no distance value from a lead.
     */
    @Override
    public Integer getDistanceInteger() {
        return null;
    }


    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch() {
        // An empty list is returned in three cases: the start state fails
        // LeadUtil.isValidStartState, no module item exists for it, or the module enables neither
        // referred-by flag.
        List<ReferredContainerObject> referredContainerObjects = new ArrayList<>();

        if (!LeadUtil.isValidStartState(getStartState())) {
            return referredContainerObjects;
        }
        String url = BaseUrls.getReferredByListUrl(getCode()) + "&offline_cached=true";
        ModulesListItem modulesListItem = LeadHelper.getModuleItem(getStartState());
        if (modulesListItem == null) {
            return referredContainerObjects;
        }

        // The prefetch-referred-by flag is checked first, so when both flags are set only one
        // container, for the whole referred-by list, is added.
        if (modulesListItem.isPrefetchReferredBy()) {
            referredContainerObjects.add(new ReferredContainerObject(PrefetchLeads.class, url, null));
        } else if (modulesListItem.isReferredByPerModule()) {
            // Iterates the referred-by modules of the module item's own start state, and builds
            // one container per module.
            Map<String, ModulesListItem> referredByModules = LeadHelper.getReferredByModules(modulesListItem.getStartState());
            for (ModulesListItem moduleItem : referredByModules.values()) {
                String startState = moduleItem.getStartState();
                int limit = LeadHelper.getPrefetchLimit(moduleItem.getStartState());
                // For example, a module with start state "s" and prefetch limit 20 yields the
                // referred-by URL followed by
                // "&offline_cached=true&start_state=s&limit=20&skip=0&list_limit=true".
                String moduleUrl = url + "&start_state=" + startState + "&limit=" + limit + "&skip=0&list_limit=true";
                referredContainerObjects.add(new ReferredContainerObject(PrefetchLeads.class, moduleUrl, null));
            }
        }
        return referredContainerObjects;
    }

    @Override
    public List<ReferredModelObject> getReferredModelObjectsToPrefetch() {
        // Each input whose type equals "referral" in any letter case, and which carries data,
        // becomes a Lead reference keyed by that data's code. Null inputs and inputs without data
        // are skipped. Repeated codes are not merged.
        List<ReferredModelObject> referredModelObjects = new ArrayList<>();
        if (getInputs() == null || getInputs().isEmpty()) {
            return referredModelObjects;
        }
        for( InputFieldValue inputFieldValue : getInputs()) {
            if(inputFieldValue != null && inputFieldValue.getData() != null) {
                if("referral".equalsIgnoreCase(inputFieldValue.getType())) {
                    ReferredModelObject referredModelObject = new ReferredModelObject(Lead.class,
                            inputFieldValue.getData().getCode());
                    referredModelObjects.add(referredModelObject);
                }
            }
        }
        return referredModelObjects;
    }

    /**
     * The cacheName argument is ignored. A non-null value from the raw inputsMap wins and may be
     * any object type, unlike the string-only getInputsMap.
     */
    @Override
    public Object get(String path, String... cacheName) {
        Object value = null;
        if (inputsMap != null) {
            value = inputsMap.get(path);
        }
        if (value == null && !Util.isListEmpty(inputs)) {
            for (InputFieldValue inputFieldValue : inputs) {
                // This code match is case-sensitive, unlike getInputFieldValueByCode. The first
                // matching input returns at once, even when its display value is null, so a
                // matched input with no value never falls through to the name or code fallbacks.
                if (inputFieldValue.getCode().equals(path)) {
                    if ("date".equals(inputFieldValue.getType())) {
                        return getDateValue(inputFieldValue.getDisplayValue());
                    }
                    return inputFieldValue.getDisplayValue();
                }
            }
        }
        // The name fallback applies only when nothing earlier matched "name", and it returns the
        // HTML-decoded name from getName.
        if ((value == null) && "name".equals(path)) {
            value = getName();
        }
        if ((value == null) && "code".equals(path)) {
            value = getCode();
        }
        return value;
    }

    /**
     * Always returns null.
     */
    @Override
    public List<String> getAllKeys() {
        return null;
    }


    private List<InputFieldValue> additionalInputs;

    public void setAdditionalInputs(List<InputFieldValue> additionalInputs) {
        this.additionalInputs = additionalInputs;
    }

    public void setAssigned(boolean assigned) {
        isAssigned = assigned;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    /**
     * Stays false unless setCanUpdate is called.
     */
    private boolean canUpdate;

    public boolean canUpdate() {
        return canUpdate;
    }


    public Profile getProfile() {
        return profile;
    }

    public String getItemType() {
        return itemType;
    }

    public boolean isAssigned() {
        return isAssigned;
    }

    public PushNotification getNbaContext() {
        return nbaContext;
    }

    public List<BulkAction> getBulkActions() {
        return bulkActions;
    }

    /**
     * Both user-hierarchy getters return an empty string, never null.
     */
    @Override
    public String getUserHierarchyUserType() {
        return "";
    }

    @Override
    public String getUserHierarchyUserDescription() {
        return "";
    }

    @Override
    public String getName() {
        // Html.fromHtml strips markup and decodes entities, so "A &amp; B" becomes "A & B". Null
        // and empty names are returned unchanged.
        if (name != null && !name.isEmpty()) {
            return Html.fromHtml(name).toString();
        }
        return name;
    }

    @Override
    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String getLeadDescription() {
        return null;
    }

    @Override
    public VymoLocation getLeadVymoLocation() {
        return null;
    }

    /**
     * A new empty map is created on each call, so changes a caller makes to it are not kept on the
     * lead.
     */
    @Override
    public Map<String, Object> getMetaObject() {
        return new HashMap<String, Object>();
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public String getSortType() {
        return null;
    }

    public List<MilestoneDescription> getExceptions() {
        return exceptions;
    }

    public String getExternalId() {
        return externalId;
    }

    private Profile profile;

    @Override
    public RemoteInfo getRemoteInfo() {
        return remoteInfo;
    }

    // The start state of a lead is its first update type.
    @Override
    public String getStartState() {
        return firstUpdateType;
    }

    public String getType() {
        return type;
    }

    /**
     * Phones come from a single source, chosen in order. The profile is used when it has a
     * non-empty phone list; its non-empty numbers are formatted by PhoneUtils. Otherwise, when an
     * inputs list exists, the non-empty display values of its "phone" inputs are used. Only when
     * inputs is null is the "phone" key of the derived inputs map read.
     */
    public List<String> getPhoneList() {
        List<String> phones = new ArrayList<>();
        if (getProfile() != null && !Util.isListEmpty(getProfile().getPhones())) {
            List<Phone> phoneList = getProfile().getPhones();
            for (Phone phone : phoneList) {
                if (phone.getNumber() != null && !phone.getNumber().isEmpty()) {
                    phones.add(PhoneUtils.getFormattedNumber(phone));
                }
            }
        } else if (getInputs() != null) {
            // Once an inputs list exists, a lead with no phone-type input gets an empty list, and
            // inputsMap is not consulted.
            for (String phone : getInputFieldsValueByType("phone")) {
                if(!TextUtils.isEmpty(phone)){
                    phones.add(phone);
                }
            }
        } else {
            // getInputsMap builds the derived map on first use, so this lookup reads the
            // string-only copy of inputsMap.
            String phone = (String) getInputsMap().get("phone");
            if (phone != null && !phone.isEmpty()) {
                phones.add(phone);
            }
        }

        return phones;
    }

    public List<Update> getUpdates() {
        return updates;
    }

    private Date lastUpdateTimestamp;
    private String lastUpdateType;
    private List<Update> updates;

    public List<CalendarItem> getPendingActivities() {
        return pendingActivities;
    }

    private List<CalendarItem> pendingActivities;
    private List<CalendarItem> recentCompletedActivities;
    private Date date;
    private CalendarItem calendarItem;

    public int getRank() {
        return rank;
    }

    private CalendarItem lastEngagement;

    public List<CalendarItem> getRecentCompletedActivities() {
        return recentCompletedActivities;
    }

    public void setRecentCompletedActivities(List<CalendarItem> recentCompletedActivities) {
        this.recentCompletedActivities = recentCompletedActivities;
    }

    private Category score;

    public Date getDate() {
        return date;
    }

    public ListItemViewModel getListItemViewModel() {
        return listItemViewModel;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

    public void setListItemViewModel(ListItemViewModel listItemViewModel) {
        this.listItemViewModel = listItemViewModel;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    private ListItemViewModel listItemViewModel;

    // Copies only the string values of inputsMap into derivedInputsMap.
    private void createDerivedInputsMap() {
        if(inputsMap != null){
            for (String key : inputsMap.keySet()) {
                if(inputsMap.get(key) instanceof String){
                    derivedInputsMap.put(key, inputsMap.get(key).toString());
                }else{
                    Log.e(TAG, "Value is wrong in inputs_map for key " + key + " value is " + inputsMap.get(key));
                }
            }
        }
    }

    /**
     * When DateUtil.isTimestamp accepts the value, it is parsed as a long and formatted by
     * DateUtil.timeToMMMDDYYYY. Any other value is returned unchanged.
     */
    private String getDateValue(String displayValue) {
        return DateUtil.isTimestamp(displayValue) ? DateUtil.timeToMMMDDYYYY(Long.parseLong(displayValue)) : displayValue;
    }

    /**
     * Types are matched regardless of letter case. Display values are collected as they are,
     * including null or empty ones, so callers filter them, as getPhoneList does. A null inputs
     * list gives an empty list.
     */
    private List<String> getInputFieldsValueByType(String type) {
        List<String> phones = new ArrayList<String>();
        if (inputs != null) {
            for (InputFieldValue inputFieldValue : inputs) {
                if (inputFieldValue.getType().equalsIgnoreCase(type))
                    phones.add(inputFieldValue.getDisplayValue());
            }
        }
        return phones;
    }

    public Boolean isHideReassign() {
        return hideReassign;
    }

    private Boolean hideReassign;

    /**
     * Log tag used when createDerivedInputsMap drops a non-string value.
     */
    private String TAG = "LEAD";
    private Map<String, List<InputFieldType>> inputFields;
    private List<InputFieldValue> inputs;
    private Map<String, Object> inputsMap;
    private String dateSeparator;
    private Map<String, String> derivedInputsMap;

    public CodeName getOutcomeTag() {
        return outcomeValue;
    }

    public void setOutcomeTag(CodeName tag) {
        this.outcomeValue = tag;
    }

    private List<DeepLinks> deepLinks;

    public VymoLocation getLocation() {
        return location;
    }

    public List<DeepLinks> getDeepLinks() {
        return deepLinks;
    }

    public List<PinnedLocation> getLocations() {
        return locations;
    }

    private List<PinnedLocation> locations;
    private String description;
    private SuggestedMeeting suggestedMeeting;
    private PushNotification nbaContext;
    private List<Target> business;
    private CodeName user;
    private Date timestamp;
    private String source;
    private CalendarItem nextActivity;

    public List<Detect> getDetects() {
        return detects;
    }

    private List<Detect> detects;
    private String nextBestAction;

    public String getNextBestAction() {
        return nextBestAction;
    }

    public List<OverlappingActivities> getOverlappingDetects() {
        return overlappingDetects;
    }

    public Meeting getMeeting() {
        return meeting;
    }

    public boolean hasCheckedIn() {
        return hasCheckedIn;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }

    public int getTotalPrints() {
        return totalPrints;
    }

    private int totalPrints;

    public Category getScore() {
        return score;
    }

    /**
     * Decoded with Html.fromHtml in the same way as getName. Null and empty descriptions are
     * returned unchanged.
     */
    public String getDescription() {
        if (description != null && !description.isEmpty()) {
            return Html.fromHtml(description).toString();
        }
        return description;
    }

    /**
     * Returns an empty string, never null, when there is no user or the user has no code.
     */
    public String getUserCode() {
        if (getUser() != null && getUser().getCode() != null) {
            return getUser().getCode();
        }
        return "";
    }


    /**
     * Built once and then cached. A later setInputsMap call does not refresh this copy, so
     * setInputsMap must be called before the first read.
     */
    public Map<String, String> getInputsMap() {
        if (derivedInputsMap == null) {
            derivedInputsMap = new HashMap<>();
            createDerivedInputsMap();
        }
        return derivedInputsMap;
    }

    /**
     * When inputs exists, codes are matched regardless of letter case, and a miss returns ""
     * without checking the map. When inputs is null, the derived map is read, and it returns null
     * for an absent key. The getInputsMap() != null test always passes and has the side effect of
     * building the map.
     */
    public String getInputFieldValueByCode(String fieldCode) {
        if (inputs != null) {
            for (InputFieldValue inputFieldValue : inputs) {
                if (inputFieldValue.getCode().equalsIgnoreCase(fieldCode)) {
                    return inputFieldValue.getDisplayValue();
                }
            }
        } else if (getInputsMap() != null) {
            return derivedInputsMap.get(fieldCode);
        }
        return "";
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    private boolean hasCheckedIn;

    public CalendarItem getNextActivity() {
        return nextActivity;
    }

    public CodeName getUser() {
        return user;
    }

    public Date getCreationTime() {
        return timestamp;
    }

    public String getSource() {
        return source;
    }

    public boolean isNextMeeting() {
        return nextMeeting;
    }

    public SuggestedMeeting getSuggestedMeeting() {
        return suggestedMeeting;
    }

    private boolean doNotCall;
    private boolean nextMeeting;

    /**
     * Returns the meeting date as epoch milliseconds from Date.getTime, or 0 when there is no
     * meeting or no date.
     */
    public long getMeetingTimestamp() {
        if (getMeeting() != null && getMeeting().getDate() != null)
            return getMeeting().getDate().getTime();
        else
            return 0;
    }

    /**
     * Also returns 0 when the meeting has a duration but no date, because the date check gates the
     * duration.
     */
    public long getMeetingDuration() {
        if (getMeeting() != null && getMeeting().getDate() != null)
            return getMeeting().getDuration();
        else
            return 0;
    }

    public String getFirstUpdateType() {
        return firstUpdateType;
    }

    /**
     * The match is case-sensitive, so "External" is not treated as external.
     */
    public boolean isExternalSource() {
        if (source != null)
            return source.equals("external");
        else
            return false;
    }

    public List<Category> getInfo() {
        return info;
    }

    public String getLastUpdateType() {
        return lastUpdateType;
    }

    public NextState getNextLeadStates() {
        return nextLeadStates;
    }

    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public List<State> getNextStates() {
        return nextStates;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<Target> getBusiness() {
        return business;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True when any next state's code equals "callback" exactly. A null list gives false.
     */
    public boolean hasCallback() {
        List<State> states = getNextStates();
        if(states==null)return false;
        for (CodeName state : states) {
            if (state.getCode().equals("callback")) {
                return true;
            }
        }
        return false;
    }

    public Map<String, List<InputFieldType>> getInputFields() {
        return inputFields;
    }

    public boolean isDoNotCall() {
        return doNotCall;
    }

    public void setDoNotCall(boolean isDoNotCall) {
        this.doNotCall = isDoNotCall;
    }

    public Date getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public CalendarItem getLastEngagement() {
        return lastEngagement;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setBusiness(List<Target> business) {
        this.business = business;
    }

    public void setCalendarItem(CalendarItem calendarItem) {
        this.calendarItem = calendarItem;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreationTime(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setDateSeparator(String dateSeparator) {
        this.dateSeparator = dateSeparator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setFirstUpdateType(String firstUpdateType) {
        this.firstUpdateType = firstUpdateType;
    }

    public void setHasCheckedIn(boolean hasCheckedIn) {
        this.hasCheckedIn = hasCheckedIn;
    }

    public void setInfo(List<Category> info) {
        this.info = info;
    }

    public void setInputFields(Map<String, List<InputFieldType>> inputFields) {
        this.inputFields = inputFields;
    }

    public void setInputs(List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    public void setInputsMap(Map<String, Object> inputsMap) {
        this.inputsMap = inputsMap;
    }

    public void setLastEngagement(CalendarItem lastEngagement) {
        this.lastEngagement = lastEngagement;
    }

    public void setLastUpdateType(String lastUpdateType) {
        this.lastUpdateType = lastUpdateType;
    }

    public void setLocations(List<PinnedLocation> locations) {
        this.locations = locations;
    }

    public void setMeeting(Meeting meeting) {
        this.meeting = meeting;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextActivity(CalendarItem nextActivity) {
        this.nextActivity = nextActivity;
    }

    public void setNextBestAction(String nextBestAction) {
        this.nextBestAction = nextBestAction;
    }

    public void setNextMeeting(boolean nextMeeting) {
        this.nextMeeting = nextMeeting;
    }

    public void setNextStates(List<State> nextStates) {
        this.nextStates = nextStates;
    }

    public void setPendingActivities(List<CalendarItem> pendingActivities) {
        this.pendingActivities = pendingActivities;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setScore(Category score) {
        this.score = score;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSuggestedMeeting(SuggestedMeeting suggestedMeeting) {
        this.suggestedMeeting = suggestedMeeting;
    }

    public void setTotalPrints(int totalPrints) {
        this.totalPrints = totalPrints;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdates(List<Update> updates) {
        this.updates = updates;
    }

    public void setUser(CodeName user) {
        this.user = user;
    }

    /**
     * Orders leads by ascending meeting date. If either lead lacks a meeting or a meeting date, 0
     * is returned and the two count as equal.
     */
    @Override
    public int compareTo(Lead o1) {
        if ((this.getMeeting() != null) && (o1.getMeeting() != null)) {
            if ((this.getMeeting().getDate() != null) && (o1.getMeeting().getDate() != null)) {
                return this.getMeeting().getDate().compareTo(o1.getMeeting().getDate());
            }
        }
        return 0;
    }


    /**
     * A location at exactly (0, 0) counts as no location. For example, latitude 0 with longitude
     * 72.8 returns true.
     */
    public boolean hasLocation() {
        VymoLocation vymoLocation = getLocation();
        if (vymoLocation == null)
            return false;
        else if (vymoLocation.getLatitude() != 0 || vymoLocation.getLongitude() != 0)
            return true;
        else
            return false;
    }

    public View360Config getView360() {
        return view360;
    }
}
