/*
 * Maps named app screens and actions to the route paths they are addressed by. Each constant
 * carries its path, toString returns it, and parse finds a constant from a path string.
 */
package in.lansavik.android.base.router;

public enum RouteKey{
    USER_HELLO("/hello"),
    USER_SETTINGS("/user/settings"),
    BACKLOGS("/user/backlogs"),
    USER_RESET_PASSWORD("/user/resetPassword"),
    USER_VERIFICATION_PHONE("/user/verification/phone"),
    USER_VERIFICATION_EMAIL("/user/verification/email"),
    LEAD_DETAILS("/lead/details"),
    LEAD_INFO("/lead/info"),
    LEAD_ADD("/lead/add"),
    LEAD_EDIT("/lead/edit"),
    LEAD_UPDATE_STATE("/lead/update_state"),
    EVENT_LOGS("/user/eventlogs"),
    OUTLOOK_OAUTH("/user/outlook"),
    USER_PRIVACY("/user/privacy"),
    USER_ATTENDANCE("/user/attendance"),
    SALES_FORCE_LOGIN("/user/salesForceAuth");

    private final String routeKey;

    RouteKey(String routeKey) {
        this.routeKey = routeKey;
    }

    @Override
    public String toString(){
        return routeKey;
    }

    /**
     * Compares the input with each path in declaration order, ignoring case, and returns null when
     * nothing matches. For example, "/USER/Settings" gives USER_SETTINGS and "/user/unknown" gives
     * null. A null input throws NullPointerException from compareToIgnoreCase.
     */
    public static RouteKey parse(String routeKey){
        for(RouteKey key:RouteKey.values()){
            if(key.toString().compareToIgnoreCase(routeKey) == 0){
                return key;
            }
        }
        return null;
    }
}
