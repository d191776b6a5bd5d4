package viewmodels;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

/**
 * Access to the ViewModels of a ViewModel component.
 */
public final class ViewModelHolder {
    private ViewModelHolder() {
    }

    /** Providers of the ViewModels, keyed by ViewModel class name. */
    public interface Injector {
        Map<String, ? extends Provider<ViewModel>> viewModelProviders();
    }
}
