package component

import android.app.Application
import entrypoint.EntryPoints
import featureflags.FeatureFlagsInjector
import com.google.gson.Gson
import app.provider.DateUtilProvider
import mediator.Mediator
import providers.BaseUrlsProvider

/**
 * Holds the app-wide mediator taken from the dependency graph, for code that is not injected.
 */
object AppComponent {
    private lateinit var mediator: Mediator

    /**
     * Must run at app start, before any getMediator call.
     */
    fun init(application: Application) {
        mediator = EntryPoints.get(application, FeatureFlagsInjector::class.java).mediator()
    }

    @JvmStatic
    fun getMediator(): Mediator = mediator

    @JvmStatic
    fun getInstance(): AppComponent = this

    fun getGson(): Gson = mediator.gson

    fun urlProvider(): BaseUrlsProvider = mediator.baseUrlsProvider

    fun dateTimeFormatter(): DateUtilProvider = mediator.dateUtilProvider
}
