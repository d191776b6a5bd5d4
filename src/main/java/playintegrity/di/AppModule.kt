package playintegrity.di

import android.app.Application
import app.playintegrity.AppUseCaseData
import app.playintegrity.PlayIntegrityChecker
import app.viewmodel2.AppViewModel
import app.viewmodel2.AppViewModelFactory
import `in`.lansavik.android.base.playintegrity.PlayIntegrityHelper
import kb.IntegrityManagerFactory

/**
 * These are plain functions with no scoping. Each call builds new instances, so callers must reuse
 * a result to share it.
 */
object AppModule {

    fun providePlayIntegrityHelper(application: Application): PlayIntegrityHelper {
        val playIntegrityHelperFactory = PlayIntegrityHelper.Companion
        val integrityManager = IntegrityManagerFactory.create(application)
        val cloudProjectNumber = application.packageName
        return PlayIntegrityHelper(integrityManager, cloudProjectNumber)
    }

    fun provideAppUseCaseData(playIntegrityHelper: PlayIntegrityHelper): AppUseCaseData {
        return AppUseCaseData(PlayIntegrityChecker(playIntegrityHelper))
    }

    fun provideAppViewModelFactory(
        application: Application,
        vymoAppUseCaseData: AppUseCaseData
    ): AppViewModelFactory {
        return AppViewModelFactory(application, vymoAppUseCaseData)
    }

    fun provideAppViewModel(vymoAppViewModelFactory: AppViewModelFactory): AppViewModel {
        // Each call asks the factory directly for a new AppViewModel of this class.
        return vymoAppViewModelFactory.create(AppViewModel::class.java)
    }
}
