package spgmodule;

import in.lansavik.android.features.spg.domain.SpgV2UseCase;
import inject.ContextComponentFactory;
import repository.SpgV2Repo;
import usecase.UseCaseData;

public final class SpgV2UseCaseDataFactory implements ContextComponentFactory {
  public static UseCaseData create(SpgV2Repo repo) {
    return new UseCaseData(new SpgV2UseCase(repo), repo);
  }
}
