package usecase

import `in`.lansavik.android.features.spg.domain.SpgV2UseCase
import repository.SpgV2Repo

/**
 * The SPG use case together with the repository it reads.
 */
class UseCaseData(val useCase: SpgV2UseCase, val repo: SpgV2Repo)
