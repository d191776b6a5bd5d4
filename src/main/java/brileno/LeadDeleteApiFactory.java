package brileno;

import app.lead.api.LeadDeleteApi;
import dagger.internal.Preconditions;
import in.lansavik.android.base.brileno.service.BrileNoApiService;
import inject.ContextComponentFactory;

public final class LeadDeleteApiFactory implements ContextComponentFactory {
  public static LeadDeleteApi create(BrileNoApiService brileNoApiService) {
    return Preconditions.checkNotNullFromProvides(BrileNoRepositoryProvider.INSTANCE.createRepository(brileNoApiService));
  }
}
