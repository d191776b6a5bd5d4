/*
 * Application class that Hilt annotates as the app's dependency-injection root.
 */
package `in`.lansavik.android.base.application

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class HiltVymoApplication : Hilt_HiltVymoApplication() {
    override fun onCreate() {
        super.onCreate()
    }
}
