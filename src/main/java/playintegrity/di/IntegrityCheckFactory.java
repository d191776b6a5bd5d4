/*
 * Supplies a VymoAppViewModel made by AppModule.INSTANCE from the given factory;
 * checkNotNullFromProvides throws rather than passing on a null result.
 */
package playintegrity.di;

import app.viewmodel2.VymoAppViewModel;
import app.viewmodel2.VymoAppViewModelFactory;
import dagger.internal.Preconditions;
import inject.ContextComponentFactory;

public final class IntegrityCheckFactory implements ContextComponentFactory {
  public static VymoAppViewModel provideIntegrityCheck(VymoAppViewModelFactory factory) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppViewModel(factory));
  }
}
