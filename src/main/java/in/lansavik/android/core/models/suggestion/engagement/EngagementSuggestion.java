/*
 * Carries one engagement suggestion as a plain data object on top of SuggestionItem. It holds
 * display text and call-to-action buttons, input fields and a list of non-editable field names,
 * the last engagement and a proposed schedule, and a task type. It also holds accept and decline
 * click events, a body, two free-form attribute maps, experiment tags, and the suggestion's
 * position and retry count. Every method only reads or writes one field, with no validation or
 * copying, so lists and maps are stored and handed out as the same objects. Title, subtitle, ctas,
 * lastEngagement, body and validTill have a getter but no setter in this class.
 */
package in.lansavik.android.core.models.suggestion.engagement;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.suggestion.SuggestionClickEvent;
import in.lansavik.android.core.models.suggestion.SuggestionItem;
import in.lansavik.android.core.models.suggestion.body.SuggestionBody;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class EngagementSuggestion extends SuggestionItem {

    private String suggestionCode;

    private String title;

    private String subtitle;

    private List<ActionButtons> ctas;

    private String module;

    private List<InputFieldValue> inputs;

    private CalendarItem lastEngagement;

    private CodeName taskType;

    /**
     * Kept apart from the attributes map; the two maps have separate accessors and are never
     * merged here.
     */
    private Map<String, Object> instrumentationAttribute;

    private String suggestionTemplateCode;

    private Date validTill;

    private SuggestionClickEvent acceptClickEvent;

    private SuggestionClickEvent declineClickEvent;

    private SuggestionBody body;

    private Map<String, Object> attributes;

    private List<String> experimentTags;

    private String suggestionDayId;

    private List<String> nonEditableFields;

    private Meeting schedule;

    /**
     * retryCount and suggestionPosition are int, so they read 0 until set rather than null, unlike
     * the object fields.
     */
    private int retryCount;

    private int suggestionPosition;

    public SuggestionClickEvent getAcceptClickEvent() {
        return acceptClickEvent;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public SuggestionBody getBody() {
        return body;
    }

    public List<ActionButtons> getCtas() {
        return ctas;
    }

    public SuggestionClickEvent getDeclineClickEvent() {
        return declineClickEvent;
    }

    public List<String> getExperimentTags() {
        return experimentTags;
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    public Map<String, Object> getInstrumentationAttribute() {
        return instrumentationAttribute;
    }

    public CalendarItem getLastEngagement() {
        return lastEngagement;
    }

    public String getModule() {
        return module;
    }

    public List<String> getNonEditableFields() {
        return nonEditableFields;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Meeting getSchedule() {
        return schedule;
    }

    /**
     * The method name capitalises Title although the field is subtitle, so callers must use
     * getSubTitle.
     */
    public String getSubTitle() {
        return subtitle;
    }

    public String getSuggestionCode() {
        return suggestionCode;
    }

    public String getSuggestionDayId() {
        return suggestionDayId;
    }

    public int getSuggestionPosition() {
        return suggestionPosition;
    }

    public String getSuggestionTemplateCode() {
        return suggestionTemplateCode;
    }

    public CodeName getTaskType() {
        return taskType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returned as stored; the class never compares it with the current time, so past dates come
     * back unchanged.
     */
    public Date getValidTill() {
        return validTill;
    }

    public void setAcceptClickEvent(SuggestionClickEvent acceptClickEvent) {
        this.acceptClickEvent = acceptClickEvent;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setDeclineClickEvent(SuggestionClickEvent declineClickEvent) {
        this.declineClickEvent = declineClickEvent;
    }

    public void setExperimentTags(List<String> experimentTags) {
        this.experimentTags = experimentTags;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getInputs.
     */
    public void setInputs(List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    public void setInstrumentationAttribute(Map<String, Object> instrumentationAttribute) {
        this.instrumentationAttribute = instrumentationAttribute;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * No bounds are applied, so a negative or very large count is kept as given.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSchedule(Meeting schedule) {
        this.schedule = schedule;
    }

    public void setSuggestionCode(String suggestionCode) {
        this.suggestionCode = suggestionCode;
    }

    public void setSuggestionDayId(String suggestionDayId) {
        this.suggestionDayId = suggestionDayId;
    }

    /**
     * Stored as given; nothing here checks it against other suggestions, so duplicate positions
     * are allowed.
     */
    public void setSuggestionPosition(int suggestionPosition) {
        this.suggestionPosition = suggestionPosition;
    }

    public void setSuggestionTemplateCode(String suggestionTemplateCode) {
        this.suggestionTemplateCode = suggestionTemplateCode;
    }

    public void setTaskType(CodeName taskType) {
        this.taskType = taskType;
    }
}
