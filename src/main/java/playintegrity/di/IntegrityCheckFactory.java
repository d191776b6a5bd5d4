package playintegrity.di;

import app.viewmodel2.AppViewModel;
import app.viewmodel2.AppViewModelFactory;
import checks.DispatcherFactory;
import provider.ContextComponentFactory;

public final class IntegrityCheckFactory implements ContextComponentFactory {
  /**
   * Delegates to AppModule.module; a null view model is rejected by checkNotNull.
   */
  public static AppViewModel provideIntegrityCheck(AppViewModelFactory factory) {
    return DispatcherFactory.checkNotNull(AppModule.module.provideAppViewModel(factory));
  }
}
