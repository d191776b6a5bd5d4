package in.lansavik.android.features.notes.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.util.fn.NestedSupplier;
import app.util.fn.UncheckedCasts;
import component.ActivityComponentManager;
import viewmodels.HiltViewModelFactory;

/**
 * Base of NotesActivity: injects it through the activity component once its context is available.
 */
public abstract class Hilt_NotesActivity extends AppCompatActivity implements NestedSupplier {

    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_NotesActivity() {
        super();
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object get() {
        return getInner().get();
    }

    @Override
    public final ActivityComponentManager getInner() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((NotesUiInjector) get()).inject(UncheckedCasts.<NotesActivity>cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactory.create(this, super.getDefaultViewModelProviderFactory());
    }
}
