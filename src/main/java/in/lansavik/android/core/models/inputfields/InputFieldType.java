package in.lansavik.android.core.models.inputfields;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.docs.PreviewData;
import in.lansavik.android.core.models.expandablerecycleview.SectionTitle;
import in.lansavik.android.core.models.filters.ContextFilter;
import in.lansavik.android.core.models.formulaframework.Validation;
import in.lansavik.android.core.models.inputfields.oif.OifOptions;
import in.lansavik.android.core.models.location.LocationOptions;
import in.lansavik.android.core.models.location.Options;
import in.lansavik.android.core.models.userprofile.ValidationSpec;
import in.lansavik.android.core.models.users.User;

import java.util.List;

/**
 * The configuration of one input field of a form: its type and code, its label and the options,
 * limits and rules the field is built with. The type decides which input field is shown.
 */
public class InputFieldType {

    /**
     * The forms a field is shown in, compared with displayInFormType by name.
     */
    public enum FORM_TYPE {
        MODULE, BULK, ALL
    }

    /**
     * Outcome of the online validation search of a field.
     */
    public enum SEARCH_STATE {
        SUCCESS, FAIL
    }

    private String code;
    private String type;
    private String hint;
    private boolean required;
    private boolean readOnly;
    private String value;
    private String dataType;
    private String subType;
    private String source;
    private String client;
    private User user;
    private List<User> users;
    private String parentCode;
    private String displayInFormType;
    private String visualization;
    private String selectionHint;
    private String regex;
    private String regexHint;
    private String unit;
    private String entityType;
    private String showDMY;
    private String groupTitle;
    private String addActionTitle;
    private String locationTag;
    private String onlineValidationUrl;
    private String searchValidationUrl;
    private String[] spinnerOptions;
    private CodeName[] codeNameSpinnerOptions;
    private boolean singleSelect;
    private boolean sectionedList;
    private List<SectionTitle> sectionTitles;
    private boolean previewDependent;
    private PreviewData previewData;
    private InputFieldData inputFieldData;
    private boolean online;
    private boolean userClickedOif;
    private OifOptions oifOptions;
    private List<ContextFilter> contextFilters;
    private SifgOptions sifgOptions;
    private int sifgLevel;
    private LocationOptions locationOptions;
    private MultimediaOptions multimediaOptions;
    private Options options;
    private CalendarItem calendarItem;
    private List<InputFieldType> inputFields;
    private int minGroup;
    private int maxGroup;
    private float minValue;
    private float maxValue;
    private int maxChars;
    private long minDate;
    private long maxDate;
    private long defaultMilliesFromNow;
    private boolean durationOptional;
    private boolean showLocation;
    private boolean locationDisabled;
    private boolean enableCountryCode;
    private boolean partOfNonEditableFields;
    private List<Validation> validations;
    private List<ValidationSpec> validationSpec;
    private String defaultValue;
    private String placeholderValue;
    private Object hiddenV2;
    private SEARCH_STATE searchState;
    private boolean shouldEmitChangeEvent;
    private String dateGranularityType;
    private Integer dateGranularityValue;
    private boolean defaultToToday;

    public InputFieldType() {
    }

    public InputFieldType(String type, String code, boolean required, String hint) {
        this.type = type;
        this.code = code;
        this.required = required;
        this.hint = hint;
    }

    public String getAddActionTitle() {
        return addActionTitle;
    }

    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    public String getClient() {
        return client;
    }

    public String getCode() {
        return code;
    }

    public CodeName[] getCodeNameSpinnerOptions() {
        return codeNameSpinnerOptions;
    }

    public List<ContextFilter> getContextFilters() {
        return contextFilters;
    }

    public String getDataType() {
        return dataType;
    }

    public long getDefaultMilliesFromNow() {
        return defaultMilliesFromNow;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDisplayInFormType() {
        return displayInFormType;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public Object getHiddenV2() {
        return hiddenV2;
    }

    public String getHint() {
        return hint;
    }

    public InputFieldData getInputFieldData() {
        return inputFieldData;
    }

    public List<InputFieldType> getInputFields() {
        return inputFields;
    }

    public LocationOptions getLocationOptions() {
        return locationOptions;
    }

    public String getLocationTag() {
        return locationTag;
    }

    public int getMaxChars() {
        return maxChars;
    }

    public long getMaxDate() {
        return maxDate;
    }

    public int getMaxGroup() {
        return maxGroup;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public long getMinDate() {
        return minDate;
    }

    public int getMinGroup() {
        return minGroup;
    }

    public float getMinValue() {
        return minValue;
    }

    public MultimediaOptions getMultimediaOptions() {
        return multimediaOptions;
    }

    public OifOptions getOifOptions() {
        return oifOptions;
    }

    public String getOnlineValidationUrl() {
        return onlineValidationUrl;
    }

    public Options getOptions() {
        return options;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getDateGranularityType() {
        return dateGranularityType;
    }

    public Integer getDateGranularityValue() {
        return dateGranularityValue;
    }

    public boolean defaultToToday() {
        return defaultToToday;
    }

    public String getPlaceholderValue() {
        return placeholderValue;
    }

    public PreviewData getPreviewData() {
        return previewData;
    }

    public String getRegex() {
        return regex;
    }

    public SEARCH_STATE getSearchState() {
        return searchState;
    }

    public String getSearchValidationUrl() {
        return searchValidationUrl;
    }

    public String getSelectionHint() {
        return selectionHint;
    }

    public String getShowDMY() {
        return showDMY;
    }

    public int getSifgLevel() {
        return sifgLevel;
    }

    public SifgOptions getSifgOptions() {
        return sifgOptions;
    }

    public String getSource() {
        return source;
    }

    public String[] getSpinnerOptions() {
        return spinnerOptions;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public User getUser() {
        return user;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<Validation> getValidations() {
        return validations;
    }

    public List<ValidationSpec> getValidationSpec() {
        return validationSpec;
    }

    public String getValue() {
        return value;
    }

    public String getVisualization() {
        return visualization;
    }

    public boolean isDurationOptional() {
        return durationOptional;
    }

    public boolean isEnableCountryCode() {
        return enableCountryCode;
    }

    public boolean isLocationDisabled() {
        return locationDisabled;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isPartOfNonEditableFields() {
        return partOfNonEditableFields;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public void setCalendarItem(CalendarItem calendarItem) {
        this.calendarItem = calendarItem;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeNameSpinnerOptions(CodeName[] codeNameSpinnerOptions) {
        this.codeNameSpinnerOptions = codeNameSpinnerOptions;
    }

    public void setContextFilters(List<ContextFilter> contextFilters) {
        this.contextFilters = contextFilters;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setHiddenV2(Object hiddenV2) {
        this.hiddenV2 = hiddenV2;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInputFieldData(InputFieldData inputFieldData) {
        this.inputFieldData = inputFieldData;
    }

    public void setLocationDisabled(boolean locationDisabled) {
        this.locationDisabled = locationDisabled;
    }

    public void setLocationTag(String locationTag) {
        this.locationTag = locationTag;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMultimediaOptions(MultimediaOptions multimediaOptions) {
        this.multimediaOptions = multimediaOptions;
    }

    public void setOifOptions(OifOptions oifOptions) {
        this.oifOptions = oifOptions;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setPartOfNonEditableFields(boolean partOfNonEditableFields) {
        this.partOfNonEditableFields = partOfNonEditableFields;
    }

    public void setPlaceholderValue(String placeholderValue) {
        this.placeholderValue = placeholderValue;
    }

    public void setPreviewData(PreviewData previewData) {
        this.previewData = previewData;
    }

    public void setPreviewDependent(boolean previewDependent) {
        this.previewDependent = previewDependent;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRegexHint(String regexHint) {
        this.regexHint = regexHint;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSearchState(SEARCH_STATE searchState) {
        this.searchState = searchState;
    }

    public void setSectionedList(boolean sectionedList) {
        this.sectionedList = sectionedList;
    }

    public void setSectionTitles(List<SectionTitle> sectionTitles) {
        this.sectionTitles = sectionTitles;
    }

    public void setSelectionHint(String selectionHint) {
        this.selectionHint = selectionHint;
    }

    public void setShouldEmitChangeEvent(boolean shouldEmitChangeEvent) {
        this.shouldEmitChangeEvent = shouldEmitChangeEvent;
    }

    public void setSifgLevel(int sifgLevel) {
        this.sifgLevel = sifgLevel;
    }

    public void setSifgOptions(SifgOptions sifgOptions) {
        this.sifgOptions = sifgOptions;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserClickedOif(boolean userClickedOif) {
        this.userClickedOif = userClickedOif;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setValidations(List<Validation> validations) {
        this.validations = validations;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean shouldEmitChangeEvent() {
        return shouldEmitChangeEvent;
    }
}
