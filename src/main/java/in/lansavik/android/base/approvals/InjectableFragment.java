/*
 * A base fragment that gets its dependencies from a lazily created ComponentManager and injects
 * itself on attach. getInner builds the manager once, using double-checked locking on a volatile
 * field and a lock object. get returns that manager's component. Both onAttach overloads call
 * initContext and then inject. The injected flag turns the second call into a no-op. getContext
 * returns the ComponentManager context wrapper. The view model factory and the layout inflater are
 * also routed through Hilt and ComponentManager.
 */
package in.lansavik.android.base.approvals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.featureflags.FragmentContextFixFlag;
import app.util.fn.NestedSupplier;
import app.util.fn.Preconditions;
import app.util.fn.UncheckedCasts;

import components.ComponentManager;

import viewmodels.HiltViewModelFactory;

public abstract class InjectableFragment
    extends Fragment
    implements NestedSupplier {
  /**
   * volatile lets the unlocked null check in getInner see a fully built manager.
   */
  private volatile ComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private ContextWrapper contextWrapper;

  private boolean contextFixEnabled;

  /**
   * Package-private, so only subclasses in this package can extend it.
   */
  InjectableFragment() {}

  /**
   * Builds the wrapper around the base context only once per instance. It sets contextFixEnabled
   * from FragmentContextFixFlag.isFragmentContextFixDisabled at the same time.
   */
  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = ComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      contextFixEnabled = FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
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
   * Creates the component manager. Override this method to provide a custom one.
   */
  protected ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  /**
   * The flag stops the two onAttach overloads from injecting twice. The component from generatedComponent must
   * implement ReviewApprovalInjector, or the cast throws.
   */
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((ReviewApprovalInjector) get()).injectReviewFragment((ReviewApprovalFragment) UncheckedCasts.cast(this));
  }

  @Override
  public final Object get() {
    return getInner().get();
  }

  @Override
  public Context getContext() {
    // Before attach, the base context is null, and the result is null unless contextFixEnabled is
    // true.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory, so view models requested through this fragment can be built by
    // HiltViewModelFactory.
    return HiltViewModelFactory.provideFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the base inflater into the context that ComponentManager supplies for this fragment.
    return localInflater
        .cloneInContext(ComponentManager.createLayoutInflater(localInflater, /* fragment= */ this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws with the given message if a later attach comes from a different activity than the one
    // behind the existing wrapper.
    Preconditions.checkState(
        contextWrapper == null
            || ComponentManager.getActivityFromContext(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContext();
    inject();
  }
}
