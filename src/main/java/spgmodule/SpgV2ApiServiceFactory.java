package spgmodule;

import in.lansavik.android.features.spg.service.SpgV2ApiService;
import inject.ContextComponentFactory;
import retrofit2.Retrofit;

public final class SpgV2ApiServiceFactory implements ContextComponentFactory {
  public static SpgV2ApiService create(Retrofit retrofit) {
    return retrofit.create(SpgV2ApiService.class);
  }
}
