/*
 * Base activity that lazily creates an ActivityComponentManager and uses its component, cast to
 * ActivityInjector, to inject this activity. The injection is triggered from a context-available
 * listener that the constructor registers. The activity also supplies a Hilt view-model factory
 * that wraps the default one.
 */
package in.lansavik.android.base.common;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.util.fn.NestedSupplier;
import app.util.fn.UncheckedCasts;
import component.ActivityComponentManager;
import viewmodels.HiltViewModelFactory;

abstract class InjectableActivity extends AppCompatActivity implements NestedSupplier {
  /**
   * Volatile together with componentManagerLock gives double-checked locking in getInner, so only
   * one manager is ever created.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards injectIfNeeded so the injector runs once, even if the listener fires again or a
   * subclass calls it directly.
   */
  private boolean injected = false;

  InjectableActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectIfNeeded();
          }
        });
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ActivityInjector injector =
          (ActivityInjector) (this.get());
      // Passes this as a BaseActivity, the type the injector expects.
      injector.injectActivity((BaseActivity) UncheckedCasts.cast(this));
    }
  }

  /** Returns the generated component for this activity. */
  @Override
  public final Object get() {
    return getInner().get();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactory.create(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager getInner() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable factory; getInner calls it at most once, on first access.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

}
