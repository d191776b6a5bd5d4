/*
 * Mutable holder that ties a Journey to the Activity and Fragment it runs in, along with a
 * last-event timestamp and a flag marking a multi-journey.
 */
package in.lansavik.android.core.models.navigation;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Contains all journey related params.
 */
public class JourneySpec {
    /**
     * Starts as a new Journey, so getJourney returns a non-null value unless setJourney is later
     * given null.
     */
    private Journey journey = new Journey();
    /**
     * Stays 0 until setLastEventTime is called; its unit is whatever callers pass in.
     */
    private long last_event_time;
    private Activity activity;
    private Fragment fragment;
    private boolean isMultiJourney;

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Journey getJourney() {
        return journey;
    }

    public long getLastEventTime() {
        return last_event_time;
    }

    public boolean isMultiJourney() {
        return isMultiJourney;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setJourney(Journey journey) {
        this.journey = journey;
    }

    public void setLastEventTime(long last_event_time) {
        this.last_event_time = last_event_time;
    }

    public void setMultiJourney(boolean isMultiJourney) {
        this.isMultiJourney = isMultiJourney;
    }
}
