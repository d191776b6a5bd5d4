package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/**
 * Return an existing [ViewModel] or create a new one in the given [viewModelStoreOwner].
 *
 * @param key The key to use to identify the [ViewModel] if there are multiple `ViewModel`s of the same type.
 * @param factory The [ViewModelProvider.Factory] to use to create the [ViewModel] if a new instance is needed.
 */
@Composable
fun <VM : ViewModel> viewModel(
    modelClass: Class<VM>,
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        // Owners that supply defaults also supply the extras; otherwise factories receive
        // CreationExtras.Empty.
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    },
): VM = createViewModel(viewModelStoreOwner, modelClass, key, factory, extras)

private fun <VM : ViewModel> createViewModel(
    owner: ViewModelStoreOwner,
    modelClass: Class<VM>,
    key: String?,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras
): VM {
    // An explicit factory wins over the owner's default factory. Only an owner with neither falls
    // back to ViewModelProvider(owner).
    val provider = if (factory != null) {
        ViewModelProvider(owner.viewModelStore, factory, extras)
    } else if (owner is HasDefaultViewModelProviderFactory) {
        ViewModelProvider(owner.viewModelStore, owner.defaultViewModelProviderFactory, extras)
    } else {
        ViewModelProvider(owner)
    }
    // With a null key the store uses a class-derived default key. Repeated keyless calls for one
    // class then return the same instance.
    return if (key != null) provider.get(key, modelClass) else provider.get(modelClass)
}
