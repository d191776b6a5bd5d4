/*
 * Builds the mapping card repository and its use case; callers pass the repository from the first
 * factory into the second.
 */
package app.di

import app.vo360.mapping.MappingRepository
import app.vo360.mapping.MappingCardUseCase
import `in`.lansavik.android.base.vo360.repository.mapping.MappingCardRepositoryImpl

object MappingCardModule {

    fun createMappingCardRepository(): MappingRepository {
        return MappingCardRepositoryImpl()
    }

    fun createMappingCardUseCase(mappingCardRepository: MappingRepository): MappingCardUseCase {
        return MappingCardUseCase(mappingCardRepository)
    }
}
