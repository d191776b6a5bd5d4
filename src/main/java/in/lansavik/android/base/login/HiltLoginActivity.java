/*
 * Base activity that builds an ActivityComponentManager lazily and injects the activity once, as
 * soon as a context is available. The constructor registers the context listener; injectActivity
 * obtains a LoginActivityCallback from the component returned by get() and passes this activity to
 * it as a BaseLoginActivity. ViewModels are created through HiltViewModelFactory wrapping the
 * default factory.
 */
package in.lansavik.android.base.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import component.ActivityComponentManager;
import app.util.fn.NestedSupplier;
import app.util.fn.UncheckedCasts;
import viewmodels.HiltViewModelFactory;

abstract class HiltLoginActivity extends AppCompatActivity
        implements NestedSupplier {

    private final Object componentLock = new Object();
    /**
     * volatile together with componentLock gives double-checked locking in getInner, so the
     * manager is created at most once across threads.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    HiltLoginActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    protected void injectActivity() {
        // The flag turns repeated calls into no-ops; it is set before the callback runs.
        if (!injected) {
            injected = true;
            LoginActivityCallback hc =
                    ((LoginActivityCallback) get());
            // Subclasses must be BaseLoginActivity instances, or this cast fails.
            hc.onAttach((BaseLoginActivity) UncheckedCasts.cast(this));
        }
    }


    @Override
    public final Object get() {
        return getInner().get();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactory.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final ActivityComponentManager getInner() {
        // Checks once without the lock and again inside it, so concurrent first callers share one
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager returned by {@link #getInner()}.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

}
