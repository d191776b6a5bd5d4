/*
 * Merges six interfaces into one empty abstract base, so a concrete subclass must also provide
 * AppComponentInjector's inject(HiltVymoApplication).
 */
package app.base.mixins;

import appentries.ComponentEntries;
import playintegrity.di.AppViewModelEntryPoint;
import components.FragmentComponentHolder;
import featureflags.FeatureFlagsInjector;
import app.util.fn.ComponentProvider;

public abstract class ModuleBaseMixin
        implements ComponentEntries.Flag, FragmentComponentHolder.Provider, ComponentProvider, AppComponentInjector, AppViewModelEntryPoint, FeatureFlagsInjector {}
