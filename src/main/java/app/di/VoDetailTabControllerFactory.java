package app.di;

import inject.ContextComponentFactory;
import dagger.internal.Preconditions;
import vo360.details.VoDetailTabController;

/**
 * Factory for constructing VoDetailTabController object.
 */
public final class VoDetailTabControllerFactory implements ContextComponentFactory {
  /**
   * Provides an instance of the VoDetailTabController object.
   */
  public static VoDetailTabController provideVoDetailTabController() {
    // The controller comes from the module's mapper factory method.
    return Preconditions.checkNotNullFromProvides(VO360DetailModule.INSTANCE.createVO360DetailMapper());
  }
}
