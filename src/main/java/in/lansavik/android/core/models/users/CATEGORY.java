/*
 * Defines six user relationship categories; each prints as a lowercase snake_case label, such as
 * "direct_reports", instead of its constant name.
 */
package in.lansavik.android.core.models.users;

public enum CATEGORY {
    CATEGORY_SUBORDINATES,
    CATEGORY_PEERS,
    CATEGORY_MANAGERS,
    CATEGORY_DIRECT_REPORTS,
    CATEGORY_SUPER_MANAGERS,
    CATEGORY_SELF;

    @Override
    public String toString() {
        switch (this) {
            case CATEGORY_SUBORDINATES:
                return "subordinates";
            case CATEGORY_PEERS:
                return "peers";
            case CATEGORY_MANAGERS:
                return "managers";
            case CATEGORY_DIRECT_REPORTS:
                return "direct_reports";
            case CATEGORY_SUPER_MANAGERS:
                return "super_managers";
            case CATEGORY_SELF:
                return "self";
        }
        // Each of the six constants returns above, but Java still needs a return after a switch on
        // an enum.
        return super.toString();
    }
}
