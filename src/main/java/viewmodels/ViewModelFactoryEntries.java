package viewmodels;

import java.util.Set;

import viewmodelfactory.ViewModelFactorySupport;

/**
 * Entry points through which activities and fragments reach their ViewModel factory.
 */
public final class ViewModelFactoryEntries {
    private ViewModelFactoryEntries() {
    }

    public interface FactoryProvider {
        ViewModelFactorySupport.FactoryBuilder viewModelFactoryBuilder();
    }

    /** Class names of the ViewModels that the ViewModel component can build. */
    public interface ViewModelKeyProvider {
        Set<String> viewModelKeys();
    }
}
