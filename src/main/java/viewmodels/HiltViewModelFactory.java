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

import app.base.mixins.MinimalBaseMixin;
import app.di.builders.ViewModelComponentBuilder;
import callbacks.FeatureCallback;
import app.util.fn.NestedSupplier;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import viewmodelfactory.ViewModelFactorySupport;

/**
 * Default ViewModel factory of an injecting activity or fragment: ViewModels that the ViewModel component
 * knows are built by it, every other class by the screen's own default factory.
 */
public final class HiltViewModelFactory implements ViewModelProvider.Factory {

    private final Set<String> viewModelKeys;
    private final ViewModelProvider.Factory delegate;
    private final ViewModelComponentBuilder viewModelComponentBuilder;

    private HiltViewModelFactory(Set<String> viewModelKeys, ViewModelProvider.Factory delegate,
                                 ViewModelComponentBuilder viewModelComponentBuilder) {
        this.viewModelKeys = viewModelKeys;
        this.delegate = delegate;
        this.viewModelComponentBuilder = viewModelComponentBuilder;
    }

    public static ViewModelProvider.Factory create(ComponentActivity activity,
                                                   ViewModelProvider.Factory delegate) {
        ViewModelFactorySupport.FactoryBuilder builder =
                ((FeatureCallback) ((NestedSupplier) activity).get()).viewModelFactoryBuilder();
        return new HiltViewModelFactory(builder.getViewModelKeys(), delegate,
                builder.getViewModelComponentBuilder());
    }

    public static ViewModelProvider.Factory createFactory(Fragment fragment,
                                                          ViewModelProvider.Factory delegate) {
        ViewModelFactorySupport.FactoryBuilder builder =
                ((ViewModelFactoryEntries.FactoryProvider) ((NestedSupplier) fragment).get())
                        .viewModelFactoryBuilder();
        return new HiltViewModelFactory(builder.getViewModelKeys(), delegate,
                builder.getViewModelComponentBuilder());
    }

    public static ViewModelProvider.Factory provideFactory(Fragment fragment,
                                                           ViewModelProvider.Factory delegate) {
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
        MinimalBaseMixin component = viewModelComponentBuilder
                .viewModelStoreOwner(SavedStateHandleSupport.createSavedStateHandle(extras))
                .viewModelComponent(lifecycle)
                .build();
        Provider<ViewModel> provider = (Provider<ViewModel>) component.viewModelProviders()
                .get(modelClass.getName());
        if (provider == null) {
            throw new IllegalStateException("Expected the ViewModel component to provide "
                    + modelClass.getName());
        }
        T viewModel = (T) provider.get();
        viewModel.addCloseable(lifecycle::dispatchOnCleared);
        return viewModel;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return delegate.create(modelClass);
    }
}
