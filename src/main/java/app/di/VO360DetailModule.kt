/*
 * Supplies a lead repository, a lead details use case built over a passed repository, and a tab
 * controller; each call constructs a new instance.
 */
package app.di

import app.leads.LeadRepository
import app.leads.usecase.LeadDetailsUseCase
import `in`.lansavik.android.base.vo360.repository.main.VO360DetailRepositoryImpl
import vo360.details.VoDetailTabController

object VO360DetailModule {

    fun createVO360DetailUseCase(vO360DetailRepository: LeadRepository): LeadDetailsUseCase {
        return LeadDetailsUseCase(vO360DetailRepository)
    }

    fun createVO360DetailRepository(): LeadRepository {
        return VO360DetailRepositoryImpl()
    }

    fun createVO360DetailMapper(): VoDetailTabController {
        return VoDetailTabController()
    }
}
