package `in`.lansavik.android.base.util.coroutines.module

import javax.inject.Qualifier

/** Marks the dispatcher for blocking IO work (network, database, files). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class CoroutineIODispatcher
