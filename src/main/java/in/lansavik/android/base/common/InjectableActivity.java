package in.lansavik.android.base.common;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.util.fn.c_2;
import app.util.fn.f_2;

abstract class InjectableActivity extends AppCompatActivity implements c_2 {
  /**
   * volatile makes the double-checked creation in p0 publish a fully built instance.
   */
  private volatile yf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards against injecting twice if the context becomes available again.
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
            // Injection runs when the context becomes available, before subclasses use injected
            // members in onCreate.
            injectIfNeeded();
          }
        });
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ActivityInjector injector =
          (ActivityInjector) (this.a0());
      injector.injectActivity((BaseActivity) f_2.a(this));
    }
  }

  /** Returns the generated component for this activity. */
  @Override
  public final Object a0() {
    return p0().a0();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return xf.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final yf.a_2 p0() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected yf.a_2 createComponentManager() {
    return new yf.a_2(this);
  }

}
