/*
 * Tracks a display count and a last display time in milliseconds, both starting at zero. FTUJMap
 * holds two of these in place of simple flags.
 */
package in.lansavik.android.core.models.users;

public class VerifiedMap {
    /**
     * The snake_case field name carries over into the names of its getter and setter.
     */
    private long last_display_time_in_millis = 0;
    private int count = 0;

    public int getCount() {
        return count;
    }

    public long getLast_display_time_in_millis() {
        return last_display_time_in_millis;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLast_display_time_in_millis(long last_display_time_in_millis) {
        this.last_display_time_in_millis = last_display_time_in_millis;
    }
}
