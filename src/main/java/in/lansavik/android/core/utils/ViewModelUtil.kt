/*
 * Returns a ViewModel scoped to the owner. It is built with the given factory or the owner's
 * default. A custom key is used only when shouldUseKey is set and the key is non-empty.
 */
package `in`.lansavik.android.core.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelUtil {

    fun <T : ViewModel> getViewModelInstance(
        owner: ViewModelStoreOwner,
        modelClass: Class<T>,
        viewModelFactory: ViewModelProvider.Factory? = null,
        shouldUseKey: Boolean = false,
        viewModelKey: String? = null
    ): T {
        val viewModelProvider: ViewModelProvider =
            if (viewModelFactory != null) {
                ViewModelProvider(owner, viewModelFactory)
            } else {
                ViewModelProvider(owner)
            }
        return if (shouldUseKey && !viewModelKey.isNullOrEmpty()) {
            // Different keys yield separate instances of the same class in one owner.
            viewModelProvider[viewModelKey, modelClass]
        } else {
            viewModelProvider[modelClass]
        }
    }
}
