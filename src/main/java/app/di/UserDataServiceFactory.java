package app.di;

import inject.ContextComponentFactory;
import dagger.internal.Preconditions;
import user.api.UserDataApi;
import app.user.service.UserDataService;

/**
 * Factory for constructing UserDataService object.
 */
public final class UserDataServiceFactory implements ContextComponentFactory {
  /**
   * Provides an instance of the UserDataService object.
   * @param api Instance of UserDataApi.
   */
  public static UserDataService provideUserDataService(UserDataApi api) {
    // Wraps the given api. The module's use-case result is returned typed as UserDataService.
    return Preconditions.checkNotNullFromProvides(User360Module.INSTANCE.createUser360UseCase(api));
  }
}
