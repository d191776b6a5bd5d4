package playintegrity.di;

import app.viewmodel2.AppViewModel;
import app.viewmodel2.AppViewModelFactory;
import dagger.internal.Preconditions;
import inject.ContextComponentFactory;

public final class IntegrityCheckFactory implements ContextComponentFactory {
  /**
   * Delegates to AppModule.module; a null view model is rejected by checkNotNull.
   */
  public static AppViewModel provideIntegrityCheck(AppViewModelFactory factory) {
    return Preconditions.checkNotNullFromProvides(AppModule.module.provideAppViewModel(factory));
  }
}
