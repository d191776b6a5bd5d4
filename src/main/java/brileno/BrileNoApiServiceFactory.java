package brileno;

import dagger.internal.Preconditions;
import in.lansavik.android.base.brileno.service.BrileNoApiService;
import inject.ContextComponentFactory;

public final class BrileNoApiServiceFactory implements ContextComponentFactory {
  public static BrileNoApiService create() {
    return Preconditions.checkNotNullFromProvides(BrileNoRepositoryProvider.INSTANCE.getBrileNoApiService2());
  }
}
