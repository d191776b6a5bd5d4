/*
 * Full configuration of one module. It extends the task settings with its identity (code, name,
 * type, start state), list and detail actions, and prioritisation, tier, reassign, print, offline,
 * interaction and scan-feature settings, plus many display flags. Optional flags held as Boolean
 * are resolved by their getters: a null draft-save, screenshot or non-communicable flag reads
 * false, while null history and updates flags derive from the module type. For those two defaults,
 * the type string is compared case-insensitively with the MODULE_TYPE constants.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.config.prioritization.PrioritizationConfig;
import in.lansavik.android.core.models.leads.AdditionalNextState;
import in.lansavik.android.core.models.print.PrintConfig;
import in.lansavik.android.core.models.reassign.ReassignConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class ModulesListItem extends ModuleTaskConfig {

    /**
     * Compared case-insensitively, so "lead" and "Lead" both match MODULE_TYPE_LEAD in
     * isShowUpdates.
     */
    public static final String MODULE_TYPE_ACTIVITY = "ACTIVITY";
    public static final String MODULE_TYPE_LEAD = "LEAD";
    public static final String MODULE_TYPE_TASK = "TASK";
    public static final String MODULE_TYPE_PARTNER = "PARTNER";

    /**
     * The other relationship list, referredRelationships, is inherited from ModuleTaskConfig.
     */
    private List<Relationship> referringRelationships;
    private PrioritizationConfig prioritizationConfig;
    private List<QuickAction> listActions;
    private String pluralLabel;
    private List<QuickAction> detailActions;
    private String helloTitle;
    private String code;
    private String name;
    private String type;
    private boolean referredByPerModule;
    private boolean prefetchReferredBy;
    private boolean suggestionsEnabled;
    private String startState;
    /**
     * Text displayed on floating action button
     */
    private String fabName;
    private boolean prefetchAllLeads;
    private boolean bulkActionEnabled;
    /**
     * Flag to show docscan on Detail UI.
     */
    private boolean docScanEnabled;
    private LeadPrioritisationConfig leadPrioritisationConfig;
    private List<TierConfig> tierConfig;
    private List<AdditionalNextState> additionalNextStatesConfig;
    private AmsV1Module amsV1Module;
    private ReassignConfig reassignConfig;
    /**
     * Boxed Boolean fields keep an absent setting (null) apart from an explicit false; their
     * getters below map null to a default.
     */
    private Boolean draftSaveEnabled;
    private boolean hideVymoCodeFromDetails;
    private boolean hideAdd;
    /**
     * The explicit false matches the primitive default, so an unset value also reads false.
     */
    private boolean hideReassign = false;
    private Boolean nonCommunicableEnabled;
    private Boolean showHistory;
    /**
     * Flag to show Updates View.
     */
    private Boolean showUpdates;
    /*
     * Flag to show/hide screen shot functionality
     * */
    private Boolean disableScreenshot;
    private boolean editClosedProfile;
    private ModuleOfflineConfig moduleOfflineConfig;
    private InteractionConfig interactionConfig;
    /**
     * Gson fills this map from the JSON key features_config_v2 rather than from the field name.
     */
    @SerializedName("features_config_v2")
    private Map<String, ScanFeatureConfig> scanFeatureConfig;
    private HashMap<String, String> moduleUiConfig;

    private PrintConfig printConfig;

    public List<AdditionalNextState> getAdditionalNextStatesConfig() {
        return this.additionalNextStatesConfig;
    }

    public AmsV1Module getAmsV1Module() {
        return this.amsV1Module;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * This plural getter returns the singular-named detailActions field.
     */
    public List<QuickAction> getDetailsActions() {
        return detailActions;
    }

    public String getFabName() {
        return fabName;
    }

    public String getHelloTitle() {
        return this.helloTitle;
    }

    public InteractionConfig getInteractionConfig() {
        return interactionConfig;
    }

    public LeadPrioritisationConfig getLeadPrioritisationConfig() {
        return leadPrioritisationConfig;
    }

    public List<QuickAction> getListActions() {
        return listActions;
    }

    public ModuleOfflineConfig getModuleOfflineConfig() {
        return moduleOfflineConfig;
    }

    public HashMap<String, String> getModuleUiConfig() {
        return moduleUiConfig;
    }

    public String getName() {
        return this.name;
    }

    public String getPluralLabel() {
        return pluralLabel;
    }

    public PrintConfig getPrintConfig() {
        return printConfig;
    }

    public PrioritizationConfig getPrioritizationConfig() {
        return prioritizationConfig;
    }

    public ReassignConfig getReassignConfig() {
        return reassignConfig;
    }

    public List<Relationship> getReferringRelationships() {
        return referringRelationships;
    }

    public Map<String, ScanFeatureConfig> getScanFeatureConfig() {
        return scanFeatureConfig;
    }

    public String getStartState() {
        return this.startState;
    }

    /**
     * Returns the tierConfig list as stored, possibly null.
     */
    public List<TierConfig> getTiersConfig() {
        return this.tierConfig;
    }

    public String getType() {
        return this.type;
    }

    public boolean isBulkActionEnabled() {
        return this.bulkActionEnabled;
    }

    public Boolean isDisableScreenShot() {
        // Returns a boxed Boolean that is never null, because an unset flag becomes false.
        return this.disableScreenshot == null ? false : this.disableScreenshot;
    }

    public boolean isDocScanEnabled() {
        return this.docScanEnabled;
    }

    public boolean isDraftSaveEnabled() {
        // Null means not configured and reads false.
        if(this.draftSaveEnabled == null) {
            return false;
        }
        else {
            return this.draftSaveEnabled;
        }
    }

    public boolean isEditClosedProfile() {
        return editClosedProfile;
    }

    public boolean isHideAdd() {
        return hideAdd;
    }

    public boolean isHideReassign() {
        return hideReassign;
    }

    public boolean isHideVymoCodeFromDetails() {
        return hideVymoCodeFromDetails;
    }

    public Boolean isNonCommunicableEnabled() {
        // Null yields Boolean.FALSE, so callers may unbox the result without a null check.
        return this.nonCommunicableEnabled == null ? Boolean.FALSE : this.nonCommunicableEnabled;
    }

    public boolean isPrefetchAllLeads() {
        return this.prefetchAllLeads;
    }

    public boolean isPrefetchReferredBy() {
        return this.prefetchReferredBy;
    }

    public boolean isReferredByPerModule() {
        return referredByPerModule;
    }

    /**
     * @return the configured flag, or true for partner modules when it is not set
     */
    public boolean isShowHistory() {
        // Example: with showHistory null and type "partner", the result is true. With type "LEAD",
        // or with a null type, it is false, since equalsIgnoreCase(null) returns false. An
        // explicit value wins regardless of type.
        return this.showHistory == null ? MODULE_TYPE_PARTNER.equalsIgnoreCase(this.getType()) : this.showHistory;
    }

    /**
     * @return the configured flag, or true for lead modules when it is not set
     */
    public boolean isShowUpdates() {
        // Same rule keyed on the lead type: a null showUpdates with type "Lead" gives true, and
        // with "PARTNER" gives false.
        return this.showUpdates == null ? MODULE_TYPE_LEAD.equalsIgnoreCase(this.getType()) : this.showUpdates;
    }

    public boolean isSuggestionsEnabled() {
        return suggestionsEnabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHideVymoCodeFromDetails(boolean hideVymoCodeFromDetails) {
        this.hideVymoCodeFromDetails = hideVymoCodeFromDetails;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartState(String startState) {
        this.startState = startState;
    }

    /**
     * Changing the type also changes the fallback of isShowHistory and isShowUpdates when those
     * flags are unset.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A null code or name prints as "null", for example "Code = null name = Leads".
        return "Code = " + this.code + " name = " + this.name;
    }
}
