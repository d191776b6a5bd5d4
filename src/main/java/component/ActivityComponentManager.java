package component;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.lang.reflect.Constructor;

import app.base.mixins.PartialBaseMixin;
import app.util.fn.ValueSupplier;
import components.ComponentBuilders;
import components.FragmentComponentHolder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import util.components.ComponentHolders;

/**
 * Creates and holds the component of one activity. The activity-retained component it is built
 * from is kept in a view model of the activity, so it outlives configuration changes.
 */
public class ActivityComponentManager implements ValueSupplier<Object> {
    protected final Activity activity;
    private final Object lock = new Object();
    private volatile Object component;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object get() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected Object createComponent() {
        Application application = activity.getApplication();
        if (!(application instanceof ValueSupplier)) {
            throw new IllegalStateException("The activity must be attached to the application that holds the"
                    + " dependency graph; found " + (application == null ? null : application.getClass()));
        }
        PartialBaseMixin retained = new ViewModelProvider((ComponentActivity) activity,
                new RetainedComponentFactory(application)).get(RetainedComponentViewModel.class).component;
        return ComponentHolders.unwrapComponent(retained, ComponentBuilders.ComponentBuilder.class)
                .activityComponentBuilder().activity(activity).build();
    }

    /**
     * Holds the activity-retained component and its saved-state holder.
     */
    public static final class RetainedComponentViewModel extends ViewModel {
        final PartialBaseMixin component;
        final SavedStateHandleHolder savedStateHandleHolder;

        RetainedComponentViewModel(PartialBaseMixin component, SavedStateHandleHolder savedStateHandleHolder) {
            this.component = component;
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
            SavedStateHandleHolder holder = newSavedStateHandleHolder(extras);
            PartialBaseMixin retained = ComponentHolders.unwrapComponent(application, FragmentComponentHolder.Provider.class)
                    .serviceComponentBuilder().service(holder).build();
            return (T) new RetainedComponentViewModel(retained, holder);
        }
    }

    /**
     * Hilt builds this holder from the creation extras with a constructor of its own package.
     */
    private static SavedStateHandleHolder newSavedStateHandleHolder(CreationExtras extras) {
        try {
            Constructor<SavedStateHandleHolder> constructor =
                    SavedStateHandleHolder.class.getDeclaredConstructor(CreationExtras.class);
            constructor.setAccessible(true);
            return constructor.newInstance(extras);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the saved state holder", e);
        }
    }
}
