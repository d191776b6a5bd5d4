/*
 * Holds one engagement suggestion as a plain data holder on top of SuggestionItem. It carries
 * display parts (title, subtitle, body, action buttons), a proposed meeting, accept and decline
 * click events, a task type, input values, the last calendar engagement and tracking maps. Every
 * getter returns the stored reference, so any list, map or Date handed out is shared with this
 * object, and edits made through it change the suggestion. Only some fields have setters, and no
 * method depends on another or on call order.
 */
package in.lansavik.android.base.model.suggestion.engagement;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.base.model.calendar.CalendarItem;
import in.lansavik.android.base.model.inputfields.Meeting;
import in.lansavik.android.base.model.notification.ActionButtons;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.suggestion.SuggestionClickEvent;
import in.lansavik.android.core.models.suggestion.SuggestionItem;
import in.lansavik.android.core.models.suggestion.body.SuggestionBody;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class EngagementSuggestion extends SuggestionItem {
    private String module;
    private Meeting schedule;
    /**
     * Defaults to 0 until setSuggestionPosition is called; nothing in this class derives it from a
     * list order.
     */
    private int suggestionPosition;
    /**
     * ctas, subtitle, title and body have getters but no setter in this class, so nothing here
     * changes them once they are filled.
     */
    private List<ActionButtons> ctas;
    private String subtitle;
    private String title;
    private SuggestionBody body;

    private String suggestionCode;

    /**
     * getValidTill returns this same mutable Date, so calling setTime on the returned value
     * changes the value stored here as well.
     */
    private Date validTill;
    /**
     * Accept and decline keep separate click events set through separate setters; the class never
     * checks that both are present, so either getter may return null.
     */
    private SuggestionClickEvent acceptClickEvent;
    private SuggestionClickEvent declineClickEvent;

    private CodeName taskType;
    private List<InputFieldValue> inputs;
    /**
     * lastEngagement, like validTill and nonEditableFields, can be read but has no setter in this
     * class.
     */
    private CalendarItem lastEngagement;

    private String suggestionTemplateCode;
    private String suggestionDayId;
    /**
     * attributes, experimentTags and instrumentationAttribute are handed out by reference, so a
     * caller that adds entries changes this suggestion for every other holder of it.
     */
    private Map<String, Object> attributes;

    // Variable to track retry count
    private int retryCount;

    /**
     * Returned by reference with no setter, so the only way to change this list from outside is to
     * edit the list that getNonEditableFields returns.
     */
    private List<String> nonEditableFields;

    private List<String> experimentTags;
    private Map<String, Object> instrumentationAttribute;

    public SuggestionClickEvent getAcceptClickEvent() {
        return this.acceptClickEvent;
    }

    public Map<String, Object> getAttributes() {
        return this.attributes;
    }

    public SuggestionBody getBody() {
        return this.body;
    }

    public List<ActionButtons> getCtas() {
        return this.ctas;
    }

    public SuggestionClickEvent getDeclineClickEvent() {
        return this.declineClickEvent;
    }

    public List<String> getExperimentTags() {
        return this.experimentTags;
    }

    public List<InputFieldValue> getInputs() {
        return this.inputs;
    }

    public Map<String, Object> getInstrumentationAttribute() {
        return this.instrumentationAttribute;
    }

    public CalendarItem getLastEngagement() {
        return this.lastEngagement;
    }

    public String getModule() {
        return this.module;
    }

    public List<String> getNonEditableFields() {
        return this.nonEditableFields;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public Meeting getSchedule() {
        return this.schedule;
    }

    /**
     * Reads the field named subtitle, but callers must use the spelling getSubTitle, with a
     * capital T.
     */
    public String getSubTitle() {
        return this.subtitle;
    }

    public String getSuggestionCode() {
        return this.suggestionCode;
    }

    public String getSuggestionDayId() {
        return this.suggestionDayId;
    }

    public int getSuggestionPosition() {
        return this.suggestionPosition;
    }

    public String getSuggestionTemplateCode() {
        return this.suggestionTemplateCode;
    }

    public CodeName getTaskType() {
        return this.taskType;
    }

    public String getTitle() {
        return this.title;
    }

    public Date getValidTill() {
        return this.validTill;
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

    public void setInputs(List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    public void setInstrumentationAttribute(Map<String, Object> instrumentationAttribute) {
        this.instrumentationAttribute = instrumentationAttribute;
    }

    public void setModule(String module) {
        this.module = module;
    }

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
