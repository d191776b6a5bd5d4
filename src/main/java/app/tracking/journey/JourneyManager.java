/*
 * Keeps a stack of JourneySpec entries for each navigation Source. Each entry pairs a Journey (id,
 * type, start) with the activity or fragment that opened it, or with neither for a plain journey.
 * Every method resolves the current source through SourceManager on each call, so selecting a tab
 * or pushing a source changes which stack is used without any call here. startJourney pushes
 * entries; popJourney and endJourneyOnDestroy pop them and then discard plain entries left on top.
 * Read methods return a fresh JourneySpec in place of null when the stack is missing or empty.
 * Access is through a lazily created singleton.
 */
package app.tracking.journey;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import analytics.AnalyticsScreen;

import com.segment.analytics.Properties;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.navigation.Journey;
import in.lansavik.android.core.models.navigation.JourneySpec;
import in.lansavik.android.core.models.navigation.Source;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class JourneyManager {
    private static final String TAG = "im.b";
    private static JourneyManager instance;
    /**
     * Stacks are looked up by the Source object that SourceManager currently reports, so pushing
     * or popping a source there switches to a different stack here.
     */
    private Map<Source, Stack<JourneySpec>> journeyStacks = new HashMap<>();

    private JourneyManager() {

    }

    /**
     * The same string is used as both the journey type and its start.
     */
    public static Bundle createJourneyBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", type);
        bundle.putString("journey_start", type);
        return bundle;
    }

    public static JourneyManager getInstance() {
        if (instance == null) {
            instance = new JourneyManager();
        }
        return instance;
    }

    /**
     * For a carried-forward journey, the top spec's Journey object is reused, so both specs share
     * it. It gets a new id, type and start only if it has no id yet. Any other journey gets a
     * fresh id.
     */
    private Journey buildJourney(Bundle data) {
        boolean isCarriedForward = data.getBoolean("is_journey_carried_forward");
        String type = data.getString("journey_type");
        String start = data.getString("journey_start");
        Journey journey = new Journey();
        if (isCarriedForward) {
            JourneySpec currSpec = peekSpec();
            journey = currSpec.getJourney();
            if (TextUtils.isEmpty(currSpec.getJourney().getId())) {
                journey.setId(NetworkUtil.randomUuid());
                journey.setType(type);
                journey.setStart(start);
            }
        } else {
            journey.setId(NetworkUtil.randomUuid());
            journey.setType(type);
            journey.setStart(start);
        }

        return journey;
    }

    /**
     * Builds a path such as " -> ListActivity -> DetailFragment" from the bottom of the stack to
     * the top. A fragment's name wins over an activity's, and plain specs are left out.
     */
    private void logJourneyStack() {
        if(journeyStacks.get(getCurrentSource()) == null){
            return;
        }
        Iterator<JourneySpec> iterator = journeyStacks.get(getCurrentSource()).iterator();
        String log = "";
        while (iterator.hasNext()) {
            JourneySpec spec = iterator.next();
            String name = null;
            if (spec.getActivity() != null) {
                name = spec.getActivity().getClass().getName();
            }
            if (spec.getFragment() != null) {
                name = spec.getFragment().getClass().getName();
            }
            if (name != null) {
                log += " -> " + shortName(name);
            }
        }
        if (!TextUtils.isEmpty(log)) {
            Log.e(TAG, "Current Tab >>" + SourceManager.getInstance().getCurrentTab());
            Log.e(TAG, ">>" + log);
        }

    }

    /**
     * Pops specs from the top while they have neither a fragment nor an activity. Example: after B
     * is popped from [A(activity), plain, B(fragment)], the plain spec is removed too, leaving
     * [A].
     */
    private void popFinishedSpecs() {
        while ((journeyStacks.get(getCurrentSource()) != null)
                && (!journeyStacks.get(getCurrentSource()).isEmpty())
                && (journeyStacks.get(getCurrentSource()).peek().getFragment() == null && journeyStacks.get(getCurrentSource()).peek().getActivity() == null)) {
            journeyStacks.get(getCurrentSource()).pop();
        }
    }

    /**
     * Keeps the part after the last dot, so "a.b.C" becomes "C".
     */
    private String shortName(String fqn) {
        String[] splitParts = fqn.split("\\.");
        if (splitParts.length > 0) {
            return splitParts[splitParts.length - 1];
        } else {
            return fqn;
        }
    }

    public void touchLastEventTime() {
        // When there is no stack, getCurrentSpec returns a throwaway spec, so the time is not
        // kept.
        getCurrentSpec().setLastEventTime(System.currentTimeMillis());
    }

    public void setSourceAction(String action) {
        SourceManager.getInstance().getCurrentSource().setAction(action);
    }


    public void clearAll() {
        journeyStacks.clear();
    }

    /**
     * Removes every spec above the bottom one, counting down from the top index to 1; a stack of
     * size 4 loses indexes 3, 2 and 1, keeping only the root.
     */
    public void trimJourney(String tag) {
        if (journeyStacks.get(getCurrentSource()) == null || journeyStacks.get(getCurrentSource()).isEmpty()) {
            return;
        }

        for (int i = journeyStacks.get(getCurrentSource()).size() - 1; i > 0; i--) {
            journeyStacks.get(getCurrentSource()).remove(i);
        }
    }

    public void popJourney() {
        if (journeyStacks.get(getCurrentSource()) == null || journeyStacks.get(getCurrentSource()).size() <= 0) {
            return;
        }
        // After the pop, plain specs left on top are removed too, so the top is again a spec that
        // has a screen, or the stack is empty.
        journeyStacks.get(getCurrentSource()).pop();
        popFinishedSpecs();
        logJourneyStack();
    }

    public void endSource() {
        // getCurrentTab reports null both when no tab is selected and on "login_tab", so in those
        // cases no source is popped.
        if (SourceManager.getInstance().getCurrentTab() == null) {
            return;
        }
        SourceManager.getInstance().popSource();
    }

    public JourneySpec getCurrentSpec() {
        if (journeyStacks.get(getCurrentSource()) == null || journeyStacks.get(getCurrentSource()).isEmpty()) {
            return new JourneySpec();
        } else {
            return journeyStacks.get(getCurrentSource()).peek();
        }
    }

    /**
     * Returns 0 when the current source has no stack; SessionManager applies its init-state
     * timeout only at depth 1.
     */
    public int getJourneyDepth() {
        if (journeyStacks.get(getCurrentSource()) == null) {
            return 0;
        }
        return journeyStacks.get(getCurrentSource()).size();
    }

    public long getTimeSinceLastEvent() {
        JourneySpec spec = getCurrentSpec();
        // A last-event time of 0 means no event has been recorded, and 0 is returned instead of
        // the current epoch time.
        long lastEventTime = spec == null ? 0 : getCurrentSpec().getLastEventTime();
        return lastEventTime == 0 ? 0 : System.currentTimeMillis() - lastEventTime;
    }

    public Source getCurrentSource() {
        return SourceManager.getInstance().getCurrentSource();
    }

    public Source getPreviousSource() {
        return SourceManager.getInstance().getPreviousSource();
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
    }

    public boolean isMultiJourney() {
        if (journeyStacks.get(getCurrentSource()) == null || journeyStacks.get(getCurrentSource()).isEmpty()) {
            return false;
        }
        // The flag comes from the "is_multi_journey_on_same_screen" value given when the top spec
        // was started.
        return journeyStacks.get(getCurrentSource()).peek().isMultiJourney();
    }

    /**
     * True once a stack exists for the current source, even if pops have since emptied it.
     */
    public boolean hasJourney() {
        if (journeyStacks.get(getCurrentSource()) != null) {
            return true;
        } else {
            return false;
        }
    }

    // Nearest spec below the top that has a screen, falling back to the previous source's stack.
    public JourneySpec findLastVisibleSpec() {
        if (Util.isListEmpty(journeyStacks.get(getCurrentSource()))) {
            return new JourneySpec();
        }
        // Starts at size - 2 to skip the top spec, which belongs to the screen being left.
        // Example: in [A, plain, B], index 1 is plain and is skipped, so A is returned.
        int j = journeyStacks.get(getCurrentSource()).size() - 2;
        while (j >= 0) {
            if (journeyStacks.get(getCurrentSource()).get(j).getFragment() != null || journeyStacks.get(getCurrentSource()).get(j).getActivity() != null) {
                return journeyStacks.get(getCurrentSource()).get(j);
            }
            j--;
        }
        if (journeyStacks.get(getPreviousSource()) != null) {
            // The previous source's stack is searched from its very top, because none of its
            // entries belongs to the screen being left.
            j = journeyStacks.get(getPreviousSource()).size() - 1;
            while (j >= 0) {
                if (journeyStacks.get(getPreviousSource()).get(j).getFragment() != null || journeyStacks.get(getPreviousSource()).get(j).getActivity() != null) {
                    return journeyStacks.get(getPreviousSource()).get(j);
                }
                j--;
            }
        }
        return new JourneySpec();
    }


    public JourneySpec peekSpec() {
        if (Util.isListEmpty(journeyStacks.get(getCurrentSource()))) {
            return new JourneySpec();
        }
        return journeyStacks.get(getCurrentSource()).peek();
    }

    /**
     * The keys are read from the extras the opener put in, as onCardClicked does, and this is
     * called when that screen is destroyed.
     */
    public void endJourneyOnDestroy(Bundle intent) {
        boolean endJourney = intent.getBoolean("end_journey_on_destory");
        // The screen returned to sends its screen event again with back set to true. That is the
        // top spec, or, when the journey is ending, the last visible spec below it.
        if (intent.getBoolean("screen_rendered_event_on_destroy")) {
            JourneySpec topSpec = peekSpec();
            if (endJourney) {
                topSpec = findLastVisibleSpec();
            }
            Activity activity = topSpec.getActivity();
            Fragment fragment = topSpec.getFragment();
            if (activity != null && activity instanceof AnalyticsScreen && ((AnalyticsScreen) activity).getScreenEventName() != null) {
                String screenName = ((AnalyticsScreen) activity).getScreenEventName();
                Properties analyticsProperties = ((AnalyticsScreen) activity).getScreenEventProperties();
                if (analyticsProperties == null) {
                    analyticsProperties = new Properties();
                }
                analyticsProperties.put(InstrumentationManager.CustomEventProperties.back.toString(), true);
                InstrumentationManager.trackEvent(screenName, analyticsProperties);
            }

            if (fragment != null && fragment instanceof AnalyticsScreen && ((AnalyticsScreen) fragment).getScreenEventName() != null) {
                String screenName = ((AnalyticsScreen) fragment).getScreenEventName();
                Properties analyticsProperties = ((AnalyticsScreen) fragment).getScreenEventProperties();
                if (analyticsProperties == null) {
                    analyticsProperties = new Properties();
                }
                analyticsProperties.put(InstrumentationManager.CustomEventProperties.back.toString(), true);
                InstrumentationManager.trackEvent(screenName, analyticsProperties);

            }
        }
        // Pops every multi-journey spec on top, then one more for the journey itself. Example: two
        // multi-journey specs over a normal one removes all three, plus any plain specs uncovered
        // along the way.
        if (endJourney) {
            while (isMultiJourney()) {
                popJourney();
            }
            popJourney();
        }
        // The source is ended after the journey stack is trimmed, because once it is popped, later
        // lookups would resolve to another source's stack.
        boolean endSource = intent.getBoolean("end_source_on_destory");
        if (endSource) {
            endSource();
        }
    }

    public void startJourney(Activity activity, Fragment fragment, Bundle data) {
        // A null bundle is treated as empty, which gives a new, non-multi journey with null type
        // and start.
        if (data == null) {
            data = new Bundle();
        }
        JourneySpec spec = new JourneySpec();
        spec.setJourney(buildJourney(data));
        spec.setActivity(activity);
        spec.setFragment(fragment);
        spec.setMultiJourney(data.getBoolean("is_multi_journey_on_same_screen"));
        // Without a source id the spec is only logged and dropped, so no stack changes.
        if (TextUtils.isEmpty(getCurrentSource().getId())) {
            Log.e(TAG, "can not start a journey without a source");
        } else {
            Stack<JourneySpec> stack = journeyStacks.get(getCurrentSource());
            if (stack == null) {
                stack = new Stack<>();
            }
            stack.push(spec);
            // Put back every time so that a stack created just above is stored in the map.
            journeyStacks.put(getCurrentSource(), stack);
            logJourneyStack();
        }
    }

    public void startPlainJourney(Bundle data) {
        startJourney(null, null, data);
    }

    public void startActivityJourney(AppCompatActivity activity, Bundle data) {
        startJourney(activity, null, data);
    }

    public void startFragmentJourney(Fragment fragment, Bundle data) {
        startJourney(null, fragment, data);
    }
}
