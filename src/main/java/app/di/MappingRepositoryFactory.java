package app.di;

import inject.ContextComponentFactory;
import mappingrepo.MappingRepository;
import reflect.DispatcherFactory;

/**
 * Factory for constructing MappingRepository object.
 */
public final class MappingRepositoryFactory implements ContextComponentFactory {
  /**
   * Provides an instance of the MappingRepository object.
   */
  public static MappingRepository provideMappingRepository() {
    // Delegates to MappingCardModule and returns the result through checkNotNull.
    return DispatcherFactory.checkNotNull(MappingCardModule.INSTANCE.createMappingCardRepository());
  }
}
