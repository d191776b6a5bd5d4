package app.di;

import inject.ContextComponentFactory;
import dagger.internal.Preconditions;
import user.api.UserDataApi;

/**
 * Factory for constructing UserDataApi object.
 */
public final class UserDataApiFactory implements ContextComponentFactory {
  /**
   * Provides an instance of the UserDataApi object.
   */
  public static UserDataApi provideUserDataApi() {
    // The module's repository factory result is returned typed as UserDataApi.
    return Preconditions.checkNotNullFromProvides(User360Module.INSTANCE.createUser360Repository());
  }
}
