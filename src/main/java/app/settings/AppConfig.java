/*
 * Serves the app's login configuration through static accessors. The configuration is loaded
 * lazily from DataController on first use and kept in a static field, which setConfigurations
 * replaces. Nearly every accessor goes through getConfigurations() or getFeaturesConfig(). When
 * the configuration or a nested section is absent, each falls back to null, false, zero, an empty
 * collection or a fixed default, so callers must handle that fallback. A few methods derive data
 * instead of passing it through: they build location and hello-card settings, filter input fields
 * by form type, and find lead modules holding referral fields by walking nested "sifg" option
 * groups recursively. Module lookups and the searchable-module list all start from
 * getLeadModules(), so their order follows the configured module list.
 */
package app.settings;

import android.text.TextUtils;
import android.util.Log;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.performance.PerformanceCardUtils;

import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.approvals.ApprovalDelegationConfig;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ActivityTaskConfig;
import in.lansavik.android.core.models.config.AppLock;
import in.lansavik.android.core.models.config.AppScale;
import in.lansavik.android.core.models.config.ApprovalConfig;
import in.lansavik.android.core.models.config.BaseLoginConfigurations;
import in.lansavik.android.core.models.config.Branding;
import in.lansavik.android.core.models.config.CustomerSupport;
import in.lansavik.android.core.models.config.DaisyChainConfig;
import in.lansavik.android.core.models.config.SyroTiaConfig;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.FreshChatConfig;
import in.lansavik.android.core.models.config.I18nConfig;
import in.lansavik.android.core.models.config.I18nTranslation;
import in.lansavik.android.core.models.config.InstrumentationConfig;
import in.lansavik.android.core.models.config.LocationConfig;
import in.lansavik.android.core.models.config.Menu;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.NearbyFeatureConfig;
import in.lansavik.android.core.models.config.OfflineConfig;
import in.lansavik.android.core.models.config.OtpAppAuth;
import in.lansavik.android.core.models.config.PlayIntegrityConfig;
import in.lansavik.android.core.models.config.Sdks;
import in.lansavik.android.core.models.config.Section;
import in.lansavik.android.core.models.config.SettingsMenuUiItems;
import in.lansavik.android.core.models.config.UserPin;
import in.lansavik.android.core.models.config.UserSearchConfig;
import in.lansavik.android.core.models.config.summary.SummaryTask;
import in.lansavik.android.core.models.enps.EventTriggerConfig;
import in.lansavik.android.core.models.geofence.GeofenceConfig;
import in.lansavik.android.core.models.goals.PartnerGoalSettingConfig;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.hello.Cards;
import in.lansavik.android.core.models.hello.HelloCardsSequence;
import in.lansavik.android.core.models.inputfields.AttributeGroup;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.integrations.IntegrationConfig;
import in.lansavik.android.core.models.integrations.IntegrationConfigDetail;
import in.lansavik.android.core.models.leads.AdditionalNextState;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.LocationScope;
import in.lansavik.android.core.models.location.LocationSuggestionConfig;
import in.lansavik.android.core.models.location.LocationTag;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.reassign.LeadsAuthorizations;
import in.lansavik.android.core.models.reassign.ModuleRolePermissions;
import in.lansavik.android.core.models.reassign.ReassignConfig;
import in.lansavik.android.core.models.vo360.config.VO360Configs;
import in.lansavik.android.core.models.vo360.config.VO360UseCaseConfig;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AppConfig {

    /**
     * Tag passed to every Log call in this class.
     */
    public static final String loggingTag = Util.getLoggingTag(AppConfig.class);

    /**
     * Fallback used only when no configuration is loaded: getConnectTimeOut returns it as is, and
     * getReadTimeOut returns it doubled, giving 60000.
     */
    private static int defaultTimeout = 30000;

    /**
     * Cached login configuration shared by all accessors. It is filled lazily by
     * getConfigurations() and replaced by setConfigurations(), and stays null until one of them
     * supplies a value.
     */
    private static BaseLoginConfigurations configurations;
    /**
     * Client name cached by getCachedValue(); a null or empty value counts as not yet loaded.
     */
    private static String cachedValue;

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private AppConfig() {
    }

    /**
     * Entry point for feature flags; most boolean feature accessors below call it and return false
     * when it yields null.
     */
    public static FeaturesConfig getFeaturesConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getFeaturesConfig();
        }
        return null;
    }

    /**
     * Without a configuration, falls back to 3*24*60*60*1000 = 259200000, which is three days
     * counted in milliseconds.
     */
    public static long getSessionTimeOut() {
        if (getConfigurations() != null) {
            return getConfigurations().getSessionTimeOut();
        } else {
            return 3 * 24 * 60 * 60 * 1000L;
        }
    }

    /**
     * Returns the same FeaturesConfig as getFeaturesConfig(); getUserSearchConfig and
     * buildHelloCards read features through this one.
     */
    public static FeaturesConfig getFeatures() {
        if (getConfigurations() != null) {
            return getConfigurations().getFeaturesConfig();
        }
        return null;
    }

    /**
     * Null when either the configuration or its settings-menu section is missing.
     */
    public static SettingsMenuUiItems getSettingsMenuUiItems() {
        if (getConfigurations() != null) {
            if (getConfigurations().getSettingsMenuUiItems() != null) {
                return getConfigurations().getSettingsMenuUiItems();
            }
            return null;
        }
        return null;
    }

    public static FreshChatConfig getFreshChatConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getFreshChatConfig();
        }
        return null;
    }

    /**
     * Never returns null: a missing configuration and a missing states array both give a
     * zero-length array, so getStateName can loop over the result without a check.
     */
    public static State[] getStates() {
        if (getConfigurations() != null) {
            if (getConfigurations().getStates() != null) {
                return getConfigurations().getStates();
            } else {
                return new State[0];
            }
        }
        return new State[0];
    }

    /**
     * Does nothing when no configuration can be loaded, and the id is not stored anywhere else in
     * that case.
     */
    public static void setGcmSenderId(String id) {
        if (getConfigurations() != null) {
            getConfigurations().setGcmSenderId(id);
        }
    }

    public static String getGcmSenderId() {
        if (getConfigurations() != null) {
            return getConfigurations().getGCMSenderId();
        }
        return null;
    }

    /**
     * isSaveTaskOnSubmit returns a Boolean, so it is null-checked before unboxing; a null flag, a
     * false flag or no features config all give "submitted".
     */
    public static String getTaskSubmitStatus() {
        if (getFeaturesConfig() != null && getFeaturesConfig().isSaveTaskOnSubmit() != null && getFeaturesConfig().isSaveTaskOnSubmit()) {
            return "saved";
        } else {
            return "submitted";
        }
    }

    /**
     * Overwrites the cached configuration; passing null makes the next getConfigurations() call
     * reload from DataController.
     */
    public static void setConfigurations(BaseLoginConfigurations config) {
        Log.e(loggingTag, "Setting configurations object in memory.");
        configurations = config;
    }

    /**
     * Null without a configuration; the geofence section itself may also be null.
     */
    public static GeofenceConfig getGeofenceConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getGeofenceConfig();
        }
        return null;
    }

    /**
     * Returns a new empty HashMap when nothing is configured, so anything a caller adds to that
     * fallback is not kept.
     */
    public static Map<String, String> getStrings() {
        if (getConfigurations() != null) {
            if (getConfigurations().getStrings() != null) {
                return getConfigurations().getStrings();
            } else {
                return new HashMap<>();
            }
        }
        return new HashMap<>();
    }

    /**
     * An explicit flag wins. When the flag is unset, the FAB is hidden unless
     * DataController.isFecClient() is true; for example, an unset flag on an FEC client gives
     * false.
     */
    public static boolean isHelloFabHidden() {
        if (getFeaturesConfig() != null && getFeaturesConfig().isHideFabInHelloScreen() != null) {
            return getFeaturesConfig().isHideFabInHelloScreen();
        } else {
            return !DataController.isFecClient();
        }
    }

    /**
     * Null when either the configuration or its Google section is missing; the Webex, Zoom and
     * Outlook accessors follow the same rule.
     */
    public static IntegrationConfigDetail getGoogleConfig() {
        if (getConfigurations() != null && getConfigurations().getGoogleConfig() != null) {
            return getConfigurations().getGoogleConfig();
        } else {
            return null;
        }
    }

    /**
     * Walks the menu sections in order and returns the strings of the first item whose start state
     * equals moduleStartState. The global strings from getStrings() are used only when there is no
     * menu at all; with a menu but no matching item, the result is null.
     */
    public static Map<String, String> getStringsForStartState(String moduleStartState) {
        if (getMenu() != null) {
            Menu menu = getMenu();
            for (int i = 0; i < menu.getSections().size(); i++) {
                Section section = menu.getSections().get(i);
                for (int j = 0; j < section.getSectionItems().size(); j++) {
                    final MenuSectionItem sectionItem = section.getSectionItems().get(j);
                    if (sectionItem.getStartState() != null && sectionItem.getStartState().equals(moduleStartState)) {
                        return sectionItem.getStrings();
                    }
                }
            }
            return null;
        } else {
            return getStrings();
        }
    }

    /**
     * False when no configuration is loaded.
     */
    public static boolean shouldSkipLeadName() {
        if (getConfigurations() != null) {
            return getConfigurations().skipLeadName();
        }
        return false;
    }

    /**
     * Gives a new empty list rather than null when the sequence is not configured.
     */
    public static List<HelloCardsSequence> getHelloCardsSequence() {
        if (getConfigurations() != null && getConfigurations().getHelloCardsSequence() != null) {
            return getConfigurations().getHelloCardsSequence();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Unlike getHelloCardsSequence, this has no empty-list fallback: it returns null without a
     * configuration, and may return null from a loaded one.
     */
    public static ArrayList<SummaryTask> getSummaryTasks() {
        if (getConfigurations() != null) {
            return getConfigurations().getSummaryTasks();
        }
        return null;
    }

    public static I18nConfig getI18nConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getI18nConfig();
        }
        return null;
    }

    /**
     * The sync period defaults to 60 when the offline config is absent or its period is zero or
     * negative. For example, a period of 0 gives 60, and 15 gives 15.
     */
    public static int getOfflineSyncPeriod() {
        if (getOfflineConfig() == null)
            return 60;
        else {
            if (getOfflineConfig().getSyncPeriod() > 0)
                return getOfflineConfig().getSyncPeriod();
            else
                return 60;
        }
    }

    /**
     * Serializes the whole input-field map, keyed by form key, with the shared Gson instance; null
     * when no input fields exist.
     */
    public static String getInputFieldsJson() {
        if (getConfigurations() != null && getConfigurations().getInputFields() != null) {
            return Gson.getInstance().toJson(getConfigurations().getInputFields());
        }
        return null;
    }

    public static VO360Configs getUser360Configs() {
        if (getConfigurations() != null) {
            return getConfigurations().getUser360Configs();
        }
        return null;
    }

    /**
     * Falls back to an immutable empty map, so callers must not add to the result.
     */
    public static Map<String, List<AttributeGroup>> getAttributeGroups() {
        if (getConfigurations() == null) {
            return Collections.emptyMap();
        }
        if (getConfigurations().getGroups() != null) {
            return getConfigurations().getGroups();
        } else {
            return Collections.emptyMap();
        }
    }

    public static Map<String, Object> getUserHeaderInformation() {
        if (getConfigurations() != null) {
            return getConfigurations().getUserHeaderInformation();
        }
        return null;
    }

    /**
     * Builds a new map on each call, turning each list of field types into an array. The
     * InputFieldType objects are shared with the configuration; only the map and arrays are new.
     * Gives an empty HashMap when nothing is configured.
     */
    public static Map<String, InputFieldType[]> getInputFieldsArrays() {
        if (getConfigurations() != null && getConfigurations().getInputFields() != null) {
            HashMap<String, InputFieldType[]> fieldsArrays = new HashMap<>();
            for (Map.Entry<String, List<InputFieldType>> entry : getConfigurations().getInputFields().entrySet()) {
                // Sizing the array to the list length lets toArray fill it in place.
                fieldsArrays.put(entry.getKey(), entry.getValue().toArray(new InputFieldType[entry.getValue().size()]));
            }
            return fieldsArrays;
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Creates a new synthetic module for users on each call; getSearchableModules puts it at the
     * head of the search list when global search is on.
     */
    public static ModulesListItem createUserModule() {
        ModulesListItem module = new ModulesListItem();
        module.setName("User");
        module.setCode("user");
        module.setType("user");
        return module;
    }

    /**
     * Lazy load: when the field is null, it asks DataController for the stored login configuration
     * and caches the answer. A null answer is cached as null, so each later call retries the load
     * until one returns a value.
     */
    public static BaseLoginConfigurations getConfigurations() {
        if (configurations != null) {
            return configurations;
        } else {
            configurations = DataController.getLoginConfigurations();
            return configurations;
        }
    }

    /**
     * The user pin is read from the features config, so it is null when features are absent.
     */
    public static UserPin getUserPin() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().getUserPin();
        }
        return null;
    }

    public static InstrumentationConfig getInstrumentationConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getInstrumentationConfig();
        }
        return null;
    }

    public static UserSearchConfig getUserSearchConfig() {
        if (getFeatures() != null) {
            return getFeatures().getUserSearchConfig();
        }
        return null;
    }

    /**
     * Never returns null: both a missing configuration and a missing integrations list give a new
     * empty list.
     */
    public static List<IntegrationConfig> getIntegrationsConfig() {
        if (getConfigurations() != null) {
            if (getConfigurations().getIntegrationsConfig() != null)
                return getConfigurations().getIntegrationsConfig();
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    public static IntegrationConfigDetail getWebexConfig() {
        if (getConfigurations() != null && getConfigurations().getWebexConfig() != null) {
            return getConfigurations().getWebexConfig();
        } else {
            return null;
        }
    }

    /**
     * Linear search over getStates(): returns the name of the first state whose code equals code.
     * It returns an empty string when none matches, which includes a null code.
     */
    public static String getStateName(String code) {
        State[] states = getStates();
        for (CodeName state : states) {
            if (state.getCode().equals(code)) {
                return state.getName();
            }
        }
        return "";
    }

    /**
     * Empty string when the module has no referred scope. getReadScopes returns an empty list in
     * the same case.
     */
    public static String getWriteScope(String moduleCode) {
        LocationSuggestionConfig config = getLocationSuggestionConfig();
        if (config != null) {
            Map<String, LocationScope> referredScopes = config.getReferredScopes();
            if (referredScopes != null && referredScopes.containsKey(moduleCode)) {
                return referredScopes.get(moduleCode).getWriteScope();
            }
        }
        return "";
    }

    /**
     * 0 when no configuration is loaded.
     */
    public static int getLatestAppVersion() {
        if (getConfigurations() != null) {
            return getConfigurations().getLatestAppVersion();
        }
        return 0;
    }

    public static IntegrationConfigDetail getZoomConfig() {
        if (getConfigurations() != null && getConfigurations().getZoomConfig() != null) {
            return getConfigurations().getZoomConfig();
        } else {
            return null;
        }
    }

    /**
     * Returns an empty map only when no configuration is loaded; a loaded configuration's own
     * value is returned as is, and that may be null.
     */
    public static Map<String, VO360UseCaseConfig> getLead360ModuleSpecificConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getLead360ModuleSpecificConfig();
        }
        return new HashMap<>();
    }

    public static Map<String, I18nTranslation> getI18nTranslatedStrings() {
        if (getConfigurations() != null) {
            return getConfigurations().getI18nTranslatedStrings();
        }
        return null;
    }

    public static LeadsAuthorizations getLeadsAuthorizations() {
        if (getConfigurations() != null) {
            return getConfigurations().getLeadsAuthorizations();
        } else {
            return null;
        }
    }

    /**
     * Reports the configuration's isAmsV1 flag; false without a configuration.
     */
    public static boolean isAmsV12() {
        if (getConfigurations() != null) {
            return getConfigurations().isAmsV1();
        }
        return false;
    }

    /**
     * Builds a new LocationConfig rather than returning the stored one. Burst settings are copied
     * only when location burst is on; otherwise they keep LocationConfig's own defaults. The
     * update interval and duplicate-ping values are copied whenever a configuration exists.
     * Without a configuration, a default LocationConfig is returned.
     */
    public static LocationConfig buildLocationConfig() {
        LocationConfig config = new LocationConfig();
        if (getConfigurations() != null) {
            if (getConfigurations().isLocationBurst()) {
                config.setLocationValidationRadius(getConfigurations().getLocationValidationRadius());
                config.setLocationBurstCount(getConfigurations().getLocationBurstCount());

                // A zero burst interval is treated as unset and replaced with 10*60*1000 = 600000.
                // For example, a configured 0 gives 600000, while a configured 120000 is kept.
                if (getConfigurations().getLocationBurstInterval() != 0) {
                    config.setLocationBurstInterval(getConfigurations().getLocationBurstInterval());
                } else {
                    config.setLocationBurstInterval(10 * 60 * 1000L);
                }

                // A zero update distance is likewise treated as unset and replaced with 500.
                if (getConfigurations().getLocationUpdateDistance() != 0) {
                    config.setLocationUpdateDistance(getConfigurations().getLocationUpdateDistance());
                } else {
                    config.setLocationUpdateDistance(500);
                }

                config.setAllowedDrivingSpeed(getConfigurations().getAllowedDrivingSpeed());

            }

            // These three values come from the stored LocationConfig section, not from the
            // top-level fields the burst values above are read from.
            config.setLocationUpdateInterval(getConfigurations().getLocationConfig().getLocationUpdateInterval());
            config.setDuplicatePingInterval(getConfigurations().getLocationConfig().getDuplicatePingInterval());
            config.setDuplicatePingDistance(getConfigurations().getLocationConfig().getDuplicatePingDistance());
        }
        return config;
    }

    /**
     * True only when a user pin exists, it has an app lock, and that lock is enabled; see
     * getAppLock for how the lock is reached.
     */
    public static boolean isAppLockEnabled() {
        return getAppLock() != null && getAppLock().isEnabled();
    }

    public static LocationConfig getLocationConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getLocationConfig();
        } else {
            return null;
        }
    }

    /**
     * False when no configuration is loaded.
     */
    public static boolean isUseBulkForLeadReads() {
        if (getConfigurations() != null) {
            return getConfigurations().isUseBulkForLeadReads();
        } else {
            return false;
        }
    }

    public static LocationSuggestionConfig getLocationSuggestionConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getLocationSuggestionConfig();
        } else {
            return null;
        }
    }

    /**
     * The features config is checked first, so DataController.getValidUser() is reached only when
     * features exist. Users whose protocol is "EXTERNAL_AUTH" never get login-id caching, whatever
     * the feature flag says.
     */
    public static boolean isCacheLoginIdEnabled() {
        if (getFeaturesConfig() == null) {
            return false;
        }
        if ("EXTERNAL_AUTH".equals(DataController.getValidUser().getProtocol())) {
            return false;
        }
        return getFeaturesConfig().isCacheLoginIdEnabled();
    }

    /**
     * Null when either the features config or its user location tag section is missing, so callers
     * must handle a null Integer before unboxing.
     */
    public static Integer getLocationTagSkipCount() {
        if (getFeaturesConfig() != null && getFeaturesConfig().getUserLocationTagConfig() != null) {
            return getFeaturesConfig().getUserLocationTagConfig().getSkipCount();
        }
        return null;
    }

    public static boolean isCopilotEnabled() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().isCopilotEnabled();
        }
        return false;
    }

    /**
     * Replaces a null tag list with an immutable empty list.
     */
    public static List<CodeName> getLocationTags() {
        if (getConfigurations() != null) {
            List<CodeName> locationTags = getConfigurations().getLocationTags();
            return locationTags == null ? Collections.emptyList() : locationTags;
        }
        return Collections.emptyList();
    }

    /**
     * Needs both the features config and its dau-drive section; isDauEmailEnabled and
     * isDauPhoneEnabled use the same two guards before reading their own flag.
     */
    public static boolean isDauDriveEnabled() {
        if (getFeaturesConfig() == null) {
            return false;
        }
        if (getFeaturesConfig().getDauDrive() == null) {
            return false;
        }
        return getFeaturesConfig().getDauDrive().isEnabled();
    }

    /**
     * Location tags are grouped by module start state. A missing map and a start state with no
     * entry both give an immutable empty list.
     */
    public static List<LocationTag> getLocationTagsV22(String moduleStartState) {
        if (getConfigurations() != null) {
            Map<String, List<LocationTag>> locationTags = getConfigurations().getLocationTagsV2();
            if (locationTags == null) {
                return Collections.emptyList();
            } else if (locationTags.get(moduleStartState) == null) {
                return Collections.emptyList();
            } else {
                return locationTags.get(moduleStartState);
            }
        }
        return Collections.emptyList();
    }

    public static boolean isDetectsEnabled() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().isDetectsEnabled();
        }
        return false;
    }

    /**
     * Mask length is 0 when no features config is loaded.
     */
    public static int getMaskLength() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().maskLength();
        }
        return 0;
    }

    public static boolean isDisableActionsActivityList() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().isDisableActionsActivityList();
        } else {
            return false;
        }
    }

    /**
     * Defaults to 5 retries when no user pin is configured.
     */
    public static int getMaxPinRetries() {
        UserPin userPin = getUserPin();
        return userPin != null ? userPin.getMaxPinRetries() : 5;
    }

    public static boolean isEditOnPrepopulate() {
        FeaturesConfig config = getFeaturesConfig();
        return config != null ? config.isEditOnPrepopulate() : false;
    }

    /**
     * Gives a zero-length array rather than null when durations are missing.
     */
    public static CodeName[] getMeetingDurations() {
        if (getConfigurations() != null) {
            if (getConfigurations().getMeetingDurations() != null) {
                return getConfigurations().getMeetingDurations();
            } else {
                return new CodeName[0];
            }
        }
        return new CodeName[0];
    }

    public static boolean isDauEmailEnabled() {
        if (getFeaturesConfig() == null) {
            return false;
        }
        if (getFeaturesConfig().getDauDrive() == null) {
            return false;
        }
        return getFeaturesConfig().getDauDrive().isEmail();
    }

    /**
     * Constant false; no configuration is read.
     */
    public static boolean isAlwaysDisabled() {
        return false;
    }

    public static Menu getMenu() {
        if (getConfigurations() != null) {
            return getConfigurations().getMenu();
        } else {
            return null;
        }
    }

    public static boolean isReferralSearchEnabled() {
        if (getConfigurations() != null) {
            return getConfigurations().isEnableReferralSearch();
        } else {
            return false;
        }
    }

    /**
     * True only when branding exists and its logos value is non-null; a non-null logos value
     * counts as present whatever it holds.
     */
    public static boolean hasBrandingLogos() {
        Branding branding = getBranding();
        if (branding == null) {
            return false;
        } else if (getBranding().getLogos() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first lead module, in configured order, whose start state equals startState.
     * Returns null for a null argument or when nothing matches.
     */
    public static ModulesListItem getLeadModuleByStartState(String startState) {
        if (startState == null) {
            return null;
        }
        List<ModulesListItem> leadModules = getLeadModules();
        if (leadModules != null) {
            for (ModulesListItem leadModule : leadModules) {
                if (startState.equals(leadModule.getStartState())) {
                    return leadModule;
                }
            }
        }
        return null;
    }

    public static boolean isUserReferralSearchEnabled() {
        if (getConfigurations() != null) {
            return getConfigurations().isEnableUserReferralSearch();
        } else {
            return false;
        }
    }

    public static boolean canMaskPhone() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().canMaskPhoneNumber();
        }
        return false;
    }

    /**
     * Null when the features config or its Google integration section is missing;
     * getOutlookModuleFirstUpdateTypes follows the same pattern for Outlook.
     */
    public static String getGoogleModuleFirstUpdateTypes() {
        if (getFeaturesConfig() != null && getFeaturesConfig().getGoogleIntegration() != null) {
            return getFeaturesConfig().getGoogleIntegration().getModuleFirstUpdateTypes();
        } else {
            return null;
        }
    }

    public static boolean isGpsSettingsNotRequired() {
        if (getConfigurations() != null) {
            return getConfigurations().isGpsSettingsNotRequired();
        } else {
            return false;
        }
    }

    /**
     * While DataController reports a pending sync, the manager-specific offline flag decides;
     * otherwise the general offline flag does. False when there is no offline config.
     */
    public static boolean canWorkOffline() {
        if (getOfflineConfig() == null)
            return false;
        else if (DataController.hasPendingSync()) {
            return getOfflineConfig().canManagerWorkOffline();
        } else {
            return getOfflineConfig().canWorkOffline();
        }
    }

    public static String getOutlookModuleFirstUpdateTypes() {
        if (getFeaturesConfig() != null && getFeaturesConfig().getOutlookIntegration() != null) {
            return getFeaturesConfig().getOutlookIntegration().getModuleFirstUpdateTypes();
        } else {
            return null;
        }
    }

    public static boolean isHelloCardsStandardisationEnabled() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().isHelloCardsStandardisationEnabled();
        } else {
            return false;
        }
    }

    public static ActivityTaskConfig getActivityTaskConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getActivityTaskConfig();
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getLeadModuleByStartState, but matched on module code.
     */
    public static ModulesListItem getLeadModuleByCode(String code) {
        if (code == null) {
            return null;
        }
        List<ModulesListItem> leadModules = getLeadModules();
        if (leadModules != null) {
            for (ModulesListItem leadModule : leadModules) {
                if (code.equals(leadModule.getCode())) {
                    return leadModule;
                }
            }
        }
        return null;
    }

    /**
     * An explicit flag wins. An unset flag gives true only for FEC clients, which is the opposite
     * default from isHelloFabHidden, where an unset flag hides the FAB only for non-FEC clients.
     */
    public static boolean isOtherModulesHiddenInFab() {
        if (getFeaturesConfig() != null && getFeaturesConfig().isHideOtherModulesInFab() != null) {
            return getFeaturesConfig().isHideOtherModulesInFab();
        } else if (DataController.isFecClient()) {
            return true;
        } else {
            return false;
        }
    }

    public static String[] getAddresses() {
        if (getConfigurations() != null) {
            return getConfigurations().getAddresses();
        } else {
            return null;
        }
    }

    /**
     * Keeps fields meant for the module form: those with no display-in-form type, MODULE, or ALL.
     * BULK-only fields are dropped. Order is kept and the input list is not changed. For example,
     * types [empty, BULK, ALL] keep the first and third fields.
     */
    public static List<InputFieldType> filterFieldsForForm(List<InputFieldType> fieldTypes) {
        List<InputFieldType> updatedFields = new ArrayList<>();
        for (InputFieldType inputFieldType : fieldTypes) {
            if (TextUtils.isEmpty(inputFieldType.getDisplayInFormType())
                    || InputFieldType.FORM_TYPE.MODULE.toString().equals(inputFieldType.getDisplayInFormType())
                    || InputFieldType.FORM_TYPE.ALL.toString().equals(inputFieldType.getDisplayInFormType())) {
                updatedFields.add(inputFieldType);
            }
        }
        return updatedFields;
    }

    public static boolean shouldHideMapsInCalendar() {
        if (getFeaturesConfig() == null) {
            return false;
        }
        if (getFeaturesConfig().hideMapsInCalendar()) {
            return true;
        }
        return false;
    }

    /**
     * Never returns null: a missing configuration or missing state changes both give a new empty
     * HashMap.
     */
    public static Map<String, String[]> getStateChanges() {
        if (getConfigurations() != null) {
            if (getConfigurations().getStateChanges() != null) {
                return getConfigurations().getStateChanges();
            } else {
                return new HashMap<>();
            }
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Without a configuration, gives a new empty list. With one, it returns the configuration's
     * own list, which may be null, so several callers here check for null.
     */
    public static List<ModulesListItem> getLeadModules() {
        if (getConfigurations() != null) {
            return getConfigurations().getLeadModules();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Delegates to PerformanceCardUtils.INSTANCE.isLegacyGoalsDisabled().
     */
    public static boolean isSecondaryFeatureEnabled() {
        return PerformanceCardUtils.INSTANCE.isLegacyGoalsDisabled();
    }

    /**
     * The app lock lives under the user pin section, so it is null when either features or the pin
     * are missing.
     */
    public static AppLock getAppLock() {
        if (getUserPin() != null) {
            return getUserPin().getAppLock();
        }
        return null;
    }

    /**
     * Starts from getLeadModules() and returns that same list object when global search is off and
     * no exclusions apply. With global search on, the list is deep-cloned before the synthetic
     * user module is inserted at index 0, so the configuration's lead module list is not changed.
     * Exclusions by module code are applied last and produce a new list, so excluding "user" also
     * removes the synthetic module.
     */
    public static List<ModulesListItem> getSearchableModules() {
        List<ModulesListItem> searchableModules = getLeadModules();
        //Modify the searchable modules list if required
        if (ConfigAccessor.getUserSearchConfig() != null && Boolean.TRUE.equals(ConfigAccessor.getUserSearchConfig().getEnableGlobalSearch())) {
            searchableModules = CustomCloner.getInstance().deepClone(searchableModules);
            searchableModules.add(0, createUserModule());
        }
        //If Exclusions of modules are present exclude them
        if (AppConfig.getConfigurations() != null) {
            List<String> excludedModulesFromSearch = AppConfig.getConfigurations().getExcludeModulesFromSearch();
            if (!Util.isListEmpty(excludedModulesFromSearch)) {
                searchableModules = searchableModules.stream().filter(item ->
                        isModuleNotExcluded(excludedModulesFromSearch, item)).collect(Collectors.toList());
            }
        }
        return searchableModules;
    }

    /**
     * All three conditions must hold; a missing section gives false.
     */
    public static boolean isUserLocationTagEnabled() {
        return getFeaturesConfig() != null &&
                getFeaturesConfig().getUserLocationTagConfig() != null &&
                getFeaturesConfig().getUserLocationTagConfig().isEnabled();
    }

    public static AppScale getAppScale() {
        if (getConfigurations() != null && getConfigurations().getAppScale() != null) {
            return getConfigurations().getAppScale();
        } else {
            return null;
        }
    }

    /**
     * Reads role permissions through the configuration's leads authorizations; null without a
     * configuration.
     */
    public static Map<String, ModuleRolePermissions> getModuleRolePermissions() {
        if (getConfigurations() != null) {
            return getConfigurations().getLeadsAuthorizations().getModuleRolePermissions();
        } else {
            return null;
        }
    }

    /**
     * Skipping is allowed by default when no location tag config exists.
     */
    public static boolean isLocationTagSkipAllowed() {
        if (getFeaturesConfig() != null && getFeaturesConfig().getUserLocationTagConfig() != null) {
            return getFeaturesConfig().getUserLocationTagConfig().isAllowSkip();
        } else {
            return true;
        }
    }

    public static ApprovalDelegationConfig getApprovalDelegationConfig() {
        FeaturesConfig config = getFeaturesConfig();
        if (config != null && config.getApprovalAuthorityDelegation() != null) {
            return config.getApprovalAuthorityDelegation();
        } else {
            return null;
        }
    }

    /**
     * Null when features are absent; otherwise returns the nearby section, which may itself be
     * null.
     */
    public static NearbyFeatureConfig getNearbyFeatureConfig() {
        FeaturesConfig config = getFeaturesConfig();
        if (config == null) {
            return null;
        }
        return config.getNearby();
    }

    public static boolean isManagerVisibility() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().isManagerVisibility();
        } else {
            return false;
        }
    }

    /**
     * Approval settings are keyed by string; null without a configuration.
     */
    public static Map<String, ApprovalConfig> getApprovalSetting() {
        if (getConfigurations() != null) {
            return getConfigurations().getApprovalSetting();
        } else {
            return null;
        }
    }

    public static OfflineConfig getOfflineConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getOfflineConfig();
        } else {
            return null;
        }
    }

    public static boolean isMultipleKraCardsEnabled() {
        if (getConfigurations() != null) {
            return getConfigurations().isMultipleKraCardsEnabled();
        } else {
            return false;
        }
    }

    public static Branding getBranding() {
        if (getConfigurations() != null) {
            return getConfigurations().getBranding();
        } else {
            return null;
        }
    }

    public static OtpAppAuth getOtpAppAuth() {
        if (getConfigurations() != null) {
            return getConfigurations().getOtpAppAuth();
        } else {
            return null;
        }
    }

    public static boolean isNewLocationServiceRequired() {
        if (getConfigurations() != null) {
            return getConfigurations().isNewLocationServiceRequired();
        }
        return false;
    }

    /**
     * Continuous location runs through the alarm-started LocationTriggerService
     * (startAlarmServiceForLocation).
     */
    public static boolean isLocationAlarmServiceEnabled() {
        // False without a configuration; otherwise it is the configuration's default location
        // settings flag.
        return getConfigurations() != null && getConfigurations().getDefaultLocationSettings();
    }

    /**
     * Keeps only fields explicitly marked BULK or ALL. Unlike filterFieldsForForm, fields with no
     * type are dropped. For example, [empty, BULK, MODULE, ALL] keeps the BULK and ALL fields.
     */
    public static List<InputFieldType> filterBulkFields(List<InputFieldType> fieldTypes) {
        List<InputFieldType> updatedFields = new ArrayList<>();
        for (InputFieldType inputFieldType : fieldTypes) {
            if (!TextUtils.isEmpty(inputFieldType.getDisplayInFormType())) {
                if (InputFieldType.FORM_TYPE.BULK.toString().equals(inputFieldType.getDisplayInFormType())
                        || InputFieldType.FORM_TYPE.ALL.toString().equals(inputFieldType.getDisplayInFormType())) {
                    updatedFields.add(inputFieldType);
                }
            }
        }
        return updatedFields;
    }

    public static List<CodeName> getOutcomes() {
        if (getConfigurations() != null) {
            return getConfigurations().getOutcomes();
        } else {
            return null;
        }
    }

    /**
     * Delegates to PerformanceCardUtils.INSTANCE.isPerformanceTabEnabled().
     */
    public static boolean isAuxFlagEnabled() {
        return PerformanceCardUtils.INSTANCE.isPerformanceTabEnabled();
    }

    /**
     * Loads the client name from DataController on first use and keeps it. A null or empty result
     * is not treated as cached, so it is fetched again on the next call.
     */
    public static String getCachedValue() {
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        } else {
            cachedValue = DataController.getClientName();
            return cachedValue;
        }
    }

    public static IntegrationConfigDetail getOutlookConfig() {
        if (getConfigurations() != null && getConfigurations().getOutlookConfig() != null) {
            return getConfigurations().getOutlookConfig();
        } else {
            return null;
        }
    }

    public static boolean isDauPhoneEnabled() {
        if (getFeaturesConfig() == null) {
            return false;
        }
        if (getFeaturesConfig().getDauDrive() == null) {
            return false;
        }
        return getFeaturesConfig().getDauDrive().isPhone();
    }

    /**
     * Builds cards from configuration: one "leads" card per lead module, in configured order,
     * carrying its name, code and start state. A "task" card is appended last when the app
     * navigation config says a task card exists. The resulting Cards object is flagged with
     * setResultsFromConfig(true).
     */
    public static Cards buildHelloCards() {
        List<Card> cards = new ArrayList<>();

        final List<ModulesListItem> leadModules = getLeadModules();
        if (!Util.isListEmpty(leadModules)) {
            for (ModulesListItem leadModule : leadModules) {
                Card card = new Card();
                card.setType("leads");
                card.setName(leadModule.getName());
                card.setCode(leadModule.getCode());
                card.setModule(leadModule.getStartState());

                cards.add(card);
            }
        }

        // The task card has only a type and the configured title; it gets no code or module.
        if (getFeatures() != null && getFeatures().getAppNavigationConfig() != null && getFeatures().getAppNavigationConfig().isTaskCardExists()) {
            String taskCardTitle = getFeatures().getAppNavigationConfig().getTaskCardTitle();

            Card card = new Card();
            card.setType("task");
            card.setName(taskCardTitle);

            cards.add(card);
        }

        Cards cardsObject = new Cards();
        cardsObject.setResults(cards);
        cardsObject.setResultsFromConfig(true);

        return cardsObject;
    }

    public static PartnerGoalSettingConfig getPartnerGoalSetting() {
        if (getConfigurations() != null) {
            return getConfigurations().getPartnerGoalSetting();
        } else {
            return null;
        }
    }

    public static boolean isRbacEnabled() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().isRbacEnabled();
        } else {
            return false;
        }
    }

    public static HashMap<String, String> getMetrics() {
        if (getConfigurations() != null) {
            return getConfigurations().getMetrics();
        } else {
            return null;
        }
    }

    public static PlayIntegrityConfig getPlayIntegrity() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().getPlayIntegrity();
        } else {
            return null;
        }
    }

    public static boolean isRenderNewUi() {
        if (getConfigurations() != null) {
            return getConfigurations().isRenderNewUi();
        } else {
            return false;
        }
    }

    /**
     * 0 when no configuration is loaded.
     */
    public static int getConfigVersion() {
        if (getConfigurations() != null) {
            return getConfigurations().getConfigVersion();
        } else {
            return 0;
        }
    }

    /**
     * Empty string when no configuration is loaded, not null.
     */
    public static String getProfileMessage() {
        if (getConfigurations() != null) {
            return getConfigurations().getProfileMessage();
        } else {
            return "";
        }
    }

    public static boolean isSearchEnabled() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().isSearchEnabled();
        } else {
            return false;
        }
    }

    /**
     * Falls back to defaultTimeout, 30000, without a configuration.
     */
    public static int getConnectTimeOut() {
        if (getConfigurations() != null) {
            return getConfigurations().getConnectTimeOut();
        } else {
            return defaultTimeout;
        }
    }

    /**
     * Immutable empty list when the suggestion config, its referred scopes, or the module's entry
     * is missing.
     */
    public static List<String> getReadScopes(String moduleCode) {
        LocationSuggestionConfig config = getLocationSuggestionConfig();
        if (config != null) {
            Map<String, LocationScope> referredScopes = config.getReferredScopes();
            if (referredScopes != null && referredScopes.containsKey(moduleCode)) {
                return referredScopes.get(moduleCode).getReadScopes();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Delegates to PerformanceCardUtils.INSTANCE.shouldShowAsLandingPage().
     */
    public static boolean isExtraFlagEnabled() {
        return PerformanceCardUtils.INSTANCE.shouldShowAsLandingPage();
    }

    /**
     * Treats two kinds of miss differently: a missing consent map is logged at error level, while
     * a missing key returns null silently. Also returns null without a configuration.
     */
    public static String getConsentMessage(String key) {
        if (getConfigurations() != null) {
            if (getConfigurations().getConsentMessages() == null) {
                Log.e(loggingTag, "Cannot read response item : consent_messages");
                return null;
            }
            Map<String, String> consentMessages = getConfigurations().getConsentMessages();
            if (consentMessages != null && consentMessages.containsKey(key)) {
                return consentMessages.get(key);
            }
        }
        return null;
    }

    /**
     * Without a configuration, returns twice the default: 60000.
     */
    public static int getReadTimeOut() {
        if (getConfigurations() != null) {
            return getConfigurations().getReadTimeOut();
        } else {
            return defaultTimeout * 2;
        }
    }

    public static boolean isUserAgreementPresent() {
        if (getFeaturesConfig() != null) {
            return getFeaturesConfig().isUserAgreementPresent();
        } else {
            return false;
        }
    }

    public static CustomerSupport getCustomerSupport() {
        if (getConfigurations() != null) {
            return getConfigurations().getCustomerSupport();
        } else {
            return null;
        }
    }

    /**
     * Null when no configuration is loaded.
     */
    public static ReassignConfig getReassignConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getReassignConfig();
        } else {
            return null;
        }
    }

    public static boolean isShowUserEngagements() {
        FeaturesConfig config = getFeaturesConfig();
        if (config != null) {
            return config.isShowUserEngagements();
        } else {
            return false;
        }
    }

    /**
     * Null when no configuration is loaded.
     */
    public static DaisyChainConfig getDaisyChainConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getDaisyChainConfig();
        } else {
            return null;
        }
    }

    /**
     * An empty value or missing lead modules give an immutable empty map. Otherwise, each lead
     * module whose start state has input fields is tested with LeadUtil.hasReferralSourceIn
     * against value. Matches go into a LinkedHashMap keyed by start state, so their order follows
     * getLeadModules().
     */
    public static Map<String, ModulesListItem> getModulesWithMatchingFields(String value) {
        if (TextUtils.isEmpty(value)) {
            return Collections.emptyMap();
        }
        Map<String, ModulesListItem> moduleMap = new LinkedHashMap<>();
        Map<String, InputFieldType[]> inputFieldTypeMap = getInputFieldsArrays();
        List<ModulesListItem> leadModules = getLeadModules();
        if (leadModules == null) {
            return Collections.emptyMap();
        }
        for (ModulesListItem leadModule : leadModules) {
            // Modules with no field list for their start state are skipped rather than tested.
            if (inputFieldTypeMap.get(leadModule.getStartState()) != null) {
                boolean isReferredModule = LeadUtil.hasReferralSourceIn(value, Arrays.asList(inputFieldTypeMap.get(leadModule.getStartState())));
                if (isReferredModule) {
                    moduleMap.put(leadModule.getStartState(), leadModule);
                }
            }
        }
        return moduleMap;
    }

    /**
     * True only for the module name "coach_user_list" when global user search is enabled;
     * Boolean.TRUE.equals treats a null flag as disabled.
     */
    public static boolean isCoachUserListGlobalSearch(String moduleName) {
        return (ConfigAccessor.getUserSearchConfig() != null &&
                Boolean.TRUE.equals(ConfigAccessor.getUserSearchConfig().getEnableGlobalSearch()) &&
                "coach_user_list".equals(moduleName));
    }

    /**
     * Gives a new empty list when no roles are configured.
     */
    public static List<String> getDefaultTeamViewRoles() {
        FeaturesConfig config = AppConfig.getFeaturesConfig();
        return config != null && config.getDefaultTeamViewRoles() != null ? config.getDefaultTeamViewRoles() : new ArrayList<>();
    }

    /**
     * Finds the lead modules whose input fields hold a "referral" field with source equal to type,
     * searching nested "sifg" option groups as well. The result is keyed by module start state and
     * ordered like getLeadModules(). An empty type gives an immutable empty map.
     */
    public static Map<String, ModulesListItem> getReferredModulesByType(String type, long startTime) {
        if (TextUtils.isEmpty(type)) {
            return Collections.emptyMap();
        }
        // May hold the same start state many times, once per matching field; the map built
        // afterwards removes the repeats.
        List<String> referredModules = new ArrayList<>();
        if (AppConfig.getConfigurations() != null && AppConfig.getConfigurations().getInputFields() != null) {
            for (Map.Entry<String, List<InputFieldType>> entry : AppConfig.getConfigurations().getInputFields().entrySet()) {
                for (InputFieldType inputFieldType : entry.getValue()) {
                    String startState = entry.getKey();
                    // Edit-form keys share the fields of their base state, so "edit_x" becomes
                    // "x". replace removes every occurrence of "edit_", not only a leading one.
                    if (startState != null && startState.contains("edit_")) {
                        startState = startState.replace("edit_", "");
                    }
                    String moduleStartState = null;
                    // Maps the form key to a module start state through the state whose code
                    // equals it; fields of keys with no matching state are skipped. The lookup is
                    // repeated for every field under the same key.
                    for (State state : AppConfig.getConfigurations().getStates()) {
                        if (startState.equals(state.getCode())) {
                            moduleStartState = state.getStartState();
                            break;
                        }
                    }
                    if (moduleStartState != null) {
                        if ("referral".equals(inputFieldType.getType())) {
                            if (type.equals(inputFieldType.getSource())) {
                                referredModules.add(moduleStartState);
                            }
                        }
                        // Nested option groups are searched by collectReferralTypes, which
                        // recurses into deeper "sifg" levels.
                        if ("sifg".equals(inputFieldType.getType())) {
                            Map<String, List<InputFieldType>> sifgMap = inputFieldType.getSifgOptions().getInputs();
                            if (sifgMap != null && sifgMap.size() > 0) {
                                collectReferralTypes(sifgMap, referredModules, type, moduleStartState);
                            }
                        }
                    }
                }
            }
        }
        // Lead modules are iterated outermost, so the map order follows the configured module
        // order rather than the order matches were found in; a start state found several times is
        // put again with the same module.
        Map<String, ModulesListItem> referredModuleMap = new LinkedHashMap<>();
        for (ModulesListItem leadModule : getLeadModules()) {
            for (String referredModuleStartState : referredModules) {
                if (referredModuleStartState.equals(leadModule.getStartState())) {
                    referredModuleMap.put(leadModule.getStartState(), leadModule);
                }
            }
        }
        // startTime is a start timestamp from the caller and is used only for this
        // elapsed-milliseconds debug line.
        Log.d(loggingTag, "getReferredModuleWithReferralType(ms): " + (System.currentTimeMillis() - startTime));
        return referredModuleMap;
    }

    /**
     * True only when a user pin exists and is enabled.
     */
    public static boolean isUserPinEnabled() {
        return getUserPin() != null && getUserPin().isEnabled();
    }

    public static EventTriggerConfig getEventTriggerConfig() {
        return getConfigurations() != null ? getConfigurations().getEventTriggerConfig() : null;
    }

    /**
     * Builds prefilled values for a module's referral fields from a lead. Field types come from
     * ConfigAccessor, keyed by the module's start state, and collectReferralInputs flattens nested
     * groups. A value is added for each referral field whose source equals the lead's first update
     * type, ignoring case. Each value holds a JSON array with one CodeName made from the lead's
     * code and name. A null lead or field map gives an empty list.
     */
    public static List<InputFieldValue> buildReferralFieldValues(Lead lead, ModulesListItem module) {
        List<InputFieldValue> referralValues = new ArrayList<>();
        Map<String, InputFieldType[]> inputFieldTypes = ConfigAccessor.getInputFieldTypes();
        if (inputFieldTypes != null && lead != null) {
            final InputFieldType[] fieldTypes = inputFieldTypes.get(module.getStartState());
            List<InputFieldType> referralFields = new ArrayList<>();
            collectReferralInputs(Arrays.asList(fieldTypes), referralFields);
            if (!Util.isListEmpty(referralFields)) {
                CodeName codeName = new CodeName(lead.getCode(), lead.getName());
                List<CodeName> codeNames = new ArrayList<>();
                codeNames.add(codeName);
                for (InputFieldType referralField : referralFields) {
                    // For example, a source of "Customer" matches a first update type of
                    // "customer", while a field with an empty source never matches.
                    if (!TextUtils.isEmpty(referralField.getSource()) &&
                            referralField.getSource().equalsIgnoreCase(lead.getFirstUpdateType())) {
                        referralValues.add(new InputFieldValue("referral",
                                referralField.getCode(), "",
                                Gson.getInstance().toJson(codeNames)));
                    }
                }
            }
        }
        return referralValues;
    }

    /**
     * Exclusions compare by module code, not start state.
     */
    private static boolean isModuleNotExcluded(List<String> excludedModulesFromSearch, ModulesListItem item) {
        return !excludedModulesFromSearch.contains(item.getCode());
    }

    /**
     * Returns the first entry in the module's additional-next-states list whose code equals state.
     * The module is found through Util.getModuleByStartState. Returns null when either argument is
     * null, the module is not found, it has no such list, or nothing matches.
     */
    public static AdditionalNextState getAdditionalNextState(String state, String moduleStartState) {
        AdditionalNextState additionalNextState = null;
        if (state != null && moduleStartState != null) {
            ModulesListItem listItem = Util.getModuleByStartState(moduleStartState);
            if (listItem != null && listItem.getAdditionalNextStatesConfig() != null) {
                for (AdditionalNextState nextState : listItem.getAdditionalNextStatesConfig()) {
                    if (state.equals(nextState.getCode())) {
                        additionalNextState = nextState;
                        break;
                    }
                }
            }
        }
        return additionalNextState;
    }

    public static Sdks getSdks() {
        if (getConfigurations() != null) {
            return getConfigurations().getSdks();
        } else {
            return null;
        }
    }

    /**
     * False without a configuration; isManagerAllowedToEdit follows the same rule.
     */
    public static boolean isManagerAllowedToAdd() {
        if (getConfigurations() != null) {
            return getConfigurations().managerCanAdd();
        } else {
            return false;
        }
    }

    /**
     * Recursive helper for getReferredModulesByType. It adds moduleStartState to referredModules
     * once for each "referral" field whose source equals type, at any depth. It appends to the
     * caller's list instead of returning a new one.
     */
    static void collectReferralTypes(Map<String, List<InputFieldType>> sifgMap, List<String> referredModules, String type, String moduleStartState) {
        for (List<InputFieldType> fieldTypes : sifgMap.values()) {
            for (InputFieldType inputFieldType : fieldTypes) {
                if ("referral".equals(inputFieldType.getType())) {
                    if (type.equals(inputFieldType.getSource())) {
                        referredModules.add(moduleStartState);
                    }
                }
                if ("sifg".equals(inputFieldType.getType())) {
                    // Deeper groups pass the same moduleStartState, so matches at any depth are
                    // credited to the top-level module.
                    collectReferralTypes(inputFieldType.getSifgOptions().getInputs(), referredModules, type, moduleStartState);
                }
            }
        }
    }

    public static SyroTiaConfig getSyroTiaConfig() {
        if (getConfigurations() != null) {
            return getConfigurations().getSyroTiaConfig();
        } else {
            return null;
        }
    }

    /**
     * Values of zero or less fall back to 3 characters; for example, 0 gives 3 and 2 gives 2.
     */
    public static int getSearchMinRequiredChars() {
        if (getConfigurations() != null && getConfigurations().getSearchMinRequiredChars() > 0) {
            return getConfigurations().getSearchMinRequiredChars();
        }
        return 3;
    }

    /**
     * Depth-first collection of referral fields into referralList, in the order they are met. A
     * "sifg" field is not added itself; the lists of all its option groups are flattened into one
     * temporary list and searched recursively, so referral fields at any depth are found. Unlike
     * collectReferralTypes, fields are collected whatever their source.
     */
    public static void collectReferralInputs(List<InputFieldType> inputFieldList,
                                             List<InputFieldType> referralList) {
        for (InputFieldType fieldType : inputFieldList) {
            if ("referral".equals(fieldType.getType())) {
                referralList.add(fieldType);
            } else if ("sifg".equals(fieldType.getType())) {
                List<InputFieldType> tempList = new ArrayList<>();
                for (List<InputFieldType> fieldTypeList : fieldType.getSifgOptions().getInputs().values()) {
                    tempList.addAll(fieldTypeList);
                }
                collectReferralInputs(tempList, referralList);
            }
        }
    }

    public static boolean isManagerAllowedToEdit() {
        if (getConfigurations() != null) {
            return getConfigurations().managerCanEdit();
        } else {
            return false;
        }
    }
}
