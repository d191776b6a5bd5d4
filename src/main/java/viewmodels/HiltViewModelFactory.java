package viewmodels;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Set;

import javax.inject.Provider;

import app.di.builders.ViewModelComponentBuilder;
import callbacks.FeatureCallback;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import util.components.ComponentHolders;

/**
 * View model factory of an injected screen: the view models whose class names the component
 * lists are built by a new view-model component each; all others go to the screen's default
 * factory.
 */
public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    private final Set<String> viewModelKeys;
    private final ViewModelProvider.Factory delegate;
    private final ViewModelComponentBuilder viewModelComponentBuilder;

    public HiltViewModelFactory(Set<String> viewModelKeys, ViewModelProvider.Factory delegate,
                                ViewModelComponentBuilder viewModelComponentBuilder) {
        this.viewModelKeys = viewModelKeys;
        this.delegate = delegate;
        this.viewModelComponentBuilder = viewModelComponentBuilder;
    }

    public static ViewModelProvider.Factory create(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return ComponentHolders.unwrapComponent(activity, FeatureCallback.class).viewModelFactoryBuilder().create(delegate);
    }

    public static ViewModelProvider.Factory createFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return ComponentHolders.unwrapComponent(fragment, ViewModelFactoryEntries.FactoryProvider.class)
                .viewModelFactoryBuilder().create(delegate);
    }

    public static ViewModelProvider.Factory provideFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return createFactory(fragment, delegate);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
        if (!viewModelKeys.contains(modelClass.getName())) {
            return delegate.create(modelClass, extras);
        }
        RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();
        Object component = viewModelComponentBuilder
                .viewModelStoreOwner(SavedStateHandleSupport.createSavedStateHandle(extras))
                .viewModelComponent(lifecycle)
                .build();
        Provider<? extends ViewModel> provider = ComponentHolders.unwrapComponent(component, ViewModelHolder.Injector.class)
                .viewModelProviders().get(modelClass.getName());
        if (provider == null) {
            throw new IllegalStateException("No provider for the view model " + modelClass.getName());
        }
        T viewModel = (T) provider.get();
        viewModel.addCloseable(lifecycle::dispatchOnCleared);
        return viewModel;
    }
}
