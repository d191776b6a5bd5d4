/*
 * Supplies the Retrofit instance from RetrofitProvider.INSTANCE, throwing if it is null.
 */
package playintegrity.di;

import dagger.internal.Preconditions;
import inject.ContextComponentFactory;
import retrofit2.Retrofit;

public final class RetrofitFactory implements ContextComponentFactory {
  public static Retrofit provideRetrofit() {
    return Preconditions.checkNotNullFromProvides(RetrofitProvider.INSTANCE.provideRetrofit());
  }
}
