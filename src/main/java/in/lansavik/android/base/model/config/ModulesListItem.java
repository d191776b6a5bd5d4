/*
 * Holds the configuration of one module, on top of what ModuleTaskConfig carries: identity (code,
 * name, type, start state), relationship, tier and action lists, and flags that switch features on
 * or off. Most fields have only getters. Optional flags are stored as Boolean so an absent value
 * stays null, and their getters turn null into a default. That default is false for the
 * non-communicable, screenshot and draft flags, and depends on the module type for updates and
 * history.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.base.model.reassign.ReassignConfig;
import in.lansavik.android.core.models.config.AmsV1Module;
import in.lansavik.android.core.models.config.LeadPrioritisationConfig;
import in.lansavik.android.core.models.config.ModuleOfflineConfig;
import in.lansavik.android.core.models.config.QuickAction;
import in.lansavik.android.core.models.config.Relationship;
import in.lansavik.android.core.models.config.ScanFeatureConfig;
import in.lansavik.android.core.models.config.TierConfig;
import in.lansavik.android.core.models.config.prioritization.PrioritizationConfig;
import in.lansavik.android.core.models.print.PrintConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.c_2;

public class ModulesListItem extends ModuleTaskConfig {

    /**
     * Module type values; isShowUpdates and isShowHistory compare LEAD and PARTNER with getType()
     * ignoring case, so a stored type of lead or Partner also matches.
     */
    public final static String MODULE_TYPE_ACTIVITY = "ACTIVITY";
    public final static String MODULE_TYPE_LEAD = "LEAD";
    public final static String MODULE_TYPE_PARTNER = "PARTNER";
    public final static String MODULE_TYPE_TASK = "TASK";

    private String code;

    private String name;

    private String pluralLabel;

    private String startState;

    private InteractionConfig interactionConfig;
    private String type;
    private List<Relationship> referringRelationships;
    private List<Relationship> referredRelationships;

    private List<TierConfig> tierConfig;

    private List<QuickAction> listActions;

    private LeadPrioritisationConfig leadPrioritisationConfig;

    /**
     * Map of string UI settings; getModuleUiConfig hands out this map itself, so changes made by a
     * caller show up in this object.
     */
    private HashMap<String, String> moduleUiConfig;
    private AmsV1Module amsV1Module;

    /**
     * Starts false and has no setter in this class.
     */
    private boolean hideReassign = false;

    public AmsV1Module getAmsV1Module() {
        return amsV1Module;
    }

    public String getCode() {
        return this.code;
    }


    public String getFabName() {
        return fabName;
    }

    private String fabName; // name to show in fab for this module.

    private String helloTitle;

    private PrintConfig printConfig;

    private ModuleOfflineConfig moduleOfflineConfig;

    private boolean bulkActionEnabled;

    private boolean editClosedProfile;

    private boolean hideAdd;

    private boolean hideVymoCodeFromDetails;

    private boolean docScanEnabled;

    @c_2("features_config_v2")
    private Map<String, ScanFeatureConfig> scanFeatureConfig;

    /**
     * This and the other Boolean wrapper fields keep unset apart from explicit false; read them
     * through their is-getters, which supply defaults, not directly.
     */
    private Boolean nonCommunicableEnabled;

    private Boolean disableScreenshot;

    private Boolean draftSaveEnabled;

    private ReassignConfig reassignConfig;

    private PrioritizationConfig prioritizationConfig;

    private Boolean showUpdates;

    private Boolean showHistory;

    /**
     * Primitive flags with no setter read false when never assigned.
     */
    private boolean prefetchAllLeads;

    private boolean prefetchReferredBy;

    private boolean referredByPerModule;

    private boolean suggestionsEnabled;

    public InteractionConfig getInteractionConfig() {
        return interactionConfig;
    }

    public List<QuickAction> getListActions() {
        return listActions;
    }

    public String getName() {
        return this.name;
    }

    public String getStartState() {
        return startState;
    }

    public String getType() {
        return this.type;
    }

    public List<Relationship> getReferringRelationships() {
        return referringRelationships;
    }

    public List<Relationship> getReferredRelationships() {
        return referredRelationships;
    }

    /**
     * Plural getter name over the singular tierConfig field; both refer to the same list.
     */
    public List<TierConfig> getTiersConfig() {
        return tierConfig;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartState(String startState) {
        this.startState = startState;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PrintConfig getPrintConfig() {
        return printConfig;
    }

    public ModuleOfflineConfig getModuleOfflineConfig() {
        return moduleOfflineConfig;
    }

    @Override
    public String toString() {
        // Only code and name are printed; a null field appears as the text null.
        return "Code = " + this.code + " name = " + this.name;
    }

    public boolean isBulkActionEnabled() {
        return bulkActionEnabled;
    }

    public LeadPrioritisationConfig getLeadPrioritisationConfig() {
        return leadPrioritisationConfig;
    }

    public void setHideVymoCodeFromDetails(boolean hideVymoCodeFromDetails) {
        this.hideVymoCodeFromDetails = hideVymoCodeFromDetails;
    }

    public boolean isHideVymoCodeFromDetails() {
        return hideVymoCodeFromDetails;
    }

    public boolean isEditClosedProfile() {
        return editClosedProfile;
    }

    public String getPluralLabel() {
        return pluralLabel;
    }

    public boolean isHideAdd() {
        return hideAdd;
    }

    public boolean isDocScanEnabled() {
        return docScanEnabled;
    }

    /**
     * Returns Boolean.FALSE when unset, so the result is never null and unboxing it cannot throw.
     */
    public Boolean isNonCommunicableEnabled() {
        return nonCommunicableEnabled == null ? Boolean.FALSE : nonCommunicableEnabled;
    }

    /**
     * Same null-to-FALSE default as isNonCommunicableEnabled; the method name has a capital S
     * where the field name does not.
     */
    public Boolean isDisableScreenShot() {
        return disableScreenshot == null ? Boolean.FALSE : disableScreenshot;
    }

    /**
     * Unlike the two getters above, this returns a primitive, unboxing only after the null check.
     */
    public boolean isDraftSaveEnabled() {
        if (draftSaveEnabled == null) {
            return false;
        }
        return draftSaveEnabled.booleanValue();
    }

    public ReassignConfig getReassignConfig() {
        return reassignConfig;
    }

    public PrioritizationConfig getPrioritizationConfig() {
        return prioritizationConfig;
    }

    public String getHelloTitle() {
        return this.helloTitle;
    }

    public boolean isShowUpdates() {
        // With no explicit value, updates show only for LEAD modules: type lead gives true, TASK
        // gives false, and a null type gives false because equalsIgnoreCase(null) returns false.
        if (showUpdates == null) {
            return MODULE_TYPE_LEAD.equalsIgnoreCase(getType());
        }
        return showUpdates.booleanValue();
    }

    public boolean isShowHistory() {
        // Same fallback as isShowUpdates but keyed to PARTNER, so a PARTNER module shows history
        // unless the flag is explicitly false.
        if (showHistory == null) {
            return MODULE_TYPE_PARTNER.equalsIgnoreCase(getType());
        }
        return showHistory.booleanValue();
    }

    public boolean isPrefetchAllLeads() {
        return prefetchAllLeads;
    }

    public boolean isPrefetchReferredBy() {
        return prefetchReferredBy;
    }

    public boolean isReferredByPerModule() {
        return referredByPerModule;
    }

    public boolean isSuggestionsEnabled() {
        return suggestionsEnabled;
    }

    public HashMap<String, String> getModuleUiConfig() {
        return this.moduleUiConfig;
    }

    public Map<String, ScanFeatureConfig> getScanFeatureConfig() {
        return scanFeatureConfig;
    }

    public boolean isHideReassign() {
        return hideReassign;
    }
}
