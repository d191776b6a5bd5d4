package viewmodelfactory;

import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

import app.di.builders.ViewModelComponentBuilder;
import viewmodels.HiltViewModelFactory;

/**
 * What a ViewModel factory needs: the class names of the injectable ViewModels and the builder of
 * the ViewModel component that creates them.
 */
public final class ViewModelFactorySupport {
    private ViewModelFactorySupport() {
    }

    public static final class FactoryBuilder {
        private final Set<String> viewModelKeys;
        private final ViewModelComponentBuilder viewModelComponentBuilder;

        FactoryBuilder(Set<String> viewModelKeys, ViewModelComponentBuilder viewModelComponentBuilder) {
            this.viewModelKeys = viewModelKeys;
            this.viewModelComponentBuilder = viewModelComponentBuilder;
        }

        /**
         * A factory for these ViewModels that hands every other class to the given default factory.
         */
        public ViewModelProvider.Factory create(ViewModelProvider.Factory delegate) {
            return new HiltViewModelFactory(viewModelKeys, delegate, viewModelComponentBuilder);
        }
    }
}
