/*
 * Immutable set of three flags saying whether yesterday, today and tomorrow are each allowed. All
 * three are final, so the choice is fixed when the object is built. The getters only read them
 * back.
 */
package in.lansavik.android.core.models.date;

public class ChipDateRange {

    private final boolean yesterdayAllowed;
    private final boolean todayAllowed;
    private final boolean tomorrowAllowed;

    public ChipDateRange(boolean yesterdayAllowed, boolean todayAllowed, boolean tomorrowAllowed) {
        this.yesterdayAllowed = yesterdayAllowed;
        this.todayAllowed = todayAllowed;
        this.tomorrowAllowed = tomorrowAllowed;
    }

    public boolean isTodayAllowed() {
        return todayAllowed;
    }

    public boolean isTomorrowAllowed() {
        return tomorrowAllowed;
    }

    public boolean isYesterdayAllowed() {
        return yesterdayAllowed;
    }
}
