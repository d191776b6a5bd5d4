/*
 * Immutable target made of an activity name plus an optional screen and extra. Two instances are
 * equal only when all three fields match.
 */
package app.routing;

public class RouteDestination {

    private final String activity;
    private final String screen;
    private final String extra;

    public RouteDestination(String activity, String screen, String extra) {
        this.activity = activity;
        this.screen = screen;
        this.extra = extra;
    }

    public String getActivity() {
        return activity;
    }

    public String getScreen() {
        return screen;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RouteDestination that = (RouteDestination) o;

        // activity is dereferenced here without a null check, so it must be non-null; a null
        // screen or extra equals only another null.
        if (!getActivity().equals(that.getActivity())) return false;
        if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null)
            return false;
        return getExtra() != null ? getExtra().equals(that.getExtra()) : that.getExtra() == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: a null screen or extra adds 0, so ("A", null, null) hashes to 961 times
        // "A".hashCode().
        int result = getActivity().hashCode();
        result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
        result = 31 * result + (getExtra() != null ? getExtra().hashCode() : 0);
        return result;
    }

    /**
     * Leaves screen and extra null, which equals and hashCode treat as matching only other nulls.
     */
    public RouteDestination(String activity) {
        this(activity, null, null);
    }
}
