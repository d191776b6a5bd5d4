/*
 * Fragment base that wraps its context and layout inflater through ComponentManager and injects
 * the fragment once on attach. The component manager is created lazily under a lock, and its get()
 * supplies the object that is cast to User360DetailInjector. Both onAttach variants build the
 * context wrapper before injecting. The default view model factory is routed through
 * HiltViewModelFactory.
 */
package in.lansavik.android.base.user360.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.user360.injection.User360DetailInjector;

import app.featureflags.FragmentContextFixFlag;
import app.util.fn.NestedSupplier;
import components.ComponentManager;
import viewmodels.HiltViewModelFactory;
import app.util.fn.Preconditions;
import app.util.fn.UncheckedCasts;

public abstract class Hilt_User360DetailFragment extends Fragment implements NestedSupplier {
  private ContextWrapper contextWrapper;

  private boolean contextAvailable;

  /**
   * Volatile so that the double-checked creation in getInner publishes a fully built manager to
   * other threads.
   */
  private volatile ComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Default constructor for Hilt_User360DetailFragment.
   */
  Hilt_User360DetailFragment() {}

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = ComponentManager.createContextWrapper(super.getContext(), this);
      // When this returns true, getContext keeps returning the wrapper even after the fragment's
      // own context becomes null.
      contextAvailable = FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final ComponentManager getInner() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to change the creation behavior.
   */
  protected ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  protected void injectFragment() {
    if (injected) {
      return;
    }
    // Set before injecting so that the second onAttach callback, or any later call, does not
    // inject again.
    injected = true;
    ((User360DetailInjector) get())
        .inject((User360DetailFragment) UncheckedCasts.cast(this));
  }

  @Override
  public final Object get() {
    return getInner().get();
  }

  @Override
  public Context getContext() {
    // Returns null only when there is no fragment context and contextAvailable is false; otherwise
    // the wrapper is created if needed and returned.
    if (super.getContext() == null && !contextAvailable) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactory.provideFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(ComponentManager.createLayoutInflater(inflater, this));
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A wrapper from an earlier attach must belong to this same activity, otherwise the
    // precondition fails with this message.
    Preconditions.checkState(wrapper == null || ComponentManager.getActivityFromContext(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectFragment();
  }
}
