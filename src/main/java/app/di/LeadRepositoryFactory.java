package app.di;

import inject.ContextComponentFactory;
import app.leads.LeadRepository;
import dagger.internal.Preconditions;

/**
 * Factory for constructing LeadRepository object.
 */
public final class LeadRepositoryFactory implements ContextComponentFactory {
  /**
   * Provides an instance of the LeadRepository object.
   */
  public static LeadRepository provideLeadRepository() {
    // The module's detail repository is returned typed as LeadRepository.
    return Preconditions.checkNotNullFromProvides(VO360DetailModule.INSTANCE.createVO360DetailRepository());
  }
}
