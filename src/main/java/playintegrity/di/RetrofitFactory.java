package playintegrity.di;

import checks.DispatcherFactory;
import provider.ContextComponentFactory;
import retrofit2.Retrofit;

public final class RetrofitFactory implements ContextComponentFactory {
  /**
   * Takes the instance from RetrofitProvider.provider and rejects null.
   */
  public static Retrofit provideRetrofit() {
    return DispatcherFactory.checkNotNull(RetrofitProvider.provider.provideRetrofit());
  }
}
