/*
 * Injects a VO360DetailActivity's dependencies the first time a context becomes available to it.
 * The constructor registers a listener that calls injectIfNeeded. That method gets the injector by
 * casting this activity to NestedSupplier and calling get(), then passes the activity to it. The
 * injected flag keeps this to one injection per instance.
 */
package in.lansavik.android.base.vo360;

import android.content.Context;

import app.util.fn.NestedSupplier;
import app.util.fn.UncheckedCasts;

import androidx.activity.contextaware.OnContextAvailableListener;

import in.lansavik.android.base.common.ParentBaseDetailsActivity;
import in.lansavik.android.core.models.network.BaseResponse;

public abstract class Hilt_VO360DetailActivity<T extends BaseResponse> extends ParentBaseDetailsActivity<T> {
    private boolean injected = false;

    Hilt_VO360DetailActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(
            new OnContextAvailableListener() {
                @Override
                public void onContextAvailable(Context context) {
                    injectIfNeeded();
                }
            }
        );
    }

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // Set before inject runs, so a repeated or re-entrant call skips injection.
            injected = true;
            ((VO360DetailInjector) ((NestedSupplier) UncheckedCasts.cast(this)).get()).inject((VO360DetailActivity) UncheckedCasts.cast(this));
        }
    }
}
