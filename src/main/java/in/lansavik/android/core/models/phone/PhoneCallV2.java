/*
 * Mutable record of one phone call. It holds the raw and normalised number with the country ISO
 * code and isdCode, plus the call type, duration, missed-call count and date. It also holds the
 * linked lead, the user and lead profile lists, the chosen outcome, the OutcomeResponse and an
 * attached AtcLogRequest. Setters store values as given. Two getters derive their result:
 * getCalendarItem falls back to the lead's calendar item, and getType folds the stored type into
 * one of three CallLog kinds.
 */
package in.lansavik.android.core.models.phone;

import android.provider.CallLog;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.leadprofile.LeadProfiles;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.outcome.OutcomeResponse;
import in.lansavik.android.core.models.suggested.Source;

public class PhoneCallV2 {
    /**
     * Public string keys for use by other classes; nothing inside this class reads this constant
     * or ACT_V2_RESPONSE.
     */
    public static final String CALL_STATUS = "call_status";
    public static final String ACT_V2_RESPONSE = "act_v2_response";

    private String id;
    private String countryISOCode;
    private String number;
    private String isdCode;
    private String normalisedNumber;
    private int duration;
    /**
     * Holds the raw value from setType; it is read only through getType, which remaps it.
     */
    private int type;
    private int numberOfMissedCall;
    private String state;
    private CodeName outcome;
    private UserProfiles userProfileList;
    private LeadProfiles leadProfileList;
    private Source source;
    private long dateMillisecond;
    private String eventId;
    private Lead lead;
    private CalendarItem calendarItem;
    private OutcomeResponse outcomeResponse;
    private AtcLogRequest atcLogRequest;

    public AtcLogRequest getAtcLogRequest() {
        return atcLogRequest;
    }

    /**
     * The call's own calendarItem wins when it is set. If it is null and there is a lead with a
     * calendar item, the lead's item is returned instead. If both are null, the result is null.
     * setCalendarItem(null) therefore exposes the lead's item rather than hiding it.
     */
    public CalendarItem getCalendarItem() {
        return (calendarItem == null && lead != null && lead.getCalendarItem() != null)
            ? lead.getCalendarItem() : calendarItem;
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

    /**
     * Returns the value stored by setOutComeResponse. This is separate from outcome, which holds a
     * single CodeName.
     */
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
     * INCOMING_TYPE, OUTGOING_TYPE and MISSED_TYPE pass through unchanged. Any other value is
     * reported as MISSED_TYPE, for example VOICEMAIL_TYPE, REJECTED_TYPE, or 0 when setType was
     * never called. So an unset call reads as missed.
     */
    private int getCallType(int type) {
        if ((type == CallLog.Calls.INCOMING_TYPE)
            || (type == CallLog.Calls.OUTGOING_TYPE)

            || (type == CallLog.Calls.MISSED_TYPE)) {
            return type;
        }
        return CallLog.Calls.MISSED_TYPE;
    }

    /**
     * Never returns the raw stored value when it falls outside the three accepted kinds, so
     * callers only ever see incoming, outgoing or missed.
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
     * Stores the raw value without checking it; the remapping happens on each read in getType.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUserProfileList(UserProfiles userProfileList) {
        this.userProfileList = userProfileList;
    }
}
