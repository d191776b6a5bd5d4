package in.lansavik.android.base.approvals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.util.fn.c_2;

import yf.f_2;

/**
 * Base fragment that injects through ReviewApprovalInjector when it is attached.
 */
public abstract class InjectableFragment
    extends Fragment
    implements c_2 {
  private volatile f_2 componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private ContextWrapper contextWrapper;

  private boolean contextFixEnabled;

  InjectableFragment() {}

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), /* fragment= */ this);
      contextFixEnabled = uf.a_2.a(super.getContext());
    }
  }

  @Override
  public final f_2 p0() {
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
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  /**
   * The flag stops the two onAttach overloads from injecting twice. The component from a0 must
   * implement ReviewApprovalInjector, or the cast throws.
   */
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((ReviewApprovalInjector) a0()).injectReviewFragment((ReviewApprovalFragment) bg.f_2.a(this));
  }

  @Override
  public final Object a0() {
    return p0().a0();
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
    return xf.a_2.b(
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
        .cloneInContext(f_2.c(localInflater, /* fragment= */ this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Per its message, this rejects a second attach to a different activity than the wrapped
    // context.
    bg.d_2.c(
        contextWrapper == null
            || f_2.d(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContext();
    inject();
  }
}
