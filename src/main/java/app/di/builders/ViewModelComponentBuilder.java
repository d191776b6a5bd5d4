package app.di.builders;

import androidx.lifecycle.j0_2;

import app.di.components.ViewModelComponent;
import entrypoint.DispositionFragment;

/**
 * Takes a DispositionFragment and a j0_2 store owner, both chainable, before build().
 */
public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder setViewModelComponent(DispositionFragment dispositionFragment);
    ViewModelComponentBuilder setViewModelStoreOwner(j0_2 viewModelStoreOwner);
    ViewModelComponent build();
}
