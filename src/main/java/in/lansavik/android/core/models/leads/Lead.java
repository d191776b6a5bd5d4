/*
 * Holds one lead and exposes it through getters, a few setters and lookups derived from its
 * inputs. Values are found by key through get, which tries the raw inputsMap first, then the
 * inputs list, then name and code. A static IContextAttributeProvider, set through lazyInit and
 * shared by every Lead, formats date inputs and profile phone numbers and chooses which containers
 * to prefetch. Without a provider those paths fall back to the raw value or an empty result. The
 * string-only view of inputsMap is built on the first getInputsMap call and cached in
 * derivedInputsMap.
 */
package in.lansavik.android.core.models.leads;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.common.RelationshipData;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.dedup.Data;
import in.lansavik.android.core.models.detect.Detect;
import in.lansavik.android.core.models.detect.OverlappingActivities;
import in.lansavik.android.core.models.disposition.NextState;
import in.lansavik.android.core.models.hello.Category;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.leads.milestonedescription.MilestoneDescription;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;
import in.lansavik.android.core.models.network.ModuleModelObject;
import in.lansavik.android.core.models.network.OfflineModelObject;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.network.ReferredModelObject;
import in.lansavik.android.core.models.notification.PushNotification;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.profile.Profile;
import in.lansavik.android.core.models.staticinjecter.IContextAttributeProvider;
import in.lansavik.android.core.models.suggested.SuggestedMeeting;
import in.lansavik.android.core.models.targets.Target;
import in.lansavik.android.core.models.util.Util;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.models.vo360.common.Action;
import in.lansavik.android.core.models.vo360.config.View360Config;
import in.lansavik.core.eval.IContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

@OfflineModelObject(baseUrl = "/lead?", fullExtent = 3, prefetchExtent = 2)
public class Lead extends ModelObjectBaseResponse
        implements ModuleModelObject, Comparable<Lead>, ICodeName, IContext {
    /**
     * Static, so one provider serves every Lead. While it is null, get returns date values as
     * stored, getPhoneList skips profile phones and getReferredContainerObjectsToPrefetch returns
     * an empty list.
     */
    private static IContextAttributeProvider<Lead> iContextAttributeProvider;
    private boolean canDelete;
    private String title;
    private Data data;
    private Profile profile;
    private List<Detect> detects;
    private List<BulkAction> bulkActions;
    private String code;
    private String name;
    private CodeName user;
    private List<Update> updates;
    private CalendarItem nextActivity;
    private Date date;
    private String version;
    private List<InputFieldValue> inputs;
    private int rank;
    private List<State> nextStates;
    private Map<String, List<InputFieldType>> inputFields;
    private ListItemViewModel listItemViewModel;
    private List<InputFieldValue> additionalInputs;
    private List<String> additionalNextStates;
    private List<OverlappingActivities> overlappingDetects;
    private boolean isAssigned;
    /**
     * Read and written through getOutcomeTag and setOutcomeTag.
     */
    private CodeName outcomeValue;
    private Map<String, String> isolnEntityMeta;
    private List<Target> business;
    private String source;
    private String description;
    private int totalPrints;
    private boolean nextMeeting;
    private Category score;
    private boolean disabled;
    /**
     * Backs getCreationTime and setCreationTime.
     */
    private Date timestamp;
    private String itemType;
    private Meeting meeting;
    private boolean hasCheckedIn;
    private CalendarItem lastEngagement;
    private CalendarItem calendarItem;
    private String lastUpdateType;
    private Date lastUpdateTimestamp;
    /**
     * The JSON key differs from the field name, as SerializedName states; view360 below works the
     * same way.
     */
    @SerializedName("assistance_onboarding")
    private AssistanceOnboarding assistanceOnboarding;
    @SerializedName("view_360")
    private View360Config view360;
    /**
     * Raw key-to-value inputs whose values may be any object. get returns them as they are, while
     * getInputsMap keeps only the String values.
     */
    private Map<String, Object> inputsMap;
    /**
     * String-only copy of inputsMap. It is built on the first getInputsMap call and never rebuilt,
     * so a later setInputsMap does not change what getInputsMap returns.
     */
    private Map<String, String> derivedInputsMap;
    private String externalId;
    private SuggestedMeeting suggestedMeeting;
    private List<CalendarItem> recentCompletedActivities;
    private List<CalendarItem> pendingActivities;
    private String displayIcon;
    private String color;
    private VymoLocation location;
    private List<String> allowedLogActivities;
    private List<String> allowedScheduleActivities;
    private List<Action> actions;
    private List<DeepLinks> deepLinks;
    private NextState nextLeadStates;
    private String dateSeparator;
    private boolean doNotCall;
    private List<PinnedLocation> locations;
    private List<MilestoneDescription> exceptions;
    private Boolean hideReassign;
    /**
     * Starts as TRUE, so canEdit reports the lead as editable unless the value is overwritten.
     */
    private Boolean canEdit = Boolean.TRUE;
    private PushNotification nbaContext;
    private String nextBestAction;
    private RemoteInfo remoteInfo;
    /**
     * Log tag used when createDerivedInputsMap drops a value that is not a String.
     */
    private String TAG = "LEAD";
    private List<String> excludeReferredModules;
    private List<String> tags;
    private String type;
    private boolean canUpdate;
    private List<RelationshipData> relationships;
    private List<Category> info;
    private String firstUpdateType;

    /**
     * Fills derivedInputsMap from inputsMap, so derivedInputsMap must already exist; getInputsMap
     * creates it before calling. Values that are not Strings are logged and left out, so
     * {"a":"x","b":5} yields {"a":"x"} and one error line for b. A null inputsMap leaves the map
     * empty.
     */
    private void createDerivedInputsMap() {
        if (inputsMap != null) {
            for (String key : inputsMap.keySet()) {
                if (inputsMap.get(key) instanceof String) {
                    derivedInputsMap.put(key, inputsMap.get(key).toString());
                } else {
                    Log.e(TAG, "Value is wrong in inputs_map for key " + key + " value is " + inputsMap.get(key));
                }

            }
        }
    }

    /**
     * The argument is the stored input value. The provider formats it. Without a provider the same
     * string comes back unchanged, so get still returns something for a date input.
     */
    private String getDateValue(String key) {
        if (iContextAttributeProvider != null) {
            return iContextAttributeProvider.getDateValue(key);
        }
        return key;
    }

    /**
     * Collects the value of each input whose type matches, ignoring case, in list order. "PHONE"
     * matches "phone". Empty values are kept here, and a null inputs list gives an empty list.
     */
    private List<String> getInputFieldsValueByType(String type) {
        List<String> phoneList = new ArrayList<>();
        if (inputs != null) {
            for (InputFieldValue value : inputs) {
                if (value.getType().equalsIgnoreCase(type)) {
                    phoneList.add(value.getValue());
                }
            }
        }
        return phoneList;
    }

    /**
     * Replaces the provider for all Lead instances at once. Until this is called, the
     * provider-dependent methods use their fallbacks.
     */
    public static void lazyInit(IContextAttributeProvider<Lead> iContextAttributeProvider) {
        Lead.iContextAttributeProvider = iContextAttributeProvider;
    }

    @Override
    public List<String> getAllKeys() {
        return null;
    }

    public boolean canDelete() {
        return canDelete;
    }

    public Boolean canEdit() {
        return canEdit;
    }

    public boolean canUpdate() {
        return canUpdate;
    }

    /**
     * Looks up a key in a fixed order: the inputsMap entry, then the first input whose code equals
     * k, then name, then code. Only a null result from inputsMap lets the later steps run. For
     * example, inputsMap {"name":"X"} makes get("name") return "X" and not getName(). A match in
     * inputs returns at once, and date-type values go through getDateValue first. The param array
     * is not read.
     */
    @Override
    public Object get(String k, String... param) {
        Object o = null;

        if (inputsMap != null)
            o = inputsMap.get(k);

        // Input codes are matched case-sensitively here, unlike in getInputFieldValueByCode.
        if (o == null && !Util.isListEmpty(inputs)) {
            for (InputFieldValue value : inputs) {
                if (value.getCode().equals(k)) {
                    if ("date".equals(value.getType()))
                        return getDateValue(value.getValue());
                    return value.getValue();
                }
            }
        }

        if (o == null && "name".equals(k)) {
            o = getName();
        }

        if (o == null && "code".equals(k)) {
            o = getCode();
        }

        return o;
    }

    public List<Action> getActions() {
        return actions;
    }

    public List<InputFieldValue> getAdditionalInputs() {
        return additionalInputs;
    }

    public List<String> getAdditionalNextStates() {
        return additionalNextStates;
    }

    public List<String> getAllowedLogActivities() {
        return allowedLogActivities;
    }

    public List<String> getAllowedScheduleActivities() {
        return allowedScheduleActivities;
    }

    public AssistanceOnboarding getAssistanceOnboarding() {
        return assistanceOnboarding;
    }

    /**
     * Returns bulk actions this lead has
     *
     * @return a list of BulkAction objects
     */
    public List<BulkAction> getBulkActions() {
        return bulkActions;
    }

    /**
     * Returns the target details of lead's business
     *
     * @return a list of Target objects
     */
    public List<Target> getBusiness() {
        return business;
    }

    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    /**
     * Returns code of this lead
     *
     * @return a unique code representing this lead
     */
    @Override
    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    /**
     * Returns the timestamp field, which setCreationTime writes.
     */
    public Date getCreationTime() {
        return timestamp;
    }

    /**
     * Returns the data associated with the lead
     *
     * @return an object of Data class
     */
    public Data getData() {
        return data;
    }

    /**
     * Returns the date of the lead
     *
     * @return date object
     */
    public Date getDate() {
        return date;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }

    /**
     * Returns the deep links for lead
     *
     * @return a list of DeepLinks objects
     */
    public List<DeepLinks> getDeepLinks() {
        return deepLinks;
    }

    /**
     * Turns HTML in the description into plain text, so "a &amp; b" becomes "a & b". A null or
     * empty description is returned unchanged.
     */
    public String getDescription() {
        if (description != null && !description.isEmpty()) {
            return Html.fromHtml(description).toString();
        }
        return description;
    }

    /**
     * Returns the list of detects for the Lead
     *
     * @return a list of Detect objects
     */
    public List<Detect> getDetects() {
        return detects;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    @Override
    public VymoLocation getLeadVymoLocation() {
        return null;
    }

    @Override
    public Integer getDistanceInteger() {
        return null;
    }


    @Override
    public String getLeadDescription() {
        return null;
    }

    public List<MilestoneDescription> getExceptions() {
        return exceptions;
    }


    /**
     * A missing list yields a fresh empty list that is not stored, so adding to the result does
     * not change the lead.
     */
    public List<String> getExcludeReferredModules() {
        if (excludeReferredModules == null) {
            return new ArrayList<>();
        }
        return excludeReferredModules;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getFirstUpdateType() {
        return firstUpdateType;
    }

    public List<Category> getInfo() {
        return info;
    }

    /**
     * Returns the value of the input field identified by the code
     *
     * @param code key used to find the value
     * @return the value of the input field, or an empty string if no input field has that code
     */
    public String getInputFieldValueByCode(String code) {
        // The inputs list takes precedence. When it is non-null, inputsMap is never consulted, and
        // "" is returned if no code matches, ignoring case. When inputs is null, getInputsMap
        // always returns a map, so the answer then comes from an exact-key lookup in the
        // string-only map.
        if (inputs != null) {
            for (InputFieldValue value : inputs) {
                if (value.getCode().equalsIgnoreCase(code)) {
                    return value.getValue();
                }
            }
        } else if (getInputsMap() != null) {
            return derivedInputsMap.get(code);
        }
        return "";
    }

    /**
     * Returns the input field types of the lead
     *
     * @return a map of lists of input field types
     */
    public Map<String, List<InputFieldType>> getInputFields() {
        return inputFields;
    }

    /**
     * Returns the list of inputs for the lead
     *
     * @return a list of the input values for the lead
     */
    public List<InputFieldValue> getInputs() {
        return this.inputs;
    }

    /**
     * Returns the string-valued entries of the inputs map
     * Entries whose value is not a string are skipped
     */

    public Map<String, String> getInputsMap() {
        // Built once, on the first call, and then reused. Values from inputsMap that are not
        // Strings never appear in it.
        if (derivedInputsMap == null) {
            {
                derivedInputsMap = new HashMap<>();
                createDerivedInputsMap();
            }
        }
        return derivedInputsMap;
    }

    public Map<String, String> getIsolnEntityMeta() {
        return isolnEntityMeta;
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * Strips HTML in the same way as getDescription. get falls back to this method for the key
     * "name" when no input supplies it.
     */
    @Override
    public String getName() {
        if (name != null && !name.isEmpty()) {
            return Html.fromHtml(name).toString();
        }
        return name;
    }

    /**
     * Disabled flag set if the lead is disabled
     *
     * @return true if the lead is disabled
     */
    @Override
    public boolean isDisabled() {
        return disabled;
    }

    public boolean isDoNotCall() {
        return doNotCall;
    }

    /**
     * External source flag is true if the source of the lead is "external"
     *
     * @return true if the lead comes from an external source
     */
    public boolean isExternalSource() {
        // Compares exactly and case-sensitively, so "External" gives false. A null source also
        // gives false.
        if (source != null) {
            return source.equals("external");
        }
        return false;
    }

    /**
     * Returns the source of the lead
     *
     * @return the source of the lead
     */
    public String getSource() {
        return source;
    }

    /**
     * Returns the start state of this lead
     *
     * @return name of the state which lead was created in
     */
    @Override
    public String getStartState() {
        // Returns firstUpdateType, the same value as getFirstUpdateType. It is also passed to the
        // provider when choosing containers to prefetch.
        return firstUpdateType;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns the title of the lead
     *
     * @return the title of the lead
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the user code if the lead is assigned
     *
     * @return user code of the assigned user
     */
    public String getUserCode() {
        // Returns an empty string, never null, when there is no user or the user has no code.
        if (getUser() != null && getUser().getCode() != null) {
            return getUser().getCode();
        }
        return "";
    }

    @Override
    public String getUserHierarchyUserType() {
        return "";
    }

    @Override
    public String getUserHierarchyUserDescription() {
        return "";
    }

    /**
     * Returns the last engaged activity for the lead
     *
     * @return the actvity represented by the CalendarItem
     */
    public CalendarItem getLastEngagement() {
        return lastEngagement;
    }

    /**
     * Returns last update time of lead
     *
     * @return a date object of last update time
     */
    public Date getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    /**
     * Returns last update type of lead
     *
     * @return a string representing last update type of lead
     */
    public String getLastUpdateType() {
        return lastUpdateType;
    }

    /**
     * Returns the lead's meeting
     *
     * @return lead's meeting
     */
    public Meeting getMeeting() {
        return meeting;
    }

    public long getMeetingDuration() {
        // A duration is reported only when the meeting has a date. A meeting without a date gives
        // 0, the same as no meeting.
        if (getMeeting() != null && getMeeting().getDate() != null) {
            return getMeeting().getDuration();
        }
        return 0;

    }

    /**
     * Returns the meeting time of the lead in milliseconds
     *
     * @return meeting time
     */
    public long getMeetingTimestamp() {
        // Returns epoch milliseconds of the meeting date, or 0 when the meeting or its date is
        // missing.
        if (getMeeting() != null && getMeeting().getDate() != null) {
            return getMeeting().getDate().getTime();
        }
        return 0;
    }

    public ListItemViewModel getListItemViewModel() {
        return listItemViewModel;
    }

    /**
     * Returns the location of the lead
     *
     * @return a coordinate in the form of VymoLocation
     */
    public VymoLocation getLocation() {
        return location;
    }

    public List<PinnedLocation> getLocations() {
        return locations;
    }

    /**
     * Returns a new empty map on each call, so entries put into it are not kept.
     */
    @Override
    public Map<String, Object> getMetaObject() {
        return new HashMap<>();
    }

    public PushNotification getNbaContext() {
        return nbaContext;
    }

    /**
     * Returns the next activity for the lead
     *
     * @return the activity represented by CalendarItem
     */
    public CalendarItem getNextActivity() {
        return nextActivity;
    }

    public String getNextBestAction() {
        return nextBestAction;
    }

    public NextState getNextLeadStates() {
        return nextLeadStates;
    }

    public List<State> getNextStates() {
        return this.nextStates;
    }

    public CodeName getOutcomeTag() {
        return outcomeValue;
    }

    public List<OverlappingActivities> getOverlappingDetects() {
        return overlappingDetects;
    }

    public List<CalendarItem> getPendingActivities() {
        return pendingActivities;
    }

    /**
     * Uses exactly one source, in this order: profile phones when the profile has any, else inputs
     * of type "phone", else the "phone" entry of the string-only inputsMap. Sources are never
     * merged, so a profile with phones means inputs are not read. Profile numbers are formatted
     * with a country code by the provider, and without a provider they are all skipped, leaving
     * the list empty. A non-null but empty inputs list also ends with an empty list, without
     * reaching inputsMap.
     */
    public List<String> getPhoneList() {
        List<String> phoneList = new ArrayList<>();
        if (getProfile() != null && !Util.isListEmpty(getProfile().getPhones())) {
            for (Phone phone : getProfile().getPhones()) {
                if (phone.getNumber() != null && !phone.getNumber().isEmpty() && iContextAttributeProvider != null) {
                    phoneList.add(iContextAttributeProvider.getPhoneNumberWithCountryCodeFromPhoneObjectOfLead(phone));
                }
            }
        } else if (getInputs() != null) {
            for (String s : getInputFieldsValueByType("phone")) {
                // Drops null or empty phone values, which getInputFieldsValueByType keeps.
                if (!TextUtils.isEmpty(s)) phoneList.add(s);
            }
        } else {
            String phone = getInputsMap().get("phone");
            if (phone != null && !phone.isEmpty()) {
                phoneList.add(phone);
            }
        }
        return phoneList;
    }

    public Profile getProfile() {
        return profile;
    }

    public int getRank() {
        return rank;
    }

    public List<CalendarItem> getRecentCompletedActivities() {
        return recentCompletedActivities;
    }

    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch() {
        // The provider decides which containers to prefetch from this lead's code and start state.
        // Without a provider, a new empty list is returned.
        if (iContextAttributeProvider != null) {
            return iContextAttributeProvider.getReferredContainerObjectsToPrefetch(getCode(), getStartState());
        }
        return new ArrayList<>();
    }

    @Override
    public List<ReferredModelObject> getReferredModelObjectsToPrefetch() {
        // Each non-null input of type "referral", in any case, that has data adds a Lead reference
        // built from the data's code. Repeated codes give repeated entries.
        List<ReferredModelObject> referredModelObjects = new ArrayList<ReferredModelObject>();
        if (getInputs() != null && !getInputs().isEmpty()) {
            for (InputFieldValue fieldValue : getInputs()) {
                if (fieldValue != null && fieldValue.getData() != null && "referral".equalsIgnoreCase(fieldValue.getType())) {
                    referredModelObjects.add(new ReferredModelObject(Lead.class, fieldValue.getData().getCode()));
                }
            }
        }
        return referredModelObjects;
    }

    public List<RelationshipData> getRelationships() {
        return relationships;
    }

    @Override
    public RemoteInfo getRemoteInfo() {
        return remoteInfo;
    }

    public Category getScore() {
        return score;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public String getSortType() {
        return null;
    }

    /**
     * Returns the suggested meeting
     *
     * @return : SuggestedMeeting object of the lead
     */
    public SuggestedMeeting getSuggestedMeeting() {
        return suggestedMeeting;
    }

    /**
     * Returns the total number of prints
     *
     * @return : int representing the count.
     */
    public int getTotalPrints() {
        return totalPrints;
    }

    /**
     * Returns the Type of the lead
     *
     * @return Type of the lead as a string
     */
    public String getType() {
        return type;
    }

    /**
     * Returns the updates in this lead
     *
     * @return a list of Update objects
     */
    public List<Update> getUpdates() {
        return updates;
    }

    /**
     * Returns the codename of the assigned user
     *
     * @return a codename object of the user
     */
    public CodeName getUser() {
        return user;
    }

    /**
     * Returns the version of the lead
     *
     * @return a version string
     */
    @Override
    public String getVersion() {
        return version;
    }

    public View360Config getView360() {
        return view360;
    }

    public boolean hasCallback() {
        List<State> nextStateList = getNextStates();
        if (nextStateList == null) {
            return false;
        }
        // The State items are read as CodeName. The code must equal "callback" exactly, and a null
        // nextStates list gives false.
        for (CodeName codeName : nextStateList) {
            if (codeName.getCode().equals("callback"))
                return true;
        }
        return false;
    }


    public boolean hasCheckedIn() {
        return hasCheckedIn;
    }

    /**
     * Checks whether the location has a valid coordinate
     *
     * @return true if the location is present
     */
    public boolean hasLocation() {
        VymoLocation location = getLocation();
        if (location == null) {
            return false;
        }
        // A location at exactly 0.0, 0.0 counts as absent. Latitude 0.0 with longitude 12.5 counts
        // as present.
        return location.getLatitude() != 0.0 || location.getLongitude() != 0.0;

    }

    public boolean isAssigned() {
        return isAssigned;
    }

    public Boolean isHideReassign() {
        return hideReassign;
    }

    public boolean isNextMeeting() {
        return nextMeeting;
    }

    public void setAdditionalInputs(List<InputFieldValue> additionalInputs) {
        this.additionalInputs = additionalInputs;
    }

    public void setAssigned(boolean assigned) {
        isAssigned = assigned;
    }

    public void setBusiness(List<Target> business) {
        this.business = business;
    }

    public void setCalendarItem(CalendarItem calendarItem) {
        this.calendarItem = calendarItem;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Writes the timestamp field, which getCreationTime reads.
     */
    public void setCreationTime(Date creationTime) {
        this.timestamp = creationTime;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDateSeparator(String dateSeparator) {
        this.dateSeparator = dateSeparator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoNotCall(boolean doNotCall) {
        this.doNotCall = doNotCall;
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

    public void setIsolnEntityMeta(Map<String, String> isolnEntityMeta) {
        this.isolnEntityMeta = isolnEntityMeta;
    }

    public void setLastEngagement(CalendarItem lastEngagement) {
        this.lastEngagement = lastEngagement;
    }

    public void setLastUpdateType(String lastUpdateType) {
        this.lastUpdateType = lastUpdateType;
    }

    public void setListItemViewModel(ListItemViewModel listItemViewModel) {
        this.listItemViewModel = listItemViewModel;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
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

    /**
     * Writes the outcomeValue field, which getOutcomeTag reads.
     */
    public void setOutcomeTag(CodeName outcomeTag) {
        this.outcomeValue = outcomeTag;
    }

    public void setPendingActivities(List<CalendarItem> pendingActivities) {
        this.pendingActivities = pendingActivities;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setRecentCompletedActivities(List<CalendarItem> recentCompletedActivities) {
        this.recentCompletedActivities = recentCompletedActivities;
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

    @Override
    public int compareTo(Lead lead) {
        // Orders leads by meeting date, earliest first. If either lead has no meeting or no
        // meeting date, the result is 0, so that lead is treated as equal to the other.
        if (getMeeting() == null || lead.getMeeting() == null || getMeeting().getDate() == null || lead.getMeeting().getDate() == null) {
            return 0;
        }
        return getMeeting().getDate().compareTo(lead.getMeeting().getDate());
    }
}
