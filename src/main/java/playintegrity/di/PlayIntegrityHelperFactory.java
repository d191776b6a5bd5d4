package playintegrity.di;

import android.app.Application;

import checks.DispatcherFactory;
import in.lansavik.android.base.playintegrity.PlayIntegrityHelper;
import provider.ContextComponentFactory;

public final class PlayIntegrityHelperFactory implements ContextComponentFactory {
  /**
   * Delegates to AppModule.module and rejects a null result through
   * DispatcherFactory.checkNotNull.
   */
  public static PlayIntegrityHelper providePlayIntegrityHelper(Application context) {
    return DispatcherFactory.checkNotNull(AppModule.module.providePlayIntegrityHelper(context));
  }
}
