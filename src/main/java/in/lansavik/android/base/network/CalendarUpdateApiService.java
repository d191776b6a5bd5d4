/*
 * Retrofit interface that posts an update body for one calendar item and receives the updated
 * CalendarItem wrapped in a Resource.
 */
package in.lansavik.android.base.network;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.CalendarItemUpdateBody;

import resource.Resource;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import api.ApiCall;

public interface CalendarUpdateApiService {

    /**
     * The code and action arguments fill the two path segments.
     */
    @POST("/cs/calendar-items/{code}/{action}?")
    ApiCall<Resource<CalendarItem>> updateCalendarItem(@Path("code") String code, @Path("action") String action, @Body CalendarItemUpdateBody calendarItemUpdateBody);
}
