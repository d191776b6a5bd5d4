package callbacks;

import viewmodelfactory.ViewModelFactorySupport;

/**
 * Gives an activity the builder of its default ViewModel factory.
 */
public interface FeatureCallback {
    ViewModelFactorySupport.FactoryBuilder viewModelFactoryBuilder();
}
