package spgmodule;

import in.lansavik.android.features.spg.repo.SpgV2RepoImpl;
import in.lansavik.android.features.spg.service.SpgV2ApiService;
import inject.ContextComponentFactory;
import repository.SpgV2Repo;

public final class SpgV2RepoFactory implements ContextComponentFactory {
  public static SpgV2Repo create(SpgV2ApiService spgV2ApiService) {
    return new SpgV2RepoImpl(spgV2ApiService);
  }
}
