package in.lansavik.android.base.approvals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base fragment that injects through ReviewApprovalInjector when it is attached.
 */
public abstract class InjectableFragment
    extends Fragment
    implements GeneratedComponentManagerHolder {
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private ContextWrapper contextWrapper;

  private boolean contextFixEnabled;

  InjectableFragment() {}

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      contextFixEnabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking. The volatile field makes a manager built under the lock visible to
    // other threads.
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
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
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
    ((ReviewApprovalInjector) generatedComponent()).injectReviewFragment((ReviewApprovalFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach this returns null unless contextFixEnabled is set. Otherwise the wrapper is
    // built lazily.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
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
    return localInflater
        .cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, /* fragment= */ this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Per its message, this rejects a second attach to a different activity than the wrapped
    // context.
    app.util.fn.Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContext();
    inject();
  }
}
