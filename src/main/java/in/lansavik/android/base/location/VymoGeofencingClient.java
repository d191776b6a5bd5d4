package in.lansavik.android.base.location;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the given geofencing service.
 */
public class VymoGeofencingClient {

    private final Context context;
    private final Class<?> serviceClass;

    public VymoGeofencingClient(Context context, Class<?> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    public void start() {
        context.startService(new Intent(context, serviceClass));
    }
}
