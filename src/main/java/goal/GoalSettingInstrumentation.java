/*
 * Sends analytics events and starts journeys for the goal-setting flow through one shared
 * instance. Every event carries the goal_setting_type that baseProperties adds. setGoalCardMode
 * chooses goal-card or partner-card mode and stores the per-card callbacks. Later events use that
 * mode for their card type label and to choose which selection feeds the card-to-target map.
 * Section toggles and default-value clicks are debounced with a two-second window.
 */
package goal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.segment.analytics.Properties;

import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.common.CodeName;

import app.tracking.journey.JourneyManager;
import app.view.CardCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoalSettingInstrumentation {

    /**
     * Created lazily under the class lock in getInstance, so every caller shares the state below.
     */
    private static GoalSettingInstrumentation instance;

    private final String goalCardLabel = "BM Goal Card";
    private final String partnerCardLabel = "Partner Card";
    private final String enabledStatus = "Enabled";
    private final String disabledStatus = "Disabled";
    private final String expandAction = "Expand";
    private final String collapseAction = "Collapse";
    private final String logTag = "GSInstrumentationHelper";
    /**
     * Window in milliseconds checked by hasDebounceElapsed.
     */
    private final int debounceMillis = 2000;

    /**
     * These start at construction time, so clicks within two seconds of the instance being created
     * are not tracked.
     */
    private long lastDefaultValueClick = System.currentTimeMillis();
    private long lastFormClick = System.currentTimeMillis();
    private long lastSectionClick = System.currentTimeMillis();

    /**
     * Set only by setGoalCardMode; until it runs, cardMode and cardTargets stay null, and the
     * target map comes out empty.
     */
    private boolean isGoalCard;
    private String cardMode;
    private Map<String, CardCallbacks> cardTargets;

    private GoalSettingInstrumentation() {}

    public static synchronized GoalSettingInstrumentation getInstance() {
        if (instance == null) {
            instance = new GoalSettingInstrumentation();
        }
        return instance;
    }

    // True when more than the debounce interval has passed since the given click time
    private boolean hasDebounceElapsed(long lastClickTime) {
        // The comparison is strict: with the last click at 10000 ms, a click at 12000 is dropped
        // and one at 12001 passes.
        return (System.currentTimeMillis() - lastClickTime) > debounceMillis;
    }

    /**
     * The timestamp is refreshed on every call, including suppressed ones, so toggles less than
     * two seconds apart keep being dropped until there is a two-second pause.
     */
    private void trackSectionExpand(boolean expand, String sectionName) {
        if (hasDebounceElapsed(lastSectionClick)) {
            Properties properties = baseProperties();
            properties.put(
                    InstrumentationManager.GoalSettingProperties.section.toString(), sectionName);
            properties.put(
                    InstrumentationManager.GoalSettingProperties.action_type.toString(),
                    expand ? expandAction : collapseAction);
            InstrumentationManager.trackEvent("Goal Setting Section Expand Clicked", properties);
        }
        lastSectionClick = System.currentTimeMillis();
    }

    /**
     * Maps each item's name to the integer target read from the callback stored under its code,
     * e.g. a callback returning 25 adds that name with 25. An item with no callback, a non-integer
     * value or no callbacks map at all throws inside the try. That item is logged and left out, so
     * the result can be partial or empty.
     */
    private JsonObject buildCardTargetMap(List<CodeName> items) {
        JsonObject cardTargetMap = new JsonObject();
        for (CodeName item : items) {
            try {
                CardCallbacks callback = cardTargets.get(item.getCode());
                String value = callback.getTargetValue();
                int intValue = Integer.parseInt(value);
                cardTargetMap.addProperty(item.getName(), intValue);
            } catch (Exception e) {
                Log.e(logTag, "getCardTargetMap: " + e.getMessage());
            }
        }
        return cardTargetMap;
    }

    private Properties baseProperties() {
        Properties properties = new Properties();
        properties.put(
                InstrumentationManager.GoalSettingProperties.goal_setting_type.toString(),
                "bm_goal_setting");
        return properties;
    }

    /**
     * Selections are reported by name only; their codes are dropped.
     */
    private List<String> goalNames(List<CodeName> list) {
        List<String> nameList = new ArrayList<>();
        for (CodeName codeName : list) {
            nameList.add(codeName.getName());
        }
        return nameList;
    }

    private List<String> partnerNames(List<CodeName> partnerList) {
        List<String> namesOfPartners = new ArrayList<>();
        for (CodeName codeName : partnerList) {
            namesOfPartners.add(codeName.getName());
        }

        return namesOfPartners;
    }

    // Inside the main activity the visible fragment decides the screen name
    private String getScreenName(Activity activity) {
        if (activity instanceof MainActivityV2) {
            // Uses the first visible fragment in the support fragment manager's list, and returns
            // an empty string when none is visible.
            for (Fragment fragment :
                    ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    return SourceRouteUtil.getScreenName(fragment);
                }
            }
            return "";
        }
        return SourceRouteUtil.getScreenName(activity);
    }

    /**
     * Must be called before the card-type events and trackFormSubmitted; true selects goal cards
     * and false selects partner cards.
     */
    public void setGoalCardMode(boolean mode, Map<String, CardCallbacks> callbacks) {
        isGoalCard = mode;
        cardMode = mode ? goalCardLabel : partnerCardLabel;
        cardTargets = callbacks;
    }

    /**
     * Starts a plain journey whose start is the given origin, then records the click with the
     * screen name worked out from the activity.
     */
    public void trackSetGoalClicked(String origin, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", "bm_goal_setting");
        bundle.putString("journey_start", origin);
        JourneyManager.getInstance().startPlainJourney(bundle);
        Properties properties = baseProperties();
        properties.put(
                InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName(activity));
        InstrumentationManager.trackEvent("Set Goal Clicked", properties);
    }

    public void trackDefaultTargetValue(boolean isEnabled) {
        // Suppressed clicks also refresh the timestamp below, so repeated toggles inside the
        // window keep being dropped.
        if (hasDebounceElapsed(lastDefaultValueClick)) {
            lastDefaultValueClick = System.currentTimeMillis();
            String status = isEnabled ? enabledStatus : disabledStatus;

            Properties properties = baseProperties();
            properties.put(
                    InstrumentationManager.GoalSettingProperties.goal_card_type.toString(),
                    cardMode);
            properties.put(
                    InstrumentationManager.GoalSettingProperties.status.toString(), status);
            InstrumentationManager.trackEvent("Goal Default Target Value Clicked", properties);
        }
        lastDefaultValueClick = System.currentTimeMillis();
    }

    /**
     * Starts a journey for the given activity with is_journey_carried_forward set, then records
     * the render under a fixed screen name.
     */
    public void trackFormRendered(AppCompatActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startActivityJourney(activity, bundle);
        Properties properties = baseProperties();
        properties.put(
                InstrumentationManager.CustomEventProperties.screen.toString(),
                "goal_setting_form");
        InstrumentationManager.trackEvent("Goal Setting Form Rendered", properties);
    }

    /**
     * The boolean the listener receives is passed on as the expand flag: true reports an expand
     * and false a collapse.
     */
    public InstrumentationManager.ResultListener sectionToggleListener(String sectionName) {
        return new InstrumentationManager.ResultListener() {
            @Override
            public void onResult(boolean result) {
                trackSectionExpand(result, sectionName);
            }
        };
    }

    public void trackAddNewTarget() {
        Properties properties = baseProperties();
        properties.put(
                InstrumentationManager.GoalSettingProperties.goal_card_type.toString(), cardMode);
        InstrumentationManager.trackEvent("Goal Add New Target Clicked", properties);
    }

    /**
     * Both selections are reported by name. The card-to-target map is built from members in
     * goal-card mode and from partners in partner-card mode.
     */
    public void trackFormSubmitted(String formRenderer, List<CodeName> selectedPartners, List<CodeName> selectedMembers) {
        Properties properties = baseProperties();
        properties.put(InstrumentationManager.GoalSettingProperties.module.toString(), formRenderer);
        properties.put(
                InstrumentationManager.GoalSettingProperties.partners_assigned.toString(),
                partnerNames(selectedPartners));
        properties.put(
                InstrumentationManager.GoalSettingProperties.goals_assigned.toString(),
                goalNames(selectedMembers));
        List<CodeName> selectedCards = isGoalCard ? selectedMembers : selectedPartners;
        JsonObject cardTargets = buildCardTargetMap(selectedCards);
        properties.put(
                InstrumentationManager.GoalSettingProperties.card_to_target.toString(), cardTargets);
        InstrumentationManager.trackEvent("Goal Setting Form Submitted", properties);
    }

}
