/*
 * Mutable model of one phone call: call log facts such as time, duration, number and type, plus
 * the lead, profiles, outcome, calendar item and request objects linked to it. Fields are set
 * through setters and mostly read back unchanged. Two getters derive their result instead: getType
 * folds any unknown call log type into a missed call, and getCalendarItem falls back to the lead's
 * calendar item when none is set directly. For a call with no item of its own, set the lead before
 * reading the calendar item.
 */
package in.lansavik.android.base.model.phone;

import android.provider.CallLog;

import in.lansavik.android.base.model.calendar.CalendarItem;
import in.lansavik.android.base.model.leadprofile.LeadProfiles;
import in.lansavik.android.base.model.leads.Lead;
import in.lansavik.android.base.model.outcome.OutcomeResponse;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.phone.AtcLogRequest;
import in.lansavik.android.core.models.phone.UserProfiles;
import in.lansavik.android.core.models.suggested.Source;

public class PhoneCallV2 {

    /**
     * Public string constants that nothing in this class reads.
     */
    public static final String ACT_V2_RESPONSE = "act_v2_response";

    public static final String CALL_STATUS = "call_status";

    private long dateMillisecond;

    private int duration;

    private String number;

    private String state;
    private String normalisedNumber;

    private String isdCode;

    private String countryISOCode;

    private int type;

    private String id;

    private String eventId;

    private CodeName outcome;

    private Lead lead;

    private LeadProfiles leadProfileList;

    private UserProfiles userProfileList;

    private int numberOfMissedCall;

    private AtcLogRequest atcLogRequest;

    private Source source;

    private OutcomeResponse outcomeResponse;

    private CalendarItem calendarItem;

    /**
     * Keeps the value only if it is one of the three call log types outgoing, incoming or missed.
     * Anything else becomes MISSED_TYPE, for example 0 from a type that was never set, or another
     * call log type such as rejected.
     */
    private int getCallType(int type) {
        if (type == CallLog.Calls.OUTGOING_TYPE || type == CallLog.Calls.INCOMING_TYPE || type == CallLog.Calls.MISSED_TYPE)
            return type;
        else
            return CallLog.Calls.MISSED_TYPE;
    }

    public AtcLogRequest getAtcLogRequest() {
        return atcLogRequest;
    }

    public CalendarItem getCalendarItem() {
        // Prefers the directly set item. If that is null and a lead with a non-null calendar item
        // is present, it returns the lead's item, otherwise null. The lead's item is looked up on
        // every call and never stored in the field, so changing the lead changes the result.
        return (calendarItem == null) ? ((lead != null && lead.getCalendarItem() != null) ? lead.getCalendarItem() : calendarItem)
                : calendarItem;
    }

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public long getDateMillisecond() {
        return dateMillisecond;
    }

    public int getDuration() {
        return duration;
    }

    public String getEventId() {
        return eventId;
    }

    public String getId() {
        return id;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public Lead getLead() {
        return lead;
    }

    public LeadProfiles getLeadProfileList() {
        return leadProfileList;
    }

    public String getNormalisedNumber() {
        return normalisedNumber;
    }

    public String getNumber() {
        return number;
    }

    public int getNumberOfMissedCall() {
        return numberOfMissedCall;
    }

    public OutcomeResponse getOutComeResponse() {
        return outcomeResponse;
    }

    public CodeName getOutcome() {
        return outcome;
    }

    public Source getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the normalised type rather than the stored value; for example, setType(5) followed
     * by getType() yields MISSED_TYPE.
     */
    public int getType() {
        return getCallType(type);
    }

    public UserProfiles getUserProfileList() {
        return userProfileList;
    }

    public void setAtcLogRequest(AtcLogRequest atcLogRequest) {
        this.atcLogRequest = atcLogRequest;
    }

    public void setCalendarItem(CalendarItem calendarItem) {
        this.calendarItem = calendarItem;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setDateMillisecond(long dateMillisecond) {
        this.dateMillisecond = dateMillisecond;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }

    public void setLead(Lead lead) {
        this.lead = lead;
    }

    public void setLeadProfileList(LeadProfiles leadProfileList) {
        this.leadProfileList = leadProfileList;
    }

    public void setNormalisedNumber(String normalisedNumber) {
        this.normalisedNumber = normalisedNumber;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberOfMissedCall(int numberOfMissedCall) {
        this.numberOfMissedCall = numberOfMissedCall;
    }

    public void setOutComeResponse(OutcomeResponse outcomeResponse) {
        this.outcomeResponse = outcomeResponse;
    }

    public void setOutcome(CodeName outcome) {
        this.outcome = outcome;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Stores the raw value without checking it; getType does the normalising when the value is
     * read.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUserProfileList(UserProfiles userProfileList) {
        this.userProfileList = userProfileList;
    }
}
