/*
 * Ties an Intent to its destination and route entry. Building one writes the route key string and
 * the destination's activity name into the intent as extras.
 */
package app.routing;

import android.content.Intent;
import android.os.Bundle;

public class RoutedIntent {

    private final RouteDestination destination;
    private final RouteEntry routeInfo;
    private final Intent intent;

    /**
     * Merges into the same intent; a bundle key equal to ROUTE_KEY or ROUTE_ACTIVITY overwrites
     * the value set at construction.
     */
    public void addExtras(Bundle bundle) {
        intent.putExtras(bundle);
    }

    public Intent getIntent() {
        return intent;
    }

    public RoutedIntent(RouteDestination destination, RouteEntry routeInfo) {
        this(destination, routeInfo, new Intent());
    }

    public RoutedIntent(RouteDestination destination, RouteEntry routeInfo, Intent intent) {
        this.destination = destination;
        this.routeInfo = routeInfo;
        this.intent = intent;
        // The passed intent is changed in place, and routeInfo and its route key must be non-null
        // for toString.
        intent.putExtra("ROUTE_KEY", routeInfo.getRouteKey().toString());
        intent.putExtra("ROUTE_ACTIVITY", destination.getActivity());
    }
}
