package playintegrity.di;

import app.playintegrity.AppUseCaseData;
import checks.DispatcherFactory;
import in.lansavik.android.base.playintegrity.PlayIntegrityHelper;
import provider.ContextComponentFactory;

public final class IntegrityTokenProviderFactory implements ContextComponentFactory {
  /**
   * Delegates to AppModule.module with the given helper; a null result is rejected by
   * checkNotNull.
   */
  public static AppUseCaseData provideIntegrityTokenProvider(PlayIntegrityHelper helper) {
    return DispatcherFactory.checkNotNull(AppModule.module.provideAppUseCaseData(helper));
  }
}
