/*
 * Holds the configuration payload returned at login as a flat data object extending BaseResponse,
 * with fields mapped from JSON by Gson, as the SerializedName annotations show. Almost every
 * accessor returns or replaces one field directly, so arrays, lists and maps come back as the very
 * instances this object holds, and caller mutations show through. A few accessors derive or
 * rename: getMetrics rebuilds a code-to-name map from a list, getLocationUpdateDistance reads
 * through the nested LocationConfig with a zero fallback, and several method pairs write one
 * shared field. Field initializers give the session timeout and next-meeting editing their
 * defaults unless the payload supplies those keys.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.docs.ContentConfig;
import in.lansavik.android.core.models.config.summary.SummaryTask;
import in.lansavik.android.core.models.enps.EventTriggerConfig;
import in.lansavik.android.core.models.geofence.GeofenceConfig;
import in.lansavik.android.core.models.goals.GoalSettingConfig;
import in.lansavik.android.core.models.goals.PartnerGoalSettingConfig;
import in.lansavik.android.core.models.hello.HelloCardsSequence;
import in.lansavik.android.core.models.inputfields.AttributeGroup;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.integrations.IntegrationConfig;
import in.lansavik.android.core.models.integrations.IntegrationConfigDetail;
import in.lansavik.android.core.models.location.LocationSuggestionConfig;
import in.lansavik.android.core.models.location.LocationTag;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.reassign.LeadsAuthorizations;
import in.lansavik.android.core.models.reassign.ReassignConfig;
import in.lansavik.android.core.models.vo360.config.VO360Configs;
import in.lansavik.android.core.models.vo360.config.VO360UseCaseConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Declares no constructor, so the implicit no-argument one runs the field initializers before Gson
 * writes parsed values over them; keys missing from the payload leave those initial values, or
 * false, 0 and null for the rest.
 */
public class BaseLoginConfigurations extends BaseResponse {

    // 3 days in milliseconds
    private long sessionTimeOut = 259200000;
    /**
     * Defaults to 0 when the payload omits it, like every other primitive here without an
     * initializer.
     */
    private long firstLocationUpdateInterval;
    /**
     * Starts true, unlike the other booleans, so editing stays allowed when the key is absent;
     * under Gson's default naming the JSON key is the field name itself, while the accessors drop
     * the is prefix.
     */
    private boolean isNextMeetingEditable = true;
    private Menu menu;
    private Branding branding;
    private FeaturesConfig featuresConfig;
    private CustomerSupport customerSupport;
    private String profileMessage;
    private OfflineConfig offlineConfig;
    private CodeName[] meetingDurations;
    /**
     * Burst flag, interval and count are independent primitives; nothing in this class checks them
     * against each other or rejects zero or negative values.
     */
    private boolean locationBurst;
    private long locationBurstInterval;
    private int locationBurstCount;
    private long locationHighUpdateInterval;
    private String[] addresses;
    private State[] states;
    private AppScale appScale;
    /**
     * Exposed through getUserTaskConfig, not a getter named after the field.
     */
    private ModuleTaskConfig userConfig;
    private ActivityTaskConfig activityTaskConfig;
    private int allowedDrivingSpeed;
    /**
     * Stored as a list of code-name pairs but read back only as a map through getMetrics.
     */
    private List<CodeName> metrics;
    private List<CodeName> outcomes;
    /**
     * The plain tag list and the per-key V2 map are separate fields with their own setters;
     * nothing here keeps them in step.
     */
    private List<CodeName> locationTags;
    private Map<String, List<LocationTag>> locationTagsV2;
    private Map<String, String[]> stateChanges;
    private Map<String, Object> userHeaderInformation;
    private Map<String, String> consentMessages;
    private String msg;
    private String gcmSenderId;
    /**
     * Read through getConfigVersion and written through setVersion.
     */
    private int version;
    private boolean gpsSettingsNotRequired;
    private String androidAppstoreUrl;
    private int androidLatestAppVersion;
    private Map<String, List<AttributeGroup>> groups;
    private Map<String, List<InputFieldType>> inputFields;
    private List<IntegrationConfig> integrationsConfig;
    /**
     * The one field behind getDefaultLocationSettings, setDefaultLocationSettings and
     * setStartAlarmServiceForLocation.
     */
    private boolean startAlarmServiceForLocation;
    /**
     * Both timeouts default to 0 when absent; this class states no unit for them.
     */
    private int connectTimeOut;
    private int readTimeOut;
    private S3Config s3Config;
    private String secureCode;
    private boolean managerCanAdd;
    private boolean managerCanEdit;
    private IntegrationConfigDetail googleConfig;
    private long locationValidationRadius;
    private List<HelloCardsSequence> helloCardsSequence;
    private HelloConfig helloConfig;
    private List<ModulesListItem> leadModules;
    private boolean useBulkForLeadReads;
    private LocationConfig locationConfig;
    private LearningConfig learningConfig;
    private Sdks sdks;
    private OtpAppAuth otpAppAuth;
    private IntegrationConfigDetail webexConfig;
    private IntegrationConfigDetail zoomConfig;
    private IntegrationConfigDetail outlookConfig;

    /**
     * The spelling of this field must stay as it is, because under default naming it is also the
     * JSON key; the getter keeps the same spelling.
     */
    private long timeBufferMulitKra;
    private boolean enableMultiKra;
    private boolean enableReferralSearch;
    private boolean enableUserReferralSearch;
    /**
     * Read by getLastKnownLocation and written by both setLastKnownLocation and
     * setUserLastLocation, so whichever setter runs last wins.
     */
    private VymoLocation userLastLocation;
    private int geofenceRadius;
    private long locationUpdateInterval;
    private List<WorkHour> workHourConfig;
    private boolean renderNewUi;
    private boolean newLocationServiceRequired;
    private InstrumentationConfig instrumentationConfig;
    private Map<String, I18nTranslation> i18nTranslatedStrings;
    private I18nConfig i18nConfig;
    /**
     * Read through getBelraBexConfig, whose capitalisation differs from the type name
     * BelrabexConfig.
     */
    private BelrabexConfig belraBexConfig;
    private LocaleConfig localeConfigs;
    private boolean skipLeadName;
    /**
     * Read through getGeofenceConfig; the field name, not the getter name, is what matches the
     * payload key.
     */
    private GeofenceConfig geofencingConfig;
    private ArrayList<SummaryTask> summaryTasks;
    private EventTriggerConfig eventTriggerConfig;
    private Map<String, ApprovalConfig> approvalSetting;
    private GoalSettingConfig goalSetting;
    /**
     * The polling flag and its notification title and message are read through methods without get
     * prefixes, named after high frequency location polling.
     */
    private boolean hasHighFrequencyLocationPolling;
    private String hflpNotificationTitle;
    private String hflpNotificationMessage;
    /**
     * Read through getWebviewConfig.
     */
    private WebviewConfig webview;
    private FreshChatConfig freshChatConfig;
    private Map<String, List<String>> dashboardConfig;
    private DaisyChainConfig daisyChainConfig;
    private WootricConfig wootricConfig;
    private boolean manager;

    private List<String> excludeModulesFromSearch;

    private int searchMinRequiredChars;

    private ContentConfig contentConfig;

    /**
     * The annotation fixes the JSON key, so this Java field can be renamed without breaking
     * parsing, unlike the unannotated fields above.
     */
    @SerializedName("lead_360_module_specific_config")
    private Map<String, VO360UseCaseConfig> lead360ModuleSpecificConfig;

    /**
     * Keyed in JSON by the annotation string rather than by the field name.
     */
    @SerializedName("user_360_configs")
    private VO360Configs user360Configs;

    private FirebaseConfig firebaseConfig;

    private SyroTiaConfig syroTiaConfig;
    private SettingsMenuUiItems settingsMenuUiItems;

    private LocationSuggestionConfig locationSuggestionConfig;

    private SuggestionConfig suggestionsConfig;

    private ReassignConfig reassignConfig;

    public ReassignConfig getReassignConfig() {
        return reassignConfig;
    }

    public SettingsMenuUiItems getSettingsMenuUiItems() {
        return settingsMenuUiItems;
    }

    public long getLocationValidationRadius() {
        return locationValidationRadius;
    }

    public IntegrationConfigDetail getWebexConfig() {
        return webexConfig;
    }

    public Map<String, String[]> getStateChanges() {
        return stateChanges;
    }

    public void setStateChanges(Map<String, String[]> stateChanges) {
        this.stateChanges = stateChanges;
    }

    public List<CodeName> getLocationTags() {
        return locationTags;
    }

    public void setLocationTags(List<CodeName> locationTags) {
        this.locationTags = locationTags;
    }

    public Map<String, List<LocationTag>> getLocationTagsV2() {
        return locationTagsV2;
    }

    public void setLocationTagsV2(Map<String, List<LocationTag>> locationTagsV2) {
        this.locationTagsV2 = locationTagsV2;
    }

    /**
     * Returns startAlarmServiceForLocation; because two setters write that field, the value is
     * whatever the latest of them, or the payload, put there.
     */
    public boolean getDefaultLocationSettings() {
        return startAlarmServiceForLocation;
    }

    public void setDefaultLocationSettings(boolean startAlarmServiceForLocation) {
        this.startAlarmServiceForLocation = startAlarmServiceForLocation;
    }

    public void setStartAlarmServiceForLocation(boolean startAlarmServiceForLocation) {
        this.startAlarmServiceForLocation = startAlarmServiceForLocation;
    }

    public List<IntegrationConfig> getIntegrationsConfig() {
        return integrationsConfig;
    }

    public void setIntegrationsConfig(List<IntegrationConfig> integrationsConfig) {
        this.integrationsConfig = integrationsConfig;
    }

    public State[] getStates() {
        return states;
    }

    public void setStates(State[] states) {
        this.states = states;
    }

    public boolean isGpsSettingsNotRequired() {
        return gpsSettingsNotRequired;
    }

    public void setGpsSettingsNotRequired(boolean gpsSettingsNotRequired) {
        this.gpsSettingsNotRequired = gpsSettingsNotRequired;
    }

    public Map<String, List<InputFieldType>> getInputFields() {
        return inputFields;
    }

    public void setInputFields(Map<String, List<InputFieldType>> inputFields) {
        this.inputFields = inputFields;
    }

    /**
     * Has no setter here, so the value comes from parsing and is returned as the live map.
     */
    public Map<String, List<AttributeGroup>> getGroups() {
        return groups;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSecureCode() {
        return secureCode;
    }

    public void setSecureCode(String secureCode) {
        this.secureCode = secureCode;
    }

    public Menu getMenu() {
        return menu;
    }

    public LocationConfig getLocationConfig() {
        return locationConfig;
    }

    public void setLocationConfig(LocationConfig locationConfig) {
        this.locationConfig = locationConfig;
    }

    /**
     * Reads the distance from the nested LocationConfig so callers need no null check; when
     * locationConfig is null it returns 0, which callers cannot tell apart from a configured
     * distance of 0.
     */
    public int getLocationUpdateDistance() {
        return locationConfig != null ? locationConfig.getLocationUpdateDistance() : 0;
    }

    public OfflineConfig getOfflineConfig() {
        return offlineConfig;
    }

    public void setOfflineConfig(OfflineConfig offlineConfig) {
        this.offlineConfig = offlineConfig;
    }

    public CodeName[] getMeetingDurations() {
        return meetingDurations;
    }

    public void setMeetingDurations(CodeName[] meetingDurations) {
        this.meetingDurations = meetingDurations;
    }

    public boolean isLocationBurst() {
        return locationBurst;
    }

    public void setLocationBurst(boolean locationBurst) {
        this.locationBurst = locationBurst;
    }

    public long getLocationBurstInterval() {
        return locationBurstInterval;
    }

    public void setLocationBurstInterval(long locationBurstInterval) {
        this.locationBurstInterval = locationBurstInterval;
    }

    public int getLocationBurstCount() {
        return locationBurstCount;
    }

    public void setLocationBurstCount(int locationBurstCount) {
        this.locationBurstCount = locationBurstCount;
    }

    public long getLocationHighUpdateInterval() {
        return locationHighUpdateInterval;
    }

    public void setLocationHighUpdateInterval(long locationHighUpdateInterval) {
        this.locationHighUpdateInterval = locationHighUpdateInterval;
    }

    public AppScale getAppScale() {
        return appScale;
    }

    public void setAppScale(AppScale appScale) {
        this.appScale = appScale;
    }

    /**
     * Builds a new HashMap on every call, keyed by each entry's code with its name as value; a
     * null list yields null, an empty list an empty map. Later entries overwrite earlier ones with
     * the same code: [(calls, Calls), (calls, Visits)] gives {calls=Visits}. Edits to the returned
     * map never reach the stored list.
     */
    public HashMap<String, String> getMetrics() {

        if (metrics == null) {
            return null;
        }
        HashMap<String, String> metricsMap = new HashMap<>();
        for (CodeName metric : metrics) {
            metricsMap.put(metric.getCode(), metric.getName());
        }
        return metricsMap;
    }

    public List<CodeName> getOutcomes() {
        return outcomes;
    }

    /**
     * Takes the list form that getMetrics reads, not the map it returns.
     */
    public void setMetrics(List<CodeName> metrics) {
        this.metrics = metrics;
    }

    /**
     * Returns the userConfig field.
     */
    public ModuleTaskConfig getUserTaskConfig() {
        return userConfig;
    }

    public void setActivityTaskConfig(ActivityTaskConfig activityTaskConfig) {
        this.activityTaskConfig = activityTaskConfig;
    }

    public ActivityTaskConfig getActivityTaskConfig() {
        return activityTaskConfig;
    }

    public int getAllowedDrivingSpeed() {
        return allowedDrivingSpeed;
    }

    public void setAllowedDrivingSpeed(int allowedDrivingSpeed) {
        this.allowedDrivingSpeed = allowedDrivingSpeed;
    }

    /**
     * Reads the strings field declared just below; its position after the accessors changes
     * nothing for Java or Gson.
     */
    public Map<String, String> getStrings() {
        return strings;
    }

    public void setStrings(Map<String, String> strings) {
        this.strings = strings;
    }

    private Map<String, String> strings;

    /**
     * Returns the time field declared below, 0 when the payload omits it.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time;

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setFirstLocationUpdateInterval(long firstLocationUpdateInterval) {
        this.firstLocationUpdateInterval = firstLocationUpdateInterval;
    }

    public long getFirstLocationUpdateInterval() {
        return firstLocationUpdateInterval;
    }

    public Branding getBranding() {
        return branding;
    }

    public void setBranding(Branding branding) {
        this.branding = branding;
    }

    public FeaturesConfig getFeaturesConfig() {
        return featuresConfig;
    }

    public void setFeaturesConfig(FeaturesConfig featuresConfig) {
        this.featuresConfig = featuresConfig;
    }

    /**
     * Returns 259200000 unless the payload or setSessionTimeOut replaced the initial value.
     */
    public long getSessionTimeOut() {
        return sessionTimeOut;
    }

    public void setSessionTimeOut(long sessionTimeOut) {
        this.sessionTimeOut = sessionTimeOut;
    }

    public CustomerSupport getCustomerSupport() {
        return customerSupport;
    }

    public void setCustomerSupport(CustomerSupport customerSupport) {
        this.customerSupport = customerSupport;
    }

    public Map<String, Object> getUserHeaderInformation() {
        return userHeaderInformation;
    }

    public String getProfileMessage() {
        return profileMessage;
    }

    public void setProfileMessage(String profileMessage) {
        this.profileMessage = profileMessage;
    }

    public void setNextMeetingEditable(boolean nextMeetingEditable) {
        isNextMeetingEditable = nextMeetingEditable;
    }

    public boolean isNextMeetingEditable() {
        return isNextMeetingEditable;
    }

    /**
     * Named differently from its field, version, and from its setter, setVersion.
     */
    public int getConfigVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Map<String, String> getConsentMessages() {
        return consentMessages;
    }

    public void setConsentMessages(Map<String, String> consentMessages) {
        this.consentMessages = consentMessages;
    }

    /**
     * Pairs with setGcmSenderId, which spells the same field with different capitals.
     */
    public String getGCMSenderId() {
        return gcmSenderId;
    }

    public String getAndroidAppstoreUrl() {
        return androidAppstoreUrl;
    }

    /**
     * Returns androidLatestAppVersion, the value set by setAndroidLatestAppVersion.
     */
    public int getLatestAppVersion() {
        return androidLatestAppVersion;
    }

    public void setAndroidLatestAppVersion(int androidLatestAppVersion) {
        this.androidLatestAppVersion = androidLatestAppVersion;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public S3Config getS3Config() {
        return s3Config;
    }

    public void setS3Config(S3Config s3Config) {
        this.s3Config = s3Config;
    }

    /**
     * Shares its name with the field it returns, which Java allows; managerCanAdd below follows
     * the same pattern.
     */
    public boolean managerCanEdit() {
        return managerCanEdit;
    }

    public void setManagerCanEdit(boolean managerCanEdit) {
        this.managerCanEdit = managerCanEdit;
    }

    public boolean managerCanAdd() {
        return managerCanAdd;
    }

    public void setManagerCanAdd(boolean managerCanAdd) {
        this.managerCanAdd = managerCanAdd;
    }

    public IntegrationConfigDetail getGoogleConfig() {
        return googleConfig;
    }

    public List<HelloCardsSequence> getHelloCardsSequence() {
        return helloCardsSequence;
    }

    public void setLocationValidationRadius(long locationValidationRadius) {
        this.locationValidationRadius = locationValidationRadius;
    }

    public List<ModulesListItem> getLeadModules() {
        return leadModules;
    }

    public void setLeadModules(List<ModulesListItem> leadModules) {
        this.leadModules = leadModules;
    }

    public boolean isUseBulkForLeadReads() {
        return useBulkForLeadReads;
    }

    public void setUseBulkForLeadReads(boolean useBulkForLeadReads) {
        this.useBulkForLeadReads = useBulkForLeadReads;
    }

    public LearningConfig getLearningConfig() {
        return learningConfig;
    }

    /**
     * Returns enableMultiKra.
     */
    public boolean isMultipleKraCardsEnabled() {
        return enableMultiKra;
    }

    public boolean isEnableReferralSearch() {
        return enableReferralSearch;
    }

    public boolean isEnableUserReferralSearch() {
        return enableUserReferralSearch;
    }

    public long getTimeBufferMulitKra() {
        return timeBufferMulitKra;
    }

    /**
     * Same field as getter for both setLastKnownLocation and setUserLastLocation below.
     */
    public VymoLocation getLastKnownLocation() {
        return userLastLocation;
    }

    public void setLastKnownLocation(VymoLocation lastLocation) {
        userLastLocation = lastLocation;
    }

    public void setUserLastLocation(VymoLocation userLastLocation) {
        this.userLastLocation = userLastLocation;
    }

    public int getGeofenceRadius() {
        return geofenceRadius;
    }

    public boolean isRenderNewUi() {
        return renderNewUi;
    }

    public void setRenderNewUi(boolean renderNewUi) {
        this.renderNewUi = renderNewUi;
    }

    public boolean isNewLocationServiceRequired() {
        return newLocationServiceRequired;
    }

    public void setGcmSenderId(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public void setGeofenceRadius(int geofenceRadius) {
        this.geofenceRadius = geofenceRadius;
    }

    public long getLocationUpdateInterval() {
        return locationUpdateInterval;
    }

    public void setLocationUpdateInterval(long locationUpdateInterval) {
        this.locationUpdateInterval = locationUpdateInterval;
    }

    public List<WorkHour> getWorkHourConfig() {
        return workHourConfig;
    }

    public void setNewLocationServiceRequired(boolean newLocationServiceRequired) {
        this.newLocationServiceRequired = newLocationServiceRequired;
    }

    public String[] getAddresses() {
        return addresses;
    }

    public void setAddresses(String[] addresses) {
        this.addresses = addresses;
    }

    public LocaleConfig getLocaleConfigs() {
        return localeConfigs;
    }

    public void setLocaleConfigs(LocaleConfig localeConfigs) {
        this.localeConfigs = localeConfigs;
    }

    public Map<String, I18nTranslation> getI18nTranslatedStrings() {
        return i18nTranslatedStrings;
    }

    public void setI18nTranslatedStrings(Map<String, I18nTranslation> i18nTranslatedStrings) {
        this.i18nTranslatedStrings = i18nTranslatedStrings;
    }

    public void setI18nConfig(I18nConfig i18nConfig) {
        this.i18nConfig = i18nConfig;
    }

    public I18nConfig getI18nConfig() {
        return i18nConfig;
    }

    public BelrabexConfig getBelraBexConfig() {
        return belraBexConfig;
    }

    /**
     * Shares its name with its field, as managerCanEdit does.
     */
    public boolean skipLeadName() {
        return skipLeadName;
    }

    public void setSkipLeadName(boolean skipLeadName) {
        this.skipLeadName = skipLeadName;
    }

    /**
     * Returns geofencingConfig.
     */
    public GeofenceConfig getGeofenceConfig() {
        return geofencingConfig;
    }

    public GoalSettingConfig getGoalSetting() {
        return goalSetting;
    }

    /**
     * Returns the stored ArrayList itself, so adding or removing tasks through it changes this
     * configuration.
     */
    public ArrayList<SummaryTask> getSummaryTasks() {
        return summaryTasks;
    }

    public void setSummaryTasks(ArrayList<SummaryTask> summaryTasks) {
        this.summaryTasks = summaryTasks;

    }

    public EventTriggerConfig getEventTriggerConfig() {
        return eventTriggerConfig;
    }

    public void setEventTriggerConfig(EventTriggerConfig eventTriggerConfig) {
        this.eventTriggerConfig = eventTriggerConfig;
    }

    public Map<String, ApprovalConfig> getApprovalSetting() {
        return approvalSetting;
    }

    public InstrumentationConfig getInstrumentationConfig() {
        return instrumentationConfig;
    }

    public void setInstrumentationConfig(InstrumentationConfig instrumentationConfig) {
        this.instrumentationConfig = instrumentationConfig;
    }

    /**
     * Returns the webview field.
     */
    public WebviewConfig getWebviewConfig() {
        return webview;
    }

    public FreshChatConfig getFreshChatConfig() {
        return freshChatConfig;
    }

    public void setFreshChatConfig(FreshChatConfig freshChatConfig) {
        this.freshChatConfig = freshChatConfig;
    }

    public Map<String, List<String>> getDashboardConfig() {
        return dashboardConfig;
    }

    public WootricConfig getWootricConfig() {
        return wootricConfig;
    }

    public boolean isManager() {
        return manager;
    }

    /**
     * Returns hflpNotificationMessage, which setHflpNotificationMessage writes.
     */
    public String highFrequencyLocationPollingNotificationMessage() {
        return hflpNotificationMessage;
    }

    public void setHflpNotificationMessage(String hflpNotificationMessage) {
        this.hflpNotificationMessage = hflpNotificationMessage;
    }

    /**
     * Returns hflpNotificationTitle, which setHflpNotificationTitle writes.
     */
    public String highFrequencyLocationPollingNotificationTitle() {
        return hflpNotificationTitle;
    }

    public void setHflpNotificationTitle(String hflpNotificationTitle) {
        this.hflpNotificationTitle = hflpNotificationTitle;
    }

    public boolean hasHighFrequencyLocationPolling() {
        return hasHighFrequencyLocationPolling;
    }

    public void setHasHighFrequencyLocationPolling(boolean hasHighFrequencyLocationPolling) {
        this.hasHighFrequencyLocationPolling = hasHighFrequencyLocationPolling;
    }

    public int getSearchMinRequiredChars() {
        return searchMinRequiredChars;
    }

    public ContentConfig getContentConfig() {
        return contentConfig;
    }

    public Map<String, VO360UseCaseConfig> getLead360ModuleSpecificConfig() {
        return lead360ModuleSpecificConfig;
    }

    /**
     * Writes lead360ModuleSpecificConfig even though its parameter is named vo360Configs;
     * user360Configs is left untouched.
     */
    public void setLead360ModuleSpecificConfig(Map<String, VO360UseCaseConfig> vo360Configs) {
        this.lead360ModuleSpecificConfig = vo360Configs;
    }

    public VO360Configs getUser360Configs() {
        return user360Configs;
    }

    public HelloConfig getHelloConfig() {
        return helloConfig;
    }

    public Sdks getSdks() {
        return sdks;
    }

    public OtpAppAuth getOtpAppAuth() {
        return otpAppAuth;
    }

    public FirebaseConfig getFirebaseConfig() {
        return firebaseConfig;
    }

    public List<String> getExcludeModulesFromSearch() {
        return excludeModulesFromSearch;
    }

    public SyroTiaConfig getSyroTiaConfig() {
        return syroTiaConfig;
    }

    public LocationSuggestionConfig getLocationSuggestionConfig() {
        return locationSuggestionConfig;
    }

    public DaisyChainConfig getDaisyChainConfig() {
        return daisyChainConfig;
    }

    public IntegrationConfigDetail getOutlookConfig() {
        return outlookConfig;
    }

    public void setOutlookConfig(IntegrationConfigDetail outlookConfig) {
        this.outlookConfig = outlookConfig;
    }

    public SuggestionConfig getSuggestionsConfig() {
        return suggestionsConfig;
    }

    public void setSuggestionsConfig(SuggestionConfig suggestionsConfig) {
        this.suggestionsConfig = suggestionsConfig;
    }

    public IntegrationConfigDetail getZoomConfig() {
        return zoomConfig;
    }

    /**
     * Returns the partnerGoalSetting field declared just below, null when the payload omits it.
     */
    public PartnerGoalSettingConfig getPartnerGoalSetting() {
        return partnerGoalSetting;
    }

    private PartnerGoalSettingConfig partnerGoalSetting;

    /**
     * Returns amsV1, declared at the end of the class; it defaults to false and has no setter
     * here.
     */
    public boolean isAmsV1() {
        return amsV1;
    }

    /**
     * Returns the leadsAuthorizations field declared below, null when absent.
     */
    public LeadsAuthorizations getLeadsAuthorizations() {
        return leadsAuthorizations;
    }

    private LeadsAuthorizations leadsAuthorizations;

    private boolean amsV1;
}
