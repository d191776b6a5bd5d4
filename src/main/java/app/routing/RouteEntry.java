/*
 * Immutable pairing of a RouteKey with the IntentExtractor that handles it; both are stored as
 * given, with no null checks.
 */
package app.routing;

import app.intent.IntentExtractor;
import in.lansavik.android.base.router.RouteKey;

public class RouteEntry {

    private final RouteKey routeKey;
    private final IntentExtractor handler;

    public RouteEntry(RouteKey routeKey, IntentExtractor handler) {
        this.routeKey = routeKey;
        this.handler = handler;
    }

    public IntentExtractor getHandler() {
        return handler;
    }

    public RouteKey getRouteKey() {
        return routeKey;
    }
}
