package entrypoint

import android.content.Context
import dagger.hilt.android.internal.Contexts
import util.components.ComponentHolders

// Resolves an entry point of the given type from the application's component.
object EntryPoints2 {
    @JvmStatic
    fun <T> get(context: Context, entryPoint: Class<T>): T {
        // The application context is used, so the component comes from the app-level holder
        // whichever Context is passed.
        val holderProvider = Contexts.getApplication(context.applicationContext)
        return ComponentHolders.unwrapComponent(holderProvider, entryPoint)
    }
}
