package app.di.builders;

import androidx.lifecycle.SavedStateHandle;

import app.base.mixins.MinimalBaseMixin;
import dagger.hilt.android.ViewModelLifecycle;

/**
 * Takes a ViewModelLifecycle and a SavedStateHandle, both chainable, before build().
 */
public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder viewModelComponent(ViewModelLifecycle viewModelComponent);
    ViewModelComponentBuilder viewModelStoreOwner(SavedStateHandle viewModelStoreOwner);
    MinimalBaseMixin build();
}
