/*
 * Combines a minimal callback, view-model injection, component access and Hilt's
 * ViewModelComponent into one empty abstract base.
 */
package app.base.mixins;

import callbacks.MinimalCallback;
import app.util.fn.ComponentProvider;
import viewmodels.ViewModelHolder;

public abstract class MinimalBaseMixin implements MinimalCallback, ViewModelHolder.Injector, ComponentProvider,
        dagger.hilt.android.components.ViewModelComponent {}
