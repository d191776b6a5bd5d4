package app.di.builders;

import androidx.lifecycle.ViewModelStoreOwner;

import app.di.components.ViewModelComponent;
import entrypoint.DispositionFragment;

/**
 * Takes a DispositionFragment and a ViewModelStoreOwner store owner, both chainable, before build().
 */
public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder setViewModelComponent(DispositionFragment dispositionFragment);
    ViewModelComponentBuilder setViewModelStoreOwner(ViewModelStoreOwner viewModelStoreOwner);
    ViewModelComponent build();
}
