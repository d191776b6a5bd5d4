/*
 * Wires the Spg objects by hand. Retrofit creates the API service, the service backs the
 * repository, and that one repository instance is shared by the three use cases bundled into
 * SpgUseCases.
 */
package app.spg.di

import `in`.lansavik.android.features.spg.domain.FetchActionUseCase
import `in`.lansavik.android.features.spg.domain.SpgV2UseCase
import `in`.lansavik.android.features.spg.repo.SpgV2RepoImpl
import `in`.lansavik.android.features.spg.service.SpgV2ApiService
import retrofit2.Retrofit
import spgdomain.SpgLinkUseCase
import spgdomain.SpgUseCases
import repository.SpgV2Repo

object SpgModule {
    fun provideApiService(retrofit: Retrofit): SpgV2ApiService = retrofit.create(SpgV2ApiService::class.java)

    fun provideRepository(spgV2ApiService: SpgV2ApiService): SpgV2Repo = SpgV2RepoImpl(spgV2ApiService)

    fun provideUseCases(spgV2Repo: SpgV2Repo): SpgUseCases {
        val spgV2UseCase = SpgV2UseCase(spgV2Repo)
        val linkUseCase = SpgLinkUseCase(spgV2Repo)
        val fetchActionUseCase = FetchActionUseCase(spgV2Repo)
        // The argument order is the v2 use case, then the fetch-action use case, then the link use
        // case, which differs from the order they are built in.
        return SpgUseCases(spgV2UseCase, fetchActionUseCase, linkUseCase)
    }
}
