package app.di;

import inject.ContextComponentFactory;
import app.vo360.mapping.MappingRepository;
import dagger.internal.Preconditions;

/**
 * Factory for constructing MappingRepository object.
 */
public final class MappingRepositoryFactory implements ContextComponentFactory {
  /**
   * Provides an instance of the MappingRepository object.
   */
  public static MappingRepository provideMappingRepository() {
    // Delegates to MappingCardModule and returns the result through checkNotNull.
    return Preconditions.checkNotNullFromProvides(MappingCardModule.INSTANCE.createMappingCardRepository());
  }
}
