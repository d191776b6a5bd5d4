package app.di;

import inject.ContextComponentFactory;
import app.vo360.mapping.MappingRepository;
import app.vo360.mapping.MappingCardUseCase;
import dagger.internal.Preconditions;

/**
 * Factory for constructing MappingCardUseCase object.
 */
public final class MappingCardUseCaseFactory implements ContextComponentFactory {
  /**
   * Provides an instance of the MappingCardUseCase object.
   * @param repository Instance of MappingRepository.
   */
  public static MappingCardUseCase provideMappingCardUseCase(MappingRepository repository) {
    // Built on the caller-supplied repository. This factory never creates a repository itself.
    return Preconditions.checkNotNullFromProvides(MappingCardModule.INSTANCE.createMappingCardUseCase(repository));
  }
}
