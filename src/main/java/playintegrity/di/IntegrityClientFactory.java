/*
 * Supplies a VymoAppViewModelFactory built by AppModule.INSTANCE from the Application and a
 * VymoAppUseCaseData; a null result from the module throws instead of being returned.
 */
package playintegrity.di;

import android.app.Application;

import app.playintegrity.VymoAppUseCaseData;
import app.viewmodel2.VymoAppViewModelFactory;
import dagger.internal.Preconditions;
import inject.ContextComponentFactory;

public final class IntegrityClientFactory implements ContextComponentFactory {
  public static VymoAppViewModelFactory provideIntegrityClient(
      Application context, VymoAppUseCaseData tokenProvider) {
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideAppViewModelFactory(context, tokenProvider));
  }
}
