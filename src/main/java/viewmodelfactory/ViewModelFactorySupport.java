package viewmodelfactory;

import java.util.Set;

import app.di.builders.ViewModelComponentBuilder;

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

        public Set<String> getViewModelKeys() {
            return viewModelKeys;
        }

        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return viewModelComponentBuilder;
        }
    }
}
