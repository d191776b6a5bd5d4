package component;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.lang.reflect.Constructor;

import app.util.fn.NestedSupplier;
import app.util.fn.Preconditions;
import app.util.fn.ValueSupplier;
import components.ComponentBuilders;
import components.FragmentComponentHolder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Creates and holds the component of one activity. Its parent, the activity-retained component,
 * lives in a ViewModel of the activity, so it outlasts configuration changes.
 */
public class ActivityComponentManager implements ValueSupplier<Object> {

    private volatile Object component;

    private final Object componentLock = new Object();

    protected final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object get() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public Object getActivityComponent() {
        return get();
    }

    protected Object createComponent() {
        Application application = activity.getApplication();
        Preconditions.checkState(application instanceof NestedSupplier,
                "Hilt Activity must be attached to an @HiltAndroidApp Application. Found: %s",
                application == null ? null : application.getClass());
        Preconditions.checkState(activity instanceof ComponentActivity,
                "Hilt Activities must be ComponentActivity instances. Found: %s", activity.getClass());
        RetainedComponentHolder holder = new ViewModelProvider((ComponentActivity) activity,
                new RetainedComponentFactory(application)).get(RetainedComponentHolder.class);
        return ((ComponentBuilders.ComponentBuilder) holder.retainedComponent)
                .activityComponentBuilder()
                .activity(activity)
                .build();
    }

    /** Keeps the activity-retained component and its saved state across configuration changes. */
    public static final class RetainedComponentHolder extends ViewModel {
        final Object retainedComponent;
        final SavedStateHandleHolder savedStateHandleHolder;

        RetainedComponentHolder(Object retainedComponent, SavedStateHandleHolder savedStateHandleHolder) {
            this.retainedComponent = retainedComponent;
            this.savedStateHandleHolder = savedStateHandleHolder;
        }

        @Override
        protected void onCleared() {
            savedStateHandleHolder.clear();
        }
    }

    private static final class RetainedComponentFactory implements ViewModelProvider.Factory {
        private final Application application;

        RetainedComponentFactory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
            SavedStateHandleHolder savedStateHandleHolder = newSavedStateHandleHolder(extras);
            Object retainedComponent = ((FragmentComponentHolder.Provider) ((NestedSupplier) application).get())
                    .serviceComponentBuilder()
                    .service(savedStateHandleHolder)
                    .build();
            return (T) new RetainedComponentHolder(retainedComponent, savedStateHandleHolder);
        }
    }

    // The holder's constructor is package-private in the Hilt runtime.
    private static SavedStateHandleHolder newSavedStateHandleHolder(CreationExtras extras) {
        try {
            Constructor<SavedStateHandleHolder> constructor =
                    SavedStateHandleHolder.class.getDeclaredConstructor(CreationExtras.class);
            constructor.setAccessible(true);
            return constructor.newInstance(extras);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the SavedStateHandleHolder", e);
        }
    }
}
