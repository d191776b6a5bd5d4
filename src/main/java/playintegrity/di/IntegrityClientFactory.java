package playintegrity.di;

import android.app.Application;

import app.playintegrity.AppUseCaseData;
import app.viewmodel2.AppViewModelFactory;
import dagger.internal.Preconditions;
import inject.ContextComponentFactory;

public final class IntegrityClientFactory implements ContextComponentFactory {
  /**
   * Delegates to AppModule.module with both arguments; a null factory is rejected by
   * DispatcherFactory.checkNotNull.
   */
  public static AppViewModelFactory provideIntegrityClient(
      Application context, AppUseCaseData tokenProvider) {
    return Preconditions.checkNotNullFromProvides(
        AppModule.module.provideAppViewModelFactory(context, tokenProvider));
  }
}
