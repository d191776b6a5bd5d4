/*
 * Registers a listener at construction so that dependency injection runs when the activity's
 * context becomes available. The contextInjected flag makes injectIfNeeded run the injector at
 * most once per instance. The injector comes from casting this activity to NestedSupplier and
 * calling get(), and it then receives the same object cast to MainActivityV2.
 */
package in.lansavik.android.base.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.util.fn.NestedSupplier;
import app.util.fn.UncheckedCasts;

/**
 * Internal Hilt class, no one outside this package should be able to access this class
 */
abstract class MainActivityHiltBase extends BaseMainActivityV2 {

    private boolean contextInjected = false;

    MainActivityHiltBase() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });
    }

    @Override
    protected void injectIfNeeded() {
        // The flag is set before inject runs, so a second call from the listener or from
        // BaseMainActivityV2 does nothing.
        if (!contextInjected) {
            contextInjected = true;
            ((MainActivityV2Injector) (((NestedSupplier) UncheckedCasts.cast(this)).get())).inject((MainActivityV2) UncheckedCasts.cast(this));
        }
    }
}
