/*
 * Holds three flags saying whether yesterday, today and tomorrow may be offered. They are set once
 * in the constructor and are only read afterwards.
 */
package in.lansavik.android.base.model.date;

public class ChipDateRange {

    /**
     * All three flags are final, so a range cannot change after it is built; make a new instance
     * to change which days are allowed.
     */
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
