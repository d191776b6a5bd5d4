/*
 * Fetches a ViewModel from the owner's store, through the given factory if there is one. With
 * isKeyed, the default key is computed by NetworkUtil.randomUuid() on each call, so pass the same
 * key explicitly to get the same instance back.
 */
package `in`.lansavik.android.base.util.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import `in`.lansavik.android.base.network.NetworkUtil

object ViewModelUtil {
    fun <T : ViewModel> getViewModelInstance(owner: ViewModelStoreOwner,
                                             modelClass: Class<T>, viewModelFactory: ViewModelProvider.Factory? = null,
                                             isKeyed: Boolean = false,
                                             uniqueVMKey: String = NetworkUtil.randomUuid()): T {
        return (if (viewModelFactory != null) ViewModelProvider(owner, viewModelFactory) else ViewModelProvider(owner)).run {
            if (isKeyed) get(uniqueVMKey, modelClass) else get(modelClass)
        }
    }


}
