/*
 * Builds the play-integrity objects by hand, each provider taking the previous one's output. An
 * IntegrityManager made from the application feeds a PlayIntegrityHelper, which a
 * PlayIntegrityChecker wraps inside VymoAppUseCaseData. That, with the application, makes a
 * VymoAppViewModelFactory, from which the view model is created.
 */
package playintegrity.di

import android.app.Application
import app.playintegrity.VymoAppUseCaseData
import app.playintegrity.PlayIntegrityChecker
import app.viewmodel2.VymoAppViewModel
import app.viewmodel2.VymoAppViewModelFactory
import `in`.lansavik.android.base.playintegrity.PlayIntegrityHelper
import com.google.android.play.core.integrity.IntegrityManagerFactory

object AppModule {

    fun providePlayIntegrityHelper(application: Application): PlayIntegrityHelper {
        val playIntegrityHelperFactory = PlayIntegrityHelper.Companion
        val integrityManager = IntegrityManagerFactory.create(application)
        // The value passed as cloudProjectNumber is the application's package name string.
        val cloudProjectNumber = application.packageName
        return PlayIntegrityHelper(integrityManager, cloudProjectNumber)
    }

    fun provideAppUseCaseData(playIntegrityHelper: PlayIntegrityHelper): VymoAppUseCaseData {
        return VymoAppUseCaseData(PlayIntegrityChecker(playIntegrityHelper))
    }

    fun provideAppViewModelFactory(
        application: Application,
        vymoAppUseCaseData: VymoAppUseCaseData
    ): VymoAppViewModelFactory {
        return VymoAppViewModelFactory(application, vymoAppUseCaseData)
    }

    fun provideAppViewModel(vymoAppViewModelFactory: VymoAppViewModelFactory): VymoAppViewModel {
        // Each call asks the factory directly for a new VymoAppViewModel of this class.
        return vymoAppViewModelFactory.create(VymoAppViewModel::class.java)
    }
}
