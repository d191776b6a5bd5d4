/*
 * Declares a Retrofit GET endpoint that returns the pending MOS list as an RxJava Observable
 * wrapping a Resource.
 */
package `in`.lansavik.android.base.pendingexternalsync.service

import `in`.lansavik.android.core.models.calendar.PendingMos
import resource.Resource
import retrofit2.http.GET
import io.reactivex.Observable

interface PendingMosApiService {

    @GET("/sumitomolife/pending_mos")
    fun getPendingMos(): Observable<Resource<PendingMos>>
}
