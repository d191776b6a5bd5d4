/*
 * Holds per-feature switches and nested settings objects, exposed through getters and a few
 * setters. There is no explicit constructor, so primitives start as false or 0 and object fields
 * as null until something assigns them. Most getters return the stored value unchanged. A few
 * normalize it: the boxed leaderboard, task detail, draft saving and survey shoutout flags read as
 * false when absent, the manager view is created on first access, and goal progress settings are
 * rebuilt into a type-to-colour map on each call.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.base.model.approvals.ApprovalDelegationConfig;
import in.lansavik.android.base.model.suggested.SuggestedMeetingConfig;
import in.lansavik.android.core.models.config.ActivityScreenshots;
import in.lansavik.android.core.models.config.AppDebug;
import in.lansavik.android.core.models.config.AppNavigationConfig;
import in.lansavik.android.core.models.config.AppUpdate;
import in.lansavik.android.core.models.config.Atc;
import in.lansavik.android.core.models.config.AttendanceCheckIn;
import in.lansavik.android.core.models.config.AttendanceConfig;
import in.lansavik.android.core.models.config.Biometric;
import in.lansavik.android.core.models.config.Celebration;
import in.lansavik.android.core.models.config.ChatSupportConfig;
import in.lansavik.android.core.models.config.CheckInV2;
import in.lansavik.android.core.models.config.Chips;
import in.lansavik.android.core.models.config.ImageCropping;
import in.lansavik.android.core.models.config.InAppViewer;
import in.lansavik.android.core.models.config.ManagerViewConfig;
import in.lansavik.android.core.models.config.MeetingsIntegration;
import in.lansavik.android.core.models.config.NearbyFeatureConfig;
import in.lansavik.android.core.models.config.OutlookIntegrationConfig;
import in.lansavik.android.core.models.config.Screenshots;
import in.lansavik.android.core.models.config.SelfAssign;
import in.lansavik.android.core.models.config.SummaryActivities;
import in.lansavik.android.core.models.config.TeamsIntegration;
import in.lansavik.android.core.models.config.UserLocationTagConfig;
import in.lansavik.android.core.models.config.UserPin;
import in.lansavik.android.core.models.config.docs.ContentShare;
import in.lansavik.android.core.models.goals.GoalProgressTypeSettings;
import in.lansavik.android.core.models.performance.PerformanceTabConfig;
import in.lansavik.android.core.models.users.DauDrive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nc.a_2;
import nc.c_2;

public class FeaturesConfig {
    private AttendanceCheckIn attendanceCheckIn;
    private CheckInV2 checkInV2;
    private Atc atc;
    private Biometric biometric;
    /**
     * Only this field carries annotations, and its string argument equals the field name, so
     * renaming the field leaves that string unchanged.
     */
    @a_2
    @c_2("screenshots")
    private Screenshots screenshots;
    private ActivityScreenshots activityScreenshots;
    private UserLocationTagConfig userLocationTagConfig;
    private Chips chips;
    private NearbyFeatureConfig nearby;
    private Celebration celebration;
    /**
     * Read through useDB(); as a primitive it is false whenever it was never assigned.
     */
    private boolean useDb;
    /**
     * Independent of the dauDrive object below: isEnableDauDrive reads only this flag and never
     * checks whether dauDrive is set.
     */
    private boolean enableDauDrive;
    private UserPin userPin;
    private MeetingsIntegration meetingsIntegration;
    /**
     * Returned as stored by getDefaultTeamViewRoles, so it may be null, and changes a caller makes
     * to that list land in this config.
     */
    private List<String> defaultTeamViewRoles;
    private SelfAssign selfAssign;
    private boolean editOnPrepopulate;
    private boolean enableCacheLoginId;
    private boolean userAgreementPresent;
    private boolean goalsEnabled;
    private boolean bulkApproval;
    /**
     * Kept as a list; callers see it only as the map that getGoalProgressTypeSettings rebuilds
     * from it.
     */
    private ArrayList<GoalProgressTypeSettings> goalProgressTypeSettings;
    private TeamsIntegration teamsIntegration;
    private OutlookIntegrationConfig outlookIntegration;
    private GoogleIntegrationConfig googleIntegration;
    private boolean rbac;
    private boolean listNotEditable;
    private boolean hideMapsInCalendar;
    private InAppViewer inAppViewer;
    private DauDrive dauDrive;
    private boolean showEndTimeInCalendarCard;
    private Boolean saveTaskOnSubmit;
    private boolean showUserEngagements;
    /**
     * Read as a pair: canMaskPhoneNumber says whether to mask, and maskLength() gives the length,
     * which is 0 when unset.
     */
    private boolean maskPhoneNumber;
    private int maskLength;
    private AttendanceConfig attendanceConfig;
    private boolean keepOfflineData;
    /**
     * Both are boxed so that an absent value stays null here; their getters turn null into false,
     * and each flag is read independently of the other.
     */
    private Boolean draftSaveEnabled;
    private Boolean draftSaveEnabledForActivities;
    private AppUpdate appUpdate;
    private AppDebug appDebug;
    private boolean isNextMeetingEditable;
    /**
     * Unlike the other boxed flags, these two are handed back as null when absent; see their
     * getters.
     */
    private Boolean hideOtherModulesInFab;
    private Boolean isHideFabInHelloScreen;
    private boolean helloCardsStandardisation;
    private SummaryActivities summaryActivities;
    private Boolean surveyShoutoutEnabled;
    private boolean searchEnabled;
    private ImageCropping imageCropping;
    private boolean hideDurationInCalendarCard;
    private boolean copilotEnabled;
    private JalmeTorConfig jalmetor;
    private PerformanceTabConfig performanceTab;
    private ProfileConfig profileConfig;
    private Boolean leaderboardEnabled;
    private boolean detectsEnabled;
    private Boolean enableTaskDetail;
    private boolean userAvailabilityOnMeeting;
    private SuggestedMeetingConfig suggestedMeeting;
    private AppNavigationConfig appNavigationConfig;
    private ChatSupportConfig chatSupportConfig;
    private ContentShare contentShare;
    private ApprovalDelegationConfig approvalAuthorityDelegation;
    /**
     * Filled lazily by getManagerView, so after the first call to that getter this field is no
     * longer null.
     */
    private ManagerViewConfig managerView;

    public void setAttendanceCheckIn(AttendanceCheckIn attendanceCheckIn) {
        this.attendanceCheckIn = attendanceCheckIn;
    }

    public boolean canMaskPhoneNumber() {
        return this.maskPhoneNumber;
    }

    public ActivityScreenshots getActivityScreenshots() {
        return activityScreenshots;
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

    public ApprovalDelegationConfig getApprovalAuthorityDelegation() {
        return approvalAuthorityDelegation;
    }

    public Atc getAtc() {
        return atc;
    }

    public AttendanceCheckIn getAttendanceCheckIn() {
        return attendanceCheckIn;
    }

    public AttendanceConfig getAttendanceConfig() {
        return attendanceConfig;
    }

    public Biometric getBiometric() {
        return biometric;
    }

    public Celebration getCelebration() {
        return celebration;
    }

    public ChatSupportConfig getChatSupportConfig() {
        return chatSupportConfig;
    }

    public CheckInV2 getCheckInV2() {
        return checkInV2;
    }

    public Chips getChips() {
        return chips;
    }

    public ContentShare getContentShare() {
        return contentShare;
    }

    public DauDrive getDauDrive() {
        return dauDrive;
    }

    public List<String> getDefaultTeamViewRoles() {
        return defaultTeamViewRoles;
    }

    /**
     * Builds a new map on each call, keyed by progress type with the colour as the value; a null
     * list gives an empty map. Duplicate types keep the last entry: [(A, red), (A, blue)] yields
     * {A=blue}. Edits to the returned map never reach this config. A list passed to
     * setGoalProgressTypeSettings, or later changes to that list, show up on the next call.
     */
    public HashMap<String, String> getGoalProgressTypeSettings() {
        HashMap<String, String> goalProgressTypeSettingsMap = new HashMap<>();
        if (goalProgressTypeSettings != null) {
            for (GoalProgressTypeSettings setting : goalProgressTypeSettings) {
                goalProgressTypeSettingsMap.put(setting.getGoalProgressType(), setting.getColour());
            }
        }
        return goalProgressTypeSettingsMap;
    }

    public GoogleIntegrationConfig getGoogleIntegration() {
        return googleIntegration;
    }

    public ImageCropping getImageCropping() {
        return imageCropping;
    }

    public InAppViewer getInAppViewer() {
        return inAppViewer;
    }

    /**
     * Null reads as false, so the boxed result is never null and callers can unbox it directly.
     */
    public Boolean getLeaderboardEnabled() {
        return leaderboardEnabled == null ? false : leaderboardEnabled;
    }

    public JalmeTorConfig getJalmeTorConfig() {
        return jalmetor;
    }

    /**
     * The first time the field is null, this creates a default ManagerViewConfig and stores it.
     * Every later call returns that same instance, so changes a caller makes to it persist in this
     * config.
     */
    public ManagerViewConfig getManagerView() {
        if (managerView == null) {
            managerView = new ManagerViewConfig();
        }
        return managerView;
    }

    public MeetingsIntegration getMeetingsIntegration() {
        return meetingsIntegration;
    }

    public NearbyFeatureConfig getNearby() {
        return nearby;
    }

    public OutlookIntegrationConfig getOutlookIntegration() {
        return outlookIntegration;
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

    public SelfAssign getSelfAssign() {
        return selfAssign;
    }

    public SuggestedMeetingConfig getSuggestedMeetingConfig() {
        return suggestedMeeting;
    }

    public SummaryActivities getSummaryActivities() {
        return summaryActivities;
    }

    public TeamsIntegration getTeamsIntegration() {
        return teamsIntegration;
    }

    public boolean getUserAvailabilityOnMeeting() {
        return userAvailabilityOnMeeting;
    }

    public UserLocationTagConfig getUserLocationTagConfig() {
        return userLocationTagConfig;
    }

    public UserPin getUserPin() {
        return userPin;
    }

    public boolean hideMapsInCalendar() {
        return hideMapsInCalendar;
    }

    /**
     * An absent flag (null) reads as false; otherwise the boxed value is unboxed and returned.
     */
    public boolean isActivityDraftSaveEnabled() {
        if (draftSaveEnabledForActivities == null) {
            return false;
        } else {
            return draftSaveEnabledForActivities;
        }
    }

    public boolean isBulkApproval() {
        return this.bulkApproval;
    }

    public boolean isCacheLoginIdEnabled() {
        return enableCacheLoginId;
    }

    public boolean isCopilotEnabled() {
        return copilotEnabled;
    }

    public boolean isDetectsEnabled() {
        return detectsEnabled;
    }

    /**
     * Applies the same null-to-false rule as isActivityDraftSaveEnabled, but to the general draft
     * flag.
     */
    public boolean isDraftSaveEnabled() {
        if (draftSaveEnabled == null) {
            return false;
        } else {
            return draftSaveEnabled;
        }
    }

    public boolean isEditOnPrepopulate() {
        return editOnPrepopulate;
    }

    public boolean isEnableDauDrive() {
        return enableDauDrive;
    }

    /**
     * The boxed result is never null: an absent flag becomes false.
     */
    public Boolean isEnableTaskDetail() {
        return enableTaskDetail == null ? false : enableTaskDetail;
    }

    public boolean isGoalsEnabled() {
        return goalsEnabled;
    }

    public boolean isHelloCardsStandardisationEnabled() {
        return helloCardsStandardisation;
    }

    public boolean isHideDurationInCalendarCard() {
        return hideDurationInCalendarCard;
    }

    /**
     * Returns the boxed field untouched, so null means the setting was not given; assigning the
     * result to a boolean without a check throws NullPointerException.
     */
    public Boolean isHideFabInHelloScreen() {
        return isHideFabInHelloScreen;
    }

    /**
     * Same as isHideFabInHelloScreen: the result may be null and must be checked before unboxing.
     */
    public Boolean isHideOtherModulesInFab() {
        return hideOtherModulesInFab;
    }

    /**
     * An absent flag (null) reads as false; otherwise the boxed value is returned.
     */
    public boolean isInAppSurveyShoutoutEnabled() {
        if (surveyShoutoutEnabled == null) {
            return false;
        } else {
            return surveyShoutoutEnabled;
        }
    }

    public boolean isKeepOfflineData() {
        return keepOfflineData;
    }

    /**
     * Reads a field declared at the bottom of the class; Java allows a method to use a field
     * declared after it, and the field defaults to false.
     */
    public boolean isLeadsListReferralsInputsRequired() {
        return leadsListReferralsInputsRequired;
    }

    public boolean isListNotEditable() {
        return listNotEditable;
    }

    public boolean isNextMeetingEditable() {
        return isNextMeetingEditable;
    }

    public boolean isRbacEnabled() {
        return rbac;
    }

    /**
     * Returned boxed and unchanged, so an absent value is null rather than false; unboxing it
     * without a check throws NullPointerException.
     */
    public Boolean isSaveTaskOnSubmit() {
        return saveTaskOnSubmit;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public boolean isShowEndTimeInCalendarCard() {
        return showEndTimeInCalendarCard;
    }

    public boolean isShowUserEngagements() {
        return showUserEngagements;
    }

    public boolean isUserAgreementPresent() {
        return userAgreementPresent;
    }

    /**
     * Returns 0 when no length was configured; pair it with canMaskPhoneNumber.
     */
    public int maskLength() {
        return maskLength;
    }

    public void setAppNavigationConfig(AppNavigationConfig appNavigationConfig) {
        this.appNavigationConfig = appNavigationConfig;
    }

    public void setChatSupportConfig(ChatSupportConfig chatSupportConfig) {
        this.chatSupportConfig = chatSupportConfig;
    }

    /**
     * Stores the list reference itself. getGoalProgressTypeSettings reads it on every call, so
     * later edits to this list appear there.
     */
    public void setGoalProgressTypeSettings(ArrayList<GoalProgressTypeSettings> goalProgressTypeSettings) {
        this.goalProgressTypeSettings = goalProgressTypeSettings;
    }

    public void setGoalsEnabled(boolean goalsEnabled) {
        this.goalsEnabled = goalsEnabled;
    }

    public void setHideDurationInCalendarCard(boolean hideDurationInCalendarCard) {
        this.hideDurationInCalendarCard = hideDurationInCalendarCard;
    }

    public void setImageCropping(ImageCropping imageCropping) {
        this.imageCropping = imageCropping;
    }

    public void setShowEndTimeInCalendarCard(boolean showEndTimeInCalendarCard) {
        this.showEndTimeInCalendarCard = showEndTimeInCalendarCard;
    }

    public void setSummaryActivities(SummaryActivities summaryActivities) {
        this.summaryActivities = summaryActivities;
    }

    public void setTeamsIntegration(TeamsIntegration teamsIntegration) {
        this.teamsIntegration = teamsIntegration;
    }

    /**
     * The getter's name uses a different case than the field name useDb.
     */
    public boolean useDB() {
        return useDb;
    }

    /**
     * Declared after the methods; its position in the class has no effect, and it defaults to
     * false.
     */
    private boolean leadsListReferralsInputsRequired;
}
