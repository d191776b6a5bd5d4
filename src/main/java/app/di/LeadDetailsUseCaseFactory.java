package app.di;

import inject.ContextComponentFactory;
import app.leads.LeadRepository;
import app.leads.usecase.LeadDetailsUseCase;
import dagger.internal.Preconditions;

/**
 * Factory for constructing LeadDetailsUseCase object.
 */
public final class LeadDetailsUseCaseFactory implements ContextComponentFactory {
  /**
   * Provides an instance of the LeadDetailsUseCase object.
   * @param repository Instance of LeadRepository.
   */
  public static LeadDetailsUseCase provideLeadDetailsUseCase(LeadRepository repository) {
    // Built on the caller-supplied repository through VO360DetailModule, then passed through
    // checkNotNull.
    return Preconditions.checkNotNullFromProvides(VO360DetailModule.INSTANCE.createVO360DetailUseCase(repository));
  }
}
