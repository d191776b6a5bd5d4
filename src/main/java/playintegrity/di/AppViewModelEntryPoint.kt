/*
 * Declares the accessor that AppViewModelHolder.init uses to fetch the VymoAppViewModel.
 */
package playintegrity.di

import app.viewmodel2.VymoAppViewModel
import entrypoint.EarlyEntryPoint

@EarlyEntryPoint
internal interface AppViewModelEntryPoint {
    fun getAppViewModel(): VymoAppViewModel
}
