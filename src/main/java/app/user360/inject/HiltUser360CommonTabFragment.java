/*
 * Base for tab fragments that wraps the fragment's context and injects the fragment once. On
 * attach, initContextOnce builds a ContextWrapper from the base context. injectOnce then gets an
 * injector from a lazily built ComponentManager, casts it to User360CommonTabFragmentInjector and
 * passes it this fragment cast to User360CommonTabFragment. A subclass that isn't a
 * User360CommonTabFragment, or a component that doesn't implement the injector, fails with
 * ClassCastException.
 */
package app.user360.inject;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.featureflags.FragmentContextFixFlag;
import app.util.fn.NestedSupplier;
import app.util.fn.Preconditions;
import app.util.fn.UncheckedCasts;

import components.ComponentManager;

import in.lansavik.android.base.user360.tabs.User360CommonTabFragment;
import in.lansavik.android.base.vo360.ui.tabs.ParentCommonTabFragment;

import viewmodels.HiltViewModelFactory;

public abstract class HiltUser360CommonTabFragment<T> extends ParentCommonTabFragment<T> implements

    NestedSupplier {
  private ContextWrapper contextWrapper;

  /**
   * Comes from isFragmentContextFixDisabled, not from the context itself; while false, getContext
   * returns null once the base context is gone.
   */
  private boolean hasActivityContext;

  private void initContextOnce() {
    // Builds the wrapper and flag only the first time; both then stay fixed even across detach.
    if (contextWrapper == null) {
      contextWrapper = ComponentManager.createContextWrapper(super.getContext(),this);
      hasActivityContext = FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
    }
  }

  private volatile ComponentManager componentManager;

  private final Object componentLock = new Object();

  @Override
  public final ComponentManager getInner() {
    // Double-checked locking: volatile publishes the manager to other threads, and the second
    // check under the lock keeps it to one instance.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses may override to supply another manager; getInner calls it under the lock when no
   * manager exists yet.
   */
  protected ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  /**
   * Inject the Fragment when it is attached to an Activity / ContextWrapper
   */
  protected void injectOnce() {
    if (!injected) {
      // Set before injecting, so an injection that throws isn't retried on the next attach.
      injected = true;
      User360CommonTabFragmentInjector injector = (User360CommonTabFragmentInjector)get();
      User360CommonTabFragmentInjector _innerInject = injector;
      _innerInject.injectFragment(((User360CommonTabFragment) UncheckedCasts.cast(this)));
    }
  }

  private boolean injected = false;

  @Override
  public final Object get() {
    return getInner().get();
  }

  @Override
  public Context getContext() {
    // Returns null when detached, unless the flag is set; otherwise it returns the wrapper,
    // building it here if needed.
    if (super.getContext() == null && !hasActivityContext) {
      return null;
    }
    initContextOnce();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the fragment's default factory with HiltViewModelFactory.
    return HiltViewModelFactory.provideFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // Fragment's onAttach(Context) calls onAttach(Activity) when an activity hosts it, so that
    // overload's check and injection run first. The calls below are then no-ops.
    super.onAttach(context);
    initContextOnce();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater =  super.onGetLayoutInflater(savedInstanceState);
    // The base inflater is cloned onto the context that ComponentManager.createLayoutInflater
    // returns.
    return baseLayoutInflater.cloneInContext(ComponentManager.createLayoutInflater(baseLayoutInflater,this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A fragment already wrapped for one activity must not be attached to another one.
    Preconditions.checkState(contextWrapper == null || ComponentManager.getActivityFromContext(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    // Init and injection come after the check, so the first attach always passes it.
    initContextOnce();
    injectOnce();
  }
}
