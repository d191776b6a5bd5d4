/*
 * Caches one VymoAppViewModel fetched through AppViewModelEntryPoint so callers can read it
 * statically.
 */
package playintegrity.di

import android.app.Application
import app.viewmodel2.VymoAppViewModel
import entrypoint.EntryPoints

// Holds the app-wide view model obtained from the entry point.
object AppViewModelHolder {
        /**
         * init must run before vModel is read, or this lateinit field throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var vymoAppViewModel: VymoAppViewModel
        @JvmStatic
        val vModel: VymoAppViewModel
        get() {
            return vymoAppViewModel
        }
        fun init(application: Application) {
            val entryPoint = EntryPoints.get(
                application.applicationContext,
                AppViewModelEntryPoint::class.java
            )
            // Each init call replaces the cached view model.
            vymoAppViewModel = entryPoint.getAppViewModel()
        }

}
