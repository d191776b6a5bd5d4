/*
 * Builds VymoAppViewModel from the given Application and use-case data. Any other requested class
 * throws IllegalArgumentException instead of falling back to the parent factory.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.playintegrity.VymoAppUseCaseData

class VymoAppViewModelFactory(private val application: Application, private val vymoAppUseCaseData: VymoAppUseCaseData) : ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(VymoAppViewModel::class.java)) {
            // The unchecked cast holds because isAssignableFrom confirmed that T is
            // VymoAppViewModel or one of its supertypes.
            VymoAppViewModel(application, vymoAppUseCaseData) as T
        } else {
            throw IllegalArgumentException("VymoAppViewModel Not Found")
        }
    }
}
