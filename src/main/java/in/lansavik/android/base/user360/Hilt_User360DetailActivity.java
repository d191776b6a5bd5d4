/*
 * Injects the detail activity once: the constructor registers a context-available listener that
 * calls injectIfNeeded, and the injected flag stops any later call from injecting again.
 */
package in.lansavik.android.base.user360;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.util.fn.NestedSupplier;
import app.util.fn.UncheckedCasts;

import in.lansavik.android.base.common.ParentBaseDetailsActivity;
import in.lansavik.android.core.models.network.BaseResponse;

public abstract class Hilt_User360DetailActivity<T extends BaseResponse> extends ParentBaseDetailsActivity<T> {

  private boolean injected = false;

  Hilt_User360DetailActivity() {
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

  @Override
  protected void injectIfNeeded() {
    if (injected) {
      return;
    }
    // The flag is set before injecting. The cast chain requires this object to be a NestedSupplier
    // whose get() returns a User360DetailActivityInjector.
    injected = true;
    ((User360DetailActivityInjector) ((NestedSupplier) UncheckedCasts.cast(this)).get())
        .inject((User360DetailActivity) UncheckedCasts.cast(this));
  }
}
