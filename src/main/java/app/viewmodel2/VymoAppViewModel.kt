/*
 * Exposes the integrity-check results of the use case from VymoAppUseCaseData as LiveData, and
 * lets the UI start a check or clear app data. The LiveData is taken once at construction, so
 * appStateEvents observers follow that one stream for the ViewModel's lifetime. Each result
 * arrives wrapped in ConsumableEvent.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.arch.events.ConsumableEvent
import app.integrity.result.PlayIntegrityResult
import app.playintegrity.VymoAppUseCaseData

class VymoAppViewModel(private val application: Application, private val vymoAppUseCaseData: VymoAppUseCaseData) : AndroidViewModel(application) {

    private val appState: LiveData<ConsumableEvent<PlayIntegrityResult>>

    val appStateEvents: LiveData<ConsumableEvent<PlayIntegrityResult>>
        get() = appState

    init {
        appState = vymoAppUseCaseData.playIntegrityUseCase().integrityResult()
    }

    /** Starts the device integrity check; its failures arrive on appStateEvents. */
    fun requestIntegrityCheck() {
        vymoAppUseCaseData.playIntegrityUseCase().start(application)
    }

    fun clearAppData() {
        vymoAppUseCaseData.playIntegrityUseCase().clearAppData(application)
    }
}
