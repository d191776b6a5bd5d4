/*
 * Builder for a MinimalBaseMixin that also meets Hilt's own ViewModelComponentBuilder contract.
 */
package app.di.builders;

import androidx.lifecycle.SavedStateHandle;

import app.base.mixins.MinimalBaseMixin;
import dagger.hilt.android.ViewModelLifecycle;

/**
 * Takes a ViewModelLifecycle and a SavedStateHandle, both chainable, before build().
 */
public interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    ViewModelComponentBuilder viewModelComponent(ViewModelLifecycle viewModelComponent);
    ViewModelComponentBuilder viewModelStoreOwner(SavedStateHandle viewModelStoreOwner);
    MinimalBaseMixin build();

    /**
     * Hilt calls savedStateHandle() and viewModelLifecycle(). These defaults forward to
     * viewModelStoreOwner() and viewModelComponent(), so implementers only supply the methods
     * declared above.
     */
    @Override
    default ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return viewModelStoreOwner(handle);
    }

    @Override
    default ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return viewModelComponent(lifecycle);
    }
}
