/*
 * Holds per-client feature switches and nested feature sections, filled from JSON by Gson, and
 * offers getters for the rest of the app to read them. Primitive fields read as false or 0 when a
 * key is absent, while boxed Boolean fields and nested sections stay null. A few getters turn
 * those nulls into false or a default object; the rest return them unchanged, so callers must
 * check. Under Gson's default naming each field name is its JSON key, so renaming a field changes
 * what it reads.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.approvals.ApprovalDelegationConfig;
import in.lansavik.android.core.models.config.docs.ContentShare;
import in.lansavik.android.core.models.goals.GoalProgressTypeSettings;
import in.lansavik.android.core.models.performance.PerformanceTabConfig;
import in.lansavik.android.core.models.suggested.SuggestedMeetingConfig;
import in.lansavik.android.core.models.users.DauDrive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturesConfig {

    private boolean bulkApproval;


    /**
     * Boxed so an absent key stays null rather than false; isDraftSaveEnabled turns that null into
     * false.
     */
    private Boolean draftSaveEnabled;
    /**
     * Boxed like draftSaveEnabled; isActivityDraftSaveEnabled maps null to false.
     */
    private Boolean draftSaveEnabledForActivities;
    private boolean copilotEnabled;
    private boolean showUserEngagements;

    /**
     * Boxed and returned as is by isSaveTaskOnSubmit, so callers see null when the key is absent.
     */
    private Boolean saveTaskOnSubmit;
    private Boolean enableTaskDetail;
    /**
     * Boxed; isInAppSurveyShoutoutEnabled reads null as false.
     */
    private Boolean surveyShoutoutEnabled;

    private Boolean leaderboardEnabled;

    private boolean supersetAppEnabled;
    private boolean useDb;
    private boolean enableCacheLoginId;
    private boolean goalsEnabled;
    /**
     * The field name keeps the is prefix, so under Gson's default naming the JSON key is
     * isNextMeetingEditable as well.
     */
    private boolean isNextMeetingEditable;
    private boolean detectsEnabled;
    private boolean searchEnabled;
    /**
     * Raw list of per-type settings; its getter never returns it directly but folds it into a
     * type-to-colour map.
     */
    private ArrayList<GoalProgressTypeSettings> goalProgressTypeSettings;
    private boolean hideDurationInCalendarCard;
    private boolean showEndTimeInCalendarCard;
    private boolean keepOfflineData;
    private ContentShare contentShare;
    private MeetingsIntegration meetingsIntegration;
    private ProfileConfig profileConfig;
    private Atc atc;
    private boolean leadsListReferralsInputsRequired;
    private DauDrive dauDrive;
    private Chips chips;
    private boolean enableDauDrive;
    /**
     * Read through getManagerView, which fills in an empty ManagerViewConfig on first access when
     * this is null.
     */
    private ManagerViewConfig managerView;
    private UserPin userPin;
    private CheckInV2 checkInV2;
    private boolean listNotEditable;
    private AttendanceCheckIn attendanceCheckIn;
    private AppNavigationConfig appNavigationConfig;
    private Celebration celebration;
    private boolean editOnPrepopulate;
    /**
     * When the maskLength and maskPhoneNumber keys are absent, these read as 0 and false through
     * maskLength() and canMaskPhoneNumber().
     */
    private int maskLength;
    private boolean maskPhoneNumber;
    private List<String> defaultTeamViewRoles;
    private ChatSupportConfig chatSupportConfig;
    private Biometric biometric;
    /**
     * Boxed and returned unchanged by isHideOtherModulesInFab, so it can be null.
     */
    private Boolean hideOtherModulesInFab;
    /**
     * Boxed and returned unchanged, so it can be null; the is prefix is part of its JSON key under
     * default naming.
     */
    private Boolean isHideFabInHelloScreen;
    private SuggestedMeetingConfig suggestedMeeting;
    private boolean disableActionsActivityList;

    private boolean hideMapsInCalendar;
    private boolean rbac;
    private UserLocationTagConfig userLocationTagConfig;
    private ApprovalDelegationConfig approvalAuthorityDelegation;
    private TeamsIntegration teamsIntegration;
    private boolean userAvailabilityOnMeeting;
    private boolean userAgreementPresent;
    private SelfAssign selfAssign;
    private boolean managerVisibility;
    private OutlookIntegrationConfig outlookIntegration;
    private GoogleIntegrationConfig googleIntegration;

    private boolean helloCardsStandardisation;
    private AppDebug appDebug;
    private AttendanceConfig attendanceConfig;
    private SummaryActivities summaryActivities;
    private InAppViewer inAppViewer;
    private UserSearchConfig userSearchConfig;
    private ImageCropping imageCropping;
    private PlayIntegrityConfig playIntegrity;
    private SyroTiaConfig syroTiaConfig;
    /**
     * Exposed through getJalmeTorConfig; the field name, not the getter, sets the JSON key under
     * default naming.
     */
    private JalmeTorConfig jalmetor;
    private PerformanceTabConfig performanceTab;
    private AppUpdate appUpdate;
    @Expose
    @SerializedName("screenshots")
    private Screenshots screenshots;
    private ActivityScreenshots activityScreenshots;
    private NearbyFeatureConfig nearby;

    public boolean canMaskPhoneNumber() {
        return maskPhoneNumber;
    }

    /**
     * Like most section getters here, returns null when the section is absent; only getManagerView
     * substitutes a default.
     */
    public ActivityScreenshots getActivityScreenshots() {
        return activityScreenshots;
    }

    public ImageCropping getImageCropping() {
        return imageCropping;
    }

    public boolean isUserAgreementPresent() {
        return userAgreementPresent;
    }

    public boolean getUserAvailabilityOnMeeting() {
        return userAvailabilityOnMeeting;
    }

    public boolean isSupersetAppEnabled() {
        return supersetAppEnabled;
    }

    public boolean isRbacEnabled() {
        return rbac;
    }

    public boolean hideMapsInCalendar() {
        return hideMapsInCalendar;
    }

    public UserPin getUserPin() {
        return userPin;
    }

    public AppDebug getAppDebug() {
        return appDebug;
    }

    public AppNavigationConfig getAppNavigationConfig() {
        return appNavigationConfig;
    }

    public AppUpdate getAppUpdate() {
        return appUpdate;
    }

    public AttendanceConfig getAttendanceConfig() {
        return attendanceConfig;
    }

    public Celebration getCelebration() {
        return celebration;
    }

    public MeetingsIntegration getMeetingsIntegration() {
        return meetingsIntegration;
    }

    public ContentShare getContentShare() {
        return contentShare;
    }

    /**
     * Builds a fresh map on every call, from goal progress type to colour. A null list gives an
     * empty map, and when two entries share a type the later one wins: entries A→red, B→green,
     * A→blue yield {A=blue, B=green}. Changing the returned map does not touch this object.
     */
    public HashMap<String, String> getGoalProgressTypeSettings() {
        HashMap<String, String> colourMapping = new HashMap<>();
        if (goalProgressTypeSettings != null) {
            for (GoalProgressTypeSettings settings : goalProgressTypeSettings) {
                colourMapping.put(settings.getGoalProgressType(), settings.getColour());
            }
        }
        return colourMapping;
    }

    /**
     * A missing key (null) counts as disabled.
     */
    public boolean isDraftSaveEnabled() {
        if (draftSaveEnabled == null)
            return false;
        return draftSaveEnabled;
    }

    /**
     * Same null-to-false rule as isDraftSaveEnabled, for the activity-specific flag.
     */
    public boolean isActivityDraftSaveEnabled() {
        if (draftSaveEnabledForActivities == null)
            return false;
        return draftSaveEnabledForActivities;
    }

    public boolean isGoalsEnabled() {
        return goalsEnabled;
    }

    public Biometric getBiometric() {
        return biometric;
    }

    public void setGoalsEnabled(boolean goalsEnabled) {
        this.goalsEnabled = goalsEnabled;
    }

    /**
     * Replaces the parsed list; getGoalProgressTypeSettings reads the new list on its next call.
     */
    public void setGoalProgressTypeSettings(ArrayList<GoalProgressTypeSettings> goalProgressTypeSettings) {
        this.goalProgressTypeSettings = goalProgressTypeSettings;
    }

    public boolean useDB() {
        return useDb;
    }

    public Atc getAtc() {
        return atc;
    }

    public boolean isBulkApproval() {
        return bulkApproval;
    }

    public boolean isCopilotEnabled() {
        return copilotEnabled;
    }

    public boolean isShowUserEngagements() {
        return showUserEngagements;
    }

    /**
     * Unlike isEnableTaskDetail, this returns the boxed value unchanged, so check for null before
     * unboxing it into a boolean.
     */
    public Boolean isSaveTaskOnSubmit() {
        return saveTaskOnSubmit;
    }

    public boolean isCacheLoginIdEnabled() {
        return enableCacheLoginId;
    }

    /**
     * Maps null to Boolean.FALSE, so the result is never null.
     */
    public Boolean isEnableTaskDetail() {
        return enableTaskDetail == null? Boolean.FALSE : enableTaskDetail;
    }

    /**
     * Maps null to Boolean.FALSE, so the result is never null.
     */
    public Boolean getLeaderboardEnabled() {
        return leaderboardEnabled== null? Boolean.FALSE: leaderboardEnabled;
    }

    public boolean isDetectsEnabled() {
        return detectsEnabled;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public boolean isNextMeetingEditable() {
        return isNextMeetingEditable;
    }

    public void setHideDurationInCalendarCard(boolean hideDurationInCalendarCard) {
        this.hideDurationInCalendarCard = hideDurationInCalendarCard;
    }

    public boolean isHideDurationInCalendarCard() {
        return hideDurationInCalendarCard;
    }

    public void setShowEndTimeInCalendarCard(boolean showEndTimeInCalendarCard) {
        this.showEndTimeInCalendarCard = showEndTimeInCalendarCard;
    }

    public boolean isShowEndTimeInCalendarCard() {
        return showEndTimeInCalendarCard;
    }

    public boolean isKeepOfflineData() {
        return keepOfflineData;
    }

    public boolean isLeadsListReferralsInputsRequired() {
        return leadsListReferralsInputsRequired;
    }

    public DauDrive getDauDrive() {
        return dauDrive;
    }

    public Chips getChips() {
        return chips;
    }

    public boolean isEnableDauDrive() {
        return enableDauDrive;
    }

    public boolean isHelloCardsStandardisationEnabled() {
        return helloCardsStandardisation;
    }

    public boolean isListNotEditable() {
        return listNotEditable;
    }

    public CheckInV2 getCheckInV2() {
        return checkInV2;
    }

    public AttendanceCheckIn getAttendanceCheckIn() {
        return attendanceCheckIn;
    }

    public boolean isEditOnPrepopulate() {
        return editOnPrepopulate;
    }

    /**
     * Returns 0 when maskLength is absent from the config.
     */
    public int maskLength() {
        return maskLength;
    }

    public ChatSupportConfig getChatSupportConfig() {
        return chatSupportConfig;
    }

    /**
     * May return null; unboxing it into a boolean without a check throws NullPointerException.
     */
    public Boolean isHideOtherModulesInFab() {
        return hideOtherModulesInFab;
    }

    /**
     * May return null, like isHideOtherModulesInFab.
     */
    public Boolean isHideFabInHelloScreen () {
        return isHideFabInHelloScreen;
    }

    /**
     * Replaces the parsed section with the given object; as with the other setters, readers that
     * already hold the old object keep seeing it.
     */
    public void setAppNavigationConfig(AppNavigationConfig appNavigationConfig) {
        this.appNavigationConfig = appNavigationConfig;
    }

    public void setAttendanceCheckIn(AttendanceCheckIn attendanceCheckIn) {
        this.attendanceCheckIn = attendanceCheckIn;
    }

    public void setChatSupportConfig(ChatSupportConfig chatSupportConfig) {
        this.chatSupportConfig = chatSupportConfig;
    }

    public List<String> getDefaultTeamViewRoles() {
        return defaultTeamViewRoles;
    }

    public boolean isDisableActionsActivityList() {
        return disableActionsActivityList;
    }

    public boolean isManagerVisibility() {
        return managerVisibility;
    }

    public UserLocationTagConfig getUserLocationTagConfig() {
        return userLocationTagConfig;
    }

    public void setImageCropping(ImageCropping imageCropping) {
        this.imageCropping = imageCropping;
    }

    public ApprovalDelegationConfig getApprovalAuthorityDelegation() {
        return approvalAuthorityDelegation;
    }

    public TeamsIntegration getTeamsIntegration() {
        return teamsIntegration;
    }

    public void setTeamsIntegration(TeamsIntegration teamsIntegration) {
        this.teamsIntegration = teamsIntegration;
    }

    public OutlookIntegrationConfig getOutlookIntegration() {
        return outlookIntegration;
    }

    public GoogleIntegrationConfig getGoogleIntegration() {
        return googleIntegration;
    }

    public SelfAssign getSelfAssign() {
        return selfAssign;
    }
    /**
     * Lazily creates an empty ManagerViewConfig and stores it, so this never returns null, later
     * calls return the same instance, and changes made to it persist on this object.
     */
    public ManagerViewConfig getManagerView() {
        if (managerView == null) {
            managerView = new ManagerViewConfig();
        }
        return managerView;
    }

    /**
     * Reads the field suggestedMeeting, whose name sets the JSON key.
     */
    public SuggestedMeetingConfig getSuggestedMeetingConfig() {
        return suggestedMeeting;
    }

    public SummaryActivities getSummaryActivities() {
        return summaryActivities;
    }

    public void setSummaryActivities(SummaryActivities summaryActivities) {
        this.summaryActivities = summaryActivities;
    }

    public UserSearchConfig getUserSearchConfig() {
        return userSearchConfig;
    }

    public InAppViewer getInAppViewer() {
        return inAppViewer;
    }

    /**
     * Null means the key was absent and reads as false.
     */
    public boolean isInAppSurveyShoutoutEnabled() {
        if (surveyShoutoutEnabled == null)
            return false;
        return surveyShoutoutEnabled;
    }

    public PlayIntegrityConfig getPlayIntegrity() {
        return playIntegrity;
    }

    public JalmeTorConfig getJalmeTorConfig() {
        return jalmetor;
    }

    public PerformanceTabConfig getPerformanceTab() {
        return performanceTab;
    }

    public ProfileConfig getProfileConfig() {
        return profileConfig;
    }

    public Screenshots getScreenshots() {
        return screenshots;
    }

    public NearbyFeatureConfig getNearby() {
        return nearby;
    }
}
